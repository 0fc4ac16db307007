/*
 * Panel of three toggle buttons for choosing how stroke segments are joined (round, bevel, miter),
 * each with an icon drawn using that join. strokeJoin holds the choice. A click stores the
 * button's join and passes the click event on to listeners added through addActionListener, while
 * setStrokeJoin changes the value and the selected button without notifying anyone. Round is
 * selected at start.
 */
package cz.obderen.drawing.gui;

import cz.obderen.geom.Util2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class StrokeJoinEditor extends JPanel {
    private static final long serialVersionUID = 1L;
    private int strokeJoin = BasicStroke.JOIN_ROUND;
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JToggleButton roundButton = new JoinButton(BasicStroke.JOIN_ROUND);
    private JToggleButton bevelButton = new JoinButton(BasicStroke.JOIN_BEVEL);
    private JToggleButton miterButton = new JoinButton(BasicStroke.JOIN_MITER);

    public StrokeJoinEditor() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("Join:"));
        buttonGroup.add(roundButton);
        buttonGroup.add(bevelButton);
        buttonGroup.add(miterButton);
        roundButton.setSelected(true);
        add(roundButton);
        add(bevelButton);
        add(miterButton);
    }

    public int getStrokeJoin() {
        return strokeJoin;
    }

    /**
     * Values other than bevel and miter select the round button, but the given value is still
     * stored. setSelected raises no action event, so loading a shape's join does not reapply
     * properties to the shapes.
     */
    public void setStrokeJoin(int strokeJoin) {
        this.strokeJoin = strokeJoin;
        switch (strokeJoin) {
            case BasicStroke.JOIN_BEVEL:
                bevelButton.setSelected(true);
                break;
            case BasicStroke.JOIN_MITER:
                miterButton.setSelected(true);
                break;
            default:
                roundButton.setSelected(true);
                break;
        }
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Iterates over a copy of the registered ActionListeners. The forwarded event's source is the
     * clicked button.
     */
    protected void fireActionPerformed(ActionEvent e) {
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (ActionListener l : listeners) {
            l.actionPerformed(e);
        }
    }

    private class JoinButton extends JToggleButton {
        private static final long serialVersionUID = 1L;

        private JoinButton(final int join) {
            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The join is stored before listeners run, so getStrokeJoin already returns
                    // the new join.
                    strokeJoin = join;
                    StrokeJoinEditor.this.fireActionPerformed(e);
                }
            });
            createIcon(join);
        }

        private void createIcon(final int join) {
            Dimension size = new Dimension(20, 20);
            BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = image.createGraphics();
            Util2D.enableAntiAliasing(g2);
            Path2D path = new Path2D.Double();
            // The path is L-shaped: from (10, 20) up to the centre (10, 10), then right to (20,
            // 10), so its only corner sits mid-icon. The stroke is 9 pixels wide with butt caps,
            // so the join is the only part that differs between the icons. A right angle gives a
            // miter length about 1.41 times the line width, which is below the default limit of
            // 10, so the miter icon shows a sharp corner.
            path.moveTo(size.width / 2, size.height);
            path.lineTo(size.width / 2, size.height / 2);
            path.lineTo(size.width, size.height / 2);
            g2.setColor(new Color(0, 0, 0, 0));
            g2.fillRect(0, 0, size.width, size.height);
            g2.setColor(Color.BLACK);
            g2.setStroke(new BasicStroke(9f, BasicStroke.CAP_BUTT, join));
            g2.draw(path);
            setIcon(new ImageIcon(image));
        }

    }

}

/*
 * Panel of three toggle buttons for choosing a stroke end cap (round, butt, square), each showing
 * an icon drawn with that cap. strokeCap holds the choice. A click stores the button's cap and
 * forwards the click event to listeners added through addActionListener, while setStrokeCap
 * changes the value and the selected button without notifying anyone. Round is the starting
 * choice.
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
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class StrokeCapEditor extends JPanel {
    private static final long serialVersionUID = 1L;
    private int strokeCap = BasicStroke.CAP_ROUND;
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JToggleButton buttButton;
    private JToggleButton roundButton = new CapButton(BasicStroke.CAP_ROUND);
    private JToggleButton squareButton;

    public StrokeCapEditor() {
        buttButton = new CapButton(BasicStroke.CAP_BUTT);
        squareButton = new CapButton(BasicStroke.CAP_SQUARE);

        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("Cap:"));
        buttonGroup.add(roundButton);
        buttonGroup.add(buttButton);
        buttonGroup.add(squareButton);
        roundButton.setSelected(true);
        add(roundButton);
        add(buttButton);
        add(squareButton);
    }

    public int getStrokeCap() {
        return strokeCap;
    }

    /**
     * Any value other than butt or round selects the square button, but the value is still stored
     * as given. setSelected raises no action event, so loading a shape's cap does not reapply
     * properties to the shapes.
     */
    public void setStrokeCap(int strokeCap) {
        this.strokeCap = strokeCap;
        switch (strokeCap) {
            case BasicStroke.CAP_BUTT:
                buttButton.setSelected(true);
                break;
            case BasicStroke.CAP_ROUND:
                roundButton.setSelected(true);
                break;
            default:
                squareButton.setSelected(true);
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
     * getListeners returns a fresh array, so listeners added or removed during dispatch do not
     * disturb the loop. The event passed on is the button's own, so its source is the toggle
     * button, not this panel.
     */
    protected void fireActionPerformed(ActionEvent e) {
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (ActionListener l : listeners) {
            l.actionPerformed(e);
        }
    }

    private class CapButton extends JToggleButton {
        private static final long serialVersionUID = 1L;

        private CapButton(final int cap) {
            createIcon(cap);
            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The cap is stored before listeners are notified, so a listener that calls
                    // getStrokeCap sees the new value.
                    strokeCap = cap;
                    StrokeCapEditor.this.fireActionPerformed(e);
                }
            });
        }

        private void createIcon(final int cap) {
            Dimension size = new Dimension(20, 20);
            BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = image.createGraphics();
            Util2D.enableAntiAliasing(g2);
            g2.setColor(new Color(0, 0, 0, 0));
            g2.fillRect(0, 0, size.width, size.height);
            g2.setColor(Color.BLACK);
            g2.setStroke(new BasicStroke(9f, cap, BasicStroke.JOIN_BEVEL));
            // Draws a 9-pixel-wide vertical line at x 10, from the bottom edge (y 20) up to the
            // centre (y 10), and the cap shows at the top end. A butt cap stops at y 10, while
            // round and square caps reach 4.5 pixels further, to y 5.5.
            g2.drawLine(size.width / 2, size.height, size.width / 2, size.height / 2);
            setIcon(new ImageIcon(image));
        }

    }

}

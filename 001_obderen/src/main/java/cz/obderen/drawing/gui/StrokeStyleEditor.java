/*
 * Panel with a combo box of dash patterns, each shown as a sample line rather than as text.
 * getStrokeStyle returns the selected float array, or null for a solid line. Any action from the
 * combo box is forwarded to the listeners registered on the panel.
 */
package cz.obderen.drawing.gui;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class StrokeStyleEditor extends JPanel {
    private final JComboBox styleBox = new JComboBox();
    private static final long serialVersionUID = 1L;

    public StrokeStyleEditor() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        styleBox.setPreferredSize(new Dimension(90, 25));
        add(new JLabel("Style:"));
        // The null entry stands for a solid line, and getSelectedItem is null at start, which
        // matches it. Each array alternates drawn and gap lengths for BasicStroke: {10, 5, 1, 5},
        // for example, draws 10, skips 5, draws 1, skips 5 and then repeats.
        styleBox.addItem(null);
        styleBox.addItem(new float[]{5, 5});
        styleBox.addItem(new float[]{10, 5});
        styleBox.addItem(new float[]{20, 5});
        styleBox.addItem(new float[]{5, 5, 1, 5});
        styleBox.addItem(new float[]{10, 5, 1, 5});
        styleBox.addItem(new float[]{20, 5, 1, 5});
        styleBox.addItem(new float[]{5, 5, 1, 5, 1, 5});
        styleBox.addItem(new float[]{10, 5, 1, 5, 1, 5});
        styleBox.addItem(new float[]{20, 5, 1, 5, 1, 5});
        styleBox.addItem(new float[]{1, 1});
        styleBox.addItem(new float[]{1, 2});
        styleBox.addItem(new float[]{1, 4});
        styleBox.addItem(new float[]{1, 8});
        styleBox.addItem(new float[]{1, 16});

        styleBox.setRenderer(new DashRenderer());
        add(styleBox);
        styleBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireActionPerformed(e);
            }
        });
    }

    /**
     * One renderer instance serves every cell. getListCellRendererComponent stores the cell's
     * array in dash just before the cell is painted, and paintComponent draws with it.
     */
    private class DashRenderer extends BasicComboBoxRenderer {
        private float[] dash;
        private static final long serialVersionUID = 1L;

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            Dimension size = getSize();
            // A null dash leaves the graphics' current stroke in place, which gives a solid sample
            // line.
            if (dash != null) {
                BasicStroke stroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, dash, 0);
                g2.setStroke(stroke);
            }
            // The line is inset 5 pixels on each side at mid-height, so in a 90-pixel-wide box it
            // runs from x 5 to x 85.
            g.drawLine(5, size.height / 2, size.width - 5, size.height / 2);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            DashRenderer dr = (DashRenderer) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The text is cleared so the array's string form does not appear next to the sample
            // line.
            dr.setText("");
            dr.dash = (float[]) value;
            return dr;
        }
    }

    public float[] getStrokeStyle() {
        return (float[]) styleBox.getSelectedItem();
    }


    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    protected void fireActionPerformed(ActionEvent e) {
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }


}

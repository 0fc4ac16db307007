/*
 * Panel that edits an optional color with a color button and a checkbox that decides whether any
 * color is set, where an unticked box means null. Both controls forward their action events to
 * listeners registered on the panel, so one listener hears about either change and reads the
 * result through getColor.
 */
package cz.obderen.drawing.gui;

import cz.obderen.gui.ColorButton;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Color editor with transparency, nullable.
 *
 */
public class ShapeColorEditor extends JPanel {
    
    private static final long serialVersionUID = 1L;

    /** Real color button. */
    private ColorButton colorButton = new ColorButton();

    /** Checkbox defining if color is set or null (not used). */
    private JCheckBox useBox = new JCheckBox("", true);

    public ShapeColorEditor() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("Color:"));
        add(colorButton);
        add(useBox);
        useBox.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                // Unticking greys out the button but keeps its color, so ticking the box again
                // brings back the previous choice.
                colorButton.setEnabled(useBox.isSelected());
                fireActionPerformed(e);
            }
        });
        colorButton.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                fireActionPerformed(e);
            }
        });
    }

    public Color getColor () {
        // Returns null while the box is unticked, whatever color the button still holds.
        return (useBox.isSelected() ? colorButton.getColor() : null);
    }

    public void setColor (Color color) {
        // A null color unticks the box and leaves the button's old color in place.
        boolean used = (color != null);
        useBox.setSelected(used);
        colorButton.setEnabled(used);
        if (used) {
            colorButton.setColor(color);
        }
    }

    public void addActionListener (ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener (ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    protected void fireActionPerformed(ActionEvent e) {
        // Uses JComponent's listenerList and passes the inner control's event on unchanged, so its
        // source is the checkbox or the button rather than this panel.
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (ActionListener l : listeners) {
            l.actionPerformed(e);
        }
    }

}

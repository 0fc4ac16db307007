/*
 * Panel wrapping a number spinner for stroke width that reports each user change to its listeners
 * as an ActionEvent. setStrokeWidth updates the spinner without sending such a report.
 */
package cz.obderen.drawing.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StrokeWidthEditor extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Starts at 1.0, never goes below 0.0 and steps by 0.1, so one click up from 1.0 gives 1.1.
     * The values are Doubles, which getStrokeWidth casts back.
     */
    private JSpinner spinner = new JSpinner(new SpinnerNumberModel(1.0, 0.0, Double.MAX_VALUE, 0.1));
    private ChangeListener changeListener = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
            fireActionPerformed(new ActionEvent(spinner, 0, "Value changed"));
        }
    };

    public StrokeWidthEditor() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        spinner.setValue(1.0);
        spinner.setPreferredSize(new Dimension(50, 25));
        add(new JLabel("Width:"));
        add(spinner);
        spinner.addChangeListener(changeListener);
    }


    public double getStrokeWidth() {
        return (Double) spinner.getValue();
    }

    public void setStrokeWidth(double value) {
        // The listener is detached while the value is set. This way, loading a width from a
        // selection does not fire an action that would write the toolbar's values back onto the
        // shapes.
        spinner.removeChangeListener(changeListener);
        spinner.setValue(value);
        spinner.addChangeListener(changeListener);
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

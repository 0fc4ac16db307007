/*
 * Provides a panel that pairs a JSlider with a text field to edit a float in [min, max]. The
 * slider works in integer positions 0..steps, and linInt maps between the float range and those
 * positions. Moving the slider rewrites the field and notifies the ChangeListeners. Pressing Enter
 * in the field moves the slider and then notifies them. setValue moves both without notifying
 * anyone. Any value read back is rounded down to a slider position.
 */
package cz.obderen.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderField extends JPanel implements ChangeListener, ActionListener {

  private final JTextField field;
  private final JSlider slider;
  /**
   * value is written only by the constructor; getValue derives its result from the slider
   * position, not from this field.
   */
  private float min, max, value, step;
  private int steps;
  private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

  /**
   * Maps in linearly from [indown, inup] to [outdown, outup]: linInt(0, 10, 0, 100, 2.5) gives 25.
   * Equal input bounds divide by zero and give an infinity or NaN.
   */
  public static double linInt(double indown, double inup, double outdown, double outup, double in) {
    return outdown + (outup - outdown) * (in - indown) / (inup - indown);
  }

  public SliderField(float min, float max, float value, int steps) {
    field = new JTextField(4);
    slider = new JSlider();

    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.min = min;
    this.max = max;
    this.value = value;
    this.steps = steps;
    // Width of one slider position: a range of 0..10 over 100 steps gives 0.1.
    this.step = (max - min) / steps;

    slider.setMinimum(0);
    slider.setMaximum(steps);
    // The cast truncates: value 2.55 maps to 25.5 and becomes position 25.
    slider.setValue((int) linInt(min, max, 0, steps, value));
    field.setText(value + "");
    slider.setPreferredSize(new Dimension(120, slider.getPreferredSize().height));
  }

  @Override
  public void setEnabled(boolean enabled) {
    slider.setEnabled(enabled);
    field.setEnabled(enabled);
  }

  public float getValue() {
    // Converts the position back to the range: position 25 with range 0..10 over 100 steps gives
    // 2.5.
    return (float) linInt(0, steps, min, max, slider.getValue());
  }

  public void addChangeListener(ChangeListener cl) {
    listeners.add(cl);
  }

  public void removeChangeListener(ChangeListener cl) {
    listeners.remove(cl);
  }

  private void fireStateChanged() {
    for (ChangeListener cl : listeners) {
      cl.stateChanged(new ChangeEvent(this));
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout(0, 0));
    field.addActionListener(this);
    slider.addChangeListener(this);
    JPanel panel = new JPanel();
    panel.add(field);
    this.add(slider, BorderLayout.CENTER);
    this.add(panel, BorderLayout.EAST);
  }

  public void setValue(float value) {
    // Detaching stops stateChanged from running, so setting the value programmatically notifies no
    // listener.
    slider.removeChangeListener(this);
    slider.setValue((int) linInt(min, max, 0, steps, value));
    field.setText(getValue() + "");
    slider.addChangeListener(this);
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    field.setText(getValue() + "");
    fireStateChanged();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      // parse before detaching the listener so a bad value leaves it attached
      float typed = Float.parseFloat(field.getText());
      slider.removeChangeListener(this);
      // Truncates toward zero: 2.57 with min 0 and step 0.1 gives position 25. JSlider clamps a
      // position outside 0..steps to its bounds.
      slider.setValue((int) ((typed - min) / step));
      slider.addChangeListener(this);
      // The slider listener was detached while the slider moved, so listeners are notified exactly
      // once here.
      fireStateChanged();
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(this, "Invalid value", "Error", JOptionPane.ERROR_MESSAGE);
    }

  }
}

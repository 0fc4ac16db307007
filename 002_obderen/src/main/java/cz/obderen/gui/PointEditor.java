/*
 * Provides a small editor panel for the x and y of a Point2D: a name label followed by two text
 * fields. Pressing Enter in either field calls updatePoint, which reparses both fields, changes
 * the held point in place and then notifies every registered ActionListener through
 * fireActionPerformed. The point is held by reference, so the field texts match it only after
 * update() has been called.
 */
package cz.obderen.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class PointEditor extends JPanel {

  /**
   * Shown in the label with a trailing colon; stays empty until setPointName or the two-argument
   * setPoint runs.
   */
  private String name = "";
  /**
   * Edits call setLocation on this same object, so any other holder of the point sees the new
   * coordinates.
   */
  private Point2D point = new Point2D.Double();
  /**
   * Listeners run in the order they were added; an ArrayList allows duplicates, so a listener
   * added twice is called twice and remove drops one copy.
   */
  private ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

  public PointEditor() {
    initComponents();
  }

  public PointEditor(Point2D point) {
    initComponents();
    // setPoint only stores the reference here, so the fields stay empty until update() is called.
    setPoint(point);
  }
  
  public PointEditor(Point2D point, String name) {
    initComponents();
    // initComponents must run first because this call writes into the fields and the label.
    setPoint(point, name);
  }

  public Point2D getPoint() {
    return point;
  }
  
  /**
   * Stores the reference only; call update() to show the new coordinates in the fields.
   */
  public final void setPoint(Point2D point) {
    this.point = point;
  }

  public void setPointName(String name) {
    this.name = name;
    nameLabel.setText(name + ":");
  }

  public String getPointName() {
    return name;
  }

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  public void removeActionListener(ActionListener l) {
    listeners.remove(l);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only the two text fields change; the label and the panel's own enabled flag are left as they
    // are.
    xField.setEnabled(enabled);
    yField.setEnabled(enabled);
  }

  public final void setPoint(Point2D point, String name) {
    this.point = point;
    update();
    setPointName(name);
  }

  public void update() {
    // The text comes from double-to-string conversion, so x = 3 shows as "3.0".
    xField.setText(point.getX() + "");
    yField.setText(point.getY() + "");
  }

  private void initComponents() {
    nameLabel = new JLabel();
    xField = new JTextField();
    yField = new JTextField();

    // Placeholder text until a name is set.
    nameLabel.setText("a:");

    xField.setColumns(5);
    xField.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        xFieldActionPerformed(evt);
      }
    });

    yField.setColumns(5);
    yField.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        yFieldActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // One row: the label has a fixed preferred width of 16, and each field uses its preferred
    // width of five columns, with related gaps between them.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            layout.createSequentialGroup().addComponent(nameLabel,
            GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).
            addPreferredGap(
            LayoutStyle.ComponentPlacement.RELATED).addComponent(xField,
            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
            GroupLayout.PREFERRED_SIZE).addPreferredGap(
            LayoutStyle.ComponentPlacement.RELATED).addComponent(yField,
            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
            GroupLayout.PREFERRED_SIZE)));
    // The three components sit on a shared baseline; the label prefers a height of 27 and may
    // stretch.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(nameLabel,
            GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE).addComponent(xField,
            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
            GroupLayout.PREFERRED_SIZE).addComponent(yField,
            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
            GroupLayout.PREFERRED_SIZE)));
  }

  protected void fireActionPerformed() {
    // The id is 0 and the command string is fixed, so listeners can only read the new point back
    // through getPoint.
    ActionEvent e = new ActionEvent(this, 0, "Point changed");
    for (ActionListener l : listeners) {
      l.actionPerformed(e);
    }
  }

  /**
   * Both fields are reparsed whichever one fired, so the point matches what is on screen. A field
   * that does not parse keeps its coordinate.
   */
  private void updatePoint() {
    double x = point.getX();
    double y = point.getY();
    try {
      x = Double.parseDouble(xField.getText());
    } catch (Exception e) {
      showErrorDialog("x = " + xField.getText());
    }
    try {
      y = Double.parseDouble(yField.getText());
    } catch (Exception e) {
      showErrorDialog("y = " + yField.getText());
    }
    // Listeners fire only when a coordinate really differs: retyping "3" over 3.0 parses to 3.0
    // and fires nothing, and a field that fails to parse keeps its old value.
    if (x != point.getX() || y != point.getY()) {
      point.setLocation(x, y);
      fireActionPerformed();
    }
  }

  private void showErrorDialog(String errorValue) {
    JOptionPane.showMessageDialog(this, "Invalid value: " + errorValue, "Error",
            JOptionPane.ERROR_MESSAGE);
  }

  private void xFieldActionPerformed(ActionEvent evt) {
    updatePoint();
  }

  private void yFieldActionPerformed(ActionEvent evt) {
    updatePoint();
  }

  // Variables declaration - do not modify
  private JLabel nameLabel;
  private JTextField xField;
  private JTextField yField;
  // End of variables declaration
}

/*
 * Edits the settings of one FlowerDrawer through a Swing panel, in both directions. setDrawer
 * copies the drawer's current values into the widgets. After that, each widget's handler reads or
 * parses its own value, writes that one property back into the same drawer and calls
 * fireStateChanged. Registered ChangeListeners so learn of every edit, while the panel itself
 * draws nothing. The handlers dereference the drawer, so setDrawer must run before the user
 * touches any widget.
 */
package cz.obderen.flowerdrawer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor for {@link FlowerDrawer}.
 */
public class FlowerDrawerEditor extends JPanel {

    /**
     * The drawer being edited, shared with whoever called setDrawer: handlers write straight into
     * it. It stays null until setDrawer is called.
     */
    private FlowerDrawer drawer;
    /**
     * Listeners told after each edit. The list keeps registration order and allows the same
     * listener more than once.
     */
    private LinkedList<ChangeListener> listeners = new LinkedList<ChangeListener>();

    /**
     * Creates new form FlowerDrawerEditor
     */
    public FlowerDrawerEditor() {
        // No drawer exists yet, so the widgets show their built-in defaults (None selected,
        // opacity at 255) until setDrawer replaces them.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        levelsField = new JTextField();
        radiusLabel = new JLabel();
        radiusField = new JTextField();
        jLabel3 = new JLabel();
        scaleField = new JTextField();
        intersectBox = new JCheckBox();
        mainOnlyBox = new JCheckBox();
        jPanel1 = new JPanel();
        allToAllRadio = new JRadioButton();
        gradualRadio = new JRadioButton();
        noneRadio = new JRadioButton();
        fillBox = new JCheckBox();
        jLabel2 = new JLabel();
        opacitySlider = new JSlider();
        colorButton = new JButton();
        jLabel4 = new JLabel();
        edgesField = new JTextField();
        jLabel5 = new JLabel();

        jLabel1.setText("Levels:");

        levelsField.setColumns(4);
        // A text field fires its action only when Enter is pressed in it. A typed value therefore
        // reaches the drawer on Enter, not on each keystroke or when focus leaves the field.
        levelsField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                levelsFieldActionPerformed(evt);
            }
        });

        radiusLabel.setText("Radius:");

        radiusField.setColumns(4);
        radiusField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radiusFieldActionPerformed(evt);
            }
        });

        jLabel3.setText("Scale:");

        scaleField.setColumns(4);
        scaleField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                scaleFieldActionPerformed(evt);
            }
        });

        intersectBox.setText("Intersect");
        intersectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                intersectBoxActionPerformed(evt);
            }
        });

        mainOnlyBox.setText("Main only");
        mainOnlyBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mainOnlyBoxActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Connection"));

        // Putting the three radio buttons in one ButtonGroup makes selecting one deselect the
        // others. None is selected at start.
        buttonGroup1.add(allToAllRadio);
        allToAllRadio.setText("All to all");
        allToAllRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                allToAllRadioActionPerformed(evt);
            }
        });

        buttonGroup1.add(gradualRadio);
        gradualRadio.setText("Gradual");
        gradualRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gradualRadioActionPerformed(evt);
            }
        });

        buttonGroup1.add(noneRadio);
        noneRadio.setSelected(true);
        noneRadio.setText("None");
        noneRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                noneRadioActionPerformed(evt);
            }
        });

        // The connection panel stacks its three radio buttons vertically in the order None, All to
        // all, Gradual.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(noneRadio)
                    .addComponent(allToAllRadio)
                    .addComponent(gradualRadio))
                .addContainerGap(127, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(noneRadio)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(allToAllRadio)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(gradualRadio))
        );

        fillBox.setText("Fill");
        fillBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fillBoxActionPerformed(evt);
            }
        });

        jLabel2.setText("Opacity:");

        // The minimum stays at the default 0, so opacity runs from 0 to 255 and starts at 255.
        opacitySlider.setMaximum(255);
        opacitySlider.setValue(255);
        // Unlike the other widgets, the slider reports through a ChangeListener. That fires on
        // every value change, including each step of a drag and programmatic setValue calls.
        opacitySlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                opacitySliderStateChanged(evt);
            }
        });

        colorButton.setBackground(new Color(1, 1, 1));
        colorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorButtonActionPerformed(evt);
            }
        });

        jLabel4.setText("Color:");

        edgesField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edgesFieldActionPerformed(evt);
            }
        });

        jLabel5.setText("Edges:");

        // Rows run top to bottom as Levels, Edges, Scale, Radius, Color, Opacity, then the Fill,
        // Intersect and Main only boxes, then the Connection panel.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel5)
                            .addComponent(jLabel3))
                        .addGap(54, 54, 54)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(scaleField, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                            .addComponent(edgesField, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                            .addComponent(levelsField, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(opacitySlider, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(36, 36, 36)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(radiusField, GroupLayout.Alignment.TRAILING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(colorButton, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                        .addGap(62, 62, 62))))))
                    .addComponent(radiusLabel)
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(intersectBox)
                    .addComponent(mainOnlyBox)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(fillBox)
                        .addGap(172, 172, 172)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(levelsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(edgesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(scaleField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(radiusLabel)
                    .addComponent(radiusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(colorButton, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(opacitySlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fillBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(intersectBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mainOnlyBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Returns null until setDrawer has been called, and otherwise the same object passed in, not a
     * copy.
     */
    public FlowerDrawer getDrawer() {
        return drawer;
    }

    
    /**
     * The field is assigned first because opacitySlider.setValue below can fire
     * opacitySliderStateChanged, which writes to this.drawer and notifies listeners. The
     * setSelected and setText calls fire no action events, so they do not write back into the
     * drawer.
     */
    public void setDrawer(FlowerDrawer drawer) {
        this.drawer = drawer;
        
        // The radius row is hidden on every call. radiusField is still filled below from
        // getCircleRadius, so it holds the drawer's value should it be shown.
        radiusLabel.setVisible(false);
        radiusField.setVisible(false);

        // Within a ButtonGroup, setSelected(false) does not clear the current selection, so only
        // the call whose mode matches changes anything. If more than one mode matched, the last
        // such call would win.
        allToAllRadio.setSelected(drawer.hasConnectMode(FlowerDrawer.ConnectMode.ALL_TO_ALL));
        gradualRadio.setSelected(drawer.hasConnectMode(FlowerDrawer.ConnectMode.GRADUAL));
        noneRadio.setSelected(drawer.hasConnectMode(FlowerDrawer.ConnectMode.NONE));

        intersectBox.setSelected(drawer.isIntersect());
        mainOnlyBox.setSelected(drawer.isMainOnly());
        fillBox.setSelected(drawer.isFill());

        // Double.toString writes values such as "1.5" or "2.0", which Double.parseDouble in the
        // handlers reads back unchanged.
        radiusField.setText(Double.toString(drawer.getCircleRadius()));
        scaleField.setText(Double.toString(drawer.getRadiusScale()));
        levelsField.setText(Integer.toString(drawer.getLevelCount()));
        edgesField.setText(Integer.toString(drawer.getEdgeCount()));
        // The slider's model clamps to 0..255; for example, an opacity of 300 shows as 255. When
        // the shown value differs from the slider's previous one, the change handler runs and
        // stores that shown value back into the drawer, with a notification.
        opacitySlider.setValue(drawer.getOpacity());
        colorButton.setBackground(drawer.getColor());
    }

    /**
     * Adding the same listener twice makes it receive each event twice.
     */
    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    /**
     * Removes only the first matching registration; a listener never added is ignored.
     */
    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    /**
     * One event, with this editor as its source, is shared by all listeners. They are called in
     * registration order on the calling thread, which is the event dispatch thread when the call
     * comes from a widget handler.
     */
    protected void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for text such as "3.5", "abc" or an empty
     * field. The exception leaves the handler before setLevelCount, so the drawer and listeners
     * are untouched and the field keeps the rejected text.
     */
    private void levelsFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_levelsFieldActionPerformed
        drawer.setLevelCount(Integer.parseInt(levelsField.getText()));
        fireStateChanged();
    }//GEN-LAST:event_levelsFieldActionPerformed

    /**
     * The field is hidden by setDrawer, so this handler runs only if the field is made visible
     * again. Its parsing behaves as in scaleFieldActionPerformed.
     */
    private void radiusFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_radiusFieldActionPerformed
        drawer.setCircleRadius(Double.parseDouble(radiusField.getText()));
        fireStateChanged();
    }//GEN-LAST:event_radiusFieldActionPerformed

    /**
     * Double.parseDouble accepts forms such as "2", "0.75" or "1e2", and surrounding spaces. Other
     * text throws before setRadiusScale, leaving the drawer unchanged and firing no event.
     */
    private void scaleFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_scaleFieldActionPerformed
        drawer.setRadiusScale(Double.parseDouble(scaleField.getText()));
        fireStateChanged();
    }//GEN-LAST:event_scaleFieldActionPerformed

    /**
     * A check box fires its action after toggling, so isSelected already gives the new state
     * written to the drawer.
     */
    private void intersectBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_intersectBoxActionPerformed
        drawer.setIntersect(intersectBox.isSelected());
        fireStateChanged();
    }//GEN-LAST:event_intersectBoxActionPerformed

    /**
     * Same pattern as the intersect box: the toggled state goes straight into the drawer, and then
     * listeners are told.
     */
    private void mainOnlyBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mainOnlyBoxActionPerformed
        drawer.setMainOnly(mainOnlyBox.isSelected());
        fireStateChanged();
    }//GEN-LAST:event_mainOnlyBoxActionPerformed

    /**
     * The action fires on every click, and a click on a grouped radio button always leaves it
     * selected. Clicking the mode that is already chosen therefore sets the same mode again and
     * sends another notification.
     */
    private void allToAllRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_allToAllRadioActionPerformed
        if (allToAllRadio.isSelected()) {
            drawer.setConnectMode(FlowerDrawer.ConnectMode.ALL_TO_ALL);
            fireStateChanged();    
        }
    }//GEN-LAST:event_allToAllRadioActionPerformed

    /**
     * Same guard as allToAllRadioActionPerformed, for the gradual mode.
     */
    private void gradualRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gradualRadioActionPerformed
        if (gradualRadio.isSelected()) {
            drawer.setConnectMode(FlowerDrawer.ConnectMode.GRADUAL);
            fireStateChanged();    
        }
    }//GEN-LAST:event_gradualRadioActionPerformed

    /**
     * Same guard again. The drawer gets NONE only while this button is the selected one.
     */
    private void noneRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_noneRadioActionPerformed
        if (noneRadio.isSelected()) {
            drawer.setConnectMode(FlowerDrawer.ConnectMode.NONE);
            fireStateChanged();    
        }
    }//GEN-LAST:event_noneRadioActionPerformed

    /**
     * Only the fill flag changes. Color and opacity stay as set by their own widgets.
     */
    private void fillBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fillBoxActionPerformed
        drawer.setFill(fillBox.isSelected());
        fireStateChanged();
    }//GEN-LAST:event_fillBoxActionPerformed

    /**
     * While the knob is dragged this runs on each step, so listeners may get many events for one
     * drag. It also runs from setDrawer when the shown value changes.
     */
    private void opacitySliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_opacitySliderStateChanged
        drawer.setOpacity(opacitySlider.getValue());
        fireStateChanged();
    }//GEN-LAST:event_opacitySliderStateChanged

    private void colorButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorButtonActionPerformed
        // showDialog is modal and blocks until the dialog closes, starting from the drawer's
        // current color. It returns null when the user cancels.
        Color c = JColorChooser.showDialog(this, "Choose color", drawer.getColor());
        // dialog was cancelled
        if (c == null) {
            return;
        }
        // The button's background is the only on-screen record of the chosen color, so it is
        // updated together with the drawer.
        colorButton.setBackground(c);
        drawer.setColor(c);
        fireStateChanged();
    }//GEN-LAST:event_colorButtonActionPerformed

    private void edgesFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_edgesFieldActionPerformed
        // Parsed like the levels field: text that is not a whole number throws before
        // setEdgeCount, so nothing changes.
        drawer.setEdgeCount(Integer.parseInt(edgesField.getText()));
        fireStateChanged();
    }//GEN-LAST:event_edgesFieldActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JRadioButton allToAllRadio;
    /**
     * Holds the three connection radio buttons so that exactly one stays selected once any has
     * been chosen.
     */
    private ButtonGroup buttonGroup1;
    private JButton colorButton;
    private JTextField edgesField;
    private JCheckBox fillBox;
    private JRadioButton gradualRadio;
    private JCheckBox intersectBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JTextField levelsField;
    private JCheckBox mainOnlyBox;
    private JRadioButton noneRadio;
    /**
     * Shows and edits the drawer's opacity; its value range 0..255 is set in initComponents.
     */
    private JSlider opacitySlider;
    private JTextField radiusField;
    /**
     * Hidden together with radiusField in setDrawer.
     */
    private JLabel radiusLabel;
    private JTextField scaleField;
    // End of variables declaration//GEN-END:variables
}

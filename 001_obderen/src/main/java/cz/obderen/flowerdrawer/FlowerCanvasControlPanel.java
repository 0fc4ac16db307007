/*
 * Side panel with a list of the canvas's layers, "+" and "-" buttons, and an editor for the
 * selected layer. Choosing an entry gives that drawer both to the editor and to the canvas as its
 * selected drawer. Editor change events then recalculate the selected drawer and repaint. The
 * canvas calls updateDrawerList after each add or remove, and that call rebuilds the list from the
 * canvas and selects the first entry.
 */
package cz.obderen.flowerdrawer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FlowerCanvasControlPanel extends JPanel {
    private FlowerCanvas canvas;
    /**
     * Holds the FlowerDrawer objects themselves; the list shows them by their toString, which is
     * the layer name.
     */
    private DefaultListModel drawerListModel;
    private JButton drawerAddButton;
    private FlowerDrawerEditor drawerEditor;
    private JList drawerList;
    private JButton drawerRemoveButton;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;

    /**
     * Creates new form FlowerCanvasControlPanel
     */
    public FlowerCanvasControlPanel(FlowerCanvas flowerCanvas) {
        // Must run first, because it creates the list and the editor that the next lines
        // configure.
        initComponents();
        drawerListModel = new DefaultListModel();
        drawerList.setModel(drawerListModel);
        // The listener reads the canvas field when an event fires, so it uses whatever canvas
        // setCanvas stored below.
        drawerEditor.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                canvas.recalc();
                canvas.repaint();
            }
        });
        setCanvas(flowerCanvas);
    }

    public FlowerCanvas getCanvas() {
        return canvas;
    }

    public void updateDrawerList() {
        // Rebuilt from scratch on each call, so entries that were already in the model are never
        // duplicated.
        drawerListModel.clear();
        for (FlowerDrawer drawer : canvas.getDrawers()) {
            drawerListModel.addElement(drawer);
        }
        // The first entry is always reselected, even right after a layer is added. With four
        // layers, adding a fifth leaves the first one active. On an empty list nothing is
        // selected, and neither the editor nor the canvas is changed.
        drawerList.setSelectedIndex(0);
        FlowerDrawer drawer = (FlowerDrawer) drawerList.getSelectedValue();
        if (drawer != null) {
            activateDrawer(drawer);
        }
    }

    /**
     * Final because the constructor calls it.
     */
    public final void setCanvas(FlowerCanvas canvas) {
        this.canvas = canvas;
        updateDrawerList();
    }

    /**
     * Editor and canvas receive the same drawer, so edits apply to the layer that mouse clicks
     * draw on.
     */
    private void activateDrawer(FlowerDrawer drawer) {
        drawerEditor.setDrawer(drawer);
        canvas.setSelectedDrawer(drawer);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        drawerAddButton = new JButton();
        drawerRemoveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        drawerList = new JList<>();
        drawerEditor = new FlowerDrawerEditor();
        jLabel1 = new JLabel();

        drawerAddButton.setText("+");
        drawerAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawerAddButtonActionPerformed(evt);
            }
        });

        drawerRemoveButton.setText("-");
        drawerRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drawerRemoveButtonActionPerformed(evt);
            }
        });

        // Single selection, so getSelectedValue is the only chosen layer.
        drawerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        drawerList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                drawerListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(drawerList);

        jLabel1.setText("Layers");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The list stretches with the panel from a preferred width of 170, and the two buttons
        // keep fixed widths of 61 and 58.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(drawerAddButton, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(drawerRemoveButton, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                            .addComponent(drawerEditor, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jLabel1)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(drawerAddButton)
                    .addComponent(drawerRemoveButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(drawerEditor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }


    private void drawerListValueChanged(ListSelectionEvent evt) {
        FlowerDrawer drawer = (FlowerDrawer) drawerList.getSelectedValue();
        if (drawer != null) {
            activateDrawer(drawer);
        }
    }

    private void drawerAddButtonActionPerformed(ActionEvent evt) {
        // showInputDialog returns null on cancel, and then no layer is added.
        String name = JOptionPane.showInputDialog("Layer name");
        if (name == null) return;
        FlowerDrawer drawer = new FlowerDrawer(name);
        // canvas.addDrawer then rebuilds the whole model through updateDrawerList, so this entry
        // is replaced by the rebuilt list rather than duplicated.
        drawerListModel.addElement(drawer);
        canvas.addDrawer(drawer);
        canvas.repaint();
    }

    private void drawerRemoveButtonActionPerformed(ActionEvent evt) {
        // With nothing selected this is null; neither the model nor the canvas list then finds
        // anything to remove, and the list is still rebuilt and repainted.
        FlowerDrawer drawer = (FlowerDrawer) drawerList.getSelectedValue();
        drawerListModel.removeElement(drawer);
        canvas.removeDrawer(drawer);
        canvas.repaint();
    }
}

/*
 * Builds a Swing panel for defining transformations with triangles: a fixed base triangle and
 * transformation triangles made by a provider, edited in a polygon canvas that is linked to a list
 * and a vertex editor. The constructor creates the components, links them and only then adds the
 * initial polygons. When a polygon is selected or changed, the handler refreshes its
 * transformation and draws it in the viewer. The public getters turn the editable polygons into a
 * sequence of transformations or of their inverses.
 */
package cz.obderen.transf.gui;

import cz.obderen.geom.Polygon;
import cz.obderen.geom.gui.PolygonEditor;
import cz.obderen.geom.gui.PolygonListener;
import cz.obderen.geom.gui.PolygonVertexEditor;
import cz.obderen.gui.ListEditor;
import cz.obderen.transf.TransformationPolygon;
import cz.obderen.transf.TransformationSequence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class TransformationEditor extends JPanel {

    /**
     * Reference triangle whose base is itself; it sits in the canvas as non-editable and is in the
     * list only while the checkbox is selected.
     */
    private TransformationPolygon base;
    /**
     * Created with the field, so it already exists when the constructor registers it with the
     * canvas.
     */
    private ChangeHandler changeHandler = new ChangeHandler();

    private JCheckBox baseEditBox;
    private PolygonEditor polygonEditor;
    private ListEditor<TransformationPolygon> polygonList;
    private TransformationViewer transfViewer;
    private PolygonVertexEditor vertexEditor;

    /**
     * initComponents must run first, as every component field is null until it does; initPolygons
     * runs last, once the canvas, list and listener are linked, and moving is turned off in the
     * list.
     */
    public TransformationEditor() {
        initComponents();
        polygonEditor.setVertexEditor(vertexEditor);
        polygonEditor.setPolygonListEditor(polygonList);
        polygonEditor.addPolygonListener(changeHandler);
        polygonList.setMovingEnabled(false);

        initPolygons();
    }

    /**
     * Casts each editable polygon to TransformationPolygon, which holds for the base and for every
     * item made by the provider; the order follows the canvas's editable polygons.
     */
    public TransformationSequence getTransformations() {
        TransformationSequence seq = new TransformationSequence();
        for (Polygon p : polygonEditor.getEditablePolygons()) {
            seq.add(((TransformationPolygon) p).createTransformation());
        }

        return seq;
    }

    /**
     * Keeps the same order as getTransformations and only swaps each entry for its inverse; the
     * sequence itself is not reversed.
     */
    public TransformationSequence getInverseTransformations() {
        TransformationSequence seq = new TransformationSequence();
        for (Polygon p : polygonEditor.getEditablePolygons()) {
            seq.add(((TransformationPolygon) p).createInverseTransformation());
        }

        return seq;
    }

    /**
     * Each child panel gets a layout holding only a gap, which sets its preferred size (for
     * example 289 by 279 for the canvas) with a minimum of zero and a maximum of Short.MAX_VALUE.
     */
    private void initComponents() {
        vertexEditor = new PolygonVertexEditor();
        baseEditBox = new JCheckBox();
        polygonList = new ListEditor();
        polygonEditor = new PolygonEditor();
        transfViewer = new TransformationViewer();

        GroupLayout vertexEditorLayout = new GroupLayout(vertexEditor);
        vertexEditor.setLayout(vertexEditorLayout);
        vertexEditorLayout.setHorizontalGroup(vertexEditorLayout
                .createParallelGroup(Alignment.LEADING).addGap(0, 289,
                        Short.MAX_VALUE));
        vertexEditorLayout.setVerticalGroup(vertexEditorLayout
                .createParallelGroup(Alignment.LEADING).addGap(0, 81,
                        Short.MAX_VALUE));

        baseEditBox.setText("Editable base");
        baseEditBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                baseEditBoxActionPerformed(evt);
            }
        });

        GroupLayout polygonEditorLayout = new GroupLayout(polygonEditor);
        polygonEditor.setLayout(polygonEditorLayout);
        polygonEditorLayout.setHorizontalGroup(polygonEditorLayout
                .createParallelGroup(Alignment.LEADING).addGap(0, 289,
                        Short.MAX_VALUE));
        polygonEditorLayout.setVerticalGroup(polygonEditorLayout
                .createParallelGroup(Alignment.LEADING).addGap(0, 279,
                        Short.MAX_VALUE));

        GroupLayout transfViewerLayout = new GroupLayout(transfViewer);
        transfViewer.setLayout(transfViewerLayout);
        transfViewerLayout.setHorizontalGroup(transfViewerLayout
                .createParallelGroup(Alignment.LEADING).addGap(0, 144,
                        Short.MAX_VALUE));
        transfViewerLayout.setVerticalGroup(transfViewerLayout
                .createParallelGroup(Alignment.LEADING).addGap(0, 142,
                        Short.MAX_VALUE));

        // Left column: checkbox, then the list at 145 wide and at least 209 high when space
        // allows, then the viewer at its preferred size at the bottom; right column: the canvas,
        // which takes spare space, above the vertex editor at its preferred height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout
                .createParallelGroup(Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addGroup(
                                        layout.createParallelGroup(
                                                Alignment.LEADING)
                                                .addComponent(transfViewer,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGroup(
                                                        layout.createSequentialGroup()
                                                                .addContainerGap()
                                                                .addComponent(
                                                                        baseEditBox))
                                                .addGroup(
                                                        layout.createSequentialGroup()
                                                                .addContainerGap()
                                                                .addComponent(
                                                                        polygonList,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        145,
                                                                        GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        layout.createParallelGroup(
                                                Alignment.LEADING)
                                                .addComponent(polygonEditor,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addComponent(vertexEditor,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE))
                                .addContainerGap()));
        layout.setVerticalGroup(layout
                .createParallelGroup(Alignment.LEADING)
                .addGroup(
                        GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(baseEditBox)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(polygonList,
                                        GroupLayout.DEFAULT_SIZE, 209,
                                        Short.MAX_VALUE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(transfViewer,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE))
                .addGroup(
                        GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(polygonEditor,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(vertexEditor,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()));
    }

    /**
     * Makes the base editable in the canvas and inserts it at list index 0, or reverses both;
     * index 0 puts it ahead of the transformations, and with moving off in the list it stays
     * there.
     */
    private void baseEditBoxActionPerformed(ActionEvent evt) {
        boolean selected = baseEditBox.isSelected();
        polygonEditor.setEditable(base, selected);
        if (selected) {
            polygonList.addItem(base, 0);
        } else {
            polygonList.removeItem(base);
        }
    }

    private void initPolygons() {
        // create base polygon like simple triangle
        base = new TransformationPolygon(null, "Base");
        base.addVertex(0, 0);
        base.addVertex(1, 0);
        base.addVertex(0, 1);
        // The base is created with a null base and then pointed at itself;
        // TransformationPolygonProvider.isMovable recognises the base by getBase() == item.
        base.setBase(base);

        // Passing false adds the base as non-editable, which matches the checkbox starting
        // unchecked.
        polygonEditor.addPolygon(base, false);

        // create item provider for adding transformations to the list
        TransformationPolygonProvider provider = new TransformationPolygonProvider(
                base);

        // create transformation polygon again like simple triangle but with
        // initial transformation
        TransformationPolygon transf1 = provider.createNewItem("Transf 1");
        // The provider is set before the first item goes into the list; it also refuses to remove
        // the base, so only the checkbox takes the base out.
        polygonList.setItemProvider(provider);
        polygonEditor.addPolygon(transf1);

        polygonList.addItem(transf1);

        polygonList.setItemProvider(provider);
    }

    private class ChangeHandler implements PolygonListener {

        @Override
        public void polygonChanged(Polygon p, int index) {
            updateDisplay(p);
        }

        @Override
        public void polygonSelected(Polygon p, int index) {
            // A null polygon leaves the viewer unchanged and keeps updateDisplay from calling
            // updateTransformation on null.
            if (p != null) {
                updateDisplay(p);
            }
        }

        private void updateDisplay(Polygon p) {
            TransformationPolygon tp = (TransformationPolygon) p;
            // Refreshes the polygon's transformation before the viewer reads it, so the grid
            // follows the latest change.
            tp.updateTransformation();
            transfViewer.setTransformation(tp.getTransformation());
        }
    }
}

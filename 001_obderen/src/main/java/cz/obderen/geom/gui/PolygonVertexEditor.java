/*
 * Shows one PointEditor row per polygon vertex, labelled a, b, c and onward, stacked in a single
 * column by GroupLayout. Any edit in a row is passed on to this panel's own ActionListeners as one
 * "Polygon changed" event. setPolygon rebuilds every row from the current vertex list. update
 * calls update on the existing rows and builds nothing new. A null polygon leaves the old rows in
 * place but disables them.
 */
package cz.obderen.geom.gui;

import cz.obderen.geom.Polygon;
import cz.obderen.gui.PointEditor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PolygonVertexEditor extends JPanel {

    private String polygonName = null;
    private Polygon polygon = null;
    private ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();
    /**
     * Holds the rows in vertex order; createComponents replaces its contents each time a non-null
     * polygon is set.
     */
    LinkedList<PointEditor> editors = new LinkedList<PointEditor>();
    /** Default listener */
    private ActionListener defaultListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            fireActionPerformed();
        }
    };

    public PolygonVertexEditor() {
        super();
    }

    public PolygonVertexEditor(Polygon p) {
        super();
        setPolygon(p);
    }

    public PolygonVertexEditor(Polygon p, String name) {
        super();
        setPolygon(p, name);
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(l);
    }

    public final void setPolygon(Polygon p) {
        this.polygon = p;
        createComponents();
    }

    public final void setPolygon(Polygon p, String name) {
        this.polygon = p;
        setPolygonName(name);
        createComponents();
    }

    public Polygon getPolygon() {
        return this.polygon;
    }

    public void setPolygonName(String name) {
        this.polygonName = name;
        if (name != null) {
            setBorder(BorderFactory.createTitledBorder(name));
        } else {
            setBorder(null);
        }
    }

    public void update() {
        for (PointEditor pe : this.editors) {
            pe.update();
        }
    }

    protected void fireActionPerformed() {
        ActionEvent e = new ActionEvent(this, 0, "Polygon changed");
        for (ActionListener l : this.listeners) {
            l.actionPerformed(e);
        }
    }

    private void createComponents() {
        if (polygon == null) {
            for (PointEditor pe : this.editors) {
                pe.setEnabled(false);
            }
            return;
        }
        // Old rows are removed from the panel before the new ones are built, so a polygon with
        // fewer vertices leaves no extra rows behind.
        removeAll();
        this.editors.clear();
        // Labels advance one character per vertex, so after 26 vertices they continue with the
        // characters that follow 'z'.
        char label = 'a';
        for (Point2D p : polygon.getVertices()) {
            PointEditor editor = new PointEditor(p, label+"");
            this.editors.add(editor);
            editor.addActionListener(this.defaultListener);
            label++;
        }
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The same rows go into a parallel group horizontally and a sequential group vertically,
        // which stacks them in one left-aligned column at their preferred sizes.
        GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        for (PointEditor pe : this.editors)
            hGroup.addComponent(pe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
        layout.setHorizontalGroup(hGroup);
        GroupLayout.SequentialGroup seqGroup = layout.createSequentialGroup();
        for (PointEditor pe : this.editors)
            seqGroup.addComponent(pe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(seqGroup));
    }

    private void revalidateAll() {
        Container parent = this;
        while (parent instanceof JComponent) {
            parent.setSize(new Dimension(parent.getSize()));
            parent = parent.getParent();
        }
    }

}

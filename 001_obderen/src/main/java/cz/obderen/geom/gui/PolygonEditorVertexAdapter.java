/*
 * Keeps a PolygonVertexEditor and a PolygonEditor in step. Selecting a polygon in the editor shows
 * its vertices, a change reported by the editor refreshes the vertex fields, and an edit in the
 * fields repaints the editor and reports the change through it. The setters move this adapter's
 * listener registration from the old object to the new one. Both fields must be set before events
 * arrive.
 */
package cz.obderen.geom.gui;

import cz.obderen.geom.Polygon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Manager between PolygonEditor and PolygonVertexEditor */
public class PolygonEditorVertexAdapter implements PolygonListener, ActionListener {

    private PolygonEditor polygonEditor;
    private PolygonVertexEditor vertexEditor;

    public PolygonEditorVertexAdapter() {}

    public PolygonEditorVertexAdapter(PolygonEditor pe, PolygonVertexEditor ve) {
        setPolygonEditor(pe);
        setVertexEditor(ve);
    }

    public PolygonEditor getPolygonEditor() {
        return polygonEditor;
    }

    public PolygonVertexEditor getVertexEditor() {
        return vertexEditor;
    }

    public void polygonChanged(Polygon p, int index) {
        this.vertexEditor.update();
    }

    public void polygonSelected(Polygon p, int index) {
        // A null selection reaches the vertex editor as null, which disables its existing rows
        // instead of removing them.
        this.vertexEditor.setPolygon(p);
    }

    /**
     * Any vertex edit repaints the polygon editor so the change is visible, and tells the editor's
     * listeners that the edited polygon changed.
     */
    public void actionPerformed(ActionEvent e) {
        this.polygonEditor.repaint();
        this.polygonEditor.firePolygonChanged(this.vertexEditor.getPolygon(),
                this.polygonEditor.getSelectedIndex());
    }

    public final void setPolygonEditor(PolygonEditor polygonEditor) {
        if (this.polygonEditor != null)
            this.polygonEditor.removePolygonListener(this);
        this.polygonEditor = polygonEditor;
        if (this.polygonEditor != null)
            this.polygonEditor.addPolygonListener(this);
    }

    public final void setVertexEditor(PolygonVertexEditor vertexEditor) {
        if (this.vertexEditor != null)
            this.vertexEditor.removeActionListener(this);
        this.vertexEditor = vertexEditor;
        if (this.vertexEditor != null)
            this.vertexEditor.addActionListener(this);
    }

    /**
     * Both fields must be non-null here; after this, the setters can attach new objects without
     * unregistering anything.
     */
    public void detach() {
        this.polygonEditor.removePolygonListener(this);
        this.vertexEditor.removeActionListener(this);
        this.polygonEditor = null;
        this.vertexEditor = null;
    }

}

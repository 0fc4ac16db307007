package cz.obderen.geom.gui;

import cz.obderen.geom.Polygon;
import cz.obderen.gui.ItemListener;
import cz.obderen.gui.ListEditor;

/** Manager between PolygonEditor and ListEditor */
public class PolygonEditorItemAdapter implements ItemListener<Polygon>, PolygonListener {

    private PolygonEditor polygonEditor;
    private ListEditor<? extends Polygon> listEditor;

    /**
     * Both fields stay null until set. Any event before then throws.
     */
    public PolygonEditorItemAdapter() {}

    /**
     * The setters also register this adapter as a listener on both editors.
     */
    public PolygonEditorItemAdapter(PolygonEditor mpolygonEditor, ListEditor<? extends Polygon> mlistEditor) {
        setPolygonEditor(mpolygonEditor);
        setListEditor(mlistEditor);
    }

    public void ItemAdded(Polygon item, int index) {
        this.polygonEditor.addPolygon(item);
    }

    public void ItemRemoved(Polygon item, int index) {
        this.polygonEditor.removePolygon(item);
    }

    /**
     * Moves the polygon to its new index in the list, so both keep the same order.
     */
    public void ItemMoved(Polygon item, int index) {
        this.polygonEditor.movePolygon(item, index);
    }

    public void ItemSelected(Polygon item, int index) {
        this.polygonEditor.setSelectedPolygon(item);
    }

    public void polygonChanged(Polygon p, int index) {}

    public PolygonEditor getPolygonEditor() {
        return polygonEditor;
    }

    public ListEditor<? extends Polygon> getListEditor() {
        return listEditor;
    }

    /**
     * Mirrors a selection made in the polygon editor into the list, selecting the same polygon. A
     * null polygon clears the list selection.
     */
    public void polygonSelected(Polygon p, int index) {
        if (p != null) {
            ((ListEditor<Polygon>) this.listEditor).setSelectedItem(p);
        } else {
            this.listEditor.clearSelection();
        }
    }

    /**
     * Unregisters from the previous list editor first, so events from it stop reaching this
     * adapter.
     */
    public final void setListEditor(ListEditor<? extends Polygon> listEditor) {
        if (this.listEditor != null)
            this.listEditor.removeItemListener(this);
        this.listEditor = listEditor;
        if (this.listEditor != null)
            this.listEditor.addItemListener(this);
    }

    public final void setPolygonEditor(PolygonEditor polygonEditor) {
        if (this.polygonEditor != null)
            this.polygonEditor.removePolygonListener(this);
        this.polygonEditor = polygonEditor;
        if (this.polygonEditor != null)
            this.polygonEditor.addPolygonListener(this);
    }

    /** Add this as listener of PolygonEditor and ListEditor */
    public final void attach() {
        // Both fields must be non-null. The setters already register, so this adds the adapter
        // again.
        this.polygonEditor.addPolygonListener(this);
        this.listEditor.addItemListener(this);
    }

    /** Remove this as listener of PolygonEditor and ListEditor, fields will be set to null! */
    public void detach() {
        // Both fields must be non-null. Afterwards the fields are null, so use the setters to
        // reconnect, not attach().
        this.polygonEditor.removePolygonListener(this);
        this.listEditor.removeItemListener(this);
        this.polygonEditor = null;
        this.listEditor = null;
    }

}

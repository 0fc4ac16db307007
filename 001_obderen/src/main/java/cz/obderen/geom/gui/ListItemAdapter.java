package cz.obderen.geom.gui;

import cz.obderen.gui.ItemListener;

import java.util.List;

/** Example of class that joins ListEditor (ListEditor/ItemListener) and List */
public class ListItemAdapter<E> implements ItemListener<E> {

    private List<E> list;

    public ListItemAdapter(List<E> mlist) {
        this.list = mlist;
    }

    /**
     * The index is ignored, so items are always appended at the end.
     */
    public void ItemAdded(E item, int index) {
        this.list.add(item);
    }

    public void ItemRemoved(E item, int index) {
        // Removes the first element equal to the item, not the element at the index.
        this.list.remove(item);
    }

    public void ItemMoved(E item, int index) {
        // The index is the item's new one.
        this.list.remove(item);
        this.list.add(index, item);
    }

    public void ItemSelected(E item, int index) {}

}

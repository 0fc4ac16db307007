package cz.obderen.gui;

/**
 * Listener of a {@link ListEditor}
 *
 */
public interface ItemListener <E> {

    /**
     * Called when an item was added.
     * @param item added item
     * @param index item index
     */
    void ItemAdded(E item, int index);

    /**
     * Called when an item was removed.
     * @param item removed item
     * @param index item index
     */
    void ItemRemoved(E item, int index);

    /**
     * Called when an item was moved.
     * @param item moved item
     * @param index new item index
     */
    void ItemMoved(E item, int index);

    /**
     * Called when an item was selected.
     * @param item selected item
     * @param index item index
     */
    void ItemSelected(E item, int index);
    
}

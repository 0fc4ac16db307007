/*
 * Supplies new items and decides which may be moved or removed.
 */
package cz.obderen.gui;

public interface ItemProvider <E> {

    E createNewItem();

    boolean isMovable(E item);

    boolean isRemovable(E item, int index);
}

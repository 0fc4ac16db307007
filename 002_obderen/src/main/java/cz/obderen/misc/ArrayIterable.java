/*
 * Presents the first limit elements of an array, in index order, as an Iterable. The array is held
 * by reference, so changes made to it later show up when iterating. Each call to iterator() makes
 * a new cursor that starts at index 0 and keeps its own position.
 */
package cz.obderen.misc;

import java.util.Iterator;

public class ArrayIterable<E> implements Iterable<E> {

    private int limit;
    private E[] array;

    public ArrayIterable(E[] array) {
        this.array = array;
        this.limit = array.length;
    }

    /**
     * The limit must be between 0 and array.length. For example, a limit of 3 on a five-element
     * array yields only elements 0, 1 and 2.
     */
    public ArrayIterable(E[] array, int limit) {
        this.array = array;
        if (limit > array.length) {
            throw new IllegalArgumentException("Limit is bigger than array.length.");
        } else if (limit < 0) {
            throw new IllegalArgumentException("Limit is smaller than zero.");
        }
        this.limit = limit;
    }

    public Iterator<E> iterator() {
        return new ArrayIterator();
    }

    private class ArrayIterator implements Iterator<E> {

        private int i = 0;

        public boolean hasNext() {
            return i < limit;
        }

        public E next() {
            return array[i++];
        }

        public void remove() {
            throw new UnsupportedOperationException("Remove not supported.");
        }
    }
}

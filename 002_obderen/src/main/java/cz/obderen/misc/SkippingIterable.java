package cz.obderen.misc;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Passes on only the items for which isAllowed returns true.
 */
public abstract class SkippingIterable<E> implements Iterable<E> {

    private Iterable<E> iterable;

    public SkippingIterable(Iterable<E> iterable) {
        this.iterable = iterable;
    }

    protected abstract boolean isAllowed(E value);

    @Override
    public Iterator<E> iterator() {
        return new SkippingIterator();
    }

    private class SkippingIterator implements Iterator<E> {

        /**
         * Null marks "nothing fetched yet". A null base item is therefore never passed on, even
         * when allowed.
         */
        private E next = null;
        private Iterator<E> iterator = iterable.iterator();

        @Override
        public boolean hasNext() {
            // Reads ahead until an allowed item is found or the base is exhausted. next() returns
            // what this look-ahead stored.
            while (next == null && iterator.hasNext()) {
                E nNext = iterator.next();
                if (isAllowed(nNext)) {
                    next = nNext;
                }
            }
            return next != null;
        }

        @Override
        public E next() {
            // Reads ahead itself when hasNext() was not called.
            if (!hasNext()) throw new NoSuchElementException();
            E ret = next;
            next = null;
            return ret;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Remove not supported.");
        }
    }
}

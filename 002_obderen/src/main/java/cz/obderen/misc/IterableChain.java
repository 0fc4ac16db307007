package cz.obderen.misc;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class presents list of Iterable's replacing them by one Iterable or
 * Iterator.
 */
public class IterableChain<E> implements Iterable<E> {

    private LinkedList<Iterable<E>> itList = new LinkedList<Iterable<E>>();

    /**
     * Creates empty iterable chain. Use {@link #add(Iterable)}
     * or {@link #add(Iterator)} method to fill it.
     */
    public IterableChain() {
    }

    /**
     * Adds iterable to chain.
     * @param it iterable
     */
	public void add(
            Iterable<E> it) {
        this.itList.add(it);
    }

    /**
     * Adds iterator to chain.
     * @param it iterator
     */
	public void add(
            Iterator<E> it) {
        // The wrapped iterator is handed out as is, so this member can be traversed only once
        // across all iterations of the chain.
        itList.add(new GenericIterable<E>(it));
    }

    /**
     * Adds array of iterables to chain.
     * @param its array of iterables
     */
	public void addAll(Iterable<E>[] its) {
        itList.addAll(Arrays.asList(its));
    }

    /**
     * Adds list of iterables to chain.
     * @param its iterable of iterables
     */
	public void addAll(Iterable<Iterable<E>> its) {
        for (Iterable<E> it : its) {
            itList.add(it);
        }
    }

    @Override
    public Iterator<E> iterator() {
        return new IteratorChain();
    }

    private static class GenericIterable<E>
            implements Iterable<E> {

        private Iterator<E> iterator;

		public GenericIterable(Iterator<E> iterator) {
            this.iterator = iterator;
        }

        @Override
        public Iterator<E> iterator() {
            return this.iterator;
        }
    }

    /**
     * Call hasNext() before each next(). Until then, current is null or points at an exhausted
     * member.
     */
    private class IteratorChain implements Iterator<E> {

        private Iterator<E> current = null;
        /**
         * This iterator is taken from the LinkedList when the chain iterator is created, so adding
         * to the chain during iteration makes it throw ConcurrentModificationException.
         */
        private Iterator<Iterable<E>> itIt =
                itList.iterator();

        @Override
        public boolean hasNext() {
            if (current != null && current.hasNext()) {
                return true;
            }
            if (!itIt.hasNext()) {
                return false;
            }

            // Moves past empty members. The loop stops at the first member with items or at the
            // last member.
            do {
                current = itIt.next().iterator();
            } while (!current.hasNext() && itIt.hasNext());

            return current.hasNext();
        }

        @Override
        public E next() {
            return current.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Remove not supported");
        }
    }
}

package cz.obderen.misc;

import java.util.Iterator;

/**
 * Provides limit to some iterable.
 */
public final class LimitedIterable<E> implements Iterable<E> {

	private int limit = -1;
	private Iterable<E> iterable;

	/**
	 * Creates the limited iterable.
	 * @param iterable base iterable
	 * @param limit the limit, -1 for no limit
	 */
	public LimitedIterable(Iterable<E> iterable, int limit) {
		this.iterable = iterable;
		this.limit = limit;
	}

	@Override
	public final Iterator<E> iterator() {
		return new LimitedIterator();
	}

	private class LimitedIterator implements Iterator<E> {

		private int i = 0;
		private Iterator<E> iterator = iterable.iterator();

		@Override
		public final boolean hasNext() {
			// The limit is checked first, so once it is reached the base iterator is no longer
			// asked for more. A limit of 0 yields nothing.
			return (limit < 0 || i < limit) && iterator.hasNext();
		}

		@Override
		public final E next() {
			E value = iterator.next();
			i++;
			return value;
		}

		@Override
		public final void remove() {
			// Removal goes to the base iterator, so the same rules apply.
			iterator.remove();
		}

	}
}

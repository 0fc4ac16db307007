package cz.obderen.misc;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Iterable that provides access to the result of method. If you want to run method
 * on every item of iterable and use it as iterable, use implement this abstract class.
 * @param In Type of base values.
 * @param Out Type returned by method applyMethod.
 */
public abstract class MethodIterable<In, Out> implements Iterable<Out> {

	private Iterable<In> values;

	public MethodIterable(Iterable<In> values) {
		this.values = values;
	}

	public MethodIterable(In[] values) {
		// Arrays.asList is a view backed by the array, so later writes to the array show up. Its
		// iterator's remove() throws UnsupportedOperationException.
		this.values = Arrays.asList(values);
	}

	@Override
	public final Iterator<Out> iterator() {
		return new MethodIterator();
	}

	/**
	 * Here implement the method that will be run on every item of base iterable.
	 * @param value item of base iterable
	 * @return result of method
	 */
	protected abstract Out applyMethod(In value);

	private final class MethodIterator implements Iterator<Out> {

		private Iterator<In> iterator = values.iterator();

		@Override
		public final boolean hasNext() {
			return iterator.hasNext();
		}

		@Override
		public final Out next() {
			return applyMethod(iterator.next());
		}

		@Override
		public final void remove() {
			iterator.remove();
		}
	}
}

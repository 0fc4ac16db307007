package cz.obderen.stat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Keeps items in insertion order and in sorted order. rank() writes each item's position in sorted
 * order, starting at 0.
 */
public class RankedList<E extends Comparable> implements Iterable<RankedList.Value<E>> {

    private int index = 0;
    private ArrayList<Value<E>> values;
    private TreeSet<Value<E>> sortedValues;

    public RankedList() {
        values = new ArrayList<Value<E>>();
        sortedValues = new TreeSet<Value<E>>();
    }

    /**
     * size only sets the initial capacity. Zero is accepted.
     */
    public RankedList(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("size must be bigger than 0");
        }
        values = new ArrayList<Value<E>>(size);
        sortedValues = new TreeSet<Value<E>>();
    }

    @Override
    public Iterator<Value<E>> iterator() {
        // Insertion order. Ranks are 0 until rank() has run.
        return values.iterator();
    }

    public void add(E value) {
        Value<E> rv = new Value<E>(value);
        values.add(rv);
        sortedValues.add(rv);
    }

    /**
     * Call this after the last add. Items added later keep rank 0 until it runs again.
     */
    public void rank() {
        int i = 0;
        for (Value<E> value : sortedValues) {
            value.rank = i++;
        }
    }

    /**
     * Ordered by the wrapped value only. The rank does not take part in compareTo.
     */
    public static class Value<E extends Comparable> implements Comparable<Value<E>> {

        private E value;
        private int rank;

        private Value(E value) {
            this.value = value;
        }

        private Value(E value, int rank) {
            this.value = value;
            this.rank = rank;
        }

        public E getValue() {
            return value;
        }

        public int getRank() {
            return rank;
        }

        @Override
        public int compareTo(Value<E> t) {
            return value.compareTo(t.value);
        }
    }
}

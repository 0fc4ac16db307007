/*
 * Stores comparable items in insertion order and assigns each a rank taken from a sorted copy.
 * Ranks are written only by rank(); before that call, and for items added after it, getRank
 * returns 0. Iteration yields the Value wrappers in insertion order, so each rank lines up with
 * the order in which items were added.
 */
package cz.obderen.stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Keeps items in insertion order. rank() writes each item's position in sorted order, starting at
 * 0; tied items share the average of their positions.
 */
public class RankedList<E extends Comparable> implements Iterable<RankedList.Value<E>> {

    private int index = 0;
    private ArrayList<Value<E>> values;

    public RankedList() {
        values = new ArrayList<Value<E>>();
    }

    public RankedList(int size) {
        // A size of zero is accepted; only negative sizes are rejected.
        if (size < 0) {
            throw new IllegalArgumentException("size must be bigger than 0");
        }
        values = new ArrayList<Value<E>>(size);
    }

    @Override
    public Iterator<Value<E>> iterator() {
        return values.iterator();
    }

    public void add(E value) {
        Value<E> rv = new Value<E>(value);
        values.add(rv);
    }

    public void rank() {
        // Sorting a copy leaves the list in insertion order, while the Value objects shared by
        // both lists receive the ranks.
        ArrayList<Value<E>> sortedValues = new ArrayList<Value<E>>(values);
        Collections.sort(sortedValues);
        // Example: {5, 5, 1} gets ranks 1.5, 1.5 and 0.
        int i = 0;
        while (i < sortedValues.size()) {
            int j = i;
            // Extends j to cover the run of items that compareTo treats as equal to the item at i.
            while (j + 1 < sortedValues.size() && sortedValues.get(j + 1).compareTo(sortedValues.get(i)) == 0) {
                j++;
            }
            for (int k = i; k <= j; k++) {
                // Every item in the run gets the average of the zero-based positions i through j.
                sortedValues.get(k).rank = (i + j) / 2.0;
            }
            i = j + 1;
        }
    }

    /**
     * Pairs an item with its rank. Ordering delegates to the item's compareTo, so a null item
     * fails while sorting.
     */
    public static class Value<E extends Comparable> implements Comparable<Value<E>> {

        private E value;
        private double rank;

        private Value(E value) {
            this.value = value;
        }

        private Value(E value, double rank) {
            this.value = value;
            this.rank = rank;
        }

        public E getValue() {
            return value;
        }

        public double getRank() {
            return rank;
        }

        @Override
        public int compareTo(Value<E> t) {
            return value.compareTo(t.value);
        }
    }
}

/*
 * Supplies the golden ratio and Fibonacci-style sequences, either filled into an array where each
 * entry is the sum of the two before it, or produced one at a time by a nested iterator that keeps
 * only the last two values.
 */
package cz.obderen.sacredgeom;

import java.util.Iterator;

public final class SacredMath {

    public static final double PHI = (1 + Math.sqrt(5)) / 2;

    public static long[] fibonacci(int length) {
        return fibonacci(length, 1, true);
    }

    public static long[] fibonacci(int length, int start) {
        return fibonacci(length, start, true);
    }

    public static long[] fibonacci(int length, boolean beginZero) {
        return fibonacci(length, 1, beginZero);
    }

    /**
     * The first two entries seed the sums: start 2 with beginZero gives 0, 2, 2, 4, 6, while start
     * 1 without it gives 1, 1, 2, 3.
     */
    public static long[] fibonacci(int length, int start, boolean beginZero) {
        long[] fib = new long[length];
        fib[0] = beginZero ? 0 : start;
        fib[1] = start;

        for (int i = 2; i < fib.length; i++) {
            fib[i] = fib[i - 1] + fib[i - 2];
        }
        return fib;
    }

    /**
     * Starting from value 1 and prevVal 0, next returns 1, 2, 3, 5 and so on; iterator() returns
     * this same object, so one instance can be walked only once.
     */
    private static class FibonacciIterator implements Iterable<Long>,
        Iterator<Long> {

        private int i = 0, length;
        private long value = 1, prevVal = 0;

        public FibonacciIterator(int length) {
            this.length = length;
        }

        @Override
        public Iterator<Long> iterator() {
            return this;
        }

        @Override
        public boolean hasNext() {
            return i < length;
        }

        @Override
        public Long next() {
            i++;
            long nVal = value + prevVal;
            prevVal = value;
            value = nVal;
            return value;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Remove not supported.");
        }
    }
}

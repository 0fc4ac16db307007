package cz.obderen.stat;

/**
 * Counts rises between consecutive values and compares them with the (n-1)/2 expected from a
 * random order.
 */
public class DifferenceRandomnessTest implements SequenceProcessor {

    private int count;
    private int dCount;
    private double prev = Double.NaN;

    @Override
    public void feed(double value) {
        // The first value only sets prev. A NaN value resets prev, so the next step is not
        // compared.
        if (!Double.isNaN(prev) && value - prev > 0) {
            dCount++;
        }
        prev = value;
        count++;
    }

    /**
     * Returns current value of randomness test.
     * @return current value of randomness test
     */
    @Override
    public double getValue() {
        // Example: 1, 2, 3 gives |2 - 1| / sqrt(4/12), which is about 1.73.
        return Math.abs(dCount - (count - 1) / 2.0) / Math.sqrt((count + 1) / 12.0);
    }
}

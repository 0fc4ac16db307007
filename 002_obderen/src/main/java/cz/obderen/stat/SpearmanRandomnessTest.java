/*
 * Tests a sequence for trend by correlating each value with its position. feed pairs the value
 * with a running index, and getValue scales the absolute Spearman coefficient by sqrt(n - 1).
 */
package cz.obderen.stat;

public class SpearmanRandomnessTest implements SequenceProcessor {

    private int index = 0;
    private SpearmanCorrelation corr;

    public SpearmanRandomnessTest() {
        corr = new SpearmanCorrelation();
    }

    public SpearmanRandomnessTest(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("size must be bigger than zero");
        }
        corr = new SpearmanCorrelation(size);
    }

    @Override
    public void feed(double value) {
        corr.feed(value, index++);
    }

    @Override
    public double getValue() {
        // index equals the number of values fed. A strictly increasing sequence has a correlation
        // of 1, which gives sqrt(n - 1).
        return Math.sqrt(index - 1) * Math.abs(corr.getValue());
    }
}

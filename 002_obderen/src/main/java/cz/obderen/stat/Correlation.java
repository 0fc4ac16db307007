package cz.obderen.stat;

import java.util.Iterator;

/**
 * Pearson correlation of two sequences fed pair by pair. The two Moment objects and the Covariance
 * are shared, not copied, so feeding this object changes them.
 */
public class Correlation implements DoubleSequenceProcessor {

    private Moment variance1;
    private Moment variance2;
    private Covariance cov;

    public Correlation() {
        this(new Moment(2), new Moment(2), new Covariance());
    }

    public Correlation(Moment variance1, Moment variance2, Covariance cov) {
        this.cov = cov;
        this.variance1 = variance1;
        this.variance2 = variance2;
    }

    public Moment getVariance1() {
        return variance1;
    }

    public Moment getVariance2() {
        return variance2;
    }

    public void setVariance1(Moment variance1) {
        this.variance1 = variance1;
    }

    public void setVariance2(Moment variance2) {
        this.variance2 = variance2;
    }

    public Covariance getCovariance() {
        return cov;
    }

    public void setCovariance(Covariance cov) {
        this.cov = cov;
    }

    /**
     * Returns current value of correlation.
     * @return current value of correlation
     */
    @Override
    public final double getValue() {
        // The moments divide by the count and the covariance by count - 1, so the covariance is
        // brought to the count too.
        double n = cov.getCount();
        return getValue(variance1.getCentralValue(),
                variance2.getCentralValue(), cov.getValue() * (n - 1) / n);
    }

    /**
     * Example: a covariance of 4 with variances 1 and 16 gives 4 / sqrt(16) = 1.
     */
    public static double getValue(double variance1, double variance2, double cov) {
        return cov / Math.sqrt(variance1 * variance2);
    }

    /**
     * Pairs are read until either sequence ends, so the extra items of the longer one are ignored.
     */
    public static Correlation getCorrelation(Iterable<Double> values1,
            Iterable<Double> values2) {
        Correlation corr = new Correlation();
        Iterator<Double> it1 = values1.iterator();
        Iterator<Double> it2 = values2.iterator();

        while (it1.hasNext() && it2.hasNext()) {
            corr.feed(it1.next(), it2.next());
        }
        return corr;
    }

    public static Correlation getCorrelation(double[] values1, double[] values2) {
        Correlation corr = new Correlation();
        // Only the first min indexes are paired.
        int min = Math.min(values1.length, values2.length);
        for (int i = 0; i < min; i++) {
            corr.feed(values1[i], values2[i]);
        }
        return corr;
    }

    /**
     * Adds another pair of values to the sequences.
     * @param value1 new value in the first sequence
     * @param value2 new value in the second sequence
     */
    @Override
    public final void feed(double value1, double value2) {
        // All three accumulators are fed every pair, so their counts stay equal.
        variance1.feed(value1);
        variance2.feed(value2);
        cov.feed(value1, value2);
    }
}

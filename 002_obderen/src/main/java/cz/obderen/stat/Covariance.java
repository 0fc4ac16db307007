/*
 * Accumulates running sums of two paired sequences and of their products, and computes the sample
 * covariance from them when asked. feed adds one pair, and getValue subtracts count times the two
 * means from the sum of products, then divides by count - 1. Each mean is the average of the fed
 * values unless a fixed mean has been set. The static factories feed two sequences pairwise and
 * stop at the end of the shorter one.
 */
package cz.obderen.stat;

import java.util.Iterator;

public class Covariance implements DoubleSequenceProcessor {

    private int count = 0;
    private double sum = 0;
    private double sum1 = 0;
    private double sum2 = 0;
    /**
     * NaN marks that no fixed mean was set; getMean1 and getMean2 then fall back to sum / count.
     */
    private double mean1 = Double.NaN;
    private double mean2 = Double.NaN;

    public final double getSum1() {
        return sum1;
    }

    public final double getSum2() {
        return sum2;
    }

    public final double getCount() {
        return count;
    }

    public final double getMean1() {
        return Double.isNaN(mean1) ? sum1 / count : mean1;
    }

    public final double getMean2() {
        return Double.isNaN(mean2) ? sum2 / count : mean2;
    }

    public final void setMean1(double mean1) {
        this.mean1 = mean1;
    }

    public final void setMean2(double mean2) {
        this.mean2 = mean2;
    }

    /**
     * Returns current covariance.
     * @return current covariance.
     */
    @Override
    public final double getValue() {
        // Example: the pairs (1,2) and (3,6) give sum 20 and means 2 and 4, so the result is (20 -
        // 2*2*4) / 1 = 4. With a count of 1 the divisor is zero, and with a count of 0 the
        // computed means are NaN.
        return (sum - count * getMean1() * getMean2()) / (count - 1);
    }

    public static Covariance getCovariance(Iterable<Double> values1,
            Iterable<Double> values2, double mean1, double mean2) {
        Covariance cov = getCovariance(values1, values2);
        // The fixed means are stored after feeding, so they replace the averages in getValue and
        // in the mean getters.
        cov.mean1 = mean1;
        cov.mean2 = mean2;
        return cov;
    }

    public static Covariance getCovariance(double[] values1,
            double[] values2, double mean1, double mean2) {
        Covariance cov = getCovariance(values1, values2);
        cov.mean1 = mean1;
        cov.mean2 = mean2;
        return cov;
    }

    public static Covariance getCovariance(Iterable<Double> values1,
            Iterable<Double> values2) {
        Covariance cov = new Covariance();
        Iterator<Double> it1 = values1.iterator();
        Iterator<Double> it2 = values2.iterator();

        // Any extra items in the longer sequence are ignored.
        while (it1.hasNext() && it2.hasNext()) {
            cov.feed(it1.next(), it2.next());
        }
        return cov;
    }

    public static Covariance getCovariance(double[] values1, double[] values2) {
        Covariance cov = new Covariance();
        int min = Math.min(values1.length, values2.length);
        for (int i = 0; i < min; i++) {
            cov.feed(values1[i], values2[i]);
        }
        return cov;
    }

    /**
     * Adds value to the both sequences.
     * @param value1 new value to the first sequence
     * @param value2 new value to the second sequence
     */
    @Override
    public final void feed(double value1, double value2) {
        sum1 += value1;
        sum2 += value2;
        sum += value1 * value2;
        count++;
    }
}

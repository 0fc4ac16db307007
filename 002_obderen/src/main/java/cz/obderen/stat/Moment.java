package cz.obderen.stat;

/**
 * This class simplifies computing of moment on sequence of values.
 */
public final class Moment implements SequenceProcessor {

    private int count;
    private int degree;
    private double sum;
    /**
     * Sums of the powers 0..degree of the fed values; the last one gives the moment, and all of
     * them the central moment.
     */
    private double[] powSums;

    public Moment(int degree) {
        this.degree = degree;
        powSums = new double[degree + 1];
        sum = 0;
        count = 0;
    }

    /**
     * Mean of feeded values.
     * @return mean
     */
    public final double getMean() {
        // With no values fed, this is 0/0, which is NaN.
        return sum / count;
    }

    public final int getDegree() {
        return degree;
    }

    /**
     * The power sum depends on the degree, so the accumulated data is discarded.
     */
    public final void setDegree(int degree) {
        this.degree = degree;
        reset();
    }

    public final void reset() {
        this.count = 0;
        this.sum = 0;
        this.powSums = new double[degree + 1];
    }

    public final int getCount() {
        return count;
    }

    /**
     * Returns the moment of current sequence.
     * @return current moment on sequence.
     */
    @Override
    public final double getValue() {
        return powSums[degree] / count;
    }

    /**
     * Returns the central moment of current sequence.
     * @return current central moment on sequence
     */
    public final double getCentralValue() {
        // E[(x - mean)^k] = sum over j of C(k, j) E[x^j] (-mean)^(k - j). Degree 2 with values 1
        // and 3: 5 - 2*2*2 + 4 = 1; degree 3 with values 1, 2 and 3 gives 0.
        double mean = sum / count;
        double value = 0;
        double binomial = 1;
        for (int j = 0; j <= degree; j++) {
            value += binomial * powSums[j] / count * Math.pow(-mean, degree - j);
            binomial = binomial * (degree - j) / (j + 1);
        }
        return value;
    }

    public static Moment getMoment(double[] values, int degree) {
        Moment m = new Moment(degree);
        for (double value : values) {
            m.feed(value);
        }
        return m;
    }

    public static Moment getMoment(Iterable<Double> values, int degree) {
        Moment m = new Moment(degree);
        for (double value : values) {
            m.feed(value);
        }
        return m;
    }

	@Override
    public final void feed(double value) {
        double power = 1;
        for (int j = 0; j <= degree; j++) {
            powSums[j] += power;
            power *= value;
        }
        sum += value;
        count++;
    }
}

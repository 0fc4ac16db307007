/*
 * Computes plain kurtosis: the fourth central moment divided by the square of the second central
 * moment. Each fed value goes to both Moment accumulators. The setters can swap in other
 * accumulators, after which getValue reads whatever those hold, without resetting them.
 */
package cz.obderen.stat;

public class Kurtosis implements SequenceProcessor {

    private Moment m4;
    private Moment m2;

    public Kurtosis(Moment cm4, Moment cm2) {
        m4 = cm4;
        m2 = cm2;
    }

    public Kurtosis() {
        this(new Moment(4), new Moment(2));
    }

    public final Moment getM4() {
        return m4;
    }

    public final void setM4(Moment m4) {
        this.m4 = m4;
    }

    public final Moment getM2() {
        return m2;
    }

    public final void setM2(Moment m2) {
        this.m2 = m2;
    }
    
    public static Kurtosis getKurtosis(Iterable<Double> values) {
        return getKurtosis(values, Statistics.getMean(values));
    }

    public static Kurtosis getKurtosis(double[] values) {
        return getKurtosis(values, Statistics.getMean(values));
    }

    public static Kurtosis getKurtosis(Iterable<Double> values, double mean) {
        Kurtosis k = new Kurtosis();
        for (Double value : values) {
            k.feed(value);
        }
        return k;
    }

    public static Kurtosis getKurtosis(double[] values, double mean) {
        Kurtosis k = new Kurtosis();
        for (Double value : values) {
            k.feed(value);
        }
        return k;
    }

    public final double getValue() {
        double m2v = m2.getCentralValue();
        // A sample whose values are all equal makes m2v zero, up to rounding, so the quotient is
        // undefined. Normally distributed data gives values near 3.
        return m4.getCentralValue() / (m2v * m2v);
    }

    public final void feed(double value) {
        m4.feed(value);
        m2.feed(value);
    }
}

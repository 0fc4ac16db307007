/*
 * Computes skewness: the third central moment divided by the second central moment raised to the
 * power 3/2. Each fed value goes to both Moment accumulators, which the setters can replace.
 */
package cz.obderen.stat;

public class Skewness implements SequenceProcessor {

    private Moment m3;
    private Moment m2;
    private static final double THREE_OVER_TWO = 3.0 / 2;

    public Skewness(Moment cm3, Moment cm2) {
        m3 = cm3;
        m2 = cm2;
    }

    public Skewness() {
        this(new Moment(3), new Moment(2));
    }

    public final Moment getM3() {
        return m3;
    }

    public final void setM3(Moment m3) {
        this.m3 = m3;
    }

    public final Moment getM2() {
        return m2;
    }

    public final void setM2(Moment m2) {
        this.m2 = m2;
    }
    
    public static Skewness getSkewness(Iterable<Double> values) {
        Skewness s = new Skewness();
        for (Double value : values) {
            s.feed(value);
        }
        return s;
    }

    public static Skewness getSkewness(double[] values) {
        Skewness s = new Skewness();
        for (Double value : values) {
            s.feed(value);
        }
        return s;
    }

    public final double getValue() {
        // The sign follows the third moment, so a long right tail gives a positive value. For the
        // values 1, 1 and 4, the mean is 2, m3 = (-1 - 1 + 8) / 3 = 2 and m2 = (1 + 1 + 4) / 3 =
        // 2, giving 2 / 2^1.5 ≈ 0.71.
        return m3.getCentralValue() /
                Math.pow(m2.getCentralValue(), THREE_OVER_TWO);
    }

    public final void feed(double value) {
        m3.feed(value);
        m2.feed(value);
    }
}

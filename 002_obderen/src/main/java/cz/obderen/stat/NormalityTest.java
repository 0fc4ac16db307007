package cz.obderen.stat;

/**
 * Statistics of normality tests based on skewness and kurtosis.
 */
public class NormalityTest {

    public static double skewnessBased(double skewness, int count) {
        double n = count;
        double a3 = skewness;
        // Example, n = 10: the skewness is divided by sqrt(48/143), which is about 0.579.
        return a3 / Math.sqrt(6 * (n - 2) / ((n + 1) * (n + 3)));
    }

    public static double kurtosisBased(double kurtosis, int count) {
        double n = count;
        double a4 = kurtosis;
        // Expected value and variance of the kurtosis for a sample of n.
        double eA4 = 3 - 6 / (n + 1);
        double varA4 = 24 * n * (n - 2) * (n - 3) /
                ((n + 1) * (n + 1) * (n + 3) * (n + 5));
        return (a4 - eA4) / Math.sqrt(varA4);
    }

    /**
     * count is a double here, unlike the other methods.
     */
    public static double skewnessAndKurtosisBased(double skewness, double kurtosis,
            double count) {
        double n = count;
        double a3 = skewness;
        double a4 = kurtosis;
        // The kurtosis is plain, as in kurtosisBased, so its excess over 3 is squared.
        return n * (a3 * a3 / 6.0 + (a4 - 3) * (a4 - 3) / 24.0);
    }

    public static double dAgostino(double skewness, int count) {
        return dAgostinoFast(skewnessBased(skewness, count), count);
    }

    /**
     * D'Agostino test statistic from an already computed skewness based value.
     * @param skewnessBased value returned by skewnessBased
     * @param count number of values
     * @return test statistic
     */
    public static double dAgostinoFast(double skewnessBased, int count) {
        double u3 = skewnessBased;
        double n = count;
        double b = 3 * (n * n + 27 * n - 70) * (n + 1) * (n + 3) /
                ((n - 2) * (n + 7) * (n + 5) * (n + 9));
        // w is W, the root of W^2 = sqrt(2(b - 1)) - 1. The logarithms need w above 1. Otherwise
        // they give NaN or an infinity.
        double w = Math.sqrt(Math.sqrt(2 * (b - 1)) - 1);
        double s = 1 / Math.sqrt(Math.log(w));
        double a = Math.sqrt(2 / (w * w - 1));
        // Inverse hyperbolic sine of u3/a, scaled by s.
        return s * Math.log(u3 / a + Math.sqrt(Math.pow(u3 / a, 2) + 1));
    }
}

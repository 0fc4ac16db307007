/*
 * Checks the statistics classes on data small enough to work out by hand: central moments,
 * skewness and kurtosis, Pearson and Spearman correlation, tied ranks, and the Wilcoxon pair, turn
 * point and normality statistics.
 */
package cz.obderen.stat;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Small data, expected values worked out by hand. */
public class StatisticsTest {

    /**
     * Tolerance for floating-point rounding in the hand-worked values.
     */
    static final double EPS = 1e-9;

    @Test
    public void momentsSkewnessAndKurtosis() {
        // {0, 0, 3}: mean 1, deviations -1, -1, 2
        assertEquals(2.0, Moment.getMoment(new double[] {0, 0, 3}, 2).getCentralValue(), EPS);
        // Central moments divide by n, not n - 1: (-1 - 1 + 8) / 3 = 2 for the third, and (1 + 1 +
        // 16) / 3 = 6 for the fourth.
        assertEquals(2.0, Moment.getMoment(new double[] {0, 0, 3}, 3).getCentralValue(), EPS);
        assertEquals(6.0, Moment.getMoment(new double[] {0, 0, 3}, 4).getCentralValue(), EPS);
        // Symmetric data gives zero skewness.
        assertEquals(0.0, Skewness.getSkewness(new double[] {1, 2, 3}).getValue(), EPS);
        // m4 = 2.5625, m2 = 1.25
        assertEquals(1.64, Kurtosis.getKurtosis(new double[] {1, 2, 3, 4}).getValue(), EPS);
        List<Double> values = Arrays.asList(0.0, 0.0, 3.0);
        // Skewness is m3 / m2^1.5 = 2 / 2^1.5.
        assertEquals(2 / Math.pow(2, 1.5), Statistics.getSkewness(values), EPS);
        // Kurtosis is m4 / m2^2 = 6 / 4.
        assertEquals(6.0 / 4, Statistics.getKurtosis(values), EPS);
    }

    @Test
    public void correlationOfProportionalValuesIsOne() {
        List<Double> x = Arrays.asList(1.0, 2.0, 3.0);
        assertEquals(1.0, Correlation.getCorrelation(x, Arrays.asList(2.0, 4.0, 6.0)).getValue(), EPS);
        assertEquals(1.0, Statistics.getCorrelationCoefficient(x, Arrays.asList(2.0, 4.0, 6.0)), EPS);
        // Reversed order gives -1.
        assertEquals(-1.0, Correlation.getCorrelation(new double[] {1, 2, 3}, new double[] {3, 2, 1}).getValue(), EPS);
    }

    @Test
    public void tiesShareTheAverageRank() {
        RankedList<Double> list = new RankedList<Double>();
        for (double v : new double[] {5, 5, 1}) {
            list.add(v);
        }
        list.rank();
        List<Double> ranks = new ArrayList<Double>();
        for (RankedList.Value<Double> v : list) {
            ranks.add(v.getRank());
        }
        // The sorted values 1, 5, 5 take ranks 0, 1, 2 counted from zero; the two 5s share the
        // average of 1 and 2, and the ranks come back in the order the values were added.
        assertEquals(Arrays.asList(1.5, 1.5, 0.0), ranks);
        SpearmanCorrelation spearman = new SpearmanCorrelation();
        double[][] pairs = {{5, 1}, {5, 1}, {1, 3}, {2, 4}};
        for (double[] p : pairs) {
            spearman.feed(p[0], p[1]);
        }
        // ranks 2.5 2.5 0 1 against 0.5 0.5 2 3: 1 - 6 * 16 / 60
        assertEquals(-0.6, spearman.getValue(), EPS);
    }

    @Test
    public void wilcoxonRanksAbsoluteDifferencesFromOne() {
        WilcoxonPairTest test = new WilcoxonPairTest();
        test.feed(10, 0);
        test.feed(0, 1);
        test.feed(0, 2);
        // The absolute differences 10, 1, 2 are ranked from one as 3, 1, 2, so the lone large
        // difference and the two small ones each sum to 3.
        assertEquals(3.0, test.getNegativeRankSum(), EPS);
        assertEquals(3.0, test.getPositiveRankSum(), EPS);
    }

    @Test
    public void turnPointsUseTheirOwnVariance() {
        TurnPointRandomnessTest test = new TurnPointRandomnessTest();
        for (double v : new double[] {1, 3, 2, 4}) {
            test.feed(v);
        }
        // 2 turns, expected 4/3, variance (64 - 29) / 90
        assertEquals(Math.abs(2 - 4.0 / 3) / Math.sqrt(35.0 / 90), test.getValue(), EPS);
    }

    @Test
    public void normalityStatistics() {
        assertEquals(0.0, NormalityTest.skewnessAndKurtosisBased(0, 3, 100), EPS);
        // Jarque–Bera form: n (S^2 / 6 + (K - 3)^2 / 24), with S = 0.5 and K - 3 = 1.
        assertEquals(100 * (0.25 / 6 + 1.0 / 24), NormalityTest.skewnessAndKurtosisBased(0.5, 4, 100), EPS);
        // n = 20: b = 3.5778, W^2 = 1.2706, delta = 1 / sqrt(ln W) = 2.8899, alpha = 2.7187
        assertEquals(2.8899000098774255 * Math.log(1 / 2.7187123521393946
                + Math.sqrt(Math.pow(1 / 2.7187123521393946, 2) + 1)), NormalityTest.dAgostinoFast(1.0, 20), 1e-9);
    }
}

/*
 * Computes Spearman's rank correlation. It stores every fed pair, ranks each sequence when
 * getValue is called, and applies 1 - 6 * (sum of squared rank differences) / (n(n² - 1)).
 */
package cz.obderen.stat;

import java.util.Iterator;

public class SpearmanCorrelation implements DoubleSequenceProcessor {

    private RankedList<Double> list1;
    private RankedList<Double> list2;

    public SpearmanCorrelation() {
        list1 = new RankedList<Double>();
        list2 = new RankedList<Double>();
    }

    public SpearmanCorrelation(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("size must be bigger than 0");
        }
        list1 = new RankedList<Double>(size);
        list2 = new RankedList<Double>(size);
    }

    @Override
    public void feed(double value1, double value2) {
        list1.add(value1);
        list2.add(value2);
    }

    @Override
    public double getValue() {
        // Ranking is redone on every call, so pairs fed after an earlier getValue are included.
        list1.rank();
        list2.rank();
        Iterator<RankedList.Value<Double>> it1 = list1.iterator();
        Iterator<RankedList.Value<Double>> it2 = list2.iterator();

        int count = 0;
		double sum = 0.0;
        while (it1.hasNext() && it2.hasNext()) {
            double v = it1.next().getRank() - it2.next().getRank();
            sum += v * v;
            count++;
        }
        // Example: the pairs (1,10), (2,30) and (3,20) have rank differences 0, 1 and 1, giving 1
        // - 6*2 / (3*8) = 0.5. With a count of 0 or 1 the denominator is zero.
        return 1 - 6 * sum / (count * (count * count - 1));
    }
}

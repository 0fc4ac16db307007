package cz.obderen.stat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Wilcoxon paired test.
 */
public class WilcoxonPairTest implements DoubleSequenceProcessor {

	private double positive;
	private double negative;

	private boolean processed = false;

	/**
	 * The absolute differences, ranked, and whether each difference is positive.
	 */
	private RankedList<Double> list;
	private ArrayList<Boolean> positives = new ArrayList<Boolean>();

	public WilcoxonPairTest() {
		list = new RankedList<Double>();
	}

	public WilcoxonPairTest(int size) {
		if (size < 0) {
			throw new IllegalArgumentException("size must be bigger than 0");
		}
		list = new RankedList<Double>(size);
	}

	@Override
	public void feed(double value1, double value2) {
		// The difference is value2 - value1, so a positive difference means the second value is
		// larger.
		list.add(Math.abs(value2 - value1));
		positives.add(value2 - value1 > 0);
		// Any new pair invalidates the cached rank sums. The getters re-rank lazily on the next
		// read.
		processed = false;
	}

	private void process() {
		list.rank();
		positive = 0;
		negative = 0;
		Iterator<Boolean> isPositive = positives.iterator();
		// Ranks count from 1. A zero difference adds its rank to the negative sum.
		for (RankedList.Value<Double> value : list) {
			if (isPositive.next()) {
				positive += value.getRank() + 1;
			} else {
				negative += value.getRank() + 1;
			}
		}
		processed = true;
	}

	@Override
	public double getValue() {
		return getPositiveRankSum();
	}

	public double getPositiveRankSum() {
		if (!processed) {
			process();
		}
		return positive;
	}

	public double getNegativeRankSum() {
		if (!processed) {
			process();
		}
		return negative;
	}
}

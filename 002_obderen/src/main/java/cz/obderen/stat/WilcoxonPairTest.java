package cz.obderen.stat;

/**
 * Wilcoxon paired test.
 */
public class WilcoxonPairTest implements DoubleSequenceProcessor {

	private int positive;
	private int negative;

	private boolean processed = false;

	private RankedList<Double> list;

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
		// Stores value2 - value1, so a positive difference means the second value is larger.
		list.add(value2 - value1);
		// Any new pair invalidates the cached rank sums. The getters re-rank lazily on the next
		// read.
		processed = false;
	}

	private void process() {
		list.rank();
		positive = 0;
		negative = 0;
		for (RankedList.Value<Double> value : list) {
			// A zero difference adds its rank to the negative sum.
			if (value.getValue() > 0) {
				positive += value.getRank();
			} else {
				negative += value.getRank();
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

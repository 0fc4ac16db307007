/*
 * Counts turning points, places where the direction between successive fed values changes, and
 * scores that count against its expectation for a random sequence.
 */
package cz.obderen.stat;

public class TurnPointRandomnessTest implements SequenceProcessor {

	private int count;
	private int tCount;
	private double prevDir = Double.NaN;
	private double prevValue = Double.NaN;

	private double dir(double value1, double value2) {
		return value1 == value2 ? 0 : value1 > value2 ? 1 : -1;
	}

	@Override
	public void feed(double value) {
		if (Double.isNaN(prevValue)) {
			prevValue = value;
		} else {
			double dir = dir(prevValue, value);
			// The first step only records a direction; a move to or from equal neighbours
			// (direction 0) also counts as a turn.
			if ((!(Double.isNaN(prevDir))) && prevDir != dir) {
				tCount++;
			}

			prevValue = value;
			prevDir = dir;
		}
		count++;
	}

	@Override
	public double getValue() {
		// The turn count has mean 2(n - 2)/3 and variance (16n - 29)/90. Example: n = 5 and 2 turns
		// give |2 - 2| / sqrt(51/90) = 0.
		return Math.abs(tCount - (2.0 * (count - 2) / 3)) / Math.sqrt((16.0 * count - 29) / 90.0);
	}
}

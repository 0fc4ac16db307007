/*
 * Static helpers for descriptive statistics over double arrays or Iterable<Double>: mean,
 * variance, standard deviation, skewness, kurtosis, covariance and correlation. Overloads without
 * a mean compute it with getMean and pass it to the overload that takes one. Variance, skewness,
 * kurtosis and correlation hand the work to Moment, Skewness, Kurtosis, Correlation and
 * Covariance, while getMean and both getCovariance methods sum directly. Methods on paired
 * sequences walk two iterators together and stop at the shorter one.
 */
package cz.obderen.stat;

import java.util.Iterator;

public class Statistics {

	private static final double THREE_OVER_TWO = 3.0 / 2.0;

	public static double getVariance(double[] values) {
		return getVariance(values, getMean(values));
	}

	public static double getVariance(double[] values, double mean) {
		return Moment.getMoment(values, 2).getCentralValue();
	}

	public static double getVariance(Iterable<Double> values) {
		return getVariance(values, getMean(values));
	}

	public static double getVariance(Iterable<Double> values, double mean) {
		return Moment.getMoment(values, 2).getCentralValue();
	}

	public static double getStandardDeviation(double[] values) {
		return getStandardDeviation(values, getMean(values));
	}

	public static double getStandardDeviation(Iterable<Double> values) {
		return getStandardDeviation(values, getMean(values));
	}

	public static double getStandardDeviation(double[] values, double mean) {
		return Math.sqrt(getVariance(values, mean));
	}

	public static double getStandardDeviation(Iterable<Double> values, double mean) {
		return Math.sqrt(getVariance(values, mean));
	}

	public static double getSkewness(Iterable<Double> values) {
		return getSkewness(values, getMean(values));
	}

	public static double getKurtosis(Iterable<Double> values) {
		return getKurtosis(values, getMean(values));
	}

	/**
	 * Empty input yields 0.0 / 0, which is NaN rather than an exception.
	 */
	public static double getMean(double[] values) {
		int count = 0;
		double sum = 0;

		for (double value : values) {
			sum += value;
			count++;
		}

		return sum / count;
	}

	/**
	 * Each Double is unboxed, so a null element throws NullPointerException; empty input gives
	 * NaN.
	 */
	public static double getMean(Iterable<Double> values) {
		int count = 0;
		double sum = 0;

		for (double value : values) {
			sum += value;
			count++;
		}

		return sum / count;
	}

	public static double getCorrelationCoefficient(Iterable<Double> values1, Iterable<Double> values2) {
		return getCorrelationCoefficient(values1, values2, getMean(values1), getMean(values2));
	}

	/**
	 * The covariance is divided by the square root of the product of the two second central
	 * moments, as Correlation does.
	 */
	public static double getCorrelationCoefficient(Iterable<Double> values1, Iterable<Double> values2, double mean1, double mean2) {
		Moment m1 = Moment.getMoment(values1, 2);
		Moment m2 = Moment.getMoment(values2, 2);

		return new Correlation(m1, m2, Covariance.getCovariance(values1, values2, mean1, mean2)).getValue();

	}

	/**
	 * Computes the sample covariance as (Σxy - n·mean1·mean2) / (n - 1), which holds only when the
	 * supplied means are those of the same n pairs. Pairs stop at the shorter sequence, and a
	 * single pair divides by zero.
	 */
	public static double getCovariance(Iterable<Double> values1, Iterable<Double> values2, double mean1, double mean2) {
		int count = 0;
		double sum = 0;

		Iterator<Double> it1 = values1.iterator();
		Iterator<Double> it2 = values2.iterator();

		while (it1.hasNext() && it2.hasNext()) {
			sum += it1.next() * it2.next();
			count++;
		}
		return (sum - count * mean1 * mean2) / (count - 1);
	}

	public static double getCovariance(Iterable<Double> values1, Iterable<Double> values2) {
		int count = 0;
		double sum = 0;

		double sum1 = 0.0;
		double sum2 = 0.0;

		Iterator<Double> it1 = values1.iterator();
		Iterator<Double> it2 = values2.iterator();

		while (it1.hasNext() && it2.hasNext()) {
			double value1 = it1.next();
			double value2 = it2.next();

			sum1 += value1;
			sum2 += value2;

			sum += value1 * value2;
			count++;
		}

		// The means come from the same pass that sums the products. Example: {1, 2, 3} with {2, 4,
		// 6} gives Σxy = 28, n = 3 and means 2 and 4, so (28 - 24) / 2 = 2.
		return (sum - count * (sum1 / count) * (sum2 / count)) / (count - 1);
	}

	public static double getSkewness(Iterable<Double> values, double mean) {
		return Skewness.getSkewness(values).getValue();
	}

	public static double getKurtosis(Iterable<Double> values, double mean) {
		return Kurtosis.getKurtosis(values, mean).getValue();
	}
}

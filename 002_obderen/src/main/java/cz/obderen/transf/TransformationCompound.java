/*
 * Blends several transformations into one by averaging their results with per-entry weights. Each
 * entry gets a fresh copy of the input in a shared scratch object, so calls on one instance must
 * not overlap.
 */
package cz.obderen.transf;

import cz.obderen.math.Complex;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;

public class TransformationCompound implements Transformation {

	private Complex complex = new Complex();
	private Point2D point = new Point2D.Double();
	private ArrayList<Transf> transfs = new ArrayList<>();

	public Transformation get(int index) {
		return transfs.get(index).transformation;
	}

	public void add(Transformation t, double factor) {
		transfs.add(new Transf(t, factor));
	}

	public void remove(int index) {
		transfs.remove(index);
	}

	@Override
	public Point2D transform(Point2D in, Point2D out) {
		double x = 0.0;
		double y = 0.0;
		double sum = 0.0;

		for (Transf t : transfs) {
			// Reset from in on every pass, since the previous entry left its result here.
			point.setLocation(in);
			t.transformation.transform(point, point);
			x += point.getX() * t.factor;
			y += point.getY() * t.factor;
			sum += t.factor;
		}

		// Example: results (0, 0) with weight 1 and (4, 2) with weight 3 give (12/4, 6/4) = (3,
		// 1.5). No entries, or weights summing to 0, divide by zero.
		out.setLocation(x / sum, y / sum);
		return out;
	}

	@Override
	public Complex transform(Complex in, Complex out) {
		double x = 0.0;
		double y = 0.0;
		double sum = 0.0;

		for (Transf t : transfs) {
			complex.set(in);
			t.transformation.transform(complex, complex);
			x += complex.re * t.factor;
			y += complex.im * t.factor;
			sum += t.factor;
		}

		out.set(x / sum, y / sum);
		return out;
	}

    @Override
    public Object duplicate() throws Exception {
        TransformationCompound tc = new TransformationCompound();

        for (Transf tr : transfs) {
            // Duplicates each entry's transformation and keeps its weight.
            tc.add((Transformation) tr.transformation.duplicate(), tr.factor);
        }

        return tc;
    }

	/**
	 * Pairs one transformation with its weight.
	 */
	private static class Transf implements Serializable {

		public double factor;
		public Transformation transformation;

		public Transf(Transformation t, double factor) {
			this.transformation = t;
			this.factor = factor;
		}
	}
}

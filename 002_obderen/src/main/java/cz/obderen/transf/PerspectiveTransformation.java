package cz.obderen.transf;

import cz.obderen.geom.Polygon;
import cz.obderen.geom.Quadrangle;
import cz.obderen.math.Complex;
import cz.obderen.math.Interpolation;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Bilinear mapping. The input's position within the source rectangle becomes fractions hf and vf,
 * which blend the four target corners. Example: the source centre maps to the average of the four
 * target corners.
 */
public class PerspectiveTransformation implements Transformation {

	/**
	 * Corner order is origin, +width, opposite corner, +height. The target corners must follow the
	 * same order.
	 */
	private Point2D[] fromCorners = new Point2D[4];
	private Point2D[] toCorners = new Point2D[4];

	/**
	 * Corner order matches the Rectangle2D constructor: (0,0), (1,0), (1,1), (0,1).
	 */
	private static Polygon unitRectangle = createUnitRectangle();

	private PerspectiveTransformation() {
	}

	public PerspectiveTransformation(Rectangle2D r, Quadrangle q) {
		fromCorners[0] = new Point2D.Double(r.getX(), r.getY());
		fromCorners[1] = new Point2D.Double(r.getX() + r.getWidth(), r.getY());
		fromCorners[2] = new Point2D.Double(r.getX() + r.getWidth(), r.getY() + r.getHeight());
		fromCorners[3] = new Point2D.Double(r.getX(), r.getY() + r.getHeight());

		for (int i = 0; i < 4; i++) {
			toCorners[i] = q.getVertex(i);
		}
	}

	public PerspectiveTransformation(Polygon q1, Polygon q2) {
		for (int i = 0; i < 4; i++) {
			fromCorners[i] = q1.getVertex(i);
			toCorners[i] = q2.getVertex(i);
		}
	}

	public static Transformation create(Quadrangle q1, Quadrangle q2) {
		return create((Polygon) q1, q2);
	}

	/**
	 * Chains p1 to the unit square and then the unit square to p2. The second stage's source is
	 * axis-aligned.
	 */
	public static Transformation create(Polygon p1, Polygon p2) {
		PerspectiveTransformation tr1 = new PerspectiveTransformation(p1, unitRectangle);
		PerspectiveTransformation tr2 = new PerspectiveTransformation(unitRectangle, p2);

		TransformationSequence seq = new TransformationSequence();
		seq.add(tr1);
		seq.add(tr2);
		return seq;
	}

	@Override
	public Point2D transform(Point2D in, Point2D out) {
		// Only source corners 0, 1 and 3 are read, so the source is treated as an axis-aligned
		// rectangle. hf and vf are the input's positions along edges 0→1 and 0→3, expressed on
		// 0..1.
		double hf = Interpolation.linear(fromCorners[0].getX(), fromCorners[1].getX(), 0, 1, in.getX());
		double vf = Interpolation.linear(fromCorners[0].getY(), fromCorners[3].getY(), 0, 1, in.getY());

		// First blend along the top edge (0→1) and the bottom edge (3→2), then between those two
		// results by vf.
		double hx1 = toCorners[0].getX() * (1 - hf) + toCorners[1].getX() * hf;
		double hy1 = toCorners[0].getY() * (1 - hf) + toCorners[1].getY() * hf;
		double hx2 = toCorners[3].getX() * (1 - hf) + toCorners[2].getX() * hf;
		double hy2 = toCorners[3].getY() * (1 - hf) + toCorners[2].getY() * hf;

		double x = hx1 * (1 - vf) + hx2 * vf;
		double y = hy1 * (1 - vf) + hy2 * vf;

		out.setLocation(x, y);
		return out;
	}

	@Override
	public Complex transform(Complex in, Complex out) {
		double hf = Interpolation.linear(fromCorners[0].getX(), fromCorners[1].getX(), 0, 1, in.re);
		double vf = Interpolation.linear(fromCorners[0].getY(), fromCorners[3].getY(), 0, 1, in.im);

		double hx1 = toCorners[0].getX() * (1 - hf) + toCorners[1].getX() * hf;
		double hy1 = toCorners[0].getY() * (1 - hf) + toCorners[1].getY() * hf;
		double hx2 = toCorners[3].getX() * (1 - hf) + toCorners[2].getX() * hf;
		double hy2 = toCorners[3].getY() * (1 - hf) + toCorners[2].getY() * hf;

		double x = hx1 * (1 - vf) + hx2 * vf;
		double y = hy1 * (1 - vf) + hy2 * vf;

		out.set(x, y);
		return out;
	}

	private static Polygon createUnitRectangle() {
		Polygon p = new Polygon();

		p.addVertex(0.0, 0.0);
		p.addVertex(1.0, 0.0);
		p.addVertex(1.0, 1.0);
		p.addVertex(0.0, 1.0);

		return p;
	}

	@Override
	public Object duplicate() throws Exception {
		PerspectiveTransformation pt = new PerspectiveTransformation();
		pt.fromCorners = fromCorners;
		pt.toCorners = toCorners;
		return pt;
	}
}

package cz.obderen.transf;

import cz.obderen.geom.Polygon;
import cz.obderen.geom.Quadrangle;
import cz.obderen.math.Complex;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Bilinear mapping. The input's position within the source quadrangle becomes fractions hf and vf,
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
	 * Chains p1 to the unit square and then the unit square to p2.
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
		// hf and vf are the input's positions along edges 0→1 and 0→3, expressed on 0..1.
		double[] f = getFractions(in.getX(), in.getY());
		double hf = f[0];
		double vf = f[1];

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
		double[] f = getFractions(in.re, in.im);
		double hf = f[0];
		double vf = f[1];

		double hx1 = toCorners[0].getX() * (1 - hf) + toCorners[1].getX() * hf;
		double hy1 = toCorners[0].getY() * (1 - hf) + toCorners[1].getY() * hf;
		double hx2 = toCorners[3].getX() * (1 - hf) + toCorners[2].getX() * hf;
		double hy2 = toCorners[3].getY() * (1 - hf) + toCorners[2].getY() * hf;

		double x = hx1 * (1 - vf) + hx2 * vf;
		double y = hy1 * (1 - vf) + hy2 * vf;

		out.set(x, y);
		return out;
	}

	/**
	 * Inverts the bilinear blend of the source corners: (x, y) - c0 = hf e + vf f + hf vf g with
	 * edges e = c1 - c0, f = c3 - c0 and g = c0 - c1 + c2 - c3, a quadratic in vf. For a rectangle
	 * g is 0 and this is plain linear interpolation. Of two roots, the one nearer the quadrangle
	 * is taken.
	 */
	private double[] getFractions(double x, double y) {
		Point2D c0 = fromCorners[0];
		double ex = fromCorners[1].getX() - c0.getX(), ey = fromCorners[1].getY() - c0.getY();
		double fx = fromCorners[3].getX() - c0.getX(), fy = fromCorners[3].getY() - c0.getY();
		double gx = -ex + fromCorners[2].getX() - fromCorners[3].getX();
		double gy = -ey + fromCorners[2].getY() - fromCorners[3].getY();
		double hx = x - c0.getX(), hy = y - c0.getY();
		// vf² (f × g) + vf (f × e - h × g) - h × e = 0, with a × b = ax by - ay bx
		double k2 = fx * gy - fy * gx;
		double k1 = fx * ey - fy * ex - (hx * gy - hy * gx);
		double k0 = -(hx * ey - hy * ex);
		double q = -0.5 * (k1 + Math.copySign(Math.sqrt(k1 * k1 - 4 * k2 * k0), k1));
		double v1 = k0 / q, v2 = q / k2;
		double vf = Math.abs(v2 - 0.5) < Math.abs(v1 - 0.5) ? v2 : v1;
		double dx = ex + vf * gx, dy = ey + vf * gy;
		double hf = Math.abs(dx) > Math.abs(dy) ? (hx - vf * fx) / dx : (hy - vf * fy) / dy;
		return new double[] {hf, vf};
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

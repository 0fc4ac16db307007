/*
 * Builds a {p, q} tiling of the Poincaré disc by reflecting a central regular polygon outward
 * through its edges. The tiles are computed on demand by update or iterator and cached until setP
 * or setQ changes a value. iterate takes tiles breadth first from a queue, drops those whose
 * inner-circle centre matches one already added, and queues only reflections lying farther from
 * the origin and inside the unit disc. maxLevel caps how many distinct tiles are added.
 */
package cz.obderen.hyperbolic;

import cz.obderen.geom.Arc;
import cz.obderen.geom.Circle;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

public class HyperbolicTiling implements Iterable<HyperbolicPolygon> {
	private int p;
	private int q;
	private int maxLevel;

	/**
	 * Empty means not yet built; the clear calls rely on this to force a rebuild.
	 */
	private HashSet<HyperbolicPolygon> polygons = new HashSet<HyperbolicPolygon>();

	public HyperbolicTiling(int p, int q, int maxLevel) {
		this.p = p;
		this.q = q;
		this.maxLevel = maxLevel;

		update();
	}

	public int getP() {
		return p;
	}

	public int getQ() {
		return q;
	}

	/**
	 * A filled set is reused as is, so a rebuild happens only after a clear.
	 */
	public final void update() {
		if (polygons.isEmpty())
			iterate();
	}

	@Override
	public Iterator<HyperbolicPolygon> iterator() {
		update();

		return polygons.iterator();
	}

	public void setP(int p) {
		if (this.p != p) {
			this.p = p;
			polygons.clear();
		}
	}

	public void setQ(int q) {
		if (this.q != q) {
			this.q = q;
			polygons.clear();
		}
	}

	private void iterate() {
		int i = 0;
		LinkedList<HyperbolicPolygon> stack = new LinkedList<HyperbolicPolygon>();
		stack.add(createInitialPolygon());
		// Inner circle centres of the tiles added, ordered by x and then y.
		TreeSet<Point2D> centres = new TreeSet<Point2D>(
				Comparator.comparingDouble(Point2D::getX).thenComparingDouble(Point2D::getY));

		// Taking from the front and adding at the back works as a queue, so tiles fill outward
		// ring by ring until maxLevel tiles are added.
		while (!stack.isEmpty() && i < maxLevel) {
			HyperbolicPolygon polygon = stack.pollFirst();
			// A tile is recognised by the centre of its inner circle, to rounding, whatever arc it
			// starts with and whichever path reached it.
			Point2D centre = polygon.getInnerCircle().getCenter();
			if (!isKnown(centres, centre)) {
				centres.add(centre);
				polygons.add(polygon);

				double dist = centre.distance(0, 0);

				for (HyperbolicPolygon pol : polygon.getReflections(false)) {
					double nDist = pol.getInnerCircle().getCenter().distance(0, 0);

					// Keeping only reflections that move away from the origin stops the walk from
					// turning back inward.
					if ((nDist > dist) && (nDist < 1))
						stack.add(pol);
				}
				i++;
			}
		}
	}

	private static boolean isKnown(TreeSet<Point2D> centres, Point2D centre) {
		double eps = 1e-9;
		// The comparator sorts by x first, so this range holds every point with x within eps, and
		// the y bounds of -2 and 2 lie beyond the disc.
		for (Point2D known : centres.subSet(new Point2D.Double(centre.getX() - eps, -2), true,
				new Point2D.Double(centre.getX() + eps, 2), true)) {
			if (known.distance(centre) < eps)
				return true;
		}
		return false;
	}

	private HyperbolicPolygon createInitialPolygon() {
		double angle = Math.PI * 2 / p;
		double s = Math.sin(angle / 2);
		double c = Math.cos(Math.PI / q);

		// The square roots are real only when c exceeds s; then d squared minus r squared is 1, so
		// the edge circle meets the unit circle at right angles. For p 4 and q 5, d is about 2.058
		// and r about 1.799.
		double d = 1 / Math.sqrt(1 - s * s / (c * c));
		double r = 1 / Math.sqrt((c * c) / (s * s) - 1);

		Point2D o = new Point2D.Double(d, 0);
		Point2D zero = new Point2D.Double(0, 0);
		// A point well outside the disc, so the segment from the origin crosses the edge circle
		// along the bisector of the first vertex.
		Point2D point = new Point2D.Double(10 * Math.cos(angle / 2), 10 * Math.sin(angle / 2));

		Point2D[] ints = new Circle(o, r)
				.getIntersections(new Line2D.Double(zero, point));

		// The crossing nearer the origin is the polygon vertex.
		Point2D b = ints[0].distance(zero) < ints[1].distance(zero) ? ints[0] : ints[1];
		// The edge circle's point nearest the origin lies on the x axis; for p 4 and q 5 this is
		// about 0.259.
		double midDist = d - r;
		double bDist = Math.hypot(b.getX(), b.getY());

		HyperbolicPolygon pol = new HyperbolicPolygon();
		double halfAngle = angle / 2, ang = 0;
		for (int i = 0; i < p; i++) {
			double startAngle = ang - halfAngle;
			double endAngle = ang + halfAngle;

			// Each edge spans one central angle, with its vertices at plus and minus half of it
			// and its middle on the bisector.
			Point2D start = new Point2D.Double(bDist * Math.cos(startAngle), bDist * Math.sin(startAngle));
			Point2D end = new Point2D.Double(bDist * Math.cos(endAngle), bDist * Math.sin(endAngle));
			Point2D middle = new Point2D.Double(midDist * Math.cos(ang), midDist * Math.sin(ang));

			pol.addArc(new Arc(start, middle, end));

			ang += angle;
		}

		return pol;
	}
}

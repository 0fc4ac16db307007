/*
 * Models a polygon of the hyperbolic plane as a list of three-point arcs and derives drawable
 * shapes and mirror images from it. Adding an arc clears every cached shape, the inner circle and
 * the saved reflections, and the getters rebuild them lazily. getReflection maps each arc through
 * the circle of one chosen arc, or across its line when that arc is straight, and reuses the
 * chosen arc object itself. The reflection records which arc made it, so getReflections on it
 * skips that arc and never maps straight back onto its parent.
 */
package cz.obderen.hyperbolic;

import cz.obderen.geom.Arc;
import cz.obderen.geom.Circle;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Represents a polygon in the hyperbolic plane. The polygon is defined by an oriented
 * cycle of arcs.
 */
public class HyperbolicPolygon implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null for a polygon built directly; compared by identity in getReflections.
	 */
	private Arc reflectedBy = null;
	private final LinkedList<Arc> arcs = new LinkedList<Arc>();
	/**
	 * Created on the first saved reflection and keyed by the reflecting arc.
	 */
	private HashMap<Arc, HyperbolicPolygon> reflections = null;
	private Path2D straightPolygon;
	private Path2D nonconvexPolygon;
	private Path2D curvedPolygon;
	private Circle innerCircle;

	public void addArc(Arc arc) {
		arcs.add(arc);
		invalidateShapes();
	}

	public Iterable<Arc> getArcs() {
		return arcs;
	}

	public int getArcCount() {
		return arcs.size();
	}

	/**
	 * The circle through the middle points of the first three arcs, cached until the next addArc.
	 */
	public Circle getInnerCircle() {
		if (innerCircle != null)
			return innerCircle;

		int i = 0;
		Point2D[] points = new Point2D[3];
		for (Arc arc : arcs) {
			points[i] = arc.getMiddle();

			if (i == 2)
				break;
			i++;
		}

		// Needs at least three arcs; with fewer the array keeps null entries.
		innerCircle = new Circle(points[0], points[1], points[2]);

		return innerCircle;
	}

	@Override
	public String toString() {
		String ret = "Polygon: {\n";
		for (Arc arc : arcs) {
			ret += "\t" + arc + "\n";
		}
		return ret + "}";
	}

	@Override
	public int hashCode() {
		// A sum does not depend on arc order, while equals compares the lists in order.
		int hc = 0;
		for (Arc arc : arcs)
			hc += arc.hashCode();

		return hc;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		final HyperbolicPolygon other = (HyperbolicPolygon) obj;
		if (this.arcs != other.arcs && (this.arcs == null || !this.arcs.equals(other.arcs)))
			return false;

		return true;
	}

	public double minDistance(Point2D p) {
		// -1 marks that no distance has been taken yet.
		double dist = -1;
		double xSum = 0;
		double ySum = 0;
		for (Arc a : arcs) {
			Point2D start = a.getStart();
			Point2D middle = a.getMiddle();

			xSum += start.getX() + middle.getX();
			ySum += start.getY() + middle.getY();

			double nDist = Math.min(p.distance(start), p.distance(middle));

			if (dist == -1 || nDist < dist)
				dist = nDist;
		}

		// Start and middle of each arc both go into the sums, so the centre is divided by twice
		// the arc count.
		Point2D center = new Point2D.Double(xSum * 0.5 / arcs.size(),
				ySum * 0.5 / arcs.size());

		return Math.min(dist, p.distance(center));
	}

	public double avgCenterDistance(Point2D p) {
		double dist = 0;
		double xSum = 0;
		double ySum = 0;
		for (Arc a : arcs) {
			Point2D start = a.getStart();
			Point2D middle = a.getMiddle();

			xSum += start.getX() + middle.getX();
			ySum += start.getY() + middle.getY();

			dist += p.distance(start) + p.distance(middle);
		}

		Point2D center = new Point2D.Double(xSum * 0.5 / arcs.size(),
				ySum * 0.5 / arcs.size());

		dist += p.distance(center);

		// The count is two points per arc plus the centre, so four arcs give a divisor of 9.
		return dist / (arcs.size() * 2 + 1);
	}

	public double avgDistance(Point2D p) {
		double sum = 0;

		for (Arc a : arcs)
			sum += p.distance(a.getStart()) + p.distance(a.getMiddle());

		return sum / (arcs.size() * 2);
	}

	// Shape creation and caching

	public Path2D getStraightPolygon() {
		if (straightPolygon != null)
			return straightPolygon;

		// Each chord is appended with connect true, so all of them join into one path from vertex
		// to vertex.
		straightPolygon = new Path2D.Double(Path2D.WIND_NON_ZERO, arcs.size());
		for (Arc a : arcs)
			straightPolygon.append(new Line2D.Double(a.getStart(), a.getEnd()), true);

		return straightPolygon;
	}

	public Path2D getNonconvexPolygon() {
		if (nonconvexPolygon != null)
			return nonconvexPolygon;

		// Going through each middle point gives twice as many segments as arcs.
		nonconvexPolygon = new Path2D.Double(Path2D.WIND_NON_ZERO, arcs.size() * 2);
		for (Arc a : arcs) {
			nonconvexPolygon.append(new Line2D.Double(a.getStart(), a.getMiddle()), true);
			nonconvexPolygon.append(new Line2D.Double(a.getMiddle(), a.getEnd()), true);
		}

		return nonconvexPolygon;
	}

	public Path2D getCurvedPolygon() {
		if (curvedPolygon != null)
			return curvedPolygon;

		// Uses the arcs' own curved shapes, joined end to end.
		curvedPolygon = new Path2D.Double(Path2D.WIND_NON_ZERO, arcs.size());
		for (Arc a : arcs)
			curvedPolygon.append(a.getShape(), true);

		return curvedPolygon;
	}

	public HyperbolicPolygon getReflection(Arc arc, boolean save) {
		// A saved reflection is returned as is, even when the save flag of this call is false.
		if (reflections != null && reflections.containsKey(arc))
			return reflections.get(arc);

		HyperbolicPolygon polygon = new HyperbolicPolygon();
		// Lets the new polygon skip this arc when its own reflections are built.
		polygon.reflectedBy = arc;

		Circle refCircle = arc.getCircle();
		// An edge on a diameter of the disc is straight: its circle is too large to invert in
		// with any precision, so the reflection is the mirror image across its line.
		boolean straight = isStraight(arc);

		for (Arc a : arcs) {
			if (a != arc) {
				Point2D start = straight ? mirror(a.getStart(), arc) : reflect(a.getStart(), refCircle);
				Point2D end = straight ? mirror(a.getEnd(), arc) : reflect(a.getEnd(), refCircle);
				Point2D middle = straight ? mirror(a.getMiddle(), arc) : reflect(a.getMiddle(), refCircle);

				polygon.addArc(new Arc(start, middle, end));
			} else {
				// The mirror arc maps onto itself, so the same object is shared; getReflections
				// relies on this identity.
				polygon.addArc(arc);
			}
		}

		if (save)
			addReflection(arc, polygon);

		return polygon;
	}

	public HyperbolicPolygon[] getReflections(boolean save) {
		// One fewer slot when a reflecting arc exists, as it is skipped below.
		int size = reflectedBy == null ? arcs.size() : arcs.size() - 1;
		HyperbolicPolygon[] ret = new HyperbolicPolygon[size];

		int i = 0;
		for (Arc reflector : arcs)
			if (reflector != reflectedBy)
				ret[i++] = getReflection(reflector, save);

		return ret;
	}

	/**
	 * Every derived value depends on the arcs, so all of them go stale together.
	 */
	private void invalidateShapes() {
		straightPolygon = null;
		nonconvexPolygon = null;
		curvedPolygon = null;
		reflections = null;
		innerCircle = null;
	}

	private void addReflection(Arc arc, HyperbolicPolygon reflection) {
		if (reflections == null)
			reflections = new HashMap<Arc, HyperbolicPolygon>(arcs.size());

		reflections.put(arc, reflection);
	}

	/**
	 * Whether the arc's three points are collinear, to rounding.
	 */
	private static boolean isStraight(Arc arc) {
		Point2D s = arc.getStart();
		Point2D m = arc.getMiddle();
		Point2D e = arc.getEnd();
		double cross = (m.getX() - s.getX()) * (e.getY() - s.getY()) - (m.getY() - s.getY()) * (e.getX() - s.getX());
		// The cross product is compared with the product of the two side lengths, which bounds the
		// sine of the angle at the start below 1e-9.
		return Math.abs(cross) < 1e-9 * s.distance(e) * s.distance(m);
	}

	/**
	 * Mirror image of p across the line through the arc's start and end.
	 */
	private static Point2D mirror(Point2D p, Arc arc) {
		Point2D a = arc.getStart();
		double dx = arc.getEnd().getX() - a.getX();
		double dy = arc.getEnd().getY() - a.getY();
		// Projects p onto the line, then doubles the foot minus p; with start (0, 0), end (1, 0)
		// and p (0.5, 0.3), t is 0.5, the foot (0.5, 0) and the image (0.5, -0.3).
		double t = ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / (dx * dx + dy * dy);
		return new Point2D.Double(2 * (a.getX() + t * dx) - p.getX(), 2 * (a.getY() + t * dy) - p.getY());
	}

	private static Point2D reflect(Point2D p, Circle c) {
		double r = c.getRadius();
		Point2D center = c.getCenter();

		double l = p.distance(center);

		// Inversion keeps the ray from the centre and sets the new distance to r squared over l;
		// with r 2 and l 1 the point moves to distance 4, a ratio of 4.
		double nl = r * r / l;
		double ratio = nl / l;

		double vx = p.getX() - center.getX();
		double vy = p.getY() - center.getY();

		return new Point2D.Double(
				center.getX() + vx * ratio,
				center.getY() + vy * ratio);
	}
}

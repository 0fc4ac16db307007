/*
 * Holds an arc as three points: start, a point along the way, and end. getCircle fits a circle
 * through them on each call, so changes made with the setters take effect at once. getShape turns
 * that circle into an open Arc2D, and the position of the middle point decides which way the arc
 * sweeps.
 */
package cz.obderen.geom;

import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * Represents the arc: endpoint1, endpoint2 and whatever point between them.
 */
public class Arc implements Serializable {

	private Point2D start;
	private Point2D end;
	private Point2D middle;

	private static final double TOLERANCE = 0.1d;

	public Arc(Point2D start, Point2D middle, Point2D end) {
		super();
		this.start = start;
		this.end = end;
		this.middle = middle;
	}

	public Point2D getStart() {
		return start;
	}

	public void setStart(Point2D start) {
		this.start = start;
	}

	public Point2D getEnd() {
		return end;
	}

	public void setEnd(Point2D end) {
		this.end = end;
	}

	public Point2D getMiddle() {
		return middle;
	}

	public void setMiddle(Point2D middle) {
		this.middle = middle;
	}

	public Circle getCircle() {
		return new Circle(start, middle, end);
	}

	public Point2D[] getPoints() {
		return new Point2D[]{start, middle, end};
	}

	@Override
	public String toString() {
		return "Arc: start = " + start + ", middle = " + middle + ", end = "
				+ end;
	}

	@Override
	public int hashCode() {
		// The weights 1, 10 and 100 tie each point's hash to its role, which matches equals
		// comparing start, middle and end separately.
		return this.start.hashCode() + this.middle.hashCode() * 10 + this.end.hashCode() * 100;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Arc other = (Arc) obj;
		// A point matches when both references are the same or Point2D.equals holds, so the same
		// arc with start and end swapped is not equal.
		if (this.start != other.start && (this.start == null || !this.start.equals(other.start))) {
			return false;
		}
		if (this.end != other.end && (this.end == null || !this.end.equals(other.end))) {
			return false;
		}
		if (this.middle != other.middle && (this.middle == null || !this.middle.equals(other.middle))) {
			return false;
		}
		return true;
	}

	public Arc2D getShape() {
		Circle c = this.getCircle();
		double r = c.getRadius();
		Point2D center = c.getCenter();

		// Arc2D takes degrees around the centre, counter-clockwise on the screen, where y points
		// down. The arc runs from start through middle to end, so it turns clockwise (a negative
		// extent) when middle is not on the counter-clockwise way.
		double startAngle = angle(center, start);
		double angleExtent = (angle(center, end) - startAngle + 360) % 360;
		// Example: start at 0 degrees and end at 90 give an extent of 90; a middle at 45 keeps it,
		// while a middle at 180 is past 90 and gives -270.
		if ((angle(center, middle) - startAngle + 360) % 360 > angleExtent) {
			angleExtent -= 360;
		}
		return new Arc2D.Double(center.getX() - r, center.getY() - r, r * 2, r * 2, startAngle, angleExtent, Arc2D.OPEN);
	}

	private static double angle(Point2D center, Point2D p) {
		// atan2 yields -180 to 180 degrees, so a difference of two angles lies in -360 to 360,
		// which +360 and % 360 bring into 0 to 360.
		return Math.toDegrees(Math.atan2(center.getY() - p.getY(), p.getX() - center.getX()));
	}

	private static int hashPoint(double tolerance, Point2D point) {
		int x = (int) Math.round(point.getX() / tolerance);
		int y = (int) Math.round(point.getY() / tolerance);
		return x + x * 100000 * y;
	}
}

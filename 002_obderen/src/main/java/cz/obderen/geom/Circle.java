/*
 * Models a circle as a centre and a radius, either given directly or fitted through three points
 * on it. The bounds, the Ellipse2D shape and the points where a line crosses the circle are all
 * computed from the current centre and radius, so the setters affect them at once.
 */
package cz.obderen.geom;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * Represents the circle: specified with center and radius.
 */
public class Circle implements Serializable {

	private static final long serialVersionUID = 1L;

	private Point2D center;
	private double radius;

	/**
	 * Create circle object.
	 *
	 * @param center - The center of circle
	 * @param radius - The radius of circle
	 */
	public Circle(Point2D center, double radius) {
		super();
		this.set(center, radius);
	}

	/**
	 * Creates the circle specified by 3 points the circle goes through.
	 *
	 * @param p1
	 * @param p2
	 * @param p3
	 */
	public Circle(Point2D p1, Point2D p2, Point2D p3) {
		super();
		this.set(p1, p2, p3);
	}

	public Point2D getCenter() {
		return center;
	}

	public void setCenter(Point2D center) {
		this.center = center;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getMinX() {
		return center.getX() - radius;
	}

	public double getMaxX() {
		return center.getX() + radius;
	}

	public double getMinY() {
		return center.getY() - radius;
	}

	public double getMaxY() {
		return center.getY() + radius;
	}

	@Override
	public String toString() {
		return "Circle: x = " + center.getX() + ", y = " + center.getY() + ", r = " + radius;
	}

	public Ellipse2D getShape() {
		return new Ellipse2D.Double(getMinX(), getMinY(), radius * 2, radius * 2);
	}

	public final void set(Point2D center, double radius) {
		this.center = center;
		this.radius = radius;
	}

	/**
	 * The centre is where the perpendicular bisectors of p1p2 and p2p3 meet: each n vector is its
	 * chord turned by a right angle, laid off from the chord's midpoint. For p1 (0,0), p2 (2,0)
	 * and p3 (2,2), the bisectors are x = 1 and y = 1, so the centre is (1,1) and the radius is
	 * sqrt 2.
	 */
	public final void set(Point2D p1, Point2D p2, Point2D p3) {
		double n1x = p2.getY() - p1.getY();
		double n1y = p1.getX() - p2.getX();
		double n2x = p3.getY() - p2.getY();
		double n2y = p2.getX() - p3.getX();

		Point2D l1p1 = new Point2D.Double((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
		Point2D l2p1 = new Point2D.Double((p2.getX() + p3.getX()) / 2, (p2.getY() + p3.getY()) / 2);

		Point2D l1p2 = new Point2D.Double(l1p1.getX() + n1x, l1p1.getY() + n1y);
		Point2D l2p2 = new Point2D.Double(l2p1.getX() + n2x, l2p1.getY() + n2y);

		this.center = Util2D.getLineIntersection(
				new Line2D.Double(l1p1, l1p2),
				new Line2D.Double(l2p1, l2p2)
				);

		this.radius = center.distance(p1);
	}

	/**
	 * Returns all points (or one in case of exact tangent) where the line crosses the circle.
	 *
	 * @param line
	 * @return
	 */
	public Point2D[] getIntersections(Line2D line) {
		// Shifts the line so the centre becomes the origin and treats the line as unbounded
		// through its two end points. disc is the discriminant: below zero gives no point, zero
		// gives one and above zero gives two.
		double cx = this.center.getX();
		double cy = this.center.getY();
		double x1 = line.getX1() - cx;
		double x2 = line.getX2() - cx;
		double y1 = line.getY1() - cy;
		double y2 = line.getY2() - cy;
		double dx = x2 - x1;
		double dy = y2 - y1;
		double dr = Math.hypot(dx, dy);
		double det = x1 * y2 - x2 * y1;
		double disc = radius * radius * dr * dr - det * det;
		Point2D[] arr = null;
		if (disc < 0) {
			return new Point2D[0];
		} else if (disc == 0) {
			arr = new Point2D[1];
		} else {
			arr = new Point2D[2];
		}
		double drSqr = dr * dr;
		double discSqrt = Math.sqrt(disc);
		double xPart = Util2D.sgnMod(dy) * dx * discSqrt;
		double yPart = Math.abs(dy) * discSqrt;
		// Example: the unit circle at the origin and the line (0,-2) to (0,2) give dx 0, dy 4, det
		// 0 and disc 16, so xPart is 0, yPart is 16 and the points are (0,1) and (0,-1).
		arr[0] = new Point2D.Double(
				(det * dy + xPart) / drSqr + cx,
				(-det * dx + yPart) / drSqr + cy);
		if (disc > 0) {
			arr[1] = new Point2D.Double(
					(det * dy - xPart) / drSqr + cx,
					(-det * dx - yPart) / drSqr + cy);
		}
		return arr;
	}
}

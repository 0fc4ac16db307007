/*
 * Keeps the three defining points next to the inherited centre and radius. recalc refits the
 * circle to them after they are moved in place.
 */
package cz.obderen.geom;

import java.awt.geom.Point2D;

public class Circle3P extends Circle {

	private static final long serialVersionUID = 1L;

	private Point2D p1;
	private Point2D p2;
	private Point2D p3;

	public Circle3P(Point2D p1, Point2D p2, Point2D p3) {
		super(p1, p2, p3);
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	public Circle3P(Point2D center, double radius) {
		super(center, radius);
		double cx = center.getX();
		double cy = center.getY();

		// From a centre and a radius it places the points at 0, 30 and 60 degrees on the circle,
		// so recalc gives back the same circle.
		double angp = Math.PI / 6;
		p1 = new Point2D.Double(cx + radius, cy);
		p2 = new Point2D.Double(cx + radius * Math.cos(angp), cy + radius * Math.sin(angp));
		p3 = new Point2D.Double(cx + radius * Math.cos(angp * 2), cy + radius * Math.sin(angp * 2));
	}

	public void recalc() {
		this.set(p1, p2, p3);
	}

	public Point2D getP1() {
		return p1;
	}

	public Point2D getP2() {
		return p2;
	}

	public Point2D getP3() {
		return p3;
	}

	public Point2D[] getPoints() {
		return new Point2D[]{p1, p2, p3};
	}
}

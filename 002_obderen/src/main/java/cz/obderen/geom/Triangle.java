/*
 * A polygon with the three vertices a, b and c at indexes 0 to 2, whose closing edge runs from c
 * back to a. The setters replace a vertex in place, and the valid count stays at three.
 */
package cz.obderen.geom;

import java.awt.geom.Point2D;

public class Triangle extends Polygon {

	private static final long serialVersionUID = 1L;

	public Triangle(Point2D a, Point2D b, Point2D c) {
		super();
		super.addVertex(a);
		super.addVertex(b);
		super.addVertex(c);
	}

	public Point2D getA() {
		return vertices.get(0);
	}

	public void setA(Point2D a) {
		vertices.set(0, a);
	}

	public Point2D getB() {
		return vertices.get(1);
	}

	public void setB(Point2D b) {
		vertices.set(1, b);
	}

	public Point2D getC() {
		return vertices.get(2);
	}

	public void setC(Point2D c) {
		vertices.set(2, c);
	}
}

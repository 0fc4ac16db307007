/*
 * A polygon with the four vertices a, b, c and d at indexes 0 to 3, so its edges run a-b-c-d-a.
 * The setters replace a vertex in place and leave the vertex counts as they are.
 */
package cz.obderen.geom;

import java.awt.geom.Point2D;

public class Quadrangle extends Polygon {

	private static final long serialVersionUID = 1L;

	public Quadrangle(Point2D a, Point2D b, Point2D c, Point2D d) {
		super();
		super.addVertex(a);
		super.addVertex(b);
		super.addVertex(c);
		super.addVertex(d);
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

	public Point2D getD() {
		return vertices.get(3);
	}

	public void setD(Point2D d) {
		vertices.set(3, d);
	}
}

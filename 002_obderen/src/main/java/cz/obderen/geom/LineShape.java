package cz.obderen.geom;

import cz.obderen.transf.Transformation;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A shape made of line segments, with the bounds of their end points.
 */
public abstract class LineShape implements Iterable<Line2D>, Serializable {

	private static final long serialVersionUID = 1L;
	protected double minX, minY, maxX, maxY;
	protected List<Line2D> lines = new ArrayList<Line2D>();

	public LineShape() {
		super();
	}

	public LineShape(LineShape shape) {
		this();
		set(shape);
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	@Override
	public Iterator<Line2D> iterator() {
		return lines.iterator();
	}

	/**
	 * Makes this shape a copy of the other one; the lines are copied, not shared.
	 */
	public void set(LineShape shape) {
		lines.clear();
		for (Line2D line : shape.lines) {
			lines.add(new Line2D.Double(line.getP1(), line.getP2()));
		}
		minX = shape.minX;
		minY = shape.minY;
		maxX = shape.maxX;
		maxY = shape.maxY;
	}

	/**
	 * Maps every end point in place and recomputes the bounds from the lines.
	 */
	public void transform(Transformation t) {
		for (Line2D line : lines) {
			Point2D p1 = line.getP1();
			Point2D p2 = line.getP2();
			line.setLine(t.transform(p1, p1), t.transform(p2, p2));
		}
		updateBounds();
	}

	/**
	 * Sets the bounds to those of the lines' end points.
	 */
	protected void updateBounds() {
		minX = minY = Double.POSITIVE_INFINITY;
		maxX = maxY = Double.NEGATIVE_INFINITY;
		for (Line2D line : lines) {
			minX = Math.min(minX, Math.min(line.getX1(), line.getX2()));
			minY = Math.min(minY, Math.min(line.getY1(), line.getY2()));
			maxX = Math.max(maxX, Math.max(line.getX1(), line.getX2()));
			maxY = Math.max(maxY, Math.max(line.getY1(), line.getY2()));
		}
	}
}

package cz.obderen.geom;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class PolarGrid extends LineShape {

	private static final long serialVersionUID = 1L;
	protected int rSize;// radius size
	protected int aSize;// angle size
	protected double radius;
	protected Point2D center;

	public PolarGrid(Point2D center, double radius, int rSize, int aSize) {
		super();
		this.rSize = rSize;
		this.aSize = aSize;
		this.radius = radius;
		this.center = center;
		this.create();
	}

	/**
	 * The center is copied into a new point, so changing it in one grid leaves the other
	 * unchanged.
	 */
	public PolarGrid(PolarGrid orig) {
		super(orig);
		this.rSize = orig.rSize;
		this.aSize = orig.aSize;
		this.radius = orig.radius;
		this.center = new Point2D.Double(orig.center.getX(), orig.center.getY());
	}

	private void create() {
		// rSize rings of aSize segments each, radius step radius / rSize, and aSize spokes from the
		// centre to the outer ring. With rSize 2 and aSize 4 that is 8 + 4 = 12 lines.
		double cx = center.getX();
		double cy = center.getY();
		double step = 2 * Math.PI / aSize;
		for (int r = 1; r <= rSize; r++) {
			double rr = radius * r / rSize;
			for (int a = 0; a < aSize; a++) {
				lines.add(new Line2D.Double(cx + rr * Math.cos(a * step), cy + rr * Math.sin(a * step),
						cx + rr * Math.cos((a + 1) * step), cy + rr * Math.sin((a + 1) * step)));
			}
		}
		for (int a = 0; a < aSize; a++) {
			lines.add(new Line2D.Double(cx, cy, cx + radius * Math.cos(a * step), cy + radius * Math.sin(a * step)));
		}
		updateBounds();
	}
}

package cz.obderen.geom;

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
	}
}

/*
 * Maps a point from polygon p1 to polygon p2 by a radial correspondence between centres. A ray
 * from p1's centre through the point finds the crossed edge of p1; the same-index edge of p2, at
 * the same fraction along it, gives the matching boundary point, and the point keeps its share of
 * the distance from centre to boundary. Both polygons need edges in corresponding order.
 */
package cz.obderen.transf;

import cz.obderen.geom.Polygon;
import cz.obderen.geom.Util2D;
import cz.obderen.math.Complex;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class PolygonTransformation implements Transformation {

	private Line2D[] p1Lines;
	private Line2D[] p2Lines;

	private Point2D p1Center;
	private Point2D p2Center;

	private double p1cx;
	private double p1cy;
	private double p2cx;
	private double p2cy;

	public PolygonTransformation(Polygon p1, Polygon p2) {
		p1Lines = p1.getLines();
		p2Lines = p2.getLines();

		p1Center = p1.getCenter();
		p2Center = p2.getCenter();

		p1cx = p1Center.getX();
		p1cy = p1Center.getY();
		p2cx = p2Center.getX();
		p2cy = p2Center.getY();
	}

	@Override
	public Point2D transform(Point2D in, Point2D out) {

		double inx = in.getX();
		double iny = in.getY();

		double pda = 0.0;

		double pdx = 0.0, pdy = 0.0;
		double pdr = 0.0;

		double p1LowAngle = 0.0, p1HighAngle = 0.0;

		double lpx = 0.0, lpy = 0.0;
		double hpx = 0.0, hpy = 0.0;

		Line2D p1Line = null;
		Line2D pointLine = null;

		int index;

		// find the edge of p1 hit by the ray from the center through the point
		for (index = 0; index < p1Lines.length; index++) {
			Line2D line = p1Lines[index];

			lpx = line.getX1();
			lpy = line.getY1();
			hpx = line.getX2();
			hpy = line.getY2();

			p1LowAngle = Math.atan2(lpy - p1cy, lpx - p1cx);
			p1HighAngle = Math.atan2(hpy - p1cy, hpx - p1cx);

			pdx = inx - p1cx;
			pdy = iny - p1cy;
			pdr = Math.hypot(pdx, pdy);
			pda = Math.atan2(pdy, pdx);

			// The segment reaches 1000 times the point's distance from the centre, so it serves as
			// a ray from the centre through the point.
			pointLine = new Line2D.Double(p1Center, new Point2D.Double(p1cx + 1000.0 * pdr * Math.cos(pda), p1cy + 1000.0 * pdr * Math.sin(pda)));
			if (pointLine.intersectsLine(line)) {
				p1Line = line;
				break;
			}
		}

		// With no crossed edge the point is printed and out is returned unchanged.
		if (p1Line == null) {
			System.out.println(pda + " " + in);
			return out;
		}
		Point2D isec = Util2D.getLineIntersection(p1Line, pointLine);
		double ix = isec.getX();
		double iy = isec.getY();
		double idx = ix - p1cx;
		double idy = iy - p1cy;
		double idr = Math.hypot(idx, idy);

		// Example: a point halfway from the centre to the crossing gives rRatio 0.5, and the
		// result lies halfway from p2's centre to its matching boundary point.
		double rRatio = pdr / idr;

		Line2D p2Line = p2Lines[index];

		double p1Span = Math.hypot(hpx - lpx, hpy - lpy);
		double p1PointSpan = Math.hypot(ix - lpx, iy - lpy);
		double spanRatio = p1PointSpan / p1Span;

		Point2D p2isec = Util2D.interpolate(p2Line.getP1(), p2Line.getP2(), spanRatio);
		double p2idx = p2isec.getX() - p2cx;
		double p2idy = p2isec.getY() - p2cy;

		out.setLocation(p2cx + p2idx * rRatio, p2cy + p2idy * rRatio);

		return out;
	}

	@Override
	public Complex transform(Complex in, Complex out) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Object duplicate() throws Exception {
		return this;
	}
}

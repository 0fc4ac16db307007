/*
 * Factory and bulk helpers: create picks the mapping from the valid vertex counts, and transform
 * applies one mapping to many points.
 */
package cz.obderen.transf;

import cz.obderen.geom.Polygon;

import java.awt.geom.Point2D;
import java.util.Iterator;

public class Transformations {

	public static Transformation create(Polygon p1, Polygon p2) {
		int vCount = p1.getValidVertexCount();

		if (vCount != p2.getValidVertexCount()) {
			throw new IllegalArgumentException("Vertex counts not equal: " + vCount + " != " + p2.getValidVertexCount());
		}

		// Three vertices give an exact affine map; any other equal count uses the radial polygon
		// mapping.
		if (vCount == 3) {
			return new AffineTransformation(p1, p2);
		}

		return new PolygonTransformation(p1, p2);
	}

	public static void transform(Iterable<Point2D> points, Transformation tr) {
		for (Point2D p : points) {
			tr.transform(p, p);
		}
	}

	public static void transform(Iterable<Point2D> inPoints, Iterable<Point2D> outPoints, Transformation tr) {
		Iterator<Point2D> inIter = inPoints.iterator();
		Iterator<Point2D> outIter = outPoints.iterator();

		// Output points are paired by order; fewer outputs than inputs make next throw
		// NoSuchElementException.
		while (inIter.hasNext()) {
			tr.transform(inIter.next(), outIter.next());
		}
	}
}

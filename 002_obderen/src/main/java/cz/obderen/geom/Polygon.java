package cz.obderen.geom;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents the polygon only with vertices (not edges).
 */
public class Polygon implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds new vertex to polygon
	 * @param point
	 */
	public void addVertex(Point2D point) {
		vertices.add(point);
		validVertexCount = vertices.size();
	}

	/**
	 * Adds new vertex to polygon
	 * @param x
	 * @param y
	 */
	public void addVertex(double x, double y) {
		this.addVertex(new Point2D.Double(x, y));
	}

	/**
	 * Removes the given point.
	 * @param point
	 */
	public void removeVertex(Point2D point) {
		// Removes only the first vertex equal to the point, and shifts the later ones down.
		vertices.remove(point);
		validVertexCount = vertices.size();
	}

	/**
	 * Returns specified vertex from payload.
	 * @param index
	 * @return
	 */
	public Point2D getVertex(int index) {
		return vertices.get(index);
	}

	/**
	 * Returns count of all vertices in payload, including dummy elements.
	 * @return
	 */
	public int getVertexCount() {
		return vertices.size();
	}

	/**
	 * Returns count of valid vertices in the payload (not dummy).
	 * @return
	 */
	public int getValidVertexCount() {
		return validVertexCount;
	}

	/**
	 * Returns only valid vertices (not dummy).
	 * @return
	 */
	public Collection<Point2D> getVertices() {
		// Returns a live view of the list; changes to the vertex list can make it invalid.
		return vertices.subList(0, validVertexCount);
	}

	public Polygon() {
		super();
	}

	/**
	 * The copy makes new points, so moving a vertex in one polygon does not move it in the other.
	 */
	public Polygon(Polygon p) {
		super();
		this.validVertexCount = p.validVertexCount;
		for (Point2D point : p.vertices) {
			this.vertices.add(new Point2D.Double(point.getX(), point.getY()));
		}
	}

	/**
	 * Returns all vertices and center in a list.
	 * @return
	 */
	public Collection<Point2D> getVerticesAndCenter() {
		// A new list, so adding the center leaves the vertex list unchanged.
		List<Point2D> ret = new ArrayList<Point2D>(vertices.subList(0, validVertexCount));
		ret.add(this.getCenter());
		return ret;
	}

	/**
	 * Sets the count of valid vertices, capped at the count of all vertices.
	 * @param validVertexCount
	 */
	public void setValidVertexCount(int validVertexCount) {
		// Counts above the vertex count are capped; with 5 vertices, 7 becomes 5 and 3 stays 3.
		if (this.vertices.size() > validVertexCount) {
			this.validVertexCount = validVertexCount;
		} else {
			this.validVertexCount = this.vertices.size();
		}
	}

	public boolean contains(Point2D p) {
		return this.getShape().contains(p);
	}

	/**
	 * Geometric center: avg([x1;y1;x2;y2;...])
	 *
	 * @return
	 */
	public Point2D getCenter() {
		// Averages the first validVertexCount vertices; (0,0), (2,0), (2,2) and (0,2) give (1,1).
		double sx = 0, sy = 0;
		double size = validVertexCount;
		int i = 0;
		for (Point2D p : vertices) {
			sx += p.getX();
			sy += p.getY();
			if (++i >= validVertexCount) break;
		}
		return new Point2D.Double(sx / size, sy / size);
	}

	public Line2D[] getLines() {
		Line2D[] lines = new Line2D[validVertexCount];
		for (int i = 0; i < lines.length; i++) {
			// The last edge wraps back to vertex 0, so n valid vertices give n edges.
			int ni = i == lines.length - 1 ? 0 : i + 1;
			lines[i] = new Line2D.Double(vertices.get(i), vertices.get(ni));
		}
		return lines;
	}

	public Path2D getShape() {
		Path2D path = new Path2D.Double();
		int size = validVertexCount;
		for (int i = 0; i < size; i++) {
			int ni = i == size - 1 ? 0 : i + 1;
			// Joins each segment to the one before it, forming one closed path.
			path.append(new Line2D.Double(vertices.get(i), vertices.get(ni)), true);
		}
		return path;
	}

	private int validVertexCount = 0;
	protected ArrayList<Point2D> vertices = new ArrayList<Point2D>();
}

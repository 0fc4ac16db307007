package cz.obderen.graph.gui;

import cz.obderen.geom.ItemLocator;

import java.awt.geom.Point2D;

/**
 * {@link ItemLocator} for a {@link VisualVertex}.
 * <p>
 * This class implements {@code ItemLocator} by delegating all method calls to corresponding
 * 'location' methods of this vertex.
 * @param <V> any subclass of {@code VisualVertex}
 */
class VisualVertexLocator<V> implements ItemLocator<V> {
	/**
	 * Gets location of a specified vertex.
	 * @param v a vertex to search location of
	 * @return location of a specified vertex
	 * @throws ClassCastException if {@code v} is not a subclass of {@code VisualVertex}
	 */
	@Override
	public Point2D getLocation(V v) {
		// V is unbounded, so this cast is checked only at call time. A vertex that is not a
		// VisualVertex fails here, not when the locator is created.
		return ((VisualVertex) v).getLocation();
	}

	/**
	 * Sets location to specified vertex.
	 * @param v vertex to move
	 * @param location new location
	 * @throws ClassCastException if {@code v} is not a subclass of {@code VisualVertex}
	 */
	@Override
	public void setLocation(V v, Point2D location) {
		((VisualVertex) v).setLocation(location);
	}
}

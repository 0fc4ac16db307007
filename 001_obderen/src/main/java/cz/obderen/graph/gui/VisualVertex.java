package cz.obderen.graph.gui;

import java.awt.geom.Point2D;

/**
 * A graph vertex located at specific (logical) location.
 */
public interface VisualVertex {
	/**
	 * Gets location of this vertex.
	 * @return location of this vertex
	 */
	Point2D getLocation();

	/**
	 * Sets location of this vertex.
	 * @param location new location
	 */
	void setLocation(Point2D location);
}

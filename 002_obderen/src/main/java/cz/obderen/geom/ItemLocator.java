/*
 * Reads and assigns a point location for each item.
 */
package cz.obderen.geom;

import java.awt.geom.Point2D;

public interface ItemLocator<T> {
	Point2D getLocation(T item);
	void setLocation(T item, Point2D location);
}

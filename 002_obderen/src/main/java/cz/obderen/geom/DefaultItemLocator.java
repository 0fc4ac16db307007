/*
 * Keeps locations in a HashMap keyed by equals and hashCode; setting a location again replaces it,
 * and an item that was never set gives null.
 */
package cz.obderen.geom;

import java.awt.geom.Point2D;
import java.util.HashMap;

public class DefaultItemLocator<T> implements ItemLocator<T> {

	private final HashMap<T, Point2D> locations;

	public DefaultItemLocator(int initItemCount) {
		this.locations = new HashMap<>();
	}

	@Override
	public Point2D getLocation(T item) {
		return this.locations.get(item);
	}

	@Override
	public void setLocation(T item, Point2D location) {
		this.locations.put(item, location);
	}

}

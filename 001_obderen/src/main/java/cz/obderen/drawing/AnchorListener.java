package cz.obderen.drawing;

import java.awt.geom.Point2D;

/**
 * Listens to anchor changes.
 *
 */
public interface AnchorListener {
    /**
     * Called after the anchor's location is replaced.
     */
    public void locationChanged(Point2D oldLocation, Point2D newLocation);
}

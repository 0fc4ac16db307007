package cz.obderen.drawing;

import java.awt.Graphics2D;

/**
 * Animation of a drawable object.
 *
 */
public interface Animation {
    /**
     * Paints the object as it is at the given time.
     */
    public void paint(Graphics2D g, double time);
}

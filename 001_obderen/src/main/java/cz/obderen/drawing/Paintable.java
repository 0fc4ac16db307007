/*
 * Source of a Graphics2D context that callers can draw on directly.
 */
package cz.obderen.drawing;

import java.awt.Graphics2D;

public interface Paintable {
    
    Graphics2D getGraphics();

}

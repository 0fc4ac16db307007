/*
 * Callback that draws itself onto a supplied Graphics2D context.
 */
package cz.obderen.drawing;

import java.awt.Graphics2D;

public interface Painter {
    
    void paint(Graphics2D g);

}

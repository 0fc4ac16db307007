package cz.obderen.drawing;

import cz.obderen.drawing.gui.ShapeEditor;

import java.awt.Graphics2D;

/**
 * Provides anchors for a shape.
 *
 */
public interface AnchorProvider {
    
    /**
     * @return iterable of custom anchors provided by the implementation class.
     */
    public Iterable<Anchor> getAnchors();
    
    /**
     * This method should paint anchors of the provider on a display.
     * @param editor editor, in which this anchor provider is placed.
     * @param g graphics to paint on.
     */
    public void paintAnchors(ShapeEditor editor, Graphics2D g);
    
}

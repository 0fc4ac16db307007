/*
 * Keeps an ordered list of anchors and paints each one as a small white square with a black
 * outline in display coordinates. Order matters for hit testing, because the selection tool takes
 * the first anchor within range. Null anchors are rejected when added.
 */
package cz.obderen.drawing;

import cz.obderen.drawing.gui.ShapeEditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

/**
 * Standard provider of anchors.
 *
 */
public class DefaultAnchorProvider implements AnchorProvider {
    
    private LinkedList<Anchor> anchors = new LinkedList<Anchor>();
    
    /**
     * Subclasses can override this hook; here it does nothing.
     */
    public void update() {
        // do nothing
    }

    @Override
    public Iterable<Anchor> getAnchors() {
        return anchors;
    }
    
    public void removeAnchor(Anchor anchor) {
        // Removes only the first equal entry.
        anchors.remove(anchor);
    }
    
    protected void clearAnchors() {
        anchors.clear();
    }
    
    public void addAnchor(Anchor anchor) {
        // Rejecting null keeps painting and hit testing free of null anchors.
        if(anchor == null) throw new NullPointerException(
                "anchor must not be null");
        anchors.add(anchor);
    }
    
    @Override
    public void paintAnchors(ShapeEditor editor, Graphics2D g) {
        for (Anchor anchor : anchors) paintAnchor(editor, g, anchor);
    }
    
    /**
     * Paints an anchor. Inherit to modify.
     * @param editor editor.
     * @param g graphics to paint on.
     * @param anchor anchor to paint.
     */
    protected void paintAnchor(ShapeEditor editor, Graphics2D g, Anchor anchor) {
        Point2D loc = editor.calculateDisplayPoint(anchor.getLocation());
        // Example: an anchor at display point (100, 50) gives a square from (98, 48) to (103, 53),
        // about centred on the point. The selection tool's 5-pixel hit radius reaches beyond the
        // square.
        Shape shape = new Rectangle2D.Double(
                loc.getX() - 2,
                loc.getY() - 2,
                5,
                5);
        // The previous color is restored so other painting is unaffected.
        Color prevColor = g.getColor();
        g.setColor(Color.WHITE);
        g.fill(shape);
        g.setColor(Color.BLACK);
        g.draw(shape);
        g.setColor(prevColor);
    }
    
}

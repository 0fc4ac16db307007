/*
 * An anchor that stores its cursor, visibility, selectable flag and location, and whose press,
 * drag and release hooks do nothing. setLocation notifies every registered AnchorListener with the
 * old and new point, in registration order. A new anchor is visible, not selectable, has no cursor
 * and sits at the origin.
 */
package cz.obderen.drawing;

import java.awt.Cursor;
import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.Set;

/**
 * Default implementation of an anchor.
 *
 */
public class DefaultAnchor implements Anchor {
    
    private Cursor cursor = null;
    private boolean visible = true;
    private boolean selectable = false;
    private Point2D location = new Point2D.Double();
    
    private final LinkedList<AnchorListener> listeners =
            new LinkedList<AnchorListener>();

    public DefaultAnchor() {}

    @Override
    public boolean isVisible() {
        return visible;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    @Override
    public boolean isSelectable() {
        return selectable;
    }
    
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public Cursor getCursor() {
        return cursor;
    }
    
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }
    
    @Override
    public Point2D getLocation() {
        // Returns the stored point itself, not a copy; changing it in place reaches no listener.
        // The selection tool's moveAnchor passes a new point to setLocation instead.
        return location;
    }
    
    public void addAnchorListener(AnchorListener l) {
        listeners.add(l);
    }
    
    public void removeAnchorListener(AnchorListener l) {
        listeners.remove(l);
    }

    @Override
    public void onPress(Set<Integer> pressedKeys, int button, 
            Point2D mouseRealPoint) {
    }

    @Override
    public void onDrag(Set<Integer> pressedKeys, int button, 
            Point2D mouseRealPoint) {
    }

    @Override
    public void onRelease(Set<Integer> pressedKeys, int button, 
            Point2D mouseRealPoint) {
        /* do nothing */
    }
    
    @Override
    public void setLocation(Point2D location) {
        // The old point is kept so listeners get both points. There is no equality check, so
        // setting an equal point still notifies, and null is stored as given.
        Point2D oldLoc = this.location;
        this.location = location;
        fireLocationChanged(oldLoc, location);
    }
    
    protected void fireLocationChanged(Point2D oldLocation, 
            Point2D newLocation) {
        // The live list is iterated, so a listener must not add or remove listeners from inside
        // locationChanged, or the LinkedList iterator fails fast.
        for(AnchorListener l : listeners) {
            l.locationChanged(oldLocation, newLocation);
        }
    }
    
}

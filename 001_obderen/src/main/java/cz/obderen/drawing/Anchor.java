/*
 * Contract for a point on a shape that the mouse can grab. The selection tool finds an anchor by
 * its location, sets its cursor on hover (a null cursor leaves the current one), moves it with
 * setLocation and calls onPress, onDrag and onRelease with the held keys, the mouse button and the
 * point in real coordinates.
 */
package cz.obderen.drawing;

import java.awt.Cursor;
import java.awt.geom.Point2D;
import java.util.Set;

/**
 * A point which can be selected by mouse.
 *
 */
public interface Anchor {
    
    public Cursor getCursor();
    public Point2D getLocation();
    public void setLocation(Point2D location);
    public boolean isSelectable();
    public boolean isVisible();
    public void onPress(Set<Integer> pressedKeys, int button, 
            Point2D mouseRealPoint);
    public void onDrag(Set<Integer> pressedKeys, int button, 
            Point2D mouseRealPoint);
    public void onRelease(Set<Integer> pressedKeys, int button,
            Point2D mouseRealPoint);
    
}

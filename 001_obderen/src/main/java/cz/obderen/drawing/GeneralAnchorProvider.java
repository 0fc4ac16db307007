/*
 * Supplies eight resize handles for one shape: four corners and four edge midpoints of its
 * bounding rectangle. update caches the shape's bounds in rect, and every handle position and drag
 * is computed from that cache, so update must run before the first getLocation or setLocation
 * while rect is still null. Moving a handle keeps the opposite corner or edge fixed, rebuilds the
 * rectangle, pushes it to the shape with setBounds and refreshes the cache directly. Edge handles
 * change one coordinate and reuse the corner setters.
 */
package cz.obderen.drawing;

import cz.obderen.geom.Util2D;

import java.awt.Cursor;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Set;

public class GeneralAnchorProvider extends DefaultAnchorProvider {

    /**
     * Cached bounds from the last update or setRectangle; null until update is first called.
     */
    private Rectangle2D rect;
    
    private EditableShape shape;
    
    /**
     * Smallest width or height magnitude allowed, so dragging a handle onto the opposite side
     * never produces a zero-sized rectangle.
     */
    private static final double MIN_SIZE = 0.0000001;
    
    private static final Cursor N_CURSOR = new Cursor(Cursor.N_RESIZE_CURSOR);
    private static final Cursor S_CURSOR = new Cursor(Cursor.S_RESIZE_CURSOR);
    private static final Cursor W_CURSOR = new Cursor(Cursor.W_RESIZE_CURSOR);
    private static final Cursor E_CURSOR = new Cursor(Cursor.E_RESIZE_CURSOR);
    private static final Cursor NW_CURSOR = new Cursor(Cursor.NW_RESIZE_CURSOR);
    private static final Cursor NE_CURSOR = new Cursor(Cursor.NE_RESIZE_CURSOR);
    private static final Cursor SW_CURSOR = new Cursor(Cursor.SW_RESIZE_CURSOR);
    private static final Cursor SE_CURSOR = new Cursor(Cursor.SE_RESIZE_CURSOR);

    public GeneralAnchorProvider(EditableShape shape) {
        this.shape = shape;
        addAnchor(new NorthAnchor());
        addAnchor(new WestAnchor());
        addAnchor(new EastAnchor());
        addAnchor(new SouthAnchor());
        addAnchor(new NorthEastAnchor());
        addAnchor(new NorthWestAnchor());
        addAnchor(new SouthEastAnchor());
        addAnchor(new SouthWestAnchor());
    }
    
    @Override
    public void update() {
        rect = shape.getBounds();
    }
    
    private Point2D getNPoint() {
        return new Point2D.Double(rect.getCenterX(), rect.getMinY());
    }
    
    private Point2D getSPoint() {
        return new Point2D.Double(rect.getCenterX(), rect.getMaxY());
    }
    
    private Point2D getEPoint() {
        return new Point2D.Double(rect.getMaxX(), rect.getCenterY());
    }
    
    private Point2D getWPoint() {
        return new Point2D.Double(rect.getMinX(), rect.getCenterY());
    }
    
    private Point2D getNWPoint() {
        return new Point2D.Double(rect.getMinX(), rect.getMinY());
    }
    
    private Point2D getNEPoint() {
        return new Point2D.Double(rect.getMaxX(), rect.getMinY());
    }
    
    private Point2D getSWPoint() {
        return new Point2D.Double(rect.getMinX(), rect.getMaxY());
    }
    
    private Point2D getSEPoint() {
        return new Point2D.Double(rect.getMaxX(), rect.getMaxY());
    }
    
    /**
     * Sizes under MIN_SIZE in magnitude snap to MIN_SIZE with their sign kept, and zero becomes
     * positive. For example, w = -1e-9 becomes -0.0000001. Larger negative sizes pass through
     * unchanged.
     */
    private void setRectangle(double x, double y, double w, double h) {
        if (Math.abs(w) < MIN_SIZE) w = w < 0 ? -MIN_SIZE : MIN_SIZE;
        if (Math.abs(h) < MIN_SIZE) h = h < 0 ? -MIN_SIZE : MIN_SIZE;
        shape.setBounds(Util2D.createRectangle(x, y, w, h));
        // rect keeps the raw, possibly negative, size. Rectangle2D.Double reports min as x and max
        // as x + w, so after a drag crosses the fixed side the fixed corner stays where it was.
        rect = new Rectangle2D.Double(x, y, w, h);        
    }
    
    /**
     * Each edge setter pins the other axis to the current rect and delegates to a corner setter.
     * For example, setNLocation(y) calls setNWLocation(minX, y), which keeps SE fixed, so only the
     * top edge moves.
     */
    private void setNLocation(double y) {
        setNWLocation(new Point2D.Double(getNWPoint().getX(), y));
    }
    
    private void setSLocation(double y) {
        setSWLocation(new Point2D.Double(getSWPoint().getX(), y));
    }
    
    private void setELocation(double x) {
        setNELocation(new Point2D.Double(x, getNEPoint().getY()));
    }
    
    private void setWLocation(double x) {
        setNWLocation(new Point2D.Double(x, getNWPoint().getY()));
    }
    
    /**
     * Keeps SE fixed. With rect 10,10,100,50, SE is 110,60; dragging to 30,20 gives w = 110 - 30 =
     * 80 and h = 60 - 20 = 40, so the rectangle becomes 30,20,80,40.
     */
    private void setNWLocation(Point2D location) {
        Point2D pointSE = getSEPoint();
        double x = location.getX();
        double y = location.getY();
        double w = pointSE.getX() - x;
        double h = pointSE.getY() - y;
        setRectangle(x, y, w, h);
    }
    
    /**
     * Keeps SW fixed: x stays at minX, y follows the handle, and height runs from the new y down
     * to the old maxY.
     */
    private void setNELocation(Point2D location) {
        Point2D pointSW = getSWPoint();
        double x = pointSW.getX();
        double y = location.getY();
        double w = location.getX() - x;
        double h = pointSW.getY() - y;
        setRectangle(x, y, w, h);
    }
    
    private void setSWLocation(Point2D location) {
        Point2D pointNE = getNEPoint();
        double x = location.getX();
        double y = pointNE.getY();
        double w = pointNE.getX() - x;
        double h = location.getY() - y;
        setRectangle(x, y, w, h);
    }
    
    /**
     * Keeps NW fixed, so only width and height change.
     */
    private void setSELocation(Point2D location) {
        Point2D pointNW = getNWPoint();
        double x = pointNW.getX();
        double y = pointNW.getY();
        double w = location.getX() - x;
        double h = location.getY() - y;
        setRectangle(x, y, w, h);
    }
    
    /**
     * Matches the handle location exactly against the eight points of the live shape.getBounds(),
     * not the cached rect. Corners are tested first, then N, S and W. A point that matches none
     * falls through to E_CURSOR. For a zero-width rectangle, centerX equals minX, so the N handle
     * matches the NW test and gets NW_CURSOR.
     */
    private Cursor getProperCursor(Point2D location) {
        Rectangle2D bounds = shape.getBounds();
        if (location.equals(new Point2D.Double(bounds.getMinX(), bounds.getMinY()))) return NW_CURSOR;
        if (location.equals(new Point2D.Double(bounds.getMaxX(), bounds.getMinY()))) return NE_CURSOR;
        if (location.equals(new Point2D.Double(bounds.getMinX(), bounds.getMaxY()))) return SW_CURSOR;
        if (location.equals(new Point2D.Double(bounds.getMaxX(), bounds.getMaxY()))) return SE_CURSOR;
        if (location.equals(new Point2D.Double(bounds.getCenterX(), bounds.getMinY()))) return N_CURSOR;
        if (location.equals(new Point2D.Double(bounds.getCenterX(), bounds.getMaxY()))) return S_CURSOR;
        if (location.equals(new Point2D.Double(bounds.getMinX(), bounds.getCenterY()))) return W_CURSOR;
        return E_CURSOR;
    }
    
    /**
     * Shared handle base: never selectable, always visible, with empty press, drag and release
     * hooks, so every move reaches the rectangle through setLocation.
     */
    private abstract class DefaultAnchor implements Anchor {

        public boolean isSelectable() {
            return false;
        }

        public boolean isVisible() {
            return true;
        }

        public void onPress(Set<Integer> keys, int mouseButton, Point2D realPoint) {
        }

        public void onDrag(Set<Integer> keys, int mouseButton, Point2D realPoint) {
        }

        public void onRelease(Set<Integer> keys, int mouseButton, Point2D realPoint) {
        }

    }
    
    private class NorthAnchor extends DefaultAnchor {

        public Cursor getCursor() {
            return getProperCursor(getLocation());
        }
        
        public Point2D getLocation() {
            return getNPoint();
        }

        /**
         * Only the y coordinate of the drag point is used; x is pinned to the current left edge.
         */
        public void setLocation(Point2D location) {
            setNLocation(location.getY());
        }
        
    }
    
    private class SouthAnchor extends DefaultAnchor {

        public Cursor getCursor() {
            return getProperCursor(getLocation());
        }
        
        public Point2D getLocation() {
            return getSPoint();
        }

        public void setLocation(Point2D location) {
            setSLocation(location.getY());
        }
        
    }
    
    private class EastAnchor extends DefaultAnchor {

        public Cursor getCursor() {
            return getProperCursor(getLocation());
        }
        
        public Point2D getLocation() {
            return getEPoint();
        }

        public void setLocation(Point2D location) {
            // Only the x coordinate is used; the top edge stays where it is.
            setELocation(location.getX());
        }
        
    }
    
    private class WestAnchor extends DefaultAnchor {

        public Cursor getCursor() {
            return getProperCursor(getLocation());
        }
        
        public Point2D getLocation() {
            return getWPoint();
        }

        public void setLocation(Point2D location) {
            setWLocation(location.getX());
        }
        
    }
    
    private class NorthWestAnchor extends DefaultAnchor {

        public Cursor getCursor() {
            return getProperCursor(getLocation());
        }
        
        public Point2D getLocation() {
            return getNWPoint();
        }

        public void setLocation(Point2D location) {
            setNWLocation(location);
        }
        
    }

    private class NorthEastAnchor extends DefaultAnchor {

        public Cursor getCursor() {
            return getProperCursor(getLocation());
        }
        
        public Point2D getLocation() {
            return getNEPoint();
        }

        public void setLocation(Point2D location) {
            setNELocation(location);
        }
        
    }
    
    private class SouthWestAnchor extends DefaultAnchor {

        public Cursor getCursor() {
            return getProperCursor(getLocation());
        }
        
        public Point2D getLocation() {
            return getSWPoint();
        }

        public void setLocation(Point2D location) {
            setSWLocation(location);
        }
        
    }
    
    private class SouthEastAnchor extends DefaultAnchor {

        public Cursor getCursor() {
            return getProperCursor(getLocation());
        }
        
        public Point2D getLocation() {
            return getSEPoint();
        }

        public void setLocation(Point2D location) {
            setSELocation(location);
        }
        
    }
    
    
}

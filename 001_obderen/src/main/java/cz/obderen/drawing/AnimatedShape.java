/*
 * Holds shapes as key frames sorted by time and picks the frame for a given time. setCurrentTime
 * stores the time and caches the matching frame. getType, getZIndex, getParent and
 * getCreationTimestamp forward to that cached frame and fall back to fixed defaults while none is
 * cached. paint(g, time) resolves its own frame from the time argument, independent of the cache.
 */
package cz.obderen.drawing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.TreeMap;

/**
 * Animation of a drawable object.
 *
 */
public class AnimatedShape implements KeyFrameAnimation, EditableShape {

    private double currentTime = 0;
    /**
     * Changed only by setCurrentTime; stays null before the first call and whenever getFrame finds
     * no frame.
     */
    private EditableShape currentShape = null;
    /**
     * Keyed by time in ascending order; putting a shape at an existing time replaces the earlier
     * one.
     */
    private final TreeMap<Double,EditableShape> keyFrames = 
            new TreeMap<Double, EditableShape>();

    @Override
    public double getCurrentTime(double time) {
        return currentTime;
    }

    @Override
    public Iterable<Double> getKeyFrames() {
        // A view of the map's keys, ascending, that reflects later setKeyFrame calls.
        return keyFrames.keySet();
    }
    @Override
    public void paint(Graphics2D g, double time) {
        // A time with no frame paints nothing.
        EditableShape shape = getFrame(time);
        if (shape != null) shape.paint(g);
    }

    @Override
    public void setCurrentTime(double time) {
        currentTime = time;
        // The cache is refreshed only here, so setKeyFrame calls after this do not change what the
        // forwarding getters report until this runs again.
        currentShape = getFrame(time);
    }

    public void setKeyFrame(double time, EditableShape shape) {
        keyFrames.put(time, shape);
    }

    public EditableShape getFrame(double time) {
        // An exact key returns that frame without looking at neighbours.
        if (keyFrames.containsKey(time)) return keyFrames.get(time);
        Double min = keyFrames.lowerKey(time);
        Double max = keyFrames.higherKey(time);
        // Example with frames at 1.0 and 3.0: time 0.5 has no lower key and gives null, time 4.0
        // has no higher key and gives the frame at 3.0, and time 2.0 lies between them and goes to
        // getInterpolatedShape.
        if (min == null) return null;
        if (max == null) return keyFrames.get(min);
        return getInterpolatedShape(keyFrames.get(min), keyFrames.get(max), 
                time);
    }
    
    private EditableShape getInterpolatedShape(EditableShape start, 
            EditableShape end, double t) {
        // interpolation is not implemented
        return null;
    }

    @Override
    public EditableShape.Type getType() {
        // With no cached frame the defaults are Type.SHAPE, z-index 0, no parent and timestamp 0.
        if (currentShape != null) return currentShape.getType();
        return Type.SHAPE;
    }

    @Override
    public int getZIndex() {
        if (currentShape != null) return currentShape.getZIndex();
        return 0;
    }

    @Override
    public ShapeGroup getParent() {
        if (currentShape != null) return currentShape.getParent();
        return null;
    }

    @Override
    public long getCreationTimestamp() {
        if (currentShape != null) return currentShape.getCreationTimestamp();
        return 0;
    }

    @Override
    public void setParent(ShapeGroup group) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setZIndex(int zIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void paint(Graphics2D g) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isClose(Point2D point) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Point2D getLocation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLocation(Point2D point) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Rectangle2D getBounds() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setBounds(Rectangle2D bounds) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public AnchorProvider getAnchorProvider() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Paint getFill() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setFill(Paint fill) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Stroke getStroke() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setStroke(Stroke stroke) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Color getStrokeColor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setStrokeColor(Color color) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void transform(AffineTransform transform) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Iterable<ShapeFilter> getFilters() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Rectangle2D getExtendedBounds() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}

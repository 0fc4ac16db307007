package cz.obderen.drawing;

import cz.obderen.drawing.gui.ShapeEditor;
import cz.obderen.geom.Util2D;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Abstract implementation of tool for shape selection.
 *
 */
public abstract class AbstractSelectionTool implements Tool {
    
    protected ShapeEditor editor;
    /**
     * Hit radius in display pixels, so it stays the same at any zoom. The test is strict: an
     * anchor exactly 5 pixels away is not hit.
     */
    private double anchorDistance = 5;
    /**
     * Last drag position in real coordinates. It is set only by a left-button press and is null
     * between drags, which blocks moveSelected.
     */
    private Point2D prevRealPoint = null;
    /**
     * Button of the current press, or 0 after release. It is passed to every anchor callback.
     */
    protected int mouseButton = 0;
    /**
     * Key codes currently held: added on key press, removed on key release. Shift is read from
     * here, and the set is handed to anchors.
     */
    protected HashSet<Integer> keys = new HashSet<Integer>();
    
    /**
     * This class puts at most one anchor here per press. Entries stay after release until the next
     * press clears them.
     */
    protected final HashSet<Anchor> selectedAnchors = new HashSet<Anchor>();
    
    /**
     * Receives every drag that did not move an anchor or a selected item, including all
     * non-left-button drags.
     */
    protected abstract void processCanvasDrag(MouseEvent e);
    
    /**
     * Processes a drag event on shape.
     * @param dx the x translation.
     * @param dy the y translation.
     * @return {@code true} if the event was processed, {@code false} otherwise.
     */
    protected abstract boolean processItemDrag(double dx, double dy);
    
    public abstract void paintIcon(Graphics2D g, Dimension size);
    
    /**
     * Override to supply other anchors. May return null; paint and getCloseAnchor then skip the
     * shape.
     */
    protected AnchorProvider getAnchorProvider(EditableShape shape) {
        return shape.getAnchorProvider();
    }
    
    /**
     * @param clicked
     *      clicked shape.
     * @param realPoint
     *      real (not display) click point.
     * @return selected shape.
     */
    protected EditableShape getSelectedShape(EditableShape clicked, 
            Point2D realPoint) {
        // Hook for clicking an already selected group again. The default keeps the clicked shape
        // itself, so no sub-shape is picked.
        return clicked;
    }
    
    @Override
    public void init(ShapeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void paint(Graphics2D g) {
        for (EditableShape shape : editor.getSelectedShapes()) {
            paintBounds(g, shape);
            AnchorProvider provider = getAnchorProvider(shape);
            if (provider != null) provider.paintAnchors(editor, g);
        }
    }
    
    @Override
    public Icon getIcon() {
        // Fully transparent 20x20 background. The colour is then set to black, so paintIcon draws
        // black unless it changes the colour.
        Dimension size = new Dimension(20, 20);
        BufferedImage image = new BufferedImage(size.width, size.height, 
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        Util2D.enableAntiAliasing(g2);
        g2.setColor(new Color(0, 0, 0, 0));
        g2.fillRect(0, 0, size.width, size.height);
        g2.setColor(Color.BLACK);
        paintIcon(g2, size);
        return new ImageIcon(image);
    }
    
    /**
     * Paints bounds of a shape.
     * @param g graphics to paint on.
     * @param shape shape to paint bounds of.
     */
    protected void paintBounds(Graphics2D g, EditableShape shape) {
        // Restore the colour so later painting is not tinted magenta.
        Color prevColor = g.getColor();
        Rectangle2D bounds = shape.getBounds();
        Rectangle2D rect = editor.calculateDisplayRectangle(bounds);
        g.setColor(Color.MAGENTA);
        g.draw(rect);
        g.setColor(prevColor);
    }
    
    /**
     * Finds a close shape.
     * @param realPoint the point which should be close to the shape.
     * @param shapes shapes to be scanned.
     * @param getParent {@code true} if parent shapes should be considered,
     *        {@code false} otherwise.
     * @return a shape which is close or {@code null} if there is no such shape.
     */
    protected EditableShape getCloseShape(Point2D realPoint, 
                                            Iterable<EditableShape> shapes,
                                            boolean getParent) {
        // The first match in iteration order wins. With getParent the enclosing group is tested
        // before the shape, so a grouped shape yields its group.
        for (EditableShape shape : shapes) {
            ShapeGroup parent = getParent ? shape.getParent() : null;
            if (parent != null && parent.isClose(realPoint)) {
                return parent;
            }
            if (shape.isClose(realPoint)) return shape;
        }
        return null;
    }
    
    /**
     * Finds close anchor.
     * @param mousePoint mouse point in a frame
     * @param shapes shapes whose anchors are scanned
     * @return close anchor or {@code null} if there is no close anchor.
     */
    protected Anchor getCloseAnchor(Point2D mousePoint, 
        Iterable<EditableShape> shapes) {
        
        // Anchors are compared in display coordinates against the mouse point. The first anchor
        // within anchorDistance wins.
        for (EditableShape shape : shapes) {
            AnchorProvider provider = getAnchorProvider(shape);
            if (provider != null) {
                for (Anchor anchor : provider.getAnchors()) {
                    Point2D anchorPoint = editor.calculateDisplayPoint(
                            anchor.getLocation());
                    if (mousePoint.distance(anchorPoint) < anchorDistance) 
                        return anchor;
                }
            }
        }
        return null;
    }
    
    /**
     * @param s1 set of shapes.
     * @param s2 set of shapes.
     * @return the number of shapes which are in both sets.
     */
    private int getCommonCount(Iterable<EditableShape> s1, 
                                Iterable<EditableShape> s2) {
        int cc = 0;
        HashSet<EditableShape> shapeSet = new HashSet<EditableShape>();
        for (EditableShape shape : s2) shapeSet.add(shape);
        for (EditableShape shape : s1) if (shapeSet.contains(shape)) cc++;
        return cc;
    }
    
    private <E> HashSet<E> createSet(Iterable<E> iterable) {
        HashSet<E> set = new HashSet<E>();
        for (E e : iterable) set.add(e);
        return set;
    }
    
    private void processShapeSelection(Point2D mousePoint) {
        Iterable<EditableShape> allShapes = editor.getShapes();
        // Snapshot of the selection, used only for membership tests made before any clearing.
        HashSet<EditableShape> selectedShapes = 
                createSet(editor.getSelectedShapes());
        Point2D realPoint = editor.calculateRealPoint(mousePoint);
        boolean shiftPressed = keys.contains(KeyEvent.VK_SHIFT);
        EditableShape oldGroup = getCloseShape(realPoint, selectedShapes, true);
        EditableShape newShape = getCloseShape(realPoint, allShapes, false);
        
        // Without Shift, a click replaces the selection; a click on empty space clears it.
        boolean clear = !shiftPressed;
        EditableShape toAdd = null;
        
        if (newShape != null && isShapeSupported(newShape)) {
            // The click hit a selected shape or its group again: drill down via getSelectedShape.
            // If that sub-shape is already selected, keep the selection. If only the group was
            // selected, replace it with the sub-shape.
            if (newShape == oldGroup) {
                EditableShape subShape = getSelectedShape(newShape, realPoint);
                if (selectedShapes.contains(subShape)) {
                    clear = false;
                } else if (selectedShapes.contains(oldGroup)) {
                    clear = true;
                }
                toAdd = subShape;
            } else {
                toAdd = newShape;
            }
        }

        // Clear before adding, so the newly picked shape survives.
        if (clear) editor.clearSelectedShapes();
        if (toAdd != null) editor.addSelectedShape(toAdd);
    }
    
    private boolean processAnchorSelection(Point2D mousePoint) {
        // Every press starts with no selected anchor. Only anchors of shapes already selected can
        // be hit.
        selectedAnchors.clear();
        Anchor anchor = getCloseAnchor(mousePoint, editor.getSelectedShapes());
        if (anchor != null) {
            selectedAnchors.add(anchor);
            anchor.onPress(keys, mouseButton, editor.calculateRealPoint(
                    mousePoint));
            // True means an anchor took the press, so shape selection is skipped.
            return true;
        }
        return false;
    }
    
    private void initiateDragging(MouseEvent e) {
        mouseButton = e.getButton();
        // Only a left press arms dragging; other buttons leave prevRealPoint null.
        if (mouseButton == MouseEvent.BUTTON1) {
            prevRealPoint = editor.calculateRealPoint(e.getPoint());
        }
    }
    
    private void finishDragging() {
        mouseButton = 0;
        prevRealPoint = null;
    }
    
    private void releaseAnchors(Point2D realPoint) {
        // Called before finishDragging, so anchors still see the pressing button rather than 0.
        for (Anchor a : selectedAnchors) a.onRelease(keys, mouseButton, 
                realPoint);
    }
    
    /**
     * Moves selected shapes.
     * @param e mouse event.
     * @return {@code true} if a shape was moved, {@code false} otherwise.
     */
    private boolean moveSelected(MouseEvent e) {
        // Moves by the delta since the previous drag event, not since the press. E.g. previous
        // (10,10) and now (13,8) give dx=3, dy=-2. prevRealPoint advances even when nothing moved.
        boolean ret = false;
        if (prevRealPoint != null) {
            Point2D newRealPoint = editor.calculateRealPoint(e.getPoint());
            double dx = newRealPoint.getX() - prevRealPoint.getX();
            double dy = newRealPoint.getY() - prevRealPoint.getY();
            if (selectedAnchors.size() > 0) {
                for (Anchor anchor : selectedAnchors) {
                    // Move first, so onDrag sees the anchor at its new location.
                    moveAnchor(anchor, dx, dy);
                    anchor.onDrag(keys, mouseButton, newRealPoint);
                }
                ret = true;
            } else {
                ret = processItemDrag(dx, dy);
            }
            prevRealPoint = newRealPoint;
        }
        return ret;
    }
    
    private void moveAnchor(Anchor anchor, double dx, double dy) {
        Point2D prevLoc = anchor.getLocation();
        // A new point is passed rather than mutating the current one, so listeners receive
        // distinct old and new locations.
        Point2D newLoc = new Point2D.Double(prevLoc.getX() + dx, 
                                            prevLoc.getY() + dy);
        anchor.setLocation(newLoc);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Point2D point = e.getPoint();
        // Set first, so a pressed anchor gets this press's button.
        mouseButton = e.getButton();
        // Anchors take priority over shapes under the same point. Dragging is armed last, after
        // the selection is settled.
        boolean anchorSelected = processAnchorSelection(point);
        
        // if no anchor was selected, select a shape
        if (!anchorSelected) processShapeSelection(point);
        
        // initiate dragging
        initiateDragging(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        releaseAnchors(editor.calculateRealPoint(e.getPoint()));
        finishDragging();
        editor.repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) {}

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void mouseDragged(MouseEvent e) {
        // Falls through to canvas dragging when the button is not left, no drag is armed, or
        // nothing was moved.
        boolean proc = true;
        if (mouseButton == MouseEvent.BUTTON1 && prevRealPoint != null) {
            if (moveSelected(e)) {
                proc = false;
                editor.repaint();
            }
        }
        if(proc) processCanvasDrag(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Anchor anchor = getCloseAnchor(e.getPoint(), editor.getSelectedShapes());
        if (anchor != null) {
            Cursor cursor = anchor.getCursor();
            // A null anchor cursor leaves the current cursor unchanged.
            if (cursor != null) editor.setCursor(cursor);
        } else {
            editor.setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {}

    @Override
    public void keyPressed(KeyEvent e) {
        // Recorded before Delete handling, so the key set stays complete.
        keys.add(e.getKeyCode());
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            Iterable<EditableShape> selected = editor.getSelectedShapes();
            if (editor.getSelectedShapeCount() > 0) {
                // Each selected shape is removed from the editor and from its parent group. The
                // selection is cleared afterwards.
                for(EditableShape shape : selected) {
                    editor.removeShape(shape);
                    ShapeGroup group = shape.getParent();
                    if (group != null) group.removeShape(shape);
                }
                editor.clearSelectedShapes();
                editor.repaint();
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        keys.remove(e.getKeyCode());
    }
    
}

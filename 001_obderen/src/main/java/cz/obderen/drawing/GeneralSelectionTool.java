/*
 * Selection tool that moves selected shapes, shows resize or rotation handles, and performs
 * rubber-band selection. It lazily creates one ResizeAnchorProvider and one RotationAnchorProvider
 * per shape and drops both when the editor reports that shape removed. A press records the
 * selection hash and the drag start, canvas drags draw an XOR dashed rectangle, and release turns
 * that rectangle into a selection before clearing the drag state. A click that leaves the
 * selection hash unchanged toggles between the two handle kinds; any other click resets to resize.
 */
package cz.obderen.drawing;

import cz.obderen.drawing.gui.ShapeEditor;
import cz.obderen.drawing.gui.ShapeEditorListener;
import cz.obderen.geom.Util2D;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class GeneralSelectionTool extends AbstractSelectionTool {
    
    /**
     * editType counts from 0 up to this value and then wraps back to 0.
     */
    private static final int MAX_EDIT_TYPE = 1;
    
    private static final Stroke DASH_STROKE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 3, 3 }, 0);
    
    /**
     * Hash of the selected-shape collection taken at press. mouseClicked compares against it to
     * tell a click on the existing selection from one that changed it.
     */
    private int selectionHash = 0;
    
    private int editType = 0;
    
    /**
     * Last rubber-band rectangle in screen coordinates. It is kept so the next XOR draw can erase
     * it, and a non-null value at release means a canvas drag took place.
     */
    private Rectangle2D prevRect = null;
    
    private Point2D dragStartPoint = null;
    
    /**
     * Providers are keyed by the shape's equals and hashCode and reused across calls.
     */
    private HashMap<EditableShape, RotationAnchorProvider> rotateProviders = new HashMap<EditableShape, RotationAnchorProvider>();
    
    private HashMap<EditableShape, ResizeAnchorProvider> resizeProviders = new HashMap<EditableShape, ResizeAnchorProvider>();
    
    public void init(final ShapeEditor editor) {
        super.init(editor);
        editor.addShapeEditorListener(new ShapeEditorListener() {

            public void selectionChanged(Iterable<EditableShape> selectedShapes) {
            }

            public void shapeAdded(EditableShape shape) {
            }

            public void shapeRemoved(EditableShape shape) {
                resizeProviders.remove(shape);
                rotateProviders.remove(shape);
            }
        });
    }    
    
    public void paintIcon(Graphics2D g, Dimension size) {
        int bx = 2;
        int by = 2;
        Point2D endPoint = new Point2D.Double(bx, by);
        Shape arrowTriangle = Util2D.createArrowTriangle(endPoint, 10, 12, Math.PI / 4 * 5);
        g.fill(arrowTriangle);
        g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.drawLine(5, 5, size.width - 4, size.height - 4);
    }
    
    private void switchEditType() {
        editType++;
        if (editType > MAX_EDIT_TYPE) editType = 0;
    }
    
    private int getSelectedHashCode() {
        return editor.getSelectedShapes().hashCode();
    }

    protected EditableShape getSelectedShape(EditableShape clicked, Point2D realPoint) {
        // With Control held, a click on a group resolves to the child under the point through
        // findShape instead of the group itself.
        if (keys.contains(KeyEvent.VK_CONTROL) && clicked.getType() == EditableShape.Type.GROUP) {
            return ((ShapeGroup) clicked).findShape(realPoint);
        }
        return clicked;
    }

    protected AnchorProvider getAnchorProvider(EditableShape shape) {
        // Case 1 and the default both give rotation handles; switchEditType keeps editType within
        // 0..1.
        switch (editType) {
            case 0: return getResizeAnchorProvider(shape);
            case 1: return getRotationAnchorProvider(shape);
            default: return getRotationAnchorProvider(shape);
        }
    }
    
    private AnchorProvider getResizeAnchorProvider(EditableShape shape) {
        if (!resizeProviders.containsKey(shape)) {
            resizeProviders.put(shape, new ResizeAnchorProvider(shape));
        }
        return resizeProviders.get(shape);
    }
    
    private AnchorProvider getRotationAnchorProvider(EditableShape shape) {
        if (!rotateProviders.containsKey(shape)) {
            rotateProviders.put(shape, new RotationAnchorProvider(shape));
        }
        return rotateProviders.get(shape);
    }
    
    public boolean isShapeSupported(EditableShape shape) {
        return shape != null;
    }
    
    private void drawTemporaryRectangle(Point2D mousePoint, Graphics2D g) {
        // Drawing the same shape twice in XOR mode restores the pixels, so redrawing prevRect
        // erases the previous rectangle before the new one is drawn.
        g.setXORMode(editor.getBackground());
        g.setStroke(DASH_STROKE);
        if (prevRect != null) g.draw(prevRect);
        prevRect = Util2D.createRectangle(dragStartPoint, mousePoint);
        g.draw(prevRect);
        g.setPaintMode();
    }
    
    private void processRectangularSelection() {
        // prevRect is in screen coordinates and is converted before it is compared with shape
        // bounds. Only shapes whose bounds lie entirely inside are selected. Shift adds to the
        // current selection instead of replacing it.
        Rectangle2D realRect = editor.calculateRealRectangle(prevRect);
        if (!keys.contains(KeyEvent.VK_SHIFT)) editor.clearSelectedShapes();
        for (EditableShape shape : editor.getShapes()) {
            if (realRect.contains(shape.getBounds())) {
                editor.addSelectedShape(shape);
            }
        }
        editor.repaint();
    }
    
    private boolean moveShapes(double dx, double dy) {
        // Returns true only when Shift is not held and at least one shape is selected; holding
        // Shift moves nothing.
        if (!keys.contains(KeyEvent.VK_SHIFT)) {
            for (EditableShape shape : editor.getSelectedShapes()) {
                Point2D prevLoc = shape.getLocation();
                Point2D newLoc = new Point2D.Double(prevLoc.getX() + dx, prevLoc.getY() + dy);
                shape.setLocation(newLoc);
            }
            return editor.getSelectedShapeCount() > 0;
        }
        return false;
    }
    
    private void initiateDragging(MouseEvent e) {
        dragStartPoint = e.getPoint();
    }
    
    private void finishDragging() {
        dragStartPoint = null;
        prevRect = null;
    }
    
    protected boolean processItemDrag(double realDx, double realDy) {
        return moveShapes(realDx, realDy);
    }
    
    protected void processCanvasDrag(MouseEvent e) {
        // The rubber band is drawn for every button except the middle one. A fresh Graphics is
        // taken and disposed on each drag event.
        if (mouseButton != MouseEvent.BUTTON2) {
            Graphics2D g = (Graphics2D) editor.getGraphics();
            drawTemporaryRectangle(e.getPoint(), g);
            g.dispose();
        }        
    }
    
    public void mousePressed(MouseEvent e) {
        // The hash is taken before super.mousePressed, so a selection change made while handling
        // the press makes the hashes differ in mouseClicked.
        selectionHash = getSelectedHashCode();
        super.mousePressed(e);
        initiateDragging(e);
    }
    
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // In this class only processCanvasDrag sets prevRect, so a plain click or an item drag
        // skips rectangle selection.
        if (prevRect != null) {
            processRectangularSelection();
        }
        finishDragging();
    }
    
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        // Clicking an already selected shape leaves the hash unchanged, so the handles switch from
        // resize (0) to rotation (1), and back again on the next such click.
        if (selectionHash == getSelectedHashCode()) {
            switchEditType();
            editor.repaint();
        } else {
            editType = 0;
        }
    }

}

/*
 * Composite shape that keeps an ordered list of children and forwards painting, transforms, hit
 * testing and style changes to them. Adding a child through a constructor or addShape sets its
 * parent to this group; removeShape only takes it out of the list. Each style getter recomputes
 * the group's own value from the children on every call, storing the common value or null when
 * they differ. Each style setter writes the value to the group and to every child.
 */
package cz.obderen.drawing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Objects;

public class GroupShape extends AbstractShape implements ShapeGroup {
    
    /**
     * Insertion order: paint draws children in this order, so later children cover earlier ones,
     * and findShape returns the first match.
     */
    private LinkedList<EditableShape> shapes = new LinkedList<EditableShape>();
    
    /**
     * Lets subclasses give the group a type other than GROUP.
     */
    protected GroupShape(Type type) {
        super(type);
    }

    public GroupShape() {
        this(Type.GROUP);
    }
    
    public GroupShape(EditableShape[] shapes) {
        this(Arrays.asList(shapes));
    }
    
    public GroupShape(Iterable<EditableShape> shapes) {
        this();
        for (EditableShape shape : shapes) {
            this.shapes.add(shape);
            shape.setParent(this);
        }
    }

    
    public boolean isClose(Point2D point) {
        return findShape(point) != null;
    }
    
    public void removeShape(EditableShape shape) {
        shapes.remove(shape);
    }
    
    public Iterable<EditableShape> getShapes() {
        return shapes;
    }
    
    public int getShapeCount() {
        return shapes.size();
    }
    
    public void addShapes(EditableShape[] shapes) {
        addShapes(Arrays.asList(shapes));
    }
    
    public void addShapes(ShapeGroup group) {
        addShapes(group.getShapes());
    }
    
    public void addShape(EditableShape shape) {
        shapes.add(shape);
        shape.setParent(this);
    }
    
    public void addShapes(Iterable<EditableShape> shapes) {
        for (EditableShape shape : shapes) addShape(shape);
    }
    
    public Stroke getStroke() {
        // The stroke is recomputed from the children first, so a change made directly on a child
        // is reflected here.
        updateStroke();
        return super.getStroke();        
    }

    public Color getStrokeColor() {
        updateStrokeColor();        
        return super.getStrokeColor();
    }

    public Paint getFill() {
        updateFill();        
        return super.getFill();
    }
    
    public void setStroke(Stroke stroke) {
        super.setStroke(stroke);
        for (EditableShape shape : shapes) shape.setStroke(stroke);
    }

    public void setStrokeColor(Color color) {
        super.setStrokeColor(color);
        for (EditableShape shape : shapes) shape.setStrokeColor(color);
    }

    public void setFill(Paint fill) {
        super.setFill(fill);
        for (EditableShape shape : shapes) shape.setFill(fill);       
    }

    public void paint(Graphics2D g) {
        for (EditableShape shape : shapes) {
            shape.paint(g);
        }
    }

    public void transform(AffineTransform transform) {
        for (EditableShape shape : shapes) {
            shape.transform(transform);
        }
    }

    /**
     * Returns the first child in list order whose isClose accepts the point, or null. An empty
     * group is therefore never close.
     */
    public EditableShape findShape(Point2D point) {
        for (EditableShape shape : shapes) {
            if (shape.isClose(point)) return shape;
        }
        return null;
    }

    public Rectangle2D getBounds() {
        // The bounds object returned by the first child is grown in place by add for each later
        // child. With no children the result is null.
        Rectangle2D totalBounds = null;
        for (EditableShape shape : shapes) {
            if (totalBounds == null) totalBounds = shape.getBounds();
            else totalBounds.add(shape.getBounds());
        }
        return totalBounds;
    }
    
    /**
     * For example, children with strokes A, A, B give null; A, A give A; an empty group gives
     * null. The result is stored through super so the group's own setter does not push it back
     * onto the children.
     */
    private void updateStroke() {
        Stroke gStroke = shapes.isEmpty() ? null : shapes.getFirst().getStroke();
        for (EditableShape shape : shapes) {
            Stroke nStroke = shape.getStroke();
            // The first child's value is the candidate, null included; any other value ends it.
            if (!Objects.equals(gStroke, nStroke)) {
                gStroke = null;
                break;
            }
        }
        super.setStroke(gStroke);
    }
    
    /**
     * Same rule as updateStroke, applied to stroke colour.
     */
    private void updateStrokeColor() {
        Color gColor = shapes.isEmpty() ? null : shapes.getFirst().getStrokeColor();
        for (EditableShape shape : shapes) {
            Color nColor = shape.getStrokeColor();
            if (!Objects.equals(gColor, nColor)) {
                gColor = null;
                break;
            }
        }
        super.setStrokeColor(gColor);
    }
    
    /**
     * Same rule as updateStroke, applied to fill.
     */
    private void updateFill() {
        Paint gFill = shapes.isEmpty() ? null : shapes.getFirst().getFill();
        for (EditableShape shape : shapes) {
            Paint nFill = shape.getFill();
            if (!Objects.equals(gFill, nFill)) {
                gFill = null;
                break;
            }
        }
        super.setFill(gFill);
    }

}

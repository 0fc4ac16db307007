/*
 * Wraps a java.awt.Shape as an editable item. Hit testing and bounds come from the wrapped
 * geometry, and painting goes through the inherited paintShape. The copy constructor shares the
 * same Shape object and takes over the stroke, stroke colour and fill references.
 */
package cz.obderen.drawing;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class DefaultShape extends AbstractShape {
    private Shape shape;

    public Shape getShape() {
        return shape;
    }

    @Override
    public boolean isClose(Point2D point) {
        // A point counts as close only if it lies inside the geometry; there is no tolerance band
        // around it.
        return getShape().contains(point);
    }

    @Override
    public Rectangle2D getBounds() {
        return getShape().getBounds2D();
    }

    public DefaultShape(Shape shape) {
        this(shape, EditableShape.Type.SHAPE);
    }

    public DefaultShape(Shape shape, Type type) {
        super(type);
        this.shape = shape;
    }

    public DefaultShape(final DefaultShape shape) {
        this(shape.shape, shape.getType());
        stroke = shape.stroke;
        strokeColor = shape.strokeColor;
        fill = shape.fill;
    }
    
    public void setShape(Shape shape) {
        if (shape == null) throw new NullPointerException("shape must not be null");
        this.shape = shape;
    }

    public void transform(AffineTransform transf) {
        // This assigns a newly created Shape, so a copy made earlier by the copy constructor keeps
        // the untransformed geometry.
        shape = transf.createTransformedShape(shape);
    }

    public void paint(Graphics2D g) {
        paintShape(g, getShape());
    }
    
}

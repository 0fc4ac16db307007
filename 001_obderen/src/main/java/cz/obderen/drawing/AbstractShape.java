/*
 * Shared state and geometry for editable shapes: parent group, type, z-order, creation time, fill
 * and stroke style, anchor provider and a list of filters. getBounds and transform are left to
 * subclasses, and setBounds and setLocation are built on them by computing an AffineTransform and
 * passing it to transform. getExtendedBounds grows getBounds by half the stroke width plus every
 * filter's extension. paintShape fills and outlines any geometry with the stored style and puts
 * the Graphics2D stroke, color and paint back afterwards.
 */
package cz.obderen.drawing;

import cz.obderen.geom.Util2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

/**
 * Base class for shapes.
 *
 */
public abstract class AbstractShape implements EditableShape {

    private ShapeGroup parent;
    private Type type;
    private int zIndex = 0;
    /**
     * Set once in the constructor from the system clock in milliseconds; no setter changes it.
     */
    private long creationTimestamp;
    
    /**
     * A null fill makes paintShape skip filling.
     */
    protected Paint fill = Color.WHITE;
    /**
     * A null stroke color makes paintShape skip the outline.
     */
    protected Color strokeColor = Color.BLACK;
    /**
     * Never null, because setStroke replaces null with a default BasicStroke.
     */
    protected Stroke stroke = new BasicStroke();
    
    /**
     * Created during field initialization with a reference to this shape, so every shape starts
     * with its own resize provider. setAnchorProvider may replace it with null, which the
     * selection tool treats as a shape without anchors.
     */
    private AnchorProvider anchorProvider = new ResizeAnchorProvider(this);
    private final LinkedList<ShapeFilter> filters = 
            new LinkedList<ShapeFilter>();
    
    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
    
    @Override
    public Paint getFill() {
        return fill;
    }
    
    @Override
    public Stroke getStroke() {
        return stroke;
    }
    
    @Override
    public Color getStrokeColor() {
        return strokeColor;
    }
    
    @Override
    public AnchorProvider getAnchorProvider() {
        return anchorProvider;
    }
    
    @Override
    public long getCreationTimestamp() {
        return creationTimestamp;
    }
    
    public void setAnchorProvider(AnchorProvider provider) {
       anchorProvider = provider;
    }

    @Override
    public ShapeGroup getParent() {
        return parent;
    }

    @Override
    public void setParent(ShapeGroup parent) {
        this.parent = parent;
    }

    /**
     * Returns the internal list itself, so callers see later additions and removals.
     */
    public Iterable<ShapeFilter> getFilters() {
        return filters;
    }

    public void addFilter(ShapeFilter filter) {
        filters.add(filter);
    }

    public void removeFilter(ShapeFilter filter) {
        // LinkedList.remove drops only the first equal entry, and addFilter accepts duplicates, so
        // a filter added twice must be removed twice.
        filters.remove(filter);
    }
    
    /**
     * Construcs a shape of generic type.
     */
    public AbstractShape() {
        // A shape made without a type is Type.SHAPE.
        this(Type.SHAPE);
    }
    
    /**
     * Constructs a shape.
     * @param type shape type.
     */
    public AbstractShape(Type type) {
        this.type = type;
        this.creationTimestamp = System.currentTimeMillis();
    }
    
    @Override
    public void setFill(Paint fill) {
        this.fill = fill;
    }

    @Override
    public void setStrokeColor(Color strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public void setStroke(Stroke stroke) {
        // Null falls back to a default BasicStroke of width 1, keeping paintShape and
        // getExtendedBounds free of a null stroke.
        if (stroke != null) this.stroke = stroke;
        else this.stroke = new BasicStroke();
    }
    
    @Override
    public void setBounds(Rectangle2D bounds) {
        if (bounds == null) throw new NullPointerException(
                "bounds must not be null");
        // The transform is derived from the current bounds and the requested bounds, then applied
        // through the subclass's transform, so the geometry itself changes.
        AffineTransform transf = Util2D.createTransform(getBounds(), bounds);
        transform(transf);
    }

    @Override
    public Rectangle2D getExtendedBounds() {
        Rectangle2D b = getBounds();
        // Example: bounds (10, 10, 100, 50), a BasicStroke of width 4 and one filter extending by
        // 3 give ext 2 + 3 = 5 and a result of (5, 5, 110, 60).
        double ext = 0;
        
        // count stroke size to the extension
        if (stroke instanceof BasicStroke) 
            ext += ((BasicStroke)stroke).getLineWidth() * 0.5;
        
        // add filters extension
        if (filters.size() > 0 ) {
            for (ShapeFilter filter : filters) {
                ext += filter.getBoundsExtension();
            }
        }
        
        // construct bounds
        double extd = ext * 2;
        return new Rectangle2D.Double(
                b.getX() - ext,
                b.getY() - ext,
                b.getWidth() + extd,
                b.getHeight() + extd);
    }
    
    @Override
    public Point2D getLocation() {
        Rectangle2D bounds = getBounds();
        // The location is the top-left corner of the bounds.
        return new Point2D.Double(bounds.getMinX(), bounds.getMinY());
    }
    
    @Override
    public void setLocation(Point2D point) {
        Point2D loc = getLocation();
        // Example: bounds at (10, 20) moved to (15, 18) translate the shape by (5, -2), keeping
        // its size.
        double dx = point.getX() - loc.getX(); 
        double dy = point.getY() - loc.getY();
        AffineTransform transf = AffineTransform.getTranslateInstance(dx, dy);
        transform(transf);
    }
    
    /**
     * Paints a shape with style settings.
     * @param g graphics to paint on.
     * @param shape shape to paint.
     */
    public void paintShape(Graphics2D g, Shape shape) {
        // All three are saved so the caller's Graphics2D comes back unchanged.
        Stroke prevStroke = g.getStroke();
        Color prevColor = g.getColor();
        Paint prevPaint = g.getPaint();
        
        if (fill != null) {
            g.setPaint(fill);
            g.fill(shape);
            g.setPaint(prevPaint);
        }
        // The outline is drawn after the fill so it stays on top of it.
        if (strokeColor != null) {
            g.setStroke(stroke);
            g.setColor(strokeColor);
            g.draw(shape);
            g.setStroke(prevStroke);
            g.setColor(prevColor);
        }
    }

}

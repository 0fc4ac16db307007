/*
 * Contract for every item the editor draws, selects and edits: identity and ordering, parent
 * group, painting, hit testing, geometry, style and affine transforms. DefaultShape and GroupShape
 * implement it on top of AbstractShape.
 */
package cz.obderen.drawing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public interface EditableShape {
    
    enum Type {
        
        /**
         * GeneralSelectionTool casts items of type GROUP to ShapeGroup when Control is held.
         */
        SHAPE, PATH, RECTANGLE, ELLIPSE, GROUP;
        
    }
    
    Type getType();
    
    int getZIndex();
    
    ShapeGroup getParent();   
    
    void setParent(ShapeGroup parent);
    
    long getCreationTimestamp();
    
    void setZIndex(int zIndex);
    
    void paint(Graphics2D g);
    
    boolean isClose(Point2D point);
    
    Point2D getLocation();
    
    void setLocation(Point2D location);
    
    /**
     * GroupShape returns the union of its children's bounds, or null when it has no children.
     */
    Rectangle2D getBounds();
    
    Rectangle2D getExtendedBounds();
    
    void setBounds(Rectangle2D rect);
    
    AnchorProvider getAnchorProvider();
    
    Paint getFill();
    
    void setFill(Paint paint);
    
    Stroke getStroke();
    
    void setStroke(Stroke stroke);
    
    Color getStrokeColor();
    
    void setStrokeColor(Color color);
    
    void transform(AffineTransform transform);
    
}

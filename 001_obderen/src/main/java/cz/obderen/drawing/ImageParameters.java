package cz.obderen.drawing;

import java.awt.geom.Rectangle2D;

public class ImageParameters {
    
    private Rectangle2D bounds;
    
    public ImageParameters() {
        // default bounds:
        // width: 210mm, height: 297mm (DIN A4)
        // 1 inch = 25.40mm, 90 units per inch
        // => 210 mm = 210*90/25.40 = 744.09
        // => 297 mm = 297*90/25.40 = 1052.36
        this(new Rectangle2D.Double(0, 0, 744.09, 1052.36));
    }
    
    /**
     * The rectangle is stored as given, not copied.
     */
    public ImageParameters(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle2D bounds) {
        this.bounds = bounds;
    }
    
}

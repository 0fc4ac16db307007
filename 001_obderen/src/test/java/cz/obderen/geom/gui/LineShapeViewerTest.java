package cz.obderen.geom.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cz.obderen.geom.LineShape;
import cz.obderen.geom.RectangularGrid;
import cz.obderen.transf.ComplexSin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class LineShapeViewerTest {

    static BufferedImage paint(LineShape shape) {
        LineShapeViewer viewer = new LineShapeViewer();
        viewer.setShape(shape);
        viewer.setSize(300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        viewer.paint(g);
        g.dispose();
        return image;
    }

    /** As the shape viewer shows it: the grid mapped by sin, drawn in dark grey over the plot. */
    @Test
    public void sineGridIsDrawn() {
        LineShape shape = new RectangularGrid(-1.5, -1.5, 1.5, 1.5, 20, 20);
        shape.transform(new ComplexSin());
        int dark = 0;
        BufferedImage image = paint(shape);
        for (int x = 30; x < 294; x++) {
            if (new Color(image.getRGB(x, 140)).getRed() < 120) {
                dark++;
            }
        }
        assertNotEquals(0, dark);
    }

    /** A shape lying all at the origin is plotted on the range [-1, 1]. */
    @Test(timeout = 5000)
    public void shapeAtTheOriginIsPainted() {
        BufferedImage image = paint(new RectangularGrid(0, 0, 0, 0, 2, 2));
        // the plot centre holds the axes cross
        assertEquals(Color.gray.getRGB(), image.getRGB(162, 143));
    }
}

/*
 * Checks that a flower drawer's circles and lines actually reach the pixels when painted through a
 * canvas. Each test builds black, fully opaque drawers and paints each one alone into a fresh 600
 * x 600 image. It then either probes the pixels under given drawer coordinates, mapped by
 * getImagePoint, or counts the dark pixels in the whole image.
 */
package cz.obderen.flowerdrawer;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class FlowerDrawerPaintTest {

    static FlowerDrawer drawer(int levels) {
        FlowerDrawer drawer = new FlowerDrawer("test");
        drawer.setLevelCount(levels);
        // Full opacity and black make a painted stroke's blue byte close to 0, and both dark
        // checks below read only that low byte.
        drawer.setOpacity(255);
        drawer.setColor(Color.black);
        return drawer;
    }

    /** Paints the drawer as the canvas does, into a 600 x 600 image. */
    static BufferedImage paint(FlowerDrawer drawer) {
        FlowerCanvas canvas = new FlowerCanvas();
        canvas.addDrawer(drawer);
        // The canvas is given the same size as the image, so its painting covers the whole 600 x
        // 600 area.
        canvas.setSize(600, 600);
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        canvas.paint(g);
        g.dispose();
        return image;
    }

    static boolean dark(BufferedImage image, FlowerDrawer drawer, double x, double y) {
        Point2D p = drawer.getImagePoint(new Point2D.Double(x, y));
        // The 3 x 3 block around the truncated image point lets a thin stroke count even when it
        // lands one pixel off the rounded point.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if ((image.getRGB((int) p.getX() + dx, (int) p.getY() + dy) & 0xff) < 160) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses a stricter threshold than dark, blue below 128, and scans every pixel.
     */
    static int darkCount(BufferedImage image) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xff) < 128) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void circlesArePainted() {
        FlowerDrawer drawer = drawer(2);
        BufferedImage image = paint(drawer);
        // the central circle, radius 10, on its left and right
        assertTrue(dark(image, drawer, -10, 0));
        assertTrue(dark(image, drawer, 10, 0));
    }

    @Test
    public void moreLevelsPaintMore() {
        FlowerDrawer four = drawer(4);
        BufferedImage image = paint(four);
        // Four levels must add more than 1000 dark pixels over two levels, not just a few stray
        // ones.
        assertTrue(darkCount(image) > darkCount(paint(drawer(2))) + 1000);
        // the outer edge of the third ring of circles, at 30 from the centre
        for (int angle = 90; angle < 360; angle += 60) {
            double a = Math.toRadians(angle);
            assertTrue(dark(image, four, 30 * Math.cos(a), 30 * Math.sin(a)));
        }
    }

    @Test
    public void fillAndScaleChangeTheCircles() {
        FlowerDrawer plain = drawer(2), filled = drawer(2), scaled = drawer(2);
        filled.setFill(true);
        scaled.setRadiusScale(1.5);
        BufferedImage plainImage = paint(plain), filledImage = paint(filled), scaledImage = paint(scaled);
        // Filling must more than double the dark count of the same circles drawn as outlines.
        assertTrue(darkCount(filledImage) > 2 * darkCount(plainImage));
        // the central circle, radius 10 times 1.5
        assertTrue(dark(scaledImage, scaled, 0, 15));
        // (0, 15) lies on the scaled central circle but outside the plain one of radius 10, so
        // only the scaled image is dark there.
        assertTrue(!dark(plainImage, plain, 0, 15));
    }

    @Test
    public void addedLineIsPainted() {
        FlowerDrawer drawer = drawer(2);
        BufferedImage before = paint(drawer);
        // A short horizontal segment whose midpoint is probed. The check on the earlier image
        // shows that nothing else already covered that point.
        drawer.addLine(new Line2D.Double(-3, -18.04, 3, -18.04));
        BufferedImage after = paint(drawer);
        assertTrue(!dark(before, drawer, 0, -18.04));
        assertTrue(dark(after, drawer, 0, -18.04));
    }
}

package cz.obderen.drawing.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.obderen.drawing.DefaultShape;
import cz.obderen.drawing.EditableShape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ShapeEditorPaintTest {

    /** A 400 x 400 editor showing the scene from 0 to 200 at zoom 2 (2 px a unit). */
    static ShapeEditor editor() {
        ShapeEditor editor = new ShapeEditor() {
            // Off screen there is no component graphics; the editor only sets hints on it.
            @Override
            public Graphics getGraphics() {
                return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
            }
        };
        editor.setSize(400, 400);
        editor.setZoom(2);
        editor.setCenter(new Point2D.Double(100, 100));
        return editor;
    }

    static EditableShape square(double x, Color fill) {
        DefaultShape shape = new DefaultShape(new Rectangle2D.Double(x, 50, 100, 100),
                EditableShape.Type.RECTANGLE);
        shape.setFill(fill);
        shape.setStrokeColor(null);
        return shape;
    }

    static BufferedImage paint(ShapeEditor editor, int dx, int dy) {
        BufferedImage image = new BufferedImage(400 + dx, 400 + dy, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.translate(dx, dy);
        editor.paint(g);
        g.dispose();
        return image;
    }

    /** A red square on the white paper gets a soft edge of pink, with no dark rim. */
    @Test
    public void shapeEdgeIsBlurred() {
        ShapeEditor editor = editor();
        editor.addShape(square(50, Color.red));
        BufferedImage image = paint(editor, 0, 0);
        assertEquals(0xff0000, image.getRGB(200, 200) & 0xffffff);
        Color outside = new Color(image.getRGB(96, 200));
        Color inside = new Color(image.getRGB(104, 200));
        assertEquals(255, outside.getRed(), 2);
        assertTrue(outside.getGreen() > 60 && outside.getGreen() < 250);
        assertEquals(outside.getGreen(), outside.getBlue(), 2);
        assertEquals(255, inside.getRed(), 2);
        assertTrue(inside.getGreen() < outside.getGreen());
        assertEquals(0xffffff, image.getRGB(60, 200) & 0xffffff);
    }
}

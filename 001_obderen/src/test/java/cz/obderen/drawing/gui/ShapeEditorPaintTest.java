package cz.obderen.drawing.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.obderen.drawing.DefaultShape;
import cz.obderen.drawing.EditableShape;
import cz.obderen.drawing.PathShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JToggleButton;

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

    static EditableShape square(double x, double y, Color fill) {
        DefaultShape shape = new DefaultShape(new Rectangle2D.Double(x, y, 100, 100),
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
        editor.addShape(square(50, 50, Color.red));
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

    static List<EditableShape> shapes(ShapeEditor editor) {
        List<EditableShape> list = new ArrayList<EditableShape>();
        for (EditableShape s : editor.getShapes()) {
            list.add(s);
        }
        return list;
    }

    /** Object > Order > Move up keeps one copy of the shape, and Delete then removes it. */
    @Test
    public void moveUpThenDelete() throws InterruptedException {
        ShapeEditor editor = editor();
        ShapeEditorMenu menu = new ShapeEditorMenu(editor);
        List<EditableShape> added = new ArrayList<EditableShape>();
        for (int i = 0; i < 3; i++) {
            added.add(square(20 * i, 50, Color.red));
            editor.addShape(added.get(i));
            // distinct creation times order the shapes of equal z-index
            Thread.sleep(5);
        }
        EditableShape b = added.get(0);
        editor.addSelectedShape(b);
        ((JMenu) menu.getItem(0)).getItem(0).doClick();
        assertEquals(3, shapes(editor).size());
        assertEquals(b, shapes(editor).get(0));
        editor.getKeyListener().keyPressed(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0,
                KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        assertEquals(2, shapes(editor).size());
        assertFalse(shapes(editor).contains(b));
    }

    /** A repaint through a translated graphics (a window's) leaves no copy of a removed shape. */
    @Test
    public void translatedRepaintLeavesNoGhost() {
        ShapeEditor editor = editor();
        EditableShape corner = square(-90, -90, Color.green);
        editor.addShape(corner);
        editor.addShape(square(120, 50, Color.red));
        paint(editor, 30, 20);
        editor.removeShape(corner);
        BufferedImage image = paint(editor, 30, 20);
        assertEquals(0xffffff, image.getRGB(40, 30) & 0xffffff);
    }

    /** A middle-button drag of N pixels moves the scene N pixels, whatever the panel height. */
    @Test
    public void panFollowsTheCursor() {
        ZoomablePanel panel = new ZoomablePanel();
        panel.setSize(800, 800);
        Point2D before = panel.calculateRealPoint(new Point2D.Double(100, 100));
        panel.getMouseListeners()[0].mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0,
                0, 100, 100, 1, false, MouseEvent.BUTTON2));
        panel.getMouseMotionListeners()[0].mouseDragged(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED,
                0, 0, 200, 150, 1, false, MouseEvent.BUTTON2));
        panel.setZoom(panel.getZoom());
        Point2D after = panel.calculateRealPoint(new Point2D.Double(200, 150));
        assertEquals(before.getX(), after.getX(), 1e-9);
        assertEquals(before.getY(), after.getY(), 1e-9);
    }

    /** The second toggle button in the first panel of type c under the toolbar. */
    static JToggleButton secondButton(Container parent, Class<?> c) {
        for (java.awt.Component child : parent.getComponents()) {
            if (c.isInstance(child)) {
                return (JToggleButton) ((Container) child).getComponent(2);
            }
            if (child instanceof Container) {
                JToggleButton found = secondButton((Container) child, c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pressing a cap or join button in the toolbar restrokes the selected shape. */
    @Test
    public void capAndJoinButtonsRestrokeTheSelection() {
        ShapeEditor editor = editor();
        EditableShape shape = square(50, 50, Color.red);
        editor.addShape(shape);
        editor.addSelectedShape(shape);
        ShapePropertyToolbar toolbar = new ShapePropertyToolbar(editor);
        secondButton(toolbar, StrokeJoinEditor.class).doClick();
        secondButton(toolbar, StrokeCapEditor.class).doClick();
        BasicStroke stroke = (BasicStroke) shape.getStroke();
        assertEquals(BasicStroke.JOIN_BEVEL, stroke.getLineJoin());
        assertEquals(BasicStroke.CAP_BUTT, stroke.getEndCap());
    }

    /** Object > Convert to path keeps each subpath closed on itself, and a quadratic curve whole. */
    @Test
    public void convertedPathKeepsTheOutline() {
        Path2D.Double two = new Path2D.Double();
        two.moveTo(0, 0);
        two.lineTo(10, 0);
        two.lineTo(0, 10);
        two.closePath();
        two.moveTo(20, 20);
        two.lineTo(30, 20);
        two.lineTo(20, 30);
        two.closePath();
        PathShape path = new PathShape(two, true);
        CubicCurve2D last = path.getCurves().getLast();
        assertEquals(new Point2D.Double(20, 20), last.getP2());
        assertEquals(new Point2D.Double(20, 30), last.getP1());
        assertEquals(6, path.getCurves().size());
        assertTrue(path.isLineOnly());

        QuadCurve2D quad = new QuadCurve2D.Double(0, 0, 10, 20, 20, 0);
        CubicCurve2D cubic = new PathShape(quad, false).getCurves().getFirst();
        // at t = 1/2 the quadratic is at (10, 10), and the cubic at (P1 + 3 C1 + 3 C2 + P2) / 8
        assertEquals(10, (cubic.getX1() + 3 * cubic.getCtrlX1() + 3 * cubic.getCtrlX2() + cubic.getX2()) / 8, 1e-9);
        assertEquals(10, (cubic.getY1() + 3 * cubic.getCtrlY1() + 3 * cubic.getCtrlY2() + cubic.getY2()) / 8, 1e-9);
    }

    /** Shapes of equal z-index are painted oldest first, however far apart they were made. */
    @Test
    public void olderShapeIsPaintedFirst() {
        ShapeEditor editor = editor();
        List<EditableShape> made = new ArrayList<EditableShape>();
        for (final long time : new long[] {3000000000L, 0L}) {
            made.add(new DefaultShape(new Rectangle2D.Double(0, 0, 10, 10), EditableShape.Type.RECTANGLE) {
                @Override
                public long getCreationTimestamp() {
                    return time;
                }
            });
            editor.addShape(made.get(made.size() - 1));
        }
        // getShapes lists the shape painted last first: the newer one
        assertEquals(made.get(0), shapes(editor).get(0));
    }
}

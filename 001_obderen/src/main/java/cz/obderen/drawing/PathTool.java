/*
 * Draws a polyline path click by click. Left clicks collect points in real coordinates, and moving
 * the mouse draws an XOR rubber-band line from the last point, snapped to an existing point within
 * pointDist display pixels. Enter turns two or more points into a line-only PathShape that is
 * added and selected. Right click or Escape drops the points, and a full repaint draws the
 * collected polyline and forgets the rubber band.
 */
package cz.obderen.drawing;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.LinkedList;

public class PathTool extends AbstractSelectionTool {

    /**
     * Snap radius in display pixels.
     */
    private double pointDist = 10;
    /**
     * Rubber-band end last drawn in XOR mode. The next move draws it again to erase it, and a
     * click adds this point, so a snapped point is reused.
     */
    private Point2D prevPoint = null;
    private LinkedList<Point2D> points = new LinkedList<Point2D>();

    @Override
    public void paint(Graphics2D g) {
        super.paint(g);
        // A full repaint has wiped out the XOR line, so there is nothing left to erase.
        prevPoint = null;
        if (points.size() > 1) {
            g.draw(createPath(false));
        }
    }

    @Override
    public void paintIcon(Graphics2D g, Dimension size) {
        // A curve from top left to bottom right whose handles sit on the end rows at 65% and 35%
        // of the width; a width of 21 puts them at x 13 and 7.
        Point2D p1 = new Point2D.Double(0, 5);
        Point2D p2 = new Point2D.Double(size.width - 1, size.height - 5);
        Point2D cp1 = new Point2D.Double((size.width - 1) * 0.65, p1.getY());
        Point2D cp2 = new Point2D.Double((size.width - 1) * 0.35, p2.getY());
        CubicCurve2D curve = new CubicCurve2D.Double();
        curve.setCurve(p1, cp1, cp2, p2);
        g.draw(curve);
    }

    @Override
    protected void processCanvasDrag(MouseEvent e) {
        // Do nothing
    }

    @Override
    protected boolean processItemDrag(double realDx, double realDy) {
        return false;
    }

    @Override
    public boolean isShapeSupported(EditableShape shape) {
        return shape.getType() == EditableShape.Type.PATH;
    }

    /**
     * In XOR mode a second draw of the same line erases it, so the old line is redrawn before the
     * new one.
     */
    private void drawTemporaryLine(Point2D endPoint, Graphics2D g) {
        if (points.size() > 0) {
            g.setXORMode(editor.getBackground());
            Point2D p1 = editor.calculateDisplayPoint(points.getLast());
            if (prevPoint != null) {
                g.draw(new Line2D.Double(p1, editor.calculateDisplayPoint(prevPoint)));
            }
            g.draw(new Line2D.Double(p1, editor.calculateDisplayPoint(endPoint)));
            prevPoint = endPoint;
        }
    }

    /**
     * Returns the first collected point within pointDist display pixels of the mouse, so ending on
     * the first point closes the path; otherwise returns the mouse position in real coordinates.
     */
    private Point2D getEndPoint(Point2D mousePoint) {
        Point2D dPoint;
        for (Point2D point : points) {
            dPoint = editor.calculateDisplayPoint(point);
            if (dPoint.distance(mousePoint) < pointDist) {
                return point;
            }
        }
        return editor.calculateRealPoint(mousePoint);
    }

    private Path2D createPath(boolean real) {
        Path2D.Double path = new Path2D.Double();
        boolean first = true;
        for (Point2D point : points) {
            if (!real) {
                point = editor.calculateDisplayPoint(point);
            }
            if (first) {
                path.moveTo(point.getX(), point.getY());
                first = false;
            } else {
                path.lineTo(point.getX(), point.getY());
            }
        }
        return path;
    }

    /**
     * n points give n - 1 curves, each with its control points on its ends. Clicking onto the
     * first point again makes the last end equal the first start, so PathShape closes the outline.
     */
    private LinkedList<CubicCurve2D> createCurveList(Collection<Point2D> points) {
        LinkedList<CubicCurve2D> curves = new LinkedList<CubicCurve2D>();
        Point2D prev = null;
        for (Point2D point : points) {
            if (prev != null) {
                CubicCurve2D curve = new CubicCurve2D.Double();
                curve.setCurve(prev, prev, point, point);
                curves.add(curve);
            }
            prev = point;
        }
        return curves;
    }

    private void finishDrawing() {
        points.clear();
        prevPoint = null;
        editor.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Selection state before the base class handles the press. A point is added only when
        // nothing was selected before or after it, so a click that selects or deselects a shape
        // adds none.
        boolean selected = editor.getSelectedShapeCount() > 0;
        super.mousePressed(e);

        // While points are being collected, any selection made by this press is cleared again.
        if (!points.isEmpty()) {
            editor.clearSelectedShapes();
        }

        if (!selected && editor.getSelectedShapeCount() == 0) {
            int button = e.getButton();
            if (button == MouseEvent.BUTTON1) {
                if (prevPoint != null) {
                    points.add(prevPoint);
                } else {
                    points.add(editor.calculateRealPoint(e.getPoint()));
                }
            } else if (button == MouseEvent.BUTTON3) {
                finishDrawing();
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (points.size() > 0) {
            Graphics2D g = (Graphics2D) editor.getGraphics();
            drawTemporaryLine(getEndPoint(e.getPoint()), g);
            g.dispose();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        // Dragging updates the rubber band just like a move.
        mouseMoved(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (points.size() > 1) {
                // true builds the anchors in STRAIGHT mode, matching the line-only curves.
                PathShape path = new PathShape(createCurveList(points), true);
                editor.addShape(path);
                editor.addSelectedShape(path);
                finishDrawing();
            }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            points.clear();
            finishDrawing();
        }
    }
}

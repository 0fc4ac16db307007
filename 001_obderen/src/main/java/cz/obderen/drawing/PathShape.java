/*
 * Holds a path as a list of cubic curves that stay the editable source, and derives the drawn
 * outline from them. Any shape or path iterator is first turned into cubics, lines and quadratics
 * included. The anchor provider then edits the curves in place through getCurves and calls
 * updateShape to rebuild the outline. transform likewise changes the curves and then rebuilds.
 */
package cz.obderen.drawing;

import cz.obderen.geom.Util2D;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.LinkedList;

public class PathShape extends DefaultShape {

    /**
     * Hit distance for line-only paths, in the units of the point passed to isClose.
     */
    private static final int MIN_DIST = 10;

    private LinkedList<CubicCurve2D> curves;

    public PathShape(Collection<CubicCurve2D> curves, boolean isLineOnly) {
        // Copies the collection into a new list; the list constructor below keeps the very list it
        // gets.
        this(new LinkedList<CubicCurve2D>(curves), isLineOnly);
    }

    public PathShape(Shape shape, boolean isLineOnly) {
        this(shape.getPathIterator(new AffineTransform()), isLineOnly);
    }

    public PathShape(PathIterator pathIterator, boolean isLineOnly) {
        this(createCurves(pathIterator, isLineOnly), isLineOnly);
    }

    /**
     * The outline is built before the curves field is set, and the anchor provider is made only
     * afterwards because it reads getCurves.
     */
    public PathShape(LinkedList<CubicCurve2D> curves, boolean isLineOnly) {
        super(createShape(curves), EditableShape.Type.PATH);
        this.curves = curves;
        setAnchorProvider(new PathAnchorProvider(this, isLineOnly));
    }

    /**
     * Besides the geometry, takes over the stroke, stroke color and fill of the source shape.
     */
    public PathShape(DefaultShape shape, boolean isLineOnly) {
        this(shape.getShape(), isLineOnly);
        this.stroke = shape.getStroke();
        this.strokeColor = shape.getStrokeColor();
        this.fill = shape.fill;
    }

    public void updateShape() {
        setShape(createShape(curves));
    }

    /**
     * Returns the live list, so changes to its curves show once updateShape runs.
     */
    public LinkedList<CubicCurve2D> getCurves() {
        return curves;
    }

    /**
     * Joins the curves into one path, each appended connected to the previous end. With two or
     * more curves whose first start equals the last end, the path is closed; a single curve is
     * never closed.
     */
    public static Path2D createShape(Collection<CubicCurve2D> curves) {
        Path2D.Double path = new Path2D.Double();
        CubicCurve2D c1 = null;
        CubicCurve2D c2 = null;
        for (CubicCurve2D curve : curves) {
            c2 = curve;
            if (c1 == null) {
                c1 = curve;
            }
            path.append(curve, true);
        }
        if (curves.size() > 1 && c1.getP1().equals(c2.getP2())) {
            path.closePath();
        }
        return path;
    }

    /**
     * Turns every segment into a cubic curve. lx and ly track the current point; fx and fy hold
     * the last MOVETO, the start of the current subpath, which SEG_CLOSE returns to.
     */
    private static LinkedList<CubicCurve2D> createCurves(PathIterator it, boolean lineOnly) {
        LinkedList<CubicCurve2D> curveList = new LinkedList<CubicCurve2D>();
        double[] coords = new double[6];

        double lx = 0, ly = 0, fx = 0, fy = 0;

        while (!it.isDone()) {
            int type = it.currentSegment(coords);
            if (type == PathIterator.SEG_MOVETO) {
                lx = coords[0];
                ly = coords[1];
                fx = lx;
                fy = ly;
            } else if (type == PathIterator.SEG_LINETO) {
                double nx = coords[0];
                double ny = coords[1];
                // Line-only keeps the control points on the ends, the form isLineOnly recognizes.
                if (lineOnly) {
                    curveList.add(new CubicCurve2D.Double(lx, ly, lx, ly, nx, ny, nx, ny));
                } else {
                    curveList.add(Util2D.createLineCurve(lx, ly, nx, ny));
                }
                lx = nx;
                ly = ny;
            } else if (type == PathIterator.SEG_QUADTO) {
                double cx = coords[0];
                double cy = coords[1];
                // The same curve as a cubic: each handle lies two thirds of the way from its end
                // point to the quadratic control point.
                curveList.add(new CubicCurve2D.Double(lx, ly, lx + 2 * (cx - lx) / 3, ly + 2 * (cy - ly) / 3,
                        coords[2] + 2 * (cx - coords[2]) / 3, coords[3] + 2 * (cy - coords[3]) / 3, coords[2], coords[3]));
                lx = coords[2];
                ly = coords[3];
            } else if (type == PathIterator.SEG_CUBICTO) {
                double c1x = coords[0];
                double c1y = coords[1];
                double c2x = coords[2];
                double c2y = coords[3];
                curveList.add(new CubicCurve2D.Double(lx, ly, c1x, c1y, c2x, c2y, coords[4],
                        coords[5]));
                lx = coords[4];
                ly = coords[5];
            } else if (type == PathIterator.SEG_CLOSE) {
                // A close at the current point adds no zero-length curve. The closing line is made
                // like any other line.
                if (lx != fx || ly != fy) {
                    curveList.add(lineOnly ? new CubicCurve2D.Double(lx, ly, lx, ly, fx, fy, fx, fy)
                            : Util2D.createLineCurve(lx, ly, fx, fy));
                    lx = fx;
                    ly = fy;
                }
            }
            it.next();
        }
        return curveList;
    }

    /**
     * True when every control point coincides with its end, and also for an empty path.
     */
    public boolean isLineOnly() {
        for (CubicCurve2D curve : curves) {
            if (!curve.getCtrlP1().equals(curve.getP1())) {
                return false;
            }
            if (!curve.getCtrlP2().equals(curve.getP2())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Beyond the base test, a line-only path also accepts points closer than MIN_DIST to any
     * segment, measured to the straight chord between curve ends.
     */
    @Override
    public boolean isClose(Point2D point) {
        if (super.isClose(point)) {
            return true;
        }
        if (!isLineOnly()) {
            return false;
        }
        for (CubicCurve2D curve : curves) {
            Line2D line = new Line2D.Double(curve.getP1(), curve.getP2());
            if (line.ptSegDist(point) < MIN_DIST) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void transform(AffineTransform transf) {
        for (CubicCurve2D curve : curves) {
            Util2D.transform(curve, transf);
        }
        setShape(createShape(curves));
    }

}

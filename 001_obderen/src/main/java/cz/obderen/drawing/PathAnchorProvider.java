/*
 * Builds the editing handles for a path made of cubic curves and keeps the curves in step when a
 * handle moves. createAnchors gives every curve two end anchors and two control anchors. End
 * anchors are merged by coordinates, so curves that meet at one point share one anchor, and each
 * control anchor is tied to its end anchor. Moving an anchor rewrites each curve it belongs to in
 * place, drags an end's control points along, may reposition the paired control point across a
 * shared end, and then asks the path to rebuild its outline. Ctrl-clicking an end anchor cycles
 * its mode, which reshapes the control points at that end, and painting draws handle lines and a
 * marker whose shape shows the mode.
 */
package cz.obderen.drawing;

import cz.obderen.drawing.gui.ShapeEditor;
import cz.obderen.geom.Util2D;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PathAnchorProvider extends DefaultAnchorProvider {

    /**
     * Role of an anchor on one curve: start, end, or the control point next to the start or the
     * end.
     */
    private static enum AnchorType {
        P1, P2, CP1, CP2;

        public boolean isControlPoint() {
            return this == CP1 || this == CP2;
        }
    }

    /**
     * Handle style at an end. STRAIGHT keeps control points on the end and SHARP puts each a third
     * of the way to the curve's other end. BENT keeps the two control points across a shared end
     * on one line through it, and SMOOTH also mirrors them to equal length.
     */
    private static enum AnchorMode {
        STRAIGHT, SHARP, BENT, SMOOTH
    }

    /**
     * One handle. An end anchor can lie on two curves, with a different role in each, while a
     * control anchor lies on one curve only.
     */
    private class CurveAnchor implements Anchor {

        /**
         * Role on the curve the anchor was created for; its isControlPoint test decides whether
         * this is an end or a control anchor.
         */
        private AnchorType type;
        private AnchorMode mode = AnchorMode.STRAIGHT;
        /**
         * For a control point, the control point of the other curve at the same end, found lazily
         * by findOther; BENT and SMOOTH move it.
         */
        private CurveAnchor other = null;
        /**
         * For a control point, the end anchor it hangs from; null on end anchors.
         */
        private CurveAnchor endPoint = null;
        /**
         * For an end anchor, the control points that move with it; stays null for control points.
         */
        private List<CurveAnchor> controlPoints = null;

        /**
         * Role of this anchor on every curve it lies on, keyed by the curve instance itself.
         */
        private final Map<CubicCurve2D, AnchorType> anchorTypes = new HashMap<CubicCurve2D, AnchorType>();

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public boolean isVisible() {
            return true;
        }

        @Override
        public Cursor getCursor() {
            return MOVE_CURSOR;
        }

        /**
         * HashMap order is unspecified but fixed while the map is unchanged, so getLocation,
         * setLocation and onPress all see the same first curve.
         */
        private CubicCurve2D getFirstCurve() {
            return anchorTypes.keySet().iterator().next();
        }

        private int getCurveCount() {
            return anchorTypes.size();
        }

        private AnchorType getType(CubicCurve2D curve) {
            return anchorTypes.get(curve);
        }

        @Override
        public void onDrag(Set<Integer> keys, int mouseButton, Point2D realPoint) {
        }

        @Override
        public void onRelease(Set<Integer> keys, int mouseButton, Point2D realPoint) {
        }

        public CurveAnchor(CubicCurve2D curve, AnchorType type) {
            this(curve, type, null);
        }

        public CurveAnchor(CubicCurve2D curve, AnchorType type, CurveAnchor endPoint) {
            anchorTypes.put(curve, type);
            this.type = type;
            this.endPoint = endPoint;
        }

        public void addCurve(CubicCurve2D curve, AnchorType type) {
            anchorTypes.put(curve, type);
        }

        private CubicCurve2D getOtherCurve(CubicCurve2D curve) {
            for (CubicCurve2D c : anchorTypes.keySet()) {
                if (c != curve) {
                    return c;
                }
            }
            return null;
        }

        /**
         * Returns the anchor at the opposite end of the given curve.
         */
        private CurveAnchor getOtherEndPoint(CubicCurve2D curve) {
            AnchorType aType = getType(curve);
            return findAnchor(curve, (aType == AnchorType.P1) ? AnchorType.P2 : AnchorType.P1);
        }

        /**
         * Created on first use for end anchors only; a control anchor gets null.
         */
        private List<CurveAnchor> getControlPoints() {
            if (!type.isControlPoint() && controlPoints == null) {
                controlPoints = new LinkedList<CurveAnchor>();
            }
            return controlPoints;
        }

        /**
         * Shifts each anchor by (dx, dy) without adjusting its partner, so moving an end carries
         * its handles along without reshaping them.
         */
        private void moveAnchors(Iterable<CurveAnchor> anchors, double dx, double dy) {
            for (CurveAnchor anchor : anchors) {
                Point2D loc = anchor.getLocation();
                loc.setLocation(loc.getX() + dx, loc.getY() + dy);
                anchor.setLocation(loc, false);
            }
        }

        /**
         * Looks for the control point on the second curve through this control point's end. The
         * end must lie on exactly two curves, and of that curve's two control points the one whose
         * end anchor is this end is taken. On a single-curve end, other stays null.
         */
        private void findOther() {
            CubicCurve2D firstCurve = getFirstCurve();
            if (endPoint != null && endPoint.getCurveCount() == 2) {
                CubicCurve2D otherCurve = endPoint.getOtherCurve(firstCurve);
                if (otherCurve != null) {
                    CurveAnchor nOther = findAnchor(otherCurve, AnchorType.CP1);
                    if (nOther.endPoint != endPoint) {
                        nOther = findAnchor(otherCurve, AnchorType.CP2);
                    }
                    if (nOther.endPoint == endPoint) {
                        other = nOther;
                    }
                }
            }
        }

        /**
         * Only control anchors react. BENT and SMOOTH act only if a partner exists; without one
         * the control points keep their places. Coming from SHARP, the points are first lined up
         * by switchToBent; then the partner link is made mutual and updateLinked applies the new
         * mode.
         */
        private void setMode(AnchorMode mode) {
            if (other == null) {
                findOther();
            }
            if (type.isControlPoint()) {
                if (mode == AnchorMode.BENT || mode == AnchorMode.SMOOTH) {
                    if (other != null) {
                        if (this.mode == AnchorMode.SHARP) {
                            switchToBent();
                        }
                        this.mode = mode;
                        other.mode = mode;
                        other.other = this;
                        updateLinked();
                    }
                } else if (mode == AnchorMode.SHARP) {
                    switchToSharp();
                } else {
                    switchToStraight();
                }
            }
        }

        /**
         * Puts every control point at this end, on each curve through it, onto the end point
         * itself.
         */
        private void switchToStraight() {
            Point2D ep = endPoint.getLocation();
            for (CubicCurve2D curve : endPoint.anchorTypes.keySet()) {
                AnchorType epType = endPoint.getType(curve);
                CurveAnchor cp = findAnchor(curve, (epType == AnchorType.P1) ? AnchorType.CP1
                        : AnchorType.CP2);
                cp.setLocation(ep, false);
                cp.mode = AnchorMode.STRAIGHT;
            }
        }

        /**
         * Example: an end at (0, 0) whose curve's other end is (9, 3) places that control point at
         * (3, 1).
         */
        private void switchToSharp() {
            Point2D ep = endPoint.getLocation();
            for (CubicCurve2D curve : endPoint.anchorTypes.keySet()) {
                Point2D otherEnd = endPoint.getOtherEndPoint(curve).getLocation();
                double epx = ep.getX();
                double epy = ep.getY();
                double cx = epx + (otherEnd.getX() - epx) / 3;
                double cy = epy + (otherEnd.getY() - epy) / 3;
                AnchorType epType = endPoint.getType(curve);
                CurveAnchor cp = findAnchor(curve, (epType == AnchorType.P1) ? AnchorType.CP1
                        : AnchorType.CP2);
                cp.setLocation(new Point2D.Double(cx, cy), false);
                cp.mode = AnchorMode.SHARP;
            }
        }

        /**
         * Keeps each control point's distance to the end but puts both on the line through the
         * end, along the direction from this point to its partner, with this one behind the end
         * and the partner ahead of it. Example: end (0, 0), this at (0, -3) and partner at (4, 0)
         * give the direction (0.8, 0.6), so this moves to (-2.4, -1.8) and the partner to (3.2,
         * 2.4).
         */
        private void switchToBent() {
            Point2D c1 = getLocation();
            Point2D c2 = other.getLocation();
            Point2D ep = endPoint.getLocation();
            double c1x = c1.getX();
            double c1y = c1.getY();
            double c2x = c2.getX();
            double c2y = c2.getY();
            double epx = ep.getX();
            double epy = ep.getY();
            // Compute distance to end point from both control points
            double d1 = c1.distance(ep);
            double d2 = c2.distance(ep);
            // Compute common angle
            double angle = Math.atan2(c2y - c1y, c2x - c1x);
            double cosA = Math.cos(angle);
            double sinA = Math.sin(angle);
            // Set the new locations of control points
            setLocation(new Point2D.Double(epx - d1 * cosA, epy - d1 * sinA), false);
            other.setLocation(new Point2D.Double(epx + d2 * cosA, epy + d2 * sinA), false);
            mode = AnchorMode.BENT;
            other.mode = AnchorMode.BENT;
        }

        /**
         * Repositions the partner after this control point moved. SMOOTH mirrors this point
         * through the end: an end at (5, 5) with this point at (2, 1) puts the partner at (8, 9).
         * BENT keeps the partner's distance to the end and turns it to the side opposite this
         * point.
         */
        private void updateLinked() {
            if ((mode == AnchorMode.BENT || mode == AnchorMode.SMOOTH) && other != null) {
                Point2D thisLoc = getLocation();
                Point2D endLoc = endPoint.getLocation();
                double ex = endLoc.getX();
                double ey = endLoc.getY();
                // Vector from this control point to the end point
                double dx = ex - thisLoc.getX();
                double dy = ey - thisLoc.getY();
                if (mode == AnchorMode.SMOOTH) {
                    other.setLocation(new Point2D.Double(ex + dx, ey + dy), false);
                } else {
                    double angle = Math.atan2(dy, dx);
                    Point2D linkedLoc = other.getLocation();
                    double dist = endLoc.distance(linkedLoc);
                    double nx = ex + dist * Math.cos(angle);
                    double ny = ey + dist * Math.sin(angle);
                    other.setLocation(new Point2D.Double(nx, ny), false);
                }
            }
        }

        /**
         * Ctrl-click on an end anchor steps its mode: STRAIGHT to SHARP, SHARP to BENT when two
         * control points hang from it and otherwise back to STRAIGHT, BENT to SMOOTH, SMOOTH to
         * STRAIGHT. The new mode is applied through the control point on the first curve, which
         * also reshapes the other handles at this end.
         */
        @Override
        public void onPress(Set<Integer> keys, int mouseButton, Point2D realPoint) {
            if (keys.contains(KeyEvent.VK_CONTROL) && !type.isControlPoint()) {
                CubicCurve2D firstCurve = getFirstCurve();
                CurveAnchor cp;
                AnchorType aType = anchorTypes.get(firstCurve);
                if (aType == AnchorType.P1) {
                    cp = findAnchor(firstCurve, AnchorType.CP1);
                } else {
                    cp = findAnchor(firstCurve, AnchorType.CP2);
                }
                if (mode == AnchorMode.STRAIGHT) {
                    mode = AnchorMode.SHARP;
                } else if (mode == AnchorMode.SHARP) {
                    if (controlPoints.size() == 2) {
                        mode = AnchorMode.BENT;
                    } else {
                        mode = AnchorMode.STRAIGHT;
                    }
                } else if (mode == AnchorMode.BENT) {
                    mode = AnchorMode.SMOOTH;
                } else {
                    mode = AnchorMode.STRAIGHT;
                }
                cp.setMode(mode);
            }
        }

        /**
         * Rebuilds one curve with the point of the given role replaced. prevLoc is read before the
         * curve changes, and getLocation reads the first curve, so the delta is nonzero only on
         * the first curve visited. An end anchor's control points are therefore shifted once, even
         * when the end lies on two curves.
         */
        private void setLocation(CubicCurve2D curve, AnchorType type, Point2D location) {
            Point2D p1 = curve.getP1();
            Point2D p2 = curve.getP2();
            Point2D cp1 = curve.getCtrlP1();
            Point2D cp2 = curve.getCtrlP2();
            switch (type) {
            case P1:
                p1 = location;
                break;
            case P2:
                p2 = location;
                break;
            case CP1:
                cp1 = location;
                break;
            case CP2:
                cp2 = location;
                break;
            }
            Point2D prevLoc = getLocation();
            curve.setCurve(p1, cp1, cp2, p2);
            if (!this.type.isControlPoint()) {
                double dx = location.getX() - prevLoc.getX();
                double dy = location.getY() - prevLoc.getY();
                moveAnchors(getControlPoints(), dx, dy);
            }
        }

        public Point2D getLocation(CubicCurve2D curve, AnchorType type) {
            switch (type) {
            case P1:
                return curve.getP1();
            case P2:
                return curve.getP2();
            case CP1:
                return curve.getCtrlP1();
            default:
                return curve.getCtrlP2();
            }
        }

        /**
         * Read from the first curve; a shared end holds the same point on every curve it lies on.
         */
        @Override
        public Point2D getLocation() {
            CubicCurve2D firstCurve = getFirstCurve();
            return getLocation(firstCurve, anchorTypes.get(firstCurve));
        }

        /**
         * User moves come through here with updateLinked true so the partner follows.
         */
        @Override
        public void setLocation(Point2D location) {
            setLocation(location, true);
        }

        /**
         * Internal moves pass false so that adjusting a partner does not set off another
         * adjustment. Every call ends with a full rebuild of the path outline.
         */
        public void setLocation(Point2D location, boolean updateLinked) {
            for (CubicCurve2D curve : anchorTypes.keySet()) {
                setLocation(curve, anchorTypes.get(curve), location);
            }
            if (updateLinked) {
                updateLinked();
            }
            path.updateShape();
        }
    }

    private static final Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);

    private PathShape path;
    /**
     * End anchors keyed by coordinates. Point2D equality compares coordinates, so curves meeting
     * at the same point share one anchor; control anchors are never stored here.
     */
    private final HashMap<Point2D, CurveAnchor> anchorMap = new HashMap<Point2D, CurveAnchor>();

    public PathAnchorProvider(PathShape path) {
        this(path, false);
    }

    /**
     * isLineOnly sets the starting mode: true leaves all anchors STRAIGHT, and false makes them
     * SHARP.
     */
    public PathAnchorProvider(PathShape path, boolean isLineOnly) {
        this.path = path;
        createAnchors(isLineOnly);
    }

    /**
     * Draws blue lines, in display coordinates, from every end anchor that is not STRAIGHT to its
     * control points, then restores the color and lets the base class paint the anchors.
     */
    @Override
    public void paintAnchors(ShapeEditor editor, Graphics2D g) {
        Color prevColor = g.getColor();
        g.setColor(Color.BLUE);
        for (CurveAnchor anchor : anchorMap.values()) {
            if (anchor.mode != AnchorMode.STRAIGHT) {
                Point2D p1 = editor.calculateDisplayPoint(anchor.getLocation());
                for (CurveAnchor cAnchor : anchor.getControlPoints()) {
                    Point2D p2 = editor.calculateDisplayPoint(cAnchor.getLocation());
                    g.draw(new Line2D.Double(p1, p2));
                }
            }
        }
        g.setColor(prevColor);
        super.paintAnchors(editor, g);
    }

    /**
     * Marker by mode: a control point shows a 6-pixel circle only when not STRAIGHT. An end shows
     * an 8-pixel circle for SMOOTH, a 6-pixel square for BENT and an 8-pixel diamond otherwise.
     * Markers are filled white and outlined black.
     */
    @Override
    protected void paintAnchor(ShapeEditor editor, Graphics2D g, Anchor anchor) {
        CurveAnchor cAnchor = (CurveAnchor) anchor;
        Point2D dp = editor.calculateDisplayPoint(anchor.getLocation());
        Shape shape = null;
        if (cAnchor.type.isControlPoint()) {
            if (cAnchor.mode != AnchorMode.STRAIGHT) {
                shape = new Ellipse2D.Double(dp.getX() - 3, dp.getY() - 3, 6, 6);
            }
        } else {
            if (cAnchor.mode == AnchorMode.BENT || cAnchor.mode == AnchorMode.SMOOTH) {
                if (cAnchor.mode == AnchorMode.SMOOTH) {
                    shape = new Ellipse2D.Double(dp.getX() - 4, dp.getY() - 4, 8, 8);
                } else {
                    shape = new Rectangle2D.Double(dp.getX() - 3, dp.getY() - 3, 6, 6);
                }
            } else {
                shape = Util2D.createDiamond(new Rectangle2D.Double(dp.getX() - 4, dp.getY() - 4,
                        8, 8));
            }
        }
        if (shape != null) {
            Color prevColor = g.getColor();
            g.setColor(Color.WHITE);
            g.fill(shape);
            g.setColor(Color.BLACK);
            g.draw(shape);
            g.setColor(prevColor);
        }
    }

    /**
     * Rebuilds all anchors from the path's curves. Registering cp1 with p1 and cp2 with p2 means a
     * shared end collects the control point of each curve beside it, which are the two that BENT
     * and SMOOTH link.
     */
    private void createAnchors(boolean lines) {
        clearAnchors();
        anchorMap.clear();
        for (CubicCurve2D curve : path.getCurves()) {
            CurveAnchor p1 = addAnchor(curve.getP1(), curve, AnchorType.P1);
            CurveAnchor p2 = addAnchor(curve.getP2(), curve, AnchorType.P2);
            CurveAnchor cp1 = new CurveAnchor(curve, AnchorType.CP1, p1);
            CurveAnchor cp2 = new CurveAnchor(curve, AnchorType.CP2, p2);
            if (!lines) {
                p1.mode = AnchorMode.SHARP;
                p2.mode = AnchorMode.SHARP;
                cp1.mode = AnchorMode.SHARP;
                cp2.mode = AnchorMode.SHARP;
            }
            p1.getControlPoints().add(cp1);
            p2.getControlPoints().add(cp2);
            addAnchor(cp1);
            addAnchor(cp2);
        }
    }

    /**
     * Returns the existing end anchor at these coordinates with this curve added, or makes and
     * registers a new one.
     */
    private CurveAnchor addAnchor(Point2D point, CubicCurve2D curve, AnchorType type) {
        CurveAnchor anchor;
        if (!anchorMap.containsKey(point)) {
            anchor = new CurveAnchor(curve, type);
            anchorMap.put(point, anchor);
            addAnchor(anchor);
        } else {
            anchor = anchorMap.get(point);
            anchor.addCurve(curve, type);
        }
        return anchor;
    }

    /**
     * Linear search of all registered anchors for the one holding the given role on the given
     * curve; null if none matches.
     */
    private CurveAnchor findAnchor(CubicCurve2D curve, AnchorType type) {
        for (Anchor anchor : getAnchors()) {
            if (anchor instanceof CurveAnchor) {
                CurveAnchor cAnchor = (CurveAnchor) anchor;
                if (cAnchor.getType(curve) == type) {
                    return cAnchor;
                }
            }
        }
        return null;
    }

}

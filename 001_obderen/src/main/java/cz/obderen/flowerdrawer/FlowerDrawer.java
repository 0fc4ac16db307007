/*
 * Represents one layer: it owns a flower, expands it into circles on each recalc, and draws those
 * circles and its line sets in component pixels. Lines come in two pairs of sets. One pair holds
 * lines built by recalc from the connect modes; the other holds lines the user added with the
 * mouse. Each added line records its end points plus its intersections with every stored line and
 * circle, and these points together with the circle centres are the snap points given out by
 * getPoints. draw must run before any pixel mapping, because resize sets the image size and real
 * bounds that the mapping uses.
 */
package cz.obderen.flowerdrawer;

import cz.obderen.experimental.HypTest;
import cz.obderen.geom.Circle;
import cz.obderen.geom.Util2D;
import cz.obderen.sacredgeom.FlowerOfLife;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FlowerDrawer {
    public enum ConnectMode {
        NONE, ALL_TO_ALL, GRADUAL
    }
    private String name = "default";
    private double radiusScale = 1.0;
    private FlowerOfLife flower;
    private Set<ConnectMode> connectModes = EnumSet.noneOf(ConnectMode.class);
    private Color color = Color.BLACK;
    /**
     * The constructor sets this to 27, so a new layer draws in black at alpha 27 out of 255.
     */
    private int opacity = 255;
    private boolean fill = false;
    /**
     * Point2D.Double compares by coordinates, so an intersection found twice is stored only once.
     */
    private HashSet<Point2D> points = new HashSet<>();
    private HashSet<Circle> circles = new HashSet<>();
    private HashSet<Line2D> lines = new HashSet<>();
    private HashSet<Line2D> adLines = new HashSet<>();
    private HashSet<Point2D> adPoints = new HashSet<>();
    private Dimension imageSize;
    /**
     * Real-space window centred on the origin, recomputed by resize on each draw.
     */
    private double imRealHeight, imRealWidth, realMinY, realMaxY, realMinX, realMaxX;

    public FlowerDrawer(String name) {
        this.name = name;
        flower = new FlowerOfLife(50.0);
        setOpacity(27);
    }

    @Override
    public String toString() {
        return name;
    }

    public FlowerOfLife getFlowerOfLife() {
        return flower;
    }

    public void addConnectMode(ConnectMode mode) {
        connectModes.add(mode);
    }

    public boolean hasConnectMode(ConnectMode mode) {
        return connectModes.contains(mode);
    }

    /**
     * Replaces every active mode with the single given one.
     */
    public void setConnectMode(ConnectMode mode) {
        connectModes.clear();
        connectModes.add(mode);
    }

    public void removeConnectMode(ConnectMode mode) {
        connectModes.remove(mode);
    }

    public boolean isMainOnly() {
        return flower.isMainOnly();
    }

    public void setMainOnly(boolean mainOnly) {
        flower.setMainOnly(mainOnly);
    }

    public boolean isIntersect() {
        return flower.isIntersect();
    }

    public void setIntersect(boolean intersect) {
        flower.setIntersect(intersect);
    }

    public int getLevelCount() {
        return flower.getLevelCount();
    }

    public void setLevelCount(int levels) {
        flower.setLevelCount(levels);
    }

    public Point2D getCenter() {
        return flower.getCenter();
    }

    public void setCenter(Point2D center) {
        flower.setCenter(center);
    }

    public double getCircleRadius() {
        return flower.getCircleRadius();
    }

    public void setCircleRadius(double radius) {
        flower.setCircleRadius(radius);
    }

    public double getRadiusScale() {
        return radiusScale;
    }

    public void setRadiusScale(double radiusScale) {
        this.radiusScale = radiusScale;
    }

    public Color getColor() {
        return color;
    }

    public int getOpacity() {
        return opacity;
    }

    public boolean isFill() {
        return fill;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public int getEdgeCount() {
        return flower.getEdgeCount();
    }

    public final void setEdgeCount(int borderCount) {
        flower.setEdgeCount(borderCount);
    }

    public Iterable<Point2D> getPoints() {
        return new Iterable<Point2D>() {

            @Override
            public Iterator<Point2D> iterator() {
                return new PointIterator();
            }
        };
    }

    public void setColor(Color color) {
        // The current opacity is kept as alpha. For example, after setOpacity(27), setColor(red)
        // gives red with alpha 27.
        this.color = new Color(color.getRed(), color.getGreen(), color.getBlue(), opacity);
    }

    public final void setOpacity(int opacity) {
        this.opacity = opacity;
        color = new Color(color.getRed(), color.getGreen(), color.getBlue(), opacity);
    }

    public Point2D getImagePoint(Point2D realPoint) {
        // Maps the real window onto the pixels without flipping y, so larger real y is lower on
        // screen. For example, with x from -80 to 80 over 800 pixels, real x 0 maps to 400.
        double x = lerp(realMinX, realMaxX, 0, imageSize.width, realPoint.getX());
        double y = lerp(realMinY, realMaxY, 0, imageSize.height, realPoint.getY());
        return new Point2D.Double(x, y);
    }

    public Line2D getImageLine(Line2D line) {
        Point2D p1 = getImagePoint(line.getP1());
        Point2D p2 = getImagePoint(line.getP2());
        return new Line2D.Double(p1, p2);
    }

    public Point2D getRealPoint(Point2D imagePoint) {
        // Inverse of getImagePoint for the same window.
        double x = lerp(0, imageSize.width, realMinX, realMaxX, imagePoint.getX());
        double y = lerp(0, imageSize.height, realMinY, realMaxY, imagePoint.getY());
        return new Point2D.Double(x, y);
    }

    public double getImageDistance(double dist) {
        // Uses only the height ratio; the width ratio is the same because resize derives the real
        // width from the aspect ratio.
        return (dist * (imageSize.height / imRealHeight));
    }

    private class PointIterator implements Iterator<Point2D> {
        /**
         * Yields all circle centres, then the user's points, then the embedded points. A point
         * held in more than one set is yielded once per set.
         */
        private Iterator<Point2D> points = FlowerDrawer.this.points.iterator();
        private Iterator<Circle> circles = FlowerDrawer.this.circles.iterator();
        private Iterator<Point2D> adPoints = FlowerDrawer.this.adPoints.iterator();

        @Override
        public boolean hasNext() {
            return points.hasNext() || adPoints.hasNext() || circles.hasNext();
        }

        @Override
        public Point2D next() {
            if (circles.hasNext()) return circles.next().getCenter();
            else if (adPoints.hasNext()) return adPoints.next();
            return points.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    public void recalc() {
        // The radius and centre are forced on every recalc, so values set earlier through
        // setCircleRadius or setCenter are replaced.
        flower.setCircleRadius(10.0);

        Point2D prev = null;
        flower.setCenter(new Point(0, 0));
        // User lines and points are not cleared, so clicked lines survive a recalc. Their
        // intersections with the new circles are not recomputed.
        lines.clear();
        points.clear();
        circles.clear();
        for (Circle circle : flower) {
            circles.add(circle);
            Point2D point = circle.getCenter();
            // GRADUAL joins each centre to the previous one in the flower's iteration order.
            // Circle intersections are found only against circles added so far: the line to the
            // second centre sees two circles.
            if (connectModes.contains(ConnectMode.GRADUAL)) {
                if (prev != null) {
                    addEmbeddedLine(new Line2D.Double(prev, point));
                }
                prev = point;
            }
        }
        // Every ordered pair, including each circle with itself, so seven circles give 49 calls.
        if (connectModes.contains(ConnectMode.ALL_TO_ALL)) {
            for (Circle c1 : circles) {
                for (Circle c2 : circles) {
                    addEmbeddedLine(new Line2D.Double(c1.getCenter(), c2.getCenter()));
                }
            }
        }
    }

    public void draw(Graphics2D g, Dimension imageSize) {
        // Must come first, because the mapping methods below use the bounds it sets.
        resize(imageSize);
        g.setColor(color);
        // The circles (radius times the radius scale), the embedded lines and the user's lines,
        // then the hyperbolic tiling over them.
        for (Circle circle : circles) {
            // Only the drawn radius is scaled; stored circles and their intersection points stay
            // at the recalc radius.
            Circle c = new Circle(getImagePoint(circle.getCenter()),
                    getImageDistance(circle.getRadius() * radiusScale));
            if (fill) g.fill(c.getShape());
            else g.draw(c.getShape());
        }
        for (Line2D line : lines) {
            g.draw(getImageLine(line));
        }
        for (Line2D line : adLines) {
            g.draw(getImageLine(line));
        }

        HypTest.testTiling(this, g);
    }

    public void addLine(Line2D line) {
        addLine(line, adLines, adPoints);
    }

    public void addEmbeddedLine(Line2D line) {
        addLine(line, lines, points);
    }

    /**
     * The parameters shadow the fields; this.lines and this.points below always mean the embedded
     * sets.
     */
    private void addLine(Line2D line, Set<Line2D> lines, Set<Point2D> points) {
        lines.add(line);
        Point2D p1, p2;
        p1 = line.getP1();
        p2 = line.getP2();
        points.add(p1);
        points.add(p2);

        // Crossings with embedded lines always go to the embedded points, and crossings with user
        // lines go to the user points, whichever set the new line joined.
        addIntersections(line, this.lines, this.points);
        addIntersections(line, adLines, adPoints);

        // Circle crossings go to the point set of the line's own kind.
        addCircleIntersections(line, points);
    }

    /**
     * Adds the intersections of the line with all circles to the points.
     */
    private void addCircleIntersections(Line2D line, Set<Point2D> points) {
        for (Circle circle : circles) {
            points.addAll(Arrays.asList(circle.getIntersections(line)));
        }
    }

    private static void addIntersections(Line2D line, Set<Line2D> lines, Set<Point2D> points) {
        for (Line2D line2 : lines) {
            Point2D i = getIntersection(line, line2);
            // A null result means the segments do not cross, and nothing is stored.
            if (i != null) points.add(i);
        }
    }

    private static Point2D getIntersection(Line2D l1, Line2D l2) {
        return Util2D.getLineSegmentsIntersection(l1, l2);
    }

    private void resize(Dimension imageSize) {
        this.imageSize = imageSize;
        double flHeight = flower.getTotalHeight();
        // Adds a 20% margin. For example, a flower height of 100 on 800x600 gives y from -60 to 60
        // and x from -80 to 80.
        imRealHeight = flHeight * 1.2;
        imRealWidth = imRealHeight * ((double) imageSize.width / imageSize.height);
        realMinY = -imRealHeight / 2.0;
        realMaxY = imRealHeight / 2.0;
        realMinX = -imRealWidth / 2.0;
        realMaxX = imRealWidth / 2.0;
    }

    private static double lerp(double minX, double maxX, double minY, double maxY, double x) {
        // Maps x from the range minX..maxX to minY..maxY, for example 0 in -60..60 onto 0..600
        // gives 300.
        return lerp(minY, maxY, (x - minX) / (maxX - minX));
    }

    private static double lerp(double min, double max, double f) {
        return min + f * (max - min);
    }
}

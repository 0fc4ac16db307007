package cz.obderen.sacredgeom;

import cz.obderen.geom.Circle;

import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * Generates points that make the "Flower of life" symbol structure. These
 * points can be than taken directly as circles. The indexes start in the center
 * and on each row of the flower grow in circular motion.
 * 
 */
public class FlowerOfLife implements Iterable<Circle> {

    /** Total number of levels */
    private int levels = 1;
    /** Total number of circles */
    private int maxCount;
    /** Center of the flower */
    private Point2D center;
    /** Circle radius (the flower visually grows by the value of this) */
    private double radius;
    /** Main edges only (without the connecting points) */
    private boolean mainOnly;
    /** Whether circles of neighbouring levels overlap instead of only touching */
    private boolean intersect;

    /** Number of edges */
    private int borderCount = 6;
    /** Depends on number of borders */
    private double mainAngle, halfAngle;
    /** Ratio of increase for each level */
    private double scale;

    /**
     * Four levels of intersecting circles with the connecting points, centered at the origin.
     */
    public FlowerOfLife(double circleRadius) {
        this(new Point2D.Double(0, 0), circleRadius, 4);
    }

    public FlowerOfLife(Point2D center, double circleRadius, int levels) {
        this(center, circleRadius, levels, false, true);
    }

    public FlowerOfLife(Point2D center, double circleRadius, int levels,
        boolean mainOnly, boolean intersect) {

        this.center = center;
        this.radius = circleRadius;
        if (radius <= 0) {
            throw new IllegalArgumentException(
                "Invalid radius value: " + radius);
        }

        if (levels <= 0) {
            throw new IllegalArgumentException(
                "Invalid level count: " + levels);
        }
        this.levels = levels;

        this.intersect = intersect;
        this.mainOnly = mainOnly;
        // Must stay after levels and mainOnly are assigned, because it recomputes maxCount from
        // both.
        setEdgeCount(6);
    }

    @Override
    public Iterator<Circle> iterator() {
        return new PointIterator();
    }

    /* GETTERS & SETTERS */

    /**
     * @return the mainOnly
     */
    public boolean isMainOnly() {
        return mainOnly;
    }

    /**
     * @param mainOnly
     *            the mainOnly to set
     */
    public void setMainOnly(boolean mainOnly) {
        this.mainOnly = mainOnly;
        // maxCount depends on mainOnly, so it is recounted here. Intersect only changes radii and
        // positions, so its setter needs no recount.
        calcMaxCount();
    }

    public boolean isIntersect() {
        return intersect;
    }

    public void setIntersect(boolean intersect) {
        this.intersect = intersect;
    }

    public int getLevelCount() {
        return levels;
    }

    public void setLevelCount(int levels) {
        this.levels = levels;
        calcMaxCount();
    }

    public Point2D getCenter() {
        return center;
    }

    public void setCenter(Point2D center) {
        this.center = center;
    }

    public double getCircleRadius() {
        return radius;
    }

    public void setCircleRadius(double radius) {
        this.radius = radius;
    }

    public int getEdgeCount() {
        return borderCount;
    }

    public final void setEdgeCount(int borderCount) {
        this.borderCount = borderCount;
        // For the default 6 edges, mainAngle = pi/3, halfAngle = pi/6 and scale = sin(pi/6) = 0.5.
        mainAngle = Math.PI * 2 / borderCount;
        halfAngle = mainAngle / 2;
        scale = Math.sin(halfAngle);

        calcMaxCount();
    }

    /**
     * Level k adds borderCount * k circles, or only borderCount corner circles when mainOnly. With
     * 6 edges and 4 levels this is 1 + 6*(1+2+3) = 37, or 1 + 6*3 = 19.
     */
    private void calcMaxCount() {
        if (mainOnly) {
            maxCount = 1 + borderCount * (levels - 1);
        } else {
            maxCount = 1;
            for (int i = 1; i < levels; i++) {
                maxCount += i * borderCount;
            }
        }
    }

    /**
     * @return Total height of the flower measured in circle radii.
     */
    public double getRadiusCountPerHeight() {
        // Starts at the center circle's own radius. Each later level adds the new radius when
        // circles intersect, or a full diameter when they only touch. With 6 edges and 4 levels
        // every radius is 1, so the height is 8 or 14 radii.
        double dist = 1;
        for (double edge = 2; edge <= levels; edge += 1) {
            double r = getNextRadius(edge, dist);
            dist += intersect ? r : 2 * r;
        }

        return dist * 2;
    }

    public double getTotalHeight() {
        return getRadiusCountPerHeight() * radius;
    }

    private static double lerp(double min, double max, double f) {
        return min + f * (max - min);
    }

    /**
     * An edge spans 2 * distance * scale and is split into borderLength - 1 gaps. Intersecting
     * circles take the gap as radius. Touching circles take half of it, with the corner distance
     * also grown by that radius. borderLength is always at least 2 here.
     */
    private double getNextRadius(double borderLength, double distance) {
        if (intersect) {
            return distance * scale * 2 / (borderLength - 1);
        } else {
            return distance * (scale / (borderLength - 1 - scale));
        }
    }

    /**
     * Each edge emits the circles after its low corner up to and including its high corner, so
     * every corner is emitted once.
     */
    private class PointIterator implements Iterator<Circle> {

        private int count;
        private int level = 0;
        private double rad = radius;
        private long borderLength = 1;

        private long borderPos = 0;
        /**
         * Starting on the last edge makes the first call after the center wrap to level 1, edge 0.
         */
        private int borderIndex = borderCount - 1;
        private Point2D lowCorner = null;
        private Point2D highCorner = null;
        private boolean first = true;
        private double distance = 0;

        @Override
        public boolean hasNext() {
            return count < maxCount;
        }

        @Override
        public Circle next() {
            count++;

            if (first) {
                // first point is in the center
                first = false;
                return new Circle(center, radius);
            }

            // borderPos runs from 0 to borderLength - 2, and the last value is the high corner.
            if (borderPos != borderLength - 2 && level != 0) {
                // inside an edge, move to the next point on it
                borderPos++;
            } else {
                // set the first point in a row
                borderPos = 0;

                // move to the next edge, or to the next level after the last
                // edge
                if (borderIndex == getEdgeCount() - 1) {
                    level++;
                    borderIndex = 0;
                    borderLength++;

                    // The distance grows by the previous radius before the new radius is derived
                    // from it. The corners below are placed at the updated distance.
                    distance += rad;
                    rad = getNextRadius(borderLength, distance);
                    if (!intersect) {
                        distance += rad;
                    }
                } else {
                    borderIndex++;
                }

                lowCorner = getCorner(borderIndex);
                highCorner = getCorner(borderIndex == getEdgeCount() - 1
                    ? 0 : borderIndex + 1);
            }

            if (mainOnly) {
                // Jumping to the high corner emits one circle per edge. The next call then finds
                // the edge complete.
                borderPos = borderLength - 2;
            }
            double retX, retY;
            Point2D ret = null;
            if (borderPos == borderLength - 2) {
                ret = highCorner;
            } else {
                // The fraction is never 0, so the low corner is not repeated. With borderLength 4,
                // positions 0 and 1 give 1/3 and 2/3.
                double f = (borderPos + 1) / (double) (borderLength - 1);
                retX = lerp(lowCorner.getX(), highCorner.getX(), f);
                retY = lerp(lowCorner.getY(), highCorner.getY(), f);

                ret = new Point2D.Double(retX, retY);
            }

            return new Circle(ret, rad);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Remove not supported.");
        }

        /**
         * Gets corner depending on the index.
         */
        private Point2D getCorner(int i) {
            // corner indexes are shifted back by two edges, wrapping around
            i -= 2;
            if (i < 0) {
                i = borderCount + i;
            }

            double angle = halfAngle + i * mainAngle;
            double x = center.getX() + distance * Math.cos(angle);
            double y = center.getY() + distance * Math.sin(angle);

            return new Point2D.Double(x, y);
        }
    }
}

/*
 * Checks the lines of a PolarGrid and the java.awt Arc2D an Arc builds through its start, middle
 * and end points. The grid test reads the lines in order: first the rings, each drawn as straight
 * segments, then the spokes, and finally the bounds. halfway finds the point of an Arc2D at half
 * its extent, so the test can check the shape really passes through the arc's middle point.
 */
package cz.obderen.geom;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PolarGridArcTest {

    static void assertPoint(double x, double y, Point2D p) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
    }

    @Test
    public void polarGridHasRingsAndSpokes() {
        PolarGrid grid = new PolarGrid(new Point2D.Double(1, 2), 2, 2, 4);
        List<Line2D> lines = new ArrayList<Line2D>();
        for (Line2D line : grid) {
            lines.add(line);
        }
        // Two rings of 4 segments each, plus 4 spokes: 12 lines.
        assertEquals(2 * 4 + 4, lines.size());
        // the inner ring (radius 1) starts at angle 0, a spoke runs to the outer ring
        assertPoint(2, 2, lines.get(0).getP1());
        // (2, 2) and (1, 3) lie at radius 1 about (1, 2), at 0 and 90 degrees, so each ring
        // segment is a straight chord between quarter-turn points.
        assertPoint(1, 3, lines.get(0).getP2());
        assertPoint(3, 2, lines.get(4).getP1());
        assertPoint(1, 2, lines.get(8).getP1());
        assertPoint(3, 2, lines.get(8).getP2());
        // The bounds are the centre plus or minus the outer radius 2: x from -1 to 3, y from 0 to
        // 4.
        assertEquals(-1, grid.getMinX(), 1e-9);
        assertEquals(3, grid.getMaxX(), 1e-9);
        assertEquals(0, grid.getMinY(), 1e-9);
        assertEquals(4, grid.getMaxY(), 1e-9);
    }

    /** The point of an arc shape halfway along its extent. */
    static Point2D halfway(Arc2D shape) {
        // Adding half the extent to the start angle gives the mid angle whatever the extent's
        // sign; Arc2D angles are in degrees.
        double a = Math.toRadians(shape.getAngleStart() + shape.getAngleExtent() / 2);
        // Half the frame width is the radius only while the frame is a square, that is, for a
        // circular arc.
        double r = shape.getWidth() / 2;
        // Arc2D angles grow towards the top of the screen, where y is smaller, so the sine term is
        // subtracted: angle 90, r 1 about (5, 5) gives (5, 4).
        return new Point2D.Double(shape.getCenterX() + r * Math.cos(a), shape.getCenterY() - r * Math.sin(a));
    }

    @Test
    public void arcShapeRunsThroughItsMiddle() {
        // half circles about (5, 5), through the middle below and above on the screen
        Arc down = new Arc(new Point2D.Double(6, 5), new Point2D.Double(5, 6), new Point2D.Double(4, 5));
        // The same ends as down, but through (5, 4), so the arc has to run the other way round.
        Arc up = new Arc(new Point2D.Double(6, 5), new Point2D.Double(5, 4), new Point2D.Double(4, 5));
        for (Arc arc : new Arc[] {down, up}) {
            Arc2D shape = arc.getShape();
            assertPoint(arc.getStart().getX(), arc.getStart().getY(), shape.getStartPoint());
            assertPoint(arc.getEnd().getX(), arc.getEnd().getY(), shape.getEndPoint());
            assertPoint(arc.getMiddle().getX(), arc.getMiddle().getY(), halfway(shape));
            // Only the size of the extent is checked, since the two half circles run in opposite
            // directions.
            assertEquals(180, Math.abs(shape.getAngleExtent()), 1e-9);
        }
        // a short arc about the origin
        Arc small = new Arc(new Point2D.Double(1, 0), new Point2D.Double(Math.sqrt(0.5), Math.sqrt(0.5)),
                new Point2D.Double(0, 1));
        // From angle 0 to angle 90 about the origin is a quarter circle.
        assertEquals(90, Math.abs(small.getShape().getAngleExtent()), 1e-9);
        assertPoint(Math.sqrt(0.5), Math.sqrt(0.5), halfway(small.getShape()));
    }
}

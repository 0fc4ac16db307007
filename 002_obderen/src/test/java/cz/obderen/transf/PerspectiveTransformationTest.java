/*
 * Checks that PerspectiveTransformation.create sends each vertex of a four-vertex polygon onto the
 * matching vertex of another. quad builds a polygon from a flat list of x, y pairs.
 */
package cz.obderen.transf;

import static org.junit.Assert.assertEquals;

import cz.obderen.geom.Polygon;

import java.awt.geom.Point2D;

import org.junit.Test;

public class PerspectiveTransformationTest {

    static Polygon quad(double... xy) {
        Polygon p = new Polygon();
        // The coordinates are read in pairs, so xy needs an even length.
        for (int i = 0; i < xy.length; i += 2) {
            p.addVertex(xy[i], xy[i + 1]);
        }
        return p;
    }

    /** A quadrangle that is no rectangle maps corner to corner, and its middle to the middle. */
    @Test
    public void quadrangleMapsCornerToCorner() {
        // This quadrangle is no parallelogram, so no affine map fits all four corners and the
        // perspective terms have to do the work.
        Polygon from = quad(0, 0, 2, 0, 3, 2, 0, 1);
        Polygon to = quad(10, 10, 20, 10, 20, 20, 10, 20);
        Transformation t = PerspectiveTransformation.create(from, to);
        for (int i = 0; i < 4; i++) {
            Point2D p = t.transform(from.getVertex(i), new Point2D.Double());
            assertEquals(to.getVertex(i).distance(p), 0, 1e-9);
        }
        assertEquals(new Point2D.Double(15, 15).distance(t.transform(new Point2D.Double(1.25, 0.75),
                new Point2D.Double())), 0, 1e-9);
    }
}

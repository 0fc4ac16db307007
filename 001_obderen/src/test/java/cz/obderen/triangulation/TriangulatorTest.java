/*
 * Checks the surfaces Triangulator builds from a Membership3D inside-or-outside test on a 20 by 20
 * by 20 grid, by feeding each reported triangle to EdgeCounter. EdgeCounter turns each vertex into
 * an "x,y,z" string, records the triangle as its three vertex strings in the order given, and
 * counts each edge under a key that ignores direction. The cube must come out with every edge in
 * exactly two triangles, and both triangulators must report each triangle once.
 */
package cz.obderen.triangulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.obderen.math.Membership3D;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class TriangulatorTest {

    /** Counts the triangles, the distinct ones and how many triangles share each edge. */
    static class EdgeCounter implements TriangleListener {
        int triangles;
        /**
         * Number of triangles that contain each edge, keyed by key().
         */
        Map<String, Integer> edges = new HashMap<String, Integer>();
        /**
         * Keyed by the vertices in the order given, so one triangle reported twice with its
         * vertices in another order would count as two.
         */
        Set<String> distinct = new HashSet<String>();

        public void triangleFound(double x1, double y1, double z1, double x2, double y2, double z2,
                double x3, double y3, double z3) {
            triangles++;
            String a = x1 + "," + y1 + "," + z1, b = x2 + "," + y2 + "," + z2, c = x3 + "," + y3 + "," + z3;
            distinct.add(a + " " + b + " " + c);
            for (String edge : new String[] {key(a, b), key(b, c), key(c, a)}) {
                // merge stores 1 for a new edge and adds 1 to an edge already seen.
                edges.merge(edge, 1, Integer::sum);
            }
        }

        static String key(String p, String q) {
            // The smaller string goes first, so (p, q) and (q, p) give one key; key("1,0,0",
            // "0,0,0") is "0,0,0 1,0,0".
            return p.compareTo(q) < 0 ? p + " " + q : q + " " + p;
        }
    }

    /** A cube comes out closed: every edge is shared by two triangles. */
    @Test
    public void cubeIsClosed() {
        Membership3D cube = (x, y, z) -> Math.abs(x) < 0.3 && Math.abs(y) < 0.3 && Math.abs(z) < 0.3;
        EdgeCounter counter = new EdgeCounter();
        new Triangulator(cube, counter, 20, 20, 20).triangulate();
        assertTrue(counter.triangles > 0);
        for (int shared : counter.edges.values()) {
            // A count of 1 would be an edge bordering a hole.
            assertEquals(2, shared);
        }
    }

    /** A sphere, walked by the triangulator and by its first version, gives no triangle twice. */
    @Test
    public void noTriangleIsMadeTwice() {
        Membership3D sphere = (x, y, z) -> x * x + y * y + z * z < 0.1;
        EdgeCounter counter = new EdgeCounter();
        new Triangulator(sphere, counter, 20, 20, 20).triangulate();
        EdgeCounter first = new EdgeCounter();
        new TriangulatorOldest(sphere, first, 20, 20, 20).triangulate();
        for (EdgeCounter c : new EdgeCounter[] {counter, first}) {
            assertTrue(c.triangles > 0);
            // A triangle reported twice in the same vertex order adds to triangles but not to
            // distinct, so the two sizes would differ.
            assertEquals(c.triangles, c.distinct.size());
        }
    }
}

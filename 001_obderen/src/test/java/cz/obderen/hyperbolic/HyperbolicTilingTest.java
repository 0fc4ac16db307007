/*
 * Iterates HyperbolicTiling(7, 3, 200) into a list of tiles. It checks that every arc point lies
 * in the unit disc, within 1e-9, and that no two tiles share an inner-circle centre.
 */
package cz.obderen.hyperbolic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.obderen.geom.Arc;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HyperbolicTilingTest {

    static List<HyperbolicPolygon> tiles() {
        List<HyperbolicPolygon> tiles = new ArrayList<HyperbolicPolygon>();
        for (HyperbolicPolygon p : new HyperbolicTiling(7, 3, 200)) {
            tiles.add(p);
        }
        return tiles;
    }

    @Test
    public void everyArcPointLiesInTheDisc() {
        for (HyperbolicPolygon p : tiles()) {
            for (Arc arc : p.getArcs()) {
                for (Point2D q : arc.getPoints()) {
                    // The point's text is the failure message, so a failing run names the point
                    // outside the disc.
                    assertTrue(q.toString(), q.distance(0, 0) < 1 + 1e-9);
                }
            }
        }
    }

    @Test
    public void noTileRepeats() {
        List<HyperbolicPolygon> tiles = tiles();
        assertEquals(200, tiles.size());
        for (int i = 0; i < tiles.size(); i++) {
            // Compares every pair, 19900 pairs for 200 tiles. Centres closer than 1e-6 count as
            // the same tile.
            for (int j = i + 1; j < tiles.size(); j++) {
                Point2D a = tiles.get(i).getInnerCircle().getCenter();
                Point2D b = tiles.get(j).getInnerCircle().getCenter();
                assertTrue(a.distance(b) > 1e-6);
            }
        }
    }
}

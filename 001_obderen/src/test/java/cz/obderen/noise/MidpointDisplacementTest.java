package cz.obderen.noise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MidpointDisplacementTest {

    /** A point far from every cell corner halves the cell until a corner is close enough. */
    @Test(timeout = 5000)
    public void returnsTheValueOfANearbyCorner() {
        MidpointDisplacement md = new MidpointDisplacement();
        double centre = md.getValue(0.5, 0.5, 0.1);
        // (0.52, 0.49) ends in another quarter of the cell, whose corner is the same centre
        assertEquals(centre, md.getValue(0.52, 0.49, 0.1), 0);
        assertTrue(Math.abs(centre) < 2);
        for (double t : new double[] {0.3, 1e-3, 1e-6}) {
            double v = md.getValue(3.3, -7.7, t);
            assertTrue(Math.abs(v) < 2);
            assertEquals(v, md.getValue(3.3, -7.7, t), 0);
        }
    }
}

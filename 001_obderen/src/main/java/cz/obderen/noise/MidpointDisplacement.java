package cz.obderen.noise;

import cz.obderen.math.FastMath;

public class MidpointDisplacement {

    /**
     * Same hash as the other generators; result in (-1, 1].
     */
    private static double noise(int x, int y) {
        // combine both coordinates into one seed
        x = (x + 5000 - (y + 5000) * 5000);

        x = x ^ (x << 13);
        double ret = 1.0 - ((x * ((x * x * 15731) + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;
        return ret;
    }

    //returns the noise value of the grid corner lying within threshold of the point
    public double getValue(double x, double y, double threshold) {
        double x0 = FastMath.floor(x);
        double x1 = FastMath.ceil(x);
        double y0 = FastMath.floor(y);
        double y1 = FastMath.ceil(y);
        double v00 = noise((int) x0, (int) y0);
        double v01 = noise((int) x0, (int) y1);
        double v10 = noise((int) x1, (int) y0);
        double v11 = noise((int) x1, (int) y1);
        while (true) {
            // Lower corners are tested first, so when threshold reaches both sides of a cell the
            // x0 / y0 corner wins.
            if (x - x0 < threshold) {
                if (y - y0 < threshold) {
                    return v00;
                } else if (y1 - y < threshold) {
                    return v01;
                }
            } else if ((x1 - x) < threshold) {
                if (y - y0 < threshold) {
                    return v10;
                } else if (y1 - y < threshold) {
                    return v11;
                }
            }
            // No corner is close enough: halve the cell towards the point. A new corner takes the
            // mean of the corners it lies between, displaced by the hash of its position, less as
            // the cell shrinks.
            double xm = (x0 + x1) / 2;
            double ym = (y0 + y1) / 2;
            double d = (x1 - x0) / 2;
            double vm0 = (v00 + v10) / 2 + displacement(xm, y0, d);
            double vm1 = (v01 + v11) / 2 + displacement(xm, y1, d);
            double v0m = (v00 + v01) / 2 + displacement(x0, ym, d);
            double v1m = (v10 + v11) / 2 + displacement(x1, ym, d);
            double vmm = (v00 + v01 + v10 + v11) / 4 + displacement(xm, ym, d);
            boolean left = x < xm;
            boolean low = y < ym;
            double n00 = left ? (low ? v00 : v0m) : (low ? vm0 : vmm);
            double n01 = left ? (low ? v0m : v01) : (low ? vmm : vm1);
            double n10 = left ? (low ? vm0 : vmm) : (low ? v10 : v1m);
            double n11 = left ? (low ? vmm : vm1) : (low ? v1m : v11);
            v00 = n00;
            v01 = n01;
            v10 = n10;
            v11 = n11;
            if (left) {
                x1 = xm;
            } else {
                x0 = xm;
            }
            if (low) {
                y1 = ym;
            } else {
                y0 = ym;
            }
        }
    }

    /**
     * Displacement of a new corner in a cell halved to half size d: the hash of the corner's index
     * on that level's grid, scaled by d.
     */
    private static double displacement(double x, double y, double d) {
        return d * noise((int) Math.round(x / d) + (int) Math.round(1 / d), (int) Math.round(y / d));
    }


}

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
        }
    }


}

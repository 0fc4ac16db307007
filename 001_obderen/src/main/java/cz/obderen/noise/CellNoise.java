package cz.obderen.noise;

import cz.obderen.math.FastMath;

public final class CellNoise {
    private static final double OFFSET = 0.5;

    private static final double CONE_RADIUS = 1;

    private static final double HEIGHT_RANDOMNESS = 1;


    /**
     * Same wrapping hash as the other generators, without the remap: result in (-1, 1].
     */
    private static double noise(int x, int y) {

        // combine both coordinates into one seed
        x = (x + 5000 - (y + 5000) * 5000);

        x = x ^ (x << 13);
        double ret = 1.0 - ((x * ((x * x * 15731) + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;
        return ret;
    }


    public static double noise2D(double x, double y, int oct, double pers, int interp) {
        double ret = 0;

        //init some parts
        double frequency = 1.0;
        double amplitude = 1.0;
        double div = 1.0;
        double pd = 0.0;
        int i;
        //quick-compute the div value by recreating the future amplitude multiplications
        for (i = 0; i < oct; i++) {
            div += pd;
            pd = Math.pow(pers, i + 1);
        }

        for (i = 0; i < oct; i++) {
            ret += amplitude * getValue((x + (100 * i)) * frequency, (y + (100 * i)) * frequency, interp);
            frequency *= 1 / pers;
            amplitude *= pers;
        }
        return ret / div;
    }

    /**
     * Highest cone over the 3x3 neighbour cells, mapped from [0, 1] to [-1, 1].
     */
    private static double getValue(double x, double y, int interp) {
        double dist = -1.0;
        // Inside each unit cube, there is a seed point at a random position.  Go
        // through each of the nearby cubes and keep the highest cone value
        // of their seed points at the specified position.
        int ix = (int) Math.round(x);
        int iy = (int) Math.round(y);

        // 3x3 is enough: x lies within 0.5 of ix and each seed within 0.5 of its lattice point, so
        // seeds two cells away are at least CONE_RADIUS away and add 0.
        for (int yd = -1; yd <= 1; ++yd) {
            for (int xd = -1; xd <= 1; ++xd) {

                // Calculate the position and distance to the seed point inside of
                // this unit cube.
                int nx = ix + xd;
                int ny = iy + yd;
                // Different offsets into the hash give separate draws for seed x, seed y and
                // height.
                double ndx = nx + (OFFSET * noise(nx, ny + 2345));
                double ndy = ny + (OFFSET * noise(nx + 2345, ny));
                double difX = x - ndx;
                double difY = y - ndy;
                double temp;

                temp = (Math.sqrt((difX * difX) + (difY * difY)));

                if (temp > CONE_RADIUS) {
                    temp = 0;

                } else {
                    temp = 1.0 - temp / CONE_RADIUS;
                    // With HEIGHT_RANDOMNESS 1 the first term is 0 and the cone height is (noise +
                    // 1) / 2, in (0, 1]. Distance 0.4 with noise 0 gives 0.3.
                    temp = temp * (1.0 - HEIGHT_RANDOMNESS) + temp * CONE_RADIUS * (noise(nx + 2345, ny + 2345) + 1) * 0.5;
                }

                // Every cell yields at least 0, so the starting -1 is always replaced.
                if (temp > dist) {
                    dist = temp;
                }
            }
        }
        if (interp == 1) {
            dist = FastMath.smoothstep(dist);
        }
        return ((dist - .5) * 2.0);
    }

}

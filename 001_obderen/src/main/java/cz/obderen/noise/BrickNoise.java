package cz.obderen.noise;

public final class BrickNoise {

    /**
     * Truncation rounds toward zero, so input at or below zero takes one off: -2.5 gives -3. Whole
     * numbers at or below zero also drop one, e.g. 0.0 gives -1.
     */
    public static int fastfloor(double x) {
        return x > 0 ? (int) x : (int) x - 1;
    }

    /**
     * Always exactly one above fastfloor(x) for the same x, so a floor-to-ceil span is never zero.
     * 2.0 gives 3, -2.5 gives -2.
     */
    public static int fastceil(double x) {
        return x > 0 ? (int) (x + 1) : (int) x;
    }

    /**
     * Mode 0 is linear; every other value takes the smoothstep curve in cosInt.
     */
    private static double interp(double indown, double inup, double outdown, double outup, double in, int interp) {
        if (interp == 0) {
            return linInt(indown, inup, outdown, outup, in);
        }
        return cosInt(indown, inup, outdown, outup, in);
    }

    /**
     * Maps in from [indown, inup] onto [outdown, outup]; equal bounds divide by zero. linInt(0, 2,
     * 10, 20, 0.5) = 12.5.
     */
    public static double linInt(double indown, double inup, double outdown, double outup, double in) {
        return outdown + ((outup - outdown) * (in - indown) / (inup - indown));
    } //end linInt

    public static double cosInt(double indown, double inup, double outdown, double outup, double in) {
        //interpolate in 0 < in <1
        in = (in - indown) / (inup - indown); //normalise input to 0 < in <1
        // Smoothstep 3t² - 2t³: t = 0.25 gives 0.15625, t = 0.5 gives 0.5.
        double ft = in * in * (3 - 2 * in);
        return outdown * (1 - ft) + outup * ft;
    } //end cosInt

    /**
     * Int overflow wraps and is part of the hash. The mask keeps the value non-negative, so ret
     * lies in (-1, 1] and the result in (0, 1]. (x + 5000, y + 1) and (x, y) share a seed.
     */
    private static double Noise(int x, int y) // This is basicly my favorite "rand()" ;)
    {
        // combine both coordinates into one seed
        x = (x + 5000 - (y + 5000) * 5000);
        x = x ^ (x << 13);
        double ret = 1.0 - ((x * ((x * x * 15731) + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;

        return (ret + 1) / 2.0;
    }

    private static double max(double a, double b) {
        return (a > b) ? a : b;
    }

    private static double min(double a, double b) {
        return (a < b) ? a : b;
    }

    private static double InterpolatedNoise(double x, double y, int interp) {
        // frequency set to 1/5 to see the interpolation
        // in real use use higher values than one
        x /= 5;
        y /= 5;

        double ii = 0.0;

        // Fraction of |x|, so cells left of zero are mirrored: x = -0.3 gives 0.3, not 0.7.
        double xi = Math.abs(x) % 1;
        double yi = Math.abs(y) % 1;

        int floorx = fastfloor(x);
        int floory = fastfloor(y);
        int ceilx = fastceil(x);
        int ceily = fastceil(y);

        double n1 = Noise(floorx, floory);
        double n2 = Noise(ceilx, floory);
        double n3 = Noise(floorx, ceily);
        double n4 = Noise(ceilx, ceily);

        // n1 picks one of four layouts: y flipped, x and y swapped, swapped with x flipped, or
        // unchanged above 0.75.
        if (n1 <= 0.25) {
            yi = 1.0 - yi;//if value low enough flip the brick-mask

        } else if (n1 > 0.25 && n1 <= 0.5) {
            //swap x & y to create a triangle
            xi += yi;
            yi = xi - yi;
            xi = xi - yi;

        } else if (n1 > 0.5 && n1 <= 0.75) {
            //swap x & y to create a triangle flipped side
            xi += yi;
            yi = xi - yi;
            xi = xi - yi;
            xi = 1.0 - xi;
        }

        //remap n1 from 0-1 to 0.2 to 0.7
        n1 = 0.2 + n1 / 2.0;

        // After the remap the half-widths stay inside the cell: 0.7 / 4 = 0.175 < 0.25 and 0.7 / 2
        // = 0.35 < 0.5, so no falloff span below is zero.
        n2 = 0.2 + n2 / 2.0;
        n3 = 0.2 + n3 / 2.0;
        n4 = 0.2 + n4 / 2.0;

        ii = 1.0;

        //This is the PostFx

        if (yi <= 0.5) {
            //works in extreme ránge ^
            xi = Math.abs(xi - 0.5);
            yi = Math.abs(yi - 0.25);

            // Lower half: one brick centred at (0.5, 0.25) with half-width n1/2 and half-height
            // n2/4; inside both is the core, value 0.
            if (xi < (n1 / 2.0) && yi < (n2 / 4.0)) {
                ii = 0.0;

            } else if (xi < (n1 / 2.0)) {
                // Falls from 1 at the row edge to 0 at the core edge. With n2 = 0.5 the span is
                // 0.125; yi = 0.1875 gives input 0.0625 and linear 0.5.
                ii = interp(0, 0.25 - n2 / 4.0, 1, 0, 0.25 - yi, interp);

            } else if (yi < (n2 / 4.0)) {
                ii = interp(0, 0.5 - n1 / 2.0, 1, 0, 0.5 - xi, interp);

            } else {
                // sc rescales the vertical edge distance into horizontal units, so min() takes the
                // nearer edge and corners fall off diagonally.
                double sc = (0.5 - n1 / 2.0) / (0.25 - n2 / 4.0);
                double yin = (0.25 - yi) * sc;
                ii = interp(0, 0.5 - n1 / 2.0, 1, 0, min(0.5 - xi, yin), interp);

            }
        } else if (xi <= 0.5) {
            //works in low ránge ^
            xi = Math.abs(xi - 0.25);
            yi = Math.abs(yi - 0.75);

            // Upper half: two bricks centred at x 0.25 and 0.75, offset from the lower row. The
            // left one uses n4 across and n3 down; the right one swaps them.
            if (xi < (n4 / 4.0) && yi < (n3 / 4.0)) {
                //Brickcore is max
                ii = 0;

            } else if (xi < (n4 / 4.0)) {
                ii = interp(0, 0.25 - n3 / 4.0, 1, 0, 0.25 - yi, interp);

            } else if (yi < (n3 / 4.0)) {
                ii = interp(0, 0.25 - n4 / 4.0, 1, 0, 0.25 - xi, interp);

            } else {
                //find scale
                double sc = (0.25 - n4 / 4.0) / (0.25 - n3 / 4.0);
                double yin = (0.25 - yi) * sc;
                ii = interp(0, 0.25 - n4 / 4.0, 1, 0, min(0.25 - xi, yin), interp);


            }

        } else if (xi > 0.5) {
            //works in positive high ránge ^
            xi = Math.abs(xi - 0.75);
            yi = Math.abs(yi - 0.75);

            if (xi < (n3 / 4.0) && yi < (n4 / 4.0)) {
                //Brickcore is max
                ii = 0;

            } else if (xi < (n3 / 4.0)) {
                ii = interp(0, 0.25 - n4 / 4.0, 1, 0, 0.25 - yi, interp);

            } else if (yi < (n4 / 4.0)) {
                ii = interp(0, 0.25 - n3 / 4.0, 1, 0, 0.25 - xi, interp);

            } else {
                //find scale
                double sc = (0.25 - n3 / 4.0) / (0.25 - n4 / 4.0);
                double yin = (0.25 - yi) * sc;
                ii = interp(0, 0.25 - n3 / 4.0, 1, 0, min(0.25 - xi, yin), interp);
            }

        }

        // remap 0..1 to an inverted -0.85..0.85
        return -((ii * 2 - 1.0) * 0.85);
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
            // div = 1 + pers + pers^2 + ... over oct terms, the amplitude sum. oct = 3, pers = 0.5
            // gives 1 + 0.5 + 0.25 = 1.75. oct = 0 returns 0.
            div += pd;
            pd = Math.pow(pers, i + 1);
        }

        for (i = 0; i < oct; i++) {
            // Each octave is shifted by 100·i before scaling, so the octaves do not share lattice
            // points at the origin.
            ret += amplitude * InterpolatedNoise((x + (i * 100)) * frequency, (y + (i * 100)) * frequency, interp);
            // pers = 0.5 doubles the frequency and halves the weight per octave; pers = 0 makes
            // the frequency infinite.
            frequency *= 1 / pers;
            amplitude *= pers;
        }
        return ret / div;
    }


}

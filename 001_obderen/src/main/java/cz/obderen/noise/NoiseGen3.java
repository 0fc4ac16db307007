/*
 * Produces fractal value noise in one and two dimensions: each integer lattice point gets a
 * pseudo-random value from an integer hash, points between them are interpolated, and several
 * octaves are summed. noise1D and noise2D loop over octaves, calling InterpolatedNoise at a
 * frequency scaled by 1/pers and a weight scaled by pers, then divide by the total weight. The
 * interp argument picks the scheme: 0 is linear, 1 (or any value below 2) is a smoothstep curve, 2
 * is a Hermite cubic, and in 2D a higher value is a plain cubic. No state is kept between calls.
 */
package cz.obderen.noise;

public final class NoiseGen3 {

    public static int fastfloor(double x) {
        // For x <= 0 this returns one below the truncation, so -2.3 gives -3, but -2.0 also gives
        // -3 and 0.0 gives -1; paired with fastceil, the two results always differ by exactly 1,
        // so the interpolation spans below never divide by zero.
        return x > 0 ? (int) x : (int) x - 1;
    }

    public static int fastceil(double x) {
        return x > 0 ? (int) (x + 1) : (int) x;
    }


    /**
     * Value 0 picks linear interpolation; every other value falls through to cosInt.
     */
    private static double interp(double indown, double inup, double outdown, double outup, double in, int interp) {
        if (interp == 0) {
            return linInt(indown, inup, outdown, outup, in);
        }
        return cosInt(indown, inup, outdown, outup, in);
    }

    public static double linInt(double indown, double inup, double outdown, double outup, double in) {
        return outdown + (outup - outdown) * (in - indown) / (inup - indown);
    } //end linInt

    public static double cosInt(double indown, double inup, double outdown, double outup, double in) {
        //interpolate in 0 < in <1
        in = (in - indown) / (inup - indown); //normalise input to 0 < in <1
        // This is the smoothstep curve 3t² - 2t³: t = 0.25 gives 0.15625, and t = 0.5 gives 0.5.
        double ft = in * in * (3 - 2 * in);
        return outdown * (1 - ft) + outup * ft;
    } //end cosInt

    /**
     * Normalises mu to 0..1, then builds the tangents at y1 and y2 from neighbouring differences.
     * Bias shifts weight between the left and right difference, and tension 1 makes both tangents
     * zero.
     */
    double hermInt(double y0, double y1, double y2, double y3, double indown, double inup,
                   double mu, double tension, double bias) {
        mu = (mu - indown) / (inup - indown);
        double mu2 = mu * mu;
        double mu3 = mu2 * mu;
        double m0 = (y1 - y0) * (1 + bias) * (1 - tension) / 2.0;
        m0 += (y2 - y1) * (1 - bias) * (1 - tension) / 2.0;
        double m1 = (y2 - y1) * (1 + bias) * (1 - tension) / 2.0;
        m1 += (y3 - y2) * (1 - bias) * (1 - tension) / 2.0;
        double a0 = 2 * mu3 - 3 * mu2 + 1;
        double a1 = mu3 - 2 * mu2 + mu;
        double a2 = mu3 - mu2;
        double a3 = -2 * mu3 + 3 * mu2;
        return a0 * y1 + a1 * m0 + a2 * m1 + a3 * y2;
    }

    public static double cubInt2(double v0, double v1, double v2, double v3, double indown, double inup, double in) {
        // plain cubic interpolation between v1 and v2
        double x = (in - indown) / (inup - indown);
        // At x = 0 this returns S = v1, and at x = 1 it returns P + Q + R + S = v2, so the curve
        // passes through both inner samples.
        double P = (v3 - v2) - (v0 - v1);
        double Q = (v0 - v1) - P;
        double R = (v2 - v0);
        double S = (v1);
        return (P * x * x * x + Q * x * x + R * x + S);
    }


    public static double cubInt(double v0, double v1, double v2, double v3, double indown, double inup, double in) {
        // cubic Hermite spline between v1 and v2
        double h = inup - indown;
        double t = (in - indown) / h;
        double h00 = 2 * t * t * t - 3 * t * t + 1;
        double h10 = t * t * t - 2 * t * t + t;
        double h01 = -2 * t * t * t + 3 * t * t;
        double h11 = t * t * t - t * t;

        // Each tangent is half the span between its neighbours, so mlower equals (v2 - v0) / 2.
        // The tangents are multiplied by h because t is normalised to the cell width.
        double mlower = (v1 - v0) / 2 + (v2 - v1) / 2;
        double mupper = (v2 - v1) / 2 + (v3 - v2) / 2;
        return (v1 * h00 + h * mlower * h10 + v2 * h01 + h * mupper * h11);
    }


    private static double Noise(int x) {

        x = x ^ (x << 13);
        // The mask clears the sign bit of the wrapped int product, so the quotient lies in 0..2
        // and the result lies in (-1, 1].
        double ret = 1.0 - ((x * ((x * x * 15731) + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;
        return ret;
    }

    private static double Noise(int x, int y) {

        // Folds y into x with a stride of 5000, then applies the same hash as the one-argument
        // version.
        x = (x + 5000 - (y + 5000) * 5000);
        x = x ^ (x << 13);
        double ret = 1.0 - ((x * ((x * x * 15731) + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;
        return ret;
    }

    private static double InterpolatedNoise(double x, int interp) {

        // Values below 2 interpolate between the two neighbouring lattice points only.
        if (interp < 2) {
            int floorx = fastfloor(x);
            int ceilx = fastceil(x);
            return interp(floorx, ceilx, Noise(floorx), Noise(ceilx),
                    x, interp);
        } else {
            int floorx = fastfloor(x);
            int ceilx = fastceil(x);
            // These are the lattice points one step outside the cell (floorx - 1 and ceilx + 1),
            // which the cubic needs as its outer samples.
            int floorxi = fastfloor(x - 1);
            int ceilxi = fastceil(x + 1);
            return cubInt(Noise(floorxi), Noise(floorx), Noise(ceilx), Noise(ceilxi),
                    floorx, ceilx, x) / 1.4;
        }
    }

    private static double InterpolatedNoise(double x, double y, int interp) {
        if (interp < 2) {
            int floorx = fastfloor(x);
            int floory = fastfloor(y);

            int ceilx = fastceil(x);
            int ceily = fastceil(y);

            // Each row is interpolated along x, then the two row results are interpolated along y.
            double i1 = interp(floorx, ceilx, Noise(floorx, floory), Noise(ceilx, floory), x, interp);
            double i2 = interp(floorx, ceilx, Noise(floorx, ceily), Noise(ceilx, ceily), x, interp);

            double i5 = interp(floory, ceily, i1, i2, y, interp);

            return i5;
        } else {

            int floorx = fastfloor(x);
            int floory = fastfloor(y);
            int ceilx = fastceil(x);
            int ceily = fastceil(y);
            int floorxi = fastfloor(x - 1);
            int flooryi = fastfloor(y - 1);
            int ceilxi = fastceil(x + 1);
            int ceilyi = fastceil(y + 1);

            // Four rows (y - 1, y, y + 1, y + 2) are interpolated along x. The final call takes
            // them in that order, i5 below and i6 above.
            if (interp == 2) {
                // cubic
                double i1 = cubInt(Noise(floorxi, floory), Noise(floorx, floory),
                        Noise(ceilx, floory), Noise(ceilxi, floory), floorx, ceilx, x);
                double i2 = cubInt(Noise(floorxi, ceily), Noise(floorx, ceily),
                        Noise(ceilx, ceily), Noise(ceilxi, ceily), floorx, ceilx, x);
                double i5 = cubInt(Noise(floorxi, flooryi), Noise(floorx, flooryi),
                        Noise(ceilx, flooryi), Noise(ceilxi, flooryi), floorx, ceilx, x);
                double i6 = cubInt(Noise(floorxi, ceilyi), Noise(floorx, ceilyi),
                        Noise(ceilx, ceilyi), Noise(ceilxi, ceilyi), floorx, ceilx, x);
                double i9 = cubInt(i5, i1, i2, i6, floory, ceily, y);
                return i9 / 1.2;
            } else {
                double i1 = cubInt2(Noise(floorxi, floory), Noise(floorx, floory),
                        Noise(ceilx, floory), Noise(ceilxi, floory), floorx, ceilx, x);
                double i2 = cubInt2(Noise(floorxi, ceily), Noise(floorx, ceily),
                        Noise(ceilx, ceily), Noise(ceilxi, ceily), floorx, ceilx, x);
                double i5 = cubInt2(Noise(floorxi, flooryi), Noise(floorx, flooryi),
                        Noise(ceilx, flooryi), Noise(ceilxi, flooryi), floorx, ceilx, x);
                double i6 = cubInt2(Noise(floorxi, ceilyi), Noise(floorx, ceilyi),
                        Noise(ceilx, ceilyi), Noise(ceilxi, ceilyi), floorx, ceilx, x);
                double i9 = cubInt2(i5, i1, i2, i6, floory, ceily, y);
                return i9 / 1.5;
            }
        }
    }

    public static double noise1D(double x, int oct, double pers, int interp) {
        double ret = 0;

        //init some parts
        double frequency = 1.0;
        double amplitude = 1.0;
        double div = 1.0;
        double pd = 0.0;
        int i;
        //quick-compute the div value by recreating the future amplitude multiplications
        for (i = 0; i < oct; i++) {
            // div ends as the sum of the octave weights: with oct = 3 and pers = 0.5 it goes 1,
            // 1.5, 1.75, matching weights 1 + 0.5 + 0.25. With oct = 0 the method returns 0.
            div += pd;
            pd = Math.pow(pers, i + 1);
        }

        for (i = 0; i < oct; i++) {
            ret += amplitude * InterpolatedNoise(x * frequency, interp);
            // With pers = 0.5, each octave doubles the frequency and halves the weight.
            frequency *= 1 / pers;
            amplitude *= pers;
        }
        return ret / div;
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
            // Each octave is shifted by 100 lattice units, so the octaves sample different parts
            // of the hash instead of stacking the same values.
            ret += amplitude * InterpolatedNoise((x + (100 * i)) * frequency, (y + (100 * i)) * frequency, interp);
            frequency *= 1 / pers;
            amplitude *= pers;
        }
        return ret / div;
    }
}

/*
 * Checks a few cases of math routines: cubic2 on points lying on a line, Complex.toString read
 * back by parseComplex, FastMath floor and ceil of whole numbers, and hashing of complex numbers
 * with zeros of either sign.
 */
package cz.obderen.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathSlipsTest {

    @Test
    public void cubicHermiteFollowsLinearData() {
        // The data 0, 1, 2, 3 lies on a line, so the cubic must give a straight line too: 2.5 of
        // the span 0 to 10 gives 1.25 and 5 gives 1.5.
        assertEquals(1.25, Interpolation.cubic2(0, 1, 2, 3, 0, 10, 2.5), 1e-12);
        assertEquals(1.5, Interpolation.cubic2(0, 1, 2, 3, 0, 10, 5), 1e-12);
    }

    @Test
    public void parseComplexReadsToStringBack() {
        for (Complex c : new Complex[] {new Complex(1e-5, -2), new Complex(-1e-5, -3e-7),
                new Complex(2.5e10, 4e-9), new Complex(-1, 2)}) {
            // Parts that are very small or very large are printed with an exponent, and must still
            // parse back to an equal value.
            assertEquals(c, Complex.parseComplex(c.toString()));
        }
        // A number with only an imaginary part, whose exponent is negative.
        assertEquals(new Complex(0, -1e-5), Complex.parseComplex("-1.0E-5i"));
    }

    @Test
    public void floorAndCeilOfWholeNumbers() {
        // A whole negative number must stay -2 rather than drop to -3.
        assertEquals(-2, FastMath.floor(-2.0));
        assertEquals(-3, FastMath.floor(-2.5));
        assertEquals(2, FastMath.ceil(2.0));
        assertEquals(3, FastMath.ceil(2.5));
        assertEquals(-2, FastMath.floor(-2f));
        assertEquals(2, FastMath.ceil(2f));
    }

    /** 0 and -0 are one number to equals, and so to a hash set. */
    @Test
    public void signedZerosHashAlike() {
        java.util.Set<Complex> set = new java.util.HashSet<Complex>();
        set.add(new Complex(0, 1));
        // Double.hashCode differs for 0.0 and -0.0, so equal complex numbers must still hash alike
        // for contains to find them.
        assertEquals(true, set.contains(new Complex(-0.0, 1)));
    }
}

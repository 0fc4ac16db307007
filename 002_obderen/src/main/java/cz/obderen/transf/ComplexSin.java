/*
 * Maps each point to the complex sine of the point read as re = x, im = y.
 */
package cz.obderen.transf;

import cz.obderen.math.Complex;

import java.awt.geom.Point2D;

public class ComplexSin implements Transformation {

    @Override
    public Point2D transform(Point2D in, Point2D out) {
        // Works on a separate Complex, then copies re and im into out.
        Complex cIn = new Complex(in);
        cIn.sin();
        out.setLocation(cIn.re, cIn.im);
        return out;
    }

    @Override
    public Complex transform(Complex in, Complex out) {
        return out.sin(in);
    }

    @Override
    public Object duplicate() throws Exception {
        return new ComplexSin();
    }
}

/*
 * Contract for mapping a plane point, as Point2D or Complex, into the given out object, which is
 * returned.
 */
package cz.obderen.transf;

import cz.obderen.math.Complex;
import cz.obderen.misc.Duplicable;

import java.awt.geom.Point2D;
import java.io.Serializable;

public interface Transformation extends Duplicable, Serializable {

    public Point2D transform(Point2D in, Point2D out);

    public Complex transform(Complex in, Complex out);
}

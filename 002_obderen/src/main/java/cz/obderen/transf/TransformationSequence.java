/*
 * Applies its transformations in list order, each working in place on the previous result.
 */
package cz.obderen.transf;

import cz.obderen.math.Complex;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class TransformationSequence extends ArrayList<Transformation> implements Transformation {

    private static final long serialVersionUID = 1L;

    @Override
    public Point2D transform(Point2D in, Point2D out) {
        // Starting from a copy of in lets every step write into out; an empty sequence just copies
        // in.
        out.setLocation(in);
        for (Transformation transf : this) {
            transf.transform(out, out);
        }
        return out;
    }

    @Override
    public Complex transform(Complex in, Complex out) {
        out.set(in);
        for (Transformation transf : this) {
            transf.transform(out, out);
        }
        return out;
    }

    @Override
    public Object duplicate() throws Exception {
        // Holds duplicates of each element, in the same order.
        TransformationSequence ts = new TransformationSequence();

        for (Transformation tr : this) {
            ts.add((Transformation) tr.duplicate());
        }

        return ts;
    }
}

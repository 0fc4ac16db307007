/*
 * Applies the affine map x' = a1·x + b1·y + c1, y' = a2·x + b2·y + c2 to points and complex
 * numbers. The coefficients are given directly, copied from another instance, or solved for as the
 * map that carries three source vertices onto three target vertices; after that, transform only
 * reads them.
 */
package cz.obderen.transf;

import cz.obderen.geom.Polygon;
import cz.obderen.geom.Triangle;
import cz.obderen.geom.Util2D;
import cz.obderen.math.Complex;

import java.awt.geom.Point2D;

public class AffineTransformation implements Transformation {

    private static final long serialVersionUID = 1L;

    private double a1;
    private double b1;
    private double c1;
    private double a2;
    private double b2;
    private double c2;

    public AffineTransformation(AffineTransformation orig) {
        set(orig.a1, orig.b1, orig.c1, orig.a2, orig.b2, orig.c2);
    }

    public AffineTransformation(double a1, double b1, double c1,
            double a2, double b2, double c2) {

        set(a1, b1, c1, a2, b2, c2);
    }

    public AffineTransformation(double[] coeffs) {
        this(coeffs[0], coeffs[1], coeffs[2], coeffs[3], coeffs[4], coeffs[5]);
    }

    /**
     * Each row pairs a source vertex (x, y, 1) with one target coordinate, so result1 holds a1,
     * b1, c1 and result2 holds a2, b2, c2. Example: (0,0), (1,0), (0,1) onto (1,1), (3,1), (1,2)
     * gives x' = 2x + 1 and y' = y + 1. A null solution throws.
     */
    public AffineTransformation(Triangle t1, Triangle t2) {
        double[] result1 = Util2D.solve(
                t1.getA().getX(), t1.getA().getY(), 1, t2.getA().getX(),
                t1.getB().getX(), t1.getB().getY(), 1, t2.getB().getX(),
                t1.getC().getX(), t1.getC().getY(), 1, t2.getC().getX());

        if (result1 == null) {
            throw new IllegalArgumentException("Triangles don't form affine transformation");
        }

        double[] result2 = Util2D.solve(
                t1.getA().getX(), t1.getA().getY(), 1, t2.getA().getY(),
                t1.getB().getX(), t1.getB().getY(), 1, t2.getB().getY(),
                t1.getC().getX(), t1.getC().getY(), 1, t2.getC().getY());

        if (result2 == null) {
            throw new IllegalArgumentException("Triangles don't form affine transformation");
        }

        set(result1[0], result1[1], result1[2], result2[0], result2[1], result2[2]);
    }

    /**
     * Same solve as the triangle constructor, using only the first three vertices of each polygon;
     * any further vertices are ignored.
     */
    public AffineTransformation(Polygon t1, Polygon t2) {
        double[] result1 = Util2D.solve(
                t1.getVertex(0).getX(), t1.getVertex(0).getY(), 1, t2.getVertex(0).getX(),
                t1.getVertex(1).getX(), t1.getVertex(1).getY(), 1, t2.getVertex(1).getX(),
                t1.getVertex(2).getX(), t1.getVertex(2).getY(), 1, t2.getVertex(2).getX());

        if (result1 == null) {
            throw new IllegalArgumentException("Triangles don't form affine transformation");
        }

        double[] result2 = Util2D.solve(
                t1.getVertex(0).getX(), t1.getVertex(0).getY(), 1, t2.getVertex(0).getY(),
                t1.getVertex(1).getX(), t1.getVertex(1).getY(), 1, t2.getVertex(1).getY(),
                t1.getVertex(2).getX(), t1.getVertex(2).getY(), 1, t2.getVertex(2).getY());

        if (result2 == null) {
            throw new IllegalArgumentException("Triangles don't form affine transformation");
        }

        set(result1[0], result1[1], result1[2], result2[0], result2[1], result2[2]);
    }

    /**
     * Final, so constructors calling it cannot reach a subclass override.
     */
    public final void set(double a1, double b1, double c1, double a2, double b2, double c2) {

        this.a1 = a1;
        this.b1 = b1;
        this.c1 = c1;
        this.a2 = a2;
        this.b2 = b2;
        this.c2 = c2;

    }

    public final void set(double[] coeffs) {
        set(coeffs[0], coeffs[1], coeffs[2], coeffs[3], coeffs[4], coeffs[5]);
    }

    public final void set(AffineTransformation orig) {
        set(orig.a1, orig.b1, orig.c1, orig.a2, orig.b2, orig.c2);
    }

    @Override
    public Point2D transform(Point2D in, Point2D out) {

        // Both coordinates are read before out is written, so in and out may be the same object.
        double x = in.getX();
        double y = in.getY();

        out.setLocation(x * a1 + y * b1 + c1, x * a2 + y * b2 + c2);
        return out;
    }

    @Override
    public Complex transform(Complex in, Complex out) {
        // The arguments are evaluated before set runs, so in and out may also be one Complex here.
        out.set(
                in.re * a1 + in.im * b1 + c1,
                in.re * a2 + in.im * b2 + c2
                );
        return out;
    }

    @Override
    public Object duplicate() throws Exception {
        // Copies the six coefficients into a new, independent instance.
        return new AffineTransformation(this);
    }
}

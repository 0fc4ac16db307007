/*
 * Stateless helpers for plane geometry and Java2D: complex arithmetic on Point2D values read as re
 * + im·i, determinant-based line intersection and 3×3 solving, interpolation, and builders for
 * rectangles, arrow heads, diamonds and straight cubic curves. The transform methods change their
 * arguments in place, while the create and interpolate methods return new objects.
 */
package cz.obderen.geom;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class Util2D {
        
    /**
     * The modulus is |p|^(1/n) and the angles start at arg(p)/n and step by 2π/n. For p = (0,1)
     * and n = 2: r = 1 and the angles are π/4 and 5π/4, giving (√2/2, √2/2) and (−√2/2, −√2/2). n
     * = 0 gives an empty array.
     */
    public static Point2D[] complexRootN(Point2D p, int n) {
        Point2D[] ret = new Point2D[n];
        
        double r = Math.pow(Math.hypot(p.getX(), p.getY()), 1.0/n);
        double a1 = Math.atan2(p.getY(), p.getX())/n;
        double a2 = Math.PI*2/n;
        
        for (int i=0; i<n; i++) {
            double a = a1 + i*a2;
            ret[i] = new Point2D.Double(r*Math.cos(a), r*Math.sin(a));
        }
        
        return ret;
    }
    
    /**
     * A zero exponent gives 1 + 0i. A positive whole exponent uses repeated complex
     * multiplication, so (1,1)^2 gives re = 1 − 1 = 0 and im = 1 + 1 = 2. Any other exponent,
     * negative whole ones included, uses the polar form with the principal angle from atan2.
     */
    public static Point2D complexPow(Point2D p, double exponent) {
        double re = p.getX();
        double im = p.getY();
        
        if (exponent == 0) {
            re = 1;
            im = 0;
        }
        else if ((exponent % 1 == 0) && (exponent > 0)) {
            double origRe = re;
            double origIm = im;
            for (int i=1; i<exponent; i++) {
                double nre = re * origRe - im * origIm;
                double nim = re * origIm + im * origRe;
                re = nre;
                im = nim;
            }
        }
        else {
            double phi = Math.atan2(im, re) * exponent;
            double abs = Math.pow(Math.sqrt(re*re + im*im), exponent);
            re = abs * Math.cos(phi);
            im = abs * Math.sin(phi);
        }
        
        return new Point2D.Double(re, im);
    }
    
    /**
     * Returns |distance to centre − r|, where r blends the horizontal semi-axis (f = 1 at angle 0
     * or π) with the vertical one (f = 0 at ±π/2), linearly in the angle. For a 4×2 ellipse at the
     * origin, (3,0) gives 3 − 2 = 1 and (0,3) gives 3 − 1 = 2.
     */
    public static double distance(Ellipse2D ellipse, Point2D point) {
        double dx = point.getX() - ellipse.getCenterX();
        double dy = point.getY() - ellipse.getCenterY();
        double angle = Math.atan2(dy, dx);
        double f = Math.abs(Math.abs(angle)-Math.PI/2) / (Math.PI/2);
        double cDist = Math.sqrt(dx*dx+dy*dy);
        return Math.abs(cDist-(f*ellipse.getWidth()*0.5 + (1-f)*ellipse.getHeight()*0.5));
    }
    
    public static Point2D getLineSegmentsIntersection(Line2D l1, Line2D l2) {
        // Returns null when the segments do not touch; otherwise returns the crossing point of the
        // infinite lines.
        if (!l1.intersectsLine(l2)) return null;
        
        return getLineIntersection(l1, l2);
    }

    /**
     * Uses the determinant formula for the infinite lines. Parallel lines make the shared
     * denominator zero, which gives infinite or NaN coordinates rather than null. For (0,0)-(2,2)
     * and (0,2)-(2,0): the inner determinants are 0 and −4, the denominator is −8 and both
     * numerators are −8, so the result is (1,1).
     */
    public static Point2D getLineIntersection(Line2D l1, Line2D l2) {
        double x1 = l1.getX1();
        double y1 = l1.getY1();
        double x2 = l1.getX2();
        double y2 = l1.getY2();
        
        double x3 = l2.getX1();
        double y3 = l2.getY1();
        double x4 = l2.getX2();
        double y4 = l2.getY2();
        
        double x, y;
        
        x = (det2( det2(x1, y1, x2, y2), x1-x2, det2(x3, y3, x4, y4), x3-x4)) / (det2(x1-x2, y1-y2, x3-x4, y3-y4));
        y = (det2( det2(x1, y1, x2, y2), y1-y2, det2(x3, y3, x4, y4), y3-y4)) / (det2(x1-x2, y1-y2, x3-x4, y3-y4));
        
        return new Point2D.Double(x,y);
    }
    
    /**
     * Determinant of the matrix with rows (a, b) and (c, d).
     */
    public static double det2(double a, double b, double c, double d) {
        return (a*d-b*c);
    }
    
    /**
     * 3×3 determinant by the rule of Sarrus, with the arguments given row by row.
     */
    public static double det3(double a00,double a01,double a02,
                              double a10,double a11,double a12,
                              double a20,double a21,double a22) {
        return (a00*a11*a22+a10*a21*a02+a01*a12*a20-
                (a02*a11*a20+a12*a21*a00+a22*a01*a10));
    }
    
    /**
     * Cramer's rule for a·x + b·y + c·z = d. Each unknown is det3 with its column replaced by the
     * d values, divided by det. Returns null only when det is exactly zero.
     */
    public static double[] solve(double a1,double b1,double c1,double d1,
                                 double a2,double b2,double c2,double d2,
                                 double a3,double b3,double c3,double d3) {
        double[] ret = new double[3];
        
        double det = det3(a1,b1,c1,
                          a2,b2,c2,
                          a3,b3,c3);
        
        if(det != 0) {
            ret[0] = det3(d1,b1,c1,
                          d2,b2,c2,
                          d3,b3,c3) / det;
            ret[1] = det3(a1,d1,c1,
                          a2,d2,c2,
                          a3,d3,c3) / det;
            ret[2] = det3(a1,b1,d1,
                          a2,b2,d2,
                          a3,b3,d3) / det;
            return ret;
        }
        else
            return null;
    }
    
    /**
     * Returns −1 only for negative x; 0, −0.0 and NaN all give 1.
     */
    public static double sgnMod(double x) {
        return ((x<0) ? -1 : 1);
    }
   
    /**
     * Each point is both source and destination, so the points must be mutable.
     */
    public static void transform(Iterable<Point2D> points, AffineTransform transform) {
        for (Point2D p : points) {
            transform.transform(p, p);
        }
    }
    
    public static void transform(Point2D[] points, AffineTransform transform) {
        transform.transform(points, 0, points, 0, points.length);
    }
    
    /**
     * f = 0 gives a and f = 1 gives b; values outside [0,1] extrapolate along the line.
     */
    public static Point2D interpolate(Point2D a, Point2D b, double f) {
        return new Point2D.Double(a.getX() * (1 - f) + b.getX() * f,
                                  a.getY() * (1 - f) + b.getY() * f);
    }
    
    public static Point2D interpolate(Point2D a, Point2D b, double xf, double yf) {
        return new Point2D.Double(a.getX() * (1 - xf) + b.getX() * xf,
                                  a.getY() * (1 - yf) + b.getY() * yf);
    }
    
    /**
     * The tip is at endPoint. Both base corners lie edgeLength back, turned ±difAngle off the
     * reverse direction, which puts them length behind the tip and width/2 to each side. Angle 0,
     * width 2 and length 4 give corners (ex−4, ey+1) and (ex−4, ey−1).
     */
    public static Path2D createArrowTriangle(Point2D endPoint, double width, double length, double directionAngle) {
        double backAngle = directionAngle - Math.PI; 
        double edgeLength = Math.sqrt(width*width*0.25 + length*length);
        double difAngle = Math.atan(width*0.5/length);
        
        Path2D triangle = new Path2D.Double();
        
        double ex = endPoint.getX();
        double ey = endPoint.getY();
        
        triangle.moveTo(ex, ey);
        
        double angle1 = backAngle - difAngle;
        triangle.lineTo(ex + edgeLength*Math.cos(angle1), ey + edgeLength*Math.sin(angle1));
                
        double angle2 = backAngle + difAngle;
        triangle.lineTo(ex + edgeLength*Math.cos(angle2), ey + edgeLength*Math.sin(angle2));
        
        triangle.lineTo(ex, ey);
        
        return triangle;
    }
    
    /**
     * A negative size moves the origin instead: x = 5, w = −3 becomes x = 2, w = 3.
     */
    public static Rectangle2D createRectangle(double x, double y, double w, double h) {
        if (w < 0) {
            x+=w;
            w=-w;
        }
        if (h < 0) {
            y+=h;
            h=-h;
        }
        return new Rectangle2D.Double(x, y, w, h);   
    }
    
    public static Rectangle2D createRectangle(Point2D p1, Point2D p2) {
        double x = p1.getX();
        double y = p1.getY();
        return createRectangle(x, y, p2.getX()-x, p2.getY()-y);
    }
    
    /**
     * The calls compose right to left: a point is shifted by −r1's origin, scaled by the size
     * ratios, then moved to r2's origin. With r1 = (0,0,10,10) and r2 = (100,50,20,5), (10,10)
     * maps to (20,5) and then to (120,55).
     */
    public static AffineTransform createTransform(Rectangle2D r1, Rectangle2D r2) {
        AffineTransform transf = AffineTransform.getTranslateInstance(r2.getX(), r2.getY());
        double w = r1.getWidth();
        double h = r1.getHeight();
        transf.scale(r2.getWidth()/w, r2.getHeight()/h);
        transf.translate(-r1.getX(), -r1.getY());        
        return transf;
    }
    
    public static void enableAntiAliasing(Graphics2D g) {
        g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        
        g.setRenderingHint(
            RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        g.setRenderingHint(
            RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }
    
    /**
     * Transforms the four points in place and writes them back with setCurve, so this works
     * whether or not the getters return copies.
     */
    public static void transform(CubicCurve2D curve, AffineTransform transform) {
        Point2D p1 = curve.getP1();
        Point2D p2 = curve.getP2();
        Point2D c1 = curve.getCtrlP1();
        Point2D c2 = curve.getCtrlP2();
        transform.transform(p1, p1);
        transform.transform(p2, p2);
        transform.transform(c1, c1);
        transform.transform(c2, c2);
        curve.setCurve(p1, c1, c2, p2);        
    }
    
    public static CubicCurve2D createLineCurve(double x1, double y1, double x2, double y2) {
        return createLineCurve(new Point2D.Double(x1, y1), new Point2D.Double(x2, y2));
    }
    
    /**
     * Control points at one and two thirds of the way make the cubic trace the segment at constant
     * speed; (0,0) to (3,6) gives control points (1,2) and (2,4).
     */
    public static CubicCurve2D createLineCurve(Point2D p1, Point2D p2) {
        double p1x = p1.getX();
        double p1y = p1.getY();
        double dx = p2.getX() - p1x;
        double dy = p2.getY() - p1y;
        Point2D cp1 = new Point2D.Double(p1x + 1.0/3*dx, p1y + 1.0/3*dy);
        Point2D cp2 = new Point2D.Double(p1x + 2.0/3*dx, p1y + 2.0/3*dy);
        CubicCurve2D curve = new CubicCurve2D.Double();
        curve.setCurve(p1, cp1, cp2, p2);
        
        return curve;
    }
    
    /**
     * The corners are the midpoints of the bounds' sides, starting at the top.
     */
    public static Path2D createDiamond(Rectangle2D bounds) {
        double x = bounds.getX();
        double y = bounds.getY();
        double w = bounds.getWidth();
        double h = bounds.getHeight();
        
        Path2D path = new Path2D.Double();
        path.moveTo(x+w/2, y);
        path.lineTo(x+w, y+h/2);
        path.lineTo(x+w/2, y+h);
        path.lineTo(x, y+h/2);
        path.lineTo(x+w/2, y);
        
        return path;
    }
}

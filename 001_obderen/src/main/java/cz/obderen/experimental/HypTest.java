/*
 * Static drawing tests that each build some geometry in scene units and paint it on a Graphics2D
 * through a FlowerDrawer, which maps scene points and distances into image coordinates. The public
 * test methods are independent of one another. They share getImageCircle, which scales a circle
 * before mapping it, and the complex-number helpers pow and root. These helpers treat a circle as
 * three points on it, transform each point with Util2D and rebuild a Circle3P through the results.
 */
package cz.obderen.experimental;

import cz.obderen.flowerdrawer.FlowerDrawer;
import cz.obderen.geom.Circle;
import cz.obderen.geom.Circle3P;
import cz.obderen.geom.Util2D;
import cz.obderen.hyperbolic.HyperbolicPolygon;
import cz.obderen.hyperbolic.HyperbolicTiling;
import cz.obderen.sacredgeom.FlowerOfLife;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 *
 * Some tests.
 *
 */
public class HypTest {

  /**
   * Scene scaling happens before the drawer mapping: the offset is added to x only, then both
   * coordinates and the radius are multiplied by scale. For example, centre (2, 3) with offset 1
   * and scale 10 becomes (30, 30), and radius 0.5 becomes 5.
   */
  private static Circle getImageCircle(Circle c, FlowerDrawer drawer, double scale, double xOffset) {
    Point2D c1 = c.getCenter();
    Point2D c2 = new Point2D.Double((c1.getX() + xOffset) * scale, c1.getY() * scale);

    return new Circle(drawer.getImagePoint(c2), drawer.getImageDistance(c.getRadius() * scale));
  }

  /**
   * Draws a fixed line, a circle of radius 10 at (5, 5) and a small filled dot at each point the
   * circle returns as an intersection with that line.
   */
  public static void testIntersection(FlowerDrawer drawer, Graphics2D g) {
    Line2D line = new Line2D.Double(-10, -10, 10, 20);
    Point2D center = new Point2D.Double(5, 5);
    Circle c = new Circle(center, 10);
    Point2D[] points = c.getIntersections(line);
    g.draw(drawer.getImageLine(line));
    g.draw(new Circle(drawer.getImagePoint(center), drawer.getImageDistance(10)).getShape());

    // The loop variable is reassigned to the image point, so the dot is placed in image
    // coordinates while the points array keeps scene values.
    for (Point2D p : points) {
      p = drawer.getImagePoint(p);
      g.fill(new Ellipse2D.Double(p.getX() - 4, p.getY() - 4, 7, 7));
    }
  }

  /**
   * Marks three fixed points and draws the circle that the three-point Circle constructor builds
   * through them, with scale 1 and no offset.
   */
  public static void testCircleConstruction(FlowerDrawer drawer, Graphics2D g) {
    Point2D[] points = new Point2D[3];

    double val = 10;

    points[0] = new Point2D.Double(-val, -val);
    points[1] = new Point2D.Double(val, val);
    points[2] = new Point2D.Double(-val + 2, val + 2);

    for (Point2D p : points) {
      p = drawer.getImagePoint(p);
      g.fill(new Ellipse2D.Double(p.getX() - 4, p.getY() - 4, 7, 7));
    }
    g.draw(getImageCircle(new Circle(points[0], points[1], points[2]), drawer, 1, 0).getShape());
  }

  /**
   * Draws the inner circle of each polygon produced by a HyperbolicTiling built with 7, 3 and 500,
   * scaled by 50.
   */
  public static void testTiling(FlowerDrawer drawer, Graphics2D g) {
    AffineTransform at = AffineTransform.getScaleInstance(350, 350);
    at.translate(1, 1);

    HyperbolicTiling til = new HyperbolicTiling(7, 3, 500);

    Circle c;

    for (HyperbolicPolygon p : til) {
      c = p.getInnerCircle();
      g.draw(getImageCircle(c, drawer, 50, 0).getShape());
    }
  }

  /**
   * Ziska kruznici opisanou kruhu 'c'.
   *
   * @param c Kruh.
   * @return Kruznice opsana kruhu.
   */
  private static Circle3P getCircle3(Circle c) {
    // Stands in for the circle by three points on it at angles of 2π/100, 4π/100 and 6π/100
    // radians from the centre.
    Point2D center = c.getCenter();

    double cx = center.getX();
    double cy = center.getY();
    double r = c.getRadius();
    // uhlove rozmezi jednoho bodu
    double angp = 2 * Math.PI / 100;

    // pocatecni tri body
    Point2D p1 = new Point2D.Double(cx + r * Math.cos(angp), cy + r * Math.sin(angp));
    Point2D p2 = new Point2D.Double(cx + r * Math.cos(angp * 2), cy + r * Math.sin(angp * 2));
    Point2D p3 = new Point2D.Double(cx + r * Math.cos(angp * 3), cy + r * Math.sin(angp * 3));

    return new Circle3P(p1, p2, p3);
  }

  /**
   * Umocni tri body v rovine komplexnich cisel. Tri body urcuji jednoznacne
   * kruznici, ktera je pak vysledku umoceni na puvodni kruznici.
   *
   * @param c Kruznice.
   * @param exp Exponent.
   * @return Kruznice umocneneho puvodni kruznice.
   */
  private static Circle3P pow(Circle3P c, double exp) {
    // Each point is raised separately, so the result is the circle through the three images rather
    // than the exact image of the whole circle.
    Point2D p1 = Util2D.complexPow(c.getP1(), exp);
    Point2D p2 = Util2D.complexPow(c.getP2(), exp);
    Point2D p3 = Util2D.complexPow(c.getP3(), exp);

    return new Circle3P(p1, p2, p3);
  }

  /**
   * Ziska sadu puvodnich kruznic, ktere po umocneni po exponentem 'n' vysly na
   * kruznici 'c'.
   *
   * @param c Koencova kruznice.
   * @param n N-ta odmocnina (mocnina 1/n).
   * @return Pole puvodnich kruznic, ktere po umocneni dostaly kruznici 'c'.
   */
  private static Circle3P[] root(Circle3P c, int n) {
    // Result i combines the i-th root of each of the three points, so the pairing depends on the
    // order complexRootN returns its roots in.
    Circle3P[] circles = new Circle3P[n];

    Point2D[] p1s = Util2D.complexRootN(c.getP1(), n);
    Point2D[] p2s = Util2D.complexRootN(c.getP2(), n);
    Point2D[] p3s = Util2D.complexRootN(c.getP3(), n);

    for (int i = 0; i < n; i++) {
      circles[i] = new Circle3P(p1s[i], p2s[i], p3s[i]);
    }

    return circles;
  }

  public static void testNGon(FlowerDrawer drawer, Graphics2D g) {
    FlowerOfLife flower = new FlowerOfLife(50d);
    flower.setLevelCount(4);
    flower.setIntersect(false);

    Circle3P c3;

    for (Circle c : flower) {
      c3 = getCircle3(c);

      // Every flower circle is raised to the power 6/7 through its three sample points and then
      // drawn at scale 0.3.
      g.draw(getImageCircle(pow(c3, 6d / 7), drawer, 0.3, 0).getShape());
    }
  }

  public static void testNGonRooting(FlowerDrawer drawer, Graphics2D g) {
    int n = 7;
    double r = 0.5;
    double y = 0;

    Circle3P c3;

    double scale = 10;

    // Five circles of radius 0.5 with centres at y = 0, 1, 2, 3 and 4, since y grows by 2r each
    // pass. Each is raised to the sixth power, then split into seven seventh roots.
    for (int i = 0; i < 5; i++) {
      c3 = new Circle3P(new Point2D.Double(0, y), r);

      for (Circle3P c : root(pow(c3, 6), n)) {
        g.draw(getImageCircle(c, drawer, scale, 0).getShape());
      }
      y += 2 * r;
    }
  }

  /**
   * Draws every circle a HyperbolicTransformer built with 7 and 1 produces, scaled by 5.
   */
  public static void testTransformer(FlowerDrawer drawer, Graphics2D g) {
    HyperbolicTransformer tr = new HyperbolicTransformer(7, 1);

    Circle c;

    for (Iterator<Circle3P> iterator = tr.iterator(); iterator.hasNext(); ) {
      c = iterator.next();
      g.draw(getImageCircle(c, drawer, 5, 0).getShape());
    }
  }

}

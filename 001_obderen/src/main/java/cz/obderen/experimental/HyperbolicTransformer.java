package cz.obderen.experimental;

import cz.obderen.geom.Circle3P;
import cz.obderen.geom.Util2D;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

/**
 *
 * Generates circles by repeated complex power and root transformations of a
 * unit circle. The resulting circles can be iterated.
 *
 */
public class HyperbolicTransformer implements Iterable<Circle3P> {

  /**
   * A rotation by π negates each point, that is, it multiplies it by -1 in the complex plane.
   */
  private AffineTransform rotate = AffineTransform.getRotateInstance(Math.PI);

  /**
   * The recursion fills and rewrites this list. The iterator exposes it directly.
   */
  private LinkedList<Circle3P> results = new LinkedList<Circle3P>();

  private int n;
  private int maxLevel;

  /**
   * Konstruktor pro transformator.
   *
   * @param n Parametr n-gonu.
   * @param maxLevel Maximální úroveň filorování.
   */
  public HyperbolicTransformer(int n, int maxLevel) {
    this.n = n;
    this.maxLevel = maxLevel;

    // All circles are computed here in the constructor; iteration only reads the finished list.
    Circle3P start = new Circle3P(new Point2D.Double(0, 0), 1);

    doTransform(start, 0);
  }

  @Override
  public Iterator<Circle3P> iterator() {
    return results.iterator();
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
    Circle3P[] circles = new Circle3P[n];

    Point2D[] p1s = Util2D.complexRootN(c.getP1(), n);
    Point2D[] p2s = Util2D.complexRootN(c.getP2(), n);
    Point2D[] p3s = Util2D.complexRootN(c.getP3(), n);

    for (int i = 0; i < n; i++) {
      circles[i] = new Circle3P(p1s[i], p2s[i], p3s[i]);
    }

    return circles;
  }

  /**
   * Provede filtrovaci transformaci na kružnici 'current'. Začíná na 0. úrovni.
   * Navazuje, pokud nedosáhne maxLevel.
   *
   * @param current Kruznice k transformaci.
   * @param level Aktualni uroven.
   */
  private void doTransform(Circle3P current, int level) {
    Point2D currCenter = current.getCenter();

    double cx = currCenter.getX();
    double cy = currCenter.getY();

    Circle3P start = new Circle3P(new Point2D.Double(cx + 2, cy), 1);

    // Recursion goes maxLevel levels deep. The deepest call seeds results, and each returning
    // level transforms everything collected so far.
    if (level < maxLevel)
      doTransform(start, level + 1);
    else // pokud je nejnizsi uroven, pridej kruznici jako vysledek...
      results.add(start);

    AffineTransform move = AffineTransform.getTranslateInstance(-cx, -cy);
    AffineTransform moveBack = AffineTransform.getTranslateInstance(cx, cy);

    LinkedList<Circle3P> toAdd = new LinkedList<Circle3P>();
    LinkedList<Circle3P> toRemove = new LinkedList<Circle3P>();

    // Changes are collected in separate lists because changing results while iterating it would
    // throw ConcurrentModificationException.
    for (Circle3P c3 : results) {
      toRemove.add(c3); // -> odstranit puvodni vyslednou kruznici
      // -> posunout na kruznici na 0,0
      Iterable<Point2D> c3Points = Arrays.asList(c3.getPoints());
      Util2D.transform(c3Points, move);
      // recalc refreshes the circle's derived data after its points have been moved.
      c3.recalc();
			/*
			 * possible ambiguity: take root of three pre-image points to be
			 * different for different points (so it have n pre-image Circle3)
			 * OR root just uniquelly selected point (e.g. (0,0)) and assume same
			 * point on pre-image Circle3)
			 */
      int i = 0;
      for (Circle3P c : root(pow(c3, 6d), n)) {
        // At level 0 all n roots are kept; at deeper levels the first root is skipped.
        if ((i++ != 0) || (level <= 0)) { // ... vynech to, co je obrazem kruznice ke "kterym vede hrana" ...
          Iterable<Point2D> cPoints = Arrays.asList(c.getPoints());
          Util2D.transform(cPoints, rotate);
          Util2D.transform(cPoints, moveBack);
          c.recalc();
          /* ... obrazy kruznic (vysledky transformace nejsou
           * zcela presne!) nejak nesouhlasi.
           *
           * Vyfiltroj tedy kruznice vetsi nez 'current'.... */
          if (c.getRadius() < current.getRadius())
            toAdd.add(c);
        }
      }
    }
    // Removal comes before adding, so new circles equal to removed ones are not lost.
    results.removeAll(toRemove);
    results.addAll(toAdd);
    // Only the top level adds the starting unit circle itself.
    if (level == 0) // pridej puvodni kruznici
      results.add(current);
  }

}

package cz.obderen.hyperbolic;

import java.awt.geom.Point2D;

/**
 * Hyperbolic math utilities.
 */
public class HyperbolicMath {
	public static Point2D poincareToKlein(Point2D p) {
		// k = [2 x, 2 y] / (1 + x² + y²)
		double x = p.getX();
		double y = p.getY();
		double mul = 2 / (1 + x * x + y * y);
		return new Point2D.Double(x * mul, y * mul);
	}

	public static Point2D kleinToPoincare(Point2D p) {
		// p = [x, y] * (1 - sqrt(1 - x² - y²)) / (x² + y²) = [x, y] / (1 + sqrt(1 - x² - y²))
		double x = p.getX();
		double y = p.getY();
		double r2 = x * x + y * y;
		// The second form keeps the origin at the origin. When r2 > 1 the square root is NaN.
		double mul = 1 / (1 + Math.sqrt(1 - r2));
		return new Point2D.Double(x * mul, y * mul);
	}
}

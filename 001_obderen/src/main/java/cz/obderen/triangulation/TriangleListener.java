/*
 * Callback that receives each surface triangle as three vertices' x, y, z coordinates.
 */
package cz.obderen.triangulation;

public interface TriangleListener {
	public void triangleFound(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3);
}

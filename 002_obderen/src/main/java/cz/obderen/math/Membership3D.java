/*
 * Tells whether a point given by three coordinates lies inside a set.
 */
package cz.obderen.math;

public interface Membership3D {
   boolean contains(double x, double y, double z);
}

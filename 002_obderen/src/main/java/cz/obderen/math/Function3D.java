/*
 * Maps a point given by three coordinates to one double value.
 */
package cz.obderen.math;

public interface Function3D {
    public double f(double x, double y, double z);
}

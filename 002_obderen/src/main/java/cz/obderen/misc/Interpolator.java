/*
 * Contract for producing a value between a start and an end at parameter t.
 */
package cz.obderen.misc;

public interface Interpolator<T> {
    public T getInterpolatedValue(T start, T end, double t);
}

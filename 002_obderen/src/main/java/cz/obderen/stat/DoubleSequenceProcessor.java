/*
 * Contract for a statistic built up from values fed one pair at a time and read through getValue.
 */
package cz.obderen.stat;

public interface DoubleSequenceProcessor {

    public void feed(double value1, double value2);

    public double getValue();
}

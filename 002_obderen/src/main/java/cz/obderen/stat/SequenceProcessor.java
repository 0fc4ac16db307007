/*
 * Contract for a statistic built up from single values fed one at a time and read through
 * getValue.
 */
package cz.obderen.stat;

public interface SequenceProcessor {

    public void feed(double value);

    public double getValue();
}

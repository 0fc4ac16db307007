/*
 * Contract for reading and writing a double value on an item.
 */
package cz.obderen.misc;

public interface ItemEvaluator<T> {
    public double getValue(T item);

    public void setValue(T item, double value);
}

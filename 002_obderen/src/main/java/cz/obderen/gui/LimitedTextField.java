/*
 * Holds a number of one boxed type as text and checks it against a minimum and a maximum. The
 * runtime class of the constructor's value fixes the type. Missing bounds are filled with that
 * type's extremes, and setValue, getValue and checkBounds all compare values in that type's
 * primitive form. The text is checked only when getValue parses it.
 */
package cz.obderen.gui;

import javax.swing.JTextField;

/**
 * @param <T> Only Number classes are accepted.
 */
public class LimitedTextField<T extends Number> extends JTextField {

    private T min;
    private T max;
    /**
     * Runtime class of the constructor's value, which therefore must not be null.
     */
    private Class typeClass;
    
    public LimitedTextField(T value, int columns) {
        this(null, null, value, columns);
    }
    
    public LimitedTextField(T min, T max, T value, int columns) {
        super(columns);
        
        // Read before the bounds because the default bounds and every comparison branch on it.
        typeClass = value.getClass(); 

        if (min == null) {
            setDefaultMin();
        } else {
            this.min = min;
        }

        if (max == null) {
            setDefaultMax();
        } else {
            this.max = max;
        }
        // Set last because checkBounds needs both bounds; a value outside them makes the
        // constructor throw IllegalArgumentException.
        setValue(value);
    }

    /**
     * Only the six boxed primitive types get a default; for any other Number class, min and max
     * must be passed explicitly. The floating types default to infinities, so every non-NaN value
     * passes.
     */
    private void setDefaultMin() {
        if (typeClass.equals(Byte.class)) {
            min = (T) ((Byte)Byte.MIN_VALUE);
        } else if (typeClass.equals(Short.class)) {
            min = (T) ((Short)Short.MIN_VALUE);
        } else if (typeClass.equals(Integer.class)) {
            min = (T) ((Integer)Integer.MIN_VALUE);
        } else if (typeClass.equals(Long.class)) {
            min = (T) ((Long)Long.MIN_VALUE);
        } else if (typeClass.equals(Float.class)) {
            min = (T) ((Float)Float.NEGATIVE_INFINITY);
        } else if (typeClass.equals(Double.class)) {
            min = (T) ((Double)Double.NEGATIVE_INFINITY);
        }
    }

    private void setDefaultMax() {
        if (typeClass.equals(Byte.class)) {
            max = (T) ((Byte)Byte.MAX_VALUE);
        } else if (typeClass.equals(Short.class)) {
            max = (T) ((Short)Short.MAX_VALUE);
        } else if (typeClass.equals(Integer.class)) {
            max = (T) ((Integer)Integer.MAX_VALUE);
        } else if (typeClass.equals(Long.class)) {
            max = (T) ((Long)Long.MAX_VALUE);
        } else if (typeClass.equals(Float.class)) {
            max = (T) ((Float)Float.POSITIVE_INFINITY);
        } else if (typeClass.equals(Double.class)) {
            max = (T) ((Double)Double.POSITIVE_INFINITY);
        }
    }
    
    /**
     * Both bounds are narrowed to the field's type before the comparison. NaN fails both
     * comparisons and is therefore out of bounds. Example: an Integer field with bounds 0 and 10
     * rejects 11.
     */
    public boolean checkBounds(T value) {
        if (typeClass.equals(Byte.class)) {
            return min.byteValue() <= value.byteValue() && max.byteValue() >= value.byteValue();
        } else if (typeClass.equals(Short.class)) {
            return min.shortValue() <= value.shortValue() && max.shortValue() >= value.shortValue();
        } else if (typeClass.equals(Integer.class)) {
            return min.intValue() <= value.intValue() && max.intValue() >= value.intValue();
        } else if (typeClass.equals(Long.class)) {
            return min.longValue() <= value.longValue() && max.longValue() >= value.longValue();
        } else if (typeClass.equals(Float.class)) {
            return min.floatValue() <= value.floatValue() && max.floatValue() >= value.floatValue();
        } else {
            return min.doubleValue() <= value.doubleValue() && max.doubleValue() >= value.doubleValue();
        }
        
    }

    public void setValue(T value) {
        if (!checkBounds(value)) {
            throw new IllegalArgumentException("value is out of bounds");
        }
        
        setText(value.toString());
    }

    /**
     * A malformed text and an out-of-range value both end in NumberFormatException, so callers
     * catch one type. Any class not matched before is parsed as Double.
     */
    public T getValue() {
        String text = getText();

        T value = null;
        
        if (typeClass.equals(Byte.class)) {
            value = (T) ((Byte)Byte.parseByte(text));
        } else if (typeClass.equals(Short.class)) {
            value = (T) ((Short)Short.parseShort(text));
        } else if (typeClass.equals(Integer.class)) {
            value = (T) ((Integer)Integer.parseInt(text));
        } else if (typeClass.equals(Long.class)) {
            value = (T) ((Long)Long.parseLong(text));
        } else if (typeClass.equals(Float.class)) {
            value = (T) ((Float)Float.parseFloat(text));
        } else {
            value = (T) ((Double)Double.parseDouble(text));
        }

        if (!checkBounds(value)) {
            throw new NumberFormatException("value is out of bounds");
        }
        
        return value;
    }

    public T getMin() {
        return min;
    }

    /**
     * Changing a bound does not recheck the current text; the next getValue applies it.
     */
    public void setMin(T min) {
        this.min = min;
    }

    public T getMax() {
        return max;
    }

    public void setMax(T max) {
        this.max = max;
    }

}

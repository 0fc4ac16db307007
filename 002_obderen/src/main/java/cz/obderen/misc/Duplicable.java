package cz.obderen.misc;

/**
 * Objects implementing this interface are capable to present itself
 * as object of same type and state.
 */
public interface Duplicable {
    /**
     * Callers must handle a plain Exception from this method.
     */
    public Object duplicate() throws Exception;
}

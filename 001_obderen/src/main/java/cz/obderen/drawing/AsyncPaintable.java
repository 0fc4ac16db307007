package cz.obderen.drawing;

/**
 * Paintable which supports enqueing of paint tasks.
 *
 */
public interface AsyncPaintable extends Paintable {
    /**
     * Adds a painter to the queue of paint tasks.
     */
    public void enqueue(Painter painter);    
}

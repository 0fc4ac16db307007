package cz.obderen.drawing.gui;

import cz.obderen.drawing.EditableShape;

/**
 * Listener used when something has changed in the {@link ShapeEditor}.
 * 
 *
 */
public interface ShapeEditorListener {
    
    /**
     * The selection of shapes has changed.
     * 
     * @param selectedShapes Collection of all currently
     *      selected shapes.
     */
    void selectionChanged (Iterable<EditableShape> selectedShapes);
    
    /**
     * New shape has been added into the document.
     * 
     * @param shape {@link EditableShape} added into the document.
     */
    void shapeAdded (EditableShape shape);
    
    /**
     * Shape has been removed from the document.
     * 
     * @param shape {@link EditableShape} removed from the document.
     */
    void shapeRemoved (EditableShape shape);

}

/*
 * Builds the default toolbar for a ShapeEditor from four tools: a selection tool, a path tool and
 * two drag tools written as anonymous RectangularTool subclasses, one for ellipses and one for
 * rectangles. Each drag tool turns the dragged bounds into a DefaultShape tagged with its type.
 * When the editor checks the selection, each drag tool accepts only shapes of its own type, and
 * each drag tool draws its own toolbar icon.
 */
package cz.obderen.drawing.gui;

import cz.obderen.drawing.DefaultShape;
import cz.obderen.drawing.EditableShape;
import cz.obderen.drawing.GeneralSelectionTool;
import cz.obderen.drawing.PathTool;
import cz.obderen.drawing.RectangularTool;
import cz.obderen.drawing.Tool;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Basic tools for shape editing.
 *
 */
public class DefaultShapeEditorToolbar extends ShapeEditorToolbar {

    private static final long serialVersionUID = 1L;
    
    private Tool ellipseTool = new RectangularTool() {

        @Override
        protected EditableShape createShape (Rectangle2D bounds) {
            // The ellipse is inscribed in the dragged bounds, and the ELLIPSE tag is what
            // isShapeSupported matches on later, not the geometry class.
            Ellipse2D ellipse = new Ellipse2D.Double(bounds.getX(), bounds.getY(),
                    bounds.getWidth(), bounds.getHeight());
            return new DefaultShape(ellipse, EditableShape.Type.ELLIPSE);
        }

        @Override
        public boolean isShapeSupported (EditableShape shape) {
            return ((shape != null) && (shape.getType() == EditableShape.Type.ELLIPSE));
        }

        public void paintIcon (Graphics2D g, Dimension size) {
            // Leaves 5 pixels free above and below: for a 24 by 24 icon the oval spans x 0 to 23
            // and y 5 to 19.
            g.drawOval(0, 5, size.width - 1, size.height - 10);
        }
    };

    private Tool rectangleTool = new RectangularTool() {

        @Override
        protected EditableShape createShape (Rectangle2D bounds) {
            // The dragged bounds object itself becomes the rectangle's geometry.
            return new DefaultShape(bounds, EditableShape.Type.RECTANGLE);
        }

        @Override
        public boolean isShapeSupported (EditableShape shape) {
            return ((shape != null) && (shape.getType() == EditableShape.Type.RECTANGLE));
        }

        public void paintIcon (Graphics2D g, Dimension size) {
            g.drawRect(0, 5, size.width - 1, size.height - 10);
        }
    };

    private Tool selectionTool = new GeneralSelectionTool();

    private Tool pathTool = new PathTool();

    public DefaultShapeEditorToolbar (ShapeEditor editor) {
        super(editor);
        // add tools
        addTool(selectionTool);
        addTool(rectangleTool);
        addTool(ellipseTool);
        addTool(pathTool);
    }

}

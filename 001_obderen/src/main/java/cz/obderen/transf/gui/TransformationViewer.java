/*
 * Draws a fixed grid in gray and, over it, a darker grid built from the same arguments, which each
 * new transformation reshapes.
 */
package cz.obderen.transf.gui;

import cz.obderen.geom.LineShape;
import cz.obderen.geom.RectangularGrid;
import cz.obderen.geom.gui.LineShapeViewer;
import cz.obderen.transf.Transformation;

import java.awt.Color;

/**
 * Shows a transformation as a transformed grid drawn over the original grid.
 */
public class TransformationViewer extends LineShapeViewer {

    private LineShape origGrid = new RectangularGrid(-1.5, -1.5, 1.5, 1.5, 10,
        10);
    private LineShape transfGrid = new RectangularGrid(-1.5, -1.5, 1.5, 1.5, 10,
        10);

    public TransformationViewer() {
        addShape(origGrid, Color.gray);
        addShape(transfGrid, Color.darkGray);
    }

    public void setTransformation(Transformation t) {
        // Resetting to the original grid first stops transformations from piling up across calls.
        transfGrid.set(origGrid);
        transfGrid.transform(t);
        repaint();
    }
}

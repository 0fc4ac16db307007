/*
 * Builds a RectangularGrid, transforms it with ComplexSin, and shows the result in a
 * LineShapeViewer in a 300 by 300 window.
 */
package cz.obderen.geom.gui;

import cz.obderen.geom.LineShape;
import cz.obderen.geom.RectangularGrid;
import cz.obderen.transf.ComplexSin;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ShapeViewerTest {

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        LineShapeViewer viewer = new LineShapeViewer();
        LineShape shape = new RectangularGrid(-1.5, -1.5, 1.5, 1.5, 20, 20);
        shape.transform(new ComplexSin());
        // The viewer computes its range at paint time, so it fits the grid's bounds after the
        // transform.
        viewer.setShape(shape);
        frame.add(viewer);
        frame.setSize(300, 300);
        frame.setVisible(true);
    }

}

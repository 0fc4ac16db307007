package cz.obderen.geom;

import static org.junit.Assert.assertEquals;

import cz.obderen.transf.ComplexSin;

import java.awt.geom.Line2D;

import org.junit.Test;

public class LineShapeTest {

    /** As the shape viewer does: a grid mapped by the complex sine, its bounds following it. */
    @Test
    public void transformMovesLinesAndBounds() {
        RectangularGrid grid = new RectangularGrid(-1.5, -1.5, 1.5, 1.5, 20, 20);
        grid.transform(new ComplexSin());
        double maxX = 0;
        for (Line2D line : grid) {
            maxX = Math.max(maxX, Math.max(line.getX1(), line.getX2()));
        }
        // sin(1.5 + 1.5i) = sin 1.5 cosh 1.5 + i cos 1.5 sinh 1.5
        assertEquals(Math.sin(1.5) * Math.cosh(1.5), maxX, 1e-9);
        assertEquals(maxX, grid.getMaxX(), 1e-12);
        assertEquals(-maxX, grid.getMinX(), 1e-9);
    }

    /** As TransformationViewer does: a copy set from the original moves alone. */
    @Test
    public void setCopiesTheLines() {
        RectangularGrid orig = new RectangularGrid(-1, -1, 1, 1, 2, 2);
        RectangularGrid copy = new RectangularGrid(0, 0, 5, 5, 1, 1);
        copy.set(orig);
        copy.transform(new ComplexSin());
        assertEquals(1, orig.getMaxX(), 0);
        assertEquals(-1, orig.iterator().next().getY1(), 0);
        assertEquals(12, orig.lines.size());
        assertEquals(12, copy.lines.size());
        assertEquals(Math.sin(1) * Math.cosh(1), copy.getMaxX(), 1e-9);
    }
}

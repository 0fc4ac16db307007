/*
 * Paints one or more LineShapes in a Swing panel on a square grey plot area with a grid, axes and
 * range labels. Each repaint first computes a range centred on the origin that covers all shapes.
 * It then fits the largest square inside the pixel borders, set against the right edge. Every
 * segment is mapped from shape coordinates to pixels by linear interpolation, with y flipped so
 * that larger values are drawn higher. Shapes are painted in the order they were added, each in
 * its own color, after the grid and before the labels.
 */
package cz.obderen.geom.gui;

import cz.obderen.geom.LineShape;
import cz.obderen.math.Interpolation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JPanel;

/** LineShape viewer */
public class LineShapeViewer extends JPanel {

    /**
     * Pairs a shape with the color it is drawn in: setShape uses shapeColor, while addShape takes
     * a color from the caller.
     */
    private class DrawableShape {
        public Color color;
        public LineShape shape;
        public DrawableShape(LineShape mshape, Color mcolor) {
            shape = mshape;
            color = mcolor;
        }
    }

    // Colors
    private Color borderColor = Color.gray;
    private Color bgColor = new Color(220, 220, 220);
    private Color axesColor = Color.gray;
    private Color gridColor = Color.lightGray;
    private Color shapeColor = Color.darkGray;
    private Color textColor = Color.gray;
    // List of Shapes
    private ArrayList<DrawableShape> shapes = new ArrayList<DrawableShape>();
    // Shape absolute bounds
    private double minX = -1, minY = -1, maxX = 1, maxY = 1;
    // Border bounds (pixels)
    private int borderLeft = 30, borderRight = 6, borderTop = 6, borderBottom = 20;
    // Real number format
    private static final DecimalFormat format = new DecimalFormat("#.#");

    /**
     * Returns first shape
     * @return First shape
     */
    public LineShape getShape() {
        // With no shape set or added, the list is empty and ArrayList.get throws
        // IndexOutOfBoundsException.
        return shapes.get(0).shape;
    }

    /**
     * Set the shape to be drawn. Previously added shapes will be cleared!
     * @param shape Instance of LineShape
     */
    public void setShape(LineShape shape) {
        this.shapes.clear();
        this.shapes.add(new DrawableShape(shape, this.shapeColor));
    }

    public void addShape(LineShape shape, Color mcolor) {
        this.shapes.add(new DrawableShape(shape, mcolor));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The grid, drawRealLine and the labels all read minX..maxY, so the range must be set
        // before any of them runs; computing it on each paint also picks up shapes added since the
        // last paint.
        updateBounds();

        Dimension size = getSize();
        Rectangle border = getBorder(size);
        paintShapeArea(g2, border);
        for (DrawableShape shape : this.shapes) {
            paintShape(g2, shape, border);
        }
        paintLabels(g2, border);
    }

    /**
     * Chooses a square range centred on the origin that covers every shape with a 20% margin.
     * Example: x in [-0.5, 2] and y in [-1, 1] give 2.4 and 1.2, so both axes become [-2.4, 2.4].
     * With no shapes, or only shapes at the origin, the range falls back to [-1, 1].
     */
    private void updateBounds() {
        if (this.shapes.isEmpty()) {
            minX = -1; minY = -1; maxX = 1; maxY = 1;
            return;
        }

        double absX = 0.0, absY = 0.0, nAbsX, nAbsY;
        boolean start = true;
        for (DrawableShape ds : this.shapes) {
            LineShape shape = ds.shape;
            nAbsX = 1.2*Math.max(Math.abs(shape.getMinX()), Math.abs(shape.getMaxX()));
            nAbsY = 1.2*Math.max(Math.abs(shape.getMinY()), Math.abs(shape.getMaxY()));
            if (start || nAbsX > absX) absX = nAbsX;
            if (start || nAbsY > absY) absY = nAbsY;
            start = false;
        }
        // Both axes take the larger range so that, inside the square from getBorder, one unit has
        // the same pixel length in x and y.
        if (absX > absY) absY = absX;
        else absX = absY;
        // Shapes lying all at the origin give no range, and so no grid step: fall back to [-1, 1].
        if (absX == 0) absX = absY = 1;
        minX = -absX; minY = -absY;
        maxX = absX; maxY = absY;
    }

    private Rectangle getBorder(Dimension thisSize) {
        // Example: a 300 by 300 panel leaves 264 wide and 274 high after the borders, so the
        // square is 264 pixels, placed at x = 300 - 264 - 6 = 30 and y = 6.
        int width = thisSize.width - (borderLeft + borderRight);
        int height = thisSize.height - (borderTop + borderBottom);
        if (width < height) { // keep ratio (1:1)
            height = width;
        } else {
            width = height;
        }
        // align with right border
        return new Rectangle(thisSize.width - width - borderRight, borderTop, width, height);
    }

    private void paintShapeArea(Graphics2D g, Rectangle border) {
        g.setColor(this.bgColor);
        g.fill(border);
        g.setColor(this.gridColor);
        // One twentieth of the range gives 20 grid cells per side, for example a step of 0.24 for
        // [-2.4, 2.4]; because the range is square, the same step serves the horizontal lines.
        final double step = (maxX-minX)/20d;
        Line2D line;
        for (double x = minX; x <= maxX; x+=step) { // vertical lines
            line = new Line2D.Double(x, minY, x, maxY);
            drawRealLine(line, g, border);
        }
        for (double y = minY; y <= maxY; y+=step) { // horizontal lines
            line = new Line2D.Double(minX, y, maxX, y);
            drawRealLine(line, g, border);
        }
        // axes
        g.setColor(this.axesColor);
        // The axes go through the square's pixel centre, which is coordinate 0 because the range
        // is symmetric about the origin.
        int cX = border.x + border.width/2;
        int cY = border.y + border.height/2;
        g.drawLine(cX, border.y, cX, border.y+border.height); // vertical
        g.drawLine(border.x, cY, border.x+border.width, cY); // horizontal
        // border
        g.setColor(this.borderColor);
        g.draw(border);
    }

    private void drawRealLine(Line2D line, Graphics2D g, Rectangle border) {
        double x1 = Interpolation.linear(minX, maxX, border.x, border.x+border.width, line.getX1());
        double x2 = Interpolation.linear(minX, maxX, border.x, border.x+border.width, line.getX2());
        // The y pixel ends are passed bottom first, so minY lands on the square's bottom edge and
        // maxY on its top; with the 264-pixel square at top 6, y = maxY maps to 6 and y = minY to
        // 270.
        double y1 = Interpolation.linear(minY, maxY, border.y+border.height, border.y, line.getY1());
        double y2 = Interpolation.linear(minY, maxY, border.y+border.height, border.y, line.getY2());
        g.draw(new Line2D.Double(x1, y1, x2, y2));
    }

    private void paintShape(Graphics2D g, DrawableShape shape, Rectangle border) {
        g.setColor(shape.color);
        // A LineShape is iterated as Line2D segments, and each segment is mapped and drawn on its
        // own.
        for (Line2D line : shape.shape) {
            drawRealLine(line, g, border);
        }
    }

    private void paintLabels(Graphics2D g, Rectangle border) {
        g.setColor(this.textColor);

        // The "#.#" pattern keeps at most one decimal, so 2.4 prints as 2.4 and 1.0 prints as 1.
        String xMinText = format.format(minX), yMinText =format.format(minY), xMaxText = format.format(maxX), yMaxText = format.format(maxY);
        // horizontal
        g.drawString(xMinText, border.x-10, border.y+border.height+13);
        g.drawString(xMaxText, border.x+border.width-15, border.y+border.height+13);
        g.drawString("0.0", border.x+border.width/2-9, border.y+border.height+13);
        // vertical
        g.drawString(yMinText, border.x-26, border.y+border.height);
        g.drawString(yMaxText, border.x-22, border.y+10);
        g.drawString("0.0", border.x-22, border.y+border.height/2+5);
    }

}

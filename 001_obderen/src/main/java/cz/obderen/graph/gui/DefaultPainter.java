package cz.obderen.graph.gui;

import cz.obderen.geom.Util2D;
import cz.obderen.graph.Graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A DefaultPainter implements the GraphPainter interface with configurable Stroke and Color settings
 * for each painting style.
 */
public class DefaultPainter<V, E> implements GraphPainter<V,E> {

    /** Default stroke for normal drawing. */
    private static final Stroke NORMAL_STROKE = new BasicStroke(1);

    /** Thick stroke - applied by default when the object (vertex or edge) is selected or closest to mouse. */
    private static final Stroke THICK_STROKE = new BasicStroke(2);

    /** Radius of a painted vertex. */
    protected double vertexRadius = 4; // 4 = 8 pixels diameter point

    /** Stroke color for shapes on a shortest path. */
    private Color shortestPathStrokeColor = Color.BLUE;

    /** Stroke color when the object is selected. */
    private Color selectedStrokeColor = Color.BLACK;

    /** Stroke color when the object is the nearest to mouse cursor. */
    private Color closestStrokeColor = Color.RED;

    /** Default stroke color for unselected object. */
    private Color normalStrokeColor = Color.BLACK;

    /** Default vertex background color. */
    private Color vertexBgColor = Color.WHITE;

    /** Stroke for shapes on a shortest path. */
    private Stroke shortestPathStroke = new BasicStroke(3);

    /** A stroke when the object is selected. */
    private Stroke selectedStroke = THICK_STROKE;

    /** A stroke when the object is the nearest to mouse cursor. */
    private Stroke closestStroke = THICK_STROKE;

    /** Default stroke for unselected object. */
    private Stroke normalStroke = NORMAL_STROKE;

    // --------------------------------------------------------------------------------------------

    public Color getSelectedStrokeColor() {
        return selectedStrokeColor;
    }

    public void setSelectedStrokeColor(Color selectedStrokeColor) {
        this.selectedStrokeColor = selectedStrokeColor;
    }

    public Color getClosestStrokeColor() {
        return closestStrokeColor;
    }

    public void setClosestStrokeColor(Color closestStrokeColor) {
        this.closestStrokeColor = closestStrokeColor;
    }

    public Color getNormalStrokeColor() {
        return normalStrokeColor;
    }

    public void setNormalStrokeColor(Color normalStrokeColor) {
        this.normalStrokeColor = normalStrokeColor;
    }

    public Color getVertexBgColor() { return vertexBgColor; }

    public void setVertexBgColor(Color vertexBgColor) { this.vertexBgColor = vertexBgColor; }

    public Stroke getSelectedStroke() {
        return selectedStroke;
    }

    public void setSelectedStroke(Stroke selectedStroke) {
        this.selectedStroke = selectedStroke;
    }

    public Stroke getClosestStroke() {
        return closestStroke;
    }

    public void setClosestStroke(Stroke closestStroke) {
        this.closestStroke = closestStroke;
    }

    public Stroke getNormalStroke() {
        return normalStroke;
    }

    public void setNormalStroke(Stroke normalStroke) {
        this.normalStroke = normalStroke;
    }

    // --------------------------------------------------------------------------------------------

    public Color getShortestPathStrokeColor() {
        return shortestPathStrokeColor;
    }

    public void setShortestPathStrokeColor(Color shortestPathStrokeColor) {
        this.shortestPathStrokeColor = shortestPathStrokeColor;
    }

    // --------------------------------------------------------------------------------------------

    /**
     * Creates and returns an edge shape for selected edge drawing.
     * @param start the origin point of the edge
     * @param end the ending point of the edge
     * @param loop specifies whether the edge shape is self-loop
     * @return the shape to be used in drawing of the edge.
     */
    public Shape getEdgeShape(Point2D start, Point2D end, boolean loop) {
        // For a loop, end is ignored. The 40x40 ellipse is centred horizontally on start and its
        // bottom touches start: start (100,100) gives x 80..120, y 60..100.
        if (loop) {
            // ellipse for self-loop edge, placed above the vertex
            return new Ellipse2D.Double(start.getX()-20, start.getY()-40, 40, 40);
        } else {
            // straight line between the two points
            return new Line2D.Double(start, end);
        }
    }

    /**
     * Paints vertex of the graph - a circle filled with the background color and outlined according to the style.
     * @param location of center of the vertex in screen coordinates.
     * @param g used graphics context.
     * @param style painting style of the current object.
     */
    public void paintVertex(Point2D location, Graphics2D g, Style style) {
        // ellipse coordinates describe top-left corner
        double d = vertexRadius*2, r = vertexRadius;
        // The ellipse takes its top-left corner, so the centre is shifted by r: radius 4 at
        // (10,10) gives box (6,6) with size 8x8.
        Ellipse2D ellipse = new Ellipse2D.Double(location.getX()-r, location.getY()-r, d, d);
        // The caller's stroke and colour are saved and restored below, so painting a vertex leaves
        // the graphics state unchanged.
        Stroke tempStroke = g.getStroke();
        Color tempColor = g.getColor();
        // The background fill comes before the outline, so edges painted earlier are hidden under
        // the vertex and the outline is not covered by the fill.
        g.setColor(vertexBgColor);
        g.fill(ellipse);
        drawShape(ellipse, style, g, false);
        g.setStroke(tempStroke);
        g.setColor(tempColor);
    }

    /**
     * Paints info text about vertex near to the vertex. The default implementation paints nothing.
     * @param vertex vertex of the graph.
     * @param location position of the vertex in screen coordinates where the text is to be painted near by.
     * @param g used graphics context.
     * @param style pantiong style of the vertex.
     */
    public void paintVertexInfo(Graph.Vertex<V, E> vertex, Point2D location, Graphics2D g, Style style) {
    }

    /**
     * Paints oriented or unoriented edge: a line (or self-loop ellipse), with an arrow head when the edge is oriented.
     * @param start the origin point of the edge.
     * @param end the end point of the edge.
     * @param oriented specifies whether the edge is oriented or not.
     * @param loop specifies whether the edge is self-loop or not.
     * @param g   used graphics context.
     * @param style painting style of the edge.
     */
    public void paintEdge(Point2D start, Point2D end, boolean oriented, boolean loop, Graphics2D g, Style style) {
        // Arrow head length in pixels. It is also subtracted from the line end below, so both must
        // change together.
        int al = 10; // arrowLength
        Stroke tempStroke = g.getStroke();
        Color tempColor = g.getColor();
        // ------------- DERIVING VISUAL EDGE SHAPE
        Point2D endPoint = end;
        if (oriented) {
            if (loop) {
                // arrow head placed left of the end point of the loop
                endPoint = new Point2D.Double(end.getX()-vertexRadius, end.getY());
                drawShape(Util2D.createArrowTriangle(endPoint, al, al, 0.5), style, g, true);
            } else {
                // arrow angle is computed from the direction between "start" and "end"
                double angle = Math.atan2(end.getY()-start.getY(), end.getX()-start.getX());
                // The arrow tip is pulled back by vertexRadius so it touches the vertex outline
                // rather than its centre: start (0,0), end (100,0), radius 4 puts the tip at
                // (96,0).
                double exa = end.getX()-vertexRadius*Math.cos(angle),
                        eya = end.getY()-vertexRadius*Math.sin(angle);
                Point2D arrowEndPoint = new Point2D.Double(exa, eya);
                drawShape(Util2D.createArrowTriangle(arrowEndPoint, al, al, angle), style, g, true);
                // end of the edge shortened by arrow length and vertex radius
                double ex = end.getX()-(al+vertexRadius)*Math.cos(angle),
                        ey = end.getY()-(al+vertexRadius)*Math.sin(angle);
                endPoint = new Point2D.Double(ex, ey);
            }
        }
        // paint the edge itself
        Shape edgeShape = getEdgeShape(start, endPoint, loop);
        drawShape(edgeShape, style, g, false);
        // Restores the caller's stroke and colour, which drawShape overwrote.
        g.setStroke(tempStroke); g.setColor(tempColor);
    }

    /**
     * Draws shape according to set Stroke & color values for the passed style.
     * @param shape the painted shape.
     * @param style the painting style for the shape
     * @param g the graphics context.
     * @param fill if false, then outline of the shape is drawn - otherwise shape is filled.
     */
    protected void drawShape(Shape shape, Style style, Graphics2D g, boolean fill) {
        // Each branch sets both colour and stroke before drawing. NORMAL falls to the default
        // branch. A null style throws NullPointerException in the switch.
        switch(style) {
            case SELECTED:
                g.setColor(selectedStrokeColor);
                g.setStroke(selectedStroke);
                if (fill) g.fill(shape);
                else g.draw(shape);
                break;
            case CLOSEST:
                g.setColor(closestStrokeColor);
                g.setStroke(closestStroke);
                if (fill) g.fill(shape);
                else g.draw(shape);
                break;
            case SHORTEST_PATH:
                g.setColor(shortestPathStrokeColor);
                g.setStroke(shortestPathStroke);
                if (fill) g.fill(shape);
                else g.draw(shape);
                break;
            default:
                g.setColor(normalStrokeColor);
                g.setStroke(normalStroke);
                if (fill) g.fill(shape);
                else g.draw(shape);
        }
    }

    /**
     * Paints info text about edge near to the edge. The default implementation paints nothing.
     * @param start origin vertex of the edge in screen coordinates.
     * @param edge edge of the graph.
     * @param end end vertex of the edge in screen coordinates.
     * @param g   used graphics context.
     * @param style painting style of the edge.
     */
    public void paintEdgeInfo(Graph.Edge<V, E> edge, Point2D start, Point2D end, Graphics2D g, Style style) {
    }

}

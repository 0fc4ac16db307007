package cz.obderen.graph.gui;

import cz.obderen.graph.Graph;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Interface for painting and mouse active shape computations in drawing algorithms.
 * @param <V> the type of objects in graph vertices.
 * @param <E> the type of objects in edges for graph panel.
 */
public interface GraphPainter<V, E> {

    /**
     * Creates and returns an edge shape for selected edge drawing.
     * @param start the origin point of the edge
     * @param end the ending point of the edge
     * @param loop specifies whether the edge shape is self-loop
     * @return the shape to be used in drawing of the edge.
     */
    Shape getEdgeShape(Point2D start, Point2D end, boolean loop);

    /**
     * location is the vertex centre. DefaultPainter restores the caller's stroke and colour
     * afterwards.
     */
    void paintVertex(Point2D location, Graphics2D g, Style style);

    /**
     * DefaultPainter paints nothing here; subclasses may add labels.
     */
    void paintVertexInfo(Graph.Vertex<V,E> vertex, Point2D location, Graphics2D g, Style style);

    /**
     * For loops DefaultPainter ignores end when shaping the edge and draws the loop above start.
     */
    void paintEdge(Point2D start, Point2D end, boolean oriented, boolean loop, Graphics2D g, Style style);

    /**
     * DefaultPainter paints nothing here.
     */
    void paintEdgeInfo(Graph.Edge<V,E> edge, Point2D start, Point2D end, Graphics2D g, Style style);

    // --------------------------------- STYLE -------------------------------------

    /** The style will let the painter to decide which decoration / colors will be used. This may help to visualize sub-sets and algorithm result paths. */
    public static enum Style {
        /** General style of an unselected object. */
        NORMAL,
        /** The style of the object which is the closest to mouse cursor position. */
        CLOSEST,
        /** Selected object style. */
        SELECTED,
        /** A shortest path style. */
        SHORTEST_PATH;
    }

}

package cz.obderen.graph.gui;

import cz.obderen.graph.Graph;

import java.awt.geom.Point2D;

/**
 * Graph editor listener informs about selection changes of vertices and/or edges in graph editor panel.
 * @param <V> the type of objects in graph vertices.
 * @param <E> the type of objects in edges for graph editor panel.
 */
public interface GraphEditorListener<V, E> {

    /** Event invoked when an edge is selected in the graph. */
    void EdgeSelected(Graph.Edge<V,E> edge);

    /** Event invoked when an edge is deselected in the graph. */
    void EdgeDeselected(Graph.Edge<V,E> edge);

    /**
     * Event invoked when a vertex is selected in the graph.
     * @param vertex the selected vertex.
     */
    void VertexSelected(Graph.Vertex<V,E> vertex);

    /**
     * Event invoked when a vertex is deselected in the graph.
     * @param vertex the deselected vertex.
     */
    void VertexDeselected(Graph.Vertex<V,E> vertex);

    /**
     * Fired when a vertex is moved on canvas.
     * @param vertex the moved vertex.
     * @param location new location of the vertex.
     */
    void VertexMoved(Graph.Vertex<V,E> vertex, Point2D location);

}

package cz.obderen.graph.gui;

import cz.obderen.graph.Graph;

import java.awt.geom.Point2D;

/**
 * An instance of this factory is given to a GraphEditor to create vertices and edges in a particular
 * Graph subclass, since the GraphEditor alone cannot know how to build them.
 */
public interface ElementFactory<V, E, G extends Graph> {
    /**
     * Implementations create the element inside the given graph and return it.
     */
    Graph.Vertex<V,E> addVertex(Point2D location, G graph);
    Graph.Edge<V,E> addEdge(Graph.Vertex<V,E> from, Graph.Vertex<V,E> to, G graph, boolean oriented);
}

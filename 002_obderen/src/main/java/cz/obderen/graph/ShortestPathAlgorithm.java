/*
 * Declares an algorithm that returns the edges of a shortest path between two vertices.
 */
package cz.obderen.graph;

import java.util.Collection;

public interface ShortestPathAlgorithm<V, E> {
    public Collection<Graph.Edge<V,E>> getShortestPath(Graph.Vertex<V,E> fromVertex, Graph.Vertex<V,E> toVertex);
}

/*
 * Callbacks a graph sends to registered listeners when edges or vertices are added or removed.
 */
package cz.obderen.graph;

public interface GraphListener<V, E> {
    
    void edgeAdded(Graph.Edge<V, E> edge);
    
    void edgeRemoved(Graph.Edge<V, E> edge);
    
    void vertexAdded(Graph.Vertex<V, E> vertex);
    
    void vertexRemoved(Graph.Vertex<V, E> vertex);
    
}

package cz.obderen.graph;

import java.io.Serializable;

/**
 * Vertices and edges carry user data of types V and E. Structural changes are reported to
 * registered GraphListeners.
 */
public interface Graph<V, E> extends Serializable {

    /** 
     * true if graph has sense of direction (e.g. graph is not undirectional) 
     */
    boolean isOriented();

    /**
     * Returns number of vertices owned by this graph
     */
    int getVertexCount();

    /**
     * Whether an edge may start and end at the same vertex.
     */
    boolean isLoopsAllowed();

    /**
     * The wildcard lets implementations return their own Edge subtypes.
     */
    Iterable<? extends Edge<V, E>> getEdges();
    
    Iterable<? extends Vertex<V, E>> getVertices();
    
    void addGraphListener(GraphListener<V, E> listener);
    
    void removeGraphListener(GraphListener<V, E> listener);
    
    interface Vertex<V, E> extends Serializable {

        V getData();

        /**
         * Returns number of edges attached to this vertex.
         * @return number of edges attached to this vertex
         */
        int getEdgeCount();

        void detachFromParent();
        
        Iterable<? extends Edge<V, E>> getEdges();
    }

    interface Edge<V, E> extends Serializable {

        E getData();

        boolean isOriented();

        void detachFromParent();

        Vertex<V, E> getToVertex();

        Vertex<V, E> getFromVertex();
    }

}

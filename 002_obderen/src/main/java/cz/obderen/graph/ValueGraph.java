/*
 * Declares a graph whose vertices are identified by their own data: vertex lookup, adding, removal
 * and every edge operation take vertex data, and the nested vertex and edge types narrow their
 * returns to these value-addressed types.
 */
package cz.obderen.graph;

public interface ValueGraph<V, E> extends Graph<V, E> {
    public Vertex<V, E> getVertex(V vertexData);

    public Vertex<V, E> addVertex(V vertexData);

    public Vertex<V, E> removeVertex(V vertexData);

    public Edge<V, E> addEdge(V fromVertex, V toVertex, E edgeData);

    /**
     * The three-argument addEdge of the map-based implementations passes true here.
     */
    public Edge<V, E> addEdge(V fromVertex, V toVertex, E edgeData, boolean oriented);

    public Edge<V, E> getEdge(V fromVertex, V toVertex);

    public Edge<V, E> removeEdge(V fromVertex, V toVertex);

    public interface Vertex<V, E> extends Graph.Vertex<V, E> {
        public Edge<V, E> addEdge(V toVertex, E edgeData);

        public Edge<V, E> addEdge(V toVertex, E edgeData, boolean oriented);

        public Edge<V, E> getEdge(V toVertex);

        public Edge<V, E> removeEdge(V toVertex);
    }

    public interface Edge<V, E> extends Graph.Edge<V, E>{
        public Vertex<V, E> getToVertex();

        public Vertex<V, E> getFromVertex();
    }
}

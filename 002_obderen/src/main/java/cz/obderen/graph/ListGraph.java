/*
 * Declares a graph whose vertices are addressed by an integer index: finding a vertex's index from
 * its data, adding and removing vertices, and edge operations between two indexes. The nested
 * vertex and edge types return index-addressed counterparts.
 */
package cz.obderen.graph;

public interface ListGraph<V, E> extends Graph<V, E> {
    
    public int indexOf(V vertexData);

    public Vertex<V, E> getVertex(int index);

    public Vertex<V, E> addVertex(V vertexData);

    public Vertex<V, E> removeVertex(int index);

    public Edge<V, E> addEdge(int fromIndex, int toIndex, E edgeData);

    public Edge<V, E> addEdge(int fromIndex, int toIndex, E edgeData, boolean oriented);

    /**
     * Unlike in the key and value graphs, looking up or removing an edge here also takes the edge
     * data.
     */
    public Edge<V, E> getEdge(int fromIndex, int toIndex, E edgeData);

    public Edge<V, E> removeEdge(int fromIndex, int toIndex, E edgeData);

    public interface Vertex<V, E> extends Graph.Vertex<V, E> {

        public int getIndex();

        public Edge<V, E> addEdge(int toIndex, E edgeData);

        public Edge<V, E> addEdge(int toIndex, E edgeData, boolean oriented);

        public Edge<V, E> getEdge(int toIndex);

        public Edge<V, E> removeEdge(int toIndex);
    }

    public interface Edge<V, E> extends Graph.Edge<V, E> {
        public Vertex<V, E> getToVertex();

        public Vertex<V, E> getFromVertex();
    }    
}

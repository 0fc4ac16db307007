/*
 * Adjacency-list graph: the graph holds its vertices in a list, and each vertex holds its outgoing
 * edges in its own list, with subclasses choosing both list types through the factory methods.
 * Vertices are addressed by index, but indices are recomputed by searching for the vertex data
 * with equals, and edge lookups match target data the same way. An unoriented edge is stored
 * twice, once in each end's list, and the two copies are equal. Adding or removing such an edge
 * through addEdge or removeEdge updates both lists and notifies listeners once.
 */
package cz.obderen.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Abstract graph implementation for easy abstract list implementation extending.
 * @param <V> vertex data class
 * @param <E> edge data class
 */
public abstract class AbstractListGraph<V, E> extends AbstractGraph<V, E> implements ListGraph<V, E> {

    protected boolean oriented;
    protected boolean loopsAllowed = true;
    protected List<Vertex<V, E>> vertices;

    protected abstract List<Edge<V, E>> createEdgeList();

    protected abstract List<Vertex<V, E>> createVertexList();

    /**
     * Graphs start out oriented. createVertexList runs here, before any subclass constructor body,
     * so it must not depend on subclass fields.
     */
    protected AbstractListGraph() {
        oriented = true;
        vertices = createVertexList();
    }

    @Override
    public boolean isOriented() {
        return oriented;
    }

    /**
     * Turning this off makes later oriented edge requests throw; edges already stored keep their
     * own flag.
     */
    public void setOriented(boolean oriented) {
        this.oriented = oriented;
    }

    @Override
    public boolean isLoopsAllowed() {
        return loopsAllowed;
    }

    public void setLoopsAllowed(boolean loopsAllowed) {
        this.loopsAllowed = loopsAllowed;
    }

    @Override
    public int getVertexCount() {
        return vertices.size();
    }

    @Override
    public int indexOf(V vertexData) {
        return findIndexOf(vertexData);
    }

    @Override
    public ListGraph.Vertex<V, E> getVertex(int index) {
        return vertices.get(index);
    }

    @Override
    public Iterable<ListGraph.Vertex<V, E>> getVertices() {
        return (Iterable<ListGraph.Vertex<V, E>>) (Iterable) vertices;
    }

    /**
     * Linear search by equals on vertex data. With duplicate data the first vertex wins, and −1
     * means no match.
     */
    protected int findIndexOf(Object vertexData) {
        for (int i = 0; i < vertices.size(); i++) {
            if (vertices.get(i).data.equals(vertexData)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ListGraph.Vertex<V, E> addVertex(V vertexData) {
        Vertex<V, E> vertex = new Vertex<V, E>(vertexData);
        vertices.add(vertex);
        fireVertexAdded(vertex);
        return vertex;
    }

    @Override
    public ListGraph.Vertex<V, E> removeVertex(int index) {
        Vertex<V, E> ret = vertices.remove(index);

        // The indices have moved on, so the edges to the removed vertex are found by their target.
        for (Vertex<V, E> vertex : vertices) {
            vertex.edges.removeIf(edge -> edge.to == ret);
        }

        // Listeners hear only about the vertex, not about the edges that pointed to it; the
        // removed vertex keeps its own edge list.
        fireVertexRemoved(ret);

        return ret;
    }

    @Override
    public ListGraph.Edge<V, E> addEdge(int fromIndex, int toIndex, E edgeData) {
        // Edges default to oriented, which throws on a graph set to unoriented.
        return addEdge(fromIndex, toIndex, edgeData, true);
    }

    @Override
    public ListGraph.Edge<V, E> addEdge(int fromIndex, int toIndex, E edgeData, boolean oriented) {
        return getVertex(fromIndex).addEdge(toIndex, edgeData, oriented);
    }

    @Override
    public Iterable<ListGraph.Edge<V, E>> getEdges() {
        // A set is used, so the two equal copies of an unoriented edge appear once.
        HashSet<ListGraph.Edge<V, E>> edges = new HashSet<ListGraph.Edge<V, E>>();
        for (Vertex<V, E> vertex : vertices) {
            edges.addAll(vertex.getEdges());
        }
        return edges;
    }

    @Override
    public ListGraph.Edge<V, E> getEdge(int fromIndex, int toIndex, E edgeData) {
        // Returns the first edge from that vertex whose target has the target vertex's data.
        return getVertex(fromIndex).getEdge(toIndex);
    }

    @Override
    public ListGraph.Edge<V, E> removeEdge(int fromIndex, int toIndex, E edgeData) {
        return getVertex(fromIndex).removeEdge(toIndex);
    }

    protected class Edge<V, E> implements ListGraph.Edge<V, E> {

        private E data;
        private boolean oriented;
        private Vertex<V, E> from;
        private Vertex<V, E> to;

        protected Edge(Vertex<V, E> from, Vertex<V, E> to, E data, boolean oriented) {
            this.to = to;
            this.from = from;
            this.data = data;
            this.oriented = oriented;
        }

        @Override
        public E getData() {
            return data;
        }

        @Override
        public boolean isOriented() {
            return oriented;
        }

        @Override
        public Vertex<V, E> getToVertex() {
            return to;
        }

        @Override
        public Vertex<V, E> getFromVertex() {
            return from;
        }

        /**
         * Same data and orientation between the same vertices; an unoriented edge equals its copy
         * with the ends swapped.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Edge)) {
                return false;
            }
            Edge e = (Edge) o;
            return oriented == e.oriented && Objects.equals(data, e.data)
                    && (from == e.from && to == e.to || !oriented && from == e.to && to == e.from);
        }

        /**
         * For unoriented edges the end hashes are added, so swapping from and to keeps the hash
         * and the two stored copies hash alike.
         */
        @Override
        public int hashCode() {
            int hash = 5;
            hash = 67 * hash + (oriented ? 1 : 0);
            hash = 67 * hash + (data != null ? data.hashCode() : 0);

            if (oriented) {
                hash = 67 * hash + (from != null ? from.hashCode() : 0);
                hash = 67 * hash + (to != null ? to.hashCode() : 0);
            } else {
                hash = 67 * hash + (from != null ? from.hashCode() : 0) + (to != null ? to.hashCode() : 0);
            }
            return hash;
        }

        /**
         * Drops the first edge in from's list whose target data matches, without notifying
         * listeners.
         */
        @Override
        public void detachFromParent() {
            from.edges.remove(from.internalIndexOf(to.data));
        }
    }

    protected class Vertex<V, E> implements ListGraph.Vertex<V, E> {

        protected V data;
        /**
         * Holds the outgoing edges, plus this vertex's copy of each unoriented edge that touches
         * it.
         */
        protected List<Edge<V, E>> edges;

        protected Vertex(V data) {
            this.data = data;
            edges = (List) createEdgeList();
        }

        @Override
        public V getData() {
            return data;
        }

        @Override
        public int getEdgeCount() {
            return edges.size();
        }

        @Override
        public int getIndex() {
            // Recomputed on each call by data search, so the index shifts after removals, and with
            // duplicate data it is the index of the first equal vertex.
            return findIndexOf(data);
        }

        @Override
        public Collection<Edge<V, E>> getEdges() {
            return edges;
        }

        @Override
        public void detachFromParent() {
            // Only removes the vertex, found by data, from the graph's list, and fires no listener
            // event.
            vertices.remove(findIndexOf(data));
        }

        /**
         * Index in this list of the first edge whose target data equals toVertex, or −1 if there
         * is none.
         */
        protected int internalIndexOf(V toVertex) {
            for (int i = 0; i < edges.size(); i++) {
                if (edges.get(i).to.data.equals(toVertex)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Appends without checks or events; used to store the mirror copy of an unoriented edge.
         */
        protected Edge<V, E> addEdge(Edge<V, E> edge) {
            edges.add(edge);
            return edge;
        }

        @Override
        public Edge<V, E> addEdge(int toIndex, E edgeData) {
            return addEdge(toIndex, edgeData, true);
        }

        @Override
        public Edge<V, E> addEdge(int toIndex, E edgeData, boolean oriented) {
            // Bounds, loop and orientation checks all run before anything is stored, so a rejected
            // request changes nothing.
            if ((toIndex < 0) || (toIndex >= getVertexCount())) {
                throw new ArrayIndexOutOfBoundsException("toIndex = " + toIndex);
            }

            Vertex<V, E> toVertex = (Vertex) getVertex(toIndex);

            if ((this == toVertex) && !loopsAllowed) {
                throw new IllegalArgumentException("Graph does not allow loops, use setLoopsAllowed method.");
            }

            if (oriented) {
                if (!AbstractListGraph.this.oriented) {
                    throw new IllegalArgumentException("Graph is not oriented, use setOriented method.");
                } else {
                    // An oriented request towards a vertex that already has an edge back here is
                    // stored as unoriented, and an oriented edge back gives way to the mirror copy.
                    Edge<V, E> prevEdge = toVertex.getEdge(getIndex());
                    // Example: A→B is stored oriented and B.addEdge(index of A, d, true) is
                    // called. prevEdge is A→B, so the request turns unoriented, A→B is removed,
                    // and the code below stores A–B and B–A, both with data d.
                    if (prevEdge != null) {
                        oriented = false;
                        if (prevEdge.oriented) toVertex.edges.remove(prevEdge);
                    }
                }
            }

            // The mirror copy goes into the target's list first; only this side's edge is reported
            // to listeners.
            if (!oriented) {
                toVertex.addEdge(new Edge<V, E>(toVertex, this, edgeData, oriented));
            }
            Edge<V, E> edge = new Edge<V, E>(this, toVertex, edgeData, oriented);
            edges.add(edge);
            fireEdgeAdded((Graph.Edge) edge);

            return edge;
        }

        @Override
        public Edge<V, E> getEdge(int toIndex) {
            Vertex<V, E> vertex = (Vertex) getVertex(toIndex);
            int edgeIndex = internalIndexOf(vertex.data);
            // no edge leads to that vertex
            if (edgeIndex < 0) {
                return null;
            }
            return edges.get(edgeIndex);
        }

        @Override
        public Edge<V, E> removeEdge(int toIndex) {
            Vertex<V, E> vertex = (Vertex) getVertex(toIndex);
            int edgeIndex = internalIndexOf(vertex.data);
            // When no edge leads to that vertex, edgeIndex is −1, and under the List contract
            // remove(−1) throws IndexOutOfBoundsException.
            Edge<V, E> edge = edges.remove(edgeIndex);

            // remove from other side if necessary
            if (!edge.oriented) {
                Vertex<V, E> toVertex = (Vertex) getVertex(toIndex);
                // The mirror copy is found in the target's list by this vertex's data.
                toVertex.edges.remove(toVertex.internalIndexOf(data));
            }
            fireEdgeRemoved((Graph.Edge) edge);
            return edge;
        }
    }
}

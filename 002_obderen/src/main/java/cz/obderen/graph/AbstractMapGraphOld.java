/*
 * Uses the same map-of-vertices layout as AbstractMapGraph, but the vertex map comes from
 * createVertexMap during field initialization, and Edge and Vertex are concrete classes. Vertices
 * and edges are read through map views. Edges across the graph are gathered into a set that merges
 * an unoriented edge seen from both ends.
 */
package cz.obderen.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractMapGraphOld<K, V, E> extends AbstractGraph<V, E> {

    /**
     * This initializer runs during superclass construction, before any subclass field is assigned,
     * so createVertexMap must not rely on subclass state.
     */
    protected Map<K, Vertex<V, E>> vertices = createVertexMap();

    protected abstract Map<K, Edge<V, E>> createEdgeMap();

    protected abstract Map<K, Vertex<V, E>> createVertexMap();

    protected AbstractMapGraphOld() {
    }

    @Override
    public int getVertexCount() {
        return vertices.size();
    }

    @Override
    public Iterable<Vertex<V, E>> getVertices() {
        // Returns the live values view of the vertex map rather than a copy.
        return vertices.values();
    }

    @Override
    public Iterable<Edge<V, E>> getEdges() {
        HashSet<Edge<V, E>> edges = new HashSet<Edge<V, E>>();
        for (Vertex<V, E> vertex : vertices.values()) {
            edges.addAll(vertex.getEdges());
        }
        return edges;
    }

    protected class Edge<V, E> implements Graph.Edge<V, E> {

        protected E data;
        protected boolean oriented;
        protected Vertex<V, E> from, to;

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

        // Edges are equal when they join the same vertices with the same data and orientation; an
        // unoriented edge equals its copy with the ends swapped.
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Edge)) {
                return false;
            }
            Edge e = (Edge) o;
            return oriented == e.oriented && Objects.equals(data, e.data)
                    && (from == e.from && to == e.to || !oriented && from == e.to && to == e.from);
        }

        @Override
        public int hashCode() {
            // The unoriented branch adds the two end hashes, so an edge and its reversed copy hash
            // alike, as equals requires.
            int hash = 5;
            hash = 67 * hash + (this.oriented ? 1 : 0);
            hash = 67 * hash + (this.data != null ? this.data.hashCode() : 0);
            if (oriented) {
                hash = 67 * hash + (this.from != null ? this.from.hashCode() : 0);
                hash = 67 * hash + (this.to != null ? this.to.hashCode() : 0);
            } else {
                hash = 67 * hash + (this.from != null ? this.from.hashCode() : 0)
                        + (this.to != null ? this.to.hashCode() : 0);
            }
            return hash;
        }

        @Override
        public void detachFromParent() {
            // Calling this throws instead of removing the edge from its vertices.
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    protected class Vertex<V, E> implements Graph.Vertex<V, E> {

        protected V data;
        protected Map<K, Edge<V, E>> edges;

        protected Vertex(V data) {
            this.data = data;
            // A new edge map is requested for each vertex; one shared map would merge the edges of
            // every vertex.
            Map map = createEdgeMap();
            this.edges = map;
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
        public Collection<Edge<V, E>> getEdges() {
            return edges.values();
        }

        /**
         * An existing entry under the same key is replaced, so each key holds at most one edge in
         * this vertex.
         */
        protected Edge<V, E> addEdge(K key, Edge<V, E> edge) {
            edges.put(key, edge);
            return edge;
        }

        @Override
        public void detachFromParent() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
    
}

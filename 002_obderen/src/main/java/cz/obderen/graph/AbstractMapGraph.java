/*
 * Stores a graph as a map from key to vertex, and each vertex holds its own map of edges.
 * Subclasses pass in the vertex map through the constructor and supply an edge map for each vertex
 * through createEdgeMap. Graph-wide edges are gathered from every vertex. Deleting a vertex also
 * strips entries under its key from every other vertex's edge map before listeners are told.
 */
package cz.obderen.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractMapGraph<K, V, E> extends AbstractGraph<V, E> {

    protected boolean oriented = true;
    protected boolean loopsAllowed = true;
    protected Map<K, Vertex<V, E>> vertices;

    protected abstract Map<K, Edge<V, E>> createEdgeMap();

    /**
     * The map is kept as given, not copied, so the caller's map and the graph share the same
     * entries.
     */
    protected AbstractMapGraph(Map vertexMap) {
        vertices = vertexMap;
    }

    @Override
    public boolean isOriented() {
        return oriented;
    }

    public void setOriented(boolean oriented) {
        this.oriented = oriented;
    }

    @Override
    public int getVertexCount() {
        return vertices.size();
    }

    @Override
    public boolean isLoopsAllowed() {
        return loopsAllowed;
    }

    public void setLoopsAllowed(boolean loopsAllowed) {
        this.loopsAllowed = loopsAllowed;
    }

    @Override
    public Iterable<Edge<V, E>> getEdges() {
        // A set is used so that an edge reachable from both of its ends appears once; equals and
        // hashCode treat an unoriented edge and its reversed copy as the same.
        HashSet<Edge<V, E>> edges = new HashSet<Edge<V, E>>();
        for (Vertex<V, E> vertex : vertices.values()) {
            edges.addAll(vertex.getEdges());
        }
        return edges;
    }

    /**
     * Every remaining vertex's edge map is searched with the deleted vertex's key, so edge maps
     * are expected to key each edge by the key of the vertex at its other end. If the key is
     * absent, ret is null and listeners receive null.
     */
    protected Vertex<V, E> deleteVertex(Object key) {
        Vertex<V, E> ret = vertices.remove(key);
        for (Vertex<V, E> vertex : vertices.values()) {
            vertex.edges.remove(key);
        }
        fireVertexRemoved(ret);
        return ret;
    }

    protected abstract class Edge<V, E> implements Graph.Edge<V, E> {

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
            // For unoriented edges the two end hashes are added rather than chained, so swapping
            // ends keeps the hash; for example, end hashes 3 and 7 contribute 10 either way, as
            // equals requires.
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
    }

    protected abstract class Vertex<V, E> implements Graph.Vertex<V, E> {

        protected V data;
        protected Map<K, Edge<V, E>> edges;

        protected Vertex(V data) {
            this.data = data;
            // createEdgeMap is called once per vertex, so it must return a new map each time; a
            // shared map would mix the edges of different vertices.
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
            // Returns the live values view of the edge map, so later additions and removals show
            // through it.
            return edges.values();
        }

        /**
         * Putting under a key that is already present replaces the earlier edge, so a vertex holds
         * at most one edge per key.
         */
        protected Edge<V, E> addEdge(K key, Edge<V, E> edge) {
            edges.put(key, edge);
            return edge;
        }
    }
    
}

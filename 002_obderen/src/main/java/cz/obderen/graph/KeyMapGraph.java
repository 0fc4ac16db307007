/*
 * Keeps a graph's vertices in a map under caller-chosen keys; each vertex wraps its data and keeps
 * its outgoing edges in its own map keyed by the target's key, so it holds at most one edge to
 * each target. Graph-level edge calls find the source vertex and delegate to it, and the vertex
 * checks the target, loops and orientation before storing the edge and firing the event. An
 * unoriented edge is stored as two Edge objects, one in each endpoint's map. Adding an oriented
 * edge whose reverse already exists turns the pair into an unoriented one.
 */
package cz.obderen.graph;

import java.util.Map;

/**
 * Graf s vrcholy uloženými v mapě pod jejich klíči.
 */
public abstract class KeyMapGraph<K, V, E> extends AbstractMapGraph<K, V, E> implements KeyGraph<K, V, E> {

    private static final long serialVersionUID = -2319769788712568945L;

    public KeyMapGraph(Map vertexMap) {
        super(vertexMap);
    }

    /**
     * {@inheritDoc}
     */
    public KeyGraph.Vertex<K, V, E> getVertex(K key) {
        return (Vertex) vertices.get(key);
    }

    /**
     * {@inheritDoc}
     */
    public K keyOf(V vertexData) {
        // Scans every key and compares with equals on the stored data, so the cost grows with the
        // vertex count. When several vertices hold equal data, the first key in the map's
        // iteration order wins, and with no match the result is null.
        for (K key : vertices.keySet()) {
            if (vertices.get(key).data.equals(vertexData)) {
                return key;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Iterable<KeyGraph.Vertex<K, V, E>> getVertices() {
        // The double cast through the raw Iterable only changes the static element type; the map's
        // values collection is handed out as it is.
        return (Iterable<KeyGraph.Vertex<K, V, E>>) (Iterable) vertices.values();
    }

    /**
     * {@inheritDoc}
     */
    public KeyGraph.Vertex<K, V, E> addVertex(K key, V vertexData) {
        Vertex vertex = new Vertex(key, vertexData);
        // put replaces any vertex already stored under the key, and the old one is not passed
        // through deleteVertex.
        vertices.put(key, vertex);
        fireVertexAdded(vertex);
        return vertex;
    }

    /**
     * {@inheritDoc}
     */
    public KeyGraph.Vertex<K, V, E> removeVertex(K key) {
        return (Vertex) super.deleteVertex(key);
    }

    /**
     * {@inheritDoc}
     */
    public KeyGraph.Edge<K, V, E> addEdge(K fromVertex, K toVertex, E edgeData) {
        return addEdge(fromVertex, toVertex, edgeData, true);
    }

    /**
     * {@inheritDoc}
     */
    public KeyGraph.Edge<K, V, E> addEdge(K fromVertex, K toVertex, E edgeData, boolean oriented) {
        if (vertices.containsKey(fromVertex)) {
            try {
                Vertex vFrom = (Vertex) vertices.get(fromVertex);
                return vFrom.addEdge(toVertex, edgeData, oriented);

            } catch (IllegalArgumentException e) {
                // Rewraps the vertex's exception, so the caller gets a new
                // IllegalArgumentException with the original one as its cause.
                throw new IllegalArgumentException(e);
            }
        } else {
            throw new IllegalArgumentException("Graph does not contain vertex: " + fromVertex);
        }
    }

    /**
     * {@inheritDoc}
     */
    public KeyGraph.Edge<K, V, E> getEdge(K fromVertex, K toVertex) {
        return getVertex(fromVertex).getEdge(toVertex);
    }

    /**
     * {@inheritDoc}
     */
    public KeyGraph.Edge<K, V, E> removeEdge(K fromVertex, K toVertex) {
        return getVertex(fromVertex).removeEdge(toVertex);
    }

    protected class Vertex<K, V, E> extends AbstractMapGraph<K, V, E>.Vertex<V, E>
            implements KeyGraph.Vertex<K, V, E> {

        private static final long serialVersionUID = 7053536751647660490L;
        protected K key;

        private Vertex(K key, V data) {
            super(data);
            this.key = key;
        }

        public K getKey() {
            return key;
        }

        public void detachFromParent() {
            // Uses the current key, so after setKey the vertex is removed under its new key.
            KeyMapGraph.super.deleteVertex(key);
        }

        /**
         * Remove under the old key before storing under the new one; in the other order, setting
         * the same key again would remove the vertex just stored. The edges held towards this
         * vertex, stored under its key as well, move to the new key.
         */
        public void setKey(K key) {
            vertices.remove(this.key);
            ((Map) vertices).put(key, this);
            for (AbstractMapGraph.Vertex vertex : vertices.values()) {
                if (vertex.edges.containsKey(this.key)) {
                    vertex.edges.put(key, vertex.edges.remove(this.key));
                }
            }
            // Assigned last because the loop above still looks up edges under the old key.
            this.key = key;
        }

        public Edge<K, V, E> addEdge(K toVertex, E edgeData) {
            return addEdge(toVertex, edgeData, true);
        }

        public Edge<K, V, E> addEdge(K toVertex, E edgeData, boolean oriented) {
            if (vertices.containsKey(toVertex)) {
                Vertex vTo = (Vertex) vertices.get(toVertex);

                // A vertex may link to itself only when loopsAllowed is set.
                if (this != vTo || loopsAllowed) {
                    if (oriented) {
                        // Only an oriented request in an unoriented graph is rejected; unoriented
                        // edges are accepted in either kind of graph.
                        if (!KeyMapGraph.this.oriented) {
                            throw new IllegalArgumentException("Graph is not oriented, use setOriented method.");
                        } else {
                            // Example: with an oriented edge A to B present, adding B to A finds
                            // A's edge stored under B's key, so both directions become one
                            // unoriented pair carrying the new edgeData.
                            Edge prevEdge = vTo.getEdge(key);

                            // existuje-li opačná hrana, nahradí se obě neorientovanou hranou
                            if (prevEdge != null) {
                                oriented = false;
                            }
                        }
                    }

                    if (!oriented) {
                        // The mirror edge runs from the target back to this vertex and goes into
                        // the target's map under this vertex's key.
                        vTo.addEdge(key, new Edge(vTo, this, edgeData, oriented));
                    }

                    Edge edge = new Edge(this, vTo, edgeData, oriented);
                    addEdge(toVertex, edge);
                    // fireEdgeAdded is called here for the forward edge only.
                    fireEdgeAdded(edge);

                    return edge;
                } else {
                    throw new IllegalArgumentException("Graph does not allow loops, use setLoopsAllowed method.");
                }
            } else {
                throw new IllegalArgumentException("Graph does not contain vertex: " + toVertex);
            }
        }

        public Edge<K, V, E> getEdge(K toVertex) {
            return (Edge) edges.get(toVertex);
        }

        public Edge<K, V, E> removeEdge(K toVertex) {
            Edge edge = (Edge) edges.remove(toVertex);
            // With no edge to that vertex there is nothing to remove.
            if (edge == null) return null;

            // For an unoriented edge, the mirror held by the target under this vertex's key is
            // dropped as well, so neither end keeps half of the pair; one removal event covers
            // both.
            if (!edge.oriented) {
                Vertex vTo = (Vertex) vertices.get(toVertex);
                vTo.edges.remove(key);
            }

            fireEdgeRemoved(edge);
            return edge;
        }
    }

    protected class Edge<K, V, E> extends AbstractMapGraph<K, V, E>.Edge<V, E>
            implements KeyGraph.Edge<K, V, E> {

        protected Edge(Vertex from, Vertex to, E edgeData, boolean oriented) {
            super(from, to, edgeData, oriented);
        }

        public Vertex<K, V, E> getToVertex() {
            return (Vertex<K, V, E>) super.getToVertex();
        }

        public Vertex<K, V, E> getFromVertex() {
            return (Vertex<K, V, E>) super.getFromVertex();
        }

        /**
         * Removing through the source vertex also drops the mirror of an unoriented edge.
         */
        public void detachFromParent() {
            ((Vertex) from).removeEdge(((Vertex) to).key);
        }
    }
}

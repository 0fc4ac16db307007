/*
 * Keeps a graph's vertices in a map keyed by the vertex data itself, so each vertex holds its
 * outgoing edges in a map keyed by the target's data. Graph-level calls find the source vertex and
 * delegate to it. The vertex checks the target, loops and orientation, stores an unoriented edge
 * as two mirrored Edge objects and fires the add or remove event.
 */
package cz.obderen.graph;

import java.util.Map;

/**
 * Graf s vrcholy uloženými v mapě pod jejich hodnotami.
 */
public abstract class ValueMapGraph<V, E> extends AbstractMapGraph<V, V, E> implements ValueGraph<V, E> {

    public ValueMapGraph(Map vertexMap) {
        super(vertexMap);
    }

    /**
     * {@inheritDoc}
     */
    public ValueGraph.Vertex<V, E> getVertex(V vertexData) {
        return (Vertex) vertices.get(vertexData);
    }

    /**
     * {@inheritDoc}
     */
    public Iterable<ValueGraph.Vertex<V, E>> getVertices() {
        return (Iterable<ValueGraph.Vertex<V, E>>) (Iterable) vertices.values();
    }

    /**
     * {@inheritDoc}
     */
    public ValueGraph.Vertex<V, E> addVertex(V vertexData) {
        Vertex vertex = new Vertex(vertexData);
        // Because the data is the key, a second vertex with equal data replaces the first in the
        // map rather than sitting beside it.
        vertices.put(vertexData, vertex);
        fireVertexAdded(vertex);
        return vertex;
    }

    /**
     * {@inheritDoc}
     */
    public ValueGraph.Vertex<V, E> removeVertex(V vertexData) {
        return (Vertex) super.deleteVertex(vertexData);
    }

    /**
     * {@inheritDoc}
     */
    public ValueGraph.Edge<V, E> addEdge(V fromVertex, V toVertex, E edgeData) {
        return addEdge(fromVertex, toVertex, edgeData, true);
    }

    /**
     * {@inheritDoc}
     */
    public ValueGraph.Edge<V, E> addEdge(V fromVertex, V toVertex, E edgeData, boolean oriented) {
        if (vertices.containsKey(fromVertex)) {
            try {
                Vertex vFrom = (Vertex) vertices.get(fromVertex);
                return vFrom.addEdge(toVertex, edgeData, oriented);

            } catch (IllegalArgumentException e) {
                // Rewrapped so the caller sees a fresh exception with the vertex's original one as
                // its cause.
                throw new IllegalArgumentException(e);
            }
        } else {
            throw new IllegalArgumentException("Graph does not contain vertex: " + fromVertex);
        }
    }

    /**
     * {@inheritDoc}
     */
    public ValueGraph.Edge<V, E> getEdge(V fromVertex, V toVertex) {
        return getVertex(fromVertex).getEdge(toVertex);
    }

    /**
     * {@inheritDoc}
     */
    public ValueGraph.Edge<V, E> removeEdge(V fromVertex, V toVertex) {
        return getVertex(fromVertex).removeEdge(toVertex);
    }

    protected class Vertex<V, E> extends AbstractMapGraph<V, V, E>.Vertex<V, E>
            implements ValueGraph.Vertex<V, E> {

        private Vertex(V data) {
            super(data);
        }

        public void detachFromParent() {
            // Removal goes through the base class by this vertex's data, which is also its map
            // key.
            ValueMapGraph.super.deleteVertex(data);
        }

        public Edge<V, E> addEdge(V toVertex, E edgeData) {
            return addEdge(toVertex, edgeData, true);
        }

        public Edge<V, E> addEdge(V toVertex, E edgeData, boolean oriented) {
            if (vertices.containsKey(toVertex)) {
                Vertex vTo = (Vertex) vertices.get(toVertex);

                // Self-loops need loopsAllowed; an oriented request also needs an oriented graph.
                if (this != vTo || loopsAllowed) {
                    if (oriented) {
                        if (!ValueMapGraph.this.oriented) {
                            throw new IllegalArgumentException("Graph is not oriented, use setOriented method..");
                        } else {
                            // Looks for the reverse edge, which the target stores under this
                            // vertex's data. Example: with B to A present, adding A to B finds it,
                            // and both directions become one unoriented pair carrying the new
                            // edgeData.
                            Edge prevEdge = vTo.getEdge(data);

                            // existuje-li opačná hrana, nahradí se obě neorientovanou hranou
                            if (prevEdge != null) {
                                oriented = false;
                            }
                        }
                    }

                    if (!oriented) {
                        // The target gets the mirror edge under this vertex's data before the
                        // forward edge is stored here.
                        vTo.addEdge(data, new Edge(vTo, this, edgeData, oriented));
                    }

                    Edge edge = new Edge(this, vTo, edgeData, oriented);
                    // Stored under the target's data; edges is keyed by target, so there is at
                    // most one edge per target.
                    addEdge(toVertex, edge);
                    fireEdgeAdded(edge);

                    return edge;
                } else {
                    throw new IllegalArgumentException("Graph does not allow loops, use setLoopsAllowed method.");
                }
            } else {
                throw new IllegalArgumentException("Graph does not contain vertex: " + toVertex);
            }
        }

        public Edge<V, E> getEdge(V toVertex) {
            return (Edge) edges.get(toVertex);
        }

        public Edge<V, E> removeEdge(V toVertex) {
            Edge edge = (Edge) edges.remove(toVertex);
            // With no edge to that vertex there is nothing to remove.
            if (edge == null) return null;

            // An unoriented edge also has a mirror in the target's map under this vertex's data,
            // and that mirror is removed so the pair goes together.
            if (!edge.oriented) {
                Vertex vTo = (Vertex) vertices.get(toVertex);
                vTo.edges.remove(data);
            }

            fireEdgeRemoved(edge);

            return edge;
        }
    }

    protected class Edge<V, E> extends AbstractMapGraph<V, V, E>.Edge<V, E>
            implements ValueGraph.Edge<V, E> {

        protected Edge(Vertex from, Vertex to, E edgeData, boolean oriented) {
            super(from, to, edgeData, oriented);
        }

        public Vertex<V, E> getToVertex() {
            return (Vertex<V, E>) super.getToVertex();
        }

        public Vertex<V, E> getFromVertex() {
            return (Vertex<V, E>) super.getFromVertex();
        }

        public void detachFromParent() {
            ((Vertex) from).removeEdge(((Vertex) to).data);
        }
    }
}

/*
 * Implements the value-addressed graph with its own map from vertex data to vertex objects, and
 * each vertex keeps its outgoing edges in a list rather than a map. Adding an edge checks only
 * that both vertices exist: there is no loop or orientation check, and repeated calls append more
 * edges between the same pair. An unoriented edge is stored as two Edge objects, one in each
 * endpoint's list, and getEdges merges all lists into a HashSet whose equality counts the two
 * halves as one edge. Removing a vertex also strips the edges other vertices hold towards it.
 */
package cz.obderen.graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ValueMapGraphOld<V, E> extends AbstractGraph<V, E> implements ValueGraph<V, E> {

    private Map<V, Vertex> vertices;

    public ValueMapGraphOld(Class<? extends Map> mapClass) {
        try {
            // Creates the map through the class's no-argument constructor; any failure there, such
            // as an abstract class or an inaccessible constructor, comes back as an
            // IllegalArgumentException.
            vertices = mapClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected ValueMapGraphOld(Map map) {
        // The map must start empty, since every value in it has to be a vertex created by this
        // graph.
        if (!map.isEmpty()) {
            throw new IllegalArgumentException("Map is not empty");
        }
        this.vertices = map;
    }

    public int getVertexCount() {
        return vertices.size();
    }

    public ValueGraph.Vertex<V, E> getVertex(V vertexData) {
        return vertices.get(vertexData);
    }

    public ValueGraph.Vertex<V, E> removeVertex(V vertexData) {
        Vertex ret = vertices.remove(vertexData);
        // The edges of the other vertices to the removed one go with it.
        for (Vertex vertex : vertices.values()) {
            // Vertex identity, not data equality, decides which edges go; for data not in the
            // graph, ret is null.
            vertex.edges.removeIf(edge -> edge.to == ret);
        }
        return ret;
    }

    public Iterable<? extends ValueGraph.Vertex<V, E>> getVertices() {
        return vertices.values();
    }

    public ValueGraph.Vertex<V, E> addVertex(V vertexData) {
        Vertex vertex = new Vertex(vertexData);
        // put replaces any vertex already stored under equal data.
        vertices.put(vertexData, vertex);
        return vertex;
    }

    public Iterable<? extends ValueGraph.Edge<V, E>> getEdges() {
        // A set, so the two halves of an unoriented edge, which are equal under Edge.equals, come
        // back once; oriented edges with the same ends and the same data also collapse into one.
        HashSet<Edge> edges = new HashSet<Edge>();

        for (Vertex vertex : vertices.values()) {
            edges.addAll(vertex.edges);
        }

        return edges;
    }

    public ValueGraph.Edge<V, E> addEdge(V fromVertex, V toVertex, E edgeData) {
        return addEdge(fromVertex, toVertex, edgeData, true);
    }

    public ValueGraph.Edge<V, E> addEdge(V fromVertex, V toVertex, E edgeData, boolean oriented) {
        if (vertices.containsKey(fromVertex)) {
            try {
                Vertex vFrom = vertices.get(fromVertex);
                return vFrom.addEdge(toVertex, edgeData, oriented);

            } catch (IllegalArgumentException e) {
                // Rewrapped so the caller gets a new exception with the vertex's original one as
                // its cause.
                throw new IllegalArgumentException(e);
            }
        } else {
            throw new IllegalArgumentException("Graph does not contain vertex: " + fromVertex);
        }
    }

    public Edge getEdge(V fromVertex, V toVertex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Edge removeEdge(V fromVertex, V toVertex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isOriented() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isLoopsAllowed() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private class Vertex implements ValueGraph.Vertex<V, E> {

        private V data;
        /**
         * A list rather than a map, so it may hold several edges to the same target.
         */
        private List<Edge> edges = new ArrayList<Edge>();

        private Vertex(V data) {
            this.data = data;
        }

        public V getData() {
            return data;
        }

        public int getEdgeCount() {
            return edges.size();
        }

        public Iterable<? extends ValueGraph.Edge<V, E>> getEdges() {
            return edges;
        }

        private ValueGraph.Edge<V, E> addEdge(Edge edge) {
            // Appends without checking for an existing edge to the same target.
            edges.add(edge);
            return edge;
        }

        public ValueGraph.Edge<V, E> getEdge(V toVertex) {
            throw new UnsupportedOperationException("Edge removing not supported");
        }

        public ValueGraph.Edge<V, E> removeEdge(V toVertex) {
            throw new UnsupportedOperationException("Edge removing not supported");
        }

        public ValueGraph.Edge<V, E> addEdge(V toVertex, E edgeData) {
            return addEdge(toVertex, edgeData, true);
        }

        public ValueGraph.Edge<V, E> addEdge(V toVertex, E edgeData, boolean oriented) {
            if (vertices.containsKey(toVertex)) {
                Vertex vTo = vertices.get(toVertex);

                if (!oriented) {
                    // The mirror, running back from the target, goes into the target's list first;
                    // only the forward edge is returned.
                    vTo.addEdge(new Edge(vTo, this, edgeData, oriented));
                }
                return addEdge(new Edge(this, vTo, edgeData, oriented));
            } else {
                throw new IllegalArgumentException("Graph does not contain vertex: " + toVertex);
            }
        }

        public void detachFromParent() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    private class Edge implements ValueGraph.Edge<V, E> {

        private E data;
        private Vertex from, to;
        private boolean oriented;

        private Edge(Vertex from, Vertex to, E data, boolean oriented) {
            this.data = data;
            this.from = from;
            this.to = to;
            this.oriented = oriented;
        }

        public E getData() {
            return data;
        }

        public boolean isOriented() {
            return oriented;
        }

        public ValueGraph.Vertex<V, E> getToVertex() {
            return to;
        }

        public ValueGraph.Vertex<V, E> getFromVertex() {
            return from;
        }

        @Override
        public boolean equals(Object o) {
            // Edges are equal when they join the same vertices with the same data and orientation;
            // an unoriented edge equals its copy with the ends swapped.
            if (!(o instanceof ValueMapGraphOld.Edge)) {
                return false;
            }
            Edge e = (Edge) o;
            return oriented == e.oriented && Objects.equals(data, e.data)
                    && (from == e.from && to == e.to || !oriented && from == e.to && to == e.from);
        }

        @Override
        public int hashCode() {
            int hash = 5;
            hash = 67 * hash + (this.oriented ? 1 : 0);
            hash = 67 * hash + (this.data != null ? this.data.hashCode() : 0);
            if (oriented) {
                // Oriented edges mix in from and to in order, so A to B and B to A usually hash
                // differently, which matches equals.
                hash = 67 * hash + (this.from != null ? this.from.hashCode() : 0);
                hash = 67 * hash + (this.to != null ? this.to.hashCode() : 0);
            } else {
                // Unoriented edges add both end hashes as one sum, which is the same in either
                // order, so an edge and its swapped mirror hash alike as equals requires. Example:
                // ends hashing to 3 and 8 add 11 whichever end is from.
                hash = 67 * hash + (this.from != null ? this.from.hashCode() : 0) + (this.to != null ? this.to.hashCode() : 0);
            }

            return hash;
        }

        public void detachFromParent() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}

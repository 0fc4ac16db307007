/*
 * Fetches the graph's edge collection lazily on the first iteration and keeps it. Any listener
 * event clears it, so the next iteration fetches it again. dispose detaches the listener and
 * clears the graph reference, so iterator must not be called after it.
 */
package cz.obderen.graph;

import java.util.Iterator;

/**
 * Caches the edges of a graph until the graph changes.
 */
public class EdgeBuffer<V, E> implements Iterable<Graph.Edge<V, E>> {

    private Graph<V, E> graph;
    private Iterable<Graph.Edge<V, E>> edges;
    private GraphHandler handler = new GraphHandler();

    public EdgeBuffer(Graph<V, E> graph) {
        this.graph = graph;
        this.graph.addGraphListener(handler);
    }

    @Override
    public Iterator<Graph.Edge<V, E>> iterator() {
        if (edges == null) {
            // The double cast turns the wildcard Iterable from getEdges into the exact element
            // type without copying anything.
            edges = (Iterable<Graph.Edge<V, E>>) (Iterable) graph.getEdges();
        }
        return edges.iterator();
    }

    public void dispose() {
        graph.removeGraphListener(handler);
        graph = null;
        edges = null;
    }

    private class GraphHandler implements GraphListener<V, E> {
        @Override
        public void edgeAdded(Graph.Edge<V, E> edge) {
            edges = null;
        }

        @Override
        public void edgeRemoved(Graph.Edge<V, E> edge) {
            edges = null;
        }

        @Override
        public void vertexAdded(Graph.Vertex<V, E> vertex) {
            edges = null;
        }

        @Override
        public void vertexRemoved(Graph.Vertex<V, E> vertex) {
            edges = null;
        }
        
    }
    
}

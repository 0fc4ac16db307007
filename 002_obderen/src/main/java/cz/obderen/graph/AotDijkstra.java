package cz.obderen.graph;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

/**
 * Pathfinding using a routing matrix table computed ahead of time by Dijkstra.
 * The matrix is dropped on any graph change and recomputed on next query.
 */
public class AotDijkstra<V, E> implements ShortestPathAlgorithm<V, E> {
    
    private Graph<V, E> graph;
    private Dijkstra<V, E> dijkstra;
    /**
     * Maps source data, then target data, to the first edge of the shortest path. A null value
     * means it must be rebuilt on the next query.
     */
    private Map<V, Map<V, Graph.Edge<V, E>>> matrix;
    
    public AotDijkstra(Graph<V, E> graph, CostFunction<V, E> df) {
        this.graph = graph;
        this.dijkstra = new Dijkstra<>(graph, df);
        // Any structural change makes the whole matrix stale, so it is dropped rather than
        // patched.
        this.graph.addGraphListener(new GraphListener<V, E>() {

            @Override
            public void edgeAdded(Graph.Edge<V, E> edge) {
                matrix = null;
            }

            @Override
            public void edgeRemoved(Graph.Edge<V, E> edge) {
                matrix = null;
            }

            @Override
            public void vertexAdded(Graph.Vertex<V, E> vertex) {
                matrix = null;
            }

            @Override
            public void vertexRemoved(Graph.Vertex<V, E> vertex) {
                matrix = null;
            }
            
        });
    }
    
    @Override
    public Collection<Graph.Edge<V, E>> getShortestPath(Graph.Vertex<V, E> start, Graph.Vertex<V, E> end) {
        if (matrix == null) {
            matrix = dijkstra.getRoutingMatrix(graph);
        }
        LinkedList<Graph.Edge<V, E>> path = new LinkedList<>();
        // Lookups use vertex data as keys, so vertex data must be distinct and usable as map keys.
        Graph.Edge<V, E> edge = matrix.get(start.getData()).get(end.getData());
        if (edge != null)
            path.add(edge);
        // Follow the first hop from each intermediate vertex until the end is reached
        while (edge != null && edge.getToVertex() != end) {
            // Each step looks up the first hop from the vertex just reached. A null entry means no
            // route, and the walk stops.
            edge = matrix.get(edge.getToVertex().getData()).get(end.getData());
            if (edge != null)
                path.add(edge);
        }
        return path;
    }
    
}

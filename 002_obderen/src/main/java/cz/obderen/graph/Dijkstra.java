/*
 * Finds least-cost paths with Dijkstra's algorithm over a binary heap keyed by vertex, taking edge
 * costs from a CostFunction. One private search serves all public calls. It seeds every vertex and
 * settles them in cost order. It then either stops at a target and rebuilds that target's edge
 * list, or runs to exhaustion and records each vertex's Cost chain. The path matrix reads costs
 * from those chains, and the routing matrix walks them back to the first hop from each source.
 */
package cz.obderen.graph;

import cz.obderen.heap.BinaryHeap;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Dijkstra<V, E> implements ShortestPathAlgorithm<V, E>, PathMatrixAlgorithm<V, E> {

    private Graph<V, E> graph;
    private CostFunction<V, E> df;
    private BinaryHeap<Graph.Vertex<V, E>, Cost<V, E>> heap;

    /**
     * With no cost function every edge costs 1, so paths minimize the number of edges.
     */
    public Dijkstra(Graph<V, E> graph) {
        this(graph, new CostFunction<V, E>() {

            @Override
            public double getCost(Graph.Edge<V, E> edge) {
                // 1 for any edge because we do not know the data
                return 1;
            }

        });
    }

    public Dijkstra(Graph<V, E> graph, CostFunction<V, E> df) {
        this.df = df;
        this.graph = graph;
        this.graph.addGraphListener(new GraphListener<V, E>() {

            @Override
            public void edgeAdded(Graph.Edge<V, E> edge) {
            }

            @Override
            public void edgeRemoved(Graph.Edge<V, E> edge) {
            }

            @Override
            public void vertexAdded(Graph.Vertex<V, E> vertex) {
                // Drop heap so it is recreated with the new vertex count
                heap = null;
            }

            @Override
            public void vertexRemoved(Graph.Vertex<V, E> vertex) {
            }
            
        });
    }

    @Override
    public Collection<Graph.Edge<V, E>> getShortestPath(Graph.Vertex<V, E> start, Graph.Vertex<V, E> end) {
        return getShortestPath(start, end, null);
    }

    @Override
    public Map<V, Map<V, Double>> getPathMatrix(Graph<V, E> graph) {
        int vCount = graph.getVertexCount();
        HashMap<V, Map<V, Double>> pathMatrix = new HashMap<V, Map<V, Double>>(vCount);
        for (Graph.Vertex<V, E> vertex : graph.getVertices()) {
            HashMap<V, Double> row = new HashMap<V, Double>(vCount);
            HashMap<V, Cost> costs = new HashMap<V, Cost>(vCount);
            getShortestPath(vertex, null, costs);
            for (V key : costs.keySet()) {
                row.put(key, costs.get(key).value);
            }
            pathMatrix.put(vertex.getData(), row);
        }
        return pathMatrix;
    }

    public Map<V, Map<V, Graph.Edge<V, E>>> getRoutingMatrix(Graph<V, E> graph) {
        int vCount = graph.getVertexCount();
        HashMap<V, Map<V, Graph.Edge<V, E>>> pathMatrix = new HashMap<V, Map<V, Graph.Edge<V, E>>>(vCount);
        for (Graph.Vertex<V, E> vertex : graph.getVertices()) {
            HashMap<V, Graph.Edge<V, E>> row = new HashMap<V, Graph.Edge<V, E>>(vCount);
            HashMap<V, Cost> costs = new HashMap<V, Cost>(vCount);
            getShortestPath(vertex, null, costs);
            for (V key : costs.keySet()) {
                // Walk back to the first edge leaving the source vertex
                Cost c = costs.get(key);
                // The source's own Cost and that of a never-reached vertex both have a null edge,
                // so their entries are null. For A to B to C, C's chain is B-C then A-B, and A-B
                // is stored.
                while (c != null && c.edge != null && c.edge.getFromVertex() != vertex) {
                    c = c.prev;
                }
                row.put(key, c.edge);
            }
            pathMatrix.put(vertex.getData(), row);
        }
        return pathMatrix;
    }

    private Collection<Graph.Edge<V, E>> getShortestPath(
            Graph.Vertex<V, E> start, Graph.Vertex<V, E> end, Map<V, Cost> results) {

        // The heap is shared across calls, so entries left from an earlier search are cleared
        // first.
        refreshHeap();

        // Start gets cost 0 and every other vertex gets infinity, so start is removed first.
        heap.add(start, new Cost<V, E>(0d, null, null));
        for (Graph.Vertex<V, E> vertex : graph.getVertices()) {
            if (vertex == start) {
                continue;
            }
            heap.add(vertex, new Cost<V, E>(Double.POSITIVE_INFINITY, null, null));
        }

        // The search stops when end is settled. The path is the Cost chain of end, whose last edge
        // is endEdge. A path from a vertex to itself is empty.
        Graph.Edge endEdge = null;
        Cost<V, E> currentCost = null;
        
        // While Q not empty
        while (heap.size() > 0 && start != end) {
            // First cost in Q have lowest cost specified
            currentCost = heap.getFirstPriority();
            
            // End if there is no way to end vertex
            if (end != null && currentCost.value.isInfinite()) {
                // Only a targeted search stops here; with end null, unreachable vertices are still
                // settled and recorded with infinite cost.
                break;
            }
            
            // Record the vertex result and remove it from Q
            Graph.Vertex<V, E> currentVertex = heap.removeFirst();
            if (results != null) {
                results.put(currentVertex.getData(), currentCost);
            }
            
            // Only a settled end has its shortest cost.
            if (currentVertex == end) {
                endEdge = currentCost.edge;
                currentCost = currentCost.prev;
                break;
            }
            
            for (Graph.Edge<V, E> edge : currentVertex.getEdges()) {
                Graph.Vertex<V, E> endVertex = edge.getToVertex();
                
                // Only unsettled vertices are relaxed. For example, current cost 2 plus edge cost
                // 1 gives 3, which beats an old cost of 5, so the neighbour gets a new Cost linked
                // back to the current one; ties keep the old Cost.
                if (heap.contains(endVertex)) {
                    double newCostValue = currentCost.value + df.getCost(edge);
                    double oldCostValue = heap.getPriority(endVertex).value;
                    if (newCostValue < oldCostValue) {
                        Cost<V, E> newCost = new Cost<>(newCostValue, edge, currentCost);
                        heap.setPriority(endVertex, newCost);
                    }
                }
            }
        }


        // For A to B to C, endEdge is B-C and the walk prepends A-B, giving [A-B, B-C]. Start
        // equal to end returns an empty list, and with end null the search only fills results and
        // returns null.
        if (end != null) {
            LinkedList<Graph.Edge<V, E>> path = new LinkedList<Graph.Edge<V, E>>();
            if (endEdge != null) {
                path.add(endEdge);

                // Walks back from the vertex endEdge leaves to the start, whose Cost has a null
                // edge. An unreachable end yields an empty list.
                while (currentCost != null && currentCost.edge != null) {
                    path.addFirst(currentCost.edge);
                    currentCost = currentCost.prev;
                }
            }
            return path;
        } else {
            return null;
        }
    }

    private void refreshHeap() {
        if (heap != null) {
            heap.clear();
        } else {
            // Capacity is the vertex count at creation; the vertexAdded listener drops the heap so
            // that the next search sizes it again.
            heap = new BinaryHeap<Graph.Vertex<V, E>, Cost<V, E>>(graph.getVertexCount());
        }
    }

    private static final class Cost<V, E> implements Comparable<Cost<V, E>> {

        private Double value;
        private Cost<V, E> prev;
        private Graph.Edge<V, E> edge;

        private Cost(Double value, Graph.Edge<V, E> edge, Cost<V, E> prev) {
            this.value = value;
            this.edge = edge;
            this.prev = prev;
        }

        @Override
        public int compareTo(Cost<V, E> o) {
            // Double ordering puts infinity after every finite cost, so unreached vertices are
            // removed last.
            return this.value.compareTo(o.value);
        }
    }
}

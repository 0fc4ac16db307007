/*
 * Finds least-cost paths. From the start it repeatedly settles the unsettled vertex with the
 * lowest accumulated edge cost, taken from an indexed heap that all searches share. Each heap
 * priority is a Cost linking the edge used to its predecessor's Cost, so a path is rebuilt by
 * walking that chain back from the target. getPathMatrix runs the same search from every vertex
 * with no target and keeps each vertex's cost. The heap is reused between searches and is dropped
 * when the graph reports an added vertex, so the next search sizes it to the new vertex count.
 */
package cz.obderen.graph;

import cz.obderen.heap.BinaryHeap;
import cz.obderen.heap.HashBinaryHeap;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

public class AStar<V,E> implements ShortestPathAlgorithm<V,E>,PathMatrixAlgorithm<V, E> {
        
    private Graph<V,E> graph;
    private CostFunction<V, E> df;
    private BinaryHeap<Graph.Vertex<V,E>,Cost<V,E>> heap;

    /**
     * Without a cost function every edge costs 1, so paths minimise the number of edges.
     */
    public AStar(Graph<V,E> graph) {
        this(graph, new CostFunction<V, E>() {
            @Override
            public double getCost(Graph.Edge<V, E> edge) {
                return 1.0;
            }
        });
    }
    
    public AStar(Graph<V,E> graph, CostFunction<V, E> df) {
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
        HashMap<V, Map<V,Double>> pathMatrix = new HashMap<>(vCount);
        
        for (Graph.Vertex<V, E> vertex : graph.getVertices()) {
            HashMap<V, Double> row = new HashMap<>(vCount);
            getShortestPath(vertex, null, row);
            // Vertices the search never reached cannot be reached at all.
            for (Graph.Vertex<V, E> other : graph.getVertices()) {
                row.putIfAbsent(other.getData(), Double.POSITIVE_INFINITY);
            }
            pathMatrix.put(vertex.getData(), row);
        }
        return pathMatrix;
    }
    
    /**
     * With end set, the search stops once end is settled and returns its edges in order from
     * start; an unreachable end gives an empty list. With end null, it runs until every reachable
     * vertex is settled, writes each cost keyed by vertex data into results if given, and returns
     * null.
     */
    private Collection<Graph.Edge<V, E>> getShortestPath(Graph.Vertex<V, E> start, Graph.Vertex<V, E> end,
            Map<V,Double> results) {
                
        refreshHeap();
        
        int vertexCount = graph.getVertexCount();
        
        Cost<V,E> currentCost = new Cost<V,E>(0.0, null, null);
        Graph.Vertex<V, E> current = start;
        
        HashSet<Graph.Vertex<V, E>> visited = new HashSet<Graph.Vertex<V, E>>();
        visited.add(start);
        
        // The visited count ends the search once every vertex is settled; the empty-heap break
        // below ends it when the remaining vertices are unreachable.
        while (!((end != null) && (current == end)) && (visited.size() < vertexCount)) {
            
            if (results != null)
                results.put(current.getData(), currentCost.value);
            
            for (Graph.Edge<V, E> edge : current.getEdges()) {
                
                Graph.Vertex<V, E> endVertex = edge.getToVertex();
                
                if (!visited.contains(endVertex)) {
                    
                    double edgeCost = df.getCost(edge);
                    // An edge of infinite cost is skipped as if absent.
                    if (!Double.isInfinite(edgeCost)) {
                        double newCost = currentCost.value + edgeCost;

                        if (!heap.contains(endVertex)) {
                            heap.add(endVertex,
                                    new Cost<V, E>(newCost, edge, currentCost));
                        } else {
                            double oldCost = heap.getPriority(endVertex).value;
                            // Only a strictly cheaper route replaces a queued Cost, so on a tie
                            // the first route found is kept.
                            if (newCost < oldCost) {
                                heap.setPriority(endVertex,
                                        new Cost<V, E>(newCost, edge, currentCost));
                            }
                        }
                    }
                }
            }
            
            if (heap.size() == 0) break;
            
            // The priority is read before removeFirst, because removeFirst hands back only the
            // vertex.
            currentCost = heap.getFirstPriority();
            current = heap.removeFirst();
                
            visited.add(current);
        }
        // The vertex settled last has not been written inside the loop.
        if (results != null)
            results.put(current.getData(), currentCost.value);
        
        if (end != null) {
        
            LinkedList<Graph.Edge<V, E>> path = new LinkedList<Graph.Edge<V, E>>();

            // If the loop ended any other way, current is not end and the list stays empty.
            if (current == end) {
                // The start's Cost has no edge, which ends the walk; addFirst keeps the edges in
                // start-to-end order.
                while ((currentCost != null) && (currentCost.edge != null)) {
                    path.addFirst(currentCost.edge);
                    currentCost = currentCost.prev;
                }
            }

            return path;
        }
        else return null;
    }
    
    /**
     * Clearing keeps the capacity the heap was created with. After vertexAdded has nulled the
     * heap, a new one is sized to the current vertex count.
     */
    private void refreshHeap() {
        if (heap != null)
            heap.clear();
        else
            heap = new HashBinaryHeap<Graph.Vertex<V, E>, AStar.Cost<V, E>>(graph.getVertexCount()); 
    }
    
    /**
     * The heap priority: value is the cost from the start, edge is the last edge on that route,
     * and prev is the Cost of the vertex it leaves from. Ordering uses value alone.
     */
    private static final class Cost<V, E> implements Comparable<Cost<V, E>> {
        
        private Double value;
        private Cost<V, E> prev;
        private Graph.Edge<V, E> edge;

        private Cost(Double value, Graph.Edge<V, E> edge, Cost<V,E> prev) {
            this.value = value;
            this.edge = edge;
            this.prev = prev;
        }
        
        @Override
        public int compareTo(Cost<V, E> o) {
            return value.compareTo(o.value);
        }        
    }
}

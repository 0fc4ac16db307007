package cz.obderen.graph;

/**
 * Useful interface for providing information about edge cost to pathfinding
 * algorithms
 */
public interface CostFunction<V, E> {

    /**
     * Returns cost for specified edge
     */
    double getCost(Graph.Edge<V, E> edge);
    
}

/*
 * Declares an algorithm that returns a graph's path values, nested by source and target vertex
 * data.
 */
package cz.obderen.graph;

import java.util.Map;

public interface PathMatrixAlgorithm<V, E> {
    public Map<V, Map<V, Double>> getPathMatrix(Graph<V, E> graph);
}

/*
 * A ValueMapGraph that keeps vertices in a HashMap. createEdgeMap gives each caller a new HashMap
 * built from the stored edge capacity and load factor.
 */
package cz.obderen.graph;

import java.util.HashMap;
import java.util.Map;

public class HashGraph<V, E> extends ValueMapGraph<V, E> {
    
    private float edgeLoadFactor;
    private int edgeInitialCapacity;
    
    public HashGraph() {
        // The values 16 and 0.75 match HashMap's own defaults, for both the vertex map and the
        // edge maps.
        this(16, 16);
    }
    
    public HashGraph(int vertexInitialCapacity, int edgeInitialCapacity) {
        this(vertexInitialCapacity, edgeInitialCapacity, 0.75f, 0.75f);
    }
    
    public HashGraph(int vertexInitialCapacity, int edgeInitialCapacity, float vertexLoadFactor, float edgeLoadFactor) {
        super(new HashMap<>(vertexInitialCapacity, vertexLoadFactor));
        this.edgeInitialCapacity = edgeInitialCapacity;
        this.edgeLoadFactor = edgeLoadFactor;
    }

    @Override
    protected Map createEdgeMap() {
        return new HashMap<>(edgeInitialCapacity, edgeLoadFactor);
    }
    
}

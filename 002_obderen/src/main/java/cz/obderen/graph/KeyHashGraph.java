/*
 * A KeyMapGraph that keeps vertices in a HashMap. createEdgeMap makes a new HashMap on each call
 * from the stored edge capacity and load factor.
 */
package cz.obderen.graph;

import java.util.HashMap;
import java.util.Map;

public class KeyHashGraph<K, V, E> extends KeyMapGraph<K, V, E> {
    
    private float edgeLoadFactor;
    private int edgeInitialCapacity;
    
    public KeyHashGraph() {
        // A capacity of 16 entries and a load factor of 0.75 match HashMap's own defaults, for
        // both kinds of map.
        this(16, 16);
    }
    
    public KeyHashGraph(int vertexInitialCapacity, int edgeInitialCapacity) {
        this(vertexInitialCapacity, edgeInitialCapacity, 0.75f, 0.75f);
    }
    
    public KeyHashGraph(int vertexInitialCapacity, int edgeInitialCapacity, float vertexLoadFactor, float edgeLoadFactor) {
        super(new HashMap<>(vertexInitialCapacity, vertexLoadFactor));
        this.edgeInitialCapacity = edgeInitialCapacity;
        this.edgeLoadFactor = edgeLoadFactor;
    }

    @Override
    protected Map createEdgeMap() {
        return new HashMap<>(edgeInitialCapacity, edgeLoadFactor);
    }
    
}

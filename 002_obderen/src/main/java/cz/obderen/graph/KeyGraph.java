/*
 * A graph whose vertices are addressed by keys of type K, with keyOf mapping a vertex value to its
 * key and edges found by the keys of their two ends. The nested Vertex and Edge narrow their
 * return types to the keyed variants, so navigation stays in keyed form.
 */
package cz.obderen.graph;

public interface KeyGraph<K, V, E> extends Graph<V, E> {
    
    K keyOf(V value);
    
    Vertex<K, V, E> getVertex(K key);
    
    Vertex<K, V, E> addVertex(K key, V value);
    
    Vertex<K, V, E> removeVertex(K key);
    
    Edge<K, V, E> addEdge(K fromKey, K toKey, E data);
    
    Edge<K, V, E> addEdge(K fromKey, K toKey, E data, boolean oriented);
    
    Edge<K, V, E> getEdge(K fromKey, K toKey);
    
    Edge<K, V, E> removeEdge(K fromKey, K toKey);
    
    interface Vertex<K, V, E> extends Graph.Vertex<V, E> {
        
        K getKey();
        
        void setKey(K key);
        
        Edge<K, V, E> addEdge(K toKey, E data);
        
        Edge<K, V, E> addEdge(K toKey, E data, boolean oriented);
        
        Edge<K, V, E> getEdge(K toKey);
        
        Edge<K, V, E> removeEdge(K toKey);
    }
    
    interface Edge<K, V, E> extends Graph.Edge<V, E> {
        
        Vertex<K, V, E> getToVertex();

        Vertex<K, V, E> getFromVertex();
        
    }
    
}

/*
 * Keeps the graph's listener list and gives subclasses fire methods that call each registered
 * listener synchronously, in registration order.
 */
package cz.obderen.graph;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedList;

/**
 * Abstract class providing basic event handling for graphs.
 * @param <V> vertex data class
 * @param <E> edge data class
 */
public abstract class AbstractGraph<V, E> implements Graph<V,E> {
    
    private transient LinkedList<GraphListener<V, E>> listeners = new LinkedList<GraphListener<V, E>>();

    @Override
    public void addGraphListener(GraphListener<V, E> l) {
        listeners.add(l);
    }
    
    @Override
    public void removeGraphListener(GraphListener<V, E> l) {
        // If a listener was added twice, only its first registration is removed.
        listeners.remove(l);
    }
    
    protected void fireEdgeAdded(Edge<V, E> edge) {
        for (GraphListener<V, E> l : listeners) {
            l.edgeAdded(edge);
        }
    }
    
    protected void fireEdgeRemoved(Edge<V, E> edge) {
        for (GraphListener<V, E> l : listeners) {
            l.edgeRemoved(edge);
        }
    }
    
    protected void fireVertexAdded(Vertex<V, E> vertex) {
        for (GraphListener<V, E> l : listeners) {
            l.vertexAdded(vertex);
        }
    }
    
    protected void fireVertexRemoved(Vertex<V, E> vertex) {
        for (GraphListener<V, E> l : listeners) {
            l.vertexRemoved(vertex);
        }
    }
    
    /**
     * Deserialization leaves the transient list null, so it is rebuilt empty; listeners registered
     * before serialization are not restored.
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        
        listeners = new LinkedList<GraphListener<V, E>>();
    }
}

/*
 * Checks graph classes: shortest paths in a HashGraph by AStar and Dijkstra, re-keying a vertex of
 * a KeyHashGraph, edge counts of an AbstractListGraph kept in ArrayLists, and equality of edges.
 * triangle() gives a cycle A, B, C with weights 1.0 and a vertex D that has no edges. Paths come
 * back as lists of edges, and getPathMatrix as a map from each source to its distances to every
 * vertex.
 */
package cz.obderen.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ShortestPathTest {

    /** A -> B -> C -> A, and D that nothing reaches. */
    static HashGraph<String, Double> triangle() {
        HashGraph<String, Double> g = new HashGraph<String, Double>();
        for (String v : new String[] {"A", "B", "C", "D"}) {
            g.addVertex(v);
        }
        // Edges added this way run one way only: the asserts below need 2 steps, through B, from A
        // to C.
        g.addEdge("A", "B", 1.0);
        g.addEdge("B", "C", 1.0);
        g.addEdge("C", "A", 1.0);
        return g;
    }

    @Test
    public void aStarRowsAreCompleteAsDijkstras() {
        HashGraph<String, Double> g = triangle();
        Map<String, Map<String, Double>> astar = new AStar<String, Double>(g).getPathMatrix(g);
        Map<String, Map<String, Double>> dijkstra = new Dijkstra<String, Double>(g).getPathMatrix(g);
        // The maps are compared by content, so each row and each entry of A* must match
        // Dijkstra's.
        assertEquals(dijkstra, astar);
        assertEquals(Double.valueOf(2), astar.get("A").get("C"));
        // An unreachable vertex is present with an infinite distance, not left out of its row.
        assertEquals(Double.valueOf(Double.POSITIVE_INFINITY), astar.get("A").get("D"));
        // A vertex with no edges is still at distance 0 from itself.
        assertEquals(Double.valueOf(0), astar.get("D").get("D"));
    }

    @Test
    public void pathFromAVertexToItselfIsEmpty() {
        HashGraph<String, Double> g = triangle();
        assertTrue(new Dijkstra<String, Double>(g).getShortestPath(g.getVertex("C"), g.getVertex("C")).isEmpty());
        // From B the only way to A is B to C to A: two edges.
        assertEquals(2, new Dijkstra<String, Double>(g).getShortestPath(g.getVertex("B"), g.getVertex("A")).size());
    }

    @Test
    public void setKeyMovesTheEdgesToTheNewKey() {
        KeyHashGraph<Integer, String, Double> g = new KeyHashGraph<Integer, String, Double>();
        g.addVertex(1, "one");
        g.addVertex(2, "two");
        g.addVertex(3, "three");
        g.addEdge(1, 2, 1.0);
        // The false argument makes this edge unoriented: it is later found as (20, 3), the other
        // way round from how it was added.
        g.addEdge(3, 2, 1.0, false);
        // The vertex is re-keyed through itself, and the graph moves it and its edges to key 20.
        g.getVertex(2).setKey(20);
        assertNull(g.getVertex(2));
        assertNull(g.getEdge(1, 2));
        assertEquals(Double.valueOf(1.0), g.getEdge(1, 20).getData());
        assertEquals(Double.valueOf(1.0), g.getEdge(20, 3).getData());
        // Removing the vertex takes its edges out of both neighbours, whichever way each ran.
        g.removeVertex(20);
        assertTrue(!g.getVertex(1).getEdges().iterator().hasNext());
        assertTrue(!g.getVertex(3).getEdges().iterator().hasNext());
    }

    /** The short edge S -> X leads to a long last edge; S -> Y -> E costs less. */
    @Test
    public void dijkstraWeighsTheWholePath() {
        // The first step to X is cheaper (1 against 2), but S, X, E costs 11 against 3 for S, Y,
        // E.
        HashGraph<String, Double> g = new HashGraph<String, Double>();
        for (String v : new String[] {"S", "X", "Y", "E"}) {
            g.addVertex(v);
        }
        g.addEdge("S", "X", 1.0);
        g.addEdge("X", "E", 10.0);
        g.addEdge("S", "Y", 2.0);
        g.addEdge("Y", "E", 1.0);
        String path = "";
        // The lambda gives each edge's weight, here the Double the edge carries.
        for (Graph.Edge<String, Double> e : new Dijkstra<String, Double>(g, e -> e.getData())
                .getShortestPath(g.getVertex("S"), g.getVertex("E"))) {
            // Each edge is written as its two vertex names, so the string lists the path's edges
            // in order.
            path += e.getFromVertex().getData() + e.getToVertex().getData() + " ";
        }
        assertEquals("SY YE ", path);
    }

    /**
     * Supplies the ArrayLists that AbstractListGraph asks for, through its two factory methods,
     * for its edges and its vertices.
     */
    static class ArrayListGraph<V, E> extends AbstractListGraph<V, E> {
        protected List<Edge<V, E>> createEdgeList() {
            return new ArrayList<Edge<V, E>>();
        }

        protected List<Vertex<V, E>> createVertexList() {
            return new ArrayList<Vertex<V, E>>();
        }
    }

    static int count(Iterable<?> items) {
        int n = 0;
        for (Object o : items) {
            n++;
        }
        return n;
    }

    /** Edges both ways make one unoriented edge, and a removed vertex takes its edges along. */
    @Test
    public void listGraphKeepsItsEdgesInStep() {
        ArrayListGraph<String, Double> g = new ArrayListGraph<String, Double>();
        for (String v : new String[] {"A", "B", "C"}) {
            g.addVertex(v);
        }
        g.addEdge(0, 1, 1.0);
        // Vertices are given by index here; this reverse of edge 0 to 1 makes that edge
        // unoriented, so A counts one edge, not two.
        g.addEdge(1, 0, 1.0);
        g.addEdge(2, 1, 2.0);
        assertEquals(1, g.getVertex(0).getEdgeCount());
        // The graph holds two edges: A–B once, and C to B.
        assertEquals(2, count(g.getEdges()));
        assertFalse(g.getVertex(0).getEdges().iterator().next().equals(null));
        // Indices shift after the removal, so B is now 0 and C is 1; with A–B gone B counts no
        // edge, while C still counts its edge to B.
        g.removeVertex(0);
        assertEquals(0, g.getVertex(0).getEdgeCount());
        assertEquals(1, g.getVertex(1).getEdgeCount());
    }

    /** An unoriented edge equals its mirror copy, and is no other edge or object. */
    @Test
    public void mapGraphEdgesCompareByTheirEnds() {
        HashGraph<String, Double> g = triangle();
        g.addEdge("A", "D", 1.0, false);
        Graph.Edge<String, Double> ad = g.getEdge("A", "D");
        // An unoriented edge found from either end compares equal.
        assertEquals(ad, g.getEdge("D", "A"));
        assertFalse(ad.equals(g.getEdge("A", "B")));
        assertFalse(ad.equals(null));
        // Three oriented edges of the cycle plus A–D, which is listed once.
        assertEquals(4, count(g.getEdges()));
    }
}

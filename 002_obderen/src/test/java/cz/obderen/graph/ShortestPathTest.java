package cz.obderen.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class ShortestPathTest {

    /** A -> B -> C -> A, and D that nothing reaches. */
    static HashGraph<String, Double> triangle() {
        HashGraph<String, Double> g = new HashGraph<String, Double>();
        for (String v : new String[] {"A", "B", "C", "D"}) {
            g.addVertex(v);
        }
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
        assertEquals(dijkstra, astar);
        assertEquals(Double.valueOf(2), astar.get("A").get("C"));
        assertEquals(Double.valueOf(Double.POSITIVE_INFINITY), astar.get("A").get("D"));
        assertEquals(Double.valueOf(0), astar.get("D").get("D"));
    }

    @Test
    public void pathFromAVertexToItselfIsEmpty() {
        HashGraph<String, Double> g = triangle();
        assertTrue(new Dijkstra<String, Double>(g).getShortestPath(g.getVertex("C"), g.getVertex("C")).isEmpty());
        assertEquals(2, new Dijkstra<String, Double>(g).getShortestPath(g.getVertex("B"), g.getVertex("A")).size());
    }

    @Test
    public void setKeyMovesTheEdgesToTheNewKey() {
        KeyHashGraph<Integer, String, Double> g = new KeyHashGraph<Integer, String, Double>();
        g.addVertex(1, "one");
        g.addVertex(2, "two");
        g.addVertex(3, "three");
        g.addEdge(1, 2, 1.0);
        g.addEdge(3, 2, 1.0, false);
        g.getVertex(2).setKey(20);
        assertNull(g.getVertex(2));
        assertNull(g.getEdge(1, 2));
        assertEquals(Double.valueOf(1.0), g.getEdge(1, 20).getData());
        assertEquals(Double.valueOf(1.0), g.getEdge(20, 3).getData());
        g.removeVertex(20);
        assertTrue(!g.getVertex(1).getEdges().iterator().hasNext());
        assertTrue(!g.getVertex(3).getEdges().iterator().hasNext());
    }
}

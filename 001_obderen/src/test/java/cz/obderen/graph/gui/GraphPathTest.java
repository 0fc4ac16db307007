/*
 * Exercises the graph package the way its GUI uses it. It runs an A* search over a small
 * unoriented graph and checks a path matrix shown in a PathMatrixTable. It also paints a
 * GraphEditor off screen, feeding mouse events straight to its first registered listeners. Vertex
 * is the smallest VisualVertex the editor accepts.
 */
package cz.obderen.graph.gui;

import static org.junit.Assert.assertEquals;

import cz.obderen.graph.AStar;
import cz.obderen.graph.Graph;
import cz.obderen.graph.HashGraph;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GraphPathTest {

    /**
     * Holds one Point2D for its whole life. setLocation copies the coordinates into it, so the
     * object returned by getLocation never changes identity.
     */
    static class Vertex implements VisualVertex {
        final Point2D location;

        Vertex(double x, double y) {
            location = new Point2D.Double(x, y);
        }

        public Point2D getLocation() {
            return location;
        }

        public void setLocation(Point2D location) {
            this.location.setLocation(location);
        }
    }

    /** As the graph editor demo builds it: unoriented edges of cost 10, searched by A*. */
    @Test
    public void aStarFindsTheShortestPath() {
        HashGraph<Vertex, Double> graph = new HashGraph<Vertex, Double>();
        Vertex a = new Vertex(0, 0), b = new Vertex(1, 0), c = new Vertex(2, 0), d = new Vertex(3, 0);
        for (Vertex v : new Vertex[] {a, b, c, d}) {
            graph.addVertex(v);
        }
        // A chain a-b-c-d with a shortcut a-c, every edge costing 10. From d to a, d-c-a costs 20
        // against 30 for d-c-b-a, so the expected path is d, c, a.
        graph.addEdge(a, b, 10.0, false);
        graph.addEdge(b, c, 10.0, false);
        graph.addEdge(c, d, 10.0, false);
        graph.addEdge(a, c, 10.0, false);
        AStar<Vertex, Double> astar = new AStar<Vertex, Double>(graph);
        List<Vertex> path = new ArrayList<Vertex>();
        path.add(d);
        // Each edge must start at the vertex where the previous one ended. The list starts with d,
        // and each edge appends its target, so the edges must form one connected walk.
        for (Graph.Edge<Vertex, Double> e : astar.getShortestPath(graph.getVertex(d), graph.getVertex(a))) {
            assertEquals(path.get(path.size() - 1), e.getFromVertex().getData());
            path.add(e.getToVertex().getData());
        }
        assertEquals(Arrays.asList(d, c, a), path);
    }

    /** The table shows an A* path matrix as it comes, with the unreachable as "\u221E". */
    @Test
    public void pathMatrixTableShowsInfinity() {
        HashGraph<String, Double> g = new HashGraph<String, Double>();
        g.addVertex("A");
        g.addVertex("B");
        // Added without the orientation flag. The expected text shows only A->B is reachable, so
        // B->A is infinite.
        g.addEdge("A", "B", 1.0);
        PathMatrixTable table = new PathMatrixTable(new AStar<String, Double>(g).getPathMatrix(g));
        assertEquals(2, table.getRowCount());
        String expected = "A->A=0.0 A->B=1.0 B->A=\u221E B->B=0.0 ";
        String shown = "";
        for (String from : new String[] {"A", "B"}) {
            for (String to : new String[] {"A", "B"}) {
                // The test assumes no row or column order. Row 0 is used if its label cell matches
                // from, else row 1. Column 1 is used if its name matches to, else column 2, since
                // column 0 holds the row labels.
                int row = table.getValueAt(0, 0).equals(from) ? 0 : 1;
                int column = table.getColumnName(1).equals(to) ? 1 : 2;
                shown += from + "->" + to + "=" + table.getValueAt(row, column) + " ";
            }
        }
        assertEquals(expected, shown);
    }

    static void paint(GraphEditor<?, ?> editor) {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        editor.paint(g);
        g.dispose();
    }

    /** An editor made without a graph paints and follows the mouse. */
    @Test
    public void editorWithoutGraph() {
        GraphEditor<Vertex, Double> editor = new GraphEditor<Vertex, Double>();
        editor.setSize(300, 300);
        paint(editor);
        // A move at (10, 10) over an editor with no vertices must leave the selected vertex null.
        editor.getMouseMotionListeners()[0].mouseMoved(new MouseEvent(editor, MouseEvent.MOUSE_MOVED, 0, 0, 10, 10, 0, false));
        assertEquals(null, editor.getSelectedVertex());
    }

    /** A tiled background zoomed out below a pixel a tile still paints. */
    @Test(timeout = 5000)
    public void backgroundZoomedFarOut() {
        GraphEditor<Vertex, Double> editor = new GraphEditor<Vertex, Double>(new HashGraph<Vertex, Double>());
        editor.setSize(300, 300);
        editor.setBackgroundImage(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB));
        paint(editor);
        // Thirty wheel units at the centre (150, 150) zoom the tiled 10 x 10 background far out.
        // The 5000 ms timeout fails the test if painting the tiles runs too long.
        editor.getMouseWheelListeners()[0].mouseWheelMoved(new MouseWheelEvent(editor, MouseEvent.MOUSE_WHEEL, 0, 0,
                150, 150, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 30));
        paint(editor);
    }
}

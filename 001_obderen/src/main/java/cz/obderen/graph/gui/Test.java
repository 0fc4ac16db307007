/*
 * Builds a graph of 20 vertices at random positions inside a 640 by 480 area and shows it in a
 * GraphEditor filling a frame. main sets the look and feel before the frame and editor are
 * created. An ElementFactory lets the editor add vertices and edges of value 10.0 to the same
 * HashGraph, and an AStar over that graph is set as its path algorithm.
 */
package cz.obderen.graph.gui;

import cz.obderen.graph.AStar;
import cz.obderen.graph.Graph;
import cz.obderen.graph.HashGraph;
import cz.obderen.graph.ValueGraph;

import java.awt.BorderLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/** Simple application for testing GraphEditor panel GUI capabilities. */
public class Test extends JFrame {

    // launch the program
    public static void main(String[] args) {
        try {
            // If setting the look and feel throws, the exception is ignored and the current look
            // and feel stays.
            UIManager.setLookAndFeel(getLafClassName());
        } catch (Exception ex) {
        }
        new Test();
    }

    /** A simple VisualVertex implementation with 2D position attribute. */
    private class Vertex implements VisualVertex {

        private Point2D location;

        public Vertex(Point2D location) {
            this.location = location;
        }

        public Point2D getLocation() { return location; }
        public void setLocation(Point2D location) { this.location = location; }

    }

    // Builds a random graph and shows it in a graph editor
    private Test() {
        // creating vertices
        int count = 20, width = 640, height = 480;
        HashGraph<Vertex, Double> graph = new HashGraph<Vertex, Double>();
        ArrayList<Vertex> vList = new ArrayList<Vertex>();
        for (int i = 0; i < count; i++) {
            // Each coordinate lies in [0, size), e.g. x from 0 up to just under 640.
            Vertex v = new Vertex(new Point2D.Double(Math.random() * width, Math.random() * height));
            graph.addVertex(v);
            vList.add(v);
        }

        // creating edges
        for (ValueGraph.Vertex<Vertex, Double> vertex : graph.getVertices()) {
            // Each vertex gets one edge to a vertex picked at random by an index from 0 to 19,
            // which may be itself or one it is already linked to; if addEdge throws, that edge is
            // skipped and the loop goes on.
            try {
                graph.addEdge(vertex.getData(), vList.get((int) (Math.random() * count)), 10.0, false);
            } catch(Exception e) {
                // skip edges that cannot be added
            }
        }

        // Edges added through the editor get the same value 10.0 as the generated ones.
        ElementFactory<Vertex, Double, HashGraph<Vertex, Double>> factory =
                new ElementFactory<Vertex, Double, HashGraph<Vertex, Double>>() {
                    public Graph.Vertex<Vertex, Double> addVertex(Point2D location, HashGraph<Vertex, Double> graph) {
                        return graph.addVertex(new Vertex(location));
                    }
                    public Graph.Edge<Vertex, Double> addEdge(Graph.Vertex<Vertex, Double> from, Graph.Vertex<Vertex, Double> to, HashGraph<Vertex, Double> graph, boolean oriented) {
                        return graph.addEdge(from.getData(), to.getData(), 10.0, oriented);
                    }
                };
        GraphEditor<Vertex, Double> editor = new GraphEditor<Vertex, Double>(graph, factory);
        editor.setPathAlgorithm(new AStar<Vertex, Double>(graph));
        add(editor, BorderLayout.CENTER);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setSize(width, height);
        setVisible(true);
    }

    /**
     * Returns the GTK look and feel class name when it is installed, otherwise the system look and
     * feel.
     */
    private static String getLafClassName() {
        UIManager.LookAndFeelInfo[] lookAndFeelInfos = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < lookAndFeelInfos.length; i++) {
            UIManager.LookAndFeelInfo lookAndFeelInfo = lookAndFeelInfos[i];
            String className = lookAndFeelInfo.getClassName();
            if (className.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel")) return className;
        }
        return UIManager.getSystemLookAndFeelClassName();
    }

}

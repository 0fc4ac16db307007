/*
 * Moves or rotates a Polygon's vertices in place, for dragging. Each gesture takes two steps.
 * First, setReferencePoint or setReferenceAngle records each vertex's offset, or its polar angle
 * and distance, from a reference point. Then repeated setNewLocation or setNewAngle calls rebuild
 * every vertex from those records rather than from its current position. When editable is false,
 * the second step leaves the polygon unchanged.
 */
package cz.obderen.geom.gui;

import cz.obderen.geom.Polygon;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public final class MovablePolygon {
    private boolean editable = true;
    private Polygon polygon;
    private Color color = Color.white;
    /**
     * setReferenceAngle fills angleDifs and distances, and setReferencePoint fills vectors; each
     * list holds one entry per vertex, in getVertices order.
     */
    private ArrayList<Double> angleDifs = new ArrayList<>(), distances = new ArrayList<>();
    private ArrayList<Point2D> vectors = new ArrayList<>();
    private Point2D refPoint;

    public MovablePolygon(Polygon p) {
        polygon = p;
    }

    public MovablePolygon(Polygon mpolygon, boolean meditable) {
        polygon = mpolygon;
        editable = meditable;
    }

    public MovablePolygon(Polygon mpolygon, boolean meditable, Color mcolor) {
        polygon = mpolygon;
        editable = meditable;
        color = mcolor;
    }

    public final boolean isEditable() {
        return editable;
    }

    public final void setEditable(boolean meditable) {
        editable = meditable;
    }

    public final Polygon getPolygon() {
        return polygon;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color mcolor) {
        color = mcolor;
    }

    public final void setReferencePoint(Point2D p) {
        double px = p.getX(), py = p.getY();
        vectors.clear();
        for (Point2D v : polygon.getVertices()) {
            double vx = v.getX() - px, vy = v.getY() - py;
            vectors.add(new Point2D.Double(vx, vy));
        }
        refPoint = p;
    }

    /**
     * The index i pairs each vertex with the vector recorded at the same position, so the vertex
     * count must not change between the two calls. Example: vertex (3,4) recorded against point
     * (1,1) gives vector (2,3), and moving to (5,5) puts the vertex at (7,8).
     */
    public final void setNewLocation(Point2D p) {
        if (editable) {
            int i = 0;
            double px = p.getX(), py = p.getY();
            for (Point2D vertex : polygon.getVertices()) {
                Point2D vector = vectors.get(i);
                vertex.setLocation(px + vector.getX(), py + vector.getY());
                ++i;
            }
        }
    }

    public final void setReferenceAngle(Point2D rotCenter, double angle) {
        double px = rotCenter.getX(), py = rotCenter.getY();
        angleDifs.clear();
        distances.clear();
        for (Point2D v : polygon.getVertices()) {
            double vx = v.getX(), vy = v.getY();
            // Each vertex's angle is stored relative to the given angle, so a later
            // setNewAngle(angle + d) rotates the whole polygon by d about rotCenter.
            angleDifs.add(Double.valueOf(Math.atan2(vy - py, vx - px) - angle));
            distances.add(Double.valueOf(Math.hypot(vx - px, vy - py)));
        }
        refPoint = rotCenter;
    }

    public final void setNewAngle(double angle) {
        if (editable) {
            int i = 0;
            double px = refPoint.getX(), py = refPoint.getY();
            for (Point2D v : polygon.getVertices()) {
                double vAngle = angle + angleDifs.get(i).doubleValue();
                double vDist = distances.get(i).doubleValue();
                v.setLocation(px + vDist * Math.cos(vAngle), py + vDist * Math.sin(vAngle));
                ++i;
            }
        }
    }
}

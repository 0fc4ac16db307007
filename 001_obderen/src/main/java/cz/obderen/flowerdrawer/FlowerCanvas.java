/*
 * Swing panel that paints every layer over a white background and lets the user add lines to the
 * selected layer by clicking two snap points. A mouse move maps the cursor into the selected
 * drawer's real coordinates and finds the nearest snap point. That point is marked in XOR mode
 * straight onto the component's graphics. The first click fixes a start point; the second adds the
 * line to the drawer and repaints. Adding and removing layers goes through this class, which then
 * asks its control panel to rebuild its list.
 */
package cz.obderen.flowerdrawer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;

public class FlowerCanvas extends JPanel {
    private FlowerDrawer selectedDrawer;
    private PointSelectionListener listener = new PointSelectionListener();
    private ArrayList<FlowerDrawer> drawers = new ArrayList<>();
    /**
     * Must stay declared after drawers: field initialisers run in textual order, and the panel's
     * constructor reads getDrawers through setCanvas. At that moment the list is empty, so nothing
     * is selected yet.
     */
    private FlowerCanvasControlPanel controlPanel = new FlowerCanvasControlPanel(this);

    public FlowerCanvas() {
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    public void getDrawer(int index) {
        drawers.remove(index);
    }

    public JPanel getControlPanel() {
        return controlPanel;
    }

    public FlowerDrawer getSelectedDrawer() {
        return selectedDrawer;
    }

    public void setSelectedDrawer(FlowerDrawer selectedDrawer) {
        this.selectedDrawer = selectedDrawer;
    }

    /**
     * Only the selected drawer is recomputed; the other layers keep the circles and lines from
     * their last recalc.
     */
    public void recalc() {
        if (selectedDrawer != null) {
            selectedDrawer.recalc();
        }
    }

    public Iterable<FlowerDrawer> getDrawers() {
        return drawers;
    }

    public void addDrawer(FlowerDrawer drawer) {
        // Recalculated before it is listed, so it has circles and snap points before its first
        // paint or mouse search.
        drawer.recalc();
        drawers.add(drawer);
        controlPanel.updateDrawerList();
    }

    public void removeDrawer(FlowerDrawer drawer) {
        drawers.remove(drawer);
        controlPanel.updateDrawerList();
    }

    public void removeDrawer(int index) {
        drawers.remove(index);
        controlPanel.updateDrawerList();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // A repaint wipes the XOR marker, so the remembered point is cleared. The next mouse move
        // then draws a new marker instead of XOR-drawing over a marker that no longer exists,
        // which would leave a stray mark.
        listener.closestPoint = null;
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Dimension size = getSize();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Color.BLACK);
        for (FlowerDrawer drawer : drawers) {
            // Layers are painted in list order, so later layers cover earlier ones. Each draw also
            // sets that drawer's pixel mapping for the current size, which mouseMoved relies on.
            drawer.draw(g2, size);
        }
    }

    private class PointSelectionListener implements MouseMotionListener, MouseListener {
        private Point2D closestPoint, selectedPoint, prevPoint;

        public PointSelectionListener() {
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            Point point = e.getPoint();
            // Converts from pixels with the mapping set during the last paint, so the panel must
            // have been painted once before this works.
            Point2D closest = getClosestPoint(selectedDrawer.getRealPoint(point));
            // Draws directly on the component rather than in paintComponent; the context is
            // disposed after both XOR updates.
            Graphics2D g = (Graphics2D) getGraphics();
            updateClosestPoint(closest, g);
            updateLine(closest, g);
            g.dispose();
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Two-click cycle: the first click stores the snapped point, and the second builds the
            // line in real coordinates and resets both the start point and the rubber-band end.
            if (selectedPoint == null) {
                selectedPoint = closestPoint;
            } else {
                Line2D line = new Line2D.Double(selectedPoint, closestPoint);
                selectedPoint = null;
                prevPoint = null;
                selectedDrawer.addLine(line);
                repaint();
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mouseDragged(MouseEvent e) {
        }

        /**
         * Linear scan over every snap point. Ties keep the point found first, and it returns null
         * when the drawer has no points. The initial -1 is never compared because closest is still
         * null on the first point.
         */
        private Point2D getClosestPoint(Point2D point) {
            double distance = -1;
            Point2D closest = null;
            for (Point2D p : selectedDrawer.getPoints()) {
                double newDist = p.distance(point);
                if (closest == null || newDist < distance) {
                    distance = newDist;
                    closest = p;
                }
            }
            return closest;
        }

        private void drawClosestPoint(Graphics2D g) {
            Point2D point = selectedDrawer.getImagePoint(closestPoint);
            // A 7-pixel disc placed 4 pixels up and left of the point. For example, a point at
            // (100, 100) fills the box from 96 to 103.
            g.fill(new Ellipse2D.Double(point.getX() - 4, point.getY() - 4, 7, 7));
        }

        private void drawLine(Graphics2D g, Point2D point) {
            Point2D p1 = selectedDrawer.getImagePoint(selectedPoint);
            Point2D p2 = selectedDrawer.getImagePoint(point);
            Line2D line = new Line2D.Double(p1, p2);
            g.draw(line);
        }

        // XOR mode: drawing the previous line again erases it
        private void updateLine(Point2D newPoint, Graphics2D g) {
            if (selectedPoint != null) {
                g.setColor(Color.black);
                g.setXORMode(Color.white);
                if (prevPoint != null) {
                    drawLine(g, prevPoint);
                }
                prevPoint = newPoint;
                drawLine(g, prevPoint);
            }
        }

        private void updateClosestPoint(Point2D newPoint, Graphics2D g) {
            // The marker is redrawn only when the nearest point changes. Drawing the old marker
            // again in XOR mode removes it before the new one is drawn.
            if (!newPoint.equals(closestPoint)) {
                g.setColor(Color.black);
                g.setXORMode(Color.white);
                if (closestPoint != null) {
                    drawClosestPoint(g);
                }
                closestPoint = newPoint;
                drawClosestPoint(g);
            }
        }
    }
}

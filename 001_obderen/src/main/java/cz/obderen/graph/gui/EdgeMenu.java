package cz.obderen.graph.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Context menu of selected <code>GraphEditor</code>'s edge with graphics only.
 *
 */
public class EdgeMenu extends JPopupMenu {

    /** A plain thick stroke for drawing pseudo-icons with antialiasing. */
    private static final BasicStroke THICK_STROKE = new BasicStroke(3);

    /** Whether the edge in the delete edge pseudo-icon is painted as oriented (with an arrow). */
    private boolean oriented;

    /** An object which handles callbacks from this popup menu. */
    private CallBack callback;

    /** A painter which is used by GraphEditor instance on main canvas, to paint vertices and edges. */
    private GraphPainter painter;

    /** A simplified tooltip for add vertex button. */
    private String addVertexText = "add vertex to edge";

    /** A simplified tooltip for delete edge button. */
    private String deleteEdgeText = "delete edge";

    /** Add vertex button - at top of the menu: using add vertex pseudo icon. */
    private JMenuItem addVertexItem = new JMenuItem() {
        // Without a painter only the plain item background is drawn.
        @Override protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (painter != null) {
                Graphics2D g2 = (Graphics2D)g;
                enableAntiAliasing(g2);
                Dimension size = getSize();

                // ------------- draw vertex add
                Point point = new Point(size.width/2+5, size.height/2);
                // Same layout as the canvas menu: the vertex is 5px right of centre and the plus
                // sign sits at x-20..x-10.
                painter.paintVertex(point, g2, GraphPainter.Style.NORMAL);
                g2.setStroke(THICK_STROKE);
                g2.setColor(Color.blue);
                g2.drawLine(point.x-10, point.y, point.x-20, point.y);
                g2.drawLine(point.x-15, point.y+5, point.x-15, point.y-5);
            }
        }
    };

    /** Delete edge button - at bottom of the menu: using an edge with a red cross as pseudo icon. */
    private JMenuItem deleteEdgeItem = new JMenuItem() {
        @Override protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (painter != null) {
                Graphics2D g2 = (Graphics2D)g;
                enableAntiAliasing(g2);
                Dimension size = getSize();

                // ------------- draw edge remove
                Point point = new Point(30, size.height/2);
                // The edge runs diagonally from bottom-left to top-right. In an 80x25 item it goes
                // from (30,20) to (75,5), leaving x<30 for the cross.
                Point start = new Point(point.x, size.height-5);
                Point end = new Point(size.width-5, 5);
                // Whether an arrow head is drawn follows the oriented flag at paint time.
                painter.paintEdge(start, end, isOriented(), false, g2, GraphPainter.Style.NORMAL);
                g2.setStroke(THICK_STROKE);
                g2.setColor(Color.red);
                // Two crossing diagonals form the red X. With point (30,12) it spans x 10..20 and
                // y 7..17.
                g2.drawLine(point.x-10, point.y-5, point.x-20, point.y+5);
                g2.drawLine(point.x-10, point.y+5, point.x-20, point.y-5);
            }
        }
    };

    /**
     * Both items share one size object. Their order in the menu is set by the add calls at the
     * end, not by the order they are configured here.
     */
    public EdgeMenu() {
        Dimension itemSize = new Dimension(80, 25);

        // -------------- Remove Edge MenuItem
        deleteEdgeItem.setPreferredSize(itemSize);
        deleteEdgeItem.setToolTipText(deleteEdgeText);
        deleteEdgeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireCallBack(Result.DELETE_EDGE);
            }
        });

        // -------------- Add Vertex MenuItem
        addVertexItem.setPreferredSize(itemSize);
        addVertexItem.setToolTipText(addVertexText);
        addVertexItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireCallBack(Result.ADD_VERTEX);
            }
        });

        // closing popupmenu calls callback to fire NONE, so it is necessary to add close handling after all callback event handling:
        addComponentListener(new ComponentAdapter() {
            // Every hide reports NONE and then clears the callback, so no result reaches anyone
            // until the next show(...).
            @Override public void componentHidden(ComponentEvent e) {
                fireCallBack(Result.NONE);
                callback = null;
            }
        });

        // Add order defines position: add vertex on top, delete edge at the bottom.
        add(addVertexItem);
        add(deleteEdgeItem);
    }

    // --------------------------- GETTERS & SETTERS ------------------------

    public GraphPainter getPainter() {
        return painter;
    }

    public void setPainter(GraphPainter painter) {
        this.painter = painter;
    }

    /**
     * Tells whether the edge in the delete edge pseudo-icon is painted as oriented.
     * @return true if the edge is painted oriented.
     */
    public boolean isOriented() {
        return oriented;
    }

    /**
     * Sets whether the edge in the delete edge pseudo-icon is painted as oriented.
     * @param oriented true if the edge should be painted with an arrow.
     */
    public void setOriented(boolean oriented) {
        // No repaint is triggered here; the change shows on the item's next paint.
        this.oriented = oriented;
    }

    // --------------------------- UTILITY METHODS ---------------------------

    public void show(JComponent owner, int x, int y, CallBack callback) {
        // The callback is stored per show call, so each caller only receives results of its own
        // popup.
        super.show(owner, x, y);
        this.callback = callback;
    }

    /**
     * If any callback handler was specified, then it is called.
     * @param result the kind of event.
     */
    private void fireCallBack(Result result) {
        // With no callback set, the result is dropped.
        if (callback != null) callback.handleResult(result);
    }

    /**
     * Turns on the antialiasing to graphics: to make images better quality.
     * @param g the 2D graphics object.
     */
    private void enableAntiAliasing(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** Results, which can be obtained by interface CallBack implementation in action listeners for this menu. */
    public static enum Result {
        NONE, ADD_VERTEX, DELETE_EDGE;
    }

    /** An object which handles callbacks from this popup menu. */
    public interface CallBack {
        void handleResult(Result result);
    }

}

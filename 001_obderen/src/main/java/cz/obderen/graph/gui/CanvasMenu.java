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
 * Context menu of the graph editor canvas with graphics only (the items paint their own pseudo-icons).
 *
 */
public class CanvasMenu extends JPopupMenu {

    /** A plain thick stroke for drawing pseudo-icons with antialiasing. */
    private static final BasicStroke THICK_STROKE = new BasicStroke(3);

    /** An object which handles callbacks from this popup menu. */
    private CallBack callback;

    /** A painter which is used by GraphEditor instance on main canvas, to paint vertices and edges. */
    private GraphPainter painter;

    /** A simplyfied tooltip for add vertex button. */
    private String addVertexText = "add vertex";

    /** Add vertex button: a vertex with a plus sign as pseudo-icon. */
    private JMenuItem addVertexItem = new JMenuItem() {
        // Without a painter only the empty item background is drawn, because the item has no text
        // or icon of its own.
        @Override protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (painter != null) {
                Graphics2D g2 = (Graphics2D)g;
                enableAntiAliasing(g2);
                Dimension size = getSize();

                // ------------- draw vertex add
                Point point = new Point(size.width/2+5, size.height/2);
                // The vertex sits 5px right of centre so the plus sign fits to its left: in an
                // 80px wide item the centre is at x=45 and the plus spans x=25..35.
                painter.paintVertex(point, g2, GraphPainter.Style.NORMAL);
                g2.setStroke(THICK_STROKE);
                g2.setColor(Color.blue);
                g2.drawLine(point.x-10, point.y, point.x-20, point.y);
                // The vertical bar is at x-15, the midpoint of the horizontal bar, and is 10px
                // tall.
                g2.drawLine(point.x-15, point.y+5, point.x-15, point.y-5);
            }
        }
    };

    /**
     * Items use a fixed 80x25 preferred size, since they carry no text to size themselves by.
     */
    public CanvasMenu() {
        // -------------- Add Vertex MenuItem
        Dimension itemSize = new Dimension(80, 25);
        addVertexItem.setPreferredSize(itemSize);
        addVertexItem.setToolTipText(addVertexText);
        addVertexItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireCallBack(Result.ADD_VERTEX);
            }
        });

        // closing popupmenu calls callback to fire NONE, so it is necessary to add close handling after all callback event handling:
        addComponentListener(new ComponentAdapter() {
            // Every hide reports NONE. The callback is then cleared, so results go nowhere until
            // the next show(...) supplies a new one.
            @Override public void componentHidden(ComponentEvent e) {
                fireCallBack(Result.NONE);
                callback = null;
            }
        });

        add(addVertexItem);
    }

    // --------------------------- GETTERS & SETTERS ------------------------

    public GraphPainter getPainter() {
        return painter;
    }

    public void setPainter(GraphPainter painter) {
        this.painter = painter;
    }

    // --------------------------- UTILITY METHODS ---------------------------

    public void show(JComponent owner, int x, int y, CallBack callback) {
        // The callback is stored per show call, so each caller only receives results of the popup
        // it opened.
        super.show(owner, x, y);
        this.callback = callback;
    }

    /**
     * If any callback handler was specified, then it is called.
     * @param result the kind of event.
     */
    private void fireCallBack(Result result) {
        // A null callback means results are silently dropped.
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
        NONE, ADD_VERTEX;
    }

    /** An object which handles callbacks from this popup menu. */
    public interface CallBack {
        void handleResult(Result result);
    }
}

/*
 * Shows a popup of four picture-only menu items for a graph vertex and reports the chosen action
 * to a callback. Each item paints its icon with the shared GraphPainter, and no item has visible
 * text. The oriented-edge and shortest-path items start hidden and are switched on by the two
 * setters before showing. show stores the callback for one opening. An item click fires its
 * Result, and hiding the menu fires NONE and then drops the callback, so every close reaches the
 * caller with NONE.
 */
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
 * A right-click menu with menu items depending on context. There are methods which take
 * {@code boolean} parameters defining the availability of menu items. To receive the
 * results of selection, a callback must be passed.
 */
class VertexMenu extends JPopupMenu {
	/** Possible values for callback. */
	public static enum Result {
		/** No action selected. */
		NONE,
		/** {@code deleteVertexItem} selected. */
		DELETE_VERTEX,
		/** {@code orientedEdgeItem} selected. */
		ADD_ORIENTED_EDGE,
		/** {@code unorientedEdgeItem} selected. */
		ADD_UNORIENTED_EDGE,
		/** {@code shortestPathItem} selected. */
		FIND_SHORTEST_PATH
	}

	/** Callback for getting {@code Result}. */
	public static interface CallBack {
		/** Called if any menu item is selected or menu is closed */
		void handleResult(Result result);
	}

	/**
	 * Three pixels wide; used only for the red cross on the delete item.
	 */
	private static final BasicStroke THICK_STROKE = new BasicStroke(3);

	/**
	 * Set by show and cleared when the menu is hidden, so a result never reaches the caller of an
	 * earlier opening.
	 */
	private CallBack callback;

	/** Used to paint menu items. */
	private GraphPainter painter;

	/**
	 * These strings become tooltips only, since the items are built without text.
	 */
	private String orientedEdgeText = "add oriented edge";
	private String unorientedEdgeText = "add unoriented edge";
	private String shortestPathText = "find shortest path";
	private String deleteVertexText = "delete vertex";

	/** Menu item for vertex deletion. */
	private JMenuItem deleteVertexItem = new JMenuItem() {
		// With no painter set, the item paints only its plain background and stays blank.
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			if (painter != null) {
				Graphics2D g2 = (Graphics2D) g;
				enableAntiAliasing(g2);

				Dimension size = getSize();
				// For the 80 by 25 item size this puts the vertex at (45, 12), shifted right to
				// leave room for the cross.
				Point point = new Point(size.width / 2 + 5, size.height / 2);
				painter.paintVertex(point, g2, GraphPainter.Style.NORMAL);

				g2.setStroke(THICK_STROKE);
				g2.setColor(Color.red);

				// The two diagonals form a red cross ten pixels wide to the left of the vertex,
				// from x - 20 to x - 10; for the point above that is x 25 to 35 and y 7 to 17.
				g2.drawLine(point.x - 10, point.y - 5,
						point.x - 20, point.y + 5);
				g2.drawLine(point.x - 10, point.y + 5,
						point.x - 20, point.y - 5);
			}
		}
	};

	/** Menu item for oriented edge creation. */
	private JMenuItem orientedEdgeItem = new JMenuItem() {
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			if (painter != null) {
				Graphics2D g2 = (Graphics2D) g;
				enableAntiAliasing(g2);

				Dimension size = getSize();
				// A diagonal from the lower left to the upper right edge; unlike the unoriented
				// icon it passes true as the third flag and runs to the full width.
				Point start = new Point(5, size.height - 5);
				Point end = new Point(size.width, 5);
				painter.paintEdge(start, end, true, false, g2, GraphPainter.Style.NORMAL);
			}
		}
	};

	/** Menu item for unoriented edge creation. */
	private JMenuItem unorientedEdgeItem = new JMenuItem() {
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			if (painter != null) {
				Graphics2D g2 = (Graphics2D) g;
				enableAntiAliasing(g2);

				Dimension size = getSize();
				Point start = new Point(5, size.height - 5);
				Point end = new Point(size.width - 5, 5);
				painter.paintEdge(start, end, false, false, g2, GraphPainter.Style.NORMAL);
			}
		}
	};

	/** Menu item for shortest path search. */
	private JMenuItem shortestPathItem = new JMenuItem() {
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			if (painter != null) {
				final int border = 7;

				Graphics2D g2 = (Graphics2D) g;
				enableAntiAliasing(g2);

				Dimension size = getSize();
				Point start = new Point(border, size.height - border);
				// For 80 by 25 the corners are start (7, 18), middle (54, 18) and end (73, 7), so
				// the direct edge is the hypotenuse of a small triangle.
				Point middle = new Point(size.width - size.width / 3, size.height - border);
				Point end = new Point(size.width - border, border);

				painter.paintEdge(start, middle, false, false, g2,
						GraphPainter.Style.NORMAL);
				painter.paintEdge(middle, end, false, false, g2,
						GraphPainter.Style.NORMAL);
				// The direct edge is drawn last among the edges in the shortest-path style, so it
				// lies over the two plain edges.
				painter.paintEdge(start, end, true, false, g2,
						GraphPainter.Style.SHORTEST_PATH);

				// Vertices are painted after all edges so their discs cover the edge ends.
				painter.paintVertex(start, g2, GraphPainter.Style.NORMAL);
				painter.paintVertex(middle, g2, GraphPainter.Style.NORMAL);
				painter.paintVertex(end, g2, GraphPainter.Style.NORMAL);
			}
		}
	};

	/**
	 * Creates a new {@code VertexMenu}.
	 */
	public VertexMenu() {
		// Every item gets the same fixed size, which the icon geometry above is laid out for.
		Dimension itemSize = new Dimension(80, 25);

		deleteVertexItem.setPreferredSize(itemSize);
		deleteVertexItem.setToolTipText(deleteVertexText);
		deleteVertexItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireCallBack(Result.DELETE_VERTEX);
			}
		});

		orientedEdgeItem.setPreferredSize(itemSize);
		orientedEdgeItem.setToolTipText(orientedEdgeText);
		orientedEdgeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireCallBack(Result.ADD_ORIENTED_EDGE);
			}
		});

		unorientedEdgeItem.setPreferredSize(itemSize);
		unorientedEdgeItem.setToolTipText(unorientedEdgeText);
		unorientedEdgeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireCallBack(Result.ADD_UNORIENTED_EDGE);
			}
		});

		shortestPathItem.setPreferredSize(itemSize);
		shortestPathItem.setToolTipText(shortestPathText);
		shortestPathItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireCallBack(Result.FIND_SHORTEST_PATH);
			}
		});

		// Hiding covers both a pick and a dismissal, so this is where NONE is sent and the
		// per-opening callback is released.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				fireCallBack(Result.NONE);
				callback = null;
			}
		});

		// Only the unoriented-edge and delete items are visible by default.
		orientedEdgeItem.setVisible(false);
		shortestPathItem.setVisible(false);

		// Hidden items keep their slot, so this order is the visible order whenever they are
		// switched on.
		add(unorientedEdgeItem);
		add(orientedEdgeItem);
		add(shortestPathItem);
		add(deleteVertexItem);
	}

	public GraphPainter getPainter() {
		return painter;
	}

	public void setPainter(GraphPainter painter) {
		this.painter = painter;
	}

	public void setOrientedAllowed(boolean allowed) {
		orientedEdgeItem.setVisible(allowed);
	}

	public void setPathSearchingAllowed(boolean allowed) {
		shortestPathItem.setVisible(allowed);
	}

	/**
	 * The callback is stored after the menu is on screen and stays until the next hide.
	 */
	public void show(JComponent owner, int x, int y, CallBack callback) {
		super.show(owner, x, y);
		this.callback = callback;
	}

	private void fireCallBack(Result result) {
		if (callback != null)
			callback.handleResult(result);
	}

	/**
	 * Changes the hints on the Graphics handed to paintComponent before the painter draws on it.
	 */
	private void enableAntiAliasing(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}
}

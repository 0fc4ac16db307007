/*
 * Swing component that paints a graph and lets the user select, move, connect, split and delete
 * its elements with the mouse, and pan and zoom the view. Vertex positions are held in real
 * coordinates by an item locator. They are turned into pixels through a visible region built from
 * a top-left point and a zoom factor. The inner MouseHandler holds the hover, selection, drag and
 * edge-drawing state, and painting reads it through getStyle. The inner graph listener repaints on
 * changes and drops a stored shortest path once a vertex or edge on it is removed. Elements other
 * than the background are painted only after setGraph has been called.
 */
package cz.obderen.graph.gui;

import cz.obderen.geom.DefaultItemLocator;
import cz.obderen.geom.ItemLocator;
import cz.obderen.geom.Util2D;
import cz.obderen.graph.EdgeBuffer;
import cz.obderen.graph.Graph;
import cz.obderen.graph.Graph.Edge;
import cz.obderen.graph.Graph.Vertex;
import cz.obderen.graph.GraphListener;
import cz.obderen.graph.ShortestPathAlgorithm;
import cz.obderen.graph.gui.GraphPainter.Style;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComponent;

/**
 * The graph editor. This component allows to edit and manipulate generic graph.
 * 
 * <p/>Basic features can be changed through setters and getters (see documentation below).
 * 
 * <p/>Interaction with the mouse is following: 
 * <ul>
 * <li>Pressing left or right button near vertex or edge selects it.</li>
 * <li>Right click on the selected vertex or edge opens a corresponding menu with options.</li>
 * <li>Clicking on the empty space with right button opens canvas menu (you need element factory, 
 * see below).</li>
 * <li>With left button you can move vertices back and forth.</li>
 * <li>Dragging a selected edge with left button moves both its vertices.</li>
 * <li>You can move around the canvas by dragging with mouse wheel.</li>
 * <li>You can zoom in or out by rotating mouse wheel.</li>
 * </ul>
 * 
 * <p/>
 * Desired color scheme and stroke can be chosen by specifying corresponding graph painter
 * (e.g. using default painter). If the shortest path algorithm is null, shortest path
 * searching is disabled. Shortest path found is painted until an edge or vertex on it
 * is removed.  
 * 
 * @param <V> the vertex type used in graph.
 * @param <E> the edge type used in graph.
 */
public class GraphEditor <V, E> extends JComponent {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null for an editor built without a graph; paintComponent and refreshClosest return
	 * early in that case.
	 */
	private Graph<V, E> graph;
	/**
	 * Edge source for painting, edge hit testing and setSelectedEdge; setGraph disposes it and
	 * builds a new one for the new graph.
	 */
	private EdgeBuffer<V, E> buffer;
	/**
	 * Maps vertex data to real coordinates; stays null until the graph holds at least one vertex
	 * (see refreshLocator).
	 */
	private ItemLocator<V> locator;
	private GraphPainter<V, E> painter;
	private ShortestPathAlgorithm<V, E> pathAlg;
	private ElementFactory factory;
	
	/**
	 * Display pixels per real unit; each wheel notch divides or multiplies it by 1.2.
	 */
	private double zoom = 1;
	/**
	 * Refreshed on every paint and resize; the coordinate conversions scale by it.
	 */
	private Dimension canvasSize;
	private Image bgImage; 
	private boolean bgRepeatEnabled = true; 
	/**
	 * Used by calculateRegion as the top-left corner of the visible region in real coordinates,
	 * not its midpoint; it is changed in place by panning and zooming.
	 */
	private Point2D center = new Point2D.Double();
	/**
	 * Visible part of the real plane, recomputed whenever canvasSize, center or zoom changes.
	 */
	private Rectangle2D region;
	
	/**
	 * All three menus receive the current painter through setPainter.
	 */
	private EdgeMenu edgeMenu = new EdgeMenu();
	private VertexMenu vertexMenu = new VertexMenu();
	private CanvasMenu canvasMenu = new CanvasMenu();
	
	private MouseHandler mouseHandler = new MouseHandler();
	private GraphListener graphListener = new DefaultGraphListener();
	
	/**
	 * Edges of the last path found, or null; getStyle highlights them, and the graph listener
	 * clears the whole path when one of its edges or vertices is removed.
	 */
	private Collection<Edge<V, E>> shortestPath = null;
	/**
	 * Notified in registration order; the same listener can be added twice and remove drops only
	 * its first occurrence.
	 */
	private LinkedList<GraphEditorListener<V, E>> listeners = new LinkedList<GraphEditorListener<V,E>>();
	
	/**
	 * Creates graph editor without a graph.
	 */
	public GraphEditor() {
		this(null);
	}
	
	/**
	 * Creates graph editor with given graph and default painter.
	 */
	public GraphEditor(Graph<V, E> graph) {
		this(graph, new DefaultPainter());
	}
	
	/**
	 * Creates graph editor with given graph and painter.
	 */
	public GraphEditor(Graph<V, E> graph, GraphPainter<V, E> painter) {
		this(graph, painter, null);
	}
	
	/**
	 * Creates graph editor with given graph and element factory.
	 */
	public GraphEditor(Graph<V, E> graph, ElementFactory<V, E, ? extends Graph> factory) {
		this(graph, new DefaultPainter(), factory);
	}
	
	/**
	 * Creates graph editor with given graph, painter and element factory.
	 */
	public GraphEditor(Graph<V, E> graph, GraphPainter<V, E> painter, ElementFactory<V, E, ? extends Graph> factory) {
		// A null graph skips setGraph, so the editor paints only its background. The single
		// handler is registered for clicks, wheel and motion because it implements all three
		// interfaces.
		if (graph != null) {
			setGraph(graph);
		}
		this.factory = factory;
		setPainter(painter);
		addMouseListener(mouseHandler);
		addMouseWheelListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}
	
	/**
	 * Returns graph stored in this editor.
	 */
	public Graph<V, E> getGraph() {
		return graph;
	}

	/**
	 * Returns element painter.
	 */
	public GraphPainter<V, ?> getPainter() {
		return painter;
	}	
	
	/**
	 * Returns an item locator.
	 */
	public ItemLocator<V> getVertexLocator() {
		return locator;
	}
	
	/**
	 * Returns an element factory.
	 */
	public ElementFactory<V, E, ? extends Graph> getElementFactory() {
		return factory;
	}
	
	/**
	 * Sets current element factory.
	 */
	public void setElementFactory(ElementFactory<V, E, ? extends Graph> factory) {
		this.factory = factory;
	}
	
	/**
	 * Returns current background image set to this editor.
	 */
	public Image getBackgroundImage() {
		return bgImage;
	}
	
	/**
	 * Sets background image.
	 */
	public void setBackgroundImage(Image backgroundImage) {
		bgImage = backgroundImage;
	}
	
	/**
	 * Returns current shortest path algorithm.
	 */
	public ShortestPathAlgorithm<V,E> getPathAlgorithm() {
		return pathAlg;
	}
	
	/**
	 * Registers a listener.
	 */
	public void addGraphEditorListener(GraphEditorListener<V, E> l) {
		listeners.add(l);
	}
	
	/**
	 * Unregister a listener.
	 */
	public void removeGraphEditorListener(GraphEditorListener<V, E> l) {
		listeners.remove(l);
	}
	
	/**
	 * Returns true, if background image should be displayed repeatedly.
	 */
	public boolean isBgRepeatEnabled() {
		return bgRepeatEnabled;
	}
	
	/**
	 * Returns currently selected edge (or null if nothing is selected).
	 */
	public Edge<V, E> getSelectedEdge() {
		return mouseHandler.selectedEdge;
	}
	
	/**
	 * Returns currently selected vertex (or null if nothing is selected).
	 */
	public Vertex<V, E> getSelectedVertex() {
		return mouseHandler.selectedVertex;
	}
	
	/**
	 * Turns repeatance of the background image on or off.
	 */
	public void setBgRepeatEnabled(boolean bgRepeatEnabled) {
		// Repaints only when the value actually changes.
		if(this.bgRepeatEnabled != bgRepeatEnabled) {
			this.bgRepeatEnabled = bgRepeatEnabled;
			repaint();
		}
	}
	
	/**
	 * Sets new shortest path algorithm. If you dont want to use shortest path algorithm 
	 * any more, you can set it to null. 
	 */
	public void setPathAlgorithm(ShortestPathAlgorithm<V,E> pathAlg) {
		this.pathAlg = pathAlg;
		// The vertex menu offers path searching only while an algorithm is set.
		vertexMenu.setPathSearchingAllowed(this.pathAlg != null);
	}
	
	/**
	 * Sets selected vertex.
	 * @throws IllegalArgumentException if vertex is not in the graph stored in the editor.
	 */
	public void setSelectedVertex(Vertex<V,E> vertex) {
		// Matches by identity, not equals. Only the vertex selection changes; a selected edge
		// stays selected.
		for(Vertex<V,E> v : graph.getVertices()) {
			if(v == vertex) {
				mouseHandler.selectVertex(vertex);
				repaint();
				return;
			}
		}
		throw new IllegalArgumentException("Graph does not contain vertex: "+vertex);
	}
	
	/**
	 * Sets selected edge.
	 * @throws IllegalArgumentException if edge is not in the graph stored in the editor.
	 */
	public void setSelectedEdge(Edge<V,E> edge) {
		// Searches the edge buffer by identity rather than asking the graph.
		for(Edge<V,E> e : buffer) {
			if(e == edge) {
				mouseHandler.selectEdge(edge);
				repaint();
				return;
			}
		}
		throw new IllegalArgumentException("Graph does not contain edge: "+edge);
	}
	
	/**
	 * Sets current graph to the editor and resets the vertex locator.
	 */
	public final void setGraph(Graph<V, E> graph) {
		// The old buffer is disposed and the listener detached before the swap, so changes in the
		// old graph no longer repaint this editor. The locator is reset because the new graph's
		// vertex data may need the other locator type.
		if(buffer != null) {
			buffer.dispose();
		}
		if(this.graph != null) {
			this.graph.removeGraphListener(graphListener);
		}
		this.graph = graph;
		this.graph.addGraphListener(graphListener);
		this.buffer = new EdgeBuffer<V, E>(graph);
		this.locator = null;
		refreshLocator();
		vertexMenu.setOrientedAllowed(graph.isOriented());
	}
	
	/**
	 * Sets current painter to given one.
	 */
	public final void setPainter(GraphPainter<V, E> painter) {
		this.painter = painter;
		vertexMenu.setPainter(painter);
		canvasMenu.setPainter(painter);
		edgeMenu.setPainter(painter);
	}
	
	private void refreshLocator() {
		// A locator is created only once, and only when none exists and a vertex exists. Its type
		// follows the data class of the first vertex: VisualVertex data gets a
		// VisualVertexLocator, anything else a DefaultItemLocator sized by the current vertex
		// count. For an empty graph it stays null until vertexAdded calls this again.
		int vertexCount = graph.getVertexCount();
		if(locator == null && vertexCount > 0) {
			Vertex<V, E> ver = graph.getVertices().iterator().next();
			Class vertexClass = ver.getData().getClass();
			if(VisualVertex.class.isAssignableFrom(vertexClass)) {
				locator = new VisualVertexLocator<V>();
			} else {
				locator = (ItemLocator) new DefaultItemLocator(vertexCount);
			}
		} 
	}
	
	private void enableAntiAliasing(Graphics2D g) {
		// The bilinear interpolation hint affects how the background image is scaled by zoom.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);  
	}
	
	private void paintShortestPath(Graphics2D g) {
		// Every path edge is painted as oriented, in path order; a loop is detected here by
		// identity of its endpoints.
		if(shortestPath != null) {
			for(Edge<V, E> edge : shortestPath) {
				Vertex<V, E> from = edge.getFromVertex(); 
				Vertex<V, E> to = edge.getToVertex();
				Point2D start = calculateDisplayPoint(locator.getLocation(from.getData()));
				Point2D end = calculateDisplayPoint(locator.getLocation(to.getData()));
				painter.paintEdge(start, end, true, from == to, g, Style.SHORTEST_PATH);
			}
		}
	}
	
	private void paintBackground(Graphics2D g) {
		if(bgImage != null) {
			// The image is scaled by zoom and centred on the real origin (0, 0), so it pans and
			// zooms with the graph.
			int bgWidth = (int) (bgImage.getWidth(this) * zoom);
			int bgHeight = (int) (bgImage.getHeight(this) * zoom);
			Point2D bgCenter = calculateDisplayPoint(new Point2D.Double(0, 0));
			int bgLeft = (int) (bgCenter.getX() - bgWidth/2);
			int bgTop = (int) (bgCenter.getY() - bgHeight/2);
			
			// An image not loaded yet (size -1) or zoomed below a pixel has no tile size to step by.
			if(bgRepeatEnabled && bgWidth > 0 && bgHeight > 0) {
				// Moves the first tile left edge into the range (-bgWidth, 0], so tiling starts
				// just left of the canvas. Example with width 100: bgLeft 250 gives 250 -
				// 100*ceil(2.5) = -50, and -250 gives -250 + 100*floor(2.5) = -50. The same is
				// done vertically.
				if(bgLeft < 0) {
					bgLeft += bgWidth * Math.floor(Math.abs(bgLeft)/(double)bgWidth);
				} else {
					bgLeft -= bgWidth * Math.ceil(Math.abs(bgLeft)/(double)bgWidth);
				}
				if(bgTop < 0) {
					bgTop += bgHeight * Math.floor(Math.abs(bgTop)/(double)bgHeight);
				} else {
					bgTop -= bgHeight * Math.ceil(Math.abs(bgTop)/(double)bgHeight);
				}
				// Tiles are drawn row by row until they pass the canvas bottom and right edges.
				for(int top = bgTop; top < canvasSize.height; top += bgHeight) {
					for(int left = bgLeft; left < canvasSize.width; left += bgWidth) {
						g.drawImage(bgImage, left, top, bgWidth, bgHeight, this);
					}
				}
			} else {
				g.drawImage(bgImage, bgLeft, bgTop, bgWidth, bgHeight, this);
			}
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// Size and region are refreshed before drawing so every conversion below uses the current
		// size and zoom.
		g.setPaintMode();
		canvasSize = getSize();
		region = calculateRegion();
		Graphics2D g2 = (Graphics2D) g;
		enableAntiAliasing(g2);
		paintBackground(g2);
		// An editor made without a graph shows only the background until setGraph.
		if(graph == null) return;
		// Edges are drawn first, then the edge being drawn by the mouse, then vertices, so vertex
		// markers cover edge ends.
		for(Edge<V, E> edge : buffer) {
			Point2D start = calculateDisplayPoint(locator.getLocation(edge.getFromVertex().getData()));
			Point2D end = calculateDisplayPoint(locator.getLocation(edge.getToVertex().getData()));
			Style style = getStyle(edge);
			painter.paintEdge(start, end, edge.isOriented(), isLoop(edge), g2, style);
			painter.paintEdgeInfo(edge, start, end, g2, style);
		}
		mouseHandler.drawTemporaryEdge(g2);
		for(Vertex<V, E> vertex : graph.getVertices()) {
			Point2D location = calculateDisplayPoint(locator.getLocation(vertex.getData()));
			Style style = getStyle(vertex);
			painter.paintVertex(location, g2, style);
			painter.paintVertexInfo(vertex, location, g2, style);
		}
	}
	
	@Override
	protected void processComponentEvent(ComponentEvent e) {
		super.processComponentEvent(e);
		// Keeps the conversion methods in step with the new size before the next paint.
		if(e.getID() == ComponentEvent.COMPONENT_RESIZED) {
			canvasSize = getSize();
			region = calculateRegion();
			System.out.println(canvasSize);
		}
	}
	
	/**
	 * Each fire method calls its listener method on every registered listener in registration
	 * order.
	 */
	protected void fireVertexSelected(Vertex<V, E> vertex) {
		for(GraphEditorListener<V,E> l : listeners) {
			l.VertexSelected(vertex);
		}
	}
	
	protected void fireVertexDeselected(Vertex<V, E> vertex) {
		for(GraphEditorListener<V,E> l : listeners) {
			l.VertexDeselected(vertex);
		}
	}
	
	protected void fireEdgeSelected(Edge<V, E> edge) {
		for(GraphEditorListener<V,E> l : listeners) {
			l.EdgeSelected(edge);
		}
	}
	
	protected void fireEdgeDeselected(Edge<V, E> edge) {
		for(GraphEditorListener<V,E> l : listeners) {
			l.EdgeDeselected(edge);
		}
	}
	
	protected void fireVertexMoved(Vertex<V,E> vertex, Point2D newLocation) {
		for(GraphEditorListener<V,E> l : listeners) {
			l.VertexMoved(vertex, newLocation);
		}
	}
	
	/**
	 * Selection outranks hovering; any other vertex is painted normally.
	 */
	private Style getStyle(Vertex<V, E> vertex) {
		if(vertex == mouseHandler.selectedVertex) {
			return Style.SELECTED;
		} else if(vertex == mouseHandler.closestVertex) {
			return Style.CLOSEST;
		} else {
			return Style.NORMAL;
		} 
	}
	
	/**
	 * Precedence is selected, then hovered, then on the shortest path, then normal.
	 */
	private Style getStyle(Edge<V, E> edge) {
		if(edge == mouseHandler.selectedEdge) {
			return Style.SELECTED;
		} else if(edge == mouseHandler.closestEdge) {
			return Style.CLOSEST;
		} else if(shortestPath != null && shortestPath.contains(edge)) {
			return Style.SHORTEST_PATH;
		} else {
			return Style.NORMAL;
		}
	}
	
	private Rectangle2D calculateRegion() {
		double x = center.getX();
		double y = center.getY();
		// The size in real units is the canvas size divided by zoom, e.g. an 800x600 canvas at
		// zoom 2 covers 400x300 real units.
		return new Rectangle2D.Double(x, y, canvasSize.width/zoom, canvasSize.height/zoom);
	}
	
	/**
	 * Returns real point counted from the given display point.
	 */
	public Point2D calculateRealPoint(Point2D displayPoint) {
		// Since region width is canvas width over zoom, this is minX + displayX / zoom. Example:
		// zoom 2, region starting at (10, 20), display point (100, 50) gives (60, 45).
		double x = region.getMinX() + displayPoint.getX() / canvasSize.width * region.getWidth();
		double y = region.getMinY() + displayPoint.getY() / canvasSize.height * region.getHeight();
		return new Point2D.Double(x, y);
	}
	
	/**
	 * Returns display point counted from the given real point.
	 */
	public Point2D calculateDisplayPoint(Point2D realPoint) {
		// Inverse of calculateRealPoint: (realX - minX) * zoom. With the numbers above, (60, 45)
		// maps back to (100, 50).
		double x = (realPoint.getX() - region.getMinX()) / region.getWidth() * canvasSize.width;
		double y = (realPoint.getY() - region.getMinY()) / region.getHeight() * canvasSize.height;
		return new Point2D.Double(x, y);
	}
	
	/**
	 * Returns display bounds counted from the given real bounds. The same conversion is 
	 * done for x, y, width and height.
	 */
	public Rectangle2D calculateDisplayBounds(Rectangle2D bounds) {
		double x = (bounds.getX() - region.getMinX()) / region.getWidth() * canvasSize.width;
		double y = (bounds.getY() - region.getMinY()) / region.getHeight() * canvasSize.height;
		// Width and height are only scaled, not shifted: a real width of 30 at zoom 2 becomes 60
		// pixels.
		double width = bounds.getWidth() / region.getWidth() * canvasSize.width;
		double height = bounds.getHeight() / region.getHeight() * canvasSize.height;
		return new Rectangle2D.Double(x, y, width, height);
	}
	
	private boolean hasVertex(Collection<Edge<V,E>> path, Vertex<V,E> vertex) {
		for(Edge<V,E> edge : path) {
			// Compares endpoints by identity.
			if(edge.getFromVertex() == vertex || edge.getToVertex() == vertex) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isLoop(Edge<V,E> edge) {
		// Unlike paintShortestPath, uses equals on the endpoints.
		return edge.getFromVertex().equals(edge.getToVertex());
	}
	
	/**
	 * Keeps the view in step with graph changes made from the menus or from outside the editor.
	 */
	private class DefaultGraphListener implements GraphListener <V,E> {
		public void edgeAdded(Edge<V, E> edge) {
			repaint();
		}
		public void edgeRemoved(Edge<V, E> edge) {
			if(shortestPath != null && shortestPath.contains(edge)) {
				shortestPath = null;
			}
			repaint();
		}
		public void vertexAdded(Vertex<V, E> vertex) {
			// Lets the first vertex added to an empty graph create the locator before the repaint
			// needs it.
			refreshLocator();
			repaint();
		}
		public void vertexRemoved(Vertex<V, E> vertex) {
			if(shortestPath != null && hasVertex(shortestPath, vertex)) {
				shortestPath = null;
			}
			repaint();
		}
	}
	
	/**
	 * Owns all mouse interaction state. A press selects what is hovered and starts a drag; a right
	 * click opens a menu; menu actions may enter edge-drawing mode through edgeStart, which the
	 * next left click completes.
	 */
	private class MouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener {

		private final Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
		private final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
		
		/**
		 * Values of edgeType, telling what completing edge-drawing mode does.
		 */
		private static final int ORIENTED_EDGE = 0;
		private static final int UNORIENTED_EDGE = 1;
		private static final int SHORTEST_PATH = 2;
		
		/**
		 * Hit distances in display pixels, so they do not change with zoom.
		 */
		private double minEdgeDistance = 5;
		private double minVertexDistance = 10;
		
		/**
		 * Non-null while the user is drawing an edge or choosing a path target; it blocks dragging
		 * and the hover update of edges.
		 */
		private Vertex<V, E> edgeStart;
		private int edgeType = ORIENTED_EDGE;
		private int mouseButton = MouseEvent.NOBUTTON;
		
		private Point dragStartPoint = null;
		private Point lastMousePoint = null;
		/**
		 * Real locations of the dragged vertex, of the dragged edge's two ends, or of the view
		 * corner when panning, taken at press time.
		 */
		private Point2D startRefPoint1 = null;
		private Point2D startRefPoint2 = null;
		
		/**
		 * Hover fields change only in mouseMoved, so they keep the item under the press point
		 * during a drag; selection fields change on press.
		 */
		private Edge<V, E> closestEdge = null;
		private Edge<V, E> selectedEdge = null;
		private Vertex<V, E> closestVertex = null;
		private Vertex<V, E> selectedVertex = null;
		
		private void selectVertex(Vertex<V,E> vertex) {
			// Fires only on a real change. Switching straight from one vertex to another fires
			// only the selected event for the new one; the deselected event carries the previous
			// vertex.
			if(selectedVertex != vertex) {
				if(vertex == null) {
					fireVertexDeselected(selectedVertex);
				} else {
					fireVertexSelected(vertex);
				}
				selectedVertex = vertex;
			}
		}
		
		private void selectEdge(Edge<V,E> edge) {
			if(selectedEdge != edge) {
				if(edge == null) {
					fireEdgeDeselected(selectedEdge);
				} else {
					fireEdgeSelected(edge);
				}
				selectedEdge = edge;
			}
		}
		
		private void refreshClosest(Point mousePoint) {
			if(graph == null) return;
			boolean change = false;
			Vertex<V, E> vertex = findClosestVertex(mousePoint);
			if(vertex != closestVertex) {
				closestVertex = vertex;
				change = true;
			}
			// A hovered vertex wins and clears any hovered edge. In edge-drawing mode the hovered
			// edge is not recomputed.
			if(closestVertex != null) {
				if(closestEdge != null) {
					change = true;
				}
				closestEdge = null;
			} else if(edgeStart == null) {
				Edge<V, E> edge = findClosestEdge(mousePoint);
				if(edge != closestEdge) {
					closestEdge = edge;
					change = true;
				}
			}
			// Repaints on every move, also when nothing changed, so the rubber-band edge follows
			// the cursor.
			repaint();
		}
		
		private void drawTemporaryEdge(Graphics2D g) {
			if(edgeStart != null && lastMousePoint != null) {
				Point2D start = calculateDisplayPoint(locator.getLocation(edgeStart.getData()));
				enableAntiAliasing(g);
				boolean loop = false;
				Point2D end = lastMousePoint;
				// The end snaps to the hovered vertex unless that vertex is the start and the
				// graph forbids loops; otherwise it follows the cursor.
				if(closestVertex != null) {
					boolean isLoop = edgeStart.equals(closestVertex);
					if(!isLoop || graph.isLoopsAllowed()) {
						end = calculateDisplayPoint(locator.getLocation(closestVertex.getData()));
						loop = isLoop;
					}
				}
				if(edgeType != SHORTEST_PATH) {
					painter.paintEdge(start, end, edgeType == ORIENTED_EDGE, loop, g, Style.NORMAL);
				} else {
					painter.paintEdge(start, end, true, loop, g, Style.SHORTEST_PATH);
				}
				// In edge modes the end point gets a vertex marker, also when snapped to an
				// existing vertex; path mode draws only the edge.
				if(edgeType != SHORTEST_PATH) {
					painter.paintVertex(end, g, Style.NORMAL);
				}
			}
		}
		
		private Edge<V, E> findClosestEdge(Point mousePoint) {
			// -1 marks that no edge has been accepted yet.
			double minDist = -1;
			Edge<V, E> closest = null;
			for(Edge<V, E> edge : buffer) {
				Point2D p1 = calculateDisplayPoint(locator.getLocation(edge.getFromVertex().getData()));
				Point2D p2 = calculateDisplayPoint(locator.getLocation(edge.getToVertex().getData()));
				double dist;
				Shape edgeShape = painter.getEdgeShape(p1, p2, isLoop(edge));
				// Only line and ellipse shapes can be measured; any other shape gets -1 and is
				// never chosen.
				if(edgeShape instanceof Line2D) {
					dist = ((Line2D) edgeShape).ptSegDist(mousePoint);
				} else if(edgeShape instanceof Ellipse2D) {
					dist = Util2D.distance((Ellipse2D) edgeShape, mousePoint);
				} else {
					dist = -1;
				}
				// A strict less-than keeps the earlier edge in buffer order on a tie.
				if((dist <= minEdgeDistance) && (dist >= 0) && (minDist == -1 || dist < minDist)) {
					closest = edge;
					minDist = dist;
				}
			}
			return closest;
		}
		
		private Vertex<V, E> findClosestVertex(Point2D mousePoint) {
			double minDist = -1;
			Vertex<V, E> closest = null;
			for(Vertex<V, E> vertex : graph.getVertices()) {
				Point2D vertexPoint = calculateDisplayPoint(locator.getLocation(vertex.getData()));
				double dist = vertexPoint.distance(mousePoint);
				// Within 10 pixels the nearest vertex wins; on a tie the first one iterated is
				// kept.
				if(dist <= minVertexDistance && (minDist == -1 || dist < minDist)) {
					closest = vertex;
					minDist = dist;
				}
			}
			return closest;
		}
		
		private Vertex<V, E> addVertex(Point mousePoint) {
			// The click point is stored in real coordinates so the vertex keeps its place when the
			// view pans or zooms.
			Point2D point = calculateRealPoint(mousePoint);
			Vertex<V, E> vertex = factory.addVertex(point, graph);
			locator.setLocation(vertex.getData(), point);
			selectVertex(vertex);
			return vertex;
		}
		
		private void handleVertexMenu(final Point mousePoint) {
			vertexMenu.show(GraphEditor.this, mousePoint.x, mousePoint.y, new VertexMenu.CallBack() {
				public void handleResult(VertexMenu.Result result) {
					switch(result) {
					case DELETE_VERTEX:
						// Hover is cleared too, so the removed vertex is neither painted as
						// hovered nor opens a menu.
						selectedVertex.detachFromParent();
						selectVertex(null);
						closestVertex = null;
					break;
					case ADD_ORIENTED_EDGE:
						// The three edge and path options only enter edge-drawing mode; the next
						// left click in mouseClicked completes the action.
						edgeStart = selectedVertex;
						edgeType = ORIENTED_EDGE;
					break;
					case ADD_UNORIENTED_EDGE:
						edgeStart = selectedVertex;
						edgeType = UNORIENTED_EDGE;
					break;
					case FIND_SHORTEST_PATH:
						edgeStart = selectedVertex;
						edgeType = SHORTEST_PATH;
					break;
					}
				}
			});
		}
		
		private void splitEdge(Edge<V, E> edge, Point mousePoint) {
			// Endpoints and orientation are read before detaching the edge. Both new edges keep
			// the old orientation, from the original start through the new vertex to the original
			// end.
			Vertex<V, E> from = edge.getFromVertex();
			Vertex<V, E> to = edge.getToVertex();
			boolean oriented = edge.isOriented();
			edge.detachFromParent();
			
			Point2D point = calculateRealPoint(mousePoint);
			Vertex<V, E> middle = factory.addVertex(point, graph);
			locator.setLocation(middle.getData(), point);
			
			factory.addEdge(from, middle, graph, oriented);
			factory.addEdge(middle, to, graph, oriented);
			selectVertex(middle);
		}
		
		private void handleEdgeMenu(final Point mousePoint) {
			// Orientation is set before the menu is shown so its options match the edge.
			edgeMenu.setOriented(selectedEdge.isOriented());
			edgeMenu.show(GraphEditor.this, mousePoint.x, mousePoint.y, new EdgeMenu.CallBack() {
				public void handleResult(EdgeMenu.Result result) {
					switch(result) {
					case DELETE_EDGE:
						selectedEdge.detachFromParent();
						selectEdge(null);
						closestEdge = null;
					break;
					case ADD_VERTEX:
						// splitEdge selects the new middle vertex; only the old edge's selection
						// and hover are cleared here.
						splitEdge(selectedEdge, mousePoint);
						selectEdge(null);
						closestEdge = null;
					break;
					}
				}
			});
		}
		
		private void handleCanvasMenu(final Point mousePoint) {
			canvasMenu.show(GraphEditor.this, mousePoint.x, mousePoint.y, new CanvasMenu.CallBack() {
				public void handleResult(CanvasMenu.Result result) {
					if(result == CanvasMenu.Result.ADD_VERTEX) {
						addVertex(mousePoint);
					}
				}
			});
		}
		
		private void addEdge(Point mousePoint) {
			// Reads as no hovered vertex, or hovering the start vertex where loops are forbidden:
			// a new vertex is made at the cursor and connected. Edge mode then ends with the new
			// vertex selected and hovered.
			if(closestVertex == null || closestVertex == edgeStart && !graph.isLoopsAllowed()) {
				Vertex<V, E> vertex = addVertex(mousePoint);
				factory.addEdge(edgeStart, vertex, graph, edgeType == ORIENTED_EDGE);
				selectVertex(vertex);
				closestVertex = vertex;
				edgeStart = null;
				repaint();
			} else if(selectedVertex != null && selectedVertex == closestVertex) {
				factory.addEdge(edgeStart, selectedVertex, graph, edgeType == ORIENTED_EDGE);
				edgeStart = null;
				repaint();
			}
		}
		
		private void findShortestPath(Point mousePoint) {
			// Clicking empty space leaves path mode on; a hit replaces any previous path with the
			// one returned.
			if(closestVertex != null) {
				shortestPath = pathAlg.getShortestPath(edgeStart, closestVertex);
				edgeStart = null;
				repaint();
			}
		}
		
		public void mouseClicked(MouseEvent me) {
			Point mousePoint = me.getPoint();
			// A right click during edge-drawing mode cancels it. Otherwise the menu is chosen in
			// order: vertex under cursor, edge under cursor, canvas if a factory is set.
			if(me.getButton() == MouseEvent.BUTTON3) {
				if(edgeStart == null) {
					if(selectedVertex != null && selectedVertex == closestVertex) {
						handleVertexMenu(mousePoint);
					} else if(selectedEdge != null && selectedEdge == closestEdge) {
						handleEdgeMenu(mousePoint);
					} else if(factory != null && edgeStart == null) {
						handleCanvasMenu(mousePoint);
					}
				} else {
					edgeStart = null;
					repaint();
				}
			} else if(me.getButton() == MouseEvent.BUTTON1) {
				if(edgeStart != null) {
					if(edgeType != SHORTEST_PATH) {
						addEdge(mousePoint);
					} else {
						findShortestPath(mousePoint);
					}
				}
			}
		}
		
		private void refreshSelected() {
			// The middle button pans and leaves the selection as it is.
			if(mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.BUTTON3) {
				selectVertex(closestVertex);
				// Selecting a vertex clears the edge selection, so at most one element is
				// selected.
				if(selectedVertex != null) {
					selectEdge(null);
				} else {
					selectEdge(closestEdge);
				}
			}
		}
		
		private void initiateDragging(Point mousePoint) {
			if(edgeStart == null) {
				dragStartPoint = mousePoint;
				if(mouseButton == MouseEvent.BUTTON1) {
					if(selectedVertex != null) {
						startRefPoint1 = locator.getLocation(selectedVertex.getData());
						setCursor(MOVE_CURSOR);
					} else if(selectedEdge != null) {
						startRefPoint1 = locator.getLocation(selectedEdge.getFromVertex().getData());
						startRefPoint2 = locator.getLocation(selectedEdge.getToVertex().getData());
						setCursor(MOVE_CURSOR);
					}
				} else if(mouseButton == MouseEvent.BUTTON2) {
					// A copy is kept because panning changes center in place while the drag offset
					// must be measured from where it started.
					startRefPoint1 = new Point2D.Double(center.getX(), center.getY());
					setCursor(MOVE_CURSOR);
				}
			}
		}
		
		private void finishDragging(Point mousePoint) {
			dragStartPoint = null;
			startRefPoint1 = null;
			setCursor(DEFAULT_CURSOR);
		}
		
		public void mousePressed(MouseEvent me) {
			// Selection must be updated first, because initiateDragging reads it to pick what to
			// drag.
			mouseButton = me.getButton();
			refreshSelected();
			initiateDragging(me.getPoint());
			repaint();
		}
		
		public void mouseReleased(MouseEvent me) {
			// No drag or selection branch matches -1, so later drag events do nothing until the
			// next press.
			mouseButton = -1;
			finishDragging(me.getPoint());
		}
		
		public void mouseEntered(MouseEvent me) {
			
		}
		
		public void mouseExited(MouseEvent me) {
			
		}
		
		public void mouseDragged(MouseEvent me) {
			if(edgeStart == null && dragStartPoint != null) {
				Point2D point = me.getPoint();
				// Pixel offset divided by zoom gives real units: 30 pixels at zoom 2 moves by 15.
				double difX = (point.getX() - dragStartPoint.getX()) / zoom;
				double difY = (point.getY() - dragStartPoint.getY()) / zoom;
				if(mouseButton == MouseEvent.BUTTON1) {
					// The item must still be hovered from the press, so pressing on empty space
					// does not drag an element that stays selected.
					if(selectedVertex != null && selectedVertex == closestVertex) {
						Point2D newLoc = new Point2D.Double(startRefPoint1.getX() + difX, startRefPoint1.getY() + difY);
						locator.setLocation(selectedVertex.getData(), newLoc);
						fireVertexMoved(selectedVertex, newLoc);
						repaint();
					} else if(selectedEdge != null && selectedEdge == closestEdge) {
						Point2D newLoc1 = new Point2D.Double(startRefPoint1.getX() + difX, startRefPoint1.getY() + difY);
						Point2D newLoc2 = new Point2D.Double(startRefPoint2.getX() + difX, startRefPoint2.getY() + difY);
						locator.setLocation(selectedEdge.getFromVertex().getData(), newLoc1);
						locator.setLocation(selectedEdge.getToVertex().getData(), newLoc2);
						fireVertexMoved(selectedEdge.getFromVertex(), newLoc1);
						fireVertexMoved(selectedEdge.getToVertex(), newLoc2);
						repaint();
					} 
				} else if(mouseButton == MouseEvent.BUTTON2) {
					// Subtracting moves the view corner against the mouse, so content follows the
					// cursor.
					center.setLocation(startRefPoint1.getX() - difX, startRefPoint1.getY() - difY);
					region = calculateRegion();
					repaint();
				}
			}
		}
		
		public void mouseMoved(MouseEvent me) {
			lastMousePoint = me.getPoint();
			refreshClosest(lastMousePoint);
		}
		
		public void mouseWheelMoved(MouseWheelEvent mwe) {
			// Zooms about the cursor: the corner's offset from the real point under the cursor is
			// scaled by the factor and zoom divided by it, so that point stays at the same pixel.
			// One notch of +1 gives factor 1.2 and zoom 1 becomes about 0.83, zooming out.
			Point2D realPoint = calculateRealPoint(mwe.getPoint());
			double difX = center.getX() - realPoint.getX();
			double difY = center.getY() - realPoint.getY();
			double zoomFactor = Math.pow(1.2, mwe.getWheelRotation());
			center.setLocation(realPoint.getX() + difX * zoomFactor, realPoint.getY() + difY * zoomFactor);
			zoom /= zoomFactor;
			region = calculateRegion();
			repaint();
		}
		
	}
	
}

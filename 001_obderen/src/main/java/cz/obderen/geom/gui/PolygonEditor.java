/*
 * Swing panel that draws polygons over a zoomable, pannable grid and lets the user pick, drag and
 * rotate them with the mouse. The view is held as a world center, zoom and scale, and recalcBounds
 * turns these into the visible world rectangle minX..maxX, minY..maxY. getViewPoint, getRealPoint
 * and the painting code use that rectangle to map between world and pixel coordinates. Polygons
 * sit in two lists of MovablePolygon wrappers, editable and static, and are looked up by the
 * identity of their Polygon. The selected wrapper and vertex are shared by the public methods,
 * painting and MouseHandler. MouseHandler picks a drag action on press, applies it on each drag
 * step and reports changes and selection to registered PolygonListener objects.
 */
package cz.obderen.geom.gui;

import cz.obderen.geom.Polygon;
import cz.obderen.gui.ListEditor;
import cz.obderen.math.Interpolation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PolygonEditor extends JPanel {
	/**
	 * Two-pixel round stroke for polygon edges and the highlighted center cross; the paint methods
	 * switch back to defaultStroke after using it.
	 */
	private Stroke thickStroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	private Stroke defaultStroke = new BasicStroke(1);
	private Color bgColor = Color.darkGray;
	private Color gridColor = Color.gray;
	private Color axesColor = Color.lightGray;
	private Color pointOutColor = Color.white;

	/**
	 * World-space view state: center is the point shown at the middle of the panel, and the
	 * shorter panel side spans 2 * scale / zoom world units (see recalcBounds).
	 */
	private Point2D center = new Point2D.Double(0, 0);
	private double zoom = 1;
	private double scale = 2;
	private double pointSize = 6;
	/**
	 * Visible world rectangle, derived from center, zoom and scale by recalcBounds on every paint,
	 * pan step and wheel step; the starting values are replaced on the first paint.
	 */
	private double minX = -2;
	private double minY = -2;
	private double maxX = -2;
	private double maxY = -2;
	/**
	 * Divides the major grid step in paintBackground: with 2, major lines sit at multiples of half
	 * a power of ten.
	 */
	private double gridScale = 2;

	/**
	 * The selected vertex object itself, taken from the selected polygon's vertex list and matched
	 * by identity, so dragging it changes that polygon in place.
	 */
	private Point2D selectedPoint = null;

	private MovablePolygon selectedPolygon = null;

	/**
	 * Static polygons are drawn but never hit-tested; editable ones are drawn above them and
	 * searched by mousePressed.
	 */
	private ArrayList<MovablePolygon> staticPolygons = new ArrayList<MovablePolygon>();
	private ArrayList<MovablePolygon> polygons = new ArrayList<MovablePolygon>();
	private ColorGenerator cg = new ColorGenerator();
	private MouseHandler mouseHandler = new MouseHandler();
	/**
	 * Zoom multiplier applied once per wheel notch.
	 */
	private double zoomFactor = 1.2;
	private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	private Cursor moveCursor = new Cursor(Cursor.MOVE_CURSOR);

	private ArrayList<PolygonListener> listeners = new ArrayList<PolygonListener>();
	/**
	 * Adapters linking this editor to an external list editor and vertex editor; see
	 * setPolygonListEditor and setVertexEditor.
	 */
	private PolygonEditorItemAdapter listAdapter = new PolygonEditorItemAdapter();
	private PolygonEditorVertexAdapter vertexAdapter = new PolygonEditorVertexAdapter();

	public PolygonEditor() {
		addMouseListener(mouseHandler);
		addMouseWheelListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	public void addPolygonListener(PolygonListener l) {
		listeners.add(l);
	}

	public void removePolygonListener(PolygonListener l) {
		listeners.remove(l);
	}

	public void addPolygon(Polygon p) {
		polygons.add(new MovablePolygon(p, true, cg.getNextColor()));
		repaint();
	}

	public Polygon getPolygon(int index) {
		return polygons.get(index).getPolygon();
	}

	public void removePolygon(int index) {
		// A removed polygon is no longer selected.
		if (polygons.remove(index) == selectedPolygon) selectedPolygon = null;
		repaint();
	}

	public Polygon getSelectedPolygon() {
		return selectedPolygon.getPolygon();
	}

	public int getSelectedIndex() {
		// Position of the selected wrapper in the editable list, or -1 when none is selected.
		return polygons.indexOf(selectedPolygon);
	}

	public PolygonVertexEditor getVertexEditor() {
		return vertexAdapter.getVertexEditor();
	}

	public ListEditor<? extends Polygon> getPolygonListEditor() {
		return listAdapter.getListEditor();
	}

	public boolean isEditable(final Polygon p) {
		// find compares by reference, so an equal but distinct Polygon instance counts as not
		// editable.
		return find(p, polygons) != null;
	}

	/**
	 * Editable polygons go to the hit-tested list and the others to the static list; each takes
	 * the next generated colour either way.
	 */
	public void addPolygon(Polygon p, boolean editable) {
		MovablePolygon mp = new MovablePolygon(p, editable, cg.getNextColor());
		if (editable) {
			polygons.add(mp);
		} else {
			staticPolygons.add(mp);
		}

		repaint();
	}

	public void removePolygon(Polygon p) {
		MovablePolygon mp = find(p, polygons);
		if (mp != null) {
			polygons.remove(mp);
			if (mp == selectedPolygon) selectedPolygon = null;
			repaint();
		}
	}

	/**
	 * Moves the editable polygon p to the index, keeping its colour.
	 */
	public void movePolygon(Polygon p, int index) {
		// The index is applied after removal, so it counts positions in the list without p.
		MovablePolygon mp = find(p, polygons);
		polygons.remove(mp);
		polygons.add(index, mp);
		repaint();
	}

	/**
	 * Note: creates a new array. Changes to returned array do not change editor content.
	 */
	public Polygon[] getEditablePolygons() {
		Polygon[] polArr = new Polygon[polygons.size()];
		int index = 0;
		for (MovablePolygon p : polygons) {
			polArr[index++] = p.getPolygon();
		}

		return polArr;
	}

	/**
	 * Note: creates a new array. Changes to returned array do not change editor content.
	 */
	public Polygon[] getNonEditablePolygons() {
		Polygon[] polArr = new Polygon[staticPolygons.size()];
		int index = 0;
		for (MovablePolygon p : staticPolygons) {
			polArr[index++] = p.getPolygon();
		}

		return polArr;
	}

	public Polygon[] getAllPolygons() {
		// Editable polygons come first, then static ones, each group in list order.
		Polygon[] polArr = new Polygon[polygons.size() + staticPolygons.size()];
		int index = 0;
		for (MovablePolygon p : polygons) {
			polArr[index++] = p.getPolygon();
		}

		for (MovablePolygon p : staticPolygons) {
			polArr[index++] = p.getPolygon();
		}

		return polArr;
	}

	public void setPolygonListEditor(ListEditor<? extends Polygon> listEditor) {
		if (listEditor == null) {
			listAdapter.detach();
		} else {
			// The adapter gets its back-reference to this editor only on the first attachment;
			// later calls just swap the list editor.
			if (listAdapter.getPolygonEditor() == null) {
				listAdapter.setPolygonEditor(this);
			}
			// The list is then cleared and refilled with the editable polygons; the raw ListEditor
			// cast lets Polygon items be added to a list typed with a wildcard.
			listAdapter.setListEditor(listEditor);
			// From now on the list holds the editor's polygons, in the same order.
			listEditor.clear();
			((ListEditor) listEditor).addItems(Arrays.asList(getEditablePolygons()));
		}
	}

	public void setVertexEditor(PolygonVertexEditor vertexEditor) {
		if (vertexEditor == null) {
			vertexAdapter.detach();
		} else {
			// As with the list adapter, the back-reference to this editor is set once.
			if (vertexAdapter.getPolygonEditor() == null) {
				vertexAdapter.setPolygonEditor(this);
			}
			vertexAdapter.setVertexEditor(vertexEditor);
		}
	}

	/**
	 * The polygon is searched in the list it is leaving, so asking for the state it already has
	 * throws; the moved wrapper goes to the front of its new list.
	 */
	public void setEditable(Polygon p, boolean editable) {
		MovablePolygon mp = null;
		if (editable) {
			mp = find(p, staticPolygons);
		} else {
			mp = find(p, polygons);
		}

		if (mp == null) {
			throw new IllegalArgumentException("Editor does not contain provided Polygon.");
		}

		mp.setEditable(editable);
		if (editable) {
			staticPolygons.remove(mp);
			polygons.add(0, mp);
		} else {
			polygons.remove(mp);
			staticPolygons.add(0, mp);
		}
		repaint();
	}

	public void setSelectedIndex(int index) {
		// -1 clears the selection and notifies listeners with a null polygon and index -1.
		if (index == -1) {
			selectedPolygon = null;
			firePolygonSelected(null, index);
			return;
		}

		// Any other index must be valid for the editable list, or get throws
		// IndexOutOfBoundsException.
		MovablePolygon p = polygons.get(index);
		if (p != null && p.isEditable()) {
			selectedPolygon = p;
			selectedPoint = null;
			firePolygonSelected(p.getPolygon(), index);
			repaint();
		}
	}

	public void setSelectedPolygon(Polygon p) {
		// Null clears the selection without notifying listeners or repainting.
		if (p == null) {
			selectedPolygon = null;
			return;
		}

		MovablePolygon mp = find(p, polygons);
		if (mp == null) {
			throw new IllegalArgumentException("Editor does not contain provided Polygon, or it is not editable.");
		}
		if (mp.isEditable()) {
			selectedPolygon = mp;
			selectedPoint = null;
			firePolygonSelected(mp.getPolygon(), polygons.indexOf(mp));
			repaint();
		}
	}

	public void randomize(int n, int validCount) {
		// Bounds are refreshed first so the random vertices fall inside the currently visible
		// world rectangle; the first polygon has four fixed vertices and each of the other n - 1
		// gets four random ones, all passed validCount.
		recalcBounds(getSize());
		Polygon base = new Polygon();
		base.addVertex(new Point2D.Double(0.5, 0.3));
		base.addVertex(new Point2D.Double(1, 2));
		base.addVertex(new Point2D.Double(1, 0.5));
		base.addVertex(new Point2D.Double(0.3, 1.4));
		MovablePolygon mp = new MovablePolygon(base, false, cg.getNextColor());
		base.setValidVertexCount(validCount);
		polygons.add(mp);
		for (int i = 1; i < n; i++)
			polygons.add(getRandomPolygon(validCount));
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Bounds are recomputed from the current size on every paint, so resizing changes how much
		// of the longer side is visible, not the zoom; background and grid are painted first so
		// polygons lie on top.
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Dimension size = getSize();
		recalcBounds(size);
		paintBackground(g2, size);

		paintPolygons(g2, size);
	}

	/**
	 * Both fire methods call listeners in registration order on the calling thread.
	 */
	protected void firePolygonChanged(Polygon p, int index) {
		for (PolygonListener l : listeners) {
			l.polygonChanged(p, index);
		}
	}

	protected void firePolygonSelected(Polygon p, int index) {
		for (PolygonListener l : listeners) {
			l.polygonSelected(p, index);
		}
	}

	/**
	 * Applies the same shift to each RGB channel; the three-argument Color constructor yields an
	 * opaque colour.
	 */
	private static Color adjustLightness(Color c, float degree) {
		return new Color(getAdjustedColorPart(c.getRed(), degree), getAdjustedColorPart(c.getGreen(), degree),
				getAdjustedColorPart(c.getBlue(), degree));
	}

	/**
	 * degree is the position between 0 and 1 (or 0 and -1), with the channel value at 0 and 255
	 * (or 0) at the far end, so positive degrees lighten and negative ones darken; Color.gray's
	 * 128 at -0.4 gives about 77.
	 */
	private static int getAdjustedColorPart(int part, float degree) {
		if (degree > 0) {
			return (int) Interpolation.linear(0, 1, part, 255, degree);
		} else {
			return (int) Interpolation.linear(0, -1, part, 0, degree);
		}
	}

	private void paintBackground(Graphics2D g, Dimension size) {
		g.setColor(bgColor);
		g.fillRect(0, 0, size.width, size.height);

		// Major step from the visible width: a span of 8 has log10 0.90, floor 0, 10^-1 = 0.1,
		// times 10 / gridScale = 5 gives 0.5; the minor grid at a tenth of that is drawn first and
		// darker so major lines cover it.
		double step = Math.pow(10, Math.floor(Math.log10(Math.abs(maxX - minX))) - 1) * (10 / gridScale);
		paintGrid(g, adjustLightness(gridColor, -0.4f), step / 10, size);
		paintGrid(g, gridColor, step, size);

		g.setColor(axesColor);
		// Each axis is drawn only when zero lies strictly inside the visible range.
		if (minX < 0 && maxX > 0) {
			g.draw(getViewLine(0, minY, 0, maxY, size));
		}
		if (minY < 0 && maxY > 0) {
			g.draw(getViewLine(minX, 0, maxX, 0, size));
		}
	}

	private void paintGrid(Graphics2D g, Color c, double step, Dimension size) {
		g.setColor(c);
		// Starts at the first multiple of step at or above minX so lines stay on fixed world
		// positions while panning; step 0.5 and minX -1.3 start at -1.0.
		double xStart = step * Math.ceil(minX / step);
		for (double x = xStart; x <= maxX; x = x + step) {
			g.draw(getViewLine(x, minY, x, maxY, size));
		}

		double yStart = step * Math.ceil(minY / step);
		for (double y = yStart; y <= maxY; y = y + step) {
			g.draw(getViewLine(minX, y, maxX, y, size));
		}
	}

	private void paintPolygons(Graphics2D g, Dimension size) {
		// Static polygons first, then editable ones, and the selected polygon last so its fill and
		// vertices lie on top.
		for (MovablePolygon p : staticPolygons) {
			paintPolygon(g, p, size);
		}

		for (MovablePolygon p : polygons) {
			if (p != selectedPolygon) {
				paintPolygon(g, p, size);
			}
		}

		if (selectedPolygon != null) {
			paintPolygon(g, selectedPolygon, size);
		}
	}

	private void paintPolygon(Graphics2D g, MovablePolygon mp, Dimension size) {
		Color inColor = mp.getColor();
		Polygon p = mp.getPolygon();

		g.setColor(inColor);
		g.setStroke(thickStroke);
		// Only the selected polygon collects its edges into a path, later filled with its colour
		// at alpha 127, about half transparent.
		Path2D path = null;

		if (mp == selectedPolygon) {
			path = new Path2D.Double();
		}

		for (Line2D line : p.getLines()) {
			Line2D viewLine = getViewLine(line, size);
			g.draw(viewLine);

			if (path != null) {
				path.append(viewLine, true);
			}
		}

		g.setStroke(defaultStroke);
		if (path != null) {
			g.setColor(new Color(inColor.getRed(), inColor.getGreen(), inColor.getBlue(), 127));
			g.fill(path);
		}

		// The center cross is highlighted only when this polygon is selected and no vertex is,
		// which is when a right-drag rotates around that center (see getRotationPoint).
		if (path != null && selectedPoint == null) {
			drawCenter(getViewPoint(p.getCenter(), size), inColor, true, g);
		} else {
			drawCenter(getViewPoint(p.getCenter(), size), inColor, false, g);
		}

		if (mp.isEditable()) {
			// Reference compare against Color.white: a white polygon gets black vertex outlines so
			// they stay visible.
			Color outColor = inColor == Color.white ? Color.black : pointOutColor;
			// Vertices are labelled a, b, c and so on in vertex order; the selected vertex is
			// filled with the outline colour to mark it.
			char label = 'a';
			for (Point2D v : p.getVertices()) {
				Point2D viewPoint = getViewPoint(v, size);
				if (v == selectedPoint) {
					drawPoint(viewPoint, label + "", outColor, outColor, g);
				} else {
					drawPoint(viewPoint, label + "", inColor, outColor, g);
				}
				label++;
			}
		}
	}

	private void drawCenter(Point2D p, Color color, boolean selected, Graphics2D g) {
		// Half-length in pixels of each cross arm.
		double size = 3;
		if (selected) {
			color = adjustLightness(color, 0.75f);
			g.setStroke(thickStroke);
		}
		g.setColor(color);
		double px = p.getX();
		double py = p.getY();
		g.draw(new Line2D.Double(px - size, py, px + size, py));
		g.draw(new Line2D.Double(px, py - size, px, py + size));
		g.setStroke(defaultStroke);
	}

	private void drawPoint(Point2D p, String label, Color inColor, Color outColor, Graphics2D g) {
		// Circle of pointSize pixels centred on p; the label sits 2 pixels above its top edge,
		// shifted 3 pixels left.
		double hpSize = pointSize / 2;
		Ellipse2D circle = new Ellipse2D.Double(p.getX() - hpSize, p.getY() - hpSize, pointSize, pointSize);

		g.setColor(inColor);
		g.fill(circle);
		g.drawString(label, (int) (p.getX() - 3), (int) (p.getY() - hpSize - 2));
		g.setColor(outColor);
		g.draw(circle);
	}

	/**
	 * The shorter panel side spans 2 * scale / zoom and the longer side is stretched by the aspect
	 * ratio so world units stay square: scale 2, zoom 1 and a 400x200 panel give x from cx-4 to
	 * cx+4 and y from cy-2 to cy+2.
	 */
	private void recalcBounds(Dimension size) {
		double cx = center.getX();
		double cy = center.getY();

		//scaling
		double dist = scale / zoom;
		double xDist = dist;
		double yDist = dist;
		if (size.width > size.height) {
			xDist = dist * ((double) size.width / size.height);
		} else {
			yDist = dist * ((double) size.height / size.width);
		}
		minX = cx - xDist;
		maxX = cx + xDist;
		minY = cy - yDist;
		maxY = cy + yDist;
	}

	private void recalcCenterAndZoom(Dimension size) {
		// The new center is the midpoint of the current bounds.
		double cx = minX + (maxX - minX) / 2;
		double cy = minY + (maxY - minY) / 2;
		center.setLocation(cx, cy);

		if (size.height > size.width) {
			zoom = (cx - minX) / scale;
		} else {
			zoom = (cy - minY) / scale;
		}
	}

	private Point2D getViewPoint(Point2D p, Dimension size) {
		// The pixel y range is given as height down to 0, so larger world y is drawn higher;
		// getRealPoint passes the same ranges swapped to invert the mapping.
		double x = Interpolation.linear(minX, maxX, 0, size.width, p.getX());
		double y = Interpolation.linear(minY, maxY, size.height, 0, p.getY());

		return new Point2D.Double(x, y);
	}

	private Point2D getRealPoint(Point2D p, Dimension size) {
		double x = Interpolation.linear(0, size.width, minX, maxX, p.getX());
		double y = Interpolation.linear(size.height, 0, minY, maxY, p.getY());

		return new Point2D.Double(x, y);
	}

	private Line2D getViewLine(Line2D line, Dimension size) {
		return new Line2D.Double(getViewPoint(line.getP1(), size), getViewPoint(line.getP2(), size));
	}

	private Line2D getViewLine(double x1, double y1, double x2, double y2, Dimension size) {
		// Same mapping as getViewPoint, done per coordinate without building Point2D objects.
		double rx1 = Interpolation.linear(minX, maxX, 0, size.width, x1);
		double ry1 = Interpolation.linear(minY, maxY, size.height, 0, y1);
		double rx2 = Interpolation.linear(minX, maxX, 0, size.width, x2);
		double ry2 = Interpolation.linear(minY, maxY, size.height, 0, y2);

		return new Line2D.Double(rx1, ry1, rx2, ry2);
	}

	private Point2D createRandomPoint() {
		// Uniform over the visible world rectangle as last computed.
		return new Point2D.Double(minX + Math.random() * (maxX - minX), minY + Math.random() * (maxY - minY));
	}

	private MovablePolygon getRandomTriangle() {
		Polygon polygon = new Polygon();
		polygon.addVertex(createRandomPoint());
		polygon.addVertex(createRandomPoint());
		polygon.addVertex(createRandomPoint());

		return new MovablePolygon(polygon, true, cg.getNextColor());
	}

	private MovablePolygon getRandomPolygon(int validCount) {
		Polygon polygon = new Polygon();
		polygon.addVertex(createRandomPoint());
		polygon.addVertex(createRandomPoint());
		polygon.addVertex(createRandomPoint());
		polygon.addVertex(createRandomPoint());
		polygon.setValidVertexCount(validCount);

		return new MovablePolygon(polygon, true, cg.getNextColor());
	}

	/**
	 * Matches by reference, not equals, returning the first wrapper of that exact instance or
	 * null.
	 */
	private MovablePolygon find(final Polygon p, List<MovablePolygon> list) {
		for (MovablePolygon mp : list) {
			if (mp.getPolygon() == p) {
				return mp;
			}
		}

		return null;
	}

	/**
	 * Same identity match as find, returning the position or -1.
	 */
	private int findIndex(final Polygon p, List<MovablePolygon> list) {
		int index = 0;
		for (MovablePolygon mp : list) {
			if (mp.getPolygon() == p) {
				return index;
			}
			index++;
		}

		return -1;
	}

	/**
	 * Yields the Polygon of each wrapper in the underlying iteration order; remove does nothing.
	 */
	private class PolygonIterator implements Iterator<Polygon> {
		private Iterator<MovablePolygon> it;

		public PolygonIterator(Iterator<MovablePolygon> it) {
			this.it = it;
		}

		public PolygonIterator(Iterable<MovablePolygon> it) {
			this.it = it.iterator();
		}

		@Override
		public boolean hasNext() {
			return this.it.hasNext();
		}

		@Override
		public Polygon next() {
			return it.next().getPolygon();
		}

		@Override
		public void remove() {

		}

	}

	private class MouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener {
		/**
		 * Drag mode chosen in mousePressed and applied by mouseDragged until mouseReleased resets
		 * it to ACTION_NONE.
		 */
		private static final int ACTION_NONE = 0;
		private static final int ACTION_MOVE = 1;
		private static final int ACTION_POINT_MOVE = 2;
		private static final int ACTION_POLYGON_MOVE = 3;
		private static final int ACTION_POLYGON_ROTATE = 4;

		private int action = ACTION_NONE;
		/**
		 * Button of the current press, or -1 between presses.
		 */
		private int button = -1;
		/**
		 * Hit radius in pixels for picking a vertex.
		 */
		private double pointDist = 6;
		/**
		 * pointDx and pointDy hold the offset from the pointer to the dragged thing: world units
		 * to the vertex for a point move, pixels to the view center for a pan.
		 */
		private double pointDx = 0;
		private double pointDy = 0;
		private double pointAngle = 0;
		/**
		 * Bounds at the start of a pan; drag positions are mapped against these, not the moving
		 * bounds, so the view tracks the pointer without drift.
		 */
		private double begMinX;
		private double begMaxX;
		private double begMinY;
		private double begMaxY;
		/**
		 * Panel size captured at press and reused for every drag step.
		 */
		private Dimension size = null;
		private Point2D rotationPoint = null;

		/**
		 * Polygon and index reported to listeners on each drag step of the current press.
		 */
		private Polygon affectedPolygon = null;
		private int affectedIndex = 0;

		public void mousePressed(MouseEvent e) {
			button = e.getButton();
			size = getSize();
			MovablePolygon mPolygon = null;
			Point2D evtPoint = e.getPoint();
			Point2D realEvtPoint = getRealPoint(evtPoint, size);
			double dist = 0;
			int index = -1;
			int inIndex = 0;
			Point2D nPoint = null;

			MovablePolygon inPolygon = null;
			// One pass gathers two hits among editable polygons: the nearest vertex and a polygon
			// containing the click.
			for (int i = 0; i < polygons.size(); i++) {
				MovablePolygon mTemp = polygons.get(i);
				Polygon temp = mTemp.getPolygon();

				if (mTemp.isEditable()) {
					// nearest vertex within pointDist, unless the click lies inside another selected polygon
					for (Point2D p : temp.getVertices()) {
						Point2D polyPoint = getViewPoint(p, size);
						double nDist = evtPoint.distance(polyPoint);

						if ((nPoint == null || nDist < dist) && nDist < pointDist) {
							if (selectedPolygon == null || selectedPolygon == mTemp
									|| !selectedPolygon.getPolygon().contains(realEvtPoint)) {
								nPoint = p;
								dist = nDist;
								mPolygon = mTemp;
								index = i;
							}
						}
					}

					// The last containing polygon in list order wins, except that the selected one
					// stops the scan, so it keeps priority where polygons overlap; the stop also
					// skips vertex checks of later polygons.
					if (temp.contains(realEvtPoint)) {
						inPolygon = mTemp;
						inIndex = i;
						if (mTemp == selectedPolygon) {
							break;
						}
					}
				}
			}

			// A vertex hit takes precedence; the containing polygon is used only when no vertex is
			// near.
			if (nPoint == null && inPolygon != null) {
				mPolygon = inPolygon;
				index = inIndex;
			}

			Polygon polygon = null;
			if (mPolygon != null) {
				polygon = mPolygon.getPolygon();
			}
			// Listeners hear only a real change of selection, including null when the click misses
			// everything; the selected vertex is reset with it.
			if (selectedPolygon != mPolygon) {
				firePolygonSelected(polygon, index);
				selectedPolygon = mPolygon;
				selectedPoint = null;
			}

			// A newly hit vertex becomes selected; otherwise a left or middle click clears the
			// vertex selection, so clicking the selected vertex again deselects it, while a right
			// click keeps it as the rotation pivot.
			if (nPoint != null && selectedPoint != nPoint) {
				selectedPoint = nPoint;
			} else {
				if (button != MouseEvent.BUTTON3) {
					selectedPoint = null;
				}
			}

			// The action depends on the vertex state after that toggle, so a left click on the
			// already selected vertex moves the whole polygon.
			prepareAction(mPolygon, polygon, selectedPoint, index, evtPoint, realEvtPoint);

			repaint();
		}

		private void prepareAction(MovablePolygon mPolygon, Polygon polygon, Point2D nPoint, int index,
				Point2D evtPoint, Point2D realEvtPoint) {
			if (polygon != null) {
				if (mPolygon.isEditable()) {
					if (button == MouseEvent.BUTTON1) {
						if (nPoint == null) {
							action = ACTION_POLYGON_MOVE;
							// The press position is stored on the wrapper as the reference that
							// setNewLocation uses during the drag.
							mPolygon.setReferencePoint(realEvtPoint);
						} else {
							action = ACTION_POINT_MOVE;
							// World offset from pointer to vertex keeps the vertex from jumping
							// onto the pointer: a vertex at (1, 1) pressed at (0.98, 1.01) gives
							// (0.02, -0.01).
							pointDx = nPoint.getX() - realEvtPoint.getX();
							pointDy = nPoint.getY() - realEvtPoint.getY();
						}
					} else if (button == MouseEvent.BUTTON3) {
						action = ACTION_POLYGON_ROTATE;

						// Pivot is the selected vertex or the polygon center; the starting pointer
						// angle around it is stored with the pivot on the wrapper for setNewAngle.
						rotationPoint = getRotationPoint(polygon);
						double dx = realEvtPoint.getX() - rotationPoint.getX();
						double dy = realEvtPoint.getY() - rotationPoint.getY();
						mPolygon.setReferenceAngle(rotationPoint, Math.atan2(dy, dx));

					}
					affectedPolygon = polygon;
					affectedIndex = index;
				}
			} else {
				// A press that hits no polygon pans the view, with the move cursor until release.
				action = ACTION_MOVE;
				setCursor(moveCursor);
				begMinX = minX;
				begMaxX = maxX;
				begMinY = minY;
				begMaxY = maxY;

				// Pixel offset from the click to the view center, added to every drag position.
				Point2D viewCenter = getViewPoint(center, size);
				pointDx = viewCenter.getX() - evtPoint.getX();
				pointDy = viewCenter.getY() - evtPoint.getY();
			}
		}

		/**
		 * Rotation pivot: the selected vertex when one exists, else the polygon center.
		 */
		public Point2D getRotationPoint(Polygon p) {
			if (selectedPoint != null) {
				return selectedPoint;
			} else {
				return p.getCenter();
			}
		}

		public void mouseReleased(MouseEvent e) {
			// Clearing action makes drags without a new press do nothing.
			button = -1;
			action = ACTION_NONE;
			setCursor(defaultCursor);
		}

		public void mouseDragged(MouseEvent e) {
			if (action == ACTION_NONE) {
				return;
			}

			Point2D evtPoint = e.getPoint();
			// Drag position in world units, using the size captured at press.
			Point2D p = getRealPoint(e.getPoint(), size);
			switch (action) {
				case ACTION_MOVE:
					// Both axes map with ranges swapped against getRealPoint so the content
					// follows the pointer: dragging right by a tenth of the width moves center x
					// left by a tenth of the starting span.
					double x = Interpolation.linear(size.width, 0, begMinX, begMaxX, evtPoint.getX() + pointDx);
					double y = Interpolation.linear(0, size.height, begMinY, begMaxY, evtPoint.getY() + pointDy);
					center.setLocation(x, y);

					recalcBounds(size);
					break;

				case ACTION_POINT_MOVE:
					// The vertex is moved in place, keeping the pointer offset recorded at press.
					selectedPoint.setLocation(p.getX() + pointDx, p.getY() + pointDy);
					firePolygonChanged(affectedPolygon, affectedIndex);
					break;

				case ACTION_POLYGON_MOVE:
					selectedPolygon.setNewLocation(p);
					firePolygonChanged(affectedPolygon, affectedIndex);
					break;

				case ACTION_POLYGON_ROTATE:
					// Current pointer angle around the pivot fixed at press.
					double dx = p.getX() - rotationPoint.getX();
					double dy = p.getY() - rotationPoint.getY();
					selectedPolygon.setNewAngle(Math.atan2(dy, dx));
					firePolygonChanged(affectedPolygon, affectedIndex);
					break;
			}

			repaint();
		}

		public void mouseWheelMoved(MouseWheelEvent e) {
			// A notch toward the user (rot 1) gives factor 1/1.2, so zoom drops and the view
			// widens; a notch away gives 1.2 and zooms in.
			int rot = e.getWheelRotation();
			Dimension nSize = getSize();
			Point point = MouseInfo.getPointerInfo().getLocation();
			SwingUtilities.convertPointFromScreen(point, PolygonEditor.this);
			point.setLocation(nSize.width - point.x, nSize.height - point.y);

			Point2D p = getRealPoint(point, nSize);
			double px = p.getX();
			double py = p.getY();

			double cx = center.getX();
			double cy = center.getY();

			double factor = Math.pow(zoomFactor, -rot);

			zoom *= factor;

			// scale the center's offset from the pointer position by the zoom factor
			center.setLocation(px + factor * (cx - px), py + factor * (cy - py));
			// With the pointer at world x 1, center x 0 and factor 1.2, center x becomes -0.2;
			// bounds then follow the new center and zoom.
			recalcBounds(nSize);
			repaint();
		}

		public void mouseMoved(MouseEvent e) {
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}
	}
}

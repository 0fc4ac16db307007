/*
 * Resizes an editable shape through eight handles on its bounding box, four edge midpoints and
 * four corners. Moving a corner rewrites the bounds with the diagonally opposite corner fixed, and
 * edge handles reuse the corner setters with one coordinate taken from the current bounds. When a
 * handle is dragged past the opposite edge, the handles on that axis swap roles, so the dragged
 * handle becomes the opposite one, its cursor follows, and the rectangle turns over around that
 * edge. The type-to-handle map is kept in step with each handle's type field.
 */
package cz.obderen.drawing;

import java.awt.Cursor;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public class ResizeAnchorProvider extends DefaultAnchorProvider
	{
	/**
	 * Smallest magnitude a width or height may take, so a handle placed exactly on the opposite
	 * edge leaves a thin rectangle rather than a zero-size one.
	 */
	private static final double MIN_SIZE = 0.0000001;
	private enum AnchorType {N, S, E, W, NW, NE, SW, SE}
	private static final Cursor N_CURSOR = new Cursor(Cursor.N_RESIZE_CURSOR);
	private static final Cursor S_CURSOR = new Cursor(Cursor.S_RESIZE_CURSOR);
	private static final Cursor W_CURSOR = new Cursor(Cursor.W_RESIZE_CURSOR);
	private static final Cursor E_CURSOR = new Cursor(Cursor.E_RESIZE_CURSOR);
	private static final Cursor NW_CURSOR = new Cursor(Cursor.NW_RESIZE_CURSOR);
	private static final Cursor NE_CURSOR = new Cursor(Cursor.NE_RESIZE_CURSOR);
	private static final Cursor SW_CURSOR = new Cursor(Cursor.SW_RESIZE_CURSOR);
	private static final Cursor SE_CURSOR = new Cursor(Cursor.SE_RESIZE_CURSOR);

	public ResizeAnchorProvider(EditableShape shape)
		{
		this.shape = shape;
		addAnchor(AnchorType.N);
		addAnchor(AnchorType.S);
		addAnchor(AnchorType.W);
		addAnchor(AnchorType.E);
		addAnchor(AnchorType.NW);
		addAnchor(AnchorType.NE);
		addAnchor(AnchorType.SW);
		addAnchor(AnchorType.SE);
		}
	
	private EditableShape shape;
	/**
	 * Handle currently playing each role; switchAnchors swaps map entries together with the
	 * handles' type fields, so a lookup by type finds the handle now in that position.
	 */
	private Map<AnchorType, ResizeAnchor> anchors = new EnumMap<AnchorType, ResizeAnchor>(AnchorType.class);
	
	private void addAnchor(AnchorType type)
		{
		ResizeAnchor anchor = new ResizeAnchor(type);
		super.addAnchor(anchor);
		anchors.put(type, anchor);
		}
	
	private Point2D getNPoint()
		{
		Rectangle2D rect = shape.getBounds();
		return new Point2D.Double(rect.getCenterX(), rect.getMinY());
		}
	
	private Point2D getSPoint()
		{
		Rectangle2D rect = shape.getBounds();
		return new Point2D.Double(rect.getCenterX(), rect.getMaxY());		
		}
	
	private Point2D getEPoint()
		{
		Rectangle2D rect = shape.getBounds();
		return new Point2D.Double(rect.getMaxX(), rect.getCenterY());		
		}

	private Point2D getWPoint()
		{
		Rectangle2D rect = shape.getBounds();
		return new Point2D.Double(rect.getMinX(), rect.getCenterY());		
		}

	private Point2D getNWPoint()
		{
		Rectangle2D rect = shape.getBounds();
		return new Point2D.Double(rect.getMinX(), rect.getMinY());		
		}
	
	private Point2D getNEPoint()
		{
		Rectangle2D rect = shape.getBounds();
		return new Point2D.Double(rect.getMaxX(), rect.getMinY());		
		}

	private Point2D getSWPoint()
		{
		Rectangle2D rect = shape.getBounds();
		return new Point2D.Double(rect.getMinX(), rect.getMaxY());		
		}

	private Point2D getSEPoint()
		{
		Rectangle2D rect = shape.getBounds();
		return new Point2D.Double(rect.getMaxX(), rect.getMaxY());		
		}
	
	/**
	 * Clamps each size to at least MIN_SIZE in magnitude, keeping its sign, before writing the
	 * bounds; a size of exactly zero becomes positive MIN_SIZE.
	 */
	private void setRectangle(double x, double y, double w, double h)
		{
		if (Math.abs(w) < MIN_SIZE)
			w = w < 0.0 ? -MIN_SIZE : MIN_SIZE;
		if (Math.abs(h) < MIN_SIZE)
			h = h < 0.0 ? -MIN_SIZE : MIN_SIZE;
		
		shape.setBounds(new Rectangle2D.Double(x, y, w, h));
		}
	
	/**
	 * Edge setters pass the current corner coordinate on the untouched axis, so only this one side
	 * of the rectangle moves.
	 */
	private void setNLocation(double y)
		{
		setNWLocation(new Point2D.Double(getNWPoint().getX(), y));
		}
	
	private void setSLocation(double y)
		{
		setSWLocation(new Point2D.Double(getSWPoint().getX(), y));
		}
	
	private void setELocation(double x)
		{
		setNELocation(new Point2D.Double(x, getNEPoint().getY()));
		}
	
	private void setWLocation(double x)
		{
		setNWLocation(new Point2D.Double(x, getNWPoint().getY()));
		}
	
	/**
	 * Corner setters fix the opposite corner and derive the size from it: bounds (0,0)-(100,50)
	 * with NW moved to (20,10) gives x 20, y 10, w 80, h 40.
	 */
	private void setNWLocation(Point2D location)
		{
		Point2D pointSE = getSEPoint(); 
		double x = location.getX();
		double y = location.getY();
		double w = pointSE.getX() - x;
		double h = pointSE.getY() - y;
		setRectangle(x, y, w, h);
		}
	
	private void setNELocation(Point2D location)
		{
		Point2D pointSW = getSWPoint();
		double x = pointSW.getX();
		double y = location.getY();
		double w = location.getX() - x;
		double h = pointSW.getY() - y;
		setRectangle(x, y, w, h);
		}
	
	private void setSWLocation(Point2D location)
		{
		Point2D pointNE = getNEPoint();
		double x = location.getX();
		double y = pointNE.getY();
		double w = pointNE.getX() - x;
		double h = location.getY() - y;
		setRectangle(x, y, w, h);
		}
	
	private void setSELocation(Point2D location)
		{
		Point2D pointNW = getNWPoint();
		double x = pointNW.getX();
		double y = pointNW.getY();
		double w = location.getX() - x;
		double h = location.getY() - y;
		setRectangle(x, y, w, h);
		}
	
	/**
	 * Swaps two handles' roles in both their type fields and the map; the handle objects
	 * themselves stay registered with the superclass as they were.
	 */
	private void switchAnchors(AnchorType at1, AnchorType at2)
		{
		ResizeAnchor a1 = anchors.get(at1);
		ResizeAnchor a2 = anchors.get(at2);
		a1.type = at2;
		a2.type = at1;
		anchors.put(at1, a2);
		anchors.put(at2, a1);
		}
	
	private void switchVertical()
		{
		switchAnchors(AnchorType.N, AnchorType.S);
		switchAnchors(AnchorType.NW, AnchorType.SW);
		switchAnchors(AnchorType.NE, AnchorType.SE);
		}
	
	private void switchHorizontal()
		{
		switchAnchors(AnchorType.W, AnchorType.E);
		switchAnchors(AnchorType.NW, AnchorType.NE);
		switchAnchors(AnchorType.SW, AnchorType.SE);
		}
	
	/**
	 * If a north-side target lies below the south handle, the vertical handles swap roles and the
	 * former south handle, now north, is set to the old bottom edge, collapsing the height to
	 * MIN_SIZE there; its own check does not fire again because that point equals the edge rather
	 * than passing it. The dragged handle, now south, then extends from that edge: bounds y 0..100
	 * with N dragged to 130 become y 100..130. The other three checks mirror this on their axis.
	 */
	private boolean checkNorth(Point2D location)
		{
		ResizeAnchor sAnchor = anchors.get(AnchorType.S);
		Point2D prevLoc = sAnchor.getLocation();
		if (location.getY() > prevLoc.getY())
			{
			switchVertical();
			sAnchor.setLocation(prevLoc);
			return true;
			}
		return false;
		}
	
	private boolean checkSouth(Point2D location)
		{
		ResizeAnchor nAnchor = anchors.get(AnchorType.N);
		Point2D prevLoc = nAnchor.getLocation();
		if (location.getY() < prevLoc.getY())
			{
			switchVertical();
			nAnchor.setLocation(prevLoc);
			return true;
			}
		return false;
		}
	
	private boolean checkEast(Point2D location)
		{
		ResizeAnchor wAnchor = anchors.get(AnchorType.W);
		Point2D prevLoc = wAnchor.getLocation();
		if (location.getX() < prevLoc.getX())
			{
			switchHorizontal();
			wAnchor.setLocation(prevLoc);
			return true;
			}
		return false;
		}
	
	private boolean checkWest(Point2D location)
		{
		ResizeAnchor eAnchor = anchors.get(AnchorType.E);
		Point2D prevLoc = eAnchor.getLocation();
		if (location.getX() > prevLoc.getX())
			{
			switchHorizontal();
			eAnchor.setLocation(prevLoc);
			return true;
			}
		return false;
		}
	
	private class ResizeAnchor implements Anchor
		{
		private AnchorType type;
		public boolean isSelectable()
			{
			return false;
			}
		public boolean isVisible()
			{
			return true;
			}
		public void onPress(Set<Integer> keys, int mouseButton, Point2D realPoint)
			{
			}
		public void onRelease(Set<Integer> keys, int mouseButton, Point2D realPoint)
			{
			}
		public void onDrag(Set<Integer> keys, int mouseButton, Point2D realPoint)
			{
			}
		private ResizeAnchor(AnchorType type)
			{
			this.type = type;
			}
		/**
		 * The cursor follows the current type, so after a swap it shows the direction the handle
		 * now resizes.
		 */
		public Cursor getCursor()
			{
			switch (type)
				{
				case N:
					return N_CURSOR;
				case S:
					return S_CURSOR;
				case W:
					return W_CURSOR;
				case E:
					return E_CURSOR;
				case NW:
					return NW_CURSOR;
				case NE:
					return NE_CURSOR;
				case SW:
					return SW_CURSOR;
				case SE:
				default:
					return SE_CURSOR;
				}
			}

		public Point2D getLocation()
			{
			Rectangle2D bounds = shape.getBounds();
			double w = bounds.getWidth();
			double h = bounds.getHeight();
			double x = bounds.getX();
			double y = bounds.getY();
			switch (type)
				{
				case N:
					return new Point2D.Double(x + 0.5 * w, y);
				case S:
					return new Point2D.Double(x + 0.5 * w, y + h);
				case W:
					return new Point2D.Double(x, y + 0.5 * h);
				case E:
					return new Point2D.Double(x + w, y + 0.5 * h);
				case NW:
					return new Point2D.Double(x, y);
				case NE:
					return new Point2D.Double(x + w, y);
				case SW:
					return new Point2D.Double(x, y + h);
				case SE:
				default:
					return new Point2D.Double(x + w, y + h);
				}
			}

		/**
		 * Corners use the non-short-circuit | so both axes are checked and a diagonal drag past
		 * two edges swaps both axes; with || the second check would be skipped whenever the first
		 * swapped.
		 */
		private boolean checkType(Point2D location)
			{
			switch (type)
				{
				case N:
					return checkNorth(location);
				case S:
					return checkSouth(location);
				case W:
					return checkWest(location);
				case E:
					return checkEast(location);
				case NW:
					return checkNorth(location) | checkWest(location);
				case NE:
					return checkNorth(location) | checkEast(location);
				case SW:
					return checkSouth(location) | checkWest(location);
				case SE:
				default:
					return checkSouth(location) | checkEast(location);
				}
			}
		
		public void setLocation(Point2D location)
			{
			setLocation(location, true);
			}
		
		/**
		 * The check runs before the switch so that, after a swap, the switch dispatches on the
		 * handle's new type and moves the side it now represents.
		 */
		private void setLocation(Point2D location, boolean check)
			{
			if (check)
				checkType(location);
			switch (type)
				{
				case N:
					setNLocation(location.getY());
					break;
				case S:
					setSLocation(location.getY());
					break;
				case W:
					setWLocation(location.getX());
					break;
				case E:
					setELocation(location.getX());
					break;
				case NW:
					setNWLocation(location);
					break;
				case NE:
					setNELocation(location);
					break;
				case SW:
					setSWLocation(location);
					break;
				case SE:
					setSELocation(location);
					break;
				}
			}
		}
	}

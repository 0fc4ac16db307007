/*
 * Rotates an editable shape with two handles: a pivot and an angle handle on a circle around it.
 * The pivot is stored as fractions of the bounds, so it follows the shape's box; dragging the
 * angle handle rotates the shape about the pivot by the change in pointer angle and then
 * re-expresses the same pivot point against the new bounds. The circle radius is the distance from
 * the pivot to the farthest bounds corner, set at construction and refreshed when either handle is
 * released, so it stays fixed during a drag.
 */
package cz.obderen.drawing;

import cz.obderen.drawing.gui.ShapeEditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Set;

//----------------------------------------------------------------------------------------------------------------------
public class RotationAnchorProvider extends DefaultAnchorProvider
	{
	private static final Color LINE_COLOR = new Color(0.0f, 0.0f, 0.0f, 0.5f);
	private static final Color CIRCLE_COLOR = new Color(0.0f, 0.0f, 0.0f, 0.2f);
	private static final BasicStroke LINE_STROKE = new BasicStroke(3.0f);
	private static final BasicStroke CIRCLE_STROKE = new BasicStroke(10.0f);
	private static final Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
	private double radius;
	private ShapeEditor editor;
	/**
	 * Pivot as fractions of the bounds width and height; 0.5, 0.5 is the center, and values
	 * outside 0..1 place the pivot outside the box.
	 */
	private double dx = 0.5;
	private double dy = 0.5;
	private final EditableShape shape;
	private final AngleAnchor angleAnchor = new AngleAnchor();
	private final CenterAnchor centerAnchor = new CenterAnchor();
	
	//------------------------------------------------------------------------------------------------------------------
	public RotationAnchorProvider(EditableShape shape)
		{
		this.shape = shape;
		addAnchor(angleAnchor);
		addAnchor(centerAnchor);
		radius = getCircleRadius();
		}
	
	//------------------------------------------------------------------------------------------------------------------
	public void paintAnchors(ShapeEditor editor, Graphics2D g)
		{
		this.editor = editor;
		Rectangle2D bounds = shape.getBounds();
		double cx = getRealCenterX(bounds);
		double cy = getRealCenterY(bounds);
		double r = radius;
		Point2D center = editor.calculateDisplayPoint(new Point2D.Double(cx, cy));
		// The corners of the circle's real bounding square are mapped to display space, so the
		// drawn circle follows the editor's mapping of real coordinates.
		Point2D min = editor.calculateDisplayPoint(new Point2D.Double(cx - r, cy - r));
		Point2D max = editor.calculateDisplayPoint(new Point2D.Double(cx + r, cy + r));
		Ellipse2D circle =
			new Ellipse2D.Double(min.getX(), min.getY(), max.getX() - min.getX(), max.getY() - min.getY());
		Color prevColor = g.getColor();
		Stroke prevStroke = g.getStroke();
		g.setColor(CIRCLE_COLOR);
		g.setStroke(CIRCLE_STROKE);
		g.draw(circle);
		g.setStroke(LINE_STROKE);
		g.setColor(LINE_COLOR);
		g.draw(new Line2D.Double(center, editor.calculateDisplayPoint(angleAnchor.getLocation())));
		// Color and stroke are restored before the superclass paints, so its drawing starts from
		// the caller's settings.
		g.setColor(prevColor);
		g.setStroke(prevStroke);
		super.paintAnchors(editor, g);
		}

	//------------------------------------------------------------------------------------------------------------------
	protected void paintAnchor(ShapeEditor editor, Graphics2D g, Anchor anchor)
		{
		Point2D dp = editor.calculateDisplayPoint(anchor.getLocation());
		Color prevColor = g.getColor();
		if (anchor instanceof AngleAnchor)
			{
			// Handle glyphs are sized in display units, so they keep an 8-unit size however the
			// real coordinates are mapped.
			Ellipse2D circle = new Ellipse2D.Double(dp.getX() - 4.0, dp.getY() - 4.0, 8.0, 8.0);
			g.setColor(Color.WHITE);
			g.fill(circle);
			g.setColor(Color.BLACK);
			g.draw(circle);
			}
		else
			{
			double x = dp.getX();
			double y = dp.getY();
			g.setColor(Color.BLACK);
			g.draw(new Line2D.Double(x, y - 4.0, x, y + 4.0));
			g.draw(new Line2D.Double(x - 4.0, y, x + 4.0, y));
			}
		g.setColor(prevColor);
		}

	//------------------------------------------------------------------------------------------------------------------
	private double getRealCenterX(Rectangle2D bounds)
		{
		return bounds.getX() + dx * bounds.getWidth(); 
		}
	
	//------------------------------------------------------------------------------------------------------------------
	private double getRealCenterY(Rectangle2D bounds)
		{
		return bounds.getY() + dy * bounds.getHeight(); 
		}

	//------------------------------------------------------------------------------------------------------------------
	private Point2D getRealCenter(Rectangle2D bounds)
		{
		return new Point2D.Double(getRealCenterX(bounds), getRealCenterY(bounds));
		}
	
	//------------------------------------------------------------------------------------------------------------------
	private double getCircleRadius()
		{
		// Farthest corner from the pivot: bounds 100 by 50 with the pivot at the center (50,25)
		// give sqrt(50² + 25²) ≈ 55.9.
		Rectangle2D b = shape.getBounds();
		Point2D p1 = new Point2D.Double(b.getMinX(), b.getMinY());
		Point2D p2 = new Point2D.Double(b.getMinX(), b.getMaxY());
		Point2D p3 = new Point2D.Double(b.getMaxX(), b.getMinY());
		Point2D p4 = new Point2D.Double(b.getMaxX(), b.getMaxY());
		Point2D center = getRealCenter(b);
		double d1 = p1.distance(center);
		double d2 = p2.distance(center);
		double d3 = p3.distance(center);
		double d4 = p4.distance(center);
		return Math.max(Math.max(d1, d2), Math.max(d3, d4));
		}
	
	//------------------------------------------------------------------------------------------------------------------
	private class AngleAnchor implements Anchor
		{
		/**
		 * Starting at -π/2 puts the handle at (cx, cy - r).
		 */
		private double angle = -0.5 * Math.PI;

		public boolean isSelectable()
			{
			return false;
			}

		public boolean isVisible()
			{
			return true;
			}

		public Cursor getCursor()
			{
			return MOVE_CURSOR;
			}
		
		public void onPress(Set<Integer> keys, int mouseButton, Point2D realPoint)
			{
			}

		public void onRelease(Set<Integer> keys, int mouseButton, Point2D realPoint)
			{
			radius = getCircleRadius();
			}

		public void onDrag(Set<Integer> keys, int mouseButton, Point2D realPoint)
			{
			// Bounds are read before the rotation so transformShape pivots on the point computed
			// from the pre-rotation box.
			Rectangle2D bounds = shape.getBounds();
			Point2D center = centerAnchor.getLocation();
			double difX = realPoint.getX() - center.getX();
			double difY = realPoint.getY() - center.getY();
			
			double nAngle = Math.atan2(difY, difX);
			// Only the change is applied: moving from -π/2 to 0 rotates by π/2. Crossing the atan2
			// wrap at ±π gives a difference near ±2π, which rotates to the same orientation as the
			// small step.
			double angleDif = nAngle - angle;

			transformShape(angleDif, bounds);
			
			angle = nAngle;
			// Rotation changes the bounding box, so the fractions are recomputed to keep the pivot
			// at the same real point.
			centerAnchor.setLocation(center);
			}
		
		public Point2D getLocation()
			{
			Rectangle2D bounds = shape.getBounds();
			double r = radius;
			double rx = getRealCenterX(bounds);
			double ry = getRealCenterY(bounds);
			
			return new Point2D.Double(rx + r * Math.cos(angle), ry + r * Math.sin(angle));
			}

		public void setLocation(Point2D location)
			{
			}
		}
	
	//------------------------------------------------------------------------------------------------------------------
	private class CenterAnchor implements Anchor
		{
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

		public void onDrag(Set<Integer> keys, int mouseButton, Point2D realPoint)
			{
			}

		public Cursor getCursor()
			{
			return MOVE_CURSOR;
			}

		public void onRelease(Set<Integer> keys, int mouseButton, Point2D realPoint)
			{
			radius = getCircleRadius();
			}

		public Point2D getLocation()
			{
			Rectangle2D bounds = shape.getBounds();
			return new Point2D.Double(getRealCenterX(bounds), getRealCenterY(bounds));
			}

		public void setLocation(Point2D location)
			{
			Rectangle2D bounds = shape.getBounds();
			// Example: bounds x 10..110 with the pivot placed at x 35 gives dx 0.25.
			dx = (location.getX() - bounds.getX()) / bounds.getWidth();
			dy = (location.getY() - bounds.getY()) / bounds.getHeight();
			}
		}
	
	//------------------------------------------------------------------------------------------------------------------
	private void transformShape(double angleDif, Rectangle2D bounds)
		{
		double ax = getRealCenterX(bounds);
		double ay = getRealCenterY(bounds);
		
		AffineTransform transf = AffineTransform.getRotateInstance(angleDif, ax, ay);
		shape.transform(transf);
		}
	
	//------------------------------------------------------------------------------------------------------------------
	}

/*
 * Draws a new rectangle-based shape by dragging on the canvas: a press records the button and
 * start point, each first-button drag rebuilds a preview rectangle that paint draws, and release
 * turns it into a shape from the subclass's createShape, adds it to the editor and selects it.
 */
package cz.obderen.drawing;

import cz.obderen.geom.Util2D;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class RectangularTool extends AbstractSelectionTool
	{
	/**
	 * Preview in display coordinates; it stays null until a first-button drag, so a click alone
	 * adds nothing.
	 */
	private Rectangle2D tempRect = null;
	private Point2D dragStartPoint = null;
	
	public void paint(Graphics2D g)
		{
		super.paint(g);
		if (tempRect != null)
			{
			AffineTransform prevTransf = g.getTransform();
			g.setTransform(editor.getTransform());
			// The display rectangle is mapped to real coordinates and drawn under the editor
			// transform, the same way finishDragging builds the added shape.
			Rectangle2D rect = editor.calculateRealRectangle(tempRect);
			createShape(rect).paint(g);
			g.setTransform(prevTransf);
			}
		}
	
	protected abstract EditableShape createShape(Rectangle2D rect);
	
	protected boolean processItemDrag(double realDx, double realDy)
		{
		return false;
		}
	
	private void initiateDragging(MouseEvent e)
		{
		mouseButton = e.getButton();
		dragStartPoint = e.getPoint();
		}
	
	private void finishDragging()
		{
		if (tempRect != null)
			{
			Rectangle2D rect = editor.calculateRealRectangle(tempRect);
			EditableShape shape = createShape(rect);
			editor.addShape(shape);
			editor.addSelectedShape(shape);
			}
		tempRect = null;
		mouseButton = 0;
		}
	
	public void mousePressed(MouseEvent e)
		{
		super.mousePressed(e);
		initiateDragging(e);
		}
	
	public void mouseReleased(MouseEvent e)
		{
		finishDragging();
		super.mouseReleased(e);
		}
	
	protected void processCanvasDrag(MouseEvent e)
		{
		if (mouseButton == MouseEvent.BUTTON1)
			{
			Point2D point = e.getPoint();
			if (keys.contains(KeyEvent.VK_CONTROL))
				{
				double w = point.getX() - dragStartPoint.getX();
				double h = point.getY() - dragStartPoint.getY();
				double absW = Math.abs(w);
				double absH = Math.abs(h);
				// Control squares the drag by averaging both sizes and keeping each sign: w 30, h
				// -10 becomes w 20, h -20.
				double avg = 0.5 * (absW + absH);
				h = avg * (h < 0.0 ? -1 : 1);
				w = avg * (w < 0.0 ? -1 : 1);
				point.setLocation(dragStartPoint.getX() + w, dragStartPoint.getY() + h);
				}
			
			tempRect = Util2D.createRectangle(dragStartPoint, point);
			if (!keys.contains(KeyEvent.VK_SHIFT))
				editor.clearSelectedShapes();
			editor.repaint();
			}
		}
	}

/*
 * Declares an editor tool: it receives mouse, mouse-motion and key events, is bound to a shape
 * editor through init, paints onto a Graphics2D, reports supported shapes and supplies an icon.
 */
package cz.obderen.drawing;

import cz.obderen.drawing.gui.ShapeEditor;

import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;

//----------------------------------------------------------------------------------------------------------------------
public interface Tool extends MouseListener, MouseMotionListener, KeyListener
	{
	void init(ShapeEditor editor);
	void paint(Graphics2D g);
	boolean isShapeSupported(EditableShape shape);
	Icon getIcon();
	}

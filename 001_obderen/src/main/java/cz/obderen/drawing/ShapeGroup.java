/*
 * Declares an editable shape that holds other shapes, with counting, adding, removing, iterating
 * and a lookup of a member at a point.
 */
package cz.obderen.drawing;

import java.awt.geom.Point2D;

//----------------------------------------------------------------------------------------------------------------------
public interface ShapeGroup extends EditableShape
	{
	int getShapeCount();
	void addShape(EditableShape shape);
	void removeShape(EditableShape shape);
	Iterable<EditableShape> getShapes();
	EditableShape findShape(Point2D p);
	}

/*
 * Keeps a shape's stored outline unchanged and an affine transform accumulated on top of it;
 * getShape returns the outline mapped through that transform, and getOriginalShape returns the
 * stored one. A null transform makes getShape return the stored outline as it is.
 */
package cz.obderen.drawing;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

//----------------------------------------------------------------------------------------------------------------------
public class TransformShape extends DefaultShape
	{
	private AffineTransform transform;
	
	//------------------------------------------------------------------------------------------------------------------
	public TransformShape(Shape shape)
		{
		super(shape);
		transform = new AffineTransform();
		}
	
	//------------------------------------------------------------------------------------------------------------------
	public TransformShape(Shape shape, EditableShape.Type type)
		{
		super(shape, type);
		transform = new AffineTransform();
		}
	
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public Shape getShape()
		{
		Shape orig = getOriginalShape();
		if (transform == null) return orig;
		else return transform.createTransformedShape(orig);
		}
	
	//------------------------------------------------------------------------------------------------------------------
	public Shape getOriginalShape()
		{
		return super.getShape();
		}

	//------------------------------------------------------------------------------------------------------------------
	public AffineTransform getTransform()
		{
		// Returns the live transform object, so changing it changes what getShape returns.
		return transform;
		}

	//------------------------------------------------------------------------------------------------------------------
	public void setTransform(AffineTransform transform)
		{
		this.transform = transform;
		}

	//------------------------------------------------------------------------------------------------------------------
	@Override
	public void transform(AffineTransform transform)
		{
		// preConcatenate applies the new transform after the existing ones: with a stored scale of
		// 2, transform(translate 5 in x) maps x 1 to 2 and then to 7.
		this.transform.preConcatenate(transform);
		}
	}

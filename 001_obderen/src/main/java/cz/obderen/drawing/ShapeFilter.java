/*
 * Declares an image filter: filter writes src into dst at a given strength, and getBoundsExtension
 * reports a bounds margin.
 */
package cz.obderen.drawing;

import java.awt.image.BufferedImage;

//----------------------------------------------------------------------------------------------------------------------
public interface ShapeFilter
	{
	void filter(BufferedImage src, BufferedImage dst, double strength);
	double getBoundsExtension();
	}

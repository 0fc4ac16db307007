/*
 * Checks ColorInterpolator, which blends each channel of two colors, alpha included: red to blue
 * at 0.5 gives 127 in the red and blue channels, since half of 255 is 127.5, which ends as 127.
 */
package cz.obderen.misc;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class ColorInterpolatorTest {

    @Test
    public void interpolatesChannelsAndAlpha() {
        Interpolator<Color> interpolator = new ColorInterpolator();
        assertEquals(new Color(127, 0, 127), interpolator.getInterpolatedValue(Color.red, Color.blue, 0.5));
        // Two colors with alpha 1 give alpha 1.
        Color faint = ColorInterpolator.interpolate(new Color(0, 0, 0, 1), new Color(255, 255, 255, 1), 0.5);
        assertEquals(1, faint.getAlpha());
        // Two opaque colors stay opaque at any fraction.
        assertEquals(255, ColorInterpolator.interpolate(Color.red, Color.blue, 0.3).getAlpha());
    }
}

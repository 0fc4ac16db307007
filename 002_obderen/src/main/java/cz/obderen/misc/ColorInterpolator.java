/*
 * Blends two AWT colours linearly, channel by channel, putting weight t on the end colour; the
 * interface method forwards to the static one.
 */
package cz.obderen.misc;

import java.awt.Color;

public class ColorInterpolator implements Interpolator<Color> {

    @Override
    public Color getInterpolatedValue(Color start, Color end, double t) {
        return interpolate(start, end, t);
    }

    public static Color interpolate(Color start, Color end, double t) {
        // Each channel is start * (1 - t) + end * t, truncated toward zero: a red of 0 blended
        // with 255 at t = 0.5 gives 127. A t outside 0..1 can push a channel outside 0..255, and
        // the Color constructor rejects such values.
        int r = (int) (start.getRed() * (1 - t) + end.getRed() * t);
        int g = (int) (start.getGreen() * (1 - t) + end.getGreen() * t);
        int b = (int) (start.getBlue() * (1 - t) + end.getBlue() * t);
        float aMin = start.getAlpha();
        float aMax = end.getAlpha();
        // Alpha runs 0..255; two opaque colours give an opaque one.
        if (aMin == 255 && aMax == 255) {
            return new Color(r, g, b);
        }

        int a = (int) (aMin * (1 - t) + aMax * t);
        return new Color(r, g, b, a);
    }
}

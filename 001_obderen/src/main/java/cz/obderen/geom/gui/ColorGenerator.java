/*
 * Hands out display colors in order: nine preset AWT colors first, then random ones appended to
 * the same list, so each index keeps its color. reset restarts the sequence but keeps the added
 * colors, and getColor reads any color already handed out.
 */
package cz.obderen.geom.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class ColorGenerator {

    private int index = 0;
    private ArrayList<Color> colors = new ArrayList<Color>(
            Arrays.asList(
            Color.white,
            Color.blue,
            Color.green,
            Color.red,
            Color.cyan,
            Color.magenta,
            Color.yellow,
            Color.pink,
            Color.orange));
    private Random colorRandom = null;

    public Color getNextColor() {
        if (this.index > this.colors.size()-1) {
            if (this.colorRandom == null)
                this.colorRandom = new Random(5);
            Color c = new Color(this.colorRandom.nextFloat(), this.colorRandom.nextFloat(), this.colorRandom.nextFloat());
            this.colors.add(c);
        }
        return this.colors.get(this.index++);
    }

    public void reset() {
        index = 0;
    }

    public Color getColor(int index) {
        return this.colors.get(index);
    }

}

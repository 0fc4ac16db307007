package cz.obderen.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button showing its color. A click opens a color chooser (with transparency) on the current
 * color; only a color confirmed by OK is kept and fires the action event.
 */
public class ColorButton extends JButton {

    private static final long serialVersionUID = 1L;
    private Color color = Color.black;

    public ColorButton() {
        setIcon(new ColorIcon());
    }

    public Color getColor() {
        return color;
    }

    /**
     * Sets the shown color; fires no event.
     */
    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    /**
     * Called on a click, before any listener: the listeners are told only after OK, when the new
     * color is already set.
     */
    @Override
    protected void fireActionPerformed(ActionEvent e) {
        Color chosen = JColorChooser.showDialog(this, "Color", color, true);
        if (chosen != null) {
            setColor(chosen);
            super.fireActionPerformed(e);
        }
    }

    /**
     * Swatch of the current color.
     */
    private class ColorIcon implements Icon {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.white);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(c.isEnabled() ? Color.darkGray : Color.lightGray);
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        public int getIconWidth() {
            return 30;
        }

        public int getIconHeight() {
            return 14;
        }
    }
}

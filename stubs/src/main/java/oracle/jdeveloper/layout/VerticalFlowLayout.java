package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Stand-in for the vertical flow layout of Oracle JDeveloper's runtime, which no registry serves:
 * only what this project calls. Lays the visible children top to bottom in the order added, at
 * their preferred heights with the vertical gap between them; with horizontal fill (the default)
 * each is as wide as the container less its insets and twice the horizontal gap.
 */
public class VerticalFlowLayout extends FlowLayout {

    private static final long serialVersionUID = 1L;
    private boolean horizontalFill = true;

    public VerticalFlowLayout() {
        super();
    }

    public void setHorizontalFill(boolean horizontalFill) {
        this.horizontalFill = horizontalFill;
    }

    @Override
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int width = target.getWidth() - insets.left - insets.right - 2 * getHgap();
            int x = insets.left + getHgap();
            int y = insets.top;
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    Dimension d = c.getPreferredSize();
                    c.setBounds(x, y, horizontalFill ? width : d.width, d.height);
                    y += d.height + getVgap();
                }
            }
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            int width = 0;
            int height = 0;
            int count = 0;
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                    width = Math.max(width, d.width);
                    height += d.height;
                    count++;
                }
            }
            Insets insets = target.getInsets();
            return new Dimension(width + insets.left + insets.right + 2 * getHgap(),
                    height + Math.max(0, count - 1) * getVgap() + insets.top + insets.bottom);
        }
    }
}

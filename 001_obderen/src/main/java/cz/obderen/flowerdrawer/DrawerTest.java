/*
 * Builds one window containing a single layer named "default", with a five-level flower, intersect
 * on, main-only off and no connect lines, and shows the canvas with its control panel docked on
 * the right.
 */
package cz.obderen.flowerdrawer;

import cz.obderen.sacredgeom.FlowerOfLife;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class DrawerTest {
    private static int test = 3;

    public static void main(String[] args) {
        try {
            // If the system look-and-feel cannot be set, the error is only printed and the window
            // still opens with the default one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            System.err.println(ex);
        }


        JFrame frame = new JFrame("Flower of Life");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(800, 600);

        FlowerDrawer drawer = new FlowerDrawer("default");
        // These settings change the drawer's own flower object, so addDrawer's recalc below picks
        // them up.
        FlowerOfLife flower = drawer.getFlowerOfLife();
        flower.setLevelCount(5);
        flower.setIntersect(true);
        flower.setMainOnly(false);
        drawer.setConnectMode(FlowerDrawer.ConnectMode.NONE);

        FlowerCanvas canvas = new FlowerCanvas();
        canvas.addDrawer(drawer);
        frame.add(canvas, BorderLayout.CENTER);
        // The control panel is owned by the canvas, so it already lists the drawer that was just
        // added.
        frame.add(canvas.getControlPanel(), BorderLayout.EAST);
        frame.setVisible(true);
    }
}

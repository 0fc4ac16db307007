/*
 * Opens two polygon editor windows: the first gets random polygons, and for each of them a
 * transformation from the first polygon is built, applied to a copy of that polygon and placed in
 * the second window with the same editability.
 */
package cz.obderen.transf.gui;

import cz.obderen.geom.Polygon;
import cz.obderen.geom.gui.PolygonEditor;
import cz.obderen.transf.Transformation;
import cz.obderen.transf.Transformations;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * Manual test of creating transformations between random polygons.
 */
public class Test {
    public static void main(String[] args) {
        PolygonEditor editor = new PolygonEditor();
        enframe(editor, JFrame.EXIT_ON_CLOSE);

        editor.randomize(5, 4);
        editor.repaint();

        PolygonEditor editor2 = new PolygonEditor();
        enframe(editor2, JFrame.EXIT_ON_CLOSE);
        editor2.repaint();

        // create transf's
        Polygon firstPolygon = editor.getPolygon(0);
        for (Polygon p : editor.getAllPolygons()) {
            Transformation transf = Transformations.create(firstPolygon, p);

            Polygon newP = new Polygon(firstPolygon);
            Transformations.transform(newP.getVertices(), transf);

            editor2.addPolygon(newP, editor.isEditable(p));
        }

        editor2.repaint();
    }

    /**
     * Both frames use EXIT_ON_CLOSE, so closing either window ends the whole program; each opens
     * at 300 by 300 pixels.
     */
    private static void enframe(Component c, int closeOp) {
        JFrame frame = new JFrame();

        frame.setDefaultCloseOperation(closeOp);
        frame.add(c);
        frame.setSize(300, 300);
        frame.setVisible(true);
    }
}

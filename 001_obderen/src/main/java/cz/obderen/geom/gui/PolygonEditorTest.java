/*
 * Opens a demo window with a polygon editor in the centre, its vertex editor on the left and a
 * polygon list editor on the right.
 */
package cz.obderen.geom.gui;

import cz.obderen.geom.Polygon;
import cz.obderen.gui.ListEditor;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class PolygonEditorTest {

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        PolygonEditor editor = new PolygonEditor();
        PolygonVertexEditor ve = new PolygonVertexEditor();
        ListEditor<Polygon> le = new ListEditor(new PolygonProvider());
        editor.setVertexEditor(ve);
        frame.add(editor, BorderLayout.CENTER);
        frame.add(ve, BorderLayout.WEST);
        frame.add(le, BorderLayout.EAST);
        frame.setSize(500, 300);
        frame.setVisible(true);
        // The editor is filled with polygons after the frame is shown and before the list editor
        // is connected to it.
        editor.randomize(5, 3);
        editor.setPolygonListEditor(le);
        frame.repaint();
    }

}

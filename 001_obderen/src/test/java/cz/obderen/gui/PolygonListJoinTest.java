/*
 * Checks that a PolygonEditor and a ListEditor of polygons stay in step once joined. Adding,
 * removing, reordering and selecting on one side must show on the other with the same Polygon
 * instances. Reflection reaches private buttons, check boxes and fields, which are then clicked as
 * a user would. The TransformationEditor tests also check that a typed vertex coordinate reaches
 * polygon listeners, and that the base polygon cannot move down.
 */
package cz.obderen.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import cz.obderen.geom.Polygon;
import cz.obderen.geom.gui.ListItemAdapter;
import cz.obderen.geom.gui.PolygonEditor;
import cz.obderen.geom.gui.PolygonListener;
import cz.obderen.geom.gui.PolygonProvider;
import cz.obderen.transf.gui.TransformationEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

/** The polygon editor and its list joined as PolygonEditorTest and TransformationEditor join them. */
public class PolygonListJoinTest {

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses. A misspelt or
     * inherited name throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Copies the iterable into a List, so it can be compared with List.equals against
     * Arrays.asList of the editor's polygons.
     */
    static List<Polygon> items(ListEditor<Polygon> list) {
        List<Polygon> items = new ArrayList<Polygon>();
        for (Polygon p : list.getItems()) {
            items.add(p);
        }
        return items;
    }

    /** What the Remove button does once the user confirms. */
    static void removeSelected(ListEditor<Polygon> list) {
        // Index and item are read before removeItem, so the event carries the removed polygon and
        // its old index.
        int index = list.getSelectedIndex();
        Polygon item = list.getSelectedItem();
        list.removeItem(index);
        list.fireItemRemoved(item, index);
    }

    @SuppressWarnings("unchecked")
    static ListEditor<Polygon> joined(PolygonEditor editor) {
        editor.setSize(300, 300);
        editor.randomize(5, 3);
        ListEditor<Polygon> list = new ListEditor<Polygon>(new PolygonProvider());
        editor.setPolygonListEditor(list);
        return list;
    }

    @Test
    public void addAndRemoveActOnTheSamePolygon() throws Exception {
        PolygonEditor editor = new PolygonEditor();
        ListEditor<Polygon> list = joined(editor);
        assertEquals(Arrays.asList(editor.getAllPolygons()), items(list));
        ((JButton) field(list, "addButton")).doClick();
        // The sixth item must be the very polygon the editor holds at index 5, not a copy.
        Polygon added = items(list).get(5);
        assertSame(added, editor.getPolygon(5));
        list.setSelectedIndex(5);
        removeSelected(list);
        assertFalse(Arrays.asList(editor.getAllPolygons()).contains(added));
        assertEquals(Arrays.asList(editor.getAllPolygons()), items(list));
        // A selection made in the editor must show up as the list's selected item.
        editor.setSelectedPolygon(editor.getPolygon(3));
        assertSame(editor.getPolygon(3), list.getSelectedItem());
    }

    @Test
    public void moveKeepsTheSameOrder() throws Exception {
        PolygonEditor editor = new PolygonEditor();
        ListEditor<Polygon> list = joined(editor);
        List<Polygon> plain = new ArrayList<Polygon>(items(list));
        // The plain copy is kept in step only through ListItemAdapter events. Up at index 3 swaps
        // items 3 and 2, and down at 0 swaps 0 and 1; the assertSame checks the polygon that
        // started at 3.
        list.addItemListener(new ListItemAdapter<Polygon>(plain));
        list.setSelectedIndex(3);
        ((JButton) field(list, "upButton")).doClick();
        list.setSelectedIndex(0);
        ((JButton) field(list, "downButton")).doClick();
        assertEquals(Arrays.asList(editor.getAllPolygons()), items(list));
        assertEquals(items(list), plain);
        assertSame(items(list).get(2), plain.get(2));
    }

    /**
     * Depth first, in component order. A JTextField is collected and not searched further.
     */
    static List<JTextField> textFields(Container c, List<JTextField> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                found.add((JTextField) child);
            } else if (child instanceof Container) {
                textFields((Container) child, found);
            }
        }
        return found;
    }

    @Test
    public void typedVertexEditReachesListeners() throws Exception {
        TransformationEditor transf = new TransformationEditor();
        PolygonEditor editor = (PolygonEditor) field(transf, "polygonEditor");
        final List<Polygon> changed = new ArrayList<Polygon>();
        editor.addPolygonListener(new PolygonListener() {
            public void polygonChanged(Polygon p, int index) {
                changed.add(p);
            }

            public void polygonSelected(Polygon p, int index) {
            }
        });
        Polygon p = editor.getEditablePolygons()[0];
        editor.setSelectedPolygon(p);
        // Takes the first text field found as the x coordinate of the selected vertex; the
        // assertion below confirms that it is.
        JTextField x = textFields((Container) field(transf, "vertexEditor"), new ArrayList<JTextField>()).get(0);
        x.setText("0.25");
        // Fires the field's action listeners as pressing Enter would.
        x.postActionEvent();
        assertEquals(0.25, p.getVertex(0).getX(), 0);
        // Exactly one change event, for p.
        assertEquals(Arrays.asList(p), changed);
    }

    static int[] paint(PolygonEditor editor) {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        editor.paint(g);
        g.dispose();
        return image.getRGB(0, 0, 300, 300, null, 0, 300);
    }

    /**
     * Moving the second triangle's first vertex to (-1, -1) makes the two polygons paint
     * differently, so the test can tell which one was removed.
     */
    static PolygonEditor twoTriangles() {
        PolygonEditor editor = new PolygonEditor();
        editor.setSize(300, 300);
        editor.addPolygon(new PolygonProvider().createNewItem());
        editor.addPolygon(new PolygonProvider().createNewItem());
        editor.getPolygon(1).getVertex(0).setLocation(-1, -1);
        return editor;
    }

    /** A selected polygon that is removed is painted no more. */
    @Test
    public void removedSelectionIsGone() {
        PolygonEditor plain = twoTriangles();
        plain.removePolygon(0);
        PolygonEditor selected = twoTriangles();
        selected.setSelectedIndex(0);
        // Removed by reference while selected, against removed by index with no selection.
        // Identical pixels mean no outline of the removed selection is left.
        selected.removePolygon(selected.getPolygon(0));
        assertArrayEquals(paint(plain), paint(selected));
    }

    /** The base of the transformations, shown in the list, cannot be moved down. */
    @Test
    public void baseStaysFirst() throws Exception {
        TransformationEditor transf = new TransformationEditor();
        ((JCheckBox) field(transf, "baseEditBox")).doClick();
        ListEditor<?> list = (ListEditor<?>) field(transf, "polygonList");
        list.setSelectedIndex(1);
        assertTrue(((JButton) field(list, "upButton")).isEnabled());
        list.setSelectedIndex(0);
        assertFalse(((JButton) field(list, "downButton")).isEnabled());
    }
}

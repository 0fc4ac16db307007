/*
 * Drives PanelListControl as a user would, over a temporary folder holding a.par (controls x and
 * y) and b.par (control z). Private fields are read by reflection so the test can pick a file in
 * the combo box, press Add and Up, and select entries in the list editor. A change listener
 * records the list's value after each change. The tests check that the value lists the added files
 * in order and that inner controls carry their entry's index as a postfix.
 */
package cz.obderen.xcp.controls;

import static org.junit.Assert.assertEquals;

import cz.obderen.gui.ListEditor;
import cz.obderen.gui.ListEditorAccess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PanelListControlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    PanelListControl list;
    ListEditor<?> editor;
    List<Object> heard = new ArrayList<Object>();

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Before
    public void setUp() throws Exception {
        Files.write(tmp.newFile("a.par").toPath(), Arrays.asList("check x true", "slider y 0 9 3"));
        Files.write(tmp.newFile("b.par").toPath(), Arrays.asList("check z false"));
        list = new PanelListControl(tmp.getRoot().getPath());
        editor = (ListEditor<?>) field(list, "panelList");
        list.addChangeListener(e -> {
            try {
                heard.add(list.getValue());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
    }

    /**
     * Selects the combo entry whose text equals the name. An unknown name leaves the earlier
     * selection in place before Add is pressed.
     */
    void add(String name) throws Exception {
        JComboBox box = (JComboBox) field(list, "fileBox");
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).toString().equals(name)) {
                box.setSelectedIndex(i);
            }
        }
        ((JButton) field(list, "addButton")).doClick();
    }

    /**
     * Sorted, so the assertions do not depend on the order in which the panels give their
     * controls.
     */
    List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Control c : list.getControls()) {
            names.add(c.getVariableName());
        }
        names.sort(null);
        return names;
    }

    @Test
    public void sameFileTwiceGetsPostfixes() throws Exception {
        add("a");
        add("a");
        assertEquals("[a, a]", list.getValue().toString());
        assertEquals("[x0, x1, y0, y1]", names().toString());
        // One event per add, each seeing the value at that moment: first one entry, then two.
        assertEquals("[[a], [a, a]]", heard.toString());
    }

    @Test
    public void moveAndRemoveKeepEntriesAndPostfixes() throws Exception {
        add("a");
        add("b");
        // Moving b up puts a at index 1, so a's controls become x1 and y1 and b's z becomes z0.
        // Removing b then renumbers a's controls back to postfix 0.
        editor.setSelectedIndex(1);
        ((JButton) field(editor, "upButton")).doClick();
        assertEquals("[b, a]", list.getValue().toString());
        assertEquals("[x1, y1, z0]", names().toString());
        editor.setSelectedIndex(0);
        ListEditorAccess.removeSelected(editor);
        assertEquals("[a]", list.getValue().toString());
        assertEquals("[x0, y0]", names().toString());
        assertEquals("[a]", heard.get(heard.size() - 1).toString());
    }

    @Test
    public void valueChangeReachesListener() throws Exception {
        add("a");
        editor.setSelectedIndex(0);
        List<String> changes = new ArrayList<String>();
        for (Control c : list.getControls()) {
            c.addChangeListener(e -> changes.add(((Control) e.getSource()).getVariableName()));
        }
        SliderControl y = null;
        for (Control c : list.getControls()) {
            if (c instanceof SliderControl) {
                y = (SliderControl) c;
            }
        }
        // Only the slider's listener hears this change, under its postfixed name, and its value
        // reads back as a Long.
        y.setValue(5);
        assertEquals("[y0]", changes.toString());
        assertEquals(5L, y.getValue());
    }
}

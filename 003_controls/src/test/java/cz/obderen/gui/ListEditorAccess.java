package cz.obderen.gui;

/** Does what ListEditor's Remove button does once the user confirms, which needs no dialog. */
public class ListEditorAccess {

    public static <E> void removeSelected(ListEditor<E> editor) {
        int index = editor.getSelectedIndex();
        E item = editor.getSelectedItem();
        editor.removeItem(index);
        editor.fireItemRemoved(item, index);
    }
}

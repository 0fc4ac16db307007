package cz.obderen.transf.gui;

import cz.obderen.gui.ItemProvider;
import cz.obderen.transf.TransformationPolygon;

import javax.swing.JOptionPane;

/**
 * Creates and verifies creation of new transformation polygons.
 * 
 */
public class TransformationPolygonProvider implements
    ItemProvider<TransformationPolygon> {

    private TransformationPolygon base;

    public TransformationPolygonProvider(TransformationPolygon base) {
        this.base = base;
    }

    /**
     * @return New polygon item named by the user in an input dialog, or null when the user
     *         cancels it.
     */
    @Override
    public TransformationPolygon createNewItem() {
        // showInputDialog returns null when cancelled, and then no polygon is made.
        String name = JOptionPane.showInputDialog("Transformation name");
        return name == null ? null : createNewItem(name, base);
    }

    /**
     * @param name
     * @return New polygon item with given name.
     */
    public TransformationPolygon createNewItem(String name) {
        return createNewItem(name, base);
    }

    /**
     * Creates polygon instance and returns it, no GUI interaction.
     */
    public TransformationPolygon createNewItem(String name,
        TransformationPolygon base) {
        // Every new polygon starts as the same unit triangle as the editor's base.
        TransformationPolygon p = new TransformationPolygon(base, name);
        p.addVertex(0, 0);
        p.addVertex(1, 0);
        p.addVertex(0, 1);

        return p;
    }

    /**
     * Base polygon can't be moved around
     */
    @Override
    public boolean isMovable(TransformationPolygon item) {
        // The base is recognised by being its own base, not by the field, so any self-based
        // polygon stays fixed.
        if (item.getBase() == item) {
            return false; // base polygon
        }

        return true; // movable regular polygon
    }

    @Override
    public boolean isRemovable(TransformationPolygon item, int index) {
        // Compares by identity with the base this provider was given.
        if (item == base) {
            return false;
        }

        return true;
    }
}

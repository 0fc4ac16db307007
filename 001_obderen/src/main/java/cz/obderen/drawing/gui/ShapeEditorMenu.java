/*
 * Object menu bound to one ShapeEditor that reorders, groups, ungroups and converts the selected
 * shapes. Each action reads the editor's live selection and removes and re-adds shapes through the
 * editor so its listeners fire. It then fixes up the selection and paints the editor at once. A
 * ShapeEditorListener registered in the constructor enables and disables items on each selection
 * change, and the constructor calls it once so the menu starts in step.
 */
package cz.obderen.drawing.gui;

import cz.obderen.drawing.DefaultShape;
import cz.obderen.drawing.EditableShape;
import cz.obderen.drawing.GroupShape;
import cz.obderen.drawing.PathShape;
import cz.obderen.drawing.ShapeGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Object menu.
 *
 */
public class ShapeEditorMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    protected ShapeEditor editor;

    private DefaultListener listener = new DefaultListener();

    private JMenu orderMenu = new JMenu("Order");
    private JMenuItem moveUpItem = new JMenuItem("Move up");
    private JMenuItem moveDownItem = new JMenuItem("Move down");
    
    private JMenu groupMenu = new JMenu("Group");
    private JMenuItem groupItem = new JMenuItem("Group");
    private JMenuItem ungroupItem = new JMenuItem("Ungroup");
    
    /**
     * Protected, unlike the other submenus, so subclasses can reach it and add more conversion
     * items.
     */
    protected JMenu convertMenu = new JMenu("Convert to");
    private JMenuItem pathItem = new JMenuItem("Path");
    
    public ShapeEditorMenu(ShapeEditor editor) {
        super("Object");
        this.editor = editor;
        this.editor.addShapeEditorListener(listener);
        // create order menu
        orderMenu.add(moveUpItem);
        orderMenu.add(moveDownItem);
        add(orderMenu);
        // create group menu
        groupMenu.add(groupItem);
        groupMenu.add(ungroupItem);
        add(groupMenu);
        // create convert menu
        convertMenu.add(pathItem);
        add(convertMenu);
        // add handlers
        moveUpItem.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                moveShapes(1);
            }
        });
        moveDownItem.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                moveShapes(-1);
            }
        });
        groupItem.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                groupShapes();
            }
        });
        ungroupItem.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                ungroupShapes();
            }
        });
        pathItem.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                convertToPath();
            }
        });
        // perform first request for global settings
        listener.selectionChanged(editor.getSelectedShapes());
    }

    private void setEmptySelection (boolean empty) {
        // With nothing selected, the three submenus are disabled as a whole, and their items keep
        // whatever state they had.
        orderMenu.setEnabled(!empty);
        groupMenu.setEnabled(!empty);
        // set conversion items
        convertMenu.setEnabled(!empty);
    }
    
    private void setGroupingEnabled (boolean single, boolean groupOnly) {
        // set group items
        groupItem.setEnabled(!single);
        ungroupItem.setEnabled(groupOnly);
    }

    private boolean isGroupOnly (Iterable<EditableShape> shapes) {
        // Returns true for an empty iterable, but it is only called when at least one shape is
        // selected.
        for (EditableShape shape : shapes) {
            if (shape.getType() != EditableShape.Type.GROUP) {
                return false;
            }
        }
        return true;
    }
    
    private void groupShapes () {
        // This is the editor's live selection set, so the group is built and the shapes removed
        // before clearSelectedShapes empties it.
        Iterable<EditableShape> selectedShapes = editor.getSelectedShapes();
        // group the shapes
        GroupShape group = new GroupShape(selectedShapes);
        // remove previous shapes
        for (EditableShape shape : selectedShapes) {
            // removeShape leaves the selection untouched, so this loop does not change the set it
            // walks.
            editor.removeShape(shape);
        }
        // clear selection
        editor.clearSelectedShapes();
        // add new group
        editor.addShape(group);
        // select new group
        editor.addSelectedShape(group);
        // repaint
        editor.paint(editor.getGraphics());
    }
    
    private void ungroupShapes () {
        Iterable<EditableShape> selectedGroups = editor.getSelectedShapes();
        // gather shapes from selected groups
        LinkedList<EditableShape> toAdd = new LinkedList<>();
        // Each selected shape is cast to ShapeGroup, and the Ungroup item is enabled only when
        // every selected shape has type GROUP. Children are gathered into toAdd first, so none of
        // them enter the selection while it is being walked.
        for (EditableShape group : selectedGroups) {
            // remove previous group
            editor.removeShape(group);
            // ungroup
            for (EditableShape shape : ((ShapeGroup)group).getShapes()) {
                toAdd.add(shape);
            }
        }
        // clear selection
        editor.clearSelectedShapes();
        // add ungrouped shapes
        for (EditableShape shape : toAdd) {
            editor.addShape(shape);
            // Each child is selected as it is added, so the former groups' contents become the new
            // selection.
            editor.addSelectedShape(shape);
        }
        // repaint
        editor.paint(editor.getGraphics());
    }
    
    /**
     * level is +1 for Move up and -1 for Move down: a shape at z-index 3 moves to 4 or to 2.
     * Shapes at different z-indexes keep the gap between them.
     */
    private void moveShapes (int level) {
        // gather shapes
        Iterable<EditableShape> selectedShapes = editor.getSelectedShapes();
        for (EditableShape shape : selectedShapes) {
            // Removed under its old z-index (the sorted set finds it by that) and re-added so the
            // set places the shape by its new z-index.
            editor.removeShape(shape);
            int zIndex = shape.getZIndex();
            shape.setZIndex(zIndex + level);
            editor.addShape(shape);
        }
        // repaint
        editor.paint(editor.getGraphics());
    }
    
    private void convertToPath () {
        // create paths for selected default shapes
        LinkedList<PathShape> toAdd = new LinkedList<>();
        Iterable<EditableShape> selectedShapes = editor.getSelectedShapes();
        for (EditableShape shape : selectedShapes) {
            // Only DefaultShape instances that are not already paths are converted; any other
            // shape stays in the document untouched.
            if ((shape instanceof DefaultShape) && (shape.getType() != EditableShape.Type.PATH)) {
                // Rectangles are passed lineOnly true, while ellipses and any other DefaultShape
                // types get false.
                boolean lineOnly = (shape.getType() == EditableShape.Type.RECTANGLE);
                PathShape path = new PathShape((DefaultShape)shape, lineOnly);
                // remove shape and add path firstly
                editor.removeShape(shape);
                toAdd.add(path);
            }
        }
        // add new paths
        if (!toAdd.isEmpty()) {
            // The selection is replaced by the new paths only when at least one shape was
            // converted; otherwise it stays as it was.
            editor.clearSelectedShapes();
            for (PathShape path : toAdd) {
                editor.addShape(path);
                editor.addSelectedShape(path);
            }
        }
        // repaint
        editor.paint(editor.getGraphics());
    }

    private class DefaultListener implements ShapeEditorListener {

        public void shapeAdded (EditableShape shape) {
            // nothing to update
        }

        public void shapeRemoved (EditableShape shape) {
            // nothing to update
        }

        public void selectionChanged (Iterable<EditableShape> selectedShapes) {
            // number of selected shapes
            int selCount = editor.getSelectedShapeCount();
            boolean empty = (selCount == 0);
            // set general properties..
            ShapeEditorMenu.this.setEmptySelection(empty);
            // ..and item-dependent properties
            if (!empty) {
                // single disables Group, and groupOnly decides Ungroup.
                boolean single = (selCount == 1);
                boolean groupOnly = ShapeEditorMenu.this.isGroupOnly(selectedShapes);
                ShapeEditorMenu.this.setGroupingEnabled(single, groupOnly);
            }
        }

    }

}

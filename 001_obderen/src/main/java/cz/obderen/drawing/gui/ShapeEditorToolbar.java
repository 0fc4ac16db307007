/*
 * Keeps a row of mutually exclusive toggle buttons, one per Tool, that switch the tool of a
 * ShapeEditor. addTool wraps each tool in a ToolButton. A click on that button passes its tool to
 * whatever editor getEditor returns at the moment of the click, so the editor can be set after the
 * buttons are added.
 */
package cz.obderen.drawing.gui;

import cz.obderen.drawing.Tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ShapeEditorToolbar extends JToolBar {
    private static final long serialVersionUID = 1L;

    private ShapeEditor editor;
    private final ButtonGroup buttonGroup = new ButtonGroup();

    public ShapeEditorToolbar() {
        this(null);
    }

    public ShapeEditorToolbar(ShapeEditor editor) {
        this.editor = editor;
    }

    public void addTool(final Tool tool) {
        ToolButton button = new ToolButton(tool);
        buttonGroup.add(button);
        add(button);
        // A component count of one means this button is the first one added. setSelected only
        // marks it as chosen and fires no action event, so the editor's tool is not set by this
        // line.
        if (getComponentCount() == 1) {
            button.setSelected(true);
        }
    }

    private class ToolButton extends JToggleButton {
        private static final long serialVersionUID = 1L;

        private ToolButton(final Tool tool) {
            setIcon(tool.getIcon());
            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getEditor().setTool(tool);
                }
            });
        }
    }

    public ShapeEditor getEditor() {
        return editor;
    }

    public void setEditor(ShapeEditor editor) {
        this.editor = editor;
    }

}

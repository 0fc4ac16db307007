/*
 * Toolbar that edits the stroke and fill of the editor's selected shapes through six property
 * editors. An action from any of these editors runs ActionHandler, which reads all six current
 * values, writes them to every selected shape and repaints the editor. In the other direction,
 * SelectionHandler listens to the editor and loads the toolbar from each new selection, so the
 * controls show the properties of the shapes just selected.
 */
package cz.obderen.drawing.gui;

import cz.obderen.drawing.EditableShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ShapePropertyToolbar extends JToolBar {
    private final ShapeEditor editor;
    private static final long serialVersionUID = 1L;
    private ShapeColorEditor fillColorEditor;
    private ShapeColorEditor strokeColorEditor;
    private StrokeCapEditor capEditor;
    private StrokeJoinEditor joinEditor;
    private StrokeStyleEditor dashEditor;
    private StrokeWidthEditor widthEditor;

    private final ActionHandler actionHandler = new ActionHandler();

    public ShapePropertyToolbar(ShapeEditor editor) {
        this.editor = editor;
        fillColorEditor = new ShapeColorEditor();
        strokeColorEditor = new ShapeColorEditor();
        capEditor = new StrokeCapEditor();
        joinEditor = new StrokeJoinEditor();
        dashEditor = new StrokeStyleEditor();
        widthEditor = new StrokeWidthEditor();

        JPanel strokePanel = new JPanel(new GridLayout(0, 1));
        add(new JLabel(" Stroke "));

        strokePanel.add(strokeColorEditor);
        strokePanel.add(capEditor);
        strokePanel.add(joinEditor);
        strokePanel.add(dashEditor);
        strokePanel.add(widthEditor);
        add(strokePanel);

        addSeparator();
        JPanel fillPanel = new JPanel(new GridLayout(0, 1));
        add(new JLabel(" Fill "));

        fillPanel.add(fillColorEditor);
        JPanel paddingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        paddingPanel.add(new JLabel("                                 "));
        fillPanel.add(paddingPanel);
        add(fillPanel);

        // One handler is shared by all six editors, so whichever control changed, the full set of
        // values is reapplied. A selected shape's untouched properties are also overwritten with
        // the toolbar's current values.
        strokeColorEditor.addActionListener(actionHandler);
        capEditor.addActionListener(actionHandler);
        joinEditor.addActionListener(actionHandler);
        dashEditor.addActionListener(actionHandler);
        fillColorEditor.addActionListener(actionHandler);
        widthEditor.addActionListener(actionHandler);

        editor.addShapeEditorListener(new SelectionHandler());
    }

    private class ActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // With nothing selected, an edit only changes the controls and no shape is touched.
            if (editor.getSelectedShapeCount() > 0) {
                Iterable<EditableShape> selected = editor.getSelectedShapes();
                float[] dash = dashEditor.getStrokeStyle();
                float width = (float) widthEditor.getStrokeWidth();
                BasicStroke stroke;
                // A null dash array, which is the style box's first entry, means a solid line.
                // Otherwise the dashed constructor is used with miter limit 4 and dash phase 0.
                if (dash == null)
                    stroke = new BasicStroke(width, capEditor.getStrokeCap(), joinEditor.getStrokeJoin());
                else
                    stroke = new BasicStroke(width, capEditor.getStrokeCap(), joinEditor.getStrokeJoin(), 4, dash, 0f);
                Color fillColor = fillColorEditor.getColor();
                Color strokeColor = strokeColorEditor.getColor();
                for (EditableShape es : selected) {
                    es.setStrokeColor(strokeColor);
                    es.setStroke(stroke);
                    es.setFill(fillColor);
                }
                // Paints at once on a graphics context fetched here. The context is then disposed
                // because this code obtained it.
                Graphics g = editor.getGraphics();
                editor.paint(g);
                g.dispose();
            }
        }
    }

    private class SelectionHandler implements ShapeEditorListener {
        /**
         * Scans the selection in order. The stroke and stroke colour come from the first shape
         * whose stroke is a BasicStroke, and the fill comes from the first shape whose fill is a
         * plain Color, so they may come from different shapes. The loop stops once both are found.
         * If the selection is empty or no shape matches, the colour editors get null and the cap,
         * join and width editors keep their values.
         */
        public void selectionChanged(Iterable<EditableShape> selectedShapes) {
            // take the properties of the first
            Color strokeColor = null;
            Color fillColor = null;
            BasicStroke stroke = null;
            for (EditableShape shape : selectedShapes) {
                if (stroke == null) {
                    Stroke s = shape.getStroke();
                    if (s instanceof BasicStroke) {
                        stroke = (BasicStroke) s;
                        strokeColor = shape.getStrokeColor();
                    }
                }
                if (fillColor == null) {
                    Paint p = shape.getFill();
                    if (p instanceof Color)
                        fillColor = (Color) p;
                }
                if (stroke != null && fillColor != null)
                    break;
            }
            if (stroke != null) {
                capEditor.setStrokeCap(stroke.getEndCap());
                joinEditor.setStrokeJoin(stroke.getLineJoin());
                widthEditor.setStrokeWidth(stroke.getLineWidth());
            }
            strokeColorEditor.setColor(strokeColor);
            fillColorEditor.setColor(fillColor);
        }

        public void shapeAdded(EditableShape shape) {
        }

        public void shapeRemoved(EditableShape shape) {
        }
    }

}

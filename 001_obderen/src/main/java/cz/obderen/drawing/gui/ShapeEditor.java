/*
 * Swing panel that holds a z-ordered set of editable shapes, a selection and the active tool, and
 * paints them over a page rectangle. Mouse events reach the tool because setTool registers it as a
 * mouse and motion listener. Key events reach it through the private KeyHandler, which forwards
 * them to keyListeners. Changes to shapes or selection go through the add and remove methods so
 * that ShapeEditorListeners are told. Painting renders each shape alone into an off-screen ARGB
 * layer, blurs that layer and draws it onto the panel, then lets the tool paint on top.
 */
package cz.obderen.drawing.gui;

import cz.obderen.drawing.AlphaStackBlur;
import cz.obderen.drawing.EditableShape;
import cz.obderen.drawing.GeneralSelectionTool;
import cz.obderen.drawing.ImageParameters;
import cz.obderen.drawing.Tool;
import cz.obderen.geom.Util2D;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Component for editing shapes.
 *
 */
public class ShapeEditor extends ZoomablePanel {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so it is one instance shared by every ShapeEditor; the constructor installs it as
     * the starting tool.
     */
    private static final Tool SELECTION_TOOL = new GeneralSelectionTool();

    private static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);

    private Tool tool = null;

    private BufferedImage image, result;

    private ImageParameters imageParam = new ImageParameters();

    private final KeyHandler keyHandler = new KeyHandler();

    private final HashSet<EditableShape> selectedShapes = new HashSet<>();

    /**
     * Holds only the current tool, because setTool removes the old tool before it adds the new
     * one.
     */
    private final LinkedList<KeyListener> keyListeners = new LinkedList<>();

    private final LinkedList<ShapeEditorListener> listeners = new LinkedList<>();

    private final TreeSet<EditableShape> shapeSet = new TreeSet<>(new Comparator<EditableShape> () {

        // A zero result makes the TreeSet treat two shapes as one, so ties on z-index fall back to
        // the creation timestamp and then to the hash code. Ascending iteration runs from the
        // lowest z-index upward, which is the paint order.
        public int compare (EditableShape s1, EditableShape s2) {
            if (s1 == s2) {
                return 0;
            } else {
                int diff = s1.getZIndex() - s2.getZIndex();
                if (diff == 0) {
                    diff = Long.compare(s1.getCreationTimestamp(), s2.getCreationTimestamp());
                }
                if (diff == 0) {
                    diff = s1.hashCode() - s2.hashCode();
                }
                return diff;
            }
        }
    });

    public ShapeEditor() {
        setTool(SELECTION_TOOL);
        addKeyListener(keyHandler);
        setFocusable(true);
        requestFocus();
        addMouseListener(new MouseAdapter () {
            @Override
            public void mousePressed (MouseEvent e) {
                // Taking focus on press or on entry lets KeyHandler receive keys for the tool
                // without a prior click elsewhere.
                requestFocusInWindow();
            }
            @Override
            public void mouseEntered (MouseEvent e) {
                requestFocusInWindow();
            }
        });
        setZoom(0.25);
        setCenter(new Point2D.Double(372.045, 526.180));
    }

    public Tool getTool () {
        return tool;
    }

    public KeyListener getKeyListener () {
        return keyHandler;
    }

    public Iterable<EditableShape> getShapes () {
        // Descending order lists the topmost shape, the one with the highest z-index, first; this
        // is the reverse of the paint order.
        return shapeSet.descendingSet();
    }

    public Iterable<EditableShape> getSelectedShapes () {
        // Returns the live selection set itself, so a later clearSelectedShapes also empties what
        // callers are holding.
        return selectedShapes;
    }

    public int getSelectedShapeCount () {
        return selectedShapes.size();
    }

    public void addShapeEditorListener (ShapeEditorListener l) {
        listeners.add(l);
    }

    public void removeShapeEditorListener (ShapeEditorListener l) {
        listeners.remove(l);
    }

    public ImageParameters getImageParameters () {
        return imageParam;
    }

    public void setImageParameters (ImageParameters imageParam) {
        this.imageParam = imageParam;
    }

    public void addShape (EditableShape shape) {
        // The shape's z-index must be final before this call, because the set sorts by it and does
        // not notice later changes.
        shapeSet.add(shape);
        fireShapeAdded(shape);
    }

    public void removeShape (EditableShape shape) {
        shapeSet.remove(shape);
        fireShapeRemoved(shape);
    }

    public void addSelectedShape (EditableShape shape) {
        selectedShapes.add(shape);
        fireSelectionChanged();
    }

    public void removeSelectedShape (EditableShape shape) {
        selectedShapes.remove(shape);
        fireSelectionChanged();
    }

    public void clearSelectedShapes () {
        selectedShapes.clear();
        fireSelectionChanged();
    }

    public final void setTool (Tool tool) {
        // The old tool is unhooked first so it gets no mouse or key events after the switch.
        if (this.tool != null) {
            removeMouseListener(this.tool);
            removeMouseMotionListener(this.tool);
            keyListeners.remove(this.tool);
        }
        this.tool = tool;
        if (tool != null) {
            // init runs before the tool is registered as a listener, so the tool is set up before
            // its first event.
            this.tool.init(this);
            addMouseListener(tool);
            addMouseMotionListener(tool);
            keyListeners.add(tool);
        }
        // The new tool may not handle every currently selected shape; those shapes are dropped
        // from the selection here.
        checkSelectedShapes();
        repaint();
    }

    /**
     * Uses Iterator.remove to drop entries while iterating. With no tool, every selected shape is
     * dropped. Listeners are told when any shape was dropped.
     */
    private void checkSelectedShapes () {
        Iterator<EditableShape> it = selectedShapes.iterator();
        boolean removed = false;
        while (it.hasNext()) {
            EditableShape shape = it.next();
            if ((tool == null) || !tool.isShapeSupported(shape)) {
                // unsupported shape, remove
                it.remove();
                removed = true;
            }
        }
        if (removed) fireSelectionChanged();
    }

    /**
     * Paints every shape without blur, in ascending z order, with whatever transform the given
     * graphics already has. The export action uses this.
     */
    public void paintShapes (Graphics2D g) {
        Util2D.enableAntiAliasing(g);
        for (EditableShape shape : shapeSet) {
            shape.paint(g);
        }
    }

    protected void paintComponent (Graphics g) {
        super.paintComponent(g);

        // compute essential values
        Dimension size = getSize();
        // The visible region in document units. Its width against the panel width gives the pixel
        // scale used for the blur radius.
        Rectangle2D region = getRegion();

        Graphics2D g2 = (Graphics2D)g;

        // get transformed graphics
        Graphics2D gAsync = getTransformedGraphics();

        // set anti-aliasing graphics
        Util2D.enableAntiAliasing(g2);
        Util2D.enableAntiAliasing(gAsync);

        // paint paper (document)
        paintDocument(g2);

        // process each shape separately (for transparency reasons)
        refreshImage(size); // create image if necessary
        // compute blur radius
        double scale = size.width / region.getWidth();

        // create graphics
        Graphics2D gIm = image.createGraphics();
        // set transform
        AffineTransform transform = getTransform();
        gIm.setTransform(transform);
        // antialiasing
        Util2D.enableAntiAliasing(gIm);
        // One layer pass per shape. The layer holds only that shape when it is blurred, and is
        // then composited over what g2 already shows.
        for (EditableShape shape : shapeSet) { 
            // clear previous shape: the whole layer, whatever the screen transform
            gIm.setTransform(new AffineTransform());
            clear(gIm, size);
            // compute shape - add blur
            gIm.setTransform(transform);
            shape.paint(gIm);
            // The blur radius is five document units in screen pixels. With the panel 800 pixels
            // wide and the region 3200 units wide, scale is 0.25 and the radius is (int)1.25 = 1,
            // so the blur grows as the view zooms in. The layer is passed as both source and
            // destination.
            AlphaStackBlur.fastblur(image, image, (int)(scale * 5));
            // paint
            g2.drawImage(image, 0, 0, this);
        }

        // paint tool and other stuff
        if (tool != null) {
            // The tool draws on the untransformed panel graphics, after and above all the shapes.
            tool.paint(g2);
        }
        gIm.dispose();
        gAsync.dispose();
    }

    private void refreshImage (Dimension size) {
        // The layers are reallocated only when the panel size changes, so repaints at a steady
        // size reuse them.
        if ((image == null) || (image.getWidth() != size.width ) || (image.getHeight() != size.getHeight())) {
            // create or recreate image (size changed)
            image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
            result = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        }
    }

    private void clear (Graphics2D g, Dimension size) {
        // fill surface with transparent color
        g.setColor(TRANSPARENT_COLOR);
        // SRC writes the transparent color exactly as given; with SRC_OVER, a fully transparent
        // fill would leave the old pixels in place.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
        g.fillRect(0, 0, size.width, size.height);
        // SRC_OVER is restored so that the shape painted next blends normally.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
    }

    private void swapImages () {
        BufferedImage temp = result;
        result = image;
        image = temp;
    }

    private void paintDocument (Graphics2D g) {
        if (imageParam != null) {
            // With null parameters no page is drawn. The shadow is the page rectangle shifted 3
            // pixels right and down and filled first, so the white page covers all of it except an
            // L-shaped strip.
            Rectangle2D dDoc = calculateDisplayRectangle(imageParam.getBounds());
            // create shadow
            Rectangle2D shadow = new Rectangle2D.Double(dDoc.getX() + 3,
                    dDoc.getY() + 3, dDoc.getWidth(), dDoc.getHeight());
            // draw shadow
            g.setColor(Color.DARK_GRAY);
            g.fill(shadow);
            // draw document
            g.setColor(Color.WHITE);
            g.fill(dDoc);
            g.setColor(Color.BLACK);
            g.draw(dDoc);
        }
    }

    protected void fireSelectionChanged () {
        for (ShapeEditorListener l : listeners) {
            // Passes the live selection set, so listeners see its current contents rather than a
            // snapshot.
            l.selectionChanged(selectedShapes);
        }
    }

    protected void fireShapeAdded (EditableShape shape) {
        for (ShapeEditorListener l : listeners) {
            l.shapeAdded(shape);
        }
    }

    protected void fireShapeRemoved (EditableShape shape) {
        for (ShapeEditorListener l : listeners) {
            l.shapeRemoved(shape);
        }
    }

    private class KeyHandler implements KeyListener {

        public void keyTyped (KeyEvent e) {
            // Every key method forwards to keyListeners, which setTool keeps limited to the
            // current tool; with no tool the event goes nowhere.
            for (KeyListener l : keyListeners) {
                l.keyTyped(e);
            }
        }

        public void keyPressed (KeyEvent e) {
            for (KeyListener l : keyListeners) {
                l.keyPressed(e);
            }
        }

        public void keyReleased (KeyEvent e) {
            for (KeyListener l : keyListeners) {
                l.keyReleased(e);
            }
        }
    }

}

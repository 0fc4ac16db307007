package cz.obderen.drawing.gui;

import cz.obderen.geom.Util2D;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 *
 * Panel that displays two dimensional scene. It supports smooth zoom and pan.
 * You can set initial zoom center with {@link #setCenter(Point2D)} and initial
 * zoom with {@link #setZoom(double)}.
 *
 * <p>
 * In subclass should be implemented method {@link #paintComponent(Graphics)}
 * that will draw some 2D scene in this panel. 2D scene coordination system will
 * be scaled according zoom and zoom center.
 * </p>
 *
 */
public class ZoomablePanel extends JPanel {

  private static final long serialVersionUID = 1L;
  /**
   * Zoom pan mouse button.
   */
  public enum MouseButton {
    NONE, LEFT, MIDDLE, RIGHT, ANY;
  }

  private MouseButton dragButton = MouseButton.MIDDLE;
  private double zoom = 1.0;
  private Point2D center = new Point2D.Double();
  /**
   * Reference panel height for rescaling; -1 switches rescaling off in calculateRegion.
   */
  private double initHeight = 400;
  private Rectangle2D region = null;
  private AffineTransform transform = null;

  private MouseHandler mouseHandler = new MouseHandler();

  /**
   * Constructor for {@link ZoomablePanel}.
   */
  public ZoomablePanel() {
    addMouseListener(mouseHandler);
    addMouseWheelListener(mouseHandler);
    addMouseMotionListener(mouseHandler);
  }

  /**
   * Returns current zoom.
   *
   * @return Current zoom.
   */
  public double getZoom() {
    return zoom;
  }

  /**
   * Set current zoom.
   *
   * @param zoom Zoom.
   */
  public void setZoom(double zoom) {
    this.zoom = zoom;
    // Clearing the cached region makes the next getRegion rebuild both region and transform.
    this.region = null;
  }

  /**
   * Returns current zoom center.
   *
   * @return Current zoom center.
   */
  public Point2D getCenter() {
    // Returns the live object that panning and wheel zooming move in place with setLocation.
    return center;
  }

  /**
   * Set zoom center.
   *
   * @param center New zoom center.
   */
  public void setCenter(Point2D center) {
    // The given point is kept, not copied, so later panning moves the caller's object too.
    this.center = center;
    this.region = null;
  }

  /**
   * Returns current zoom pan mouse button.
   *
   * @return Current zoom pan mouse button.
   */
  public MouseButton getDragButton() {
    return dragButton;
  }

  /**
   * Set zoom pan mouse button or set to <code>MouseButton.NONE</code> to
   * disable scene moving by the mouse.
   *
   * @param dragButton New zoom pan mouse button.
   */
  public void setDragButton(MouseButton dragButton) {
    this.dragButton = dragButton;
  }

  /**
   * Set rescaling. If <code>true</code> the scene scale follows the panel
   * height when the size changes.
   *
   * @param rescale If <code>true</code> rescaling is set on.
   */
  public void setRescaleOnResize(boolean rescale) {
    // isRescaleOnResize tests for exactly 400 and calculateRegion for exactly -1, so these two
    // values must stay in step.
    this.initHeight = rescale ? 400 : -1;
  }

  /**
   * Returns status of panel rescaling.
   *
   * @return <code>true</code> if rescaling is set on.
   */
  public boolean isRescaleOnResize() {
    return this.initHeight == 400;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // invalidate region for fast transform creating
    region = null;
  }

  /**
   * Returns current region rectangle in 2D scene coordination system.
   *
   * @return Rectangle in 2D scene coordination system.
   */
  public Rectangle2D getRegion() {
    // createTransform calls getRegion again, but region is already set by then, so the recursion
    // stops after one level.
    if (region == null) {
      region = calculateRegion();
      transform = createTransform();
    }
    return region;
  }

  /**
   * Get transform that moves and scales between 2D zooming scene and AWT
   * coordination system for paiting (origin in top-left corner).
   *
   * @return Transform that moves and scales between 2D scene and AWT system.
   */
  public AffineTransform getTransform() {
    // The nested getRegion call fills both region and transform before this assignment overwrites
    // transform with an equal value.
    if (region == null)
      transform = createTransform();
    return transform;
  }

  /**
   * Returns transformed graphics. In the new graphics is applied the affine
   * transform of this panel.
   *
   * @param g Parent graphics.
   * @return A graphics with concatenated transforms.
   */
  protected Graphics2D getTransformedGraphics(Graphics2D g) {
    AffineTransform transf = g.getTransform();
    // Concatenating applies the scene transform first and then the existing one, so device scaling
    // on g is kept; g itself is modified and returned.
    transf.concatenate(this.getTransform());
    g.setTransform(transf);
    return g;
  }

  /**
   * Returns the current graphics transformed by the affine transform of this
   * ZoomablePanel.
   *
   * @return A graphics with current transforms applied.
   */
  protected Graphics2D getTransformedGraphics() {
    Graphics2D g = (Graphics2D) this.getGraphics();
    // Unlike the overload, this replaces any transform instead of concatenating onto it.
    g.setTransform(createTransform());
    return g;
  }

  /**
   * Creates affine transform that moves and scales between 2D scene and AWT
   * system.
   *
   * @return Transform for moving and scaling.
   */
  private AffineTransform createTransform() {
    Dimension size = getSize();
    Rectangle2D reg = getRegion();

    // Scale is applied after the translation, so p maps to (p - min) * size / region; with region
    // x 100..300 and width 400, x = 150 maps to (150 - 100) * 2 = 100.
    AffineTransform tr = AffineTransform.getScaleInstance(size.width / reg.getWidth(), size.height / reg.getHeight());
    tr.translate(-reg.getMinX(), -reg.getMinY());
    return tr;
  }

  /**
   * Calculates current 2D scene region.
   *
   * @return Rectangle with actual region.
   */
  private Rectangle2D calculateRegion() {
    Dimension size = getSize();

    double ratio;

    if (initHeight == -1)
      ratio = 1;
    else
      ratio = size.height / initHeight;
    // With a 800 x 600 panel, initHeight 400 and zoom 2: ratio 1.5, w = 800 / 3 ≈ 266.7, h = 200,
    // centred on center. If the panel has zero size and rescaling is on, 0 / 0 gives NaN.
    double w = size.width / (zoom * ratio);
    double h = size.height / (zoom * ratio);
    double x = center.getX() - w / 2;
    double y = center.getY() - h / 2;
    return new Rectangle2D.Double(x, y, w, h);
  }

  /**
   * Calculates real coordinaties from given point of {@link ZoomablePanel}.
   *
   * @param displayPoint Point in coordination system of {@link ZoomablePanel}.
   * @return Point in 2D scene coordination system.
   */
  public Point2D calculateRealPoint(Point2D displayPoint) {
    Dimension size = getSize();
    Rectangle2D reg = getRegion();

    // Inverse of createTransform: the pixel's fraction of the panel size gives the same fraction
    // across the region.
    double x = reg.getMinX() + (displayPoint.getX() / size.width) * reg.getWidth();
    double y = reg.getMinY() + (displayPoint.getY() / size.height) * reg.getHeight();

    return new Point2D.Double(x, y);
  }

  /**
   * Calculates coordinates of {@link ZoomablePanel} from given point of 2D
   * scene.
   *
   * @param realPoint Point in 2D scene system.
   * @return Point in coordination system of {@link ZoomablePanel}.
   */
  public Point2D calculateDisplayPoint(Point2D realPoint) {
    Dimension size = getSize();
    Rectangle2D reg = getRegion();

    double x = ((realPoint.getX() - reg.getMinX()) / reg.getWidth()) * size.width;
    double y = ((realPoint.getY() - reg.getMinY()) / reg.getHeight()) * size.height;

    return new Point2D.Double(x, y);
  }

  /**
   * Calculates rectangle in real coordination system for given rectangle from
   * panel coordination system.
   *
   * @param rect <code>Rectangle</code> in panel coordination system.
   * @return <code>Rectangle</code> in real caoordination system.
   */
  public Rectangle2D calculateRealRectangle(Rectangle2D rect) {
    double x = rect.getMinX();
    double y = rect.getMinY();

    Point2D p1 = calculateRealPoint(new Point2D.Double(x, y));
    Point2D p2 = calculateRealPoint(new Point2D.Double(x + rect.getWidth(), y + rect.getHeight()));

    return Util2D.createRectangle(p1, p2);
  }

  /**
   * Calculates rectangle in panel coordination system for given rectangle from
   * real coordination system.
   *
   * @param rect <code>Rectangle</code> in rela coordination system.
   * @return <code>Rectangle</code> in panel coordinate system.
   */
  public Rectangle2D calculateDisplayRectangle(Rectangle2D rect) {
    Dimension size = getSize();
    Rectangle2D reg = getRegion();

    // Position uses the same mapping as calculateDisplayPoint; width and height are only scaled,
    // not shifted.
    double x = (rect.getX() - reg.getMinX()) / reg.getWidth() * size.width;
    double y = (rect.getY() - reg.getMinY()) / reg.getHeight() * size.height;
    double width = rect.getWidth() / reg.getWidth() * size.width;
    double height = rect.getHeight() / reg.getHeight() * size.height;

    return new Rectangle2D.Double(x, y, width, height);
  }

  /**
   * Listener that enables pan by the mouse or zoom by the mouse wheel
   * (depending on <code>ZoomablePanel</code> settings).
   */
  private class MouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener {
    private final Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
    private final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

    private Point2D startCenter = null;
    private Point dragStartPoint = null;
    // pressed mouse button
    private int mouseButton = 0;

    /**
     * Returns status of pan - if it is allowed and if is correct active button.
     *
     * @return <code>true</code> if panning is allowed.
     */
    private boolean isDraggingAllowed() {
      // startCenter is set only between press and release, so null means no drag is in progress.
      if ((startCenter == null) || (dragButton == MouseButton.NONE)) {
        return false;
      } else
        return ((dragButton == MouseButton.LEFT) && (mouseButton == MouseEvent.BUTTON1)
            || (dragButton == MouseButton.MIDDLE) && (mouseButton == MouseEvent.BUTTON2)
            || (dragButton == MouseButton.RIGHT) && (mouseButton == MouseEvent.BUTTON3)
            || (dragButton == MouseButton.ANY) && (mouseButton != 0));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
      // nothing
    }

    @Override
    public void mousePressed(MouseEvent e) {
      mouseButton = e.getButton();
      // A snapshot of the centre at press time; drag offsets are measured from it rather than from
      // the already moved centre.
      startCenter = (Point2D) center.clone();
      dragStartPoint = e.getPoint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      // 0 means no button, which the ANY case relies on.
      mouseButton = 0;
      dragStartPoint = null;
      startCenter = null;
      setCursor(DEFAULT_CURSOR);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
      // nothing
    }

    @Override
    public void mouseExited(MouseEvent e) {
      // nothing
    }

    @Override
    public void mouseDragged(MouseEvent e) {
      if (isDraggingAllowed()) {
        setCursor(MOVE_CURSOR);

        Point2D point = e.getPoint();

        // Pixel offset converted to scene units by the view's scale, zoom x (height / initial
        // height) as in calculateRegion. Dragging right moves the centre left, so the scene
        // follows the cursor.
        double scale = getSize().width / getRegion().getWidth();
        double difX = (point.getX() - dragStartPoint.getX()) / scale;
        double difY = (point.getY() - dragStartPoint.getY()) / scale;

        center.setLocation(startCenter.getX() - difX, startCenter.getY() - difY);

        // No explicit region reset is needed: the repaint calls paintComponent, which clears it.
        repaint();
      }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      // nothing
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
      // transform absolute mouse position into mouse position in real coordinates (coordinates of current mouse position)
      Point2D realPoint = calculateRealPoint(e.getPoint());

      // distance of screen center from mouse point
      double difX = center.getX() - realPoint.getX();
      // The point under the cursor stays fixed: its distance to the centre is scaled by the same
      // factor as the visible region. Rotation +1 gives a factor of 1.2 and zooms out; -1 gives
      // 1/1.2 and zooms in by 1.2.
      double difY = center.getY() - realPoint.getY();

      // zoom factor form mouse wheel notches
      double zoomFactor = Math.pow(1.2, e.getWheelRotation());

      // set new screen center (relative coordinates)
      center.setLocation(realPoint.getX() + difX * zoomFactor, realPoint.getY() + difY * zoomFactor);
      // zoom
      zoom /= zoomFactor;

      repaint();
    }
  }
}

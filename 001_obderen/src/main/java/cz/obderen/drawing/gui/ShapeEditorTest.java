/*
 * Swing frame that puts a full editor together for trying it out. One ShapeEditor sits in the
 * centre, the default tool toolbar on the left, a property toolbar on the right, and a menu bar
 * holds a File menu and the Object menu. The toolbars and the menu all take the same editor and
 * work through it. File offers PNG export of the shapes at a chosen size, editing of the page size
 * held in the editor's ImageParameters, and exit.
 */
package cz.obderen.drawing.gui;

import cz.obderen.geom.Util2D;
import cz.obderen.gui.DimensionEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * Test purposes.
 * 
 */
public class ShapeEditorTest extends JFrame {

    protected ShapeEditor shapeEditor;
    
    protected ShapeEditorMenu menu;

    protected ShapeEditorToolbar toolbar;
    
    protected ShapePropertyToolbar properties;
    
    protected JMenuBar menuBar;

    private static final long serialVersionUID = 1L;

    public ShapeEditorTest() {
        initComponents();
        // Keys pressed while the frame itself has focus also go to the editor's KeyHandler, and
        // through it to the current tool.
        addKeyListener(shapeEditor.getKeyListener());
    }

    private void initComponents() {
        // The editor is created first because the toolbars and the menu take it in their
        // constructors.
        shapeEditor = new ShapeEditor();
        toolbar = new DefaultShapeEditorToolbar(shapeEditor);
        properties = new ShapePropertyToolbar(shapeEditor);
        menu = new ShapeEditorMenu(shapeEditor);
        // main settings
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        add(shapeEditor, BorderLayout.CENTER);
        shapeEditor.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // add toolbar
        toolbar.setOrientation(JToolBar.VERTICAL);
        toolbar.setRollover(true);
        add(toolbar, BorderLayout.WEST);
        // add properties panel
        properties.setOrientation(JToolBar.VERTICAL);
        properties.setRollover(true);
        add(properties, BorderLayout.EAST);
        // create menu
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        // add exit
        JMenuItem exitItem = new JMenuItem("Exit");
        exitItem.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                System.exit(0);
            }
        });
        // add export
        JMenuItem exportItem = new JMenuItem("Export image");
        exportItem.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                Rectangle2D bounds = shapeEditor.getImageParameters().getBounds();
                // The page bounds are truncated to whole pixels, so 595.3 by 841.9 becomes 595 by
                // 841; this is the size the dialog starts from.
                Dimension d = new Dimension((int)bounds.getWidth(), (int)bounds.getHeight());
                ImageSaveDialog.Result result = ImageSaveDialog.showDialog("Export image",
                        d, true, false);
                // A null result skips the export entirely.
                if (result != null) {
                    // create image to be saved
                    Dimension nd = result.getDimension();
                    BufferedImage output = new BufferedImage(nd.width, nd.height, 
                            BufferedImage.TYPE_INT_ARGB);
                    // get graphics and enable antialiasing
                    Graphics2D g = output.createGraphics();
                    // The transform set next scales document units to the chosen pixel size:
                    // exporting a 500 by 400 page at 1000 by 800 gives a factor of 2 on each axis.
                    Util2D.enableAntiAliasing(g);
                    // set transform
                    g.setTransform(AffineTransform.getScaleInstance(nd.getWidth() / d.getWidth(),
                            nd.getHeight() / d.getHeight()));
                    g.setColor(new Color(0, 0, 0, 0));
                    g.fillRect(0, 0, nd.width, nd.height);
                    // paint shapes
                    shapeEditor.paintShapes(g);
                    g.dispose();
                    // save image
                    try {
                        // Writing PNG keeps the ARGB alpha channel.
                        ImageIO.write(output, "png", result.getFile());
                    } catch (IOException ex) {
                        // A write error is shown, so the user knows no file was saved.
                        JOptionPane.showMessageDialog(ShapeEditorTest.this, ex, "Export image",
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        // add document size
        JMenuItem documItem = new JMenuItem("Document size");
        documItem.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                Rectangle2D b = shapeEditor.getImageParameters().getBounds();
                // The editor works in whole pixels, so a fractional page size is truncated here
                // before it is shown.
                Dimension dOrig = new Dimension((int)b.getWidth(), (int)b.getHeight());
                DimensionEditor dimEdit = new DimensionEditor();
                dimEdit.setDimension(dOrig);
                int result = JOptionPane.showConfirmDialog(ShapeEditorTest.this,
                        dimEdit, "Document size", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                if (result == JOptionPane.OK_OPTION) {
                    Dimension d = dimEdit.getDimension();
                    // Keeps the origin and replaces only the size on the rectangle returned by
                    // getBounds. Invalid input (null, already reported) leaves it as it was.
                    if (d != null) {
                        b.setFrame(new Point2D.Double(b.getX(), b.getY()), d);
                        // repaint redraws the page frame at its new size.
                        shapeEditor.repaint();
                    }
                }
            }
        });
        fileMenu.add(exportItem);
        fileMenu.add(documItem);
        fileMenu.add(exitItem);
        // add menus
        menuBar.add(fileMenu);
        menuBar.add(menu);
        setJMenuBar(menuBar);
        // set size
        setSize(640, 480);
    }

    public static void main(String args[]) {
        try {
            // Any failure to set the look and feel is ignored, and Swing keeps its default.
            UIManager.setLookAndFeel(getLafClassName());
        } catch (Exception ex) {
        }
        // The frame is built and shown on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ShapeEditorTest test = new ShapeEditorTest();
                test.setVisible(true);
            }
        });
    }

    private static String getLafClassName() {
        // Prefers the GTK look and feel when it is installed, and otherwise uses the platform's
        // system look and feel.
        UIManager.LookAndFeelInfo[] lookAndFeelInfos = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < lookAndFeelInfos.length; i++) {
            UIManager.LookAndFeelInfo lookAndFeelInfo = lookAndFeelInfos[i];
            String className = lookAndFeelInfo.getClassName();
            if (className.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel")) {
                return className;
            }
        }

        return UIManager.getSystemLookAndFeelClassName();
    }

}

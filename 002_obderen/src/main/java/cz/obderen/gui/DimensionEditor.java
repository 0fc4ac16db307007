/*
 * Edits a width and a height in two integer text fields, with a toggle button that locks their
 * ratio. Each commit, by Enter or by leaving a field, parses both fields into a new Dimension.
 * setProperDimension corrects one side if the lock is on and the ratio differs. The result is then
 * written back through setDimension, which also resets the stored ratio to the accepted width over
 * height. getDimension runs the same path with error dialogs and returns null when a field is not
 * a non-negative int. The fields start empty, so getDimension returns null until setDimension or
 * the user fills both.
 */
package cz.obderen.gui;

import cz.obderen.geom.Util2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;

/**
 * Dimension editor component, optionally with ratio fixing. 
 */
public class DimensionEditor extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Width divided by height that the chain button holds fixed; it starts equal to 744 / 1052,
     * the default dimension's ratio, and every setDimension call replaces it.
     */
    private double ratio = 0.7072243346007605;
    /**
     * Last accepted size; getDimension hands out this same instance, not a copy.
     */
    private Dimension dimension = new Dimension(744, 1052);
    private JToggleButton chainButton;
    private JTextField heightField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField widthField;

    /**
     * Creates this component.
     */
    public DimensionEditor() {
        // The components must exist before the icon and the listeners below are attached to them.
        initComponents();
        
        chainButton.setIcon(createChainIcon());

        // Enter in the width field commits with force on and fWidth off, so with the chain on the
        // typed width is kept and the height is recomputed.
        widthField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateDimension(true, false, false);
            }
            
        });
        // The height field passes fWidth true, which keeps the typed height and recomputes the
        // width.
        heightField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateDimension(true, true, false);
            }
            
        });
        // Focus loss commits the same way as Enter, so a value is applied even when the user tabs
        // or clicks away.
        widthField.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                updateDimension(true, false, false);
            }
            
        });
        heightField.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                updateDimension(true, true, false);
            }
            
        });
        // Toggling the chain commits without force, so on a mismatch the longer side is kept; none
        // of these listeners shows error dialogs.
        chainButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateDimension(false, false, false);
            }
 
        });
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        widthField = new JTextField();
        jLabel2 = new JLabel();
        heightField = new JTextField();
        chainButton = new JToggleButton();

        jLabel1.setText("Width:");

        jLabel2.setText("Height:");

        // Labels and fields sit in a trailing-aligned column with the chain button to their right;
        // vertically the button stretches over both rows between container gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                layout.createSequentialGroup()
                                        .addGroup(
                                                layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(
                                                                layout.createSequentialGroup()
                                                                        .addComponent(jLabel2)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(heightField, GroupLayout.DEFAULT_SIZE,
                                                                                109, Short.MAX_VALUE))
                                                        .addGroup(
                                                                layout.createSequentialGroup().addComponent(jLabel1)
                                                                        .addGap(18, 18, 18).addComponent(widthField)))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chainButton)));
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
                                                .addComponent(widthField, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
                                                .addComponent(heightField, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(
                        layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(chainButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Gets the current dimension. If the chain button is selected 
     * and the dimension is not set according to the fixed ratio, 
     * the dimension is changed. The longer side is kept and the 
     * other one is adjusted.
     * @return current dimension, or null if a field is invalid
     */
    public Dimension getDimension() {
        // Passing force false keeps the longer side when the chain is on, and showError true
        // reports an unparsable field in a dialog.
        if (updateDimension(false, false, true)) {
            return dimension;
        }
        return null;
    }

    /**
     * Sets the defined dimension and modifies the ratio
     * @param dimension
     */
    public void setDimension(Dimension dimension) {
        if (dimension == null) {
            throw new IllegalArgumentException("dimension must not be null");
        }
        // The given object is stored, not copied; a later commit replaces it with a new Dimension
        // rather than changing it.
        this.dimension = dimension;
        // A zero height gives an infinite ratio, or NaN when the width is zero too.
        ratio = dimension.getWidth() / dimension.getHeight();
        widthField.setText(dimension.width + "");
        heightField.setText(dimension.height + "");
    }

    /**
     * Gets if the ratio has to be fixed.
     * @return true if the ratio could be fixed.
     */
    public boolean isChained() {
        return chainButton.isSelected();
    }

    /**
     * Sets if the ratio has to be fixed.
     * @param chained true to enable ratio fixing.
     */
    public void setChained(boolean chained) {
        chainButton.setSelected(chained);
    }

    /**
     * Gets if the chain button is visible.
     * @return true if the button is visible.
     */
    public boolean isChainButtonVisible() {
        return chainButton.isVisible();
    }

    /**
     * Sets if the chain button has to be visible.
     * @param visible true to make visible 
     */
    public void setChainButtonVisible(boolean visible) {
        chainButton.setVisible(visible);
    }

    /**
     * With force, fWidth picks the side to keep: false keeps the width, true keeps the height.
     * Without force the longer side is kept, and equal sides keep the height. Example: ratio 0.5,
     * width 300 typed with height 400, force on and fWidth off, gives height (int)(300 / 0.5) =
     * 600. Results are truncated toward zero.
     */
    private void setProperDimension(boolean force, boolean fWidth) {
        if (chainButton.isSelected() && !checkRatio()) {
            if ((force && !fWidth) || (!force && dimension.width > dimension.height)) {
                int height = (int) (dimension.width / ratio);
                dimension.setSize(dimension.width, height);
            } else {
                int width = (int) (ratio * dimension.height);
                dimension.setSize(width, dimension.height);
            }
            // The ratio recomputed here from the truncated ints can differ slightly from the
            // previous one.
            setDimension(dimension);
        }
    }

    /**
     * Returns true only when both fields parse to non-negative ints; -1 marks a field that did not
     * parse, so a typed negative value also fails, with no dialog. The height is read only after
     * the width succeeds, so at most one dialog appears per call.
     */
    private boolean updateDimension(boolean force, boolean fWidth, boolean showError) {
        int width = -1;
        int height = -1;
        try {
            width = Integer.parseInt(widthField.getText());
        } catch (Exception e) {
            if (showError) {
                showError("Width is invalid.");
            }
        }
        if (width > -1) {
            try {
                height = Integer.parseInt(heightField.getText());
            } catch (Exception e) {
                if (showError) {
                    showError("Height is invalid.");
                }
            }
        }
        if (width > -1 && height > -1) {
            dimension = new Dimension(width, height);
            // The correction must run before setDimension below, because setDimension overwrites
            // the ratio with the typed size and the mismatch could then no longer be detected.
            setProperDimension(force, fWidth);
            setDimension(dimension);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses exact double equality, so any difference, even one left by int truncation, counts as a
     * mismatch.
     */
    private boolean checkRatio() {
        return dimension.getWidth() / dimension.getHeight() == ratio;
    }

    /**
     * Draws two dark grey oval outlines, 13 wide and 20 tall, placed 14 pixels apart vertically so
     * they overlap; the parts beyond the 20 by 20 image are clipped.
     */
    private static ImageIcon createChainIcon() {
        BufferedImage im = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Color transparent = new Color(0, 0, 0, 0);
        Graphics2D g = im.createGraphics();
        Util2D.enableAntiAliasing(g);
        g.setColor(transparent);
        g.fillRect(0, 0, 30, 30);
        g.setStroke(new BasicStroke(2));
        g.setColor(Color.DARK_GRAY);
        g.drawOval(3, -7, 13, 20);
        g.drawOval(3, 7, 13, 20);
        return new ImageIcon(im);

    }
    
    /**
     * The dialog is modal and owned by this panel, so the calling handler waits until the user
     * dismisses it.
     */
    private void showError(String message) {
        JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

}

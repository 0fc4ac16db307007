package cz.obderen.drawing.gui;

import cz.obderen.gui.DimensionEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Modal dialog asking for the size of an image and the PNG file to save it to.
 */
public class ImageSaveDialog {

    /** The size and the file chosen in the dialog. */
    public static class Result {
        private final Dimension dimension;
        private final File file;

        public Result(Dimension dimension, File file) {
            this.dimension = dimension;
            this.file = file;
        }

        public Dimension getDimension() {
            return dimension;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * Shows the dialog until it is cancelled or gets a valid size and a file name.
     * @param chained whether the ratio of the size is fixed
     * @param chainButtonVisible whether the user may change that
     * @return the chosen size and PNG file, or null on cancel
     */
    public static Result showDialog(String title, Dimension dimension, boolean chained,
            boolean chainButtonVisible) {
        DimensionEditor dimEdit = new DimensionEditor();
        dimEdit.setDimension(dimension);
        dimEdit.setChained(chained);
        dimEdit.setChainButtonVisible(chainButtonVisible);
        final JTextField fileField = new JTextField(20);
        JButton browse = new JButton("...");
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileFilter(new FileNameExtensionFilter("PNG image", "png"));
                if (chooser.showSaveDialog(fileField) == JFileChooser.APPROVE_OPTION) {
                    fileField.setText(chooser.getSelectedFile().getPath());
                }
            }
        });
        JPanel filePanel = new JPanel(new BorderLayout(5, 5));
        filePanel.add(new JLabel("File:"), BorderLayout.WEST);
        filePanel.add(fileField, BorderLayout.CENTER);
        filePanel.add(browse, BorderLayout.EAST);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(dimEdit, BorderLayout.CENTER);
        panel.add(filePanel, BorderLayout.SOUTH);

        while (JOptionPane.showConfirmDialog(null, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // An invalid size has already been reported by the editor.
            Dimension d = dimEdit.getDimension();
            String name = fileField.getText().trim();
            if (d != null && name.isEmpty()) {
                JOptionPane.showMessageDialog(null, "Choose a file.", "Error",
                        JOptionPane.ERROR_MESSAGE);
            } else if (d != null) {
                if (!name.toLowerCase().endsWith(".png")) {
                    name += ".png";
                }
                return new Result(d, new File(name));
            }
        }
        return null;
    }
}

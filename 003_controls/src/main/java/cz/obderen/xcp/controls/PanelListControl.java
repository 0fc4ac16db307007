/*
 * Builds a list of parameter panels from the files of one folder. setFolder fills the combo box
 * with one choice per file. Pressing add parses the chosen file into a fresh ControlPanel and
 * appends it to a ListEditor. Selecting a list entry shows its panel below the list, and every
 * add, remove or move renumbers the postfixes of all contained controls by list position.
 * getControls exposes the controls of every entry in list order, and the value is the list of
 * entry names.
 */
package cz.obderen.xcp.controls;

import cz.obderen.gui.ItemListener;
import cz.obderen.gui.ItemProvider;
import cz.obderen.gui.ListEditor;
import cz.obderen.misc.IterableChain;
import cz.obderen.xcp.ParamFileParser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class PanelListControl extends CustomControl implements ControlProvider
{
    private JButton addButton;
    private JComboBox fileBox;
    private JLabel label;
    private JPanel panelContainer;
    private ListEditor panelList;

    public PanelListControl()
    {
        initComponents();
        // Entries come only from the add button, which builds them from a file, so the list
        // editor's own adding is switched off.
        panelList.setAddingEnabled(false);
        panelList.addItemListener(new DefaultItemListener());
        // Replaces the GroupLayout set in initComponents, so a selected panel fills the whole
        // area.
        panelContainer.setLayout(new BorderLayout());
        panelList.setItemProvider(new ItemProvider()
        {
            public Object createNewItem()
            {
                return null;
            }
            public boolean isMovable(Object item)
            {
                return true;
            }
            public boolean isRemovable(Object item, int index)
            {
                return true;
            }
        });
    }
  
    public PanelListControl(String folderPath) throws Exception
    {
        this();        
        setFolder(folderPath);
    }
    
    public final void setFolder(String folderPath) throws Exception
    {
        // Clearing first makes a second call replace the choices rather than add to them; entries
        // already in the list keep their panels.
        fileBox.removeAllItems();
        File folder = new File(folderPath);
        // listFiles gives no guaranteed order and includes subdirectories, and null for a path
        // that is no folder.
        File[] files = folder.listFiles();
        if (files == null)
            throw new IllegalArgumentException("Not a folder: " + folderPath);
        for (File file: files)
        {
            String name = file.getName();
            // Only the last extension is cut: 'gain.cfg' gives 'gain', 'a.b.cfg' gives 'a.b',
            // 'notes' stays as it is, and '.cfg' becomes an empty name.
            int index = name.lastIndexOf(".");
            if (index > -1)
                name = name.substring(0, index);
            // Keeps the absolute path, so a later parse does not depend on the working directory.
            fileBox.addItem(new PathHolder(name, file.getAbsolutePath()));      
        }    
        
    }    

    /**
     * Builds a new panel on each call, so adding the same file twice gives two independent sets of
     * controls; parser exceptions pass to the caller.
     */
    protected ControlPanel createControlPanel(String path) throws Exception
    {
        ControlPanel panel = new ControlPanel();        
        ParamFileParser parser = new ParamFileParser(path);
        parser.fill(panel);
        return panel;
    }
    
    private void initComponents()
    {                                    
        panelContainer = new JPanel();
        label = new JLabel();
        fileBox = new JComboBox();
        addButton = new JButton();
        panelList = new ListEditor();
        GroupLayout panelContainerLayout = new GroupLayout(panelContainer);
        panelContainer.setLayout(panelContainerLayout);
        // These fixed gaps only give the empty container a design size, and the constructor swaps
        // this layout out.
        panelContainerLayout.setHorizontalGroup(
            panelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 214, Short.MAX_VALUE)
        );
        panelContainerLayout.setVerticalGroup(
            panelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 148, Short.MAX_VALUE)
        );
        label.setHorizontalAlignment(SwingConstants.LEFT);
        addButton.setText("add");
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addButtonActionPerformed(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, every row spans the full width, with the file box growing and the add
        // button kept at its preferred size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(fileBox, 0, 172, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addButton))
            .addComponent(label, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
            .addComponent(panelList, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
            .addComponent(panelContainer, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, the order is the label, then the file box and button side by side, then the
        // list at its preferred height, with the panel container taking all remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(label, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(addButton)
                    .addComponent(fileBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }                       

    private void addButtonActionPerformed(ActionEvent evt)
    {                                          
        // Null when the folder gave no files or nothing is selected.
        PathHolder holder = (PathHolder)fileBox.getSelectedItem();
        if (holder != null)
        {
            try
            {   
                // The PanelHolder, and with it the parsed file, is built before addItem, so a
                // parse failure leaves the list unchanged and shows in the dialog instead.
                panelList.addItem(new PanelHolder(holder.name, holder.path));   
                updatePostfixes();
            }
            catch (Exception ex)
            {       
                JOptionPane.showMessageDialog(this, ex, "Error", JOptionPane.ERROR_MESSAGE);
            }    
        }    
    }                                     
    
    public Iterable<Control> getControls()
    {        
        IterableChain<Control> controls = new IterableChain();            
        // Each entry adds its panel's controls, nested ones included, so the order follows the
        // list.
        for (Object o: panelList.getItems())
        {    
            PanelHolder holder = (PanelHolder)o;
            controls.add(holder.panel.getControls());
        }    
        return controls;
    }

    public Object getValue() throws Exception
    {      
        // Entry names come from PanelHolder.toString, so two entries from the same file give equal
        // names.
        LinkedList<String> list = new LinkedList();
        for (Object o: panelList.getItems())
            list.add(o.toString());
        return list;
    }    
    
    /**
     * Entries are not rebuilt from a value, so a stored list of names has no effect here.
     */
    public void setValue(Object value) throws Exception
    {
        // do nothing
    }
    
    /**
     * Gives every control in the panel at list position i the postfix i, e.g. "0", "1", "2". This
     * runs after every add, remove and move, so postfixes always match the current order and
     * duplicate panels stay distinct. Listeners are then told, as the value may have changed.
     */
    private void updatePostfixes()
    {
        // The postfix is the list position: moving an entry from position 2 to 0 renames its
        // controls from '2' to '0' and shifts the other two up by one.
        int i = 0;
        for (Object o: panelList.getItems())
        {    
            PanelHolder holder = (PanelHolder)o;
            for (Control c: holder.panel.getControls())
                c.setNamePostfix(i + "");
            i++;
        }    
        // The entry names, this control's value, may have changed.
        fireStateChanged();
    }    
    
    public void setLabel(String label)
    {
        // Appends ': ' to match the other controls' labels.
        this.label.setText(label + ": ");
    }
    
    private class DefaultItemListener implements ItemListener
    {                                
        /**
         * Adding, removing and moving each renumber the postfixes, since each can shift positions.
         */
        public void ItemAdded(Object item, int index)
        {
            updatePostfixes();
        }        
        public void ItemRemoved(Object item, int index)
        {
            updatePostfixes();
        }        
        public void ItemMoved(Object item, int index)
        {
            updatePostfixes();
        }
        public void ItemSelected(Object item, int index)
        {
            // Shows only the chosen entry's panel. revalidate is needed because the container's
            // children changed. A cleared selection (null, as inside every move and remove) shows
            // none.
            panelContainer.removeAll();
            if (item != null)
                panelContainer.add(((PanelHolder)item).panel, BorderLayout.CENTER);           
            revalidate();
        }    
        
    }
    
    /**
     * One list entry: its display name and the panel parsed from its file when the entry was
     * created.
     */
    private class PanelHolder
    {
        private String name;
        private ControlPanel panel;
        
        public PanelHolder(String name, String path) throws Exception
        {        
            this.name = name;
            panel = createControlPanel(path);      
        }
        
        public String toString()
        {
            return name;
        }             
        
    }    
    
    /**
     * One combo box choice: the display name without extension and the file's absolute path;
     * nothing is parsed until add is pressed.
     */
    private class PathHolder
    {
        private String name;
        private String path;
        
        public PathHolder(String name, String path) throws Exception
        {        
            this.name = name;
            this.path = path;
        }
        
        public String toString()
        {
            return name;
        }            
    
    }        
    
}

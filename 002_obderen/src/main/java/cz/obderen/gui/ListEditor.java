/*
 * Shows a single-selection list with add and remove buttons below it and up and down buttons in a
 * side panel. The buttons change the list model and then report the change to registered
 * ItemListeners. The public addItem, removeItem and clear methods change the model without firing
 * item events. The ItemProvider creates new items and, through SelectionHandler, decides which
 * buttons are enabled for the selected item, so it must be set before the user selects an item or
 * presses add. Selection changes are forwarded to listeners as ItemSelected.
 */
package cz.obderen.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListEditor <E> extends JPanel {

    /**
     * Values for setMoveButtonSide; any value other than SIDE_RIGHT puts the panel on the left.
     */
    public static final int SIDE_RIGHT = 0;
    public static final int SIDE_LEFT = 1;
    
    /**
     * Called in registration order; the same listener added twice is called twice, and
     * removeItemListener drops only one occurrence.
     */
    private ArrayList<ItemListener<E>> listeners = new ArrayList<ItemListener<E>>();
    private DefaultListModel itemListModel = new DefaultListModel();
    /**
     * Keeps the button states in step with the selection and forwards each selection change.
     */
    private SelectionHandler defaultListener = new SelectionHandler();   
    private ItemProvider<E> provider;
    
    private JButton addButton;
    private JButton downButton;
    private JList itemList;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JPanel moveButtonPanel;
    private JButton removeButton;
    private JButton upButton;
    

    public ListEditor() {
        initComponents();
        // The list shows itemListModel, which every item method edits directly.
        itemList.setModel(itemListModel);
        itemList.addListSelectionListener(defaultListener);
    }

    public ListEditor(ItemProvider<E> provider) {
        this();
        this.provider = provider;
    }
    
    public void addItemListener (ItemListener l) {
        listeners.add(l);
    }
    
    public void removeItemListener (ItemListener l) {
        listeners.remove(l);
    }
    
    public void addItem (E item) {
        itemListModel.addElement(item);
    }
    
    /**
     * The index must lie from 0 to the current size; DefaultListModel throws otherwise.
     */
    public void addItem (E item, int index) {
        itemListModel.add(index, item);
    }

    public void addItems (E[] items) {
        addItems(Arrays.asList(items));
    }
    
    /**
     * Appends in iteration order; an array arrives here wrapped as a list view rather than a copy.
     */
    public void addItems (Iterable<E> items) {
        for (E item : items) {
            addItem(item);
        }
    }    
    
    public int getSelectedIndex () {
        return itemList.getSelectedIndex();
    }
    
    public E getSelectedItem () {
        return (E) itemList.getSelectedValue();
    }
    
    public void removeItem (int index) {
        itemListModel.remove(index);
    }

    /**
     * Removes only the first equal element; nothing changes when no element is equal.
     */
    public void removeItem (E item) {
        itemListModel.removeElement(item);
    }
    
    public void setSelectedIndex (int index) {
        itemList.setSelectedIndex(index);
    }
    
    public void setSelectedItem (E item) {
        itemList.setSelectedValue(item, true);
    }
    
    public void clear () {
        itemListModel.clear();
    }
    
    public ItemProvider<E> getItemProvider() {
        return provider;
    }

    public void setItemProvider(ItemProvider<E> provider) {
        this.provider = provider;
    }

    /**
     * Hides the button rather than disabling it; selection changes do not make it visible again.
     */
    public void setAddingEnabled(boolean enabled) {
        addButton.setVisible(enabled);
    }

    public void setRemovingEnabled(boolean enabled) {
        removeButton.setVisible(enabled);
    }
    
    public void clearSelection() {
        itemList.clearSelection();
    }
    
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        itemList = new JList();
        moveButtonPanel = new JPanel();
        downButton = new JButton();
        upButton = new JButton();
        jPanel2 = new JPanel();
        removeButton = new JButton();
        addButton = new JButton();

        setLayout(new BorderLayout());

        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(itemList);

        add(jScrollPane1, BorderLayout.CENTER);

        // Fixed preferred width of 30 for the move panel in its side slot.
        moveButtonPanel.setPreferredSize(new Dimension(30, 92));

        // Up, down and remove start disabled; the selection handler enables them once an item is
        // selected.
        downButton.setEnabled(false);
        downButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });

        upButton.setEnabled(false);
        upButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });

        GroupLayout moveButtonPanelLayout = new GroupLayout(moveButtonPanel);
        moveButtonPanel.setLayout(moveButtonPanelLayout);
        moveButtonPanelLayout.setHorizontalGroup(moveButtonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(upButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(downButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE));
        moveButtonPanelLayout.setVerticalGroup(moveButtonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(moveButtonPanelLayout.createSequentialGroup().addComponent(upButton, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(downButton, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)));

        add(moveButtonPanel, BorderLayout.EAST);

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        addButton.setText("add");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(removeButton)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addButton).addComponent(removeButton)));

        add(jPanel2, BorderLayout.PAGE_END);
    }

    /**
     * Each iterator call returns a new ItemIterator, so the returned Iterable can be walked more
     * than once; items are read from the model as they are visited.
     */
    public Iterable<E> getItems() {
        return new Iterable<E>() {
            @Override
            public Iterator<E> iterator() {
                return new ItemIterator();
            }
        };
    }
    
    public void setMoveButtonSide(int side) {
        // revalidate makes the layout pick up the panel in its new slot.
        remove(moveButtonPanel);
        if (side == SIDE_RIGHT) {
            add(moveButtonPanel, BorderLayout.EAST);
        } else {
            add(moveButtonPanel, BorderLayout.WEST);
        }
        revalidate();
    }

    /**
     * Hiding the panel as well lets the list take the freed side space.
     */
    public void setMovingEnabled(boolean enabled) {
        upButton.setVisible(enabled);
        downButton.setVisible(enabled);
        moveButtonPanel.setVisible(enabled);
    }
    
    /**
     * A listener must not add or remove listeners from inside a callback, because the ArrayList
     * iteration would then throw ConcurrentModificationException.
     */
    protected void fireItemAdded(E item, int index) {
        for (ItemListener<E> l : listeners) {
            l.ItemAdded(item, index);
        }
    }

    protected void fireItemRemoved(E item, int index) {
        for (ItemListener<E> l : listeners) {
            l.ItemRemoved(item, index);
        }
    }

    protected void fireItemSelected(E item, int index) {
        for (ItemListener<E> l : listeners) {
            l.ItemSelected(item, index);
        }
    }

    protected void fireItemMoved(E item, int index) {
        for (ItemListener<E> l : listeners) {
            l.ItemMoved(item, index);
        }
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        // The new item is always appended, so the event reports the last index. A provider
        // returns null when the user cancels, and then nothing is added.
        E item = provider.createNewItem();
        if (item == null) return;
        itemListModel.addElement(item);
        fireItemAdded(item, itemListModel.getSize() - 1);
    }

    private void removeButtonActionPerformed(ActionEvent evt) {
        // Only an explicit Yes removes; No or closing the dialog keeps the item. The button is
        // enabled only while an item is selected.
        int answer = JOptionPane.showConfirmDialog(this, "Do you wish to remove selected item?", "Removing", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION) {
            int index = itemList.getSelectedIndex();
            // The element returned by the model is reported with the index it had before removal.
            fireItemRemoved((E) itemListModel.remove(index), index);
        }
    }

    private void upButtonActionPerformed(ActionEvent evt) {
        // The button is disabled at index 0, so index - 1 is never negative. The event reports the
        // new index, where the item now stands.
        int index = itemList.getSelectedIndex();
        Object item = itemListModel.get(index);
        itemListModel.remove(index);
        itemListModel.add(index - 1, item);
        itemList.setSelectedIndex(index - 1);
        fireItemMoved((E) item, index - 1);
    }

    /**
     * Down is disabled on the last item, so index + 1 is at most the size after removal, which
     * appends. Example: with three items and index 1 selected, two items remain and the item is
     * reinserted at 2, the end. Reselecting keeps the same item selected for repeated clicks.
     */
    private void downButtonActionPerformed(ActionEvent evt) {
        int index = itemList.getSelectedIndex();
        Object item = itemListModel.get(index);
        itemListModel.remove(index);
        itemListModel.add(index + 1, item);
        itemList.setSelectedIndex(index + 1);
        fireItemMoved((E) item, index + 1);
    }

    private class SelectionHandler implements ListSelectionListener {

        /**
         * With nothing selected, all three buttons are disabled without consulting the provider;
         * otherwise the provider is asked about each selected item.
         */
        public void checkButtons() {
            int index = itemList.getSelectedIndex();
            if (index == -1) { // no item is selected
                upButton.setEnabled(false);
                downButton.setEnabled(false);
                removeButton.setEnabled(false);
            } else {
                if (provider.isRemovable((E) itemList.getSelectedValue(), itemList.getSelectedIndex())) {
                    removeButton.setEnabled(true);
                } else {
                    removeButton.setEnabled(false);
                }
                int size = itemListModel.getSize();
                // Up is disabled on the first item, and down on the last. An item that the
                // provider does not let move has both disabled.
                boolean movable = provider.isMovable((E) itemList.getSelectedValue());
                if (!movable || index == 0 || size == 1) {
                    upButton.setEnabled(false);
                } else {
                    upButton.setEnabled(true);
                }
                if (!movable || index == size - 1 || size == 1) {
                    downButton.setEnabled(false);
                } else {
                    downButton.setEnabled(true);
                }
            }
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            checkButtons();
            fireItemSelected((E) itemList.getSelectedValue(), itemList.getSelectedIndex());
        }
    };
    
    
    /**
     * size is read once when the iterator is made, so items appended later are not visited, and
     * removing items during a walk makes next fail near the old end; remove does nothing.
     */
    private class ItemIterator<E> implements Iterator<E> {

        int index = 0;
        int size = itemListModel.getSize();

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        public E next() {
            return (E) itemListModel.get(index++);
        }

        @Override
        public void remove() {
        }
    }
}

/*
 * Presents a choice as a labelled combo box whose value is the selected position, not the chosen
 * text. Each of the three constructors fills the list its own way, then forwards the box's action
 * events as state changes.
 */
package cz.obderen.xcp.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBoxControl extends NumberValueControl<JComboBox>
{    
    private JComboBox box;
    
    public ComboBoxControl(String variableName, String label)
    {
        super(new JComboBox(), variableName, label);
        box = super.getComponent();
        box.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            { 
                fireStateChanged();
            }                
        });
    }
    
    public ComboBoxControl(String[] choices, String variableName, String label)
    {
        super(new JComboBox(choices), variableName, label);
        box = super.getComponent();
        box.addActionListener(new ActionListener()
        {    
            public void actionPerformed(ActionEvent e)
            {     
                fireStateChanged();
            }                
        });        
    }    

    public ComboBoxControl(Iterable<String> choices, String variableName, String label)
    {
        super(new JComboBox(), variableName, label);
        box = super.getComponent();
        // Both JComboBox() and JComboBox(String[]) use a DefaultComboBoxModel, so the cast holds.
        // The listener is attached only after the model is filled, so loading the choices fires no
        // state change.
        DefaultComboBoxModel dcbm = (DefaultComboBoxModel)box.getModel();
        for (String choice: choices)
            dcbm.addElement(choice);
        box.addActionListener(new ActionListener()
        {    
            public void actionPerformed(ActionEvent e)
            {     
                fireStateChanged();
            }                
        });        
    }    

    /**
     * Appends at the end, so existing indices keep their meaning; the cast relies on the default
     * model that every constructor here installs.
     */
    public void addChoice(String choice)
    {
        ((DefaultComboBoxModel)box.getModel()).addElement(choice);
    }       
      
    public Object getValue()
    {
        // Returns an Integer, and -1 when nothing is selected, as with an empty list.
        return box.getSelectedIndex();
    }
    
    public void setValue(Object value)  
    {
        // Any Number is truncated with intValue, so 2.9 selects index 2. JComboBox rejects an
        // index below -1 or past the end with IllegalArgumentException.
        if (value instanceof Number)
            box.setSelectedIndex(((Number)value).intValue());
        else
            throw new IllegalArgumentException("value is not of supported class");
    }
    
}

/*
 * Shows a boolean variable as a label on the west and a check box on the east, and reports user
 * clicks to the Control listeners.
 */
package cz.obderen.xcp.controls;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class CheckBoxControl extends Control
{        
    private JCheckBox checkBox;    
    
    public CheckBoxControl(String variableName, String lbl, boolean selected)
    {
        super(variableName);
        setLayout(new BorderLayout(0, 0));
        // A null lbl shows the bare variable name, with no colon; a given lbl gets a colon and two
        // spaces appended.
        JLabel label = new JLabel(lbl == null ? variableName : lbl + ":  ");
        checkBox = new JCheckBox();
        checkBox.setSelected(selected);
        add(label, BorderLayout.WEST);
        add(checkBox, BorderLayout.EAST);
        // Only user clicks fire this; setValue's setSelected sends no ActionEvent, so setting a
        // value does not notify.
        checkBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fireStateChanged();
            }                
        });
    }    
    
    public Object getValue()
    {
        return checkBox.isSelected();
    }
    
    public void setValue(Object value)  
    {   
        // value must be a Boolean: another type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        checkBox.setSelected((Boolean)value);
    }
    
}

/*
 * Base for single-widget controls: it puts a label on the west and the given component on the
 * east. It hands that same component back so subclasses can keep typed access.
 */
package cz.obderen.xcp.controls;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class NumberValueControl<TComponent extends JComponent> extends Control
{    
    private TComponent component;
    private JLabel label;

    public NumberValueControl(TComponent component, String variableName, String label)
    {
        super(variableName);
        setLayout(new BorderLayout());
        this.component = component;
        // A null label falls back to the variable name, and in both cases ': ' is appended.
        this.label = new JLabel(createLabelText(label == null ? variableName : label));
        add(this.label, BorderLayout.WEST);        
        add(component, BorderLayout.EAST);           
    }

    protected TComponent getComponent()
    {
        return component;
    }
    
    private String createLabelText(String text)
    {
        return text + ": ";
    }
    
}

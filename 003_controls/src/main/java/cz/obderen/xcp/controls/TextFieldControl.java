/*
 * Numeric text field control typed by a Number subclass T. The field gets a min, a max and an
 * initial value, and listeners hear of a change when Enter is pressed.
 */
package cz.obderen.xcp.controls;

import cz.obderen.gui.LimitedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TextFieldControl<T extends Number> extends NumberValueControl<LimitedTextField>
{       
    private LimitedTextField<T> textField;

    public TextFieldControl(T min, T max, T value, String variableName, String label)
    {
        super(new LimitedTextField(min, max, value, 8), variableName, label);
        textField = super.getComponent();
        textField.addActionListener(new ActionListener()
        {  
            public void actionPerformed(ActionEvent e)
            {
                fireStateChanged();
            }                
        }); 
    }
    
    public T getValue() throws Exception
    {
        return (T)textField.getValue();
    }    

    public void setValue(Object value) throws Exception
    {
        // The generic cast does not convert, so callers should pass a value of type T, such as an
        // Integer for TextFieldControl<Integer>.
        if (value instanceof Number)
            textField.setValue((T)value);
        else
            throw new IllegalArgumentException("value is not of supported class");
    }
    
}

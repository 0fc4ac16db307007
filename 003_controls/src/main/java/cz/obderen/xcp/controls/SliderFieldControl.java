/*
 * Slider-with-field control for real values, which SliderField holds as float and getValue returns
 * as Double.
 */
package cz.obderen.xcp.controls;

import cz.obderen.gui.SliderField;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderFieldControl extends NumberValueControl<SliderField>
{
    private SliderField slider;

    public SliderFieldControl(double min, double max, double value, int steps, String variableName, String label)
    {
        // min, max and value are narrowed to float here.
        super(new SliderField((float)min, (float)max, (float)value, steps), variableName, label);
        slider = super.getComponent();        
        slider.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {    
                fireStateChanged();
            }                
        });   
    }
        
    public Object getValue()
    {
        // Widening the float keeps its rounding, so 0.1 reads back as about 0.10000000149.
        return ((double)slider.getValue());
    }
    
    public void setValue(Object value) 
    {   
        // Accepts any Number and narrows it with floatValue.
        if (value instanceof Number)   
            slider.setValue(((Number)value).floatValue());
        else
            throw new IllegalArgumentException("value is not of supported class");
    }
    
}

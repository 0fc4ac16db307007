/*
 * Integer slider control that reports its value as a Long and notifies listeners on every slider
 * change, including each step while dragging.
 */
package cz.obderen.xcp.controls;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderControl extends NumberValueControl<JSlider>
{   
    private JSlider slider;

    public SliderControl(int min, int max, int value, String variableName, String label)
    {
        super(new JSlider(min, max, value), variableName, label);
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
        // Widened to long, so getValue returns a Long, not an Integer.
        return ((long)slider.getValue());
    }
    
    public void setValue(Object value)  
    {
        // intValue truncates, so 3.7 gives 3. JSlider's model clamps values outside min..max, and
        // any real change fires the listener above.
        if (value instanceof Number)
            slider.setValue(((Number)value).intValue());
        else
            throw new IllegalArgumentException("value is not of supported class");
    }
    
}

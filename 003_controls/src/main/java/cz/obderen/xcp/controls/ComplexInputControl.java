/*
 * Edits a complex number in two text fields, real and imaginary, inside a titled, vertically
 * stacked panel. Values travel as text: the constructor and setValue write them with
 * Double.toString, and getValue parses both fields back into a new Complex on each call. Listeners
 * hear of a change only when Enter is pressed in either field.
 */
package cz.obderen.xcp.controls;

import cz.obderen.math.Complex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class ComplexInputControl extends Control
{
    private static final long serialVersionUID = 1L;
    
    private JTextField reField;
    private JTextField imField;

    public ComplexInputControl(double valueRe, double valueIm, String variableName, String title)
    {    
        this(new Complex(valueRe, valueIm), variableName, title);
    }    

    public ComplexInputControl(Complex value, String variableName, String title)
    {
        super(variableName);
        setLayout(new VerticalFlowLayout());
        // A null title falls back to the variable name.
        setBorder(BorderFactory.createTitledBorder(title == null ? variableName : title));
        reField = new JTextField(Double.toString(value.re), 8);
        imField = new JTextField(Double.toString(value.im), 8);
        JPanel rePanel = new JPanel(new BorderLayout());
        JPanel imPanel = new JPanel(new BorderLayout());
        rePanel.add(new JLabel("Re:"), BorderLayout.WEST);
        imPanel.add(new JLabel("Im:"), BorderLayout.WEST);
        rePanel.add(reField, BorderLayout.EAST);
        imPanel.add(imField, BorderLayout.EAST);
        add(rePanel);
        add(imPanel);
        reField.addActionListener(new ActionListener()
        {   
            public void actionPerformed(ActionEvent e)
            {
                fireStateChanged();
            }                
        });
        imField.addActionListener(new ActionListener()
        {   
            public void actionPerformed(ActionEvent e)
            {
                fireStateChanged();
            }                
        });
    }  
  
    public Complex getValue() throws Exception
    {    
        // Throws NumberFormatException when a field is not a double, for example when it is empty;
        // parseDouble accepts surrounding whitespace.
        double re = Double.parseDouble(reField.getText());
        double im = Double.parseDouble(imField.getText());        
        return new Complex(re, im);
    }    

    public void setValue(Object value) throws Exception
    {
        if (!(value instanceof Complex))
            throw new IllegalArgumentException("value is not complex number");
        Complex cmplx = (Complex)value;
        // setText fires no ActionEvent, so setting a value does not notify listeners.
        reField.setText(Double.toString(cmplx.re));
        imField.setText(Double.toString(cmplx.im));
    }
    
}

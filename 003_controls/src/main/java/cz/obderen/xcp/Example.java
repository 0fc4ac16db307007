package cz.obderen.xcp;

import cz.obderen.xcp.controls.Control;
import cz.obderen.xcp.controls.ControlPanel;
import cz.obderen.xcp.controls.ControlProvider;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Example: a ControlPanel filled from the parameter file given as the argument, printing each
 * control's variable name and value whenever the user changes it.
 */
public class Example
{
    private static final ChangeListener PRINTER = new ChangeListener()
    {
        public void stateChanged(ChangeEvent e)
        {
            Control c = (Control)e.getSource();
            try
            {
                System.out.println(c.getVariableName() + " = " + c.getValue());
            }
            catch (Exception ex)
            {
                System.out.println(c.getVariableName() + ": " + ex.getMessage());
            }
            // The panels of a list are new after each add, so their controls are (re)joined here.
            if (c instanceof ControlProvider)
                for (Control inner: ((ControlProvider)c).getControls())
                {
                    inner.removeChangeListener(this);
                    inner.addChangeListener(this);
                }
        }
    };

    public static void main(String[] args) throws Exception
    {
        ControlPanel panel = new ControlPanel();
        panel.addControlListener(new ControlListener()
        {
            public void controlAdded(Control control)
            {
                control.addChangeListener(PRINTER);
            }

            public void controlRemoved(Control control)
            {
                control.removeChangeListener(PRINTER);
            }
        });
        new ParamFileParser(args.length > 0 ? args[0] : "params/example.par").fill(panel);
        JFrame frame = new JFrame("Controls");
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.add(new JScrollPane(panel));
        frame.setSize(360, 700);
        frame.setVisible(true);
    }
}

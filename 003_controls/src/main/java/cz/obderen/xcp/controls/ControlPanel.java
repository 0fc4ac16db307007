/*
 * Top-level panel that lays controls out in one vertical column. It keeps a name-to-control map, a
 * listener set and a free attribute map. Controls go either straight into the column or into
 * nested titled sub-panels. The sub-panels write into the same map and notify the same listeners,
 * so getControl, getControls and closeSubWindows see every control however deeply it is grouped.
 * getControls also descends into controls that provide controls of their own.
 */
package cz.obderen.xcp.controls;

import cz.obderen.misc.IterableChain;
import cz.obderen.xcp.ControlListener;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class ControlPanel extends JPanel implements ControlContainer, WindowControl, ControlProvider
{
    private static final long serialVersionUID = 1L;

    private JPanel mainPanel = new JPanel();
    /**
     * Free key/value store that this class itself never reads.
     */
    private HashMap<String, Object> attributes = new HashMap();
    /**
     * Keyed by variable name, so a second control with the same name leaves only the newer one in
     * the map, though both stay on screen.
     */
    private HashMap<String, Control> controls = new HashMap();
    /**
     * Because this is a set, registering a listener twice has no extra effect, and the
     * notification order is not defined.
     */
    private HashSet<ControlListener> listeners = new HashSet();
    
    public ControlPanel()
    {
        VerticalFlowLayout layout = new VerticalFlowLayout();
        // Stretches each row to the panel width.
        layout.setHorizontalFill(true);
        layout.setHgap(0);
        mainPanel.setLayout(layout);
        setLayout(new BorderLayout(0, 0));
        add(mainPanel, BorderLayout.CENTER);        
    }   
    
    public void addControlListener(ControlListener l)
    {
        listeners.add(l);
    }
    
    public void removeControlListener(ControlListener l)
    {
        listeners.remove(l);
    }
    
    protected void fireControlAdded(Control c)
    {
        for (ControlListener l: listeners)
            l.controlAdded(c);
    }    

    protected void fireControlRemoved(Control c)
    {
        for (ControlListener l: listeners)
            l.controlRemoved(c);
    }    
    
    public Control getControl(String name)
    {
        return controls.get(name);
    }
    
    public boolean hasAttribute(String name)
    {
        return attributes.containsKey(name);
    }    
    
    public Object getAttribute(String name)
    {    
        return attributes.get(name);
    }
    
    public void setAttribute(String name, Object value)
    {    
        attributes.put(name, value);
    }
    
    public Iterable<Control> getControls()
    {
        // Yields all mapped controls first, then the controls of each ControlProvider among them,
        // both in HashMap order.
        IterableChain<Control> chain = new IterableChain();
        chain.add(controls.values());    
        for (Control c: controls.values())
            if (c instanceof ControlProvider) 
                chain.add(((ControlProvider)c).getControls());
        return chain;
    }
    
    protected JPanel getMainPanel()
    {
        return mainPanel;
    }
    
    public void addControl(Control control)
    {
        controls.put(control.getVariableName(), control);
        mainPanel.add(control);
        fireControlAdded(control);
    }    
    
    public ControlContainer addPanel()
    {
        // An empty title still draws a titled border, just with no text.
        return addPanel("");
    }    
    
    public ControlContainer addPanel(String title)
    {
        ControlContainerPanel panel =  new ControlContainerPanel(title);
        mainPanel.add(panel);
        return panel;
    }
    
    /**
     * This also reaches controls inside nested sub-panels, since they share the map.
     */
    public void closeSubWindows()
    {
        for (Control c: controls.values())
            if (c instanceof WindowControl) 
                ((WindowControl)c).closeSubWindows();        
    }

    private class ControlContainerPanel extends JPanel implements ControlContainer
    {
        private static final long serialVersionUID = 1L;

        private ControlContainerPanel(String title)
        {
            setLayout(new VerticalFlowLayout());
            setBorder(BorderFactory.createTitledBorder(title));                
        }        

        /**
         * Uses the outer panel's map and listeners, so a grouped control is registered as if it
         * had been added at top level.
         */
        public void addControl(Control control)
        {
            controls.put(control.getVariableName(), control);            
            add(control);
            fireControlAdded(control);
        }     

        public ControlContainer addPanel()
        {
            return addPanel("");
        }    
        
        public ControlContainer addPanel(String title)
        {
            ControlContainerPanel panel =  new ControlContainerPanel(title);
            add(panel);
            return panel;
        }

    }
    
}

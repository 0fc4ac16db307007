package cz.obderen.xcp.controls;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The base of all controls: a panel with a variable name and a value. ChangeListeners hear each
 * change that the control reports through fireStateChanged.
 */
public abstract class Control extends JPanel
{
    private static final long serialVersionUID = 1L;

    private String variableName;
    private String namePostfix = "";
    private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public Control()
    {
        this("");
    }

    public Control(String variableName)
    {
        this.variableName = variableName;
    }

    /**
     * The variable name followed by the postfix, e.g. "gain" with postfix "1" gives "gain1".
     */
    public String getVariableName()
    {
        return (variableName == null ? "" : variableName) + namePostfix;
    }

    public void setNamePostfix(String namePostfix)
    {
        this.namePostfix = (namePostfix == null ? "" : namePostfix);
    }

    public abstract Object getValue() throws Exception;

    public abstract void setValue(Object value) throws Exception;

    public void addChangeListener(ChangeListener l)
    {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l)
    {
        listeners.remove(l);
    }

    protected void fireStateChanged()
    {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l: new ArrayList<ChangeListener>(listeners))
            l.stateChanged(e);
    }
}

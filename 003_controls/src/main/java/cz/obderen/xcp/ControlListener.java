package cz.obderen.xcp;

import cz.obderen.xcp.controls.Control;

/**
 * Hears controls being added to or removed from a ControlPanel.
 */
public interface ControlListener
{
    void controlAdded(Control control);

    void controlRemoved(Control control);
}

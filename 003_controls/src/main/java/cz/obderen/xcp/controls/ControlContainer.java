/*
 * Target that takes controls and nested titled groups, where each group is itself a container.
 */
package cz.obderen.xcp.controls;

public interface ControlContainer
{    
    void addControl(Control control);
    ControlContainer addPanel();
    ControlContainer addPanel(String title);    
    
}

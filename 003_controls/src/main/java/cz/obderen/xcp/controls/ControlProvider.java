/*
 * Anything that exposes the controls it holds, possibly nested, for lookup or iteration.
 */
package cz.obderen.xcp.controls;

public interface ControlProvider
{    

    Iterable<Control> getControls();    
    
}

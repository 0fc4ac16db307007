/*
 * Something that closes its sub-windows on request; ControlPanel forwards the call to each of its
 * controls that implements this interface.
 */
package cz.obderen.xcp.controls;

public interface WindowControl
{
    void closeSubWindows();
}

/*
 * Control base for composite widgets whose label is set after construction.
 */
package cz.obderen.xcp.controls;

public abstract class CustomControl extends Control
{
    public abstract void setLabel(String label);
}

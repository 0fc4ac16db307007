package cz.obderen.geom.gui;

import cz.obderen.geom.Polygon;

/**
 * Polygon listener, see {@link PolygonEditor} 
 */
public interface PolygonListener {

    /**
     * index is the polygon's position in the editor.
     */
    public void polygonChanged(Polygon p, int index);

    /**
     * p is null when the selection is cleared.
     */
    public void polygonSelected(Polygon p, int index);

}

/*
 * Supplies new items for a polygon ListEditor; each is the right triangle (0,0), (1,0), (0,1), and
 * every polygon may be moved or removed.
 */
package cz.obderen.geom.gui;

import cz.obderen.geom.Polygon;
import cz.obderen.gui.ItemProvider;

public class PolygonProvider implements ItemProvider<Polygon> {

    public Polygon createNewItem() {
        Polygon p = new Polygon();
        p.addVertex(0.0, 0.0);
        p.addVertex(1.0, 0.0);
        p.addVertex(0.0, 1.0);
        return p;
    }

    public boolean isMovable(Polygon item) {
        return true;
    }

    public boolean isRemovable(Polygon item, int index) {
        return true;
    }

}

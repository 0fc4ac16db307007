/*
 * Checks that the transformation Transformations.create builds from the editor's first polygon
 * towards a target polygon carries the first polygon's vertices onto the target's. mapFirstTowards
 * builds a new Polygon from the first one, maps that polygon's vertex list in place and returns
 * it, so the editor's first polygon stays the same source for every target. assertSameVertices
 * then compares the vertices pairwise. Each test sizes the editor to 300 by 300 before randomize
 * fills it.
 */
package cz.obderen.transf.gui;

import static org.junit.Assert.assertEquals;

import cz.obderen.geom.Polygon;
import cz.obderen.geom.gui.PolygonEditor;
import cz.obderen.transf.Transformations;

import java.awt.geom.Point2D;

import org.junit.Test;

public class PolygonMappingTest {

    static Polygon mapFirstTowards(PolygonEditor editor, Polygon p) {
        Polygon first = editor.getPolygon(0);
        // Only this new polygon's vertices are transformed, so later calls still start from the
        // editor's first polygon as it was.
        Polygon mapped = new Polygon(first);
        Transformations.transform(mapped.getVertices(), Transformations.create(first, p));
        return mapped;
    }

    static void assertSameVertices(Polygon expected, Polygon actual, int count) {
        // Only the first count vertices are compared, and each coordinate only within 1e-6, so
        // rounding in the solved transformation passes.
        for (int i = 0; i < count; i++) {
            Point2D e = expected.getVertex(i), a = actual.getVertex(i);
            assertEquals(e.getX(), a.getX(), 1e-6);
            assertEquals(e.getY(), a.getY(), 1e-6);
        }
    }

    /** As the transformations demo does: the first polygon mapped towards each one lands on it. */
    @Test
    public void firstTriangleMapsOntoEveryOther() {
        PolygonEditor editor = new PolygonEditor();
        editor.setSize(300, 300);
        editor.randomize(5, 3);
        // The loop also meets polygon 0, so the map of a triangle onto itself is checked too.
        for (Polygon p : editor.getAllPolygons()) {
            assertSameVertices(p, mapFirstTowards(editor, p), 3);
        }
    }

    /** With four vertices (the demo's count) the first polygon mapped towards itself stays. */
    @Test
    public void quadrangleMapsOntoItself() {
        PolygonEditor editor = new PolygonEditor();
        editor.setSize(300, 300);
        editor.randomize(5, 4);
        assertSameVertices(editor.getPolygon(0), mapFirstTowards(editor, editor.getPolygon(0)), 4);
    }
}

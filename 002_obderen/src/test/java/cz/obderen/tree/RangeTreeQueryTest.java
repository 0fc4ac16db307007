/*
 * Checks RangeTree, built from a list of items and an ItemEvaluator that gives each item's value,
 * and RangeTree2D, built with an ItemLocator that gives each item's point. getRange returns the
 * items whose values lie between the bounds, in ascending order in the outputs checked, and
 * getRange2D returns the items inside a box. range collects the result so it can be compared as
 * one string.
 */
package cz.obderen.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cz.obderen.geom.ItemLocator;
import cz.obderen.misc.ItemEvaluator;

import java.awt.geom.Point2D;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class RangeTreeQueryTest {

    /**
     * Each Double is its own value; setValue is left empty because these tests only read values.
     */
    static final ItemEvaluator<Double> VALUE = new ItemEvaluator<Double>() {
        public double getValue(Double item) {
            return item;
        }

        public void setValue(Double item, double value) {
        }
    };

    static List<Double> range(RangeTree<Double> tree, double from, double to) {
        List<Double> out = new ArrayList<Double>();
        for (Double d : tree.getRange(from, to)) {
            out.add(d);
        }
        return out;
    }

    /** The range tree demo: 0..8 queried over 1..8. */
    @Test
    public void rangeOfDemo() {
        LinkedList<Double> list = new LinkedList<Double>();
        for (double i = 0; i < 9; i++) {
            list.add(i);
        }
        RangeTree<Double> tree = new RangeTree<Double>(list, VALUE);
        // Both bounds are included: 1 and 8 come back, 0 does not.
        assertEquals("[1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0]", range(tree, 1, 8).toString());
        // nothing lies below -1 or above 9
        assertNull(tree.findLower(-1));
        assertNull(tree.findHigher(9));
    }

    @Test
    public void repeatedValuesAllComeBack() {
        RangeTree<Double> tree = new RangeTree<Double>(new ArrayList<Double>(java.util.Arrays.asList(1.0, 1.0, 1.0, 2.0)), VALUE);
        // Each of the three equal values comes back, not just one of them.
        assertEquals("[1.0, 1.0, 1.0]", range(tree, 0, 1).toString());
        assertEquals("[1.0, 1.0, 1.0, 2.0]", range(tree, 1, 2).toString());
        // A lower bound of 1.5 leaves out every 1.0.
        assertEquals("[2.0]", range(tree, 1.5, 3).toString());
    }

    /** The grid of the range tree demo's 2D test, queried whole. */
    @Test
    public void range2DReturnsEveryPoint() {
        LinkedList<Point2D> list = new LinkedList<Point2D>();
        // y runs from 19 down to 1 and x from 19 down to 0: 19 * 20 = 380 points, added in
        // descending order, so the tree does its own sorting.
        for (double y = 19; y > 0; y--) {
            for (double x = 19; x >= 0; x--) {
                list.add(new Point2D.Double(x, y));
            }
        }
        RangeTree2D<Point2D> tree = new RangeTree2D<Point2D>(list, new ItemLocator<Point2D>() {
            public Point2D getLocation(Point2D item) {
                return item;
            }

            public void setLocation(Point2D item, Point2D location) {
            }
        });
        int count = 0;
        for (Point2D p : tree.getRange2D(0, 19, 0, 19)) {
            count++;
        }
        // A box reaching every x and y in the grid returns all 380 points.
        assertEquals(380, count);
        count = 0;
        for (Point2D p : tree.getRange2D(1, 3, 1, 3)) {
            count++;
        }
        // x and y from 1 to 3, both ends included: 3 * 3 = 9 points.
        assertEquals(9, count);
    }
}

package cz.obderen.tree;

import static org.junit.Assert.assertEquals;

import cz.obderen.misc.ItemEvaluator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class RangeTreeQueryTest {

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
        assertEquals("[1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0]", range(tree, 1, 8).toString());
    }
}

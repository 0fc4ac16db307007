/*
 * Runs a hand check from main: test1D builds a RangeTree over the keys 0 to 8, prints its
 * structure, then prints the items in [1, 8]; test2D queries a point grid through RangeTree2D.
 */
package cz.obderen.tree;

import cz.obderen.geom.ItemLocator;
import cz.obderen.misc.ItemEvaluator;

import java.awt.geom.Point2D;
import java.util.LinkedList;

public class RangeTreeTest {

	public static void main(String[] args) {
		test1D();
	}
	
	private static void test1D() {
		LinkedList<Double> list = new LinkedList<Double>();
		for(double i = 0; i < 9; i++) {
			list.add(i);
		}
		
		RangeTree<Double> tree = new RangeTree<Double>(list, new ItemEvaluator<Double>() {

			public double getValue(Double item) {
				return item;
			}

			public void setValue(Double item, double value) {
			}
		});
		
		System.out.println(tree.getDebugString());
		
		// Prints 1.0 through 8.0: start 1 finds leaf 1, end 8 finds the last leaf, and the walk
		// runs to the chain's end.
		Iterable<Double> range = tree.getRange(1, 8);
		for(Double d : range) {
			System.out.println(d);
		}
	}

	private static void test2D() {
		LinkedList<Point2D> list = new LinkedList<Point2D>();
		// Builds a grid with x 0 to 19 and y 1 to 19, added in descending order that the trees'
		// sort reorders; the query asks for 1 to 3 on both axes.
		for(double y = 19; y > 0; y--) {
			for(double x = 19; x >= 0; x--) {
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
		
		Iterable<Point2D> range = tree.getRange2D(1, 3, 1, 3);
		for(Point2D p : range) {
			System.out.println(p);
		}
	}
	
}

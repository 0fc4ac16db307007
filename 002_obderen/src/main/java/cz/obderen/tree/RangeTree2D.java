/*
 * Adds two-dimensional queries on top of RangeTree: the main tree is keyed by x through an
 * ItemLocator. After each rebuild, every inner node gets its own RangeTree of its subtree's items
 * keyed by y, stored in the node's item field. getRange2D finds an inner node whose subtree covers
 * the x range, queries that node's y-tree, and filters the result by x.
 */
package cz.obderen.tree;

import cz.obderen.geom.ItemLocator;
import cz.obderen.misc.ItemEvaluator;
import cz.obderen.misc.SkippingIterable;

import java.util.LinkedList;
import java.util.List;

public class RangeTree2D<E> extends RangeTree<E> {
	
	private ItemLocator<E> locator;

	public RangeTree2D(List<E> items, ItemLocator<E> locator) {
		// Must precede rebuild, whose x evaluator reads this field while sorting.
		this.locator = locator;
		rebuild(items);
	}

	public RangeTree2D(Iterable<E> items, ItemLocator<E> locator) {
		this.locator = locator;
		rebuild(items);
	}

	public final void rebuild(Iterable<E> items) {
		super.rebuild(items, new ItemEvaluator<E>() {
			
			public double getValue(E item) {
				return locator.getLocation(item).getX();
			}

			public void setValue(E item, double value) {
			}
			
		});
		
		// Follows super.rebuild, as the y-trees are built from the finished x-tree's nodes.
		createSubTrees(locator);
	}
	
	public final void rebuild(List<E> items) {
		super.rebuild(items, new ItemEvaluator<E>() {
			
			public double getValue(E item) {
				return locator.getLocation(item).getX();
			}

			public void setValue(E item, double value) {
			}
			
		});
		
		createSubTrees(locator);
	}
	
	public E findLower(double x) {
		return super.findLower(x);
	}

	public E findHigher(double x) {
		return super.findHigher(x);
	}
	
	public Iterable<E> getRange(double startX, double endX) {
		return super.getRange(startX, endX);
	}
	
	public Iterable<E> getRange2D(final double startX, final double endX, double startY, double endY) {
		
		// The found node's subtree may hold leaves outside [startX, endX], so its y results are
		// filtered by x below.
		Node<E> xNode = findRangeNode(startX, endX);
		
		// Only inner nodes carry a y-tree in item.
		if(xNode != null && !xNode.leaf) {
			
			Iterable<E> range = ((RangeTree<E>)xNode.item).getRange(startY, endY);
			
			return new SkippingIterable<E>(range) {
				protected boolean isAllowed(E value) {
					double xValue = locator.getLocation(value).getX();
					
					return xValue >= startX && xValue <= endX;
				}
			};
		}
		
		return new LinkedList<E>();
	}
		
	//---------------------------------------------------------------------------------
	// PRIVATE
	//---------------------------------------------------------------------------------
	
	private void createSubTrees(final ItemLocator<E> locator) {
		ItemEvaluator<E> evaluator = new ItemEvaluator<E>() {
			
			public double getValue(E item) {
				return locator.getLocation(item).getY();
			}

			public void setValue(E item, double value) {
			}
		};
	
		createSubTree(topNode, evaluator);
	}
	
	private void createSubTree(Node<E> node, ItemEvaluator<E> evaluator) {
		if(!node.leaf) {
			// getLeafItems returns a new list, so the y sort in the new tree leaves the x leaf
			// chain intact; each item lands in one y-tree per inner ancestor.
			RangeTree<E> subTree = new RangeTree<E>(node.getLeafItems(), evaluator);
			node.item = subTree;
			
			createSubTree(node.left, evaluator);
			if(node.right != null) {
				createSubTree(node.right, evaluator);
			}
		}
	}

}

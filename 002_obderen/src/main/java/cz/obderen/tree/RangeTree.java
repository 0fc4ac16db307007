/*
 * Builds a search tree over items keyed by a double from an ItemEvaluator, and answers nearest-key
 * and key-range queries. rebuild sorts the items and makes one leaf per item. Each leaf is linked
 * to its neighbours through left and right, so the leaves form a sorted chain. Nodes are then
 * paired level by level into inner nodes that know their first and last leaf. find descends from
 * topNode, the only state, to one leaf, and range queries then walk the leaf chain rightwards.
 */
package cz.obderen.tree;

import cz.obderen.misc.ItemEvaluator;
import cz.obderen.misc.MethodIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RangeTree<E> {
	protected Node<E> topNode;

	protected RangeTree() {

	}

	public RangeTree(List<E> items, ItemEvaluator<E> evaluator) {
		rebuild(items, evaluator);
	}

	public RangeTree(Iterable<E> items, ItemEvaluator<E> evaluator) {
		rebuild(items, evaluator);
	}

	/**
	 * Null when no item lies low enough.
	 */
	public E findLower(double value) {
		Node<E> node = find(value, true);
		return node != null ? (E) node.item : null;
	}

	/**
	 * Null when no item lies high enough.
	 */
	public E findHigher(double value) {
		Node<E> node = find(value, false);
		return node != null ? (E) node.item : null;
	}
	
	public Iterable<E> getRange(double start, double end) {
		return new MethodIterable<Node<E>, E>(getNodeRange(start, end)) {
			protected E applyMethod(Node<E> value) {
				return (E) value.item;
			}
		};
	}
	
	public final void rebuild(Iterable<E> items, ItemEvaluator<E> evaluator) {
		LinkedList<E> list = new LinkedList<E>();
		for(E item : items) {
			list.add(item);
		}

		rebuild(list, evaluator);
	}

	public final void rebuild(List<E> items, ItemEvaluator<E> evaluator) {
		// buildInitList sorts items in place, so a List passed here comes back ordered by key.
		LinkedList<Node<E>> levelNodes = buildInitList(items, evaluator);
		LinkedList<Node<E>> nextLevelNodes = new LinkedList();

		// pair up nodes level by level until a single root remains
		while(levelNodes.size() > 1) {
			Node<E> prev = null;

			for(Node<E> node : levelNodes) {
				if(prev != null) {
					Node<E> parent = new Node<E>(prev, node);
					nextLevelNodes.add(parent);

					prev = null;
				} else {
					prev = node;
				}
			}

			// An odd node out moves up unchanged: for leaves a to e the levels are (ab)(cd)e, then
			// (abcd)e, then the root.
			if(prev != null) {
				nextLevelNodes.add(prev);
			}

			LinkedList<Node<E>> swap = levelNodes;
			levelNodes = nextLevelNodes;
			nextLevelNodes = swap;

			nextLevelNodes.clear();
		}

		// An empty item list leaves no node, so get(0) throws IndexOutOfBoundsException.
		topNode = levelNodes.get(0);
	}

	//---------------------------------------------------------------------------------
	// DEBUG
	//---------------------------------------------------------------------------------

	public String getDebugString() {
		return "------------------------------------------" + getTreeString(0, topNode) + "\n" + "------------------------------------------";
	}

	private String getTreeString(int level, Node<E> node) {
		String ret = "\n";

		for(int i = 0; i < level; i++) {
			ret += "    ";
		}

		ret += node.getMin() + " - " + node.getMax();

		if(!node.leaf) {
			ret += getTreeString(level + 1, node.left);
			if(node.right != null) {
				ret += getTreeString(level + 1, node.right);
			}
		}

		return ret;
	}


	//---------------------------------------------------------------------------------
	// PROTECTED
	//---------------------------------------------------------------------------------

	protected Iterable<Node<E>> getNodeRange(double start, double end) {
		// first is the earliest leaf at or above start, and last is the final leaf at or below
		// end.
		final Node<E> first = find(start, false);
		final Node<E> last = find(end, true);

		if(first == null || last == null) {
			return new LinkedList();
		}

		return new Iterable<Node<E>>() {
			public Iterator<Node<E>> iterator() {
				// The walk stops at the leaf after last or at the chain's end; for leaves 0 and 10
				// and range 4 to 6, first and endNode are both leaf 10, so nothing is returned.
				Node<E> endNode = last != null ? last.right : last;
				return new RangeIterator(first, endNode);
			}
		};
	}
	

	protected Node<E> findRangeNode(double min, double max) {

		// Descends while a child still covers [min, max] and stops above the leaves, so with two
		// or more items the result is an inner node whose subtree covers the range.
		Node<E> node = topNode;
		
		if(min > topNode.getMax() || max < topNode.getMin())
			return null;
		
		if(min < topNode.getMin()) min = topNode.getMin();
		if(max > topNode.getMax()) max = topNode.getMax();
				
		// returns the highest node whose subtree contains the range
		while(true) {
			
			// For leaves 0 to 8 and range 2 to 5, the root's left child (0-7) covers it but
			// neither (0-3) nor (4-7) does, so (0-7) is returned.
			if(node.left.contains(min, max)) {
				
				if(node.left.leaf)
					return node;
				else
					node = node.left;
								
			} else if(node.right != null && node.right.contains(min, max)) {
				
				if(node.right.leaf)
					return node;
				else
					node = node.right;
					
			} else {
				return node;
			}
					
		}
		
	}

	protected Node<E> find(double value, boolean lower) {

		Node<E> node = topNode;

		if((value < topNode.getMin() && lower) || value > topNode.getMax() && !lower)
			return null;

		// For lower the current subtree's smallest key stays at most value, and for higher its
		// largest key stays at least value, so the leaf reached is the answer.
		while(!node.leaf) {
			boolean goLeft;

			// value lies between the children's keys: lower takes the left child, whose last leaf
			// is the nearest key below, and higher takes the right.
			if(value > node.left.getMax() && node.right != null && value < node.right.getMin()) {
				goLeft = lower;
			} else {
				if(node.isSingleValue()) {
						goLeft = !lower;	
				} else {
					// Equal leaves may go on in the right child, so lower goes right whenever the
					// right child starts at or below the value.
					goLeft = lower ? node.right == null || value < node.right.getMin() : value <= node.left.getMax();
				}
			}

			// Leaves 0 to 8, findLower(3.5): the root goes left as 3.5 < 8, (0-7) sees the gap
			// between 3 and 4 and goes left, then (0-3) and (2,3) go right to leaf 3.
			node = !goLeft && node.right != null ? node.right : node.left;
		}

		return node;
	}

	/**
	 * Sorts the list itself; Collections.sort is stable, so equal keys keep their input order.
	 */
	protected void sortItems(List<E> items, final ItemEvaluator<E> evaluator) {
		Collections.sort(items, new Comparator<E>() {
			public int compare(E o1, E o2) {
				return Double.compare(evaluator.getValue(o1), evaluator.getValue(o2));
			}
		});

	}

	protected LinkedList<Node<E>> buildInitList(List<E> items, ItemEvaluator<E> evaluator) {
		sortItems(items, evaluator);

		LinkedList<Node<E>> nodes = new LinkedList<Node<E>>();

		Node<E> prev = null;
		for(E item : items) {
			double value = evaluator.getValue(item);
			// Each leaf links back to the previous one through left and forward through right,
			// which is set on the next pass; the last leaf's right stays null, which ends range
			// walks.
			Node<E> node = new Node<E>(item, value, prev);

			if(prev != null) {
				prev.right = node;
			}

			nodes.add(node);
			prev = node;
		}

		return nodes;
	}

	//---------------------------------------------------------------------------------
	// INNER CLASS
	//---------------------------------------------------------------------------------

	protected class RangeIterator implements Iterator<Node<E>> {
		protected Node<E> first;
		protected Node<E> last;

		protected RangeIterator(Node<E> first, Node<E> last) {
			this.first = first;
			this.last = last;
		}

		public boolean hasNext() {
			return first != last && first != null;
		}

		public Node<E> next() {
			Node<E> node = first;
			first = first.right;
			return node;
		}

		public void remove() {
		}
	}

	//---------------------------------------------------------------------------------

	protected static class Node<E> {

		/**
		 * A leaf's element; inner nodes start with null, and RangeTree2D stores a y-keyed
		 * RangeTree here.
		 */
		protected Object item;

		protected boolean leaf;
		protected double value;

		/**
		 * For inner nodes the children; for leaves the previous and next leaf in key order.
		 */
		protected Node<E> left;
		protected Node<E> right;

		protected Node<E> minNode;
		protected Node<E> maxNode;

		protected Node(Node<E> left, Node<E> right) {
			this(null, 0, left.minNode, right != null ? right.maxNode : left.maxNode, left, right, false);
		}

		protected Node(E item, double value, Node<E> left) {
			this(item, value, null, null, left, null, true);

			this.minNode = this;
			this.maxNode = this;
		}

		protected Node(E item, double value, Node<E> min, Node<E> max, Node<E> left, Node<E> right, boolean leaf) {
			this.item = item;
			this.value = value;
			this.minNode = min;
			this.maxNode = max;
			this.left = left;
			this.right = right;
			this.leaf = leaf;
		}

		protected final double getMin() {
			return minNode.value;
		}

		protected final double getMax() {
			return maxNode.value;
		}

		protected boolean isSingleValue() {
			return minNode.value == maxNode.value;
		}

		protected boolean isFirstLevel() {
			return !leaf && left.leaf;
		}

		/**
		 * Besides covering [min, max], requires that no leaf just outside the subtree shares its
		 * first or last key, so every leaf equal to a boundary key lies inside.
		 */
		protected boolean contains(double min, double max) {
			return minNode.value <= min && (minNode.left == null || minNode.left.value < minNode.value) 
					&& maxNode.value >= max && (maxNode.right == null || maxNode.right.value > maxNode.value);
		}

		protected ArrayList<E> getLeafItems() {
			ArrayList<E> items = new ArrayList<E>();
			
			// A subtree's leaves are contiguous in the chain, so walking right from minNode to
			// maxNode visits just them, in key order.
			for(Node<E> node = minNode; node != null && node != maxNode; node = node.right) {
				items.add((E) node.item);
			}
			if(maxNode != null) items.add((E) maxNode.item);
			
			return items;
		}

		protected ArrayList<Node<E>> getLeaves() {
			ArrayList<Node<E>> nodes = new ArrayList<Node<E>>();
			
			for(Node<E> node = minNode; node != null && node != maxNode; node = node.right) {
				nodes.add(node);
			}
			if(maxNode != null) nodes.add(maxNode);
			
			return nodes;
		}

		public String toString() {
			return "(" + minNode.value + " " + maxNode.value + ")";
		}

	}
}

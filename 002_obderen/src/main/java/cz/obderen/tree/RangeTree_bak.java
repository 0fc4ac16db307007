/*
 * Range tree over double keys in which each inner node stores the median key of its leaves, and
 * searches descend by comparing with it. rebuild pairs nodes level by level, wrapping an unpaired
 * node in a parent with no right child. It calls updateValue on each new parent, which reads the
 * leaf chain that buildInitList linked. find descends by medians to a leaf, then adjusts along the
 * leaf chain, printing trace characters to standard output. Range queries walk that chain, and
 * findRangeNode uses a recursive search in Node.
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

public class RangeTree_bak<E> {
	
	protected Node<E> topNode;
	
	protected RangeTree_bak() {
		
	}
	
	protected RangeTree_bak(E item, double value) {
		topNode = new Node<E>(item, value);
	}
	
	public RangeTree_bak(List<E> items, ItemEvaluator<E> evaluator) {
		rebuild(items, evaluator);
	}
	
	public RangeTree_bak(Iterable<E> items, ItemEvaluator<E> evaluator) {
		rebuild(items, evaluator);
	}
	
	/**
	 * Null when no item lies low enough.
	 */
	public E findLower(double value) {
		// Gives the greatest leaf strictly below value, since the walk in find passes every leaf
		// at or above it.
		Node<E> node = find(value, true);
		return node != null ? (E) node.item : null;
	}
	
	/**
	 * Null when no item lies high enough.
	 */
	public E findHigher(double value) {
		// Never null for a built tree: when all keys are below value the last leaf is returned.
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
		LinkedList<Node<E>> levelNodes = buildInitList(items, evaluator);
		LinkedList<Node<E>> nextLevelNodes = new LinkedList();
		
		while(levelNodes.size() > 1) {
			Node<E> prev = null;
			
			for(Node<E> node : levelNodes) {
				if(prev != null) {
					Node<E> parent = new Node<E>(prev, node);
					// Set right after construction; the children's leaves are already linked into
					// the chain.
					parent.updateValue();
					nextLevelNodes.add(parent);
					
					prev = null;
				} else {
					prev = node;
				}
			}
			
			if(prev != null) {
				// The wrapper keeps every leaf at the same depth; for leaves a to e, level one is
				// (ab)(cd)(e).
				Node<E> parent = new Node<E>(prev, null);
				parent.updateValue();
				nextLevelNodes.add(parent);
			}
			
			LinkedList<Node<E>> swap = levelNodes;
			levelNodes = nextLevelNodes;
			nextLevelNodes = swap;
			
			nextLevelNodes.clear();
		}
		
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
		
		// Median for inner nodes, key for leaves.
		ret += node.value;
		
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
		// last is the greatest leaf strictly below end, so a leaf keyed exactly end is left out of
		// the range.
		final Node<E> first = find(start, false);
		final Node<E> last = find(end, true);
		
		// Only last can be null, when no key lies below end.
		if(first == null || last == null) {
			return new LinkedList();
		}
		
		return new Iterable<Node<E>>() {
			public Iterator<Node<E>> iterator() {
				Node<E> endNode = last != null ? last.right : last;
				return new RangeIterator(first, endNode);
			}
		};
	}
	
	protected Node<E> findRangeNode(double min, double max) {
		return topNode.getTopNodeInRange(min, max);
	}
	
	protected Node<E> find(double value, boolean lower) {
		
		Node<E> node = topNode;
		
		while(!node.leaf) {
			boolean goLeft = value <= node.value;
			
			node = !goLeft && node.right != null ? node.right : node.left;
		}

		// Leaves 0 to 8, find(3, true): medians 4, 3.5, 1.5 and 2.5 lead to leaf 3, which the walk
		// below moves to leaf 2.
		if(lower) {
			System.out.println("f");
			// Yields null when even the first leaf is at or above value.
			while(node != null && node.value >= value) {
				node = node.left;
				System.out.print("l");
			}
			System.out.println("");
		} else {
			// Walks right while the leaf is below value, stopping at the first leaf at or above
			// it, or at the last leaf. The median descent may land past that leaf, so it first
			// walks back left over leaves still at or above value.
			System.out.println("f");
			while(node.left != null && node.left.value >= value) {
				node = node.left;
			}
			while(node != null && node.value < value && node.right != null) {
				node = node.right;
				System.out.println("r");
			}
			System.out.println("");
		}
		
		return node;
	}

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
			// last is the leaf after the range, null when the range runs to the final leaf.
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
		 * A leaf's element; null for inner nodes.
		 */
		protected Object item;
		
		protected boolean leaf;
		/**
		 * Key of a leaf; for an inner node, the median set by updateValue.
		 */
		protected double value;
		
		/**
		 * An inner node's children, with right null for a wrapper; for a leaf, its previous and
		 * next leaf in key order.
		 */
		protected Node left;
		protected Node right;
		
		protected Node(E item, double value) {
			this(item, value, null, null, false);
		}
		
		protected Node(Node<E> left, Node<E> right) {
			this(null, 0, left, right, false);
		}
				
		protected Node(E item, double value, Node<E> left) {
			this(item, value, left, null, true);
		}
				
		protected Node(E item, double value, Node<E> left, Node<E> right, boolean leaf) {
			this.item = item;
			this.value = value;
			this.left = left;
			this.right = right;
			this.leaf = leaf;
		}
		
		protected boolean isFirstLevel() {
			return !leaf && left.leaf;
		}
		
		protected void updateValue() {
			// With 3 leaves the median is the middle key; with keys 0, 1, 2 and 3, medIndex is 2
			// and the value is (2 + 1) / 2 = 1.5.
			ArrayList<Node<E>> leaves = getLeaves();
			
			int count = leaves.size();

			int medIndex = (int)Math.floor(count * 0.5);
			if(count % 2 == 1) {
				value = leaves.get(medIndex).value;
			} else {
				value = (leaves.get(medIndex).value + leaves.get(medIndex - 1).value) / 2;
			}
		}
		
		protected boolean contains(double min, double max) {
			// At the lowest inner level the left leaf must be at most min and any right leaf at
			// least max; higher up, either child covering the range suffices.
			if(isFirstLevel()) {
				boolean leftIn = left.value <= min;
				
				if(right != null) {
					return leftIn && right.value >= max;
				} else {
					return leftIn;
				}
			} else {
				return (left.contains(min, max) || (right != null && right.contains(min, max)));
			}
		}
		
		protected boolean isInRange(double min, double max) {
			// At the lowest inner level, true when the left leaf is at least min and any right
			// leaf at most max, so both lie in the range.
			if(isFirstLevel()) {
				boolean leftIn = left.value >= min;
				
				if(right != null) {
					return leftIn && right.value <= max;
				} else {
					return leftIn;
				}
			} else {
				return (left.contains(min, max) && (right == null || right.contains(min, max)));
			}
		}
		
		protected Node<E> getTopNodeInRange(double min, double max) {
			// Lowest inner nodes answer for themselves; above them a node returns itself if both
			// children found a match, the one match if only one did, else null.
			if(isFirstLevel()) {
				if(isInRange(min, max)) {
					return this;
				} else {
					return null;
				}
			
			} else {
				Node<E> lNode = left.getTopNodeInRange(min, max);
				Node<E> rNode = right != null ? right.getTopNodeInRange(min, max) : null;
				
				// For leaves 0 to 7 and range 2 to 5, (2,3) and (4,5) match, (0-3) and (4-7) pass
				// them up, and the root returns itself.
				if(lNode != null && rNode != null) {
					return this;
				} else if(lNode != null) {
					return lNode;
				} else if(rNode != null) {
					return rNode;
				}

				return null;
			}
		}
		
		protected ArrayList<E> getLeafItems() {
			ArrayList<Node<E>> leafNodes = getLeaves();
			ArrayList<E> leafItems = new ArrayList<E>(leafNodes.size());
			
			for(Node<E> node : leafNodes) {
				leafItems.add((E)node.item);
			}
			
			return leafItems;
		}
		
		protected ArrayList<Node<E>> getLeaves() {
			ArrayList<Node<E>> leaves = new ArrayList<Node<E>>();

			Node<E> leftLeaf = left;
			// Without a right child the last leaf is the left child's.
			Node<E> rightLeaf = right != null ? right : left;
			
			while(!leftLeaf.leaf) leftLeaf = leftLeaf.left;
			while(rightLeaf != null && !rightLeaf.leaf) rightLeaf = rightLeaf.right != null ? rightLeaf.right : rightLeaf.left;
			
			// With both end leaves found, walking the chain between them lists the subtree's
			// leaves in key order.
			if(rightLeaf == null) {
				leaves.add(leftLeaf);
			} else {

				for(Node<E> node = leftLeaf; node != rightLeaf; node = node.right) {
					leaves.add(node);
				}

				leaves.add(rightLeaf);
			}
					
			return leaves;
		}
		
	}
}

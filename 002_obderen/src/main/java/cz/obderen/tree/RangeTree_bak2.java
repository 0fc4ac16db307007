/*
 * Keeps items in a balanced binary tree keyed by a double that an ItemEvaluator gives each item,
 * for nearest-value and range lookups. rebuild sorts the items and makes one leaf per item. It
 * chains the leaves in value order, with left pointing to the previous leaf and right to the next,
 * then pairs nodes level by level into parents that record the min and max of their span. find
 * descends from topNode to the nearest leaf at or below a value, or at or above it. getRange finds
 * both ends and walks the leaf chain between them.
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

public class RangeTree_bak2<E> {
    /**
     * Root of the tree. Its min and max are the lowest and highest item values; it stays null
     * until rebuild runs.
     */
    protected Node<E> topNode;

    /**
     * Leaves topNode null, so a subclass must call rebuild before any lookup.
     */
    protected RangeTree_bak2() {
    }

    public RangeTree_bak2(List<E> items, final ItemEvaluator<E> evaluator) {
        rebuild(items, evaluator);
    }

    public RangeTree_bak2(Iterable<E> items, final ItemEvaluator<E> evaluator) {
        rebuild(items, evaluator);
    }

    /**
     * Returns the item with the greatest value not above value, or null when value is below every
     * item.
     */
    public E findLower(double value) {
        Node<E> node = find(value, true);
        return node != null ? (E) node.item : null;
    }

    /**
     * Returns the item with the smallest value not below value, or null when value is above every
     * item.
     */
    public E findHigher(double value) {
        Node<E> node = find(value, false);
        return node != null ? (E) node.item : null;
    }

    /**
     * Yields, in value order, the items whose values lie between start and end, both inclusive.
     * Both ends are found now; the leaves are walked on each iteration.
     */
    public Iterable<E> getRange(double start, double end) {
        return new MethodIterable<Node<E>, E>(getNodeRange(start, end)) {
            @Override
            protected E applyMethod(Node<E> value) {
                return (E) value.item;
            }
        };
    }

    /**
     * Copies the items so that the in-place sort works on a private list. The copy is a
     * LinkedList, so the call below resolves to the List overload.
     */
    public final void rebuild(Iterable<E> items, ItemEvaluator<E> evaluator) {
        LinkedList<E> list = new LinkedList<E>();
        for (E item : items) {
            list.add(item);
        }
        rebuild(list, evaluator);
    }

    /**
     * The list passed here is sorted in place. An empty list makes levelNodes.get(0) throw
     * IndexOutOfBoundsException.
     */
    public final void rebuild(List<E> items, ItemEvaluator<E> evaluator) {
        LinkedList<Node<E>> levelNodes = buildInitList(items, evaluator);
        LinkedList<Node<E>> nextLevelNodes = new LinkedList<Node<E>>();

        LinkedList<Node<E>> swap;
        // Each pass halves the level, rounding up: 5 leaves give 3 parents, then 2, then 1 root.
        while (levelNodes.size() > 1) {
            Node<E> prev = null;

            for (Node<E> node : levelNodes) {
                if (prev != null) {
                    Node<E> parent = new Node<E>(prev, node);
                    nextLevelNodes.add(parent);
                    prev = null;
                } else {
                    prev = node;
                }
            }

            // An odd node out gets a parent of its own with no right child.
            if (prev != null) {
                Node<E> parent = new Node<E>(prev, null);
                nextLevelNodes.add(parent);
            }

            // Reuses the two lists instead of allocating one per level. The clear must follow the
            // swap, since levelNodes now holds the new level.
            swap = levelNodes;
            levelNodes = nextLevelNodes;
            nextLevelNodes = swap;
            nextLevelNodes.clear();
        }

        // With a single item, the root is that item's leaf.
        topNode = levelNodes.get(0);
    }

    public String getDebugString() {
        return "------------------------------------------" +
                getTreeString(0, topNode) +
                "\n" +
                "------------------------------------------";
    }

    /**
     * Depth-first, left before right, one line per node, indented four spaces per level.
     */
    private String getTreeString(int level, Node<E> node) {
        String ret = "\n";
        for (int i = 0; i < level; i++) {
            ret += "    ";
        }
        ret += node.min + " - " + node.max;


        if (!node.leaf) {
            ret += getTreeString(level + 1, node.left);
            if (node.right != null) {
                ret += getTreeString(level + 1, node.right);
            }
        }

        return ret;
    }

    /**
     * first is the lowest leaf at or above start, and last is the highest at or below end. With
     * leaves 1, 3, 5 and range 3.5 to 4.5, first is 5 and last is 3, whose next leaf is 5, so the
     * iterator starts at its end and yields nothing.
     */
    protected Iterable<Node<E>> getNodeRange(double start, double end) {
        final Node<E> first = find(start, false);
        final Node<E> last = find(end, true);

        if (first == null || last == null) {
            return new LinkedList<Node<E>>();
        }

        // exclusive end of the iteration: the leaf following the last one in range
        final Node<E> endNode = last != null ? last.right : last;

        return new Iterable<Node<E>>() {
            @Override
            public Iterator<Node<E>> iterator() {
                return new RangeIterator(first, endNode);
            }
        };
    }

    /**
     * Clamps the range to the tree's span and returns null if it misses the tree. It then descends
     * while a child contains the range, stopping where the matching child is a leaf or no child
     * contains it. Since contains needs a child max above max, a range reaching the tree's maximum
     * stops at the root.
     */
    protected Node<E> findRangeNode(double min, double max) {
        Node<E> node = topNode;

        if (min > topNode.max || max < topNode.min) {
            return null;
        } else {
            if (min < topNode.min) {
                min = topNode.min;
            }

            if (max > topNode.max) {
                max = topNode.max;
            }
        }

        for (; ; ) {
            if (node.left.contains(min, max)) {
                if (node.left.leaf) {
                    return node;
                }

                node = node.left;
            } else if (node.right != null && node.right.contains(min, max)) {
                if (node.right.leaf) {
                    return node;
                }

                node = node.right;
            } else {
                return node;
            }
        }
    }

    /**
     * A lower search above every value ends at the last leaf, and a higher search below every
     * value ends at the first leaf.
     */
    protected Node<E> find(double value, boolean lower) {
        boolean goLeft;
        Node<E> node = topNode;

        if ((lower && value < topNode.min) || (!lower && value > topNode.max)) {
            return null;
        }

        while (!node.leaf) {
            // A node whose min equals max has nothing to split on: lower goes on to its last leaf
            // and higher to its first. Equal leaves may go on in the right child, so lower goes
            // right whenever the right child starts at or below the value.
            if (value > node.left.max && node.right != null && value < node.right.min) {
                // The value lies between the children: with leaves 1, 3, 5 and value 4, lower goes
                // left and ends at 3, while higher goes right to 5.
                goLeft = lower;
            } else if (node.isSingleValue()) {
                goLeft = !lower;
            } else {
                goLeft = lower ? node.right == null || value < node.right.min : value <= node.left.max;
            }

            // A missing right child forces the left branch whatever goLeft says.
            node = goLeft || node.right == null ? node.left : node.right;
        }

        return node;
    }

    /**
     * Collections.sort is stable, so items with equal values keep their input order among the
     * leaves.
     */
    protected void sortItems(List<E> items, final ItemEvaluator<E> evaluator) {
        Collections.sort(items, new Comparator<E>() {
            @Override
            public int compare(E o1, E o2) {
                return Double.compare(evaluator.getValue(o1), evaluator.getValue(o2));
            }
        });
    }

    /**
     * Each leaf's left is the previous leaf, and its right is set when the next leaf is made. The
     * last leaf's right stays null, which ends range iteration.
     */
    protected LinkedList<Node<E>> buildInitList(List<E> items, ItemEvaluator<E> evaluator) {
        sortItems(items, evaluator);

        LinkedList<Node<E>> nodes = new LinkedList<Node<E>>();
        Node<E> node, prev = null;
        double value;

        for (E item : items) {
            value = evaluator.getValue(item);
            node = new Node<E>(item, value, prev);

            if (prev != null) {
                prev.right = node;
            }

            nodes.add(node);
            prev = node;
        }

        return nodes;
    }

    /**
     * Follows right links from first up to, not including, last; a null last runs to the chain's
     * end.
     */
    protected class RangeIterator implements Iterator<Node<E>> {
        protected Node<E> first, last;

        protected RangeIterator(Node<E> first, Node<E> last) {
            this.first = first;
            this.last = last;
        }

        @Override
        public boolean hasNext() {
            return first != last && first != null;
        }

        @Override
        public Node<E> next() {
            // There is no hasNext check here: past the end, first is null and this throws
            // NullPointerException.
            Node<E> node = first;
            first = first.right;
            return node;
        }

        @Override
        public void remove() {
            //not supported
        }
    }

    /**
     * A leaf holds one item, with min and max equal to its value, and its neighbours in left and
     * right. An inner node holds no item and spans from its left child's min to its right child's
     * max, or to its left child's max when right is null.
     */
    protected static class Node<E> {
        protected Object item;
        protected boolean leaf;
        protected double min, max;
        protected Node left, right;

        protected Node(Node<E> left, Node<E> right) {
            this(null, 0d, 0d, left, right, false);
            this.min = left.min;
            this.max = right != null ? right.max : left.max;
        }

        protected Node(E item, double value, Node<E> left) {
            this(item, value, value, left, null, true);
        }

        protected Node(E item, double min, double max, Node<E> left, Node<E> right, boolean leaf) {
            this.item = item;
            this.min = min;
            this.max = max;
            this.left = left;
            this.right = right;
            this.leaf = leaf;
        }

        protected boolean isSingleValue() {
            return min == max;
        }

        protected boolean isFirstLevel() {
            return !leaf && left.leaf;
        }

        /**
         * The lower bound is inclusive and the upper exclusive: a node spanning 1 to 5 contains 1
         * to 4.9 but not 1 to 5.
         */
        protected boolean contains(double min, double max) {
            return (this.min <= min && this.max > max);
        }

        protected ArrayList<E> getLeafItems() {
            ArrayList<Node<E>> leafNodes = getLeaves();
            ArrayList<E> leafItems = new ArrayList<E>(leafNodes.size());

            for (Node<E> node : leafNodes) {
                leafItems.add((E) node.item);
            }

            return leafItems;
        }

        /**
         * Finds the first leaf by going left, and the last by going right where possible, then
         * walks the leaf chain between them.
         */
        protected ArrayList<Node<E>> getLeaves() {
            ArrayList<Node<E>> leaves = new ArrayList<Node<E>>();

            Node<E> leftLeaf = left, rightLeaf = right;

            while (!leftLeaf.leaf) {
                leftLeaf = leftLeaf.left;
            }

            while (rightLeaf != null && !rightLeaf.leaf) {
                rightLeaf = rightLeaf.right != null ? rightLeaf.right : rightLeaf.left;
            }

            if (rightLeaf == null) {
                leaves.add(leftLeaf);
            } else {
                Node<E> node = leftLeaf;
                while (node != rightLeaf) {
                    leaves.add(node);
                    node = node.right;
                }
                leaves.add(rightLeaf);
            }

            return leaves;
        }

        @Override
        public String toString() {
            return "(" + min + " " + max + ")";
        }
    }
}

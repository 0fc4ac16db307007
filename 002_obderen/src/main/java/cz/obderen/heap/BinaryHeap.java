/*
 * Implements the same priority queue as the array version, but on a growing ArrayList with no
 * fixed capacity. Every write of a node position goes through the protected add, set and
 * removeLast, and lookups go through indexOf. A subclass can therefore track positions or replace
 * the linear equals scan. min chooses whether the root holds the lowest or the highest priority.
 */
package cz.obderen.heap;

import java.util.ArrayList;
import java.util.Iterator;

public class BinaryHeap<E, P extends Comparable<P>> {

  private final boolean min;
  private final ArrayList<Node<E, P>> list;

  public BinaryHeap() {
    // Initial capacity 10, min-heap.
    this(10);
  }

  public BinaryHeap(boolean min) {
    this(10, min);
  }

  public BinaryHeap(int initSize) {
    this(initSize, true);
  }

  public BinaryHeap(int initSize, boolean min) {
    list = new ArrayList<Node<E, P>>(initSize);
    this.min = min;
  }

  public void clear() {
    list.clear();
  }

  public int size() {
    return list.size();
  }

  public boolean contains(E element) {
    return indexOf(element) > -1;
  }

  public P getFirstPriority() {
    return list.size() > 0 ? list.get(0).priority : null;
  }

  public Iterable<E> getElements() {
    return new Iterable<E>() {
      @Override
      public Iterator<E> iterator() {
        return new ElementIterator();
      }
    };
  }

  public void add(E element, P priority) {
    add(new Node<E, P>(element, priority));
    bubbleUp(list.size() - 1);
  }

  public E removeFirst() {
    // An empty list makes get(0) throw an IndexOutOfBoundsException.
    E value = list.get(0).value;
    Node<E, P> node = list.get(list.size() - 1);
    // The last node is taken off before being stored at the root. With one element the list
    // becomes empty and nothing is reinserted.
    removeLast(node);
    if (list.size() > 0) {
      set(0, node);
      bubbleDown(0);
    }
    return value;
  }

  public P getPriority(E element) {
    int index = indexOf(element);
    if (index == -1) throw new IllegalArgumentException("element is not in heap");
    return list.get(index).priority;
  }

  public void setPriority(E element, P priority) {
    int index = indexOf(element);
    if (index == -1) throw new IllegalArgumentException("element is not in heap");
    Node<E, P> node = list.get(index);
    P prevPriority = node.priority;
    node.priority = priority;
    // A priority that now ranks ahead sifts up; an equal or lower-ranked one sifts down, which is
    // a no-op if order still holds.
    if (isSmaller(priority, prevPriority)) bubbleUp(index);
    else bubbleDown(index);
  }

  private int getParentIndex(int index) {
    // Integer division: slots 5 and 6 both give parent 2.
    return (index - 1) / 2;
  }

  private int getFirstChildIndex(int index) {
    return index * 2 + 1;
  }

  private int getSecondChildIndex(int index) {
    return index * 2 + 2;
  }

  protected void add(Node<E, P> node) {
    list.add(node);
  }

  protected void set(int index, Node<E, P> node) {
    list.set(index, node);
  }

  protected void removeLast(Node<E, P> node) {
    list.remove(list.size() - 1);
  }

  protected int indexOf(E element) {
    int size = list.size();
    for (int i = 0; i < size; i++) {
      // First match in list order wins when elements are equal.
      if (list.get(i).value.equals(element)) return i;
    }
    return -1;
  }

  private boolean isSmaller(Node<E, P> n1, Node<E, P> n2) {
    return isSmaller(n1.priority, n2.priority);
  }

  private boolean isSmaller(P p1, P p2) {
    int value = p1.compareTo(p2);
    // With min false the sign test flips, so a higher priority counts as "smaller" and rises to
    // the root.
    return min ? value < 0 : value > 0;
  }

  private void bubbleUp(int index) {
    while (index > 0) {
      int parentIndex = getParentIndex(index);
      Node<E, P> node = list.get(index);
      Node<E, P> parent = list.get(parentIndex);
      if (isSmaller(node, parent)) {
        set(index, parent);
        set(parentIndex, node);
        index = parentIndex;
      } else return;
    }
  }

  private void bubbleDown(int index) {
    int max = list.size();
    Node<E, P> child1 = null;
    Node<E, P> child2 = null;
    Node<E, P> node;
    int c1Index, c2Index;
    boolean c1Smaller;
    while (index < max) {
      c1Index = getFirstChildIndex(index);
      c2Index = getSecondChildIndex(index);
      node = list.get(index);
      if (c1Index < max) {
        child1 = list.get(c1Index);
        // Without a second child, the first child is the only candidate.
        if (c2Index >= max) c1Smaller = true;
        else {
          child2 = list.get(c2Index);
          // A tie gives false, so equal children pick child2.
          c1Smaller = isSmaller(child1, child2);
        }
      } else if (c2Index < max) {
        child2 = list.get(c2Index);
        c1Smaller = false;
      } else return;
      if (c1Smaller && isSmaller(child1, node)) {
        set(index, child1);
        set(c1Index, node);
        index = c1Index;
      } else if (c1Smaller || !isSmaller(child2, node)) return;
      else {
        set(index, child2);
        set(c2Index, node);
        index = c2Index;
      }
    }
  }

  protected static final class Node<E, P extends Comparable<P>> {

    protected E value;
    protected P priority;

    private Node(E value, P priority) {
      this.value = value;
      this.priority = priority;
    }
  }

  private final class ElementIterator implements Iterator<E> {

    /**
     * ArrayList iterators are fail-fast: adding or removing during iteration makes next throw a
     * ConcurrentModificationException. Iteration follows list (level) order.
     */
    private final Iterator<Node<E, P>> nodeIterator = list.iterator();

    @Override
    public boolean hasNext() {
      return nodeIterator.hasNext();
    }

    @Override
    public E next() {
      return nodeIterator.next().value;
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException("remove not supported");
    }
  }
}

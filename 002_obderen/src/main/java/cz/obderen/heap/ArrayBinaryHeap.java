/*
 * Implements a fixed-capacity priority queue stored as an implicit binary tree in an Object array:
 * the children of slot i are at 2i+1 and 2i+2. When min is true the root holds the lowest
 * priority; when min is false it holds the highest. add sifts a new node up, removeFirst moves the
 * last node to the root and sifts it down, and setPriority sifts in whichever direction the change
 * needs. Element lookups scan the array linearly using equals.
 */
package cz.obderen.heap;

import java.util.Arrays;
import java.util.Iterator;

public class ArrayBinaryHeap<E, P extends Comparable<P>> {

  private Object[] array;
  private final int maxSize;
  private final boolean min;
  /**
   * Slot of the last node, or -1 when the heap is empty; slots 0..lastIndex are always filled.
   */
  private int lastIndex = -1;

  public ArrayBinaryHeap(int size) {
    this(size, true);
  }

  public ArrayBinaryHeap(int size, boolean min) {
    maxSize = size;
    array = new Object[size];
    this.min = min;
  }

  public void clear() {
    array = new Object[maxSize];
    lastIndex = -1;
  }

  public int size() {
    return lastIndex + 1;
  }

  public boolean contains(E element) {
    return indexOf(element) > -1;
  }

  public P getFirstPriority() {
    // Returns null rather than throwing when the heap is empty.
    return lastIndex >= 0 ? ((Node<E, P>) array[0]).priority : null;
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
    bubbleUp(lastIndex);
  }

  public E removeFirst() {
    // On an empty heap slot 0 is null, so this throws a NullPointerException.
    E value = ((Node<E, P>) array[0]).value;
    Node<E, P> node = (Node<E, P>) array[lastIndex];
    // The last slot is cleared before the node is copied to the root. With a single element
    // lastIndex drops to -1 and nothing is reinserted.
    removeLast(node);
    if (lastIndex >= 0) {
      set(0, node);
      bubbleDown(0);
    }
    return value;
  }

  public P getPriority(E element) {
    int index = indexOf(element);
    if (index == -1) throw new IllegalArgumentException("element is not in heap");
    return ((Node<E, P>) array[index]).priority;
  }

  public void setPriority(E element, P priority) {
    int index = indexOf(element);
    if (index == -1) throw new IllegalArgumentException("element is not in heap");
    Node<E, P> node = (Node<E, P>) array[index];
    P prevPriority = node.priority;
    node.priority = priority;
    // A priority that now ranks ahead of the old one can only violate order toward the root. An
    // equal or lower-ranked one is sifted down, which does nothing if order still holds.
    if (isSmaller(priority, prevPriority)) bubbleUp(index);
    else bubbleDown(index);
  }

  private int getParentIndex(int index) {
    // Parent of slot 5 is floor(2.0) = 2, and of slot 6 is floor(2.5) = 2. bubbleUp never passes
    // slot 0.
    return (int) Math.floor((index - 1) * .5d);
  }

  private int getFirstChildIndex(int index) {
    return index * 2 + 1;
  }

  private int getSecondChildIndex(int index) {
    return index * 2 + 2;
  }

  protected void add(Node<E, P> node) {
    // The index moves only once the node is stored, so a full heap that throws stays as it was.
    array[lastIndex + 1] = node;
    lastIndex++;
  }

  protected void set(int index, Node<E, P> node) {
    array[index] = node;
  }

  protected void removeLast(Node<E, P> node) {
    // The node argument is not read here.
    array[lastIndex--] = null;
  }

  protected int indexOf(E element) {
    int size = lastIndex + 1;
    for (int i = 0; i < size; i++) {
      // Scans in array order and returns the first match, so of two equal elements the one in the
      // lower slot is found.
      if (((Node<E, P>) array[i]).value.equals(element)) return i;
    }
    return -1;
  }

  private boolean isSmaller(Node<E, P> n1, Node<E, P> n2) {
    return isSmaller(n1.priority, n2.priority);
  }

  private boolean isSmaller(P p1, P p2) {
    int value = p1.compareTo(p2);
    // Flips the comparison for a max-heap: with min false, a compareTo result of 3 counts as
    // "smaller", meaning it ranks ahead.
    return min ? value < 0 : value > 0;
  }

  private void bubbleUp(int index) {
    while (index > 0) {
      int parentIndex = getParentIndex(index);
      Node<E, P> node = (Node<E, P>) array[index];
      Node<E, P> parent = (Node<E, P>) array[parentIndex];
      if (isSmaller(node, parent)) {
        set(index, parent);
        set(parentIndex, node);
        index = parentIndex;
      } else return;
    }
  }

  private void bubbleDown(int index) {
    int max = lastIndex + 1;
    Node<E, P> child1 = null;
    Node<E, P> child2 = null;
    // A slot at or beyond lastIndex has no children, so the loop can stop there.
    while (index < lastIndex) {
      int c1Index = getFirstChildIndex(index);
      int c2Index = getSecondChildIndex(index);
      Node<E, P> node = (Node<E, P>) array[index];
      child1 = c1Index < max ? (Node<E, P>) array[c1Index] : null;
      child2 = c2Index < max ? (Node<E, P>) array[c2Index] : null;
      // Swaps with the higher-ranked child only if it outranks the node. Children with equal
      // priority fall through to child2. In a min-heap, a node of 5 with children 3 and 4 swaps
      // with the 3.
      if (child1 != null && ((child2 == null || isSmaller(child1, child2)) && isSmaller(child1, node))) {
        set(index, child1);
        set(c1Index, node);
        index = c1Index;
      } else if (child2 != null && (child1 == null || !isSmaller(child1, child2)) && isSmaller(child2, node)) {
        set(index, child2);
        set(c2Index, node);
        index = c2Index;
      } else return;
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

    private final Iterator nodeIterator;

    public ElementIterator() {
      // A view of the filled slots in array order, which is level order, not priority order.
      nodeIterator = Arrays.asList(array).subList(0, lastIndex + 1).iterator();
    }

    @Override
    public boolean hasNext() {
      return nodeIterator.hasNext();
    }

    @Override
    public E next() {
      return ((Node<E, P>) nodeIterator.next()).value;
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException("remove not supported");
    }
  }
}

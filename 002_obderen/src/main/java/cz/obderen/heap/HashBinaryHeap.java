/*
 * Extends BinaryHeap with a HashMap from element to its list slot, kept in step by overriding the
 * position-writing hooks. This turns indexOf into a hash lookup, which speeds up contains,
 * getPriority and setPriority. Every swap in bubbleUp and bubbleDown passes through set, so each
 * move refreshes the stored slot.
 */
package cz.obderen.heap;

import java.util.HashMap;

public class HashBinaryHeap<E, P extends Comparable<P>> extends BinaryHeap<E, P> {

  private final HashMap<E, Integer> indexMap;

  public HashBinaryHeap() {
    this(10);
  }

  public HashBinaryHeap(boolean min) {
    this(10, min);
  }

  public HashBinaryHeap(int initSize) {
    this(initSize, true);
  }

  public HashBinaryHeap(int initSize, boolean min) {
    super(initSize, min);
    indexMap = new HashMap<E, Integer>(initSize);
  }

  @Override
  public void clear() {
    super.clear();
    indexMap.clear();
  }

  @Override
  public E removeFirst() {
    // With one element, removeLast has already dropped its entry, so the remove below does
    // nothing.
    E value = super.removeFirst();
    // the removed root would otherwise keep a stale index entry
    indexMap.remove(value);
    return value;
  }

  @Override
  protected void add(Node<E, P> node) {
    super.add(node);
    // size() is read after super.add, so size() - 1 is the new node's slot.
    indexMap.put(node.value, size() - 1);
  }

  @Override
  protected void removeLast(Node<E, P> node) {
    // The entry goes before the node leaves the list. If the node is then stored at the root, set
    // adds it back.
    indexMap.remove(node.value);
    super.removeLast(node);
  }

  @Override
  protected int indexOf(E element) {
    Integer index = indexMap.get(element);
    // A missing element maps to -1, the value the base class checks for.
    return index == null ? -1 : index;
  }

  @Override
  protected void set(int index, Node<E, P> node) {
    super.set(index, node);
    indexMap.put(node.value, index);
  }
}

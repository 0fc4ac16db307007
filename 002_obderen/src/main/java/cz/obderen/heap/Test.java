/*
 * Fills a min-heap with names "0" to "19" whose priorities equal their numbers, then reassigns
 * four of them: "12" moves to priority 3 and "2" to 7. It then drains the heap, printing the names
 * in ascending priority.
 */
package cz.obderen.heap;

public class Test {

  public static void main(String[] args) {
    BinaryHeap<String, Double> heap = new HashBinaryHeap<String, Double>(20);

    for (int i = 0; i < 20; i++) {
      heap.add(i + "", i + 0d);
    }

    // Priority 1 ranks ahead of the old 5, so "5" sifts up.
    heap.setPriority("5", 1d);
    // Priority 7 ranks below the old 2, so "2" sifts down.
    heap.setPriority("2", 7d);
    heap.setPriority("6", 2d);
    heap.setPriority("12", 3d);
    while (heap.size() > 0) {
      System.out.println(heap.removeFirst());
    }
  }
}

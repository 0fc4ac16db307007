/*
 * Checks HashBinaryHeap: keys "0" to "7" go in with priorities equal to their numbers, two
 * priorities are changed by key, and removeFirst empties the heap smallest priority first.
 */
package cz.obderen.heap;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HashBinaryHeapTest {

    /** The heap demo: keys come out by ascending priority, changed priorities included. */
    @Test
    public void removesByPriority() {
        BinaryHeap<String, Double> heap = new HashBinaryHeap<String, Double>(20);
        for (int i = 0; i < 8; i++) {
            heap.add(i + "", i + 0d);
        }
        // "5" moves to 1.5, between 1 and 3; "2" moves to 7.5, after 7, so both changes must
        // reorder the heap.
        heap.setPriority("5", 1.5);
        heap.setPriority("2", 7.5);
        List<String> order = new ArrayList<String>();
        while (heap.size() > 0) {
            order.add(heap.removeFirst());
        }
        assertEquals("[0, 1, 5, 3, 4, 6, 7, 2]", order.toString());
    }
}

/*
 * Checks ListMap, which keeps its entries in a list of the class given to its constructor, and,
 * with put on an existing key, also SetMap built on a HashSet. The first test follows put, get,
 * remove and clear through getEntryList, then swaps in a list of its own with setEntryList and
 * checks that later puts land in it.
 */
package cz.obderen.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class ListMapTest {

    @Test
    public void putGetRemoveKeepTheList() {
        ListMap<String, Integer> map = new ListMap<String, Integer>(ArrayList.class);
        map.put("b", 2);
        map.put("a", 1);
        // The same key and value put again leaves the size at 2.
        map.put("a", 1);
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(1), map.get("a"));
        // "b" was put first and is still the first entry, so the list keeps insertion order.
        assertEquals("b", map.getEntryList().get(0).getKey());
        assertEquals(Integer.valueOf(2), map.remove("b"));
        assertNull(map.get("b"));
        assertEquals(1, map.getEntryList().size());
        map.clear();
        assertTrue(map.getEntryList().isEmpty());
        ArrayList<java.util.Map.Entry<String, Integer>> list = new ArrayList<>();
        map.setEntryList(list);
        map.put("c", 3);
        // assertSame shows the map keeps the very list given to setEntryList, not another one.
        assertSame(list, map.getEntryList());
        assertEquals(1, list.size());
    }

    /** A key put again keeps one entry, with the new value; put gives back the old one. */
    @Test
    public void putReplacesTheValueOfAKey() {
        for (Map<String, Integer> map : new Map[] {new ListMap<String, Integer>(ArrayList.class),
                new SetMap<String, Integer>(HashSet.class)}) {
            // put returns null when the key was absent.
            assertNull(map.put("a", 1));
            assertEquals(Integer.valueOf(1), map.put("a", 2));
            assertEquals(1, map.size());
            assertEquals(Integer.valueOf(2), map.get("a"));
        }
    }
}

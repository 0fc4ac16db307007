package cz.obderen.collections;

import java.util.AbstractMap;
import java.util.List;
import java.util.Set;

/**
 *
 * Implements the Map interface based on List type.
 */
public class ListMap<K, V> extends AbstractMap<K, V>
{
	private ListSet<Entry<K, V>> entrySet;

	public ListMap(Class<? extends List> listClass)
	{
		super();
		try
		{
			// The list class needs an accessible no-argument constructor; any failure to create it
			// is rethrown as IllegalArgumentException.
			entrySet = new ListSet<Entry<K, V>>(listClass.newInstance());
		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException(ex);
		}
	}

	public ListMap(List<Entry<K, V>> entryList)
	{
		super();
		entrySet = new ListSet<Entry<K, V>>(entryList);
	}

	@Override
	public Set<Entry<K, V>> entrySet()
	{
		return entrySet;
	}

	public List<Entry<K, V>> getEntryList()
	{
		// Returns the list behind the entry set, not a copy of it.
		return entrySet.getList();
	}

	public void setEntryList(List<Entry<K, V>> entryList)
	{
		this.entrySet.setList(entryList);
	}

	@Override
	public V put(K key, V value)
	{
		// An entry with the same key is taken out first, and its value returned.
		V old = remove(key);
		entrySet.add(new SimpleEntry<K, V>(key, value));
		return old;
	}
}

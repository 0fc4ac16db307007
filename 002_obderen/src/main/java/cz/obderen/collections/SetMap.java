package cz.obderen.collections;

import java.util.AbstractMap;
import java.util.Set;

/**
 * Implements the Map interface based on given Set type.
 */
public class SetMap<K, V> extends AbstractMap<K, V>
{
	private Set<Entry<K, V>> entrySet;

	public SetMap(Class<? extends Set> setClass)
	{
		super();
		try
		{
			// The set class needs an accessible no-argument constructor; any failure is rethrown
			// as IllegalArgumentException.
			entrySet = setClass.newInstance();
		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException(ex);
		}
	}

	public SetMap(Set<Entry<K, V>> entrySet)
	{
		super();
		this.entrySet = entrySet;
	}

	@Override
	public Set<Entry<K, V>> entrySet()
	{
		return entrySet;
	}

	public Set<Entry<K, V>> getEntrySet()
	{
		return entrySet;
	}

	public void setEntrySet(Set<Entry<K, V>> entrySet)
	{
		this.entrySet = entrySet;
	}

	@Override
	public V put(K key, V value)
	{
		// SimpleEntry equality compares both key and value, so an entry with the same key is
		// taken out first, and its value returned.
		V old = remove(key);
		entrySet.add(new SimpleEntry<K, V>(key, value));
		return old;
	}
}

package cz.obderen.collections;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the Set interface based on given List, in which the elements are kept.
 */
public class ListSet<E> extends AbstractSet<E>
{
	private List<E> list;

	public ListSet(List<E> list)
	{
		super();
		this.list = list;
	}

	public List<E> getList()
	{
		return list;
	}

	public void setList(List<E> list)
	{
		this.list = list;
	}

	@Override
	public boolean add(E e)
	{
		// An element already contained is not added again.
		if (list.contains(e))
		{
			return false;
		}
		return list.add(e);
	}

	@Override
	public Iterator<E> iterator()
	{
		return list.iterator();
	}

	@Override
	public int size()
	{
		return list.size();
	}
}

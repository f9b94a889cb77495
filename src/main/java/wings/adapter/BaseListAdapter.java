/*
 * Keeps list items in one ArrayList and shows them to the list view through getCount and getItem,
 * leaving row views to subclasses via getView. Only clear notifies the view of the change;
 * setItems, add, addAll and insertAll leave notifying to the caller.
 */
package wings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public abstract class BaseListAdapter<T> extends BaseAdapter
{
	protected LayoutInflater	inflater;
	protected Context			context;
	protected ArrayList<T>		items	= new ArrayList<T>();
	
	/**
	 * Stores the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show in the adapter.
	 */
	public void setItems(ArrayList<T> items)
	{
		this.items = items;
	}
	
	public BaseListAdapter(Context ctx)
	{
		this.context = ctx;																	// 컨텍스트 할당.
		inflater = LayoutInflater.from(ctx);											// 레이아웃 인플래터 획득.
	}

	public T getLastItem()
	{	// 마지막 아이템을 리턴함.
		// An empty list gives null instead of an exception.
		if(items.size() == 0)
			return null;
		
		return items.get(items.size() - 1);
	}
	
	public void addAll(ArrayList<T> items)
	{	// 아이템을 일괄적으로 추가한다.
		this.items.addAll(items);
	}

	public void add(T item)
	{	// 아이템을 추가한다.
		items.add(item);
	}

	public void clear()
	{	// 아이템을 클리어한다.
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	/**
	 * index may range from 0 to getCount(); for example 0 puts the whole collection before the
	 * existing items.
	 */
	public void insertAll(int index, ArrayList<T> collection)
	{
		items.addAll(index, collection);
	}

	@Override
	public T getItem(int ind)
	{
		return items.get(ind);
	}

	@Override
	public abstract View getView(int ind, View v, ViewGroup p);
}

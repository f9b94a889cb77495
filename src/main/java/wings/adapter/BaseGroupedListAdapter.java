/*
 * Holds the data for an expandable list as two parallel lists: groups, and childLists, where entry
 * i holds the children of group i. Every method that adds a group also adds an empty child list,
 * so both lists stay the same length. The child methods index childLists by group position, so a
 * group must exist before children are added to it. Subclasses build the group and child views
 * using the shared inflater. No method here calls notifyDataSetChanged, so callers must do it
 * after changing data.
 */
package wings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public abstract class BaseGroupedListAdapter<T_GROUP ,T_CHILD> extends BaseExpandableListAdapter
{
	protected LayoutInflater	inflater						= null;
	protected ArrayList<T_GROUP>			groups;
	protected ArrayList<ArrayList<T_CHILD>>	childLists;

	/**
	 * With three groups this returns groups.get(2); with none it returns null instead of throwing.
	 */
	public T_GROUP getLastGroup()
	{	// 마지막 그룹을 리턴함.
		if(groups.size() == 0)
			return null;

		return groups.get(groups.size() - 1);
	}
	
	/**
	 * Keeps the given lists themselves as references, so childLists must already have one entry
	 * per group or child lookups for later groups throw IndexOutOfBoundsException.
	 */
	public BaseGroupedListAdapter(Context ctx ,ArrayList<T_GROUP> groups ,ArrayList<ArrayList<T_CHILD>> childLists)
	{
		inflater = LayoutInflater.from(ctx);
		this.groups = groups;
		this.childLists = childLists;
	}

	/**
	 * One empty child list is appended per added group to keep indexes aligned; children for these
	 * groups are added later through addChild or addChildren.
	 */
	public void addGroups(ArrayList<T_GROUP> groups)
	{	// 그룹을 일괄적으로 추가한다.
		this.groups.addAll(groups);
		for(T_GROUP group : groups)
			this.childLists.add(new ArrayList<T_CHILD>());
	}

	public BaseGroupedListAdapter(Context ctx)
	{
		inflater = LayoutInflater.from(ctx);
		this.groups = new ArrayList<T_GROUP>();
		this.childLists = new ArrayList<ArrayList<T_CHILD>>();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return childLists.get(groupPosition).size();
	}

	public T_CHILD getLastChild(int groupPosition)
	{	// 조건에 해당하는 마지막 차일드를 리턴함.
		// Only an empty child list gives null; a groupPosition outside the groups still throws.
		if(childLists.get(groupPosition).size() == 0)
			return null;

		return childLists.get(groupPosition).get(childLists.get(groupPosition).size() - 1);
	}

	public void addChild(int groupPosition ,T_CHILD child)
	{	// 특정 그룹에 차일드를 새로 추가한다.
		childLists.get(groupPosition).add(child);
	}

	/**
	 * Clearing both lists together keeps the pairing of group index to child list intact.
	 */
	public void clear2()
	{	// 그룹과 차일드를 모두 지운다.
		this.childLists.clear();
		this.groups.clear();
	}

	public void addGroup(T_GROUP group)
	{	// 그룹을 추가한다.
		groups.add(group);
		childLists.add(new ArrayList<T_CHILD>());
	}

	/**
	 * targetIndex may range from 0 to the group's current child count, and inserting at the count
	 * appends.
	 */
	public void insertChildren(int groupPosition ,int targetIndex ,ArrayList<T_CHILD> toInsert)
	{
		childLists.get(groupPosition).addAll(targetIndex ,toInsert);
	}

	public void addChildren(int groupPosition ,ArrayList<T_CHILD> childs)
	{	// 차일드 일괄 추가.
		childLists.get(groupPosition).addAll(childs);
	}

	public void clearChildren(int groupPosition)
	{	// 차일드 모두 제거. 그룹 제거는 되지 않음.
		childLists.get(groupPosition).clear();
	}

	@Override
	public T_CHILD getChild(int groupPosition ,int childPosition)
	{
		return childLists.get(groupPosition).get(childPosition);
	}

	@Override
	public T_GROUP getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public abstract View getChildView(int groupPosition ,int childPosition ,boolean isLastChild ,View convertView ,ViewGroup parent);

	@Override
	public long getGroupId(int groupPosition)
	{
		// The group id is the group's current position.
		return groupPosition;
	}

	@Override
	public abstract View getGroupView(int groupPosition ,boolean isExpanded ,View convertView ,ViewGroup parent);

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition ,int childPosition)
	{
		return true;
	}
}

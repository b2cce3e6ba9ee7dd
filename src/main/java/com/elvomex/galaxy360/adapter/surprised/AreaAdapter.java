/*
 * Lists Area records by name in selete_item_layout rows. The list is given once in the constructor
 * and held by reference, with a null list shown as zero rows. Rows are recycled by keeping a
 * Holder with the name TextView in each row's tag.
 */
package com.elvomex.galaxy360.adapter.surprised;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Area;

import java.util.ArrayList;

/**
 * @describe 区域选择列表适配器
 */
public class AreaAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Area> list;

	public AreaAdapter(Context context, ArrayList<Area> list)
	{
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.selete_item_layout, null);
			holder = new Holder();
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		// Only the name is displayed; the Area id stays reachable through getItem for whatever
		// handles the selection.
		holder.name_text.setText(list.get(position).getName());
		return convertView;
	}

	class Holder
	{
		TextView name_text;
	}

}

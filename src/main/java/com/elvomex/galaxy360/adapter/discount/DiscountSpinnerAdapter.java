/*
 * Adapts a list of string maps for a filter popup, one row per map showing its "name" value. Rows
 * reuse recycled views through a Holder stored in the view's tag, so each row's TextView is looked
 * up only when its view is first inflated.
 */
package com.elvomex.galaxy360.adapter.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @describe 筛选弹出框列表适配器，每行显示map中的"name"
 */
public class DiscountSpinnerAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<HashMap<String, String>> list;

	public DiscountSpinnerAdapter(Context context, ArrayList<HashMap<String, String>> list)
	{
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		// A null list is reported as zero rows rather than failing.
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
		// The row position is used as the item id as well.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.my_spinner_item3, null);
			holder = new Holder();
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		holder.name_text.setText(list.get(position).get("name"));
		return convertView;
	}

	class Holder
	{
		TextView name_text;
	}

}

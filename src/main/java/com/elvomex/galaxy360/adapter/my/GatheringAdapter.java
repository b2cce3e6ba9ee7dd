/*
 * Lists Gathering entries, each row showing the entry's name and its fee in gathering_item. The
 * list is set after construction through setList and read by reference on every getView, so a null
 * list shows no rows. Each inflated row keeps a Holder of its two TextViews in its tag, letting
 * recycled rows skip findViewById.
 */
package com.elvomex.galaxy360.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Gathering;

import java.util.ArrayList;

/**
 * @describe 收款项目list适配器
 */
public class GatheringAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Gathering> list;

	public GatheringAdapter(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// Returning zero for a null list lets the adapter be attached before setList is called.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gathering_item, null);
			holder = new Holder();
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		Gathering bean = list.get(position);
		holder.name_text.setText(bean.getName());
		// The fee string is shown as received, with no number formatting or currency added.
		holder.money_text.setText(bean.getFee());
		return convertView;
	}

	/**
	 * Only swaps the reference. Call notifyDataSetChanged afterwards for the rows to redraw.
	 */
	public void setList(ArrayList<Gathering> list)
	{
		this.list = list;
	}

	class Holder
	{
		TextView name_text, money_text;
	}

}

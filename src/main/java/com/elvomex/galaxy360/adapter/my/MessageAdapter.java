/*
 * Shows Mess records as rows of title and addtime text from message_item. The list is supplied
 * later through setList; while it is null getCount returns zero and no row is built. getView
 * reuses recycled rows through a Holder kept in each row's tag, inflating and looking up the two
 * TextViews only for new rows.
 */
package com.elvomex.galaxy360.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Mess;

import java.util.ArrayList;

/**
 * @describe 留言list适配器
 */
public class MessageAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Mess> list;

	public MessageAdapter(Context context)
	{
		super();
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
			holder = new Holder();
			holder.title_text = (TextView) convertView.findViewById(R.id.title_text);
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		Mess bean = list.get(position);
		holder.title_text.setText(bean.getTitle());
		// addtime is displayed as the raw string from the record, with no date parsing.
		holder.time_text.setText(bean.getAddtime());
		return convertView;
	}

	/**
	 * Keeps the caller's list by reference: rows added to it show after notifyDataSetChanged.
	 */
	public void setList(ArrayList<Mess> list)
	{
		this.list = list;
	}

	class Holder
	{
		TextView title_text, time_text;
	}

}

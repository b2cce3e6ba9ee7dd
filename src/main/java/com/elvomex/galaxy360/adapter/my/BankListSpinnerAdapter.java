/*
 * Supplies Mess records to a dropdown, each row showing only the record's title in
 * my_spinner_item. Data arrives through setList and is held by reference; a null list yields zero
 * rows. Rows are reused by keeping a Holder with the single TextView in the view's tag, so the
 * lookup happens once per inflated row.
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
 * @describe 银行下拉框适配器，显示银行名称
 */
public class BankListSpinnerAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Mess> list;

	public BankListSpinnerAdapter(Context context)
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
		// A null convertView means no row is available for reuse; otherwise its tag already holds
		// the Holder set in this branch.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.my_spinner_item, null);
			holder = new Holder();
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		// MyExchange.parseBankList keeps the bank name in the title.
		holder.name_text.setText(list.get(position).getTitle());
		return convertView;
	}

	/**
	 * Only swaps the reference. Call notifyDataSetChanged afterwards for the rows to redraw.
	 */
	public void setList(ArrayList<Mess> list)
	{
		this.list = list;
	}

	class Holder
	{
		TextView name_text;
	}

}

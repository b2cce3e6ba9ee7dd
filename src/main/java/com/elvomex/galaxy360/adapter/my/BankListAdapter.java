/*
 * Feeds a list of Bank records to an Android list view, one bank_item row per bank showing its
 * bank, bankid and bankname fields. The list starts unset and is supplied later through setList;
 * until then getCount reports zero rows. getView recycles rows by storing a Holder of the three
 * looked-up TextViews in each row's tag, so findViewById runs only when a row is first inflated.
 */
package com.elvomex.galaxy360.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Bank;

import java.util.ArrayList;

/**
 * @describe 银行卡list适配器
 */
public class BankListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Bank> list;

	public BankListAdapter(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the view can be attached before any data arrives.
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
		// A null convertView means there is no row to reuse; otherwise its tag already holds the
		// Holder set in this first branch.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.bank_item, null);
			holder = new Holder();
			holder.bank_text = (TextView) convertView.findViewById(R.id.bank_text);
			holder.bank_id_text = (TextView) convertView.findViewById(R.id.bank_id_text);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		Bank bank = list.get(position);
		holder.bank_text.setText(bank.getBank());
		holder.bank_id_text.setText(bank.getBankid());
		holder.name_text.setText(bank.getBankname());
		return convertView;
	}

	/**
	 * Only swaps the reference. Call notifyDataSetChanged afterwards for the rows to redraw.
	 */
	public void setList(ArrayList<Bank> list)
	{
		this.list = list;
	}

	class Holder
	{
		TextView bank_text, bank_id_text, name_text;
	}

}

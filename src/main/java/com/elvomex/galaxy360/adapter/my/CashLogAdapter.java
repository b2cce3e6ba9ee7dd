/*
 * Fills get_cash_item rows from the CashLog list given at construction, one record per row with
 * amount, bank, two times and status. Each row keeps its five text views in a Holder set as the
 * view tag, so a recycled row only rebinds text. There is no setter, so new records need a new
 * adapter or changes to the same list object followed by notifyDataSetChanged.
 */
package com.elvomex.galaxy360.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.CashLog;

import java.util.ArrayList;

/**
 * @describe 提现list适配器
 */
public class CashLogAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<CashLog> list;

	public CashLogAdapter(Context context, ArrayList<CashLog> list)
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
	public long getItemId(int positon)
	{
		return positon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.get_cash_item, null);
			holder = new Holder();
			holder.money_textview = (TextView) convertView.findViewById(R.id.money_textview);
			holder.bank_textview = (TextView) convertView.findViewById(R.id.bank_textview);
			holder.getdata_text = (TextView) convertView.findViewById(R.id.getdata_text);
			holder.dodata_text = (TextView) convertView.findViewById(R.id.dodata_text);
			holder.state_textview = (TextView) convertView.findViewById(R.id.state_textview);

			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		CashLog cashLog = list.get(position);
		holder.money_textview.setText(cashLog.getMoney());
		// Bank id and bank name share one view, separated by a newline so they show on two lines.
		holder.bank_textview.setText(cashLog.getBankid() + "\n" + cashLog.getBank());
		holder.getdata_text.setText(cashLog.getAddtime());
		holder.dodata_text.setText(cashLog.getDotime());
		holder.state_textview.setText(cashLog.getStatus());
		return convertView;
	}

	class Holder
	{
		TextView money_textview, bank_textview, getdata_text, dodata_text, state_textview;
	}

}

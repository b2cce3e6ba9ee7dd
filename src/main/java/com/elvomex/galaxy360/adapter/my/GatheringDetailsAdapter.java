/*
 * Binds Rec payment records to gathering_details_item rows, filling trade number, user name, pay
 * time, total fee and state. The list starts null and is set through setRecList; until then
 * getCount reports zero, and after a change the caller must call notifyDataSetChanged. Views are
 * looked up once per inflated row and kept in a Holder in the view tag.
 */
package com.elvomex.galaxy360.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Rec;

import java.util.ArrayList;

/**
 * 
 * 功能: 收款明细</br>
 */
public class GatheringDetailsAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Rec> recList;

	public GatheringDetailsAdapter(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return recList == null ? 0 : recList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return recList.get(position);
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
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gathering_details_item, null);
			holder.order_no_text = (TextView) convertView.findViewById(R.id.order_no_text);
			holder.payee_text = (TextView) convertView.findViewById(R.id.payee_text);
			holder.data_text = (TextView) convertView.findViewById(R.id.data_text);
			holder.pay_text = (TextView) convertView.findViewById(R.id.pay_text);

			holder.pay_way_text = (TextView) convertView.findViewById(R.id.pay_way_text);
			holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
			holder.state_text = (TextView) convertView.findViewById(R.id.state_text);

			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		// The five bound fields are rewritten on each call, so none of them keeps text from the
		// row's previous record.
		Rec bean=recList.get(position);
		holder.order_no_text.setText(bean.getTrade_no());
		holder.payee_text.setText(bean.getUsername());
		holder.data_text.setText(bean.getPaytime());
		holder.money_text.setText(bean.getTotal_fee());
		holder.state_text.setText(bean.getState());
		
		
		
		return convertView;
	}

	
	public ArrayList<Rec> getRecList()
	{
		return recList;
	}

	/**
	 * Replaces only the reference; the list object is kept as given, not copied.
	 */
	public void setRecList(ArrayList<Rec> recList)
	{
		this.recList = recList;
	}

	class Holder
	{
		/**订单号*/
		TextView order_no_text;
		/**收款*/
		TextView payee_text;
		/**时间*/
		TextView data_text;
		/**实付*/
		TextView pay_text;
		/**支付方式*/
		TextView pay_way_text;
		/**付款金额*/
		TextView money_text;
		/**状态*/
		TextView state_text;
		
		
	}
}

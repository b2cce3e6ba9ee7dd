/*
 * Renders ShowCaseBean orders as my_order_item2 rows grouped by their time value: a row shows the
 * group heading only when its time differs from the row above, and a divider line only when the
 * next row shares its time. Unpaid orders get a clickable pay view whose tag is the bean itself,
 * so the View.OnClickListener from the constructor can read the order from the clicked view. The
 * list is given through setList and is null until then.
 */
package com.elvomex.galaxy360.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.ShowCaseBean;

import java.util.ArrayList;

/**
 *
 * 功能: 我的订单列表适配器</br>
 */
public class MyOrderAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<ShowCaseBean> list;
	private View.OnClickListener mOnClickListener;
	

	public MyOrderAdapter(Context context, View.OnClickListener mOnClickListener)
	{
		super();
		this.context = context;
		this.mOnClickListener = mOnClickListener;
	}


	public ArrayList<ShowCaseBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<ShowCaseBean> list)
	{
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
		return position;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.my_order_item2, null);
			
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			holder.bussness_name_text = (TextView) convertView.findViewById(R.id.bussness_name_text);
			holder.pay_state_text = (TextView) convertView.findViewById(R.id.pay_state_text);
			holder.pay_state_text2 = (TextView) convertView.findViewById(R.id.pay_state_text2);
			holder.price_text = (TextView) convertView.findViewById(R.id.price_text);
			holder.real_time_text = (TextView) convertView.findViewById(R.id.real_time_text);
			holder.line = (TextView) convertView.findViewById(R.id.line);
			holder.time_ll=(LinearLayout)convertView.findViewById(R.id.time_ll);

			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		
		if(list!=null){
			ShowCaseBean bean=list.get(position);

			// The status is compared with the literal unpaid text; only that value gets the
			// clickable view, and every other status shows as plain text.
			if(bean.getStatus().equals("未付款"))
			{
				holder.pay_state_text2.setVisibility(View.VISIBLE);
				holder.pay_state_text2.setTag(bean);
				holder.pay_state_text2.setOnClickListener(mOnClickListener);

				holder.pay_state_text.setVisibility(View.GONE);
			} else
			{
				holder.pay_state_text.setVisibility(View.VISIBLE);
				holder.pay_state_text.setText(bean.getStatus());

				holder.pay_state_text2.setVisibility(View.GONE);
			}

			// Example with times A, A, B: rows 0 and 2 show a heading and row 1 does not; position
			// 0 always shows one since it has no row above.
			if(position!=0&&bean.getTime().equals(list.get(position-1).getTime())){
				holder.time_ll.setVisibility(View.GONE);
			}else {
				holder.time_text.setText(bean.getTime());
				holder.time_ll.setVisibility(View.VISIBLE);
			}
			
			// With the same times, only row 0 shows the line, because only its next row has the
			// same time; the size check keeps the last row from reading past the end.
			if(this.getCount()>position+1&&bean.getTime().equals(list.get(position+1).getTime())){
				holder.line.setVisibility(View.VISIBLE);
			}else {
				holder.line.setVisibility(View.GONE);
			}
			
			
			holder.bussness_name_text.setText(bean.getPartner());
			holder.price_text.setText(bean.getTotal_fee());
			holder.real_time_text.setText(bean.getAddtime());
		}

		return convertView;
	}

	class Holder
	{
		/**线*/
		TextView line;
		/**时间*/
		TextView time_text;
		/**商家名称*/
		TextView bussness_name_text;
		/**支付状态*/
		TextView pay_state_text;
		/**去支付的支付状态*/
		TextView pay_state_text2;
		/**支付金额*/
		TextView price_text;
		/**实时*/
		TextView real_time_text;
		LinearLayout  time_ll;
	}
}

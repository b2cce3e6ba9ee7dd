/*
 * Lists Cashier records in cashier_item rows with name, user and add time, plus a switch button, a
 * delete image and an add row. One View.OnClickListener from the constructor serves all three
 * controls; for the switch and delete controls the row position is stored as the view tag, so the
 * listener can read it back as an Integer to find the record. The list starts null and is supplied
 * through setCashierList, after which notifyDataSetChanged is needed.
 */
package com.elvomex.galaxy360.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Cashier;
import com.elvomex.galaxy360.view.base.TouchImageView;

import java.util.ArrayList;

public class CashierAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Cashier> cashierList;
	private View.OnClickListener mOnClickListener;

	public CashierAdapter(Context context, View.OnClickListener mOnClickListener)
	{
		super();
		this.context = context;
		this.mOnClickListener = mOnClickListener;
		
	}

	@Override
	public int getCount()
	{
		return cashierList == null ? 0 : cashierList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cashierList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.cashier_item, null);
			holder.add_rl = (RelativeLayout) convertView.findViewById(R.id.add_rl);
			holder.add_btn = (Button) convertView.findViewById(R.id.add_btn);
			holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
			holder.phone_text = (TextView) convertView.findViewById(R.id.phone_text);
			holder.data_text = (TextView) convertView.findViewById(R.id.data_text);
			holder.switch_img = (Button) convertView.findViewById(R.id.switch_img);
			holder.delete_img = (TouchImageView) convertView.findViewById(R.id.delete_img);
			
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		Cashier bean=cashierList.get(position);
		holder.name_text.setText(bean.getName());
		holder.data_text.setText(bean.getAddtime());
		holder.phone_text.setText(bean.getUser());

		// Tags are reset on every bind, because a recycled view would otherwise carry the position
		// of the row it showed before.
		holder.delete_img.setTag(position);
		holder.delete_img.setOnClickListener(mOnClickListener);
		
		holder.switch_img.setTag(position);
		holder.switch_img.setOnClickListener(mOnClickListener);
		// The switch picture follows the open flag: "0" shows arrow_2_play, "1" shows
		// arrow_2_pause, and any other value leaves the background the view already had.
		if(bean.getOpen().equals("0")){
			System.out.println("=====getOpen=====>>"+bean.getOpen());			
			holder.switch_img.setBackgroundResource(R.drawable.arrow_2_play);
		}else if (bean.getOpen().equals("1")) {
			System.out.println("=====getOpeneeeee=====>>"+bean.getOpen());
			holder.switch_img.setBackgroundResource(R.drawable.arrow_2_pause);
			
		}
		
		// The add row appears only under the last item. For an empty list the screen shows the
		// add form itself.
		if(position==this.getCount()-1){
			holder.add_rl.setVisibility(View.VISIBLE);
			holder.add_btn.setOnClickListener(mOnClickListener);
		}else{
			// Hiding is needed here because a recycled view may come from the row that was last
			// before the list grew.
			holder.add_rl.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	
	
	public ArrayList<Cashier> getCashierList()
	{
		return cashierList;
	}

	public void setCashierList(ArrayList<Cashier> cashierList)
	{
		this.cashierList = cashierList;
	}



	class Holder
	{
		RelativeLayout add_rl;
		Button add_btn,switch_img;
		TouchImageView delete_img;
		TextView name_text,phone_text,data_text;
		
		
	}
}

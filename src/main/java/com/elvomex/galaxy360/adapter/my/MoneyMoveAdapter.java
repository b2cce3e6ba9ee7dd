/*
 * Shows MoneyMoveBean records in money_detail_item rows with add time, payment, gift and lock
 * money. The first row also shows the title layout, so the column header scrolls with the list as
 * part of row zero. The list is set with setMmList after construction and stays null until then,
 * which getCount treats as zero rows.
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
import com.elvomex.galaxy360.bean.MoneyMoveBean;
import com.elvomex.galaxy360.utils.MathUtils;

import java.util.ArrayList;

public class MoneyMoveAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MoneyMoveBean> mmList;

	public ArrayList<MoneyMoveBean> getMmList() {
		return mmList;
	}

	public MoneyMoveAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setMmList(ArrayList<MoneyMoveBean> mmList) {
		this.mmList = mmList;
	}

	@Override
	public int getCount() {
		return mmList == null ? 0 : mmList.size();
	}

	@Override
	public Object getItem(int position) {
		return mmList.get(position);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.money_detail_item, null);
			holder = new Holder();
			holder.apply_person_textview = (TextView) convertView.findViewById(R.id.apply_person_textview);
			holder.money_textview = (TextView) convertView.findViewById(R.id.money_textview);
			holder.integral_textview = (TextView) convertView.findViewById(R.id.integral_textview);
			holder.data_text = (TextView) convertView.findViewById(R.id.data_text);
			holder.deposit_textview = (TextView) convertView.findViewById(R.id.deposit_textview);
			holder.title_rl=(LinearLayout)convertView.findViewById(R.id.title_rl);// 标题layout
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Both branches set visibility because a recycled view from row zero would otherwise keep
		// its title in a later row.
		if(position==0){
			holder.title_rl.setVisibility(View.VISIBLE);
		}else{
			holder.title_rl.setVisibility(View.GONE);
		}
		MoneyMoveBean moveBean = mmList.get(position);

		// The raw time is used unless MathUtils.isNull returns false for it and it holds a space;
		// then every space becomes a newline, so a value of the form date space time shows as two
		// lines.
		String str=moveBean.getAddTime(); 
		if(!MathUtils.isNull(moveBean.getAddTime())&&moveBean.getAddTime().contains(" ")){
			str = moveBean.getAddTime().replace(" ","\n");
		}
		
		holder.data_text.setText(str);
		holder.apply_person_textview.setText(moveBean.getPayMent());
		holder.integral_textview.setText(moveBean.getGift());
		holder.money_textview.setText(moveBean.getLockMoney());

		return convertView;
	}

	class Holder {
		/** 申请者，申请金额，积分，申请时间 */
		TextView apply_person_textview, money_textview, integral_textview, data_text, deposit_textview;
		LinearLayout title_rl;
	}
}

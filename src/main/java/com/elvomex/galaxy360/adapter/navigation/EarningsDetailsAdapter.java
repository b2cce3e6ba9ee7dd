/*
 * Shows a fixed set of four rows inflated from the earnings_items layout, with no data bound to
 * them, so each row shows only what the layout itself holds.
 */
package com.elvomex.galaxy360.adapter.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.R;

public class EarningsDetailsAdapter extends BaseAdapter{
	private Context context;
	public EarningsDetailsAdapter(Context context) {
		this.context=context;
	}
	
	@Override
	public int getCount() {
		// The row count is always four, whatever data exists elsewhere.
		return 4;
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int positon, View convertView, ViewGroup parent) {
		if (convertView==null) {
			// A new row has its views looked up once and cached in a Holder set as the view's tag;
			// a recycled row only reads that tag back and sets nothing on it.
			convertView=LayoutInflater.from(context).inflate(R.layout.earnings_items, null);
			Holder holder=new Holder();
			holder.earnings_details_text=(RelativeLayout)convertView.findViewById(R.id.earnings_details_text);
			holder.earnings_details=(TextView)convertView.findViewById(R.id.earnings_details);
			holder.money_text=(TextView)convertView.findViewById(R.id.money_text);
			convertView.setTag(holder);
		}
		else {
			Holder tag=(Holder)convertView.getTag();
		}
		
		return convertView;
	}
	class Holder{
		TextView money_text;
		TextView earnings_details;
		RelativeLayout earnings_details_text;
	}
}

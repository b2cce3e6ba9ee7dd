/*
 * Shows each City_Name as one text row of the seller_item layout, using the value of
 * getNameString. The list comes only from the two-argument constructor; with the one-argument
 * constructor it stays null and getCount reports zero. Rows are recycled through a Holder stored
 * in the view tag.
 */
package com.elvomex.galaxy360.adapter.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.discount.City_Name;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	Context context;
	ArrayList<City_Name> City;

	public ArrayList<City_Name> getCityList() {
		return City;
	}

	public CityAdapter(ArrayList<City_Name> City, Context context) {
		super();
		this.City = City;
		this.context = context;
	}

	public CityAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return City == null ? 0 : City.size();
	}

	@Override
	public Object getItem(int position) {
		return City.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View coverntView, ViewGroup parent) {
		Holder holder;
		if (coverntView == null) {
			holder = new Holder();
			coverntView=LayoutInflater.from(context).inflate(R.layout.seller_item, null);
			holder.text = (TextView) coverntView.findViewById(R.id.seller);
			coverntView.setTag(holder);
		} else {
			holder = (Holder) coverntView.getTag();
		}
		// The text is rebound on every call, so a recycled row never keeps the previous city's
		// name.
		City_Name CIty = City.get(position);
		holder.text.setText(CIty.getNameString());
		return coverntView;
	}

	class Holder {
		TextView text;
	}

}

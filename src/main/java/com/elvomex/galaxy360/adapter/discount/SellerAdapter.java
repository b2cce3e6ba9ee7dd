/*
 * Shows each Fenlei item as one text row of the seller_item layout, displaying its getName value.
 * The list can be passed in the constructor or replaced with setFenleList, which only swaps the
 * reference, so notifyDataSetChanged must follow for the list view to redraw. Rows reuse a Holder
 * kept in the view tag.
 */
package com.elvomex.galaxy360.adapter.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvomex.galaxy360.R;

import java.util.ArrayList;

public class SellerAdapter extends BaseAdapter {
	Context context;
	ArrayList<Fenlei> fenlei;

	public ArrayList<Fenlei> getFenleList() {
		return fenlei;
	}

	public void setFenleList(ArrayList<Fenlei> fenlei) {
		this.fenlei = fenlei;
	}

	public SellerAdapter(ArrayList<Fenlei> fenlei, Context context) {
		super();
		this.fenlei = fenlei;
		this.context = context;
	}

	public SellerAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list, as left by the one-argument constructor, counts as zero rows.
		return fenlei == null ? 0 : fenlei.size();
	}

	@Override
	public Object getItem(int position) {
		return fenlei.get(position);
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
			coverntView = LayoutInflater.from(context).inflate(R.layout.seller_item, null);
			holder.seller = (TextView) coverntView.findViewById(R.id.seller);
			coverntView.setTag(holder);
		} else {
			holder = (Holder) coverntView.getTag();
		}
		Fenlei afenlei = fenlei.get(position);
		holder.seller.setText(afenlei.getName());
		return coverntView;
	}

	class Holder {
		TextView seller;
	}

}

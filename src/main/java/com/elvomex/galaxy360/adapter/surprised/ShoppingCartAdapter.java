/*
 * Shows the shopping cart, one row per Cart entry, with picture, shortened title, unit price in
 * gift coins, quantity and line total. The cart list, image loader and click listener are all
 * given to the constructor, and the list is read on each call, so changes to it show after a
 * redraw. Rows are recycled through a Holder tag, with the picture reset to a placeholder before
 * the new load. Every row's delete text shares one listener, which finds the entry through the
 * cart id stored in the tag.
 */
package com.elvomex.galaxy360.adapter.surprised;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Cart;
import com.elvomex.galaxy360.utils.MathUtils;

import java.util.ArrayList;

/**
 * 购物车适配器
 *
 */
public class ShoppingCartAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Cart> cartList;
	private ImageSpecialLoader imageSpecialLoader;
	private OnClickListener mOnClickListener;
	
	public ShoppingCartAdapter(Context mContext, ArrayList<Cart> cartList, ImageSpecialLoader imageSpecialLoader, OnClickListener mOnClickListener) {
		this.mContext = mContext;
		this.cartList = cartList;
		this.imageSpecialLoader = imageSpecialLoader;
		this.mOnClickListener = mOnClickListener;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty cart instead of an error.
		return cartList == null ? 0 : cartList.size();
	}
	@Override
	public Object getItem(int position) {
		return cartList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_cart_item, null);
			holder.good_img = (ImageView) convertView.findViewById(R.id.good_img);
			holder.price_textview = (TextView) convertView.findViewById(R.id.price_textview);
			holder.good_info_text = (TextView) convertView.findViewById(R.id.good_info_text);
			holder.number_text = (TextView) convertView.findViewById(R.id.number_text);
			holder.total_prices_text = (TextView) convertView.findViewById(R.id.total_prices_text);
			holder.delete_text = (TextView) convertView.findViewById(R.id.delete_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// The placeholder keeps a reused row from showing the previous item's picture while
			// the new one loads.
			holder.good_img.setImageResource(R.drawable.nopic2);
		}
		Cart c = cartList.get(position);
		imageSpecialLoader.loadImage(position, holder.good_img,c.getPicurl());
		// Only the title text before the first "hg" is shown; for example, "Mughgwhite" becomes
		// "Mug".
		holder.good_info_text.setText(c.getPictitle().split("hg")[0]);
		holder.price_textview.setText("礼品币："+c.getIntegral());
		holder.number_text.setText("数量："+c.getNumber());
		// The total is set only when MathUtils.isNull reports neither the quantity nor the price
		// as null. Both strings are parsed as doubles and multiplied: quantity "3" and price
		// "12.5" show "合计：37.5", and "2" with "10" shows "合计：20.0". A value that is not a number
		// makes parseDouble throw NumberFormatException.
		if(!MathUtils.isNull(c.getNumber()) && !MathUtils.isNull(c.getIntegral())) {
			holder.total_prices_text.setText("合计："+Double.parseDouble(c.getNumber())*Double.parseDouble(c.getIntegral()));
		}
		// The tag holds the cart entry's id, not the row position, so the listener identifies the
		// item to delete by id.
		holder.delete_text.setTag(c.getId());
		holder.delete_text.setOnClickListener(mOnClickListener);
		return convertView;
	}
	
	class Holder{
		ImageView good_img;
		TextView good_info_text;
		TextView price_textview;
		TextView number_text;
		TextView total_prices_text;
		TextView delete_text;
	}
}

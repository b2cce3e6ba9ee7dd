/*
 * Lists delivery addresses in rows, each showing address, mobile, name and postcode, with one row
 * marked as the selected address. Rows are inflated fresh on every getView call. Delete and edit
 * taps go to one listener supplied by the caller, which reads the row position from the tapped
 * view's tag. Selection is kept in index: checking a box stores that row's position and redraws
 * the list. setmList must supply the list before rows are drawn; until then getCount reports zero.
 */
package com.elvomex.galaxy360.adapter.surprised;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.Address;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<Address> mList;
	private OnClickListener mOnClickListener;
	/**
	 * Position of the selected row. It starts at 0, so the first address is checked at first; -1
	 * means nothing is selected.
	 */
	private int index = 0;

	public AddressAdapter(Context context , OnClickListener mOnClickListener) {
		this.context = context;
		this.mOnClickListener = mOnClickListener;
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position , View convertView , ViewGroup parent) {
		Holder mHolder = new Holder();
		// convertView is ignored and a new row is always inflated, so no checkbox state or
		// listener from an earlier row carries over.
		convertView = LayoutInflater.from(context).inflate(R.layout.address_item_layout, null);
		mHolder.address_text = (TextView) convertView.findViewById(R.id.address_text);
		mHolder.user_name_text = (TextView) convertView.findViewById(R.id.user_name_text);
		mHolder.postcode_text = (TextView) convertView.findViewById(R.id.postcode_text);
		mHolder.phone_text = (TextView) convertView.findViewById(R.id.phone_text);
		mHolder.delete_address_text = (TextView) convertView.findViewById(R.id.delete_address_text);
		mHolder.edit_address_text = (TextView) convertView.findViewById(R.id.edit_address_text);
		mHolder.go_btn = (TextView) convertView.findViewById(R.id.go_btn);
		mHolder.new_address_rl = (RelativeLayout) convertView.findViewById(R.id.new_address_rl);
		mHolder.select_checkbox = (CheckBox) convertView.findViewById(R.id.select_checkbox);
		Address bean = mList.get(position);
		mHolder.address_text.setText(bean.getAddress());
		mHolder.phone_text.setText(bean.getMobile());
		mHolder.user_name_text.setText(bean.getName());
		mHolder.postcode_text.setText(bean.getCode());
		// The position travels in the tag so the shared listener can tell which address was
		// tapped; edit uses the same scheme below.
		mHolder.delete_address_text.setTag(position);
		mHolder.delete_address_text.setOnClickListener(mOnClickListener);
		mHolder.edit_address_text.setTag(position);
		mHolder.edit_address_text.setOnClickListener(mOnClickListener);
		// This block is hidden on every address row.
		mHolder.new_address_rl.setVisibility(View.GONE);
		// Only the row whose position equals index is checked here; other rows keep the layout's
		// initial state because each one is newly inflated.
		if (index == position) {
			mHolder.select_checkbox.setChecked(true);
		}
		mHolder.select_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Storing the new position and redrawing rebuilds every row, so the previously
					// checked row comes back unchecked and the selection stays single. Example:
					// with index 0, checking row 2 sets index to 2 and row 0 is redrawn unchecked.
					index = position;
					notifyDataSetChanged();
				}else{
					// Unchecking stores -1, which matches no position, and does not redraw.
					index = -1;
				}
			}
		});
		return convertView;
	}
	public ArrayList<Address> getmList() {
		return mList;
	}
	public void setmList(ArrayList<Address> mList) {
		// Only the reference is stored and no redraw is triggered; the caller refreshes the list.
		this.mList = mList;
	}
	
	
	class Holder{
		TextView address_text;
		RelativeLayout new_address_rl;
		TextView user_name_text;
		TextView postcode_text;
		TextView phone_text;
		CheckBox select_checkbox;
		TextView delete_address_text;
		TextView edit_address_text;
		TextView go_btn;
	}
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		// Does not redraw, so the new selection appears only on the next getView pass.
		this.index = index;
	}
}

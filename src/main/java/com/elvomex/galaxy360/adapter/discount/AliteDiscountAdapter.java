/*
 * Binds AliteDiscontBean records to all_type_item rows showing phone, address, discount, store
 * name, a picture and a distance from the static WelcomeActivity.gp point. Rows are recycled
 * through a Holder kept in the view tag. The list comes from the constructor or from
 * setAliteDiscontList, which only swaps the reference, so notifyDataSetChanged must follow for the
 * list view to redraw.
 */
package com.elvomex.galaxy360.adapter.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.WelcomeActivity;
import com.elvomex.galaxy360.bean.AliteDiscontBean;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.TextUtils;

import java.util.ArrayList;

public class AliteDiscountAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AliteDiscontBean> aliteDiscontList;
	private ImageSpecialLoader imageSpecialLoader;

	public ArrayList<AliteDiscontBean> getAliteDiscontList() {
		return aliteDiscontList;
	}

	public void setAliteDiscontList(ArrayList<AliteDiscontBean> aliteDiscontList) {
		this.aliteDiscontList = aliteDiscontList;
	}

	public AliteDiscountAdapter(ArrayList<AliteDiscontBean> aliteDiscontList, Context context, ImageSpecialLoader imageSpecialLoader) {
		super();
		this.aliteDiscontList = aliteDiscontList;
		this.context = context;
		this.imageSpecialLoader = imageSpecialLoader;
	}

	/**
	 * Leaves the list null, so getCount reports zero rows until setAliteDiscontList is called.
	 */
	public AliteDiscountAdapter(Context context, ImageSpecialLoader imageSpecialLoader) {
		super();
		this.context = context;
		this.imageSpecialLoader = imageSpecialLoader;
	}

	@Override
	public int getCount() {
		return aliteDiscontList == null ? 0 : aliteDiscontList.size();
	}

	@Override
	public Object getItem(int position) {
		return aliteDiscontList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int positon, View coverntView, ViewGroup parent) {
		Holder holder;
		if (coverntView == null) {
			holder = new Holder();
			coverntView = LayoutInflater.from(context).inflate(R.layout.all_type_item, null);
			holder.food_image = (ImageView) coverntView.findViewById(R.id.food_image);
			holder.telephone_text1 = (TextView) coverntView.findViewById(R.id.telephone_text1);
			holder.address_text1 = (TextView) coverntView.findViewById(R.id.address_text1);
			holder.store_name_text = (TextView) coverntView.findViewById(R.id.store_name_text);
			holder.map_address_text = (TextView) coverntView.findViewById(R.id.map_address_text);
			holder.discount_text1 = (TextView) coverntView.findViewById(R.id.discount_text1);
			coverntView.setTag(holder);
		} else {
			holder = (Holder) coverntView.getTag();
			// A recycled row is reset to the nopic2 placeholder first, so it starts from that
			// picture rather than the one of the item it showed before.
			holder.food_image.setImageResource(R.drawable.nopic2);
		}

		AliteDiscontBean aliteDiscontBean = aliteDiscontList.get(positon);
		holder.telephone_text1.setText(aliteDiscontBean.getTelephone());
		holder.address_text1.setText(TextUtils.ToSBC(aliteDiscontBean.getAddrees()));
		holder.discount_text1.setText(aliteDiscontBean.getDiscount());
		holder.store_name_text.setText(aliteDiscontBean.getStoreName());
		imageSpecialLoader.loadImage(positon, holder.food_image, aliteDiscontBean.getImage());

		// 百度地图匹配
		if (WelcomeActivity.gp != null && !MathUtils.isNull(aliteDiscontBean.getX()) && !MathUtils.isNull(aliteDiscontBean.getY())) {
			// Both coordinate strings must parse as numbers here, since Double.parseDouble throws
			// otherwise.
			Double x= Double.parseDouble(aliteDiscontBean.getX());
			Double y= Double.parseDouble(aliteDiscontBean.getY());
			
			// GeoPoint takes latitude then longitude in millionths of a degree, so y is used as
			// latitude and x as longitude; for example 39.9 becomes 39900000.
			GeoPoint gp = new GeoPoint((int) (y * 1e6), (int) (x * 1e6));
			Double d = DistanceUtil.getDistance(WelcomeActivity.gp, gp);
			
			// The distance is read as meters, rounded to tenths of a kilometer, then cut to whole
			// kilometers: 1450 gives 14.5, rounds to 15, becomes 1.5 and then 1; 940 gives 9, then
			// 0.9, then 0, which shows the under-1km text, while 950 already rounds up to 1.
			int dis = (int) ((Math.round(d / 100) / 10.0));
			if (dis == 0) {
				holder.map_address_text.setText("小于1km");
			} else {
				holder.map_address_text.setText(dis + "km");
			}
		} else {
			// Cleared explicitly because a recycled row may still show the distance of its
			// previous item.
			holder.map_address_text.setText("");
		}
		return coverntView;
	}

	class Holder {
		ImageView food_image;
		TextView telephone_text1;
		TextView address_text1;
		TextView discount_text1;
		TextView map_address_text;
		TextView store_name_text;
	}
}

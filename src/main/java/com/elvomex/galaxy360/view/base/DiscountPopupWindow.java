/*
 * Works like the area picker, but it is fed from a list of string maps and uses the
 * selete_type_layout layout. Type 1, 2 or 3 decides which list gets a DiscountSpinnerAdapter. A
 * tap on that list writes the row's "name" value into the TextView, posts its "id" value to the
 * handler with what equal to the type, then dismisses. Touches released above pop_layout close the
 * popup.
 */
package com.elvomex.galaxy360.view.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.adapter.discount.DiscountSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 弹出的Popup菜单类
 * 
 */
@SuppressWarnings("rawtypes")
public class DiscountPopupWindow<mlist> extends PopupWindow {
	private ListView province_listview;
	private ListView city_listview;
	private ListView country_listview;
	private DiscountSpinnerAdapter provinceAdapter;
	private DiscountSpinnerAdapter cityAdapter;
	private DiscountSpinnerAdapter countryAdapter;
	public static String locationPlace;
	private Handler mHandler;
	private View mMenuView;

	@SuppressLint("NewApi")
	public DiscountPopupWindow(final Activity context,
			View.OnClickListener itemsOnClick, final TextView textView,
			final int type, final ArrayList<HashMap<String, String>> areaList) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.selete_type_layout, null);
		province_listview = (ListView) mMenuView
				.findViewById(R.id.province_listview);
		city_listview = (ListView) mMenuView.findViewById(R.id.city_listview);
		country_listview = (ListView) mMenuView
				.findViewById(R.id.country_listview);
		// Only the list matching type is filled; the others get no adapter, so they show no rows,
		// and their listeners ignore taps because the type check fails.
		if (type == 1) {
			province_listview.setVisibility(View.VISIBLE);
			provinceAdapter = new DiscountSpinnerAdapter(context, areaList);
			province_listview.setAdapter(provinceAdapter);
		} else if (type == 2) {
			city_listview.setVisibility(View.VISIBLE);
			cityAdapter = new DiscountSpinnerAdapter(context, areaList);
			city_listview.setAdapter(cityAdapter);
		} else if (type == 3) {
			country_listview.setVisibility(View.VISIBLE);
			countryAdapter = new DiscountSpinnerAdapter(context, areaList);
			country_listview.setAdapter(countryAdapter);
		}
		province_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (type == 1) {
					// A row map without a "name" or "id" key yields null for that value here and
					// in the message below.
					textView.setText(areaList.get(position).get("name"));
					Message msg = new Message();
					msg.what = 1;
					msg.obj = areaList.get(position).get("id");
					// mHandler stays null until setmHandler is called, so that must happen before
					// any tap; e.g. tapping the first row of a type 2 popup sends what=2 and
					// obj=areaList.get(0).get("id").
					mHandler.sendMessage(msg);
					dismiss();
				}
			}
		});
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (type == 2) {
					textView.setText(areaList.get(position).get("name"));
					Message msg = new Message();
					msg.what = 2;
					msg.obj = areaList.get(position).get("id");
					mHandler.sendMessage(msg);
					dismiss();
				}
			}
		});
		country_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (type == 3) {
					textView.setText(areaList.get(position).get("name"));
					Message msg = new Message();
					msg.what = 3;
					msg.obj = areaList.get(position).get("id");
					mHandler.sendMessage(msg);
					dismiss();
				}
			}
		});
		// 设置PopupWindow的View
		this.setContentView(mMenuView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Compares the touch y, in mMenuView's coordinates, with the top edge of
				// pop_layout; returning true consumes every touch on the root view, whether or not
				// it dismisses.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

}

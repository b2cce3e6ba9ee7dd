/*
 * Shows a popup with one of three lists of Area items, picked by type 1, 2 or 3, and reports the
 * tap back. The chosen name is written into the given TextView, and the area's id is posted to the
 * handler set through setmHandler, with what equal to the type, before the popup closes. All three
 * lists get click listeners, but each acts only when its own type matches, so only the filled list
 * responds. Touches released above the pop_layout area close the popup.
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
import com.elvomex.galaxy360.adapter.surprised.AreaAdapter;
import com.elvomex.galaxy360.bean.Area;

import java.util.ArrayList;

/**
 * 弹出的Popup菜单类
 * 
 */
@SuppressWarnings("rawtypes")
public class AreaPopupWindow<mlist> extends PopupWindow {
	private ListView province_listview; // 省级ListView控件
	private ListView city_listview; // 市级ListView控件
	private ListView country_listview; // 县级ListView控件
	private AreaAdapter provinceAdapter; // 省级ListView的Adapter
	private AreaAdapter cityAdapter; // 市级ListView的Adapter
	private AreaAdapter countryAdapter; // 县级ListView的Adapter
	public static String locationPlace;
	private Handler mHandler; // Handler对象
	private View mMenuView; // PopupWindow对应的布局页面
	private ArrayList<Area> areaList; // 存放所有区域的列表

	@SuppressLint("NewApi")
	public AreaPopupWindow(final Activity context,
			View.OnClickListener itemsOnClick, final TextView textView,
			final int type, final ArrayList<Area> areaList) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.selete_address_layout, null);
		province_listview = (ListView) mMenuView
				.findViewById(R.id.province_listview);
		city_listview = (ListView) mMenuView.findViewById(R.id.city_listview);
		country_listview = (ListView) mMenuView
				.findViewById(R.id.country_listview);
		this.areaList = areaList;
		// Any type other than 1, 2 or 3 gives no list an adapter, so there is nothing to pick.
		if (type == 1) {
			province_listview.setVisibility(View.VISIBLE);
			provinceAdapter = new AreaAdapter(context, areaList);
			province_listview.setAdapter(provinceAdapter);
		} else if (type == 2) {
			city_listview.setVisibility(View.VISIBLE);
			cityAdapter = new AreaAdapter(context, areaList);
			city_listview.setAdapter(cityAdapter);
		} else if (type == 3) {
			country_listview.setVisibility(View.VISIBLE);
			countryAdapter = new AreaAdapter(context, areaList);
			country_listview.setAdapter(countryAdapter);
		}
		province_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (type == 1) {
					textView.setText(areaList.get(position).getName());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = areaList.get(position).getId();
					// mHandler is only set through setmHandler and is null until then, so
					// setmHandler must be called before the user can tap an item; e.g. tapping the
					// third row of a type 1 popup sends what=1 and obj=areaList.get(2).getId().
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
					textView.setText(areaList.get(position).getName());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = areaList.get(position).getId();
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
					textView.setText(areaList.get(position).getName());
					Message msg = new Message();
					msg.what = 3;
					msg.obj = areaList.get(position).getId();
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
				// pop_layout inside it; returning true consumes every touch on the root view,
				// whether or not it dismisses.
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

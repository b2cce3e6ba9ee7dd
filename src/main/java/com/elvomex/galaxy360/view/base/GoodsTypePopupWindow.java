/*
 * Shows a single list of Surprise items. On a tap it writes the item's name into the given
 * TextView, keeps that name as the title, posts the whole Surprise object to the handler with what
 * 1, and closes. Unlike the other pickers, it takes the handler through the constructor, and any
 * touch on the root view dismisses the popup.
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
import com.elvomex.galaxy360.adapter.surprised.GoodsAdapter;
import com.elvomex.galaxy360.bean.Surprise;

import java.util.ArrayList;

/**
 * 弹出的Popup菜单类
 * 
 */
public class GoodsTypePopupWindow extends PopupWindow {
	private ListView province_listview;

	private GoodsAdapter provinceAdapter;

	public static String locationPlace;
	private Handler mHandler;
	private View mMenuView;
	private String title;

	@SuppressLint("NewApi")
	public GoodsTypePopupWindow(Activity context, View.OnClickListener itemsOnClick,
			final ArrayList<Surprise> list, final TextView textView, final Handler mHandler) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.goods_type_layout, null);
		province_listview = (ListView) mMenuView
				.findViewById(R.id.province_listview);
	
			province_listview.setVisibility(View.VISIBLE);
			provinceAdapter = new GoodsAdapter(context, list);
			province_listview.setAdapter(provinceAdapter);
		this.mHandler=mHandler;

		province_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
					textView.setText(list.get(position).getName());
				
					// title stays null until an item is picked; getTitle then returns the last
					// picked name, and setTitle can overwrite it.
					title = list.get(position).getName();
					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = list.get(position);
					// Uses the handler parameter captured at construction, so a later setmHandler
					// changes the field but not where this message goes.
					mHandler.sendMessage(msg);
					dismiss();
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
		// mMenuView添加OnTouchListener监听，触摸任意位置即销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				
				// Dismisses on the first touch event of any kind, not only on release, and
				// consumes it.
				dismiss();
				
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}

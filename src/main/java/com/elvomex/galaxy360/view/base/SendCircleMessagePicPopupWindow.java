/*
 * Inflates a bottom menu for choosing a photo. The take and pick buttons are routed to the
 * caller's single listener, while cancel only dismisses.
 */
package com.elvomex.galaxy360.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elvomex.galaxy360.R;

/**
 * 选择图片的Popup菜单类（拍照/从相册选择）
 * 
 */
public class SendCircleMessagePicPopupWindow extends PopupWindow {
	private View mMenuView; // PopupWindow对应的布局页面

	public SendCircleMessagePicPopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The null parent inflates the layout without attaching it; the popup hosts it through
		// setContentView below.
		mMenuView = inflater.inflate(R.layout.send_circle_message_dialog, null);
		// 拍照和相册由调用者处理
		mMenuView.findViewById(R.id.take_photo_btn).setOnClickListener(itemsOnClick);
		// Both buttons share itemsOnClick, so the caller tells them apart by view id.
		mMenuView.findViewById(R.id.pick_photo_btn).setOnClickListener(itemsOnClick);
		// 取消按钮
		mMenuView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置PopupWindow的View
		this.setContentView(mMenuView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击，点外面销毁弹出框
		this.setFocusable(true);
		// A background drawable is set so that, together with focusability, touches outside and
		// the back key can dismiss the popup.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	// type为1时隐藏发文字按钮，只选图片
	public void setViewGone(int type) {
		// Other values change nothing, and a button once hidden is never shown again here.
		if (type == 1) {
			mMenuView.findViewById(R.id.send_text_btn).setVisibility(View.GONE);
		}
	}

}

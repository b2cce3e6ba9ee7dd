/*
 * Presents a focusable full-width popup with a password field, a confirm button and a cancel
 * button. Confirm checks the text locally. Only a non-empty entry of six or more characters closes
 * the popup and reaches the listener; otherwise a toast explains the problem and the popup stays
 * open.
 */
package com.elvomex.galaxy360.view.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

/**
 * 支付密码输入框：检查密码后交给调用者从余额支付
 * 
 */
public class PayPasswordPopupWindow extends PopupWindow {

	public interface OnPayListener {
		public void onPay(String payPassword);
	}

	public PayPasswordPopupWindow(final Context context, final OnPayListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.pay_password_poplayout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final EditText pay_ps_edit = (EditText) getContentView().findViewById(R.id.pay_ps_edit);
		getContentView().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String payPassword = pay_ps_edit.getText().toString();
				if (MathUtils.isNull(payPassword)) {
					ToastUtils.showTextToast(context, "请输入支付密码!");
				} else if (payPassword.length() < 6) {
					ToastUtils.showTextToast(context, "请输入6位或6位以上支付密码!");
				} else {
					// The popup is dismissed before the callback, so the listener can show its own
					// UI. The listener must be non-null.
					dismiss();
					listener.onPay(payPassword);
				}
			}
		});
		getContentView().findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

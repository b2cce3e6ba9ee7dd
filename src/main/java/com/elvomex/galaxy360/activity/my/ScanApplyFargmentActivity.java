/*
 * Shows an order passed in the arguments (number, time, amount, payee, subject, and a tag that
 * picks the title) and pays it from the account balance. Confirm opens PayPasswordPopupWindow,
 * which calls onPay with the entered password. onPay posts the order number and password,
 * JosnCommon.getBalancePay parses the reply into a map, and onAfterUIRun shows its message. On
 * success the page pops itself and reports RESULT_OK through the listener MainActivity returns.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.PayPasswordPopupWindow;

import java.util.HashMap;

/**
 * 订单支付（扫码支付 tag "1" / 未付款订单 tag "2"）：输入支付密码后从账户余额支付
 */
public class ScanApplyFargmentActivity extends BaseFragment implements
		PayPasswordPopupWindow.OnPayListener {
	private View v;
	private TextView title_text, order_no_text, date_text, money_text, payee_text, detail_text;
	private Button arrow_left_bcak_btn, confirm_btn;
	private RelativeLayout back_layout;
	/**
	 * The order number comes from the "no" argument and is kept here because onPay sends it as
	 * trade_no.
	 */
	private String no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.scan_apply_layout, null);
			title_text = (TextView) v.findViewById(R.id.title_text);
			order_no_text = (TextView) v.findViewById(R.id.order_no_text);
			date_text = (TextView) v.findViewById(R.id.date_text);
			money_text = (TextView) v.findViewById(R.id.money_text);
			payee_text = (TextView) v.findViewById(R.id.payee_text);
			detail_text = (TextView) v.findViewById(R.id.detail_text);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			confirm_btn = (Button) v.findViewById(R.id.confirm_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			// Arguments are required; without them b is null and the first view creation fails at
			// this point.
			Bundle b = getArguments();
			no = b.getString("no");
			// Only tag "1" gives the scan-payment title; any other value, or a missing tag, gives
			// the order-payment title.
			title_text.setText("1".equals(b.getString("tag")) ? "扫码支付" : "订单支付");
			order_no_text.setText(no);
			date_text.setText(b.getString("addtime"));
			money_text.setText(b.getString("money"));
			payee_text.setText(b.getString("pratner"));
			detail_text.setText(b.getString("subject"));
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());
			confirm_btn.setOnClickListener(new mOnClickListener());
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}

	// 余额支付
	public void onPay(String payPassword) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.example/apps/orderPay?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token
				+ "&trade_no=" + no + "&paypwd=" + payPassword);
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		JosnCommon.getBalancePay(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
		// The message is shown for every outcome, but only error "0" closes the page and reports
		// success.
		ToastUtils.showTextToast(getActivity(), map.get("message"));
		if ("0".equals(map.get("error"))) {
			MainActivity.popBackStack();
			// The result is sent as (0, RESULT_OK, empty Intent). This is the shape
			// TwoDimensionCodeFragmentActivity's listener reads: a RESULT_OK at index 1 makes it
			// close as well.
			OnfragmentListener mListener = MainActivity.onBackListener(getActivity());
			if (mListener != null) {
				mListener.mListener(0, Activity.RESULT_OK, new Intent());
			}
		}
	}

	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.confirm_btn:
				// The popup is anchored to the bottom of this page's root view v (the field, not
				// the clicked view), and it calls back onPay.
				new PayPasswordPopupWindow(getActivity(), ScanApplyFargmentActivity.this)
						.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;
			}
		}
	}
}

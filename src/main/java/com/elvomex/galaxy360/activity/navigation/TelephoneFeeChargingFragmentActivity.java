/*
 * Tops up a phone with two requests sent through load. Confirm checks both fields and sends the
 * number with action "mobile". That reply's message is shown beside the number, and then the
 * payment-password popup opens. The popup calls onPay, which sends the number, amount and password
 * with action "pay". "mobile" replies are parsed by JosnCommon.getMessage and all others as
 * balance payments. A successful payment shows its message and pops this page.
 */
package com.elvomex.galaxy360.activity.navigation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.PayPasswordPopupWindow;

import java.util.HashMap;

/**
 * 话费充值：判断手机号(mobile) → 输入支付密码 → 从账户余额支付(orderPay)
 */
public class TelephoneFeeChargingFragmentActivity extends BaseFragment implements
		PayPasswordPopupWindow.OnPayListener {
	private View v;
	private EditText phone_edit, money_edit;
	private TextView title_text, phone_name_text;
	private Button arrow_left_bcak_btn, confirm_btn;
	private RelativeLayout back_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.telephone_fee_charging, null);
			phone_edit = (EditText) v.findViewById(R.id.phone_edit);
			money_edit = (EditText) v.findViewById(R.id.money_edit);
			title_text = (TextView) v.findViewById(R.id.title_text);
			phone_name_text = (TextView) v.findViewById(R.id.phone_name_text);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			confirm_btn = (Button) v.findViewById(R.id.confirm_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			title_text.setText("话费充值");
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

	/**
	 * Every request starts with the token and the current number text. content is appended exactly
	 * as given, so it must either be empty or begin with "&".
	 */
	private void load(String action, String url, String content) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setAction(action);
		exchangeBean.setUrl(url);
		exchangeBean.setPostContent("token=" + Galaxy360Application.token + "&mobile="
				+ phone_edit.getText().toString() + content);
		exchangeBase.start(this, exchangeBean);
	}

	// 从账户余额支付
	public void onPay(String payPassword) {
		// The number and amount are read from the fields again at pay time, not carried over from
		// the confirm check.
		load("pay", "https://api.example/apps/orderPay?", "&money="
				+ money_edit.getText().toString() + "&paypwd=" + payPassword);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		// Only "mobile" is told apart; every other action, in practice "pay", is parsed as a
		// balance payment.
		if (result.getAction().equals("mobile")) {
			JosnCommon.getMessage(result);
		} else {
			JosnCommon.getBalancePay(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
		// The error check comes first, so either step stops here with the server message when
		// error is not "0".
		if (!"0".equals(map.get("error"))) {
			ToastUtils.showTextToast(getActivity(), map.get("message"));
		} else if (result.getAction().equals("mobile")) {
			// 号码所属运营商，然后输入支付密码
			phone_name_text.setText(map.get("message"));
			new PayPasswordPopupWindow(getActivity(), this).showAtLocation(v, Gravity.BOTTOM, 0, 0);
		} else {
			ToastUtils.showTextToast(getActivity(), map.get("message"));
			MainActivity.popBackStack();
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
				// The number is checked before the amount. Either one empty shows its own prompt,
				// and nothing is sent.
				if (MathUtils.isNull(phone_edit.getText().toString())) {
					ToastUtils.showTextToast(getActivity(), "请输入手机号码");
				} else if (MathUtils.isNull(money_edit.getText().toString())) {
					ToastUtils.showTextToast(getActivity(), "请输入充值金额!");
				} else {
					load("mobile", "https://api.example/apps/mobile?", "");
				}
				break;
			}
		}
	}
}

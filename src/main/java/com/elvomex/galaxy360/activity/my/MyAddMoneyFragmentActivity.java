/*
 * Runs a top-up as three chained steps. Confirm sends the amount to create a top-up order. The
 * "fill" reply's order id is then sent to get a payment signature. The parsed signature map is
 * handed to MerchantPayPlugin.pay. Each reply is parsed on the background step by JosnCommon into
 * a HashMap and handled on the UI step, where the action string picks the next step. The plugin's
 * outcome comes back through the fragment listener set in onAttach.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.merchantpay.MerchantPayPlugin;

import java.util.HashMap;

/**
 * 充值：金额 → 生成充值单(fill) → 支付签名(pay_sgin) → 支付插件，结果经 MerchantPayResultActivity 返回(结果码11, "xml")
 */
public class MyAddMoneyFragmentActivity extends BaseFragment {
	private View v;
	private EditText money_edit;
	private TextView title_text;
	private Button arrow_left_bcak_btn, confirm_btn;
	private RelativeLayout back_layout;

	@Override
	public void onAttach(Activity activity) {
		this.setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and kept in v. Later calls detach it from its old parent
		// before returning it, because a view can have only one parent.
		if (v == null) {
			v = inflater.inflate(R.layout.alitle_pay_layout, null);
			money_edit = (EditText) v.findViewById(R.id.money_edit);
			title_text = (TextView) v.findViewById(R.id.title_text);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			confirm_btn = (Button) v.findViewById(R.id.confirm_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			title_text.setText("充值");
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

	// 生成充值单
	private void fill() {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setAction("fill");
		exchangeBean.setUrl("https://server.example/apps/fill?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token
				+ "&money=" + money_edit.getText().toString());
		exchangeBase.start(this, exchangeBean);
	}

	// 取支付签名
	private void sign(String fillid) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setAction("sign");
		exchangeBean.setUrl("https://server.example/apps/pay_sgin?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token + "&fillid=" + fillid);
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		// Only "fill" is told apart here; every other action, in practice "sign", goes to the
		// signature parser.
		if (result.getAction().equals("fill")) {
			JosnCommon.getFill(result);
		} else {
			JosnCommon.getYinLianSign(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
		// Any error value other than "0", including a missing one, shows the server message and
		// stops the chain at this step.
		if (!"0".equals(map.get("error"))) {
			ToastUtils.showTextToast(getActivity(), map.get("message"));
		} else if (result.getAction().equals("fill")) {
			// The map key "fill" holds the new order id, which becomes fillid in the signature
			// request.
			sign(map.get("fill"));
		} else {
			// The whole parsed signature map is passed to the plugin as its payment data.
			MerchantPayPlugin.pay(getActivity(), map, 1);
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
				// When MathUtils.isNull judges the amount empty, a prompt is shown and no request
				// is sent.
				if (MathUtils.isNull(money_edit.getText().toString())) {
					ToastUtils.showTextToast(getActivity(), "请输入充值金额!");
				} else {
					fill();
				}
				break;
			}
		}
	}

	// 支付插件结果（MerchantPayResultActivity 返回结果码11，extra "xml"）
	private class mOnfragmentListener implements OnfragmentListener {
		@Override
		public void mListener(Object... object) {
			// object[1] is the result code and object[2] the returned Intent; object[0] is not
			// read. Codes other than 11 are ignored.
			int resultCode = (Integer) object[1];
			if (resultCode == 11) {
				String xml = ((Intent) object[2]).getStringExtra("xml");
				// Success is judged only by whether the returned xml contains the exact text
				// <status>paid</status>; anything else reports failure.
				ToastUtils.showTextToast(getActivity(),
						xml.contains("<status>paid</status>") ? "充值成功" : "支付未完成，充值失败");
			}
		}
	}
}

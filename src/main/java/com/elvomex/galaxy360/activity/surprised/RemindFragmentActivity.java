/*
 * Shows a submitted gift order (trade number, amount and express fee from the arguments) and pays
 * it from the balance. Confirm opens a payment-way popup. Its balance button closes that popup and
 * opens PayPasswordPopupWindow, which calls onPay with the password. The reply is parsed by
 * JosnCommon.getBalancePay and its message is shown; only error "0" pops this page.
 */
package com.elvomex.galaxy360.activity.surprised;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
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
 * 订单提交成功：显示礼品订单并支付（选择支付方式 → 输入支付密码）
 */
public class RemindFragmentActivity extends BaseFragment implements
		PayPasswordPopupWindow.OnPayListener {
	private View v;
	private TextView title_text, order_no_text, gift_money_text, freight_money_textview;
	private Button arrow_left_bcak_btn, confirm_btn;
	private RelativeLayout back_layout;
	/**
	 * Holds the popup most recently opened by showPopup, so the balance and cancel buttons dismiss
	 * that one. It is null until confirm is first pressed.
	 */
	private PopupWindow popupWindow;
	/**
	 * The trade number comes from the arguments and is what onPay sends as trade_no.
	 */
	private String trade_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.apply_sucess_layout, null);
			title_text = (TextView) v.findViewById(R.id.title_text);
			order_no_text = (TextView) v.findViewById(R.id.order_no_text);
			gift_money_text = (TextView) v.findViewById(R.id.gift_money_text);
			freight_money_textview = (TextView) v.findViewById(R.id.freight_money_textview);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			confirm_btn = (Button) v.findViewById(R.id.confirm_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			trade_no = getArguments().getString("trade_no");
			title_text.setText("订单提交成功");
			order_no_text.setText(trade_no);
			gift_money_text.setText(getArguments().getString("money"));
			freight_money_textview.setText(getArguments().getString("express_fee"));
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
	 * Inflates the given layout, wires its cancel button, shows it full width at the bottom of v,
	 * and returns its root so the caller can wire more buttons. Every layout passed in must
	 * contain cancel_btn.
	 */
	private View showPopup(int layout) {
		View pop = LayoutInflater.from(getActivity()).inflate(layout, null);
		((Button) pop.findViewById(R.id.cancel_btn)).setOnClickListener(new mOnClickListener());
		popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		return pop;
	}

	// 余额支付
	public void onPay(String payPassword) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.shop.example/apps/orderPay?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token
				+ "&trade_no=" + trade_no + "&paypwd=" + payPassword);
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
		ToastUtils.showTextToast(getActivity(), map.get("message"));
		if ("0".equals(map.get("error"))) {
			MainActivity.popBackStack();
		}
	}

	/**
	 * One listener class serves both the page buttons and the popup buttons, telling them apart by
	 * view id.
	 */
	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			View pop;
			switch (view.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.confirm_btn:
				// The pay-way popup's balance button is wired after showPopup returns, so it also
				// ends up in this switch.
				pop = showPopup(R.layout.pay_way_poplayout);
				((Button) pop.findViewById(R.id.balance_pay_btn)).setOnClickListener(new mOnClickListener());
				break;
			case R.id.balance_pay_btn:
				// The pay-way popup is dismissed first so that only the password popup stays on
				// screen.
				popupWindow.dismiss();
				new PayPasswordPopupWindow(getActivity(), RemindFragmentActivity.this)
						.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.cancel_btn:
				popupWindow.dismiss();
				break;
			}
		}
	}
}

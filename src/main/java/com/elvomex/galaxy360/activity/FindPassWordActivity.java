/*
 * Forgot-password screen: the user enters a phone number and a user name, and the confirm button
 * checks that both are non-empty before load posts them with Galaxy360Application.token through
 * the inherited exchangeBase. onParseDataRun turns the reply into a parsed result via
 * JosnCommon.getChangePassword. onAfterUIRun then reads that result as a map, shows the server
 * message, and closes the screen when error is "0". The back arrow and the layout around it both
 * just finish the activity.
 */
package com.elvomex.galaxy360.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseActivity;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class FindPassWordActivity extends BaseActivity {

	private RelativeLayout back_layout;
	private Button arrow_left_bcak_btn;
	private Button confirm_btn;
	private TextView title_text;
	private EditText phone_text;
	private EditText name_text;
	private ExchangeBean exchangeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pass_word_layout);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		arrow_left_bcak_btn = (Button) findViewById(R.id.arrow_left_bcak_btn);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		title_text = (TextView) findViewById(R.id.title_text);
		phone_text = (EditText) findViewById(R.id.phone_text);
		name_text = (EditText) findViewById(R.id.name_text);
		title_text.setText("忘记密码");
		back_layout.setOnClickListener(new mOnClickListener());
		arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
		confirm_btn.setOnClickListener(new mOnClickListener());
	}

	/**
	 * One listener class serves all three clickable views and the view id picks the action; an
	 * empty field stops the request with a toast naming that field.
	 */
	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				FindPassWordActivity.this.finish();
				break;
			case R.id.confirm_btn:
				if (MathUtils.isNull(phone_text.getText().toString())) {
					ToastUtils.showTextToast(FindPassWordActivity.this, "请输入手机号码");
				} else if (MathUtils.isNull(name_text.getText().toString())) {
					ToastUtils.showTextToast(FindPassWordActivity.this, "请输入用户名");
					return;
				} else {
					load();
				}
				break;

			default:
				break;
			}

		}

	}

	public void load() {
		// A fresh bean for each attempt, so nothing from an earlier request carries over;
		// onParseDataRun checks the state of this same field.
		exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("https://server.app.example/apps/forget?");
		exchangeBase.setRequestType("3");
		exchangeBean.setPostContent("mobile="
				+ encode(phone_text.getText().toString()) + "&user="
				+ encode(name_text.getText().toString()) + "&token="
				+ Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * URL-encodes a field as UTF-8, e.g. "a b&c" becomes "a+b%26c", so spaces and separators can't
	 * break the form body; every Java runtime must support UTF-8, so the catch only turns the
	 * checked exception into an unchecked one.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("===================="
				+ result.getCallBackContent());
		// Parsing runs only when the request bean's state is "0".
		if (exchangeBean.getState().equals("0")) {
			JosnCommon.getChangePassword(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		HashMap<String, String> map = (HashMap<String, String>) result
				.getParseBeanClass();
		// Expects the parsed map to hold "error" and "message"; any error other than "0" keeps the
		// screen open so the user can correct the fields.
		if (map.get("error").equals("0")) {
			ToastUtils.showTextToast(this, map.get("message"));
			finish();
		} else {
			ToastUtils.showTextToast(this, map.get("message"));
			return;
		}

	}

}

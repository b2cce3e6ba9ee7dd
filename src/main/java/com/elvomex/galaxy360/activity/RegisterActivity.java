/*
 * Registration screen with two requests sharing one ExchangeBean: getCode asks the server for a
 * verification code for the phone number, and load submits the number with the entered code. Each
 * sets the bean's action ("code" or "reg") before starting, and onAfterUIRun uses that action to
 * decide what the parsed reply means. The register button stays disabled until the agreement
 * checkbox is ticked, and the agreement text opens RegisteredCompanyActivity.
 */
package com.elvomex.galaxy360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseActivity;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class RegisterActivity extends BaseActivity {
	private EditText phone_name_edittext;
	private EditText security_code_edittext;
	private Button gain_security_code_btn;
	private Button accord_register_btn;
	private CheckBox checkbox_text;
	private TextView galaxy360accord_text;
	private String getcodeUrl;
	private String register;
	private ExchangeBean exchangeBean;
	private Button arrow_left_bcak_btn;
	private RelativeLayout back_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		phone_name_edittext = (EditText) findViewById(R.id.phone_name_edittext);

		security_code_edittext = (EditText) findViewById(R.id.security_code_edittext);
		gain_security_code_btn = (Button) findViewById(R.id.gain_security_code_btn);
		accord_register_btn = (Button) findViewById(R.id.accord_register_btn);
		checkbox_text = (CheckBox) findViewById(R.id.checkbox_text);
		galaxy360accord_text = (TextView) findViewById(R.id.galaxy360accord_text);
		arrow_left_bcak_btn = (Button) findViewById(R.id.arrow_left_bcak_btn);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		// Disabled at start; only mOnCheckedChangeListener enables it, once the agreement box is
		// ticked.
		accord_register_btn.setEnabled(false);
		gain_security_code_btn.setOnClickListener(new mOnClickListener());
		accord_register_btn.setOnClickListener(new mOnClickListener());
		galaxy360accord_text.setOnClickListener(new mOnClickListener());
		back_layout.setOnClickListener(new mOnClickListener());

		arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
		checkbox_text.setOnCheckedChangeListener(new mOnCheckedChangeListener());
		exchangeBean = new ExchangeBean();

	}

	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				RegisterActivity.this.finish();
				break;
			case R.id.gain_security_code_btn:
				// EditText.length() is the text length, so only exactly 11 characters pass, e.g.
				// 10 digits gets the toast and no code request is sent.
				if (phone_name_edittext.length() != 11) {
					ToastUtils.showTextToast(RegisterActivity.this, "请输入11位手机号码");
				} else {
					getCode();
				}
				break;
			case R.id.galaxy360accord_text:
				startActivity(new Intent(RegisterActivity.this,
						RegisteredCompanyActivity.class));
				break;

			case R.id.accord_register_btn:
				// The phone length is checked again because the field may have changed after the
				// code was requested; the code itself only has to be non-empty.
				if (phone_name_edittext.length() != 11) {
					ToastUtils.showTextToast(RegisterActivity.this, "请输入11位手机号码");
				} else if (security_code_edittext.length() <= 0) {
					ToastUtils.showTextToast(RegisterActivity.this, "请输入验证码");
				} else {
					load();
				}

				break;

			default:
				break;
			}
		}
	}

	private class mOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// registration is only possible once the agreement is accepted
			if (isChecked) {
				// Each state swaps both the background and the enabled flag, so the button's look
				// matches whether it accepts clicks.
				accord_register_btn.setBackgroundResource(R.drawable.check_login);
				accord_register_btn.setEnabled(true);
			} else {
				accord_register_btn
						.setBackgroundResource(R.drawable.thin_border_gray_bg3);
				accord_register_btn.setEnabled(false);
			}

		}

	}

	public void load() {
		// The request type is set on the inherited exchangeBase before start, the same order
		// getCode uses.
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.app.example/apps/reg?");
		exchangeBean.setPostContent("mobile="
				+ encode(phone_name_edittext.getText().toString()) + "&code="
				+ encode(security_code_edittext.getText().toString()) + "&token="
				+ Galaxy360Application.token);
		// Set before start so onAfterUIRun reads the reply as a registration result.
		exchangeBean.setAction("reg");
		exchangeBase.start(RegisterActivity.this, exchangeBean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("-----------------"
				+ result.getCallBackContent());
		
		// Unlike login, every reply goes through JosnCommon.getcodeAndRegiter whatever the bean's
		// state, and both request kinds share this parser.
		JosnCommon.getcodeAndRegiter(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		HashMap<String, String> map = (HashMap<String, String>) result
				.getParseBeanClass();
		// The action reflects the request started last on the shared bean; a successful
		// registration shows the message, opens LoginActivity and finishes this screen, while a
		// failure keeps it open.
		if (exchangeBean.getAction().equals("reg")) {
			if (map.get("error").equals("0")) {
				ToastUtils.showTextToast(RegisterActivity.this,
						map.get("message"));
				startActivity(new Intent(RegisterActivity.this,
						LoginActivity.class));
				finish();
			} else {
				ToastUtils.showTextToast(RegisterActivity.this,
						map.get("message"));
				return;
			}

		} else if (exchangeBean.getAction().equals("code")) {
			// A code reply only shows the server's message either way; the user then enters the
			// code and presses register.
			if (map.get("error").equals("0")) {
				ToastUtils.showTextToast(RegisterActivity.this,
						map.get("message"));
			} else {
				ToastUtils.showTextToast(RegisterActivity.this,
						map.get("message"));
				return;
			}
		}

	}

	public void getCode() {
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.app.example/apps/code?");
		exchangeBean.setAction("code");
		exchangeBean.setPostContent("mobile="
				+ encode(phone_name_edittext.getText().toString()) + "&token="
				+ Galaxy360Application.token);
		exchangeBase.start(RegisterActivity.this, exchangeBean);
	}

	/**
	 * Same UTF-8 form encoding as the other screens, e.g. "+86 138" becomes "%2B86+138".
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}

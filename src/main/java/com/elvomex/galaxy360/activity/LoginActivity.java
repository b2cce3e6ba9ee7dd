/*
 * Login screen: after checking the user name and a password of at least six characters, load posts
 * both with the app token, using one ExchangeBean created in onCreate. onParseDataRun parses the
 * reply via JosnCommon.getLoginInfo. onAfterUIRun either opens MainActivity with the account
 * figures or shows the server message. The other controls open the password-recovery or
 * registration screen, or finish the activity.
 */
package com.elvomex.galaxy360.activity;

import android.content.Intent;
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

public class LoginActivity extends BaseActivity {

	private EditText user_name_edittext;
	private EditText password_name_edittext;
	private ExchangeBean exchangeBean;
	private RelativeLayout back_layout;
	private Button arrow_left_bcak_btn;
	private TextView find_text;
	private Button confirm_btn;
	Button regis;
	Button ceshi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		user_name_edittext = (EditText) findViewById(R.id.user_name_edittext);
		password_name_edittext = (EditText) findViewById(R.id.password_name_edittext);
		arrow_left_bcak_btn = (Button) findViewById(R.id.arrow_left_bcak_btn);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		find_text = (TextView) findViewById(R.id.find_text);
		find_text.setOnClickListener(new mOnClickListener());
		confirm_btn.setOnClickListener(new mOnClickListener());
		arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
		back_layout.setOnClickListener(new mOnClickListener());
		// Created once and reused by every login attempt, so onParseDataRun reads the state of
		// whichever request ran last.
		exchangeBean = new ExchangeBean();
		regis = (Button) findViewById(R.id.regis_btn);
		regis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
			}
		});
	}

	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				LoginActivity.this.finish();
				break;
			case R.id.confirm_btn:
				// Checks run in order and stop at the first failure: empty name, then empty
				// password, then a password shorter than six characters, e.g. "12345" (length 5)
				// gets the minimum-length toast and no request is sent.
				if (MathUtils.isNull(user_name_edittext.getText().toString())) {
					ToastUtils.showTextToast(LoginActivity.this, "请输入用户名");
					return;
				} else if (password_name_edittext.getText().toString().length() == 0) {
					ToastUtils.showTextToast(LoginActivity.this, "请输入密码");
					return;
				} else if (password_name_edittext.getText().toString().length() < 6) {
					ToastUtils.showTextToast(LoginActivity.this, "密码不能小于6位");
					return;
				}
				load();
				break;
			case R.id.find_text:
				startActivity(new Intent(LoginActivity.this,
						FindPassWordActivity.class));
				break;
			}

		}
	}

	public void load() {
		exchangeBean.setUrl("https://server.app.example/apps/login?");
		exchangeBase.setRequestType("3");
		// Both fields are URL-encoded, so characters such as & or = in a password can't split the
		// form body into extra fields.
		exchangeBean.setPostContent("username="
				+ encode(user_name_edittext.getText().toString()) + "&password="
				+ encode(password_name_edittext.getText().toString()) + "&token="
				+ Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}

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
		// Login parsing happens only when the bean's state is "0".
		if (exchangeBean.getState().equals("0")) {
			JosnCommon.getLoginInfo(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		HashMap<String, String> map = (HashMap<String, String>) result
				.getParseBeanClass();
		// Error "0" means success: money, lockmoney and integral go to MainActivity as string
		// extras, and money is also kept in Galaxy360Application.balance where other screens can
		// read it.
		if (map.get("error").equals("0")) {
			 Intent mianIntent = new Intent(LoginActivity.this,
			 MainActivity.class);
			 mianIntent.putExtra("money", map.get("money"));
			 Galaxy360Application.balance = map.get("money");
			 mianIntent.putExtra("lockmoney", map.get("lockmoney"));
			 mianIntent.putExtra("integral", map.get("integral"));
			 // CLEAR_TOP removes any activities above an existing MainActivity in the task, so the
			 // login screen does not stay on the back stack.
			 mianIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(mianIntent);
			finish();
		} else {
			// On failure the login screen stays open and shows the server's message.
			ToastUtils.showTextToast(this, map.get("message"));
			return;
		}
	}
}

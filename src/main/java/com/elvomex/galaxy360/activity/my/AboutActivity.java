/*
 * Shows an about screen with the app's version name, requests update data from the server when
 * created, and passes that data to UpdateManager when the update row is tapped. onCreate binds the
 * views and calls load. The reply comes back through onParseDataRun, which stores the raw reply
 * text in date. The click listener reads date later, so a tap before the reply arrives passes
 * whatever date holds at that moment.
 */
package com.elvomex.galaxy360.activity.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseActivity;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.utils.UpdateManager;

public class AboutActivity extends BaseActivity {
	private Button arrow_left_bcak_btn;
	private TextView address_text;
	private TextView service_hotline_text;
	private TextView title_text;
	private TextView checkupdate_text;
	private TextView version_text;
	/**
	 * Raw text of the update reply, set in onParseDataRun; it is null until a reply arrives.
	 */
	private String date;
	private RelativeLayout back_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		arrow_left_bcak_btn = (Button) findViewById(R.id.arrow_left_bcak_btn);
		address_text = (TextView) findViewById(R.id.address_text);
		service_hotline_text = (TextView) findViewById(R.id.service_hotline_text);
		title_text = (TextView) findViewById(R.id.title_text);
		checkupdate_text = (TextView) findViewById(R.id.checkupdate_text);
		version_text = (TextView) findViewById(R.id.version_text);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_text.setText("关于");
		// getVersion is called twice here, and each call queries PackageManager again.
		version_text.setText("一点传奇 V" + getVersion());
		checkupdate_text.setText("  版本更新：目前版本" + getVersion());
		// One listener class serves every clickable view and branches on the view id, so any new
		// clickable view needs its own case in the switch.
		arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
		address_text.setOnClickListener(new mOnClickListener());
		service_hotline_text.setOnClickListener(new mOnClickListener());
		checkupdate_text.setOnClickListener(new mOnClickListener());
		back_layout.setOnClickListener(new mOnClickListener());
		load();
	}

	public void load() {
		ExchangeBean bean = new ExchangeBean();
		// The request type is set on the shared exchangeBase, not on the bean, and it must be set
		// before start is called.
		exchangeBase.setRequestType("3");
		bean.setUrl("https://server.example/apps/update?");
		// The session token from Galaxy360Application is the only field posted.
		bean.setPostContent("token=" + Galaxy360Application.token);
		exchangeBase.start(this, bean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		System.out.println("============>>" + result.getCallBackContent());
		if (result != null) {
			// Keeps the whole reply text unparsed, and UpdateManager.checkUpdate receives it
			// exactly as stored.
			date = result.getCallBackContent();
		}
		super.onParseDataRun(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);

	}

	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_left_bcak_btn:
			case R.id.back_layout:
				finish();
				break;
			case R.id.checkupdate_text:
				// After the toast, control falls through to checkUpdate, so UpdateManager receives
				// date even when it is empty.
				if (MathUtils.isNull(date)) {
					ToastUtils.showTextToast(AboutActivity.this, "版本号获取失败");
				}
				UpdateManager manager = new UpdateManager(AboutActivity.this);
				manager.checkUpdate(date);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Reads versionName for this package from PackageManager; on any exception it prints the stack
	 * trace and returns null.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

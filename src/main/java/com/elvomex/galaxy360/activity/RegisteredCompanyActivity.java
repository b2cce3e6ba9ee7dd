/*
 * Shows the registration agreement layout, which RegisterActivity opens from its agreement text;
 * the back arrow button and the layout around it both simply finish this activity and return
 * there.
 */
package com.elvomex.galaxy360.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elvomex.galaxy360.BaseActivity;
import com.elvomex.galaxy360.R;

public class RegisteredCompanyActivity extends BaseActivity {

	private Button arrow_left_bcak_btn;
	private RelativeLayout back_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_protocol_layout);
		arrow_left_bcak_btn = (Button) findViewById(R.id.arrow_left_bcak_btn);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		// Two separate anonymous listeners do the same thing, so a tap on either control closes
		// the screen.
		arrow_left_bcak_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegisteredCompanyActivity.this.finish();
			}
		});
		back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegisteredCompanyActivity.this.finish();
			}
		});
	}
}

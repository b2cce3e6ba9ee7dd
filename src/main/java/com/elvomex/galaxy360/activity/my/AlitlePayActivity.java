/*
 * Shows a static screen titled for SMS payment, whose only handled action is the back arrow, which
 * finishes the activity.
 */
package com.elvomex.galaxy360.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseActivity;
import com.elvomex.galaxy360.R;

public class AlitlePayActivity extends BaseActivity {
	private Button arrow_left_bcak_btn;
	private RelativeLayout back_layout;
	private TextView title_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_pay_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		arrow_left_bcak_btn = (Button) findViewById(R.id.arrow_left_bcak_btn);
		// The listener is attached to the arrow button alone; the back_layout case in the switch
		// applies only once back_layout is given the same listener.
		arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
		back_layout=(RelativeLayout) findViewById(R.id.back_layout);
		title_text.setText("短信支付");

	}

	private class MOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_left_bcak_btn:
			case R.id.back_layout:
				finish();
				break;
			default:
				break;
			}
		}
	}
}

// Stand-in for the outside ChuiNiu game (com.tocet.chuiniugame), which is not rebuilt. It shows its name and a
// button that returns to the app the way the caller expects: resultCode 1 with the String extra "key".
package com.tocet.chuiniugame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChuiNiuGame extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("吹牛游戏");
		layout.addView(text);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("key", getIntent().getStringExtra("token"));
				setResult(1, data);
				finish();
			}
		});
		layout.addView(back);
		setContentView(layout);
	}
}

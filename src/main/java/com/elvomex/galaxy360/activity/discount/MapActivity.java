/*
 * Shows a map centred on a merchant position passed as the string extras "x" and "y". A click on
 * the back button or the back area finishes the activity. If MathUtils.isNull rejects either
 * extra, the map keeps its default centre.
 */
package com.elvomex.galaxy360.activity.discount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.utils.MathUtils;

/**
 * 商家地图：在地图上显示商家位置（extras x=经度, y=纬度）
 */
public class MapActivity extends Activity {
	private MapView map_View;
	private Button arrow_left_bcak_btn;
	private RelativeLayout back_layout;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		map_View = (MapView) findViewById(R.id.map_View);
		arrow_left_bcak_btn = (Button) findViewById(R.id.arrow_left_bcak_btn);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("商家位置");
		arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
		back_layout.setOnClickListener(new mOnClickListener());

		String x = getIntent().getStringExtra("x");
		String y = getIntent().getStringExtra("y");
		if (!MathUtils.isNull(x) && !MathUtils.isNull(y)) {
			// GeoPoint 先纬度(y)后经度(x)，单位为百万分之一度
			GeoPoint gp = new GeoPoint((int) (Double.parseDouble(y) * 1e6),
					(int) (Double.parseDouble(x) * 1e6));
			// Extras "116.404" and "39.915" give GeoPoint(39915000, 116404000). A non-numeric
			// extra makes parseDouble throw NumberFormatException.
			map_View.getController().setCenter(gp);
		}
	}

	/**
	 * Both back controls share one listener class, because any click simply closes the screen.
	 */
	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}

/*
 * Starts the location client when the welcome screen opens. The listener's first non-null fix
 * fills the public static city, latitude, longitude and GeoPoint fields, then opens MainActivity
 * and closes this screen. Other screens read these statics, and they stay null until a fix has
 * arrived.
 */
package com.elvomex.galaxy360.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elvomex.galaxy360.R;

/**
 * 欢迎页：定位后进入主界面
 * 
 */
public class WelcomeActivity extends Activity {
	public static String city;// 当前城市
	public static Double x;// 纬度
	public static Double y;// 经度
	public static GeoPoint gp;// 当前位置
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stopping the client here ends location updates whenever the screen is destroyed,
		// including after the listener calls finish().
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			x = location.getLatitude();
			y = location.getLongitude();
			city = location.getCity();
			// GeoPoint takes whole microdegrees, so each value is scaled by 1E6 and truncated; for
			// example, latitude 39.915 becomes 39915000.
			gp = new GeoPoint((int) (x * 1E6), (int) (y * 1E6));
			// finish() follows startActivity so that pressing back on the main screen does not
			// return to this welcome screen.
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			finish();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}

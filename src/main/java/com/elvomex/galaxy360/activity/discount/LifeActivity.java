/*
 * Shows a list of discount stores fetched from a server and tracks the device's location to fill
 * in the current city. Each onResume starts a Baidu LocationClient and a background MyTask;
 * onPause stops the client. Every location fix writes coordinates into static fields and starts a
 * reverse geocode, whose result stores the city in WelcomeActivity.city and stops further fixes.
 * MyTask parses the server reply into AliteDiscontBean objects, and onPostExecute binds them to
 * the ListView. Taps on header views or list rows push fragments onto the first stack in
 * MainActivity.fragmentStackArray and add them to content_framelayout.
 */
package com.elvomex.galaxy360.activity.discount;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.activity.WelcomeActivity;
import com.elvomex.galaxy360.adapter.discount.AliteDiscountAdapter;
import com.elvomex.galaxy360.bean.AliteDiscontBean;
import com.elvomex.galaxy360.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 生活-页面
 */
public class LifeActivity extends BaseFragment {

	/**
	 * Set once in onCreate and used by both click listeners to begin their transactions.
	 */
	private FragmentManager fm;
	/**
	 * Replaced by a new transaction on every click, so it only holds the most recent one.
	 */
	private FragmentTransaction ft;
	RelativeLayout life_layout, life_search,life_rl;
	Button life_btn;
	ListView life_lsitview;
	private ArrayList<AliteDiscontBean> discontList;
	private ImageSpecialLoader imageSpecialLoader;
	private AliteDiscountAdapter aliteDiscountAdapter;
	View v;
	private int pager = 1;
	private int pagerSize = 10;
	AliteDiscontBean bean;
	private boolean isEnd;
	private LocationClient mLocClient;
	private LocationData locData = null;
	/**
	 * Set on every location fix in scaled integer form, for example latitude 31.2345 becomes
	 * 31234500.
	 */
	public static GeoPoint gp;
	TextView life_text;
	private MKSearch mSearch;
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
		// 导航
		Galaxy360Application app = Galaxy360Application
				.getInstance();
		// onResume repeats this check, so the shared map manager exists before mSearch.init needs
		// it, whichever callback runs first.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			app.mBMapManager
					.init(new Galaxy360Application.MyGeneralListener());

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so when the fragment comes back from the back
		// stack its views and click listeners are reused, not built again.
		if (v == null) {
			v = inflater.inflate(R.layout.class_life, null);
			life_layout = (RelativeLayout) v.findViewById(R.id.life_layout);
			life_search = (RelativeLayout) v.findViewById(R.id.life_search);
			life_rl=(RelativeLayout) v.findViewById(R.id.life_rl);
			life_btn = (Button) v.findViewById(R.id.life_btn);
			life_lsitview = (ListView) v.findViewById(R.id.life_lsitview);
			life_text=(TextView) v.findViewById(R.id.life_city);
			
			// 搜索
			ImageView life_img = (ImageView) v.findViewById(R.id.life_img);

			life_layout.setOnClickListener(new mOnClickListener());
			life_search.setOnClickListener(new mOnClickListener());
			life_rl.setOnClickListener(new mOnClickListener());
			life_btn.setOnClickListener(new mOnClickListener());
			life_img.setOnClickListener(new mOnClickListener());

		}

		return v;
	}

	@Override
	public void onResume() {

		super.onResume();
		// 百度地图
		Galaxy360Application app = Galaxy360Application
				.getInstance();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			app.mBMapManager
					.init(new Galaxy360Application.MyGeneralListener());
		}
		// A new client, LocationData and MKSearch are created on every resume, and the listener is
		// registered before start so no fix is missed.
		mLocClient = new LocationClient(getActivity()
				.getApplicationContext());
		locData = new LocationData();
		mSearch = new MKSearch();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPriority(LocationClientOption.GpsFirst); // 设置定位优先级
		// Asks for a fix every 2000 ms, so this listener keeps firing until the client is stopped
		// in onGetAddrResult or onPause.
		option.setScanSpan(2000);
		option.setPoiNumber(10);
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);
		mLocClient.start();
		mSearch.init(app.mBMapManager, new MySearchListener());
		// 查询
		setDate();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with start in onResume so updates do not keep running while the fragment is
		// hidden.
		mLocClient.stop();
	}

	private void setDate() {

		MyTask myTask = new MyTask();
		myTask.execute("near");

	}

	// 定位
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, and the next scheduled fix is processed normally.
			if (location == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			gp = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			// The answer arrives asynchronously in MySearchListener.onGetAddrResult, which decides
			// whether updates stop.
			mSearch.reverseGeocode(gp);
			Log.e("=========", "X:"+location.getLatitude()+"Y:"+location.getLongitude());
			// WelcomeActivity.x receives the latitude and WelcomeActivity.y the longitude.
			WelcomeActivity.x= location.getLatitude();
			WelcomeActivity.y= location.getLongitude();
			
			// The city label is refreshed on every fix, even before reverse geocoding has
			// returned.
			life_text.setText(location.getCity());
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 搜索监听接口
	public class MySearchListener implements MKSearchListener {
		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
				int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0,
				int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
				int arg1) {

		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// On an error code or a null result the city is left unchanged and the client keeps
			// running, so the next fix triggers another attempt.
			if (iError != 0 || result == null) {
				return;
			}
			MKGeocoderAddressComponent kk = result.addressComponents;
			WelcomeActivity.city = kk.city;
			Log.e("=====定位========", kk.province + WelcomeActivity.city + kk.district
					+ kk.street + kk.streetNumber);
			// Location updates stop once reverse geocoding yields a city, or on pause. Until then,
			// every fix starts another reverseGeocode.
			if (WelcomeActivity.city != null) {
				mLocClient.stop();   
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}
	}

	class MyTask extends AsyncTask<String, Integer, ArrayList<AliteDiscontBean>> {
		/**
		 * Belongs to one task instance; filled in the background thread and handed to
		 * onPostExecute as the result.
		 */
		ArrayList<AliteDiscontBean> Nearby = new ArrayList<AliteDiscontBean>();

		@Override
		protected ArrayList<AliteDiscontBean> doInBackground(String... params) {
			
			// A LinkedHashMap keeps the parameters in the order they were put.
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("sortid", "36");
			System.out.println("==========map==============" + map);
			// Any failure here, whether network, a top level value that is not an object, or a
			// missing tradeInfo array, is caught and printed. The task then returns whatever beans
			// were added before the failure, possibly none.
			try {

				String mString = HttpUtils.excetuce(
						"https://api.example/apps/zklist?", map);

				System.out.println("==============mString===============" + mString);
				JSONTokener jsonParser = new JSONTokener(mString);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				JSONArray mJsonArray = jsonObj.getJSONArray("tradeInfo");

				for (int i = 0; i < mJsonArray.length(); i++) {

					JSONObject mJsonObject = mJsonArray.getJSONObject(i);
					// The outer bean field is overwritten on each item. Each list entry still gets
					// its own object.
					bean = new AliteDiscontBean();

					// optString gives an empty string for a missing key, so an item with absent
					// fields is still added rather than aborting the loop.
					bean.setStoreName(mJsonObject.optString("name"));
					bean.setAddrees(mJsonObject.optString("address"));
					bean.setContent(mJsonObject.optString("content"));
					bean.setImage(mJsonObject.optString("img"));
					bean.setAreaId(mJsonObject.optString("areaid"));
					bean.setTelephone(mJsonObject.optString("tel"));
					bean.setId(mJsonObject.optString("id"));
					bean.setDiscount(mJsonObject.optString("sale"));
					bean.setX(mJsonObject.optString("x"));
					bean.setY(mJsonObject.optString("y"));
					Nearby.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return Nearby;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ArrayList<AliteDiscontBean> result) {
			// The screen may have been left before the list arrived.
			if (getActivity() == null) {
				return;
			}

			// Copies the result into a new list and builds a new loader and adapter, so a second
			// run replaces the earlier list completely.
			discontList = new ArrayList<AliteDiscontBean>();
			for (int i = 0; i < result.size(); i++) {
				discontList.add(result.get(i));
			}
			imageSpecialLoader = new ImageSpecialLoader(getActivity(),
					FileUtils.getImgPath(3));
			aliteDiscountAdapter = new AliteDiscountAdapter(discontList,
					getActivity(), imageSpecialLoader);
			life_lsitview.setAdapter(aliteDiscountAdapter);
			// The row listener is attached only once data has arrived, so before that rows cannot
			// be clicked.
			life_lsitview.setOnItemClickListener(new mOnItemClickListener());
			super.onPostExecute(result);
		}
	}

	private class mOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Two ids go back and three ids open the classification screen; any other id does
			// nothing.
			switch (v.getId()) {
			case R.id.life_layout:
			case R.id.life_btn:
				// 返回
				MainActivity.popBackStack();
				break;

			case R.id.life_search:
			case R.id.life_img:
			case R.id.life_rl:
				// The new fragment is pushed onto the first stack and then that stack's current
				// fragment is added with a fade and a back stack entry. This lets the system back
				// button remove it.
				ft = fm.beginTransaction();
				// 第一个菜单的类
				MainActivity.fragmentStackArray.get(0).pushfragment(
						new ClassificationActivity());
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(0)
								.currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();

				break;
			}
		}
	}

	private class mOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row's position indexes the adapter's list, which is the discontList built in
			// onPostExecute.
			AliteDiscontBean mAliteDiscontBean = aliteDiscountAdapter
					.getAliteDiscontList().get(position);
			ft = fm.beginTransaction();
			Bundle b = new Bundle();
			b.putString("id", mAliteDiscontBean.getId());
			// 第一个菜单的类
			MainActivity.fragmentStackArray.get(0).pushfragment(
					new ShopDetailsFragmentActivity());
			// The arguments are attached before commit, so the detail fragment already has the
			// store id when it is created.
			MainActivity.fragmentStackArray.get(0).currentfragment()
					.setArguments(b);
			ft.add(R.id.content_framelayout,
					MainActivity.fragmentStackArray.get(0).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
		}

	}
}

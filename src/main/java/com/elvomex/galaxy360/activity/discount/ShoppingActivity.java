/*
 * Shows a list of discount stores fetched from a web service and, while the screen is visible,
 * tracks the device location to show the current city. onResume starts a Baidu LocationClient
 * whose listener stores each fix in shared static fields and asks MKSearch for a reverse geocode.
 * MySearchListener stores the resulting city and stops the client once a city is known; onPause
 * stops it otherwise. onResume also starts MyTask, which downloads and parses the store list off
 * the main thread and, when done, builds the adapter and the item click handler. Clicks push a new
 * fragment onto the first stack held by MainActivity and add it over the content frame.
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
 * Runs on fragment lifecycle callbacks; the inflated view is kept in v, so coming back from the
 * back stack reuses the same widgets.
 */
public class ShoppingActivity extends BaseFragment {
	RelativeLayout shopping_layout;// 返回键
	RelativeLayout shopping_search;//搜索框
	RelativeLayout shopping_rl;//搜索框图标
	TextView shopping_text;//当前位置
	Button shopping_btn;
	ListView shopping_lsitview;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private ImageSpecialLoader imageSpecialLoader;
	private ArrayList<AliteDiscontBean> discontList;
	private AliteDiscountAdapter aliteDiscountAdapter;
	/**
	 * Set by onPostExecute when fewer rows arrived than a full page for every page loaded so far.
	 */
	private boolean isEnd;
	/**
	 * Page counter starting at 1 and raised after each completed download; together with pagerSize
	 * it decides isEnd.
	 */
	private int pager = 1;
	private int pagerSize = 10;
	View v;
	AliteDiscontBean bean;
	// 定位
	private LocationClient mLocClient;
	/**
	 * Replaced with a new object on each onResume; the listener writes into it, so it must exist
	 * before mLocClient.start().
	 */
	private LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Last fix in integer microdegrees (degrees × 1e6), kept static so other screens can read it.
	 */
	public static GeoPoint gp;
	/**
	 * Created and initialised in onResume; the location listener calls reverseGeocode on it for
	 * every fix.
	 */
	private MKSearch mSearch;

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, and the next scan span delivers another one.
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// Example: latitude 31.2304 × 1e6 gives 31230400, and the int cast truncates any
				// fraction left.
				gp = new GeoPoint((int) (location.getLatitude() * 1e6),
						(int) (location.getLongitude() * 1e6));
				// The result arrives in MySearchListener.onGetAddrResult, which stops location
				// updates once a city is known. Until then, or until onPause, this callback repeats
				// every scan span.
				mSearch.reverseGeocode(gp);
				Log.e("=========", "X:" + location.getLatitude() + "Y:"
						+ location.getLongitude());
				// Publishes the raw latitude and longitude as doubles through WelcomeActivity's
				// static fields.
				WelcomeActivity.x = location.getLatitude();
				WelcomeActivity.y = location.getLongitude();
				// Shows the city the location SDK reports directly, before the reverse geocode
				// result arrives.
				shopping_text.setText(location.getCity());

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both back controls leave the screen by popping MainActivity's stack; the three
			// search controls open ClassificationActivity instead.
			switch (v.getId()) {
			case R.id.shopping_layout:
			case R.id.shopping_btn:
				MainActivity.popBackStack();
				break;
			case R.id.shopping_rl:
			case R.id.shopping_img:
			case R.id.shopping_search:
				// Each click needs a new transaction, because a committed FragmentTransaction
				// cannot be reused.
				ft = fm.beginTransaction();
				// After pushfragment, currentfragment is read back so the instance just pushed is
				// the one added to the content frame.
				MainActivity.fragmentStackArray.get(0).pushfragment(
						new ClassificationActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
						.get(0).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// The back stack entry lets the back key remove the added fragment again.
				ft.addToBackStack(null);
				ft.commit();
				break;
			}

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
		Galaxy360Application app = Galaxy360Application.getInstance();
		// The shared map manager is created and initialised only once per application; onResume
		// repeats the check because MKSearch.init needs it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated only once; later calls return the cached view, so listeners are
		// not attached again.
		if (v == null) {
			v = inflater.inflate(R.layout.class_shopping, null);

			shopping_layout = (RelativeLayout) v
					.findViewById(R.id.shopping_layout);
			shopping_search = (RelativeLayout) v
					.findViewById(R.id.shopping_search);
			shopping_rl = (RelativeLayout) v.findViewById(R.id.shopping_rl);
			shopping_btn = (Button) v.findViewById(R.id.shopping_btn);
			shopping_lsitview = (ListView) v
					.findViewById(R.id.shopping_lsitview);
			shopping_text = (TextView) v.findViewById(R.id.shopping_city);
			ImageView shopping_img=(ImageView) v.findViewById(R.id.shopping_img);
			shopping_layout.setOnClickListener(new mOnClickListener());
			shopping_search.setOnClickListener(new mOnClickListener());
			shopping_rl.setOnClickListener(new mOnClickListener());
			shopping_btn.setOnClickListener(new mOnClickListener());
			shopping_img.setOnClickListener(new mOnClickListener());
			
			
		}
		return v;
	}

	/**
	 * Downloads the store list in the background and builds the list adapter on the main thread;
	 * the string passed in by setDate is not read.
	 */
	class MyTask extends
			AsyncTask<String, Integer, ArrayList<AliteDiscontBean>> {
		ArrayList<AliteDiscontBean> Nearby = new ArrayList<AliteDiscontBean>();

		@Override
		protected ArrayList<AliteDiscontBean> doInBackground(String... params) {
			// LinkedHashMap keeps the request parameters in insertion order.
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("sortid", "4");
			System.out.println("==========map==============" + map);
			try {
				String mString = HttpUtils.excetuce(
						"https://shop-api.example/apps/zklist?", map);
				System.out.println("==============mString===============" + mString);
				// Expects a JSON object whose tradeInfo array holds one object per store;
				// optString gives an empty string for a missing field instead of throwing.
				JSONTokener jsonParser = new JSONTokener(mString);
				JSONObject mJsonObject = (JSONObject) jsonParser.nextValue();
				JSONArray arr = mJsonObject.getJSONArray("tradeInfo");
				for (int i = 0; i < arr.length(); i++) {
					mJsonObject = arr.getJSONObject(i);
					// bean is the outer field, so after the loop it holds the last parsed store.
					bean = new AliteDiscontBean();
					bean.setStoreName(mJsonObject.optString("name"));
					bean.setAddrees(mJsonObject
							.optString("address"));
					bean.setContent(mJsonObject
							.optString("content"));
					bean.setImage(mJsonObject
							.optString("img"));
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
			// Copies the result into a new list each time, so a repeat onResume replaces the shown
			// rows instead of appending to them.
			discontList = new ArrayList<AliteDiscontBean>();
			for (int i = 0; i < result.size(); i++) {
				discontList.add(result.get(i));
			}
			pager++;
			// After the first load pager is 2, so the threshold is (2 − 1) × 10 = 10; 7 rows sets
			// isEnd, while 10 rows leaves it false.
			if (discontList.size() < (pager - 1) * pagerSize) {
				isEnd = true;
			}
			imageSpecialLoader = new ImageSpecialLoader(getActivity(),
					FileUtils.getImgPath(3));
			aliteDiscountAdapter = new AliteDiscountAdapter(discontList,
					getActivity(), imageSpecialLoader);
			shopping_lsitview.setAdapter(aliteDiscountAdapter);
			// The item listener reads from the adapter's own list, so a clicked position maps to
			// the same bean that is shown.
			shopping_lsitview.setOnItemClickListener(new mOnItemClickListener());

			super.onPostExecute(result);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 定位
		Galaxy360Application app = Galaxy360Application.getInstance();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
		// A new client is made on every resume; onPause stops it.
		mLocClient = new LocationClient(getActivity()
				.getApplicationContext());
		locData = new LocationData();
		mSearch = new MKSearch();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPriority(LocationClientOption.GpsFirst);
		// Repeat a location fix every 2000 ms until onGetAddrResult or onPause stops the client.
		option.setScanSpan(2000);
		option.setPoiNumber(10); // 最多返回POI个数
		option.disableCache(true); // 禁止启用缓存定位
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Binds MKSearch to the map manager so that reverseGeocode results reach MySearchListener.
		mSearch.init(app.mBMapManager, new MySearchListener());
		// Each resume starts a new download, so returning to the screen reloads the list.
		setDate();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops location updates while the screen is hidden; the next onResume replaces the
		// client.
		mLocClient.stop();
	}

	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// A non-zero error code or a missing result leaves the city unchanged and location
			// running, so the next fix tries again.
			if (iError != 0 || result == null) {
				return;
			}
			MKGeocoderAddressComponent com = result.addressComponents;
			WelcomeActivity.city = com.city;
			Log.e("=====定位========", com.province + WelcomeActivity.city
					+ com.district + com.street + com.streetNumber);
			// Only a non-null city stops the client; otherwise fixes keep arriving every 2000 ms.
			if (WelcomeActivity.city != null)
				mLocClient.stop();

		}

		/**
		 * The remaining callbacks belong to searches that are never started here, so they do
		 * nothing.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

	}

	/**
	 * Starts one MyTask; an AsyncTask instance can run only once, so a new one is made on every
	 * call.
	 */
	private void setDate() {

		MyTask myTask = new MyTask();
		myTask.execute("near");
	}

	private class mOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// No header views are added to the list, so position indexes the adapter's list
			// directly.
			AliteDiscontBean bean = aliteDiscountAdapter
					.getAliteDiscontList().get(position);
			ft = fm.beginTransaction();
			Bundle b = new Bundle();
			// Passes only the store id; the detail fragment gets it through setArguments before it
			// is added.
			b.putString("id", bean.getId());
			MainActivity.fragmentStackArray.get(0).pushfragment(
					new ShopDetailsFragmentActivity());
			MainActivity.fragmentStackArray.get(0).currentfragment()
					.setArguments(b);
			ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
					.get(0).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();

		}
	}

}

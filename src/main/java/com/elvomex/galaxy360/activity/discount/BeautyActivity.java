/*
 * A fragment screen that lists discounted stores for one fixed category while tracking the
 * device's location with the Baidu location SDK. Each onResume builds a new LocationClient and
 * MKSearch, starts periodic location reports and launches MyTask to fetch the store list. onPause
 * stops the client. Each fix is reverse-geocoded through MySearchListener, and the fix and the
 * resulting city are written to static fields on this class and on WelcomeActivity. Tapping a
 * search area pushes ClassificationActivity, and tapping a store pushes
 * ShopDetailsFragmentActivity, both through MainActivity's first fragment stack into the content
 * frame.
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
 * @描述: 美容美发
 */

public class BeautyActivity extends BaseFragment {

	private LocationClient mLocClient;
	/**
	 * Last fix as a GeoPoint in microdegrees. It is static, so it outlives this fragment instance
	 * and is readable as BeautyActivity.gp.
	 */
	public static GeoPoint gp;
	/**
	 * Created fresh in onResume. onReceiveLocation writes each fix's coordinates, radius and
	 * direction into it.
	 */
	private LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	View v;
	RelativeLayout beauty_layout;
	RelativeLayout beauty_search;
	RelativeLayout beauty_rl;
	Button beauty_btn;
	ListView beauty_lsitview;
	/**
	 * Working slot for MyTask's parse loop: each iteration overwrites it with a new bean after the
	 * previous one has been added to the list.
	 */
	AliteDiscontBean bean;
	TextView beauty_text;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private ImageSpecialLoader imageSpecialLoader;
	private AliteDiscountAdapter aliteDiscountAdapter;
	private ArrayList<AliteDiscontBean> discontList ;
	/**
	 * Page counter starting at 1. onPostExecute increments it after each load and compares the
	 * loaded count against (pager-1)*pagerSize to set isEnd.
	 */
	private int pager = 1 ;
	private int pagerSize = 10;
	private boolean isEnd ;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the click listeners, which open their fragment transactions on this manager.
		fm = getFragmentManager();
		Galaxy360Application app = Galaxy360Application.getInstance();
		// The map manager is created at most once and shared through the application singleton. It
		// must exist before mSearch.init in onResume binds to it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only once per fragment instance. Later calls return the cached view, with its
		// listeners already attached.
		if (v == null) {
			v = inflater.inflate(R.layout.class_beauty, null);
			beauty_layout = (RelativeLayout) v
					.findViewById(R.id.beauty_layout);
			beauty_search = (RelativeLayout) v
					.findViewById(R.id.beauty_search);
			beauty_rl = (RelativeLayout) v.findViewById(R.id.beauty_rl);
			beauty_btn = (Button) v.findViewById(R.id.beauty_btn);
			beauty_lsitview = (ListView) v.findViewById(R.id.beauty_lsitview);
			beauty_text = (TextView) v.findViewById(R.id.beauty_city);
			ImageView beauty_img = (ImageView) v.findViewById(R.id.beauty_img);
			
			beauty_layout.setOnClickListener(new mOnClickListener());
			beauty_search.setOnClickListener(new mOnClickListener());
			beauty_rl.setOnClickListener(new mOnClickListener());
			beauty_btn.setOnClickListener(new mOnClickListener());
			beauty_img.setOnClickListener(new mOnClickListener());

		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same lazy creation as in onCreate, so mSearch.init below has a manager to bind to.
		Galaxy360Application app = Galaxy360Application.getInstance();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());

			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());

		}

		// Every resume builds a new client, search object and LocationData, so listener
		// registration happens per client. onPause stops only the current client.
		mLocClient = new LocationClient(getActivity()
				.getApplicationContext());

		locData = new LocationData();

		// Assigned before the client starts, because each location fix calls
		// mSearch.reverseGeocode.
		mSearch = new MKSearch();

		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst);
		// This overrides the previous setPriority call, so only GpsFirst takes effect.
		option.setPriority(LocationClientOption.GpsFirst);
		// The client keeps reporting every 2 s until onGetAddrResult or onPause calls
		// mLocClient.stop().
		option.setScanSpan(2000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.setPoiNumber(10);
		option.disableCache(true); // 禁止启用缓存定位
		mLocClient.setLocOption(option);

		mLocClient.start();

		// Routes reverse-geocode answers to MySearchListener.onGetAddrResult, which decides when
		// location reports stop.
		mSearch.init(app.mBMapManager, new MySearchListener());

		// The store list is fetched again on every resume, not only on first display.
		setDate();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops location reports while the screen is hidden. The next onResume starts a fresh
		// client.
		mLocClient.stop();
	}

	/**
	 * Runs MyTask with "near". doInBackground ignores its parameters and always requests the same
	 * category.
	 */
	private void setDate() {
		MyTask task = new MyTask();
		task.execute("near");
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, leaving the previous locData, gp and city text unchanged.
			if (location != null) {

				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				locData.accuracy = location.getRadius();

				// 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。

				locData.direction = location.getDerect();

				// GeoPoint takes integer microdegrees: latitude 39.915 becomes 39915000, and the
				// int cast drops any digits past the sixth decimal.
				gp = new GeoPoint(
						(int) (location.getLatitude() * 1e6),
						(int) (location.getLongitude() * 1e6));
				// Asynchronous; the answer arrives in onGetAddrResult, which may stop this client.
				mSearch.reverseGeocode(gp);
				Log.e("=========", "X:" + location.getLatitude() + "Y:"
						+ location.getLongitude());
				// 直接传经纬度,注意横纵经纬度的顺序。
				WelcomeActivity.x = location.getLatitude();
				WelcomeActivity.y = location.getLongitude();
				// Shows the city carried by the fix itself, independent of the reverse-geocoded
				// city stored in onGetAddrResult.
				beauty_text.setText(location.getCity());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private MKSearch mSearch;

	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// On any nonzero error or missing result, WelcomeActivity.city and the client are left
			// untouched. Reports continue every 2 s, and the next fix triggers another reverse
			// geocode.
			if (iError != 0 || result == null) {
				return;
			}
			MKGeocoderAddressComponent kk = result.addressComponents;
			WelcomeActivity.city = kk.city;
			Log.e("=====定位========", kk.province + "" + WelcomeActivity.city + ""
					+ kk.district + "" + kk.street + kk.streetNumber);
			// The client is stopped only once a city is known. A null city keeps the
			// fix-and-geocode cycle running.
			if (WelcomeActivity.city != null) {
				mLocClient.stop();
			}
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}
	}

	/**
	 * Fetches the store list for category "52" off the UI thread, parses it into beans, and then
	 * binds them to the ListView on the UI thread.
	 */
	class MyTask extends AsyncTask<String, Integer, ArrayList<AliteDiscontBean>> {
		/**
		 * One list per task instance. It is returned even if parsing fails partway, so it may hold
		 * only the beans parsed before the failure.
		 */
		ArrayList<AliteDiscontBean> Nearby = new ArrayList<AliteDiscontBean>();

		@Override
		protected ArrayList<AliteDiscontBean> doInBackground(String... params) {
			// LinkedHashMap keeps the request parameters in insertion order.
			HashMap<String, String> map = new LinkedHashMap<String, String>();

			map.put("sortid", "52");
			System.out.println("==========map==============" + map);
			try {
				String mString = HttpUtils.excetuce(
						"https://server.api.example/apps/zklist?", map);
				System.out.println("==============mString==============="
						+ mString);

				JSONTokener jsonParser = new JSONTokener(mString);

				// Expects a top-level JSON object holding a "tradeInfo" array. Any other shape
				// throws and falls into the catch below.
				JSONArray array = ((JSONObject) jsonParser.nextValue())
						.getJSONArray("tradeInfo");

				for (int j = 0; j < array.length(); j++) {
					JSONObject mJsonObject = array.getJSONObject(j);

					bean = new AliteDiscontBean();
					// optString yields "" for a missing key, so absent fields become empty strings
					// rather than null.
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
				// Network and parse failures are only printed. The task still returns whatever
				// beans were collected, possibly none.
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
			// Copies the result into a new list on every load, replacing earlier data instead of
			// appending a page.
			discontList = new ArrayList<AliteDiscontBean>();
			for (int i = 0; i < result.size(); i++) {
				discontList.add(result.get(i));
			}

			// Example: on the first load pager becomes 2, so 7 results (< 10) set isEnd, while 10
			// results leave it false.
			pager++ ;
			if( discontList.size() < (pager-1)*pagerSize ){
				isEnd = true ;
			}
			// A new image loader and adapter are built on every load, with images stored under
			// FileUtils.getImgPath(3).
			imageSpecialLoader = new ImageSpecialLoader(
					getActivity(), FileUtils.getImgPath(3));
			aliteDiscountAdapter= new AliteDiscountAdapter(discontList, getActivity(), imageSpecialLoader);
			beauty_lsitview.setAdapter(aliteDiscountAdapter);
			// The item listener resolves positions against the adapter's own list, so it must be
			// attached to the adapter set here.
			beauty_lsitview.setOnItemClickListener(new mOnItemClickListener());
			super.onPostExecute(result);
		}

	}

	/** Listener **/
	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// beauty_layout and beauty_btn both go back. The image, row and search areas all open
			// ClassificationActivity.
			switch (v.getId()) {
			case R.id.beauty_layout:
				MainActivity.popBackStack();
				break;
			case R.id.beauty_img:
			case R.id.beauty_rl:
			case R.id.beauty_search:
				ft = fm.beginTransaction();
				// Pushing first matters: ft.add reads currentfragment(), which must return the
				// instance just pushed.
				MainActivity.fragmentStackArray.get(0).pushfragment(
						new ClassificationActivity());
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(0).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// The back-stack entry lets MainActivity.popBackStack return to this list.
				ft.addToBackStack(null);
				ft.commit();
			
				break;
			case R.id.beauty_btn:
				MainActivity.popBackStack();
				break;
			default:
				break;
			}

		}

	}

	private class mOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads from the adapter's list, so the position matches the row actually displayed.
			AliteDiscontBean bean = aliteDiscountAdapter.getAliteDiscontList().get(position);
			ft = fm.beginTransaction();
			Bundle b=new Bundle();
			b.putString("id", bean.getId());
			MainActivity.fragmentStackArray.get(0).pushfragment(new ShopDetailsFragmentActivity());
			// Arguments are set before the transaction commits, so the details fragment finds "id"
			// when it is created.
			MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(b);
			ft.add(R.id.content_framelayout,
					MainActivity.fragmentStackArray.get(0).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
		
		}

	}
}

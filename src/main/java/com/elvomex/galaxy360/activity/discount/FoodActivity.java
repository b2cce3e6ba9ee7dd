/*
 * Shows a list of discount stores fetched from a server, while a Baidu location client tracks the
 * device's position. onCreate makes sure the shared BMapManager exists, and onCreateView inflates
 * the layout once and caches it. Each onResume builds a new location client and MKSearch, starts
 * polling for fixes, and launches MyTask to load the list. Each fix publishes coordinates to
 * WelcomeActivity statics and starts a reverse geocode; that result stores the city and stops the
 * client. Taps push new fragments onto MainActivity's fragment stack 0 and add them to
 * content_framelayout.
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
 * 优惠详情中类别关联优惠列表
 */
public class FoodActivity extends BaseFragment {
	/**
	 * Cached root view, so later onCreateView calls return the same widgets instead of inflating
	 * again.
	 */
	View v;
	/**
	 * Starts at 1 and goes up by one after each loaded result in onPostExecute; isEnd is derived
	 * from it there.
	 */
	private int pager = 1;
	private int pagerSize = 10;
	private boolean isEnd;
	private LocationClient mLocClient;
	/**
	 * Static and overwritten on every location fix, so it holds the latest position in
	 * microdegrees.
	 */
	public static GeoPoint gp;
	public MyLocationListenner myListener = new MyLocationListenner();
	RelativeLayout food_layout, food_search, food_rl;
	private LocationData locData = null;
	ListView food_lsitview;
	private MKSearch mSearch;
	Button food_btn;
	TextView food_text;
	private ArrayList<AliteDiscontBean> discontList;
	private ImageSpecialLoader imageSpecialLoader;
	private AliteDiscountAdapter aliteDiscountAdapter;
	AliteDiscontBean bean;
	private FragmentManager fm;
	private FragmentTransaction ft;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the click listeners, which open fragment transactions on this manager.
		fm = getFragmentManager();
		Galaxy360Application app = Galaxy360Application.getInstance();
		// Created only when the application has none yet; onResume repeats the same check.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			// Inflated without a parent, and only on the first call because of the null check on
			// v.
			v = inflater.inflate(R.layout.class_food, null);
			food_layout = (RelativeLayout) v.findViewById(R.id.food_layout);
			food_search = (RelativeLayout) v.findViewById(R.id.food_search);
			food_rl = (RelativeLayout) v.findViewById(R.id.food_rl);
			food_btn = (Button) v.findViewById(R.id.food_btn);
			food_lsitview = (ListView) v.findViewById(R.id.food_lsitview);
			food_text =(TextView) v.findViewById(R.id.food_city);
			ImageView food_img =(ImageView) v.findViewById(R.id.food_img);
			// Each widget gets its own listener instance; onClick tells them apart by view id.
			food_layout.setOnClickListener(new mOnClickListener());
			food_search.setOnClickListener(new mOnClickListener());
			food_rl.setOnClickListener(new mOnClickListener());
			food_btn.setOnClickListener(new mOnClickListener());
			food_img.setOnClickListener(new mOnClickListener());
		
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		Galaxy360Application app = Galaxy360Application.getInstance();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
		// A new client and search object are built on every resume; onPause stops the client but
		// does not clear it.
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		locData = new LocationData();

		// Created before the client starts, so onReceiveLocation always has an MKSearch to call
		// reverseGeocode on.
		mSearch = new MKSearch();

		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setPriority(LocationClientOption.NetWorkFirst);
		// Only this later setPriority value stays in the option; the NetWorkFirst above is replaced.
		option.setPriority(LocationClientOption.GpsFirst);// 设置GPS优先
		// Asks for a fix every 2000 ms. Updates keep coming until onGetAddrResult or onPause
		// stops the client.
		option.setScanSpan(2000);
		option.setPoiNumber(10);
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Binds the search to the shared map manager; reverse geocode results arrive in
		// MySearchListener.
		mSearch.init(app.mBMapManager, new MySearchListener());
		// Runs on every resume, so the list is fetched again and rebuilt each time the screen
		// returns.
		setDate();
	}

	@Override
	public void onPause() {
		super.onPause();
		mLocClient.stop();
	}
	
	private void setDate() {
		MyTask myTask = new MyTask();
		myTask.execute("near");
	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, and polling continues.
			if (location == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// Degrees become integer microdegrees, e.g. a latitude of 39.915 becomes 39915000.
			gp = new GeoPoint((int) (location.getLatitude() * 1e6),
					(int) (location.getLongitude() * 1e6));
			// Every fix starts another reverse geocode, and its answer comes back in
			// onGetAddrResult.
			mSearch.reverseGeocode(gp);
			Log.e("=========", "X:" + location.getLatitude()+"Y:"+location.getLongitude());
			// Latitude goes to WelcomeActivity.x and longitude to WelcomeActivity.y, where other
			// screens can read them.
			WelcomeActivity.x=location.getLatitude();
			WelcomeActivity.y=location.getLongitude();
			food_text.setText(location.getCity());
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
			// A nonzero error code or missing info stores nothing and leaves the client polling.
			if (arg1 != 0 || arg0 == null) {
				return;
			}
			MKGeocoderAddressComponent addressComponents = arg0.addressComponents;
			// The city is written even if null; the check below decides whether to stop.
			WelcomeActivity.city = addressComponents.city;
			Log.e("=====定位========", addressComponents.province
					+ WelcomeActivity.city + addressComponents.district
					+ addressComponents.street + addressComponents.streetNumber);
			// The client reports a fix every 2000 ms, and each fix starts another reverse geocode.
			// Polling stops once a city has been resolved, or when the screen pauses.
			if (WelcomeActivity.city != null) {
				mLocClient.stop();
			}
		}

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
	class MyTask extends AsyncTask<String, Integer, ArrayList<AliteDiscontBean>> {

		/**
		 * Each task instance starts with its own empty list, so results never pile up across
		 * executions.
		 */
		ArrayList<AliteDiscontBean> Nearby= new ArrayList<AliteDiscontBean>();
		
			@Override
			protected ArrayList<AliteDiscontBean> doInBackground(
					String... params) {
				// A LinkedHashMap keeps the query parameters in insertion order; only sortid=1 is
				// sent.
				HashMap<String,String> map = new LinkedHashMap<String,String>();
				
				map.put("sortid", "1");
			  
				System.out.println("==========map=============="+map);
				try{
						String mString = HttpUtils.excetuce(
							"https://api.example/apps/zklist?", map);
						System.out.println("==============mString==============="+mString);
						// The response must start with a JSON object that holds a "tradeInfo"
						// array; otherwise an exception skips to the catch.
						JSONTokener jsonParser = new JSONTokener(mString);
						JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
						JSONArray mJsonArray = jsonObject.getJSONArray("tradeInfo");
						
						// optString returns an empty string for absent keys, so a store with
						// missing fields still becomes a bean.
						for (int i = 0; i < mJsonArray.length(); i++){
							JSONObject mJsonObject = mJsonArray.getJSONObject(i);
							// The fragment's bean field is reused as scratch space; each loop pass
							// assigns it a new object.
							bean= new AliteDiscontBean();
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
					}
					catch (Exception e){
						// Any failure, whether network, JSON or cast, is swallowed; beans added
						// before the failure stay in the returned list, which may be empty.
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
				// 填充数据到发现页面的控件
				 discontList = new ArrayList<AliteDiscontBean>();
					for (int i = 0; i < result.size(); i++) {
						discontList.add(result.get(i));
					}
					pager++;
					// After the first load pager is 2 and the threshold is (2-1)*10 = 10; 7
					// results set isEnd, while 10 leave it false.
					if (discontList.size() < (pager - 1) * pagerSize) {
						isEnd = true;
					}
					
					
					// The loader and adapter are rebuilt on every delivery, bound to the current
					// activity.
					imageSpecialLoader = new ImageSpecialLoader(
							getActivity(), FileUtils.getImgPath(3));
					aliteDiscountAdapter = new AliteDiscountAdapter(discontList,
							getActivity(), imageSpecialLoader);
					food_lsitview.setAdapter(aliteDiscountAdapter);
					// The item listener reads positions from this adapter's list, so it is set
					// together with it.
					food_lsitview.setOnItemClickListener(new mOnItemClickListener());
				
				
				
				super.onPostExecute(result);
			}
		}
	private class mOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.food_img:
			case R.id.food_search:
			case R.id.food_rl:
				
				// The new fragment is pushed first, so currentfragment() returns it for the add;
				// addToBackStack lets the back key undo the transaction.
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(0).pushfragment(new ClassificationActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(0).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.food_btn:
			case R.id.food_layout:
				// These controls go back through MainActivity instead of using this fragment's
				// manager.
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
			//跳转至优惠详情
			AliteDiscontBean aliteDiscontBean = aliteDiscountAdapter.getAliteDiscontList().get(position);
			ft = fm.beginTransaction();
			Bundle b = new Bundle();
			b.putString("id", aliteDiscontBean.getId());
			MainActivity.fragmentStackArray.get(0).pushfragment(new ShopDetailsFragmentActivity());
			// Arguments are attached before the transaction commits, because a Fragment rejects
			// setArguments once it is active.
			MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(b);
			ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(0).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
		
		}

	}
}

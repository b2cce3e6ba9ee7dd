/*
 * Shows a list of discount entries loaded from the server and keeps finding the device's location
 * while the screen is visible. onCreate and onResume make sure the application's shared map
 * manager exists. Each onResume builds a new location client and search object, starts periodic
 * fixes, and starts the list download on an AsyncTask. Each fix updates the city label, stores
 * coordinates in static fields of WelcomeActivity and this class, and asks for a reverse geocode.
 * The geocode answer stores the city and stops the client; onPause also stops it. Clicks open
 * other screens by pushing fragments onto MainActivity's stack at index 0.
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

public class MovementActivity extends BaseFragment{
	Button movement_btn;
	View v;
	RelativeLayout movement_search,movement_rl,movement_layout;
	private AliteDiscountAdapter aliteDiscountAdapter;
	ListView movement_lsitview;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private ArrayList<AliteDiscontBean> discontList;
	AliteDiscontBean bean;
	/**
	 * pager starts at 1 and goes up after each finished load; with pagerSize it decides isEnd in
	 * onPostExecute.
	 */
	private int pager=1;
	private int pagerSize=10;
	private boolean isEnd;
	private ImageSpecialLoader imageSpecialLoader;
	/**
	 * 地图
	 */

		TextView movement_text;
	
	/**
	 * 地图结束
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fm is taken once here, and every click handler below uses it to begin its transactions.
		fm=getFragmentManager();
		Galaxy360Application app = Galaxy360Application.getInstance();
		// The map manager lives on the application singleton and is built only when absent, so
		// every instance of this fragment shares one manager.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is cached in v, so a later onCreateView on the same instance returns
		// the same views and listeners without inflating again.
		if (v == null) {
			v = inflater.inflate(R.layout.class_movement, null);
			movement_layout=(RelativeLayout) v.findViewById(R.id.movement_layout);
			movement_search=(RelativeLayout) v.findViewById(R.id.movement_search);
			movement_rl=(RelativeLayout)v.findViewById(R.id.movement_rl);
			movement_btn=(Button) v.findViewById(R.id.movement_btn);
			movement_lsitview=(ListView) v.findViewById(R.id.movement_lsitview);
			movement_text=(TextView) v.findViewById(R.id.movement_city);
			ImageView movement_img=(ImageView) v.findViewById(R.id.movement_img);
			
			// Each view gets its own listener instance, and every instance picks its action by the
			// clicked view's id.
			movement_layout.setOnClickListener(new mOnClickListener());
			movement_search.setOnClickListener(new mOnClickListener());
			movement_rl.setOnClickListener(new mOnClickListener());
			movement_btn.setOnClickListener(new mOnClickListener());
			movement_img.setOnClickListener(new mOnClickListener());
		}
		return v;
	}

	private class mOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.movement_layout:
				MainActivity.popBackStack();
				break;
			// This case has no break, so a tap on the search bar falls through and opens the same
			// classification screen as movement_rl.
			case R.id.movement_search:
				
			case R.id.movement_rl:
				ft = fm.beginTransaction();
				// The new fragment is pushed onto stack 0, and that stack's current fragment, the
				// one just pushed, is added over the content frame. addToBackStack lets Back
				// remove it again.
				MainActivity.fragmentStackArray.get(0).pushfragment(new ClassificationActivity());
				ft.add(R.id.content_framelayout,MainActivity.fragmentStackArray.get(0).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.movement_img:
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(0).pushfragment(new ClassificationActivity());
				ft.add(R.id.content_framelayout,MainActivity.fragmentStackArray.get(0).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.movement_btn:
				// The button and movement_layout both leave the screen through
				// MainActivity.popBackStack().
				MainActivity.popBackStack();
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		Galaxy360Application app = Galaxy360Application.getInstance();
		// This repeats the check from onCreate, so mSearch.init below always gets a manager that
		// is not null.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
		// Each resume builds a new client, data holder and search object. onPause only stops the
		// client, and the next resume replaces it.
		mLocClient= new LocationClient(getActivity().getApplicationContext());
		locData = new LocationData();
		mSearch=new MKSearch();
		
		mLocClient.registerLocationListener(myListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		// Address type "all" asks for address fields with each fix; onReceiveLocation reads the
		// city from them through getCity().
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst);
		// Only the last setPriority call takes effect, so the client runs with GpsFirst.
		option.setPriority(LocationClientOption.GpsFirst); // 设置定位优先级
		
		// A fix is requested every 2000 ms until the address callback or onPause stops the client.
		option.setScanSpan(2000);// 设置定时定位的时间间隔。单位ms
		option.setPoiNumber(10);
		option.disableCache(true);
		
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		// Reverse geocode requests sent through mSearch in the location listener are answered
		// through this MySearchListener.
		mSearch.init(app.mBMapManager,new MySearchListener());
		
		// The list load starts on every resume, whether or not a location has been found.
		setDate();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping the client ends the periodic fixes, so no more reverse geocodes are sent while
		// the screen is paused.
		mLocClient.stop();
	}
	
	
	
	
	
	private void setDate() {
		MyTask myTask = new MyTask();
		// The "near" argument is not read by doInBackground, so the request is fixed by the map
		// built there.
		myTask.execute("near");
	}

	class MyTask extends AsyncTask<String, Integer, ArrayList<AliteDiscontBean>> {
		 /**
		  * Parsed entries collect in this per-task list. It is returned even when the request or
		  * parsing throws, so a failure gives back only the entries parsed before it, possibly
		  * none.
		  */
		 ArrayList<AliteDiscontBean> Nearby=new ArrayList<AliteDiscontBean>();
		@Override
		protected ArrayList<AliteDiscontBean> doInBackground(String... params) {
			// A LinkedHashMap keeps the parameters in insertion order.
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("sortid","83");
			System.out.println("==========map=============="+map);
			try {
				String mString=HttpUtils.excetuce("https://server.example/apps/zklist?",map);
				System.out.println("=============="+"mString"+"==============="+mString);
				JSONTokener jsonParser=new JSONTokener(mString);
				JSONObject mJsonObject=(JSONObject)jsonParser.nextValue();
				// The response must be a JSON object holding a "tradeInfo" array; anything else
				// throws and ends up in the catch below.
				JSONArray jsonArray=mJsonObject.getJSONArray("tradeInfo");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					bean=new AliteDiscontBean();
					// optString does not throw on a missing key, so a missing field does not drop
					// the entry.
					bean.setStoreName(jsonObject.optString("name"));
					bean.setAddrees(jsonObject.optString("address"));
					bean.setContent(jsonObject.optString("content"));
					bean.setImage(jsonObject.optString("img"));
					bean.setAreaId(jsonObject.optString("areaid"));
					bean.setTelephone(jsonObject.optString("tel"));
					bean.setId(jsonObject.optString("id"));
					bean.setDiscount(jsonObject.optString("sale"));
					bean.setX(jsonObject.optString("x"));
					bean.setY(jsonObject.optString("y"));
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
		protected void onPostExecute(
			    ArrayList<AliteDiscontBean> result) {
			// The screen may have been left before the list arrived.
			if (getActivity() == null) {
				return;
			}
			// Each load replaces the list with a new copy of the result, so the adapter shows only
			// the latest response.
			discontList=new ArrayList<AliteDiscontBean>();
			for (int i = 0; i < result.size(); i++) {
				discontList.add(result.get(i));
			}
			pager++;
			// After the first load pager is 2, so the limit is (2-1)*10 = 10. A response with 7
			// entries sets isEnd, and one with 10 does not.
			if(discontList.size()<(pager-1)*pagerSize){
				isEnd=true;
			}
			// The loader and adapter need a context from getActivity(), which is why the null
			// check above must run first.
			imageSpecialLoader=new ImageSpecialLoader(getActivity(),FileUtils.getImgPath(3));
			aliteDiscountAdapter=new AliteDiscountAdapter(discontList,getActivity(),imageSpecialLoader);
			movement_lsitview.setAdapter(aliteDiscountAdapter);
			movement_lsitview.setOnItemClickListener(new mOnItemClickListener());
			super.onPostExecute(result);
		}
		
	}
	

	private class mOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the adapter's own list, the same list that was handed to it at
			// setup.
			AliteDiscontBean bean=aliteDiscountAdapter.getAliteDiscontList().get(position);
			ft = fm.beginTransaction();
			Bundle b=new Bundle();
			b.putString("id", bean.getId());
			MainActivity.fragmentStackArray.get(0).pushfragment(new ShopDetailsFragmentActivity());
			// The selected entry's id goes in under the key "id", and the arguments are set before
			// the transaction adds the fragment.
			MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(b);
			ft.add(R.id.content_framelayout,MainActivity.fragmentStackArray.get(0).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
		}
		
	}
	/**
	 * 地图
	 * 
	 */
	private LocationClient mLocClient;
	private LocationData locData = null;
	/**
	 * gp is static, so the last point found stays readable from other classes after this fragment
	 * is gone.
	 */
	public static GeoPoint gp;
	private MKSearch mSearch;
	public MyLocationListenner myListener = new MyLocationListenner();

	public class MySearchListener implements MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo result, int errorCode) {
			// On an error code or a null result the city is left unchanged and the client keeps
			// polling.
			if (errorCode != 0 || result == null) {
				return;
			}

			MKGeocoderAddressComponent kk = result.addressComponents;
			// The city goes into a static field of WelcomeActivity, where other classes can read
			// it.
			WelcomeActivity.city= kk.city;
			Log.e("=====定位========", kk.province+WelcomeActivity.city+kk.district+kk.street+kk.streetNumber);
			// The client keeps polling and reverse-geocoding each fix until a city name has been
			// resolved or the screen pauses.
			if(WelcomeActivity.city!=null){
				mLocClient.stop();
			}
		}
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
				int arg1) {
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
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// Degrees are scaled to whole millionths for the point. For example, latitude
				// 39.915 becomes 39915000, and any further digits are cut off by the int cast.
				gp=new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location
						.getLongitude() * 1e6));
				// Every fix sends a reverse geocode request. onGetAddrResult answers it and stops
				// the client once a city is known.
				mSearch.reverseGeocode(gp);
				Log.e("=========", "X:"+location.getLatitude()+"Y:"+ location.getLongitude());
				// x holds the latitude and y holds the longitude.
				WelcomeActivity.x = location.getLatitude();
				WelcomeActivity.y = location.getLongitude();
				movement_text.setText(location.getCity());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * 地图结束
	 */
}

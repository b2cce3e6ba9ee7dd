/*
 * Shows a list of nearby discount stores and keeps the device location up to date while the screen
 * is visible. Each time the screen resumes, a Baidu LocationClient is started that reports a fix
 * every 2000 ms. Each fix is written into WelcomeActivity's static coordinates and reverse
 * geocoded, and the first city name that comes back stops the client. At the same moment, setDate
 * starts a MyTask that posts the static x and y to the server, parses the tradeInfo array into
 * beans and installs a fresh adapter on the list. Tapping a row pushes a details fragment carrying
 * the store id, and tapping the button or the layout pops MainActivity's back stack.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.elvomex.galaxy360.bean.Comment;
import com.elvomex.galaxy360.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NearbyActivity extends BaseFragment {
	RelativeLayout nearby_layout;
	Button nearby_btn;
	View v;
	ListView nearby_listView;
	private int pager = 1;
	private int pagerSize = 10;
	private String areaid = "0";
	private String sortid = "0";
	private String flag = "0";
	/**
	 * Both are static, so every instance of this class shares them. initView copies them from
	 * WelcomeActivity's coordinates, and MyTask sends them as the x and y request parameters.
	 */
	static String x;
	static String y;
	private ArrayList<AliteDiscontBean> discontList;
	private ArrayList<Comment> commentList;
	private AliteDiscountAdapter aliteDiscountAdapter;
	private ImageSpecialLoader imageSpecialLoader;
	private boolean isEnd;
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * Holds the last record parsed by doInBackground and is reassigned on the background thread
	 * for each tradeInfo entry.
	 */
	AliteDiscontBean bean;

	private LocationData locData = null;
	private LocationClient mLocClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MKSearch mSearch = null;// 搜索模块
	/**
	 * Latest fix in integer microdegrees, rebuilt by the location listener on every non-null fix.
	 */
	public static GeoPoint gp = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept so that row clicks can begin transactions on it.
		fm = getFragmentManager();
		Galaxy360Application app = Galaxy360Application.getInstance();
		// The BMapManager lives on the application object and is created only when absent.
		// onResume repeats the same check before mSearch.init uses it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in v, so initView, and with it the coordinate copy, runs
		// only the first time per fragment instance.
		if (v == null) {
			v = inflater.inflate(R.layout.nearby, null);
			initView();
		}
		return v;
	}

	private void initView() {
		nearby_layout = (RelativeLayout) v.findViewById(R.id.nearby_layout);
		nearby_btn = (Button) v.findViewById(R.id.nearby_btn);
		nearby_listView = (ListView) v.findViewById(R.id.nearby_listView);

		nearby_layout.setOnClickListener(new mOnClickListener());
		nearby_btn.setOnClickListener(new mOnClickListener());
		// This is the only place x and y are set. Later fixes written to WelcomeActivity by the
		// listener do not reach the request until a new instance creates its view.
		x = WelcomeActivity.y.toString();
		y = WelcomeActivity.x.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		Galaxy360Application app = Galaxy360Application.getInstance();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}

		// Each resume builds a new client, LocationData and MKSearch in place of the previous
		// ones, and onPause stops whichever client is current.
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		locData = new LocationData();
		mSearch = new MKSearch();

		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// bd09ll gives latitude and longitude in degrees, which onReceiveLocation scales to
		// microdegrees for the GeoPoint.
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		option.setPriority(LocationClientOption.GpsFirst); // 设置gps优先
		// Location results are requested every 2000 ms until stop() is called, at the latest in
		// onPause.
		option.setScanSpan(2000);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mSearch.init(app.mBMapManager, new MySearchListener());
		// The list request is started on every resume, so returning to the screen reloads it with
		// the values currently held in x and y.
		setDate();
	}

	@Override
	public void onPause() {
		super.onPause();
		mLocClient.stop();
	}

	// 加载附近列表数据
	private void setDate() {
		// A new task is made for each load because an AsyncTask instance can be executed only
		// once.
		MyTask myTask = new MyTask();
		myTask.execute(new String[] { "near" });
	}

	// 坐标获取监听器
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, so the stored coordinates keep their previous values.
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();

				// Example: a latitude of 39.9151234 becomes (int) 39915123.4 = 39915123, and
				// digits past the sixth decimal are dropped by the cast.
				gp = new GeoPoint((int) (location.getLatitude() * 1e6),
						(int) (location.getLongitude() * 1e6));
				// The result of this reverse geocode arrives in MySearchListener.onGetAddrResult,
				// one request per fix.
				mSearch.reverseGeocode(gp);
				Log.e("=========", "X:" + location.getLatitude() + "Y:"
						+ location.getLongitude());
				// WelcomeActivity.x receives the latitude and WelcomeActivity.y the longitude.
				WelcomeActivity.x = location.getLatitude();
				WelcomeActivity.y = location.getLongitude();
			}
		}

	}

	// 逆坐标获取结果
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// A nonzero error or a null result leaves the city unchanged and the client running,
			// so the next fix tries again.
			if (error != 0 || res == null) {
				return;
			}
			MKGeocoderAddressComponent com = res.addressComponents;
			WelcomeActivity.city = com.city;
			Log.e("=====定位========", com.province + WelcomeActivity.city
					+ com.district + com.street + com.streetNumber);

			// Updates stop when a city name comes back or the screen pauses; until then the client
			// keeps reporting every 2000 ms and starts a new reverse geocode each time.
			if (WelcomeActivity.city != null) {
				mLocClient.stop();
			}

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		}
	}

	/**
	 * listView赋值
	 * */
	class MyTask extends AsyncTask<String, Integer, ArrayList<AliteDiscontBean>> {

		/**
		 * Starts empty for each load, since every load uses a new MyTask.
		 */
		ArrayList<AliteDiscontBean> Nearby = new ArrayList<AliteDiscontBean>();

		@Override
		protected ArrayList<AliteDiscontBean> doInBackground(String... params) {
			String url = "https://server.nearby-deals.example/apps/zklist?";
			// LinkedHashMap keeps the insertion order x, y, type when the parameters are handed to
			// HttpUtils.excetuce.
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("x", x);
			map.put("y", y);
			map.put("type", "near");
			System.out.println("==========map==============" + map);
			try {
				// 通过框架封装的方法发送请求，得到返回结果
				String mString = HttpUtils.excetuce(url, map);
				System.out.println("==============mString===============" + mString);
				// 将返回结果JSON数据解析
				JSONTokener jsonParser = new JSONTokener(mString);
				JSONArray tradeInfo;
				// The reply must be a JSON object with a tradeInfo array. A failed request, a cast
				// failure or a missing key throws and lands in the catch below.
				JSONObject json = (JSONObject) jsonParser.nextValue();
				tradeInfo = json.getJSONArray("tradeInfo");
				for (int i = 0; i < tradeInfo.length(); i++) {
					JSONObject mJsonObject = tradeInfo.getJSONObject(i);
					bean = new AliteDiscontBean();

					// optString gives an empty string for an absent key, so missing fields do not
					// abort parsing.
					bean.setStoreName(mJsonObject.optString("name"));// 店名
					bean.setAddrees(mJsonObject.optString("address"));// 地址
					bean.setContent(mJsonObject.optString("content"));// 内容
					bean.setImage(mJsonObject.optString("img"));// 图片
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
			// On failure this holds the entries parsed before the exception, possibly none, so the
			// list shows a partial or empty result.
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
			// The result is copied into a new list, and the loader and adapter are rebuilt, so
			// each load replaces the shown rows rather than appending to them.
			discontList = new ArrayList<AliteDiscontBean>();
			for (int i = 0; i < result.size(); i++) {
				discontList.add(result.get(i));
			}
			imageSpecialLoader = new ImageSpecialLoader(getActivity(),
					FileUtils.getImgPath(3));
			aliteDiscountAdapter = new AliteDiscountAdapter(discontList,
					getActivity(), imageSpecialLoader);
			nearby_listView.setAdapter(aliteDiscountAdapter);
			nearby_listView.setOnItemClickListener(new mOnItemClickListener());
			super.onPostExecute(result);
		}

	}

	private class mListOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					setDate();
				}
				ListView listView = (ListView) view;
				int start = listView.getFirstVisiblePosition();
				int end = listView.getLastVisiblePosition();
				if (end >= discontList.size()) {
					end = discontList.size() - 1;
				}
				imageSpecialLoader.setLoadLimit(start, end);
				imageSpecialLoader.unlock();
				aliteDiscountAdapter.notifyDataSetChanged();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				imageSpecialLoader.lock();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				imageSpecialLoader.lock();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}

	private class mOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position indexes the adapter's own list, which is the discontList built by the last
			// onPostExecute.
			AliteDiscontBean bean = aliteDiscountAdapter.getAliteDiscontList()
					.get(position);
			ft = fm.beginTransaction();
			Bundle b = new Bundle();
			b.putString("id", bean.getId());
			// The details fragment is pushed onto the first stack in
			// MainActivity.fragmentStackArray before currentfragment() is read. That order makes
			// the arguments and the add below apply to this new instance.
			MainActivity.fragmentStackArray.get(0).pushfragment(
					new NearbyDetailsFragmentActivity());
			MainActivity.fragmentStackArray.get(0).currentfragment()
					.setArguments(b);
			// add places the details fragment over this one in content_framelayout instead of
			// replacing it, and addToBackStack lets Back remove it again.
			ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
					.get(0).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
		}

	}

	private class mOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nearby_btn:
			case R.id.nearby_layout:
				// The button and the whole layout share this action.
				MainActivity.popBackStack();
				break;

			default:
				break;
			}
		}

	}

}

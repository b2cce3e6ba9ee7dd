/*
 * Shows a paged list of discounted shops, filtered by category and area, and runs a location
 * lookup until it resolves the current city. onResume starts the location client, loads the first
 * shop list into listView2 and loads the top-level categories into listView1. listView3 is reused
 * for either subcategories or the city's areas. Picking a top category loads its subcategories,
 * and picking a subcategory or an area sets sortid or areaid, resets paging and reloads the shops.
 * The click listeners and background tasks share sortid, areaid and page as plain fields, so each
 * load uses whatever they hold when it runs.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.elvomex.galaxy360.adapter.discount.CityAdapter;
import com.elvomex.galaxy360.adapter.discount.Fenlei;
import com.elvomex.galaxy360.bean.AliteDiscontBean;
import com.elvomex.galaxy360.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SellerFragmentActivity extends BaseFragment
{
	//抽取公共部分listview布局

	ListView listView1, listView2,listView3;
	TextView selle_text1, selle_text, selle_address_text;
	/**
	 * Scratch holder for MyFask's parsing; each row gets a new instance, so after a load it points
	 * at the last parsed row.
	 */
	Fenlei category;
	/**
	 * Scratch holder shared by MyQask and MyTask while parsing; reassigned for every row.
	 */
	City_Name mCity_Name;
	Button selle_btn;
	/*---------地图-------*/
	private MKSearch mSearch;
	private LocationClient mLocClient;
	/**
	 * Last location fix in microdegrees, written by every location callback; it is public static,
	 * so it outlives this fragment instance.
	 */
	public static GeoPoint gp;

	
	private ImageSpecialLoader imageSpecialLoader;
	private AliteDiscountAdapter aliteDiscountAdapter;
	
	/**
	 * Rows of the most recent shop load; rebuilt by each MyAask.onPostExecute and read by the
	 * scroll listener to clamp the image range and compare against the page count.
	 */
	private ArrayList<AliteDiscontBean> discontList;
	
	AliteDiscontBean bean;
	CityAdapter adapter;
	ArrayList<City_Name> City;
	/**
	 * Row labels for listView1 or listView3; MyTask and MyFask each replace it with a new list.
	 */
	ArrayList<String> mArrayList;
	/**
	 * Subcategory ids, index-aligned with the rows of listView3, so dOnItemClickListener can turn
	 * a position straight into a sortid.
	 */
	ArrayList<String> subSortIds;

	/**
	 * Number of the next page to request: the scroll listener sends its current value, then
	 * increments it, and an area or subcategory pick resets it to 1.
	 */
	private int pager = 1;
	/**
	 * Rows in a full page, compared only against discontList's size.
	 */
	private int pagerSize = 10;
	/**
	 * Set when fewer rows are loaded than the pages requested so far would hold.
	 */
	private boolean isEnd;
	/**
	 * Holds 0 or 1 and picks which branch the selle_text1 click runs, flipping on each tap.
	 */
	private int status;

	RelativeLayout selle_layout2;
	/**
	 * Inflated once and cached across onCreateView calls.
	 */
	View contentView;
	private LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	int lastitem = 0;
	
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	
	/**
	 * Request filters read by MyAask; they stay null until an area or category is picked, so the
	 * first load from onResume puts null values into its request map.
	 */
	String page;
	String sortid;
	String areaid;
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Kept for the detail-screen transaction built in mOnItemClickListener.
		fragmentManager = getFragmentManager();
		// 使用地图sdk前需先初始化BMapManager.
		// BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
		// 并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁
		Galaxy360Application app = Galaxy360Application.getInstance();
		// The manager lives on the application object, so only the first fragment that finds it
		// null creates and initializes it.
		if (app.mBMapManager == null)
		{
			app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
			// 如果BMapManager没有初始化则初始化BMapManager
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Later calls return the same view and listeners, so the lists and labels keep their state
		// when the view is requested again.
		if (contentView == null)
		{
			contentView = inflater.inflate(R.layout.selle_shop, null);

			selle_layout2 = (RelativeLayout) contentView.findViewById(R.id.selle_layout2);

			selle_btn = (Button) contentView.findViewById(R.id.selle_btn);
			
			/*------------list--------------*/
			listView1 = (ListView) contentView.findViewById(R.id.listView1);
			listView2 = (ListView) contentView.findViewById(R.id.listView2);
			listView3 = (ListView) contentView.findViewById(R.id.listView3);
			
			selle_text1 = (TextView) contentView.findViewById(R.id.selle_text1);
			selle_text = (TextView) contentView.findViewById(R.id.selle_text);
			selle_address_text = (TextView) contentView.findViewById(R.id.selle_address_text);
			
			// Starts with the same city name that MyQask sends when loading areas.
			selle_text.setText(AlitleDiscountFragmentActvity.GET_CITY);
			
			// Both views share one listener class, which pops the back stack for either id.
			selle_layout2.setOnClickListener(new mOnClickListener());
			selle_btn.setOnClickListener(new mOnClickListener());
			selle_text1.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					// First tap (status 0) shows the categories, hides the shops and sets status
					// to 1; the next tap hides categories and listView3, shows the shops and
					// returns status to 0.
					if (status == 0)
					{
						listView1.setVisibility(View.VISIBLE);
						listView2.setVisibility(View.GONE);
						status++;
					}
					else if (status == 1)
					{
						listView1.setVisibility(View.GONE);
						listView3.setVisibility(View.GONE);
						listView2.setVisibility(View.VISIBLE);
						status--;

					}
				}
			});
			selle_address_text.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					// listView3 also holds subcategories, so each tap here reloads the areas and
					// replaces its adapter and click listener.
					listView1.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);
					listView3.setVisibility(View.VISIBLE);
					setQate();
				}
			});
			
		}

		
		return contentView;
	}
	/**
	 * Each helper builds a fresh AsyncTask because an AsyncTask instance can execute only once;
	 * every doInBackground ignores the "" argument.
	 */
	private void setQate()
	{
		MyQask task = new MyQask();
		task.execute("");
	}

	private void setAata()
	{
		MyTask task = new MyTask();
		task.execute("");
	}
	
	private void setFata()
	{
		MyFask task = new MyFask();
		task.execute("");
	}
	private void setDate()
	{
		MyAask task = new MyAask();
		task.execute("");
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Same check as in onCreate, so mSearch.init below gets a manager even if the field is
		// null at this point.
		Galaxy360Application app = Galaxy360Application.getInstance();
		if (app.mBMapManager == null)
		{
			app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
			// 如果BMapManager没有初始化则初始化BMapManager
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
		/*---------地图---------*/
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		locData = new LocationData();
		mSearch = new MKSearch();
		/**
		 * 定位Client
		 */

		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级,网络优先
		option.setPriority(LocationClientOption.GpsFirst); // 设置定位优先级:设备优先
		option.setScanSpan(2000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);

		mLocClient.start();
		
		// mSearch is created above and initialized here; onReceiveLocation uses it for reverse
		// geocoding, and MySearchListener receives the address.
		mSearch.init(app.mBMapManager, new MySearchListener());
		

		// Both loads start together and may finish in either order; MyAask fills listView2 and
		// MyTask fills listView1.
		setDate();
		setAata();

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stops location updates while paused; onResume starts a new client.
		mLocClient.stop();
	}

	/**
	 * Fetches one page of shops for the current sortid, areaid and page, and shows it in listView2
	 * with a new adapter and image loader.
	 */
	class MyAask extends AsyncTask<String, Integer, ArrayList<AliteDiscontBean>>
	{
		ArrayList<AliteDiscontBean> Nearby = new ArrayList<AliteDiscontBean>();

		@Override
		protected ArrayList<AliteDiscontBean> doInBackground(String... params)
		{
			// LinkedHashMap keeps the keys in insertion order (sortid, areaid, page) when
			// iterated.
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("sortid", sortid);
			map.put("areaid", areaid);
			map.put("page", page);

			System.out.println("==========map==============" + map);
			try
			{
				String mString = HttpUtils.excetuce("https://server.shop.example/apps/zklist?", map);
				System.out.println("==============mString===============" + mString);

				// Expects an object holding a "tradeInfo" array; any network or parse failure is
				// printed and the rows parsed so far are returned, possibly none.
				JSONTokener jsonParser = new JSONTokener(mString);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				JSONArray array = json.getJSONArray("tradeInfo");

				for (int i = 0; i < array.length(); i++)
				{
					JSONObject mJsonObject = array.getJSONObject(i);

					bean = new AliteDiscontBean();

					// optString does not throw on a missing key, so a row with absent fields is
					// still kept.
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
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return Nearby;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{

			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(ArrayList<AliteDiscontBean> result)
		{

			// Rebuilds discontList from this response alone, so after a page load the adapter
			// holds only that page's rows.
			discontList = new ArrayList<AliteDiscontBean>();

			for (int i = 0; i < result.size(); i++)
			{

				discontList.add(result.get(i));

			}

			// A new image loader per load, shared with the adapter and driven by the scroll
			// listener.
			imageSpecialLoader = new ImageSpecialLoader(getActivity(), FileUtils.getImgPath(3));

			aliteDiscountAdapter = new AliteDiscountAdapter(discontList, getActivity(), imageSpecialLoader);

			listView2.setAdapter(aliteDiscountAdapter);
			// Listeners are attached again on each load, together with the new adapter.
			listView2.setOnItemClickListener(new mOnItemClickListener());

			listView2.setOnScrollListener(new mListOnScrollListener());

			super.onPostExecute(result);
		}

	}

	/**
	 * Loads the entries for the chosen sortid into listView3 as plain names, keeping their ids for
	 * the pick; it calls the same endpoint as MyTask, which fills listView1 instead.
	 */
	class MyFask extends AsyncTask<String, Integer, ArrayList<Fenlei>>
	{
		ArrayList<Fenlei> aFenlei = new ArrayList<Fenlei>();
		/**
		 * Ids collected in the same order as aFenlei.
		 */
		ArrayList<String> ids = new ArrayList<String>();
		@Override
		protected ArrayList<Fenlei> doInBackground(String... params)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("sortid", sortid);

			try
			{
				String mString = HttpUtils.excetuce("https://server.shop.example/apps/zksort?", map);
				System.out.println("===============>>>>>>>>>>" + mString);

				JSONTokener jsonParser = new JSONTokener(mString);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				JSONArray array = json.getJSONArray("tradeInfo");

				for (int i = 0; i < array.length(); i++)
				{
					JSONObject mJsonObject = array.getJSONObject(i);
					
					category = new Fenlei();
					
					// getString throws on a missing key, which ends the loop. name, id and pid are
					// all read before either add, so aFenlei and ids always stay the same length.
					category.setName(mJsonObject.getString("name"));
					category.setId(mJsonObject.getString("id"));
					category.setPid(mJsonObject.getString("pid"));
					
					aFenlei.add(category);
					ids.add(mJsonObject.getString("id"));
					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return aFenlei;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{

			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(ArrayList<Fenlei> result)
		{

			mArrayList = new ArrayList<String>();

			for (int i = 0; i < result.size(); i++)
			{
				mArrayList.add(result.get(i).getName());
			}

			// Shows only the names, using the all_item layout and its cities text view.
			ArrayAdapter<?> adapter = new ArrayAdapter<String>(getActivity(), R.layout.all_item, R.id.cities, mArrayList);
			// Published in the same step as the adapter, so row positions and subSortIds match.
			subSortIds = ids;
			listView3.setAdapter(adapter);
			listView3.setOnItemClickListener(new dOnItemClickListener());

			super.onPostExecute(result);
		}

	}

	/**
	 * Location callbacks copy the fix into locData and the shared static fields, then ask for the
	 * address; updates keep coming until onGetAddrResult or onPause stops the client.
	 */
	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location != null)
			{
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();

				// Degrees scaled to integer microdegrees, e.g. a latitude of 39.9 becomes
				// 39900000.
				gp = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
				mSearch.reverseGeocode(gp);
				Log.e("=========",
						"X:" + (location.getLatitude()) + "Y:" + (location.getLongitude()));
				// x receives the latitude and y the longitude.
				WelcomeActivity.x = (location.getLatitude());
				WelcomeActivity.y = (location.getLongitude());
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}
	
	public class MySearchListener implements MKSearchListener
	{

		@Override
		public void onGetAddrResult(MKAddrInfo result, int arg1)
		{
			// A non-zero status or a null result is ignored, so fixes keep arriving and each one
			// asks for the address again.
			if (arg1 != 0 || result == null)
			{
				return;
			}
			MKGeocoderAddressComponent kk = result.addressComponents;
			WelcomeActivity.city = kk.city;
			Log.e("=====定位========", kk.province + WelcomeActivity.city + kk.district + kk.street + kk.streetNumber);

			if (WelcomeActivity.city != null)
			{
				// Once a city is known, updates stop until onResume creates a new client.
				mLocClient.stop();
			}

		}

		/**
		 * Only the address callback is used; this and the remaining search callbacks do nothing.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1)
		{

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1)
		{

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1)
		{

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2)
		{

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2)
		{

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1)
		{

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1)
		{

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1)
		{

		}

	}

	/**
	 * Fetches the areas of the city in GET_CITY and shows them in listView3 through a CityAdapter
	 * with cOnItemClickListener.
	 */
	class MyQask extends AsyncTask<String, Integer, ArrayList<City_Name>>
	{
		/**
		 * Shadows the fragment's City field; the assignment in onPostExecute also goes to this
		 * inner field.
		 */
		ArrayList<City_Name> City = new ArrayList<City_Name>();

		@Override
		protected ArrayList<City_Name> doInBackground(String... arg0)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", AlitleDiscountFragmentActvity.GET_CITY);

			try
			{
				String mString = HttpUtils.excetuce("https://server.shop.example/apps/area?", map);
				System.out.println("===============>>>>>>>>>>" + mString);

				JSONTokener jsonParser = new JSONTokener(mString);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				JSONArray array = json.getJSONArray("tradeInfo");

				for (int i = 0; i < array.length(); i++)
				{
					JSONObject mJsonObject = array.getJSONObject(i);
					mCity_Name = new City_Name();

					mCity_Name.setNameString(mJsonObject.getString("name"));
					// The id is read as an int; cOnItemClickListener turns it back into the areaid
					// string.
					mCity_Name.setId(mJsonObject.getInt("id"));

					City.add(mCity_Name);

				}

			}
			catch (Exception e)
			{
			}

			// The empty catch drops any error silently, so listView3 shows whatever rows were
			// parsed, possibly none.
			return City;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ArrayList<City_Name> result)
		{
			City = new ArrayList<City_Name>();

			for (int i = 0; i < result.size(); i++)
			{
				City.add(result.get(i));
			}

			// Stored in the fragment's adapter field, which cOnItemClickListener reads by
			// position.
			adapter = new CityAdapter(City, getActivity());
			listView3.setAdapter(adapter);
			listView3.setOnItemClickListener(new cOnItemClickListener());

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Loads the top-level categories (sortid 0) into listView1 when the fragment resumes.
	 */
	class MyTask extends AsyncTask<String, Integer, ArrayList<City_Name>>
	{
		ArrayList<City_Name> aCity_Name = new ArrayList<City_Name>();

		@Override
		protected ArrayList<City_Name> doInBackground(String... params)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			// "0" asks for the top-level categories.
			map.put("sortid", "0");

			try
			{
				String mString = HttpUtils.excetuce("https://server.shop.example/apps/zksort?", map);
				System.out.println("===============>>>>>>>>>>" + mString);

				JSONTokener jsonParser = new JSONTokener(mString);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				JSONArray array = json.getJSONArray("tradeInfo");

				for (int i = 0; i < array.length(); i++)
				{

					JSONObject mJsonObject = array.getJSONObject(i);
					mCity_Name = new City_Name();

					mCity_Name.setNameString(mJsonObject.getString("name"));
					mCity_Name.setId(mJsonObject.getInt("id"));

					aCity_Name.add(mCity_Name);

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return aCity_Name;

		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ArrayList<City_Name> result)
		{
			mArrayList = new ArrayList<String>();

			for (int i = 0; i < result.size(); i++)
			{
				// Only names are kept and the ids are dropped, so fOnItemClickListener maps rows
				// to sortids by position.
				mArrayList.add(result.get(i).getNameString());

			}

			ArrayAdapter<?> adapter = new ArrayAdapter<String>(getActivity(), R.layout.all_item, R.id.cities, mArrayList);
			listView1.setAdapter(adapter);
			// fOnItemClickListener turns the chosen row into a sortid and loads its subcategories.
			listView1.setOnItemClickListener(new fOnItemClickListener());

			super.onPostExecute(result);
		}

	}

	private class mOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// No break: a click on the layout falls through to the button case, so both pop
				// the back stack.
				case R.id.selle_layout2:

				case R.id.selle_btn:
					MainActivity.popBackStack();
					break;

				default:
					break;
			}
		}

	}

	private class mOnItemClickListener implements android.widget.AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Looks up the clicked shop in the adapter's own list at the same position.
			AliteDiscontBean bean = aliteDiscountAdapter.getAliteDiscontList().get(position);
			transaction = fragmentManager.beginTransaction();
			Bundle	b = new Bundle();
			b.putString("id", bean.getId());
			// After the push, currentfragment() returns the new detail fragment, so its arguments
			// are set before it is added and committed.
			MainActivity.fragmentStackArray.get(0).pushfragment(new NearbyDetailsFragmentActivity());
			MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(b);
			transaction.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(0).currentfragment());
			transaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Added to the back stack, so Back removes the detail screen and shows this list
			// again.
			transaction.addToBackStack(null);
			transaction.commit();

		}
	}

	private class cOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			
			// Reads the CityAdapter set by MyQask; this listener is attached only while listView3
			// holds areas.
			City_Name city = adapter.getCityList().get(position);

			listView3.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);

			System.out.println("===========areaid============" + city.getId());
			
			System.out.println("===========name============"+city.getNameString());
			// The chosen area's name replaces the city label.
			selle_address_text.setText(city.getNameString());

			// Choosing an area resets page to "0" and pager to 1 and reloads the list with the new
			// areaid.
			areaid = "" + city.getId();
			System.out.println("========================" + areaid);
			page = "0";
			pager = 1;
			setDate();

		}

	}

	private class dOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

			listView3.setVisibility(View.GONE);
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);

			System.out.println("=======321=============" + position);
			if (sortid == "1")
			{
				sortid = "1";
			}
			else if (sortid == "2")
			{
				sortid = "2";
			}
			else if (sortid == "3")
			{
				sortid = "3";
			}

			else if (sortid == "4")
			{
				sortid = "4";
			}
			else if (sortid == "36")
			{
				sortid = "36";
			}
			else if (sortid == "52")
			{
				sortid = "52";
			}
			else if (sortid == "58")
			{
				sortid = "58";
			}	
			else if (sortid == "59")
			{
				sortid = "59";
			}
			else if (sortid == "83")
			{
				sortid = "83";
			}
			// Position indexes subSortIds, which the same MyFask run that attached this listener
			// filled; e.g. tapping the third row sends the third id from that response.
			sortid = subSortIds.get(position);

			// Resets paging the same way an area pick does, keeping the current areaid.
			page = "0";
			pager = 1;
			System.out.println("=========p.notify();==============" + page);
			setDate();

		}

	}

	private class fOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Shows listView3 next to the categories; it fills with subcategories once setFata
			// finishes.
			listView1.setVisibility(View.VISIBLE);
			listView3.setVisibility(View.VISIBLE);

			System.out.println("==================" + id);
			// ArrayAdapter's item id equals the position, so rows 0 to 8 map to the fixed sortids
			// 1, 2, 3, 4, 36, 52, 58, 59 and 83 with matching labels. A row past 8 leaves the
			// label and sortid unchanged.
			if (id == 0)
			{
				selle_text1.setText("美食");
				sortid = "1";
				System.out.println("==========sortid===========" + sortid);
			}
			else if (id == 1)
			{
				selle_text1.setText("酒店");
				sortid = "2";
				System.out.println("==========sortid===========" + sortid);
			}
			else if (id == 2)
			{
				selle_text1.setText("娱乐");
				sortid = "3";
				System.out.println("==========sortid===========" + sortid);
			}

			else if (id == 3)
			{
				selle_text1.setText("购物");
				sortid = "4";
				System.out.println("==========sortid===========" + sortid);
			}
			else if (id == 4)
			{
				selle_text1.setText("生活服务");
				sortid = "36";
				System.out.println("==========sortid===========" + sortid);
			}
			else if (id == 5)
			{
				selle_text1.setText("丽人");
				sortid = "52";
				System.out.println("==========sortid===========" + sortid);
			}
			else if (id == 6)
			{
				selle_text1.setText("广告传媒");
				sortid = "58";
				System.out.println("==========sortid===========" + sortid);
			}
			else if (id == 7)
			{
				selle_text1.setText("汽配护理");
				sortid = "59";
				System.out.println("==========sortid===========" + sortid);
			}
			else if (id == 8)
			{
				selle_text1.setText("运动健身");
				sortid = "83";
				System.out.println("==========sortid===========" + sortid);
			}

			// Loads subcategories for whatever sortid now holds.
			setFata();
		}

	}


	private class mListOnScrollListener implements AbsListView.OnScrollListener
	{
		/**
		 * Paging and image gating are driven only by scroll-state changes.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{

			switch (scrollState)
			{
			// 停止滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// Runs only when scrolling stops with the last row visible.
					if (view.getLastVisiblePosition() == (view.getCount() - 1))
					{
						aliteDiscountAdapter.notifyDataSetChanged();
						listView2.setEnabled(true);
						// Post-increment: with pager at 1, page becomes "1" and pager 2; the next
						// time the bottom is reached, page becomes "2" and pager 3.
						page = Integer.toString(pager++);
						// With pager at 2 the threshold is 10, so fewer than 10 loaded rows sets
						// isEnd.
						if (discontList.size() < ((pager - 1) * pagerSize))
						{
							isEnd = true;
						}
						System.out.println("================p======" + page);
						setDate();

					}

					ListView listView = (ListView) view;
					int start = listView.getFirstVisiblePosition();

					int end = listView.getLastVisiblePosition();
					// Clamps the range to discontList's indexes, e.g. 10 rows with last visible
					// position 10 gives end 9.
					if (end >= discontList.size())
					{
						end = discontList.size() - 1;
					}
					// Passes the visible range and unlocks the loader, then notifies the adapter
					// so visible rows are redrawn.
					imageSpecialLoader.setLoadLimit(start, end);
					imageSpecialLoader.unlock();
					aliteDiscountAdapter.notifyDataSetChanged();

					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					// The loader stays locked through flings and touch scrolls and is unlocked
					// only when scrolling stops.
					imageSpecialLoader.lock();
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					imageSpecialLoader.lock();
					break;
			}

		}

	}
}

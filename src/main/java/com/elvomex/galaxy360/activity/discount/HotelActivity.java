/*
 * A fragment that lists hotel discount entries fetched from a remote endpoint and tracks the
 * device location to show the current city. onCreate makes sure the shared map manager exists.
 * onResume builds a fresh location client and search object, starts periodic location updates and
 * launches the background list fetch. Each location fix is reverse-geocoded through MKSearch, and
 * the address callback stores the city in WelcomeActivity's static field and stops the client once
 * a city is known. Tapping a row pushes a detail fragment carrying the row's id onto the first
 * fragment stack in MainActivity, while header controls either pop back or open the classification
 * screen.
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

public class HotelActivity extends BaseFragment {
		/**
		 * Rebuilt from scratch each time a fetch completes, and handed to a new adapter.
		 */
		private ArrayList<AliteDiscontBean> discontList;
		AliteDiscontBean bean;
		private AliteDiscountAdapter aliteDiscountAdapter;
		/**
		 * Starts at 1 and is bumped once per completed load; the end check compares the list size
		 * against (pager - 1) * pagerSize.
		 */
		private int pager = 1;// 当前的页
		private int pagerSize = 10;// 每页显示的数量
		private boolean isEnd;// 判断是否已到底部
		private ImageSpecialLoader imageSpecialLoader;
		RelativeLayout hotel_layout;       			//返回
		RelativeLayout hotel_search;        	  //首页列表
		RelativeLayout hotel_rl;     	  					// 搜索框
		Button hotel_btn;
		ListView hotel_lsitview;
		
		private LocationData locData = null;
		TextView hotel_text;										//城市
		/**
		 * Public and static, overwritten on every location fix, so readers elsewhere see the most
		 * recent point.
		 */
		public static GeoPoint gp;
		private FragmentManager fm;
		private FragmentTransaction ft;
		/**
		 * Cached root view, so returning to this fragment reuses the inflated layout and its
		 * listeners instead of inflating again.
		 */
		View v;
		private MKSearch mSearch;
	   	/**
	   	 * Created once per fragment and registered with each new LocationClient that onResume
	   	 * builds.
	   	 */
	   	public MyLocationListenner myListener = new MyLocationListenner();
		private LocationClient mLocClient;
		
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
		
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Captured once here and used by both click listeners to begin their fragment
		// transactions.
		fm = getFragmentManager();

		 //初始化地图地位
		  Galaxy360Application app = Galaxy360Application.getInstance();
					        // Lazily creates the application-wide map manager; the same check runs
					        // again in onResume so that mSearch.init there has a manager.
					        if (app.mBMapManager == null) {
					            app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
					            app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
					        }
	}
	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// Only the first call inflates and wires the click listeners; later calls return the
			// cached view unchanged.
			if (v == null) {
				v = inflater.inflate(R.layout.class_hotel, null);

				hotel_layout = (RelativeLayout) v.findViewById(R.id.hotel_layout);
				hotel_search = (RelativeLayout) v.findViewById(R.id.hotel_search);	
				hotel_rl = (RelativeLayout) v.findViewById(R.id.hotel_rl);	
				hotel_btn = (Button) v.findViewById(R.id.hotel_btn);	
				hotel_lsitview = (ListView) v.findViewById(R.id.hotel_lsitview);
				hotel_text = (TextView) v.findViewById(R.id.hotel_city);
				ImageView hotel_img = (ImageView) v.findViewById(R.id.hotel_img);
				hotel_layout.setOnClickListener(new mOnClickListener());
				hotel_search.setOnClickListener(new mOnClickListener());
				hotel_rl.setOnClickListener(new mOnClickListener());
				hotel_btn.setOnClickListener(new mOnClickListener());
				hotel_img.setOnClickListener(new mOnClickListener());

			}
			return v;
		}
		
		@Override
		public void onResume() {
			super.onResume();
			//初始化地图地位
			  Galaxy360Application app = Galaxy360Application.getInstance();
						        if (app.mBMapManager == null) {
						            app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
						            app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
						        }
			// A new client, location holder and search object are created on every resume; onPause
			// stops the client made here.
			mLocClient = new LocationClient(getActivity().getApplicationContext());
			locData = new LocationData();
			mSearch = new MKSearch();

			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 设置打开gps
			option.setServiceName("com.baidu.location.service_v2.9");
			option.setPoiExtraInfo(true);
			option.setAddrType("all");
			option.setCoorType("bd09ll");// 设置返回值的坐标类型。
			option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
			option.setPriority(LocationClientOption.GpsFirst); // gps
			// Updates repeat every 2000 ms until onGetAddrResult resolves a city and stops the
			// client, or until onPause stops it.
			option.setScanSpan(2000);
			option.setPoiNumber(10);
			option.disableCache(true);
			mLocClient.setLocOption(option);
			mLocClient.start();
			
			// Binds MySearchListener so reverse-geocode requests issued by the location listener
			// report back to onGetAddrResult.
			mSearch.init(app.mBMapManager, new MySearchListener());
			
			//加载列表数据
			setDate();
		}

		@Override
		public void onPause() {
			super.onPause();
			// Stops periodic updates while the fragment is not visible; the next onResume starts a
			// new client.
			mLocClient.stop();
		}
		
		 private void setDate() {
				 MyTask myTask = new MyTask();
				 // The "near" argument is passed but doInBackground never reads params, so every
				 // run sends the same request.
				 myTask.execute("near");
		 }
		
		 /**
		     * 定位SDK监听函数
		     */
		    public class MyLocationListenner implements BDLocationListener {

		        @Override
		        public void onReceiveLocation(BDLocation location) {

		        	// A null fix is skipped, leaving the previous coordinates, point and city text
		        	// in place.
		        	if (location == null) {
		                return;
		            }
		            locData.latitude = location.getLatitude();
		            locData.longitude = location.getLongitude();
		            // 如果不显示定位精度圈，将accuracy赋值为0即可
		            locData.accuracy = location.getRadius();
		            locData.direction = location.getDerect();
		            
		            // Converts degrees to integer microdegrees for GeoPoint, e.g. latitude 39.915
		            // becomes 39915000; the cast truncates any remaining fraction.
		            gp = new GeoPoint((int) (location.getLatitude() * 1e6),
		                    (int) (location.getLongitude() * 1e6));
		            // Starts an asynchronous reverse geocode whose answer arrives in
		            // MySearchListener.onGetAddrResult.
		            mSearch.reverseGeocode(gp);
		            Log.e("=========", "X:"+location.getLatitude()+"Y:"+location.getLongitude());
		            // Publishes the raw latitude and longitude through WelcomeActivity's static
		            // fields for use outside this fragment.
		            WelcomeActivity.x = location.getLatitude();
		            WelcomeActivity.y = location.getLongitude();
		            // The label shows the city reported with the fix itself, not the
		            // reverse-geocoded city stored in WelcomeActivity.city.
		            hotel_text.setText(location.getCity());
		        }

		        public void onReceivePoi(BDLocation poiLocation) {
		        }
		    }
		    
		    
		    public class MySearchListener implements MKSearchListener {

		        @Override
		        public void onGetPoiResult(MKPoiResult res, int type, int error) {
		        }

		        public void onGetTransitRouteResult(MKTransitRouteResult res,
		                int error) {
		        }

		        @Override
		        public void onGetDrivingRouteResult(MKDrivingRouteResult res,
		                int error) {
		        }

		        @Override
		        public void onGetWalkingRouteResult(MKWalkingRouteResult res,
		                int error) {
		        }

		        @Override
		        public void onGetAddrResult(MKAddrInfo res, int error) {
		        	// On a failed or empty lookup nothing is stored and the client keeps polling,
		        	// so the next fix retries the geocode.
		        	if (error != 0 || res == null) {
		        		return;
		        	}

		        	MKGeocoderAddressComponent kk =  res.addressComponents;
		         	WelcomeActivity.city =  kk.city;
		        	Log.e("=====定位========", kk.province+WelcomeActivity.city+kk.district+kk.street+kk.streetNumber);
		            // Once a city name is known, updates stop; the static city stays set for other
		            // screens.
		            if (WelcomeActivity.city !=null) {
		            	mLocClient.stop();
						}
		        }

		        @Override
		        public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		        }

		        @Override
		        public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		        }

		        @Override
		        public void onGetPoiDetailSearchResult(int type, int error) {
		        }

				@Override
				public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
						int arg2) {
					
				}

		    }
		    

	//附近的数据
		 class MyTask extends AsyncTask<String, Integer, ArrayList<AliteDiscontBean>> {
				/**
				 * Collects beans for this single task run; it is returned even when the request or
				 * parsing fails partway.
				 */
				ArrayList<AliteDiscontBean> Nearby = new ArrayList<AliteDiscontBean>();
				@Override
				protected ArrayList<AliteDiscontBean> doInBackground(String... params) {
					
					// LinkedHashMap keeps the request parameters in insertion order.
					HashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("sortid", "2");
					System.out.println("==========map=============="+map);
					try {
						// Runs on the background thread; any exception from the request or the
						// parsing below is caught and only logged.
						String mString = HttpUtils.excetuce("https://api.example/apps/zklist?", map);
						System.out.println("==============mString==============="+mString);
						JSONTokener jsonParser = new JSONTokener(mString);
						// The response must be a top-level JSON object with a "tradeInfo" array;
						// otherwise an exception ends the loop and the list holds only the beans
						// added so far.
						JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
						JSONArray mJsonArray = jsonObject.getJSONArray("tradeInfo");
						for (int i = 0; i < mJsonArray.length(); i++) {
							JSONObject mJsonObject = mJsonArray.getJSONObject(i);
							// optString returns an empty string for missing keys, so absent fields
							// become "" rather than throwing.
							bean = new AliteDiscontBean();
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
					
					// Never null: an empty list when nothing could be parsed.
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
					// Copies the result into a new list, replacing whatever the previous load
					// showed.
					discontList = new ArrayList<AliteDiscontBean>();
					for (int i = 0; i < result.size(); i++) {
						discontList.add(result.get(i));
					}
					// Example: after the first load pager is 2, so the threshold is (2 - 1) * 10 =
					// 10; a result of 7 entries sets isEnd, while 10 or more does not.
					pager++;
					if (discontList.size() < (pager - 1) * pagerSize) {
						isEnd = true;
					}
					// A new image loader and adapter are made on every completion, and the item
					// listener is attached only after an adapter exists.
					imageSpecialLoader = new ImageSpecialLoader(getActivity(), FileUtils.getImgPath(3));
					aliteDiscountAdapter = new AliteDiscountAdapter(discontList, getActivity(), imageSpecialLoader);
					hotel_lsitview.setAdapter(aliteDiscountAdapter);
					hotel_lsitview.setOnItemClickListener(new mOnItemClickListener());
					super.onPostExecute(result);
				}
			}
		    
		   
		    //listview事件处理
		   private class mOnItemClickListener implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes straight into the adapter's list, which assumes the
				// list view has no header rows.
				AliteDiscontBean  bean = aliteDiscountAdapter.getAliteDiscontList().get(position);
				ft = fm.beginTransaction();	
				Bundle b = new Bundle();
				b.putString("id",bean.getId());
				// pushfragment followed by currentfragment yields the new detail fragment, so its
				// arguments are set before it is added and committed.
				MainActivity.fragmentStackArray.get(0).pushfragment(new ShopDetailsFragmentActivity());
				MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(b);
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(0).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);// 设置动画
				ft.addToBackStack(null);
				ft.commit();
				
			}
			   
		   } 
		   
		   //点击事件
		   private class mOnClickListener implements View.OnClickListener{


				@Override
				public void onClick(View v) {
					// hotel_layout and hotel_btn both go back a screen; the search area, image and
					// search box all open the classification screen.
					switch (v.getId()) {
					case R.id.hotel_layout:
					case R.id.hotel_btn:
						MainActivity.popBackStack();
						break;
					case R.id.hotel_search:
					case R.id.hotel_img:
					case R.id.hotel_rl:
						// Each click starts a new transaction on the manager captured in onCreate
						// and adds the pushed fragment on top, recording it in the back stack.
						ft = fm.beginTransaction();	
						MainActivity.fragmentStackArray.get(0).pushfragment(new ClassificationActivity());
						ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(0).currentfragment());
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);// 设置动画
						ft.addToBackStack(null);
						ft.commit();
						
						break;
					

					}
				}

		   }

		
}

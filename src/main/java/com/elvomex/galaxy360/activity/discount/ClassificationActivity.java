/*
 * Shows a filterable, paged list of discount entries under an endlessly rotating image banner.
 * onResume starts Baidu location updates and a timer that posts the next banner index to handler
 * every 2 seconds. It also sends up to four requests through exchangeBase: the area list, the
 * category list twice, and the first page of zklist. onParseDataRun parses each reply by URL and
 * onAfterUIRun applies it: area rows fill list2, zksort rows fill list1, and zklist rows are
 * appended to discontList while pager advances. Popup filters, the search box and scrolling to the
 * bottom all reset or advance pager, isEnd and discontList before calling getZKshort. Location
 * callbacks write coordinates and the city into WelcomeActivity's static fields, and getZKshort
 * sends those coordinates when flag is not "0".
 */
package com.elvomex.galaxy360.activity.discount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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
import com.elvomex.galaxy360.adapter.discount.DiscountSpinnerAdapter;
import com.elvomex.galaxy360.bean.AliteDiscontBean;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.receiver.NetworkBroadcastReceiver;
import com.elvomex.galaxy360.utils.FileUtils;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.DiscountPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 类名：ClassificationActivity <br/>
 * 描述：分类折扣 <br/>
 */
@SuppressLint("InflateParams")
public class ClassificationActivity extends BaseFragment implements OnPageChangeListener{
	
	public static final String City = "https://api.discount.example/apps/area?areaid=110100";
	
	private View rootView;
	private ListView discount_lsitview;
	private ImageView search_img;
	/**
	 * Option rows for the three filter popups: list1 feeds popup type 1 (category), list2 type 2
	 * (area) and list3 type 3 (sort). Each list keeps a fixed first row whose id is "0", or empty
	 * for list3, so the popup always offers an unfiltered choice.
	 */
	private ArrayList<HashMap<String,String>> list1;
	private ArrayList<HashMap<String,String>> list2;
	private ArrayList<HashMap<String,String>> list3;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private ImageSpecialLoader imageSpecialLoader;
	private EditText search_edit;
	private AliteDiscountAdapter aliteDiscountAdapter;
	private ArrayList<AliteDiscontBean> discontList;
	
	private TextView all_type_text;
	private TextView all_address_text;
	private TextView default_desc_text;
	private RelativeLayout search_layout;
	private ViewPager viewPager; 
	/**
	 * Next page number to request from zklist. It starts at 1, is incremented after each
	 * successful zklist reply, and is reset to 1 whenever a new query starts.
	 */
	private int pager = 1;
	private int pagerSize = 10;
	/**
	 * Query parameters that getZKshort sends. flag "0" sends coordinates 0,0, and any other value
	 * sends the last location stored in WelcomeActivity.x and y.
	 */
	private String areaid = "0";
	private String sortid = "0";
	private String flag = "0";
	private String sreach = "";
	/**
	 * Set once a zklist page brings the total below pager-1 full pages. It makes getZKshort and
	 * getCommentList return without sending until a new query clears it.
	 */
	private boolean isEnd;
	/**
	 * True while a zklist request is outstanding, so the idle-scroll handler does not ask for the
	 * same page twice.
	 */
	private boolean loading;
	
	private static final int POSITION_NONE = 0; 
	private ImageView[] mImageViews; 
	private int[] imgIdArray;
	private ImageView[] tips;
	private TextView class_btn;
	private RelativeLayout back_class;
	private ScheduledExecutorService sechExecutorService;
	private Message message;
	
	private Spinner all_type_spinner;
	private Spinner default_desc_spinner;
	private RelativeLayout exit_layout;
	Button exit_btn;
	private Spinner all_address_spinner;

	String id;
	String name;
	private DiscountSpinnerAdapter typeAdapter;
	private DiscountSpinnerAdapter descAdapter;
	private DiscountSpinnerAdapter addressAdapter;
	private DiscountPopupWindow<?> cityPopupWindow;
	private DiscountPopupWindow<?> countyPopupWindow;
	private DiscountPopupWindow<?> provincePopupWindow;
	/**
	 * Banner index the timer posts next. The start value 500 equals 5 images times 100, which is
	 * the item onCreateView moves the pager to. onPageSelected overwrites it so the timer
	 * continues from a page the user swiped to.
	 */
	private int select = 500;
	
	private LocationClient mLocClient;
	
	private LocationData locData = null;  
	
	/**
	 * Last located point in microdegrees, shared statically and passed to the reverse geocoder.
	 */
	public static GeoPoint gp;
	
    public MyLocationListenner myListener = new MyLocationListenner(); 
	
	private MKSearch mSearch;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.arg1);
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Child fragment manager used by the list item click to add the detail fragment.
		fm = getChildFragmentManager();
		
		Galaxy360Application app = Galaxy360Application.getInstance();
		// The map manager lives on the shared application object and is created only if absent.
		// MKSearch.init in onResume needs an initialised manager.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(
					new Galaxy360Application.MyGeneralListener());
		}
	}

	/*
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in rootView, so adapters, list contents and banner state
		// survive when the fragment's view is recreated. On reuse, the else branch detaches it
		// from its old parent, because Android refuses to add a view that already has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.classification, null);
			discount_lsitview = (ListView)rootView.findViewById(R.id.class_lsitview);
			search_layout = (RelativeLayout)rootView.findViewById(R.id.search_layout);
			back_class = (RelativeLayout) rootView.findViewById(R.id.back_class);
			exit_layout = (RelativeLayout) rootView.findViewById(R.id.exit_layout);
			viewPager = (ViewPager)rootView.findViewById(R.id.viewPager);
			ViewGroup group = (ViewGroup)rootView.findViewById(R.id.viewGroup);
			search_img = (ImageView)rootView.findViewById(R.id.search_img);
			search_edit = (EditText)rootView.findViewById(R.id.search_edit);
			// A "sreach" argument pre-fills the search box; getZKshort reads the box when it
			// requests page 1.
			if (getArguments() != null) search_edit.setText(getArguments().getString("sreach"));
			all_type_text = (TextView)rootView.findViewById(R.id.all_type_text);
			all_address_text = (TextView)rootView.findViewById(R.id.all_address_text);
			default_desc_text = (TextView)rootView.findViewById(R.id.default_desc_text);
			class_btn = (TextView) rootView.findViewById(R.id.class_text);
			exit_btn = (Button) rootView.findViewById(R.id.exit_btn);
			
			search_layout.setEnabled(false);
			
			System.out.println("==============id==================="+id);
			list1 = new ArrayList<HashMap<String,String>>();
			list2= new ArrayList<HashMap<String,String>>();
			list3= new ArrayList<HashMap<String,String>>();
			
			// Seeds each filter list with its placeholder row and shows the same labels in the
			// three header texts until a selection is made.
			HashMap<String, String> m1 = new HashMap<String, String>();
			m1.put("id", "0");
			m1.put("name", "商品分类");
			list1.add(m1);
			
			HashMap<String, String> m2 = new HashMap<String, String>();
			m2.put("id", "0");
			m2.put("name", "全部地区");
			
			list2.add(m2);
			
			HashMap<String, String> m3 = new HashMap<String, String>();
			m3.put("id", "");
			m3.put("name", "距离排序");
			list3.add(m3);
			all_type_text.setText("商品分类");
			all_address_text.setText("全部地区");
			default_desc_text.setText("距离排序");
			
			// Images are loaded into the directory FileUtils.getImgPath(3) returns. The scroll
			// listener locks and unlocks this loader around scrolling.
			imageSpecialLoader = new ImageSpecialLoader(getActivity(), FileUtils.getImgPath(3));
			aliteDiscountAdapter = new AliteDiscountAdapter(getActivity(), imageSpecialLoader);
			discontList = new ArrayList<AliteDiscontBean>();
			aliteDiscountAdapter.setAliteDiscontList(discontList);
			discount_lsitview.setAdapter(aliteDiscountAdapter);
			
			imgIdArray = new int[] { R.drawable.ad1, R.drawable.ad2,R.drawable.ad3,R.drawable.ad4,R.drawable.ad5 };
				tips = new ImageView[imgIdArray.length];
				float scale = getResources().getDisplayMetrics().density;
				// Converts 50 dp to pixels with rounding; at density 2.0 that is (int)(100 + 0.5)
				// = 100 px.
				int width = (int) (50 * scale + 0.5f);
				for (int i = 0; i < tips.length; i++) {
					ImageView imageView = new ImageView(getActivity());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Every indicator except the first gets a 15 px left margin, so they are
					// spaced without a leading gap. The first starts focused because the pager
					// opens on an item that maps to image 0.
					if(i != 0){ //只在非零个视图左边添加
					    params.setMargins(15, 0, 0, 0);  //设置左边距
					}
					imageView.setLayoutParams(params);
					tips[i] = imageView;
					if (i == 0) {
						tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
					} else {
						tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
					}
	 
					group.addView(imageView);
				}
				
				handler = new Handler() {
					public void handleMessage(android.os.Message msg) { 
						// 子线程通知主线程修改UI  
						viewPager.setCurrentItem(msg.arg1);
					};
				};	 		
		 
				mImageViews = new ImageView[imgIdArray.length]; 
		  
				// One ImageView per banner drawable. These five views are reused by MyAdapter for
				// every page position.
				for (int i = 0; i < mImageViews.length; i++) { 
					ImageView imageView = new ImageView(getActivity());
					mImageViews[i] = imageView;
					imageView.setBackgroundResource(imgIdArray[i]);
				} 		
		  
				viewPager.setAdapter(new MyAdapter()); 
				viewPager.setOnPageChangeListener(this);
				// Starts far from position 0 so the user can swipe backwards a long way. 5 * 100 =
				// 500, and 500 % 5 = 0 shows the first image.
				viewPager.setCurrentItem((mImageViews.length) * 100);// 设置到某个位置 	
			
			search_layout.setOnClickListener(new mOnClickListener());
			discount_lsitview.setOnItemClickListener(new mOnItemClickListener());
			discount_lsitview.setOnScrollListener(new mListOnScrollListener());
			search_img.setOnClickListener(new mOnClickListener());
			all_address_text.setOnClickListener(new mOnClickListener());
			all_type_text.setOnClickListener(new mOnClickListener());
			default_desc_text.setOnClickListener(new mOnClickListener());
			class_btn.setOnClickListener(new mOnClickListener());
			back_class.setOnClickListener(new mOnClickListener());
			exit_layout.setOnClickListener(new mOnClickListener());
			exit_btn.setOnClickListener(new mOnClickListener());
			search_edit.setOnEditorActionListener(new mOnEditorActionListener());
		}else {
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
		}

		return rootView;
	}	
	
	public class MyAdapter extends PagerAdapter { 
        
        /**
         * Reports Integer.MAX_VALUE pages to make the banner appear endless. Every position maps
         * onto the five views by position modulo the image count, so position 503 shows image 3.
         */
        @Override 
        public int getCount() { 
            return Integer.MAX_VALUE; 
        } 
      
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {   
            return arg0 == arg1; 
        } 
  
        /**
         * Removes the shared view for this position. Because views are shared by modulo, the same
         * ImageView serves many positions.
         */
        @Override 
        public void destroyItem(View container, int position, Object object) { 
            ((ViewPager) container).removeView(mImageViews[position 
                    % mImageViews.length]); 
        } 

        @Override 
        public Object instantiateItem(View container, int position) { 
        	
            ((ViewPager) container).addView(mImageViews[position 
                    % mImageViews.length], 0); 
            return mImageViews[position % mImageViews.length];
        } 
    } 

	/** 
	 * ViewPager的监听器 
	 * 当ViewPager中页面的状态发生改变时调用 
	 */  
	
	@Override  
	public void onPageScrollStateChanged(int arg0) {  
	} 

	@Override 
	public void onPageScrolled(int arg0, float arg1, int arg2) {  
	}  

	@Override  
	public void onPageSelected(int arg0) {
		// Syncs select with the page just shown, so the timer advances from here rather than from
		// its own count.
		select = viewPager.getCurrentItem();
		setImageBackground(arg0 % mImageViews.length); 
	}
	
	private void setImageBackground(int selectItems) {
		// Highlights the indicator whose index equals the image index and greys all others.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.line_1_red);
			} else {
				tips[i].setBackgroundResource(R.drawable.line_2_gray);
			}
		}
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
			app.mBMapManager.init(
					new Galaxy360Application.MyGeneralListener());
		}
		// A fresh LocationClient, LocationData and MKSearch are made on every resume; onPause
		// stops the client.
		mLocClient = new LocationClient(getActivity().getApplicationContext());  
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
		option.setPriority(LocationClientOption.GpsFirst);

		// Requests a fix every 2000 ms. Updates keep coming until onGetAddrResult finds a city or
		// onPause stops the client.
		option.setScanSpan(2000);
		option.setPoiNumber(10);
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);
		mLocClient.start();
		mSearch.init(app.mBMapManager, new MySearchListener());
		
		 // The executor is recreated here because onPause shuts it down and a shut-down executor
		 // cannot be reused. The first tick comes after 1 second, then one every 2 seconds.
		 sechExecutorService = Executors.newSingleThreadScheduledExecutor(); 
			ScrollTask scrollTask = new ScrollTask(); 
	        sechExecutorService.scheduleAtFixedRate(scrollTask, 1,2, TimeUnit.SECONDS); 
	    System.out.println("==========一点折扣===============");
	    
	    // Sends the area request, the two category requests and the first zklist page; getZKshort
	    // and getCommentList send nothing while isEnd is true.
	    load();
	    loacZk(id);
	    getZKshort();
	    getCommentList(id);
	}
	/**
	 * Requests the area options for the city in AlitleDiscountFragmentActvity.GET_CITY.
	 * onAfterUIRun rebuilds list2 from the reply.
	 */
	public void load(){
		exchangeBase.setRequestType("3");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("https://api.discount.example/apps/area?");
		exchangeBean.setPostContent("name="+AlitleDiscountFragmentActvity.GET_CITY+"&token="+Galaxy360Application.token);
		System.out.println("===========name=========="+WelcomeActivity.city);
		System.out.println("===========name=========="+AlitleDiscountFragmentActvity.GET_CITY);
		exchangeBase.start(this, exchangeBean);
	}
	
	/**
	 * Requests category options for id and name at the current page, tagged with action "list".
	 * The reply goes to the same zksort branch of onAfterUIRun, which rebuilds list1.
	 */
	public void getCommentList(String id) {
		if(isEnd){
			return ;
		}
		exchangeBase.setRequestType("3");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("https://api.discount.example/apps/zksort?");
		exchangeBean.setPostContent("id=" + id
				+"&name="+name
				+ "&page="+pager
				+"&type=Mall"
				+ "&token=" + Galaxy360Application.token);
		exchangeBean.setAction("list");
		exchangeBase.start(this, exchangeBean);
	}
	
	/**
	 * Sends another zksort request to the same URL, so its reply also rebuilds list1. Whichever of
	 * the two zksort replies arrives last decides list1's contents.
	 */
	public void loacZk(String id){
		exchangeBase.setRequestType("3");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setUrl("https://api.discount.example/apps/zksort?");
		exchangeBean.setPostContent("id=" + id
				+"name"+name
				+ "&page="+pager
				+"&type=Mall"
				+ "&token=" + Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}
	
	/**
	 * Requests page pager of zklist with the current filters, search term and coordinates.
	 * onAfterUIRun appends the reply to discontList.
	 */
	public void getZKshort(){
		if(isEnd){
			return ;
		}
		double x=0;
		double y=0;
		// For example, after a type-3 popup selection flag is "1", so the last fix stored in
		// WelcomeActivity is sent instead of 0,0.
		if(flag.equals("0")){
			x=0;
			y=0;
		}
		else{
			x=WelcomeActivity.x;
			y=WelcomeActivity.y;
		}
		// the first page takes the term from the search box; the next pages keep it
		if (pager == 1) {
			sreach = search_edit.getText().toString();
		}
		exchangeBase.setRequestType("3");
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBean.setPostContent("id=" + id
				+ "&areaid="+areaid
				+ "&sortid="+sortid
				+"&sreach="+sreach
				+ "&page="+pager
				+"&token=" + Galaxy360Application.token
				+"&x="+x+"&y="+y);
		exchangeBean.setUrl("https://api.discount.example/apps/zklist?");
		exchangeBase.start(this, exchangeBean);
		loading = NetworkBroadcastReceiver.network_state != -1;// no request is sent while the network is down
	}
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("--------------"+result.getCallBackContent());
		if(result.getUrl().equals("https://api.discount.example/apps/zklist?")){
			JosnCommon.getZkList(result);
		}else{
			 JosnCommon.getZkshortAndLocal(result);
		}
		
	}
	
	
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		System.out.println("==========result.getUrl()===="+result.getUrl());
		// Any zklist reply clears loading, including a failed one, so a later idle scroll can try
		// the same page again.
		if (result.getUrl().equals("https://api.discount.example/apps/zklist?")) {
			loading = false;
		}
		// State "0" means success; any other state string is shown to the user as a toast.
		if (result.getState().equals("0")) {
			if(result.getUrl().equals("https://api.discount.example/apps/area?")){
				// list2 is cleared and re-seeded with its placeholder before the reply's rows are
				// appended, so repeated replies do not pile up duplicates.
				list2.clear();
				HashMap<String, String> m2 = new HashMap<String, String>();
				m2.put("id", "0");
				m2.put("name", "全部地区");
				list2.add(m2);
				System.out.println("===========m2==============="+m2);
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String,String>> listmap =(ArrayList<HashMap<String,String>>)result.getParseBeanClass();
				for(int i=0;i<listmap.size();i++){
					list2.add(listmap.get(i));
					System.out.println("=========list2========="+list2);
				}
			}
			else if(result.getUrl().equals("https://api.discount.example/apps/zksort?")){
				// Same rebuild for list1; the category placeholder stays first.
				list1.clear();
				HashMap<String, String> m1 = new HashMap<String, String>();
				m1.put("id", "0");
				m1.put("name", "商品分类");
				list1.add(m1);
				System.out.println("=============m1====="+m1);
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String,String>> listmap =(ArrayList<HashMap<String,String>>)result.getParseBeanClass();
				for(int i=0;i<listmap.size();i++){
					list1.add(listmap.get(i));
					System.out.println("=======list1=========="+list1);
				}
			}
			else if (result.getUrl().equals("https://api.discount.example/apps/zklist?")) {
				// A null parsed result leaves the list, pager and isEnd unchanged, and the list
				// stays disabled if a reset disabled it.
				if (result.getParseBeanClass() != null) {
					@SuppressWarnings("unchecked")
					ArrayList<AliteDiscontBean> list = ( ArrayList<AliteDiscontBean> ) result.getParseBeanClass();
					for (int i = 0; i < list.size(); i++) {
						discontList.add(list.get(i));
						System.out.println("=============list==============="+discontList);
					}
					aliteDiscountAdapter.notifyDataSetChanged();
					discount_lsitview.setEnabled(true);
					// After appending, pager points at the next page, so (pager-1)*pagerSize is
					// the row count if every page were full. For example, a first page of 7 rows
					// gives pager 2 and 7 < 10, so isEnd is set. Two full pages give 20 < 20,
					// which is false, so paging continues.
					pager++;
					if (discontList.size() < (pager -1)*pagerSize ) {
						isEnd = true;
					}
				}
			}
		}else{
			
			ToastUtils.showTextToast(getActivity(), result.getState());
		}
	
	}

	@Override
	public void onDestroy() {
		// Stops the banner timer when the fragment is destroyed.
		sechExecutorService.shutdown();
		super.onDestroy();
	}
	@Override
	public void onPause() {
		Log.e("=====come in onPause==", "=======");
		// Stops the banner timer and location updates while hidden; onResume recreates both.
		sechExecutorService.shutdown();
		mLocClient.stop();
		super.onPause();
	}
	
	/**
	 * 类名：ClassificationActivity <br/>
	 * 功能：滑动查询 <br/>
	 **/
	private class mListOnScrollListener implements OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {

				case OnScrollListener.SCROLL_STATE_FLING:
					imageSpecialLoader.lock();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					imageSpecialLoader.lock();
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					if(view.getLastVisiblePosition() == view.getCount()-1 && !loading){
						getZKshort();	
					}
					ListView listView = (ListView) view;
					int first = listView.getFirstVisiblePosition();
					int end = listView.getLastVisiblePosition();
					// Clamps the last index to the data size; for example, a last visible position
					// of 12 with 10 items becomes 9.
					if(end >= discontList.size()){
						end = discontList.size()-1;
					}
					imageSpecialLoader.setLoadLimit(first, end);
					imageSpecialLoader.unlock();
					aliteDiscountAdapter.notifyDataSetChanged();
					break;
			}
		}	
	}
	
	/**
	 * 类名：ClassificationActivity <br/>
	 * 功能：点击事件 <br/>
	 **/
	
	private class mOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.all_type_text:	
				provincePopupWindow = new DiscountPopupWindow<>(getActivity(), new mOnClickListener(), all_type_text, 1, list1);
				provincePopupWindow.setmHandler(mHandler);
				provincePopupWindow.showAsDropDown(all_type_text);
				break;
				
			case R.id.all_address_text:
				cityPopupWindow = new DiscountPopupWindow<>(getActivity(),
						new mOnClickListener(), all_address_text, 2, list2);
				cityPopupWindow.setmHandler(mHandler);
				cityPopupWindow.showAsDropDown(all_address_text);
				break;
				
			case R.id.default_desc_text:
				countyPopupWindow = new DiscountPopupWindow<>(getActivity(),
						new mOnClickListener(), default_desc_text, 3, list3);
				countyPopupWindow.setmHandler(mHandler);
				countyPopupWindow.showAsDropDown(default_desc_text);
				break;
			case R.id.search_img:
				// A non-empty term starts a new query: paging is reset, the list is emptied and
				// disabled, and page 1 is requested. The box is cleared only after getZKshort has
				// copied the term into sreach, which later pages keep using.
				if (search_edit.getText().toString().length()>0) {
					
					isEnd = false;
					pager = 1;
					discontList.clear();
					aliteDiscountAdapter.notifyDataSetChanged();
					discount_lsitview.setEnabled(false);
					getZKshort();
					search_edit.setText("");
					
				}else {
					ToastUtils.showTextToast(getActivity(), "请输入要搜索商家！");
				}
				break;
				case R.id.exit_layout:
				case R.id.exit_btn:
					// Both exit controls open MainActivity.
					Intent intent = new Intent(getActivity(),MainActivity.class);
					startActivity(intent);
					break;

				default:
					break;
			}
			
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){


		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				sortid = msg.obj.toString();
				isEnd = false;
				pager = 1;
				discontList.clear();
				aliteDiscountAdapter.notifyDataSetChanged();
				discount_lsitview.setEnabled(false);
				flag = "0";
				getZKshort();
				break;
			case 2:
				areaid = msg.obj.toString();
				System.out.println("======="+"areaid"+"=====>>"+areaid);
				isEnd = false;
				pager = 1;
				discontList.clear();
				flag = "0";
				aliteDiscountAdapter.notifyDataSetChanged();
				discount_lsitview.setEnabled(false);
				getZKshort();
				
				break;
			case 3:
				areaid = msg.obj.toString();
				isEnd = false;
				pager = 1;
				discontList.clear();
				aliteDiscountAdapter.notifyDataSetChanged();
				discount_lsitview.setEnabled(false);
				flag = "1";
				getZKshort();
				break;
			}
		}};
	
	/**
	 * 类名：ClassificationActivity <br/>
	 * 功能：键盘搜索 <br/>
	 **/
	private class mOnEditorActionListener implements OnEditorActionListener{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
			// The keyboard search action follows the same rules as the search icon. Returning
			// false leaves the event to the default editor handling.
			switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				if (search_edit.getText().toString().length()>0) {
					
					isEnd = false;
					pager = 1;
					discontList.clear();
					aliteDiscountAdapter.notifyDataSetChanged();
					discount_lsitview.setEnabled(false);
					getZKshort();
					search_edit.setText("");
					
				}else {
					ToastUtils.showTextToast(getActivity(), "请输入要搜索商家！");
				}
				break;
				
			default:
				break;
			}
			return false;
		}
	}
	
	/**
	 * 类名：ClassificationActivity <br/>
	 * 功能：列表项的点击事件 <br/>
	 **/
	private class mOnItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("-------------------------");
			// The clicked row is read from the adapter's list by position. The bean id is passed
			// as the "id" argument of a ShopDetailsFragmentActivity.
			AliteDiscontBean bean = aliteDiscountAdapter.getAliteDiscontList().get(position);
			ft = fm.beginTransaction();
			Bundle mBundle = new Bundle();
			mBundle.putString("id", bean.getId());
			
			// The detail fragment is pushed onto the first stack in
			// MainActivity.fragmentStackArray, then added over content_framelayout with a fade.
			// Adding it to the back stack lets Back return to this list.
			MainActivity.fragmentStackArray.get(0).pushfragment(new ShopDetailsFragmentActivity());
			MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(mBundle);
			ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(0).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
		}
	}
	
	/**
	 * 定时任务内部类
	 */
	private  class ScrollTask implements Runnable {
		
		/**
		 * Runs on the executor thread. It posts the current select to handler and increments it,
		 * so the banner steps forward one page every 2 seconds.
		 */
		public void run() {
			
			synchronized (viewPager) { 
				message = handler.obtainMessage();
				message.arg1 = select;
				handler.sendMessage(message);
				select++;
            } 
			
		}
		
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stores the fix and converts it to microdegrees, so a latitude of 39.9 becomes
			// 39900000. The GeoPoint is reverse-geocoded, and onGetAddrResult receives the
			// address.
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();  
				locData.accuracy = location.getRadius();  
				locData.direction = location.getDerect();
				gp = new GeoPoint((int) (location.getLatitude() * 1e6),
						(int) (location.getLongitude() * 1e6));
				mSearch.reverseGeocode(gp);
		
				Log.e("=========", "X:" + location.getLatitude() + "Y:"
						+ location.getLongitude());
					// Latitude goes to WelcomeActivity.x and longitude to WelcomeActivity.y, which
					// getZKshort sends as x and y when flag is not "0".
					WelcomeActivity.x=location.getLatitude();
					WelcomeActivity.y=location.getLongitude(); 
					class_btn.setText(location.getCity());
				}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	
	public class MySearchListener implements MKSearchListener {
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
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// Failed or empty geocode results are ignored, and location updates keep running.
			if (error != 0 || res == null) {
				return;
			}
			MKGeocoderAddressComponent kk=res.addressComponents;
			WelcomeActivity.city=kk.city;
			Log.e("=====定位========", kk.province+WelcomeActivity.city+kk.district+kk.street+kk.streetNumber);
			// Location updates stop once a city name is known; until then the client keeps
			// reporting every 2 seconds.
			if(WelcomeActivity.city != null){
				mLocClient.stop();
			}
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

	
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {
			
		}
	}

}

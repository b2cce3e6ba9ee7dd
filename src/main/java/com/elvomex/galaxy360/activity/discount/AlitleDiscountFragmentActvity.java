/*
 * Shows the discount home screen: an image carousel that advances on a timer, a row of page dots,
 * shortcut buttons that push other fragments onto the first fragment stack of MainActivity, three
 * filter popups, and a paged list of discount shops loaded from the server. load, loacZk and
 * getZKshort send requests through exchangeBase. onParseDataRun parses each reply according to its
 * URL, and onAfterUIRun then fills the filter lists or appends shops. Filter choices arrive on
 * mHandler, which resets paging and fetches page 1 again, and the list's scroll listener fetches
 * the next page when the bottom is reached. onResume starts a location client and a carousel task,
 * and onPause stops both, so each resume builds them anew.
 */
package com.elvomex.galaxy360.activity.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.tocet.chuiniugame.ChuiNiuGame;
import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.LoginActivity;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.activity.WelcomeActivity;
import com.elvomex.galaxy360.activity.my.MyAddMoneyFragmentActivity;
import com.elvomex.galaxy360.activity.my.MyApplyFragmentActivity;
import com.elvomex.galaxy360.activity.my.MyOrderFragmentActivity;
import com.elvomex.galaxy360.activity.my.MyRecordFragmentActivity;
import com.elvomex.galaxy360.activity.navigation.NavigationFragmentRegisterActivity;
import com.elvomex.galaxy360.adapter.discount.AliteDiscountAdapter;
import com.elvomex.galaxy360.adapter.discount.DiscountSpinnerAdapter;
import com.elvomex.galaxy360.bean.AliteDiscontBean;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.receiver.NetworkBroadcastReceiver;
import com.elvomex.galaxy360.utils.FileUtils;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.DiscountPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 一点折扣
 * 
 */
public class AlitleDiscountFragmentActvity extends BaseFragment implements ViewPager.OnPageChangeListener {
	/**
	 * Child fragment manager set in onCreate and shared statically; every navigation click starts
	 * its transaction from it.
	 */
	private static FragmentManager fm;
	private static FragmentTransaction ft;
	private static Bundle b;
	private View v;
	private RelativeLayout search_layout;
	private ListView discount_lsitview;
	private Spinner all_type_spinner,all_address_spinner,default_desc_spinner;
	private ViewPager viewPager;
	private ImageView[] tips;
	private ImageView[] mImageViews;
	private Message ms;
	private AliteDiscountAdapter aliteDiscountAdapter;
	private ImageSpecialLoader imageSpecialLoader;
	private ImageView search_img,image_btn;
	private EditText search_edit;
	private TextView all_type_text,all_address_text,default_desc_text,one_point_legend_text;
	private int[] imgIdArray;
	private ArrayList<HashMap<String, String>> list1,list2,list3;
	private DiscountSpinnerAdapter typeAdapter,addressAdapter,descAdapter;
	private ArrayList<AliteDiscontBean> discontList;
	private ScheduledExecutorService sechExecutorService;
	/**
	 * Set once a page comes back shorter than expected; getZKshort sends nothing while it is true,
	 * and only the three cases in mHandler clear it.
	 */
	private boolean isEnd;
	/**
	 * True while a list request is pending; onAfterUIRun clears it on any discount-list reply, and
	 * the scroll listener checks it so one bottom scroll does not send a second request.
	 */
	private boolean loading;
	/**
	 * Next page number to request; starts at 1 and grows by one after each non-null discount-list
	 * reply.
	 */
	private int pager=1;
	/**
	 * Expected rows per page, used only to detect the last page in onAfterUIRun.
	 */
	private int pagerSize=10;
	private String areaid = "0";//地区
	private String sortid = "0";//类别
	/**
	 * With '0', the list request sends zero coordinates; with '1', it sends the stored location.
	 * Only case 3 of mHandler sets '1'.
	 */
	private String flag = "0";
	/**
	 * Carousel item that the next ScrollTask tick shows; 500 equals the starting item of five
	 * images times 100.
	 */
	private  int select = 500;
	/**
	 * City name last shown in one_point_legend_text, kept static so it outlives this instance.
	 */
	public static String GET_CITY = "";
	private DiscountPopupWindow<?> provincePopupWindow,cityPopupWindow,countyPopupWindow;

	private LocationClient mLocClient;
	private LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MKSearch mSearch;
	public static GeoPoint gp;//经纬度

	/**
	 * Eight image shortcuts and seven category buttons, filled from the layout in onCreateView;
	 * every one gets the shared click listener.
	 */
	ImageView[] imagView = new ImageView[8];
	ImageButton[] imageBtn = new ImageButton[7];

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The child manager is registered with the first fragment stack of MainActivity, and the
		// click handlers below use this same manager to add the fragments they push onto that
		// stack.
		fm = getChildFragmentManager();
		MainActivity.fragmentStackArray.get(0).setFragmentManager(fm);
		Galaxy360Application app = Galaxy360Application.getInstance();
		// Creates and initializes the app-wide map manager only if none exists yet; onResume
		// repeats the check because mSearch.init needs it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The view is built only once; later calls reuse it, so the carousel, the listeners and
		// the three first requests are set up a single time.
		if (v == null) {
			v = inflater.inflate(R.layout.a_litle_discount_layout, null);

			search_layout = (RelativeLayout) v.findViewById(R.id.search_layout);
			viewPager = (ViewPager) v.findViewById(R.id.viewPager);
			ViewGroup group = (ViewGroup) v.findViewById(R.id.viewGroup);
			search_img = (ImageView) v.findViewById(R.id.search_img);
			search_edit = (EditText) v.findViewById(R.id.search_edit);
			all_type_text = (TextView) v.findViewById(R.id.all_type_text);
			all_address_text = (TextView) v
					.findViewById(R.id.all_address_text);
			one_point_legend_text = (TextView) v.findViewById(R.id.one_point_legend_text);
			default_desc_text = (TextView) v
					.findViewById(R.id.default_desc_text);
			image_btn = (ImageView) v.findViewById(R.id.image_btn);
			imagView[0] = (ImageView) v.findViewById(R.id.fujin);
			imagView[1] = (ImageView) v.findViewById(R.id.chongzhi);
			imagView[2] = (ImageView) v.findViewById(R.id.fukuan);
			imagView[3] = (ImageView) v.findViewById(R.id.liuyan);
			imagView[4] = (ImageView) v.findViewById(R.id.tuijian);
			imagView[5] = (ImageView) v.findViewById(R.id.shouyi);
			imagView[6] = (ImageView) v.findViewById(R.id.huafe);
			imagView[7] = (ImageView) v.findViewById(R.id.gengduo);

			imageBtn[0] = (ImageButton) v.findViewById(R.id.meishi);
			imageBtn[1] = (ImageButton) v.findViewById(R.id.yule);
			imageBtn[2] = (ImageButton) v.findViewById(R.id.liren);
			imageBtn[3] = (ImageButton) v.findViewById(R.id.juedian);
			imageBtn[4] = (ImageButton) v.findViewById(R.id.guowu);
			imageBtn[5] = (ImageButton) v.findViewById(R.id.yundong);
			imageBtn[6] = (ImageButton) v.findViewById(R.id.shenghuo);

			search_layout.setEnabled(false);
			// Each filter list starts with an 'all' entry, which has id '0' for category and area
			// and an empty id for the distance sort; onAfterUIRun rebuilds the first two lists
			// with the same head entry.
			list1 = new ArrayList<HashMap<String, String>>();
			list2 = new ArrayList<HashMap<String, String>>();
			list3 = new ArrayList<HashMap<String, String>>();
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


			imageSpecialLoader = new ImageSpecialLoader(getActivity(),
					FileUtils.getImgPath(3));
			aliteDiscountAdapter = new AliteDiscountAdapter(getActivity(),
					imageSpecialLoader);
			discontList = new ArrayList<AliteDiscontBean>();
			aliteDiscountAdapter.setAliteDiscontList(discontList);
			imgIdArray = new int[]{R.drawable.ad1,R.drawable.ad2,R.drawable.ad3,R.drawable.ad4,R.drawable.ad5};

			// 将点点加入到ViewGroup中
			tips = new ImageView[imgIdArray.length];

			// Dot width is 50 dp converted to pixels and rounded: at density 2.0, 50*2.0+0.5 =
			// 100.5 truncates to 100 px. Every dot after the first also gets a 15 px left margin.
			float scale =getResources().getDisplayMetrics().density;
			int with=(int)(50f * scale + 0.5f);  
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(getActivity());

				LinearLayout.LayoutParams ff = new LinearLayout.LayoutParams(
						with, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(i!=0){
					ff.setMargins(15, 0, 0, 0);

				}
				//设置长宽
				imageView.setLayoutParams(ff);
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}

				group.addView(imageView);
			}

			// Replaces the field handler with one that does the same thing: it moves the pager to
			// msg.arg1 when ScrollTask posts.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					viewPager.setCurrentItem(msg.arg1);
				};
			};

			// 将图片装载到数组中
			mImageViews = new ImageView[imgIdArray.length];
			// One ImageView per drawable; MyAdapter reuses these five views for every pager
			// position.
			for (int i = 0; i < mImageViews.length; i++) {
				ImageView imageView = new ImageView(getActivity());
				mImageViews[i] = imageView;
				mImageViews[i].setBackgroundResource(imgIdArray[i]);
			}

			// 设置Adapter
			viewPager.setAdapter(new MyAdapter());
			// 设置监听，主要是设置点点的背景
			viewPager.setOnPageChangeListener(this);
			// 设置ViewPager的默认项, 设置为长度的100倍，这样子开始就能往左滑动
			viewPager.setCurrentItem((mImageViews.length) * 100);

			// One listener class handles all of these clicks and dispatches on the view id.
			search_layout.setOnClickListener(new mOnClickListener());
			search_img.setOnClickListener(new mOnClickListener());
			image_btn.setOnClickListener(new mOnClickListener());
			all_address_text.setOnClickListener(new mOnClickListener());
			all_type_text.setOnClickListener(new mOnClickListener());
			default_desc_text.setOnClickListener(new mOnClickListener());
			one_point_legend_text.setOnClickListener(new mOnClickListener());

			for (int i = 0; i < imagView.length; i++) {
				imagView[i].setOnClickListener(new mOnClickListener());
			}

			for (int i = 0; i < imageBtn.length; i++) {
				imageBtn[i].setOnClickListener(new mOnClickListener());
			}

			search_edit.setOnEditorActionListener(new mOnEditorActionListener());
			discount_lsitview = (ListView) v.findViewById(R.id.discount_lsitview);
			discount_lsitview.setAdapter(aliteDiscountAdapter);
			discount_lsitview.setOnItemClickListener(new mOnItemClickListener());
			discount_lsitview.setOnScrollListener(new mListOnScrollListener());
			// Requests the area list, the category list and the first page of shops; their replies
			// come back through onParseDataRun and onAfterUIRun.
			load();
			loacZk();
			getZKshort();
		} else {
			// A reused view may still be attached to its previous container; removing it lets the
			// framework attach it again, because adding a view that already has a parent throws.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		Galaxy360Application app = Galaxy360Application.getInstance();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getActivity()
					.getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
		// A new client is built on every resume because onPause stops the old one; it reports to
		// myListener every 2000 ms, in bd09ll coordinates and with address details.
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		locData = new LocationData();
		mSearch = new MKSearch();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPriority(LocationClientOption.GpsFirst);
		option.setScanSpan(2000);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mSearch.init(app.mBMapManager, new MySearchListener());

		// A shut-down executor accepts no new tasks, so the shutdown in onPause means a new one is
		// needed here; ScrollTask first runs after 1 second and then every 2 seconds.
		sechExecutorService = Executors.newSingleThreadScheduledExecutor();   
		sechExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);   
		System.out.println("==========一点折扣===============");
	}

	//网络通信，加载地区
	public void load(){	
		// The area request posts the city stored by the location lookup (WelcomeActivity.city)
		// together with the token.
		exchangeBase.setRequestType("3");

		ExchangeBean bean = new ExchangeBean();
		//绑定url
		bean.setUrl("https://server.example/apps/area?");

		bean.setPostContent("name="+WelcomeActivity.city+"&token="+Galaxy360Application.token);

		System.out.println("===========name=========="+WelcomeActivity.city);

		exchangeBase.start(this, bean);
	}

	//网络通信，加载折扣类别
	public void loacZk(){
		// The category request needs only the token.
		exchangeBase.setRequestType("3");
		ExchangeBean exchangeBean = new ExchangeBean();
		//绑定
		exchangeBean.setUrl("https://server.example/apps/zksort?");
		exchangeBean.setPostContent("token="+Galaxy360Application.token);

		exchangeBase.start(this, exchangeBean);
	}

	//网络通信，加载折扣店铺列表
	public void getZKshort(){
		// Sends nothing once the last page has been reached. Example: with areaid '3', sortid '0',
		// an empty search and flag '0', page 2 is requested with x=0.0 and y=0.0.
		if(!isEnd){
			double x,y;
			if(flag.equals("0")){
				x=0.0;
				y=0.0;
			}else{
				x=WelcomeActivity.x;
				y=WelcomeActivity.y;
			}
			exchangeBase.setRequestType("3");
			ExchangeBean exchangeBean = new ExchangeBean();
			exchangeBean.setPostContent("areaid="+areaid+"&sortid="+sortid+"&sreach="+
					search_edit.getText().toString()+"&page="+pager+"&token="+Galaxy360Application.token+"&x="+x+"&y="+y);
			//绑定
			exchangeBean.setUrl("https://server.example/apps/zklist?");
			exchangeBase.start(this, exchangeBean);
			// loading stays false when network_state is -1, so a later bottom scroll can try
			// again.
			loading=NetworkBroadcastReceiver.network_state!=-1;//断网时不发请求
		}
	}
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("--------------"+result.getCallBackContent());
		// The parser is chosen by URL: the shop list has its own parser, while area and category
		// replies share one whose results are read in onAfterUIRun as lists of id/name maps.
		if(result.getUrl().equals("https://server.example/apps/zklist?")){
			JosnCommon.getZkList(result);
		}else{
			JosnCommon.getZkshortAndLocal(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if(result.getUrl().equals("https://server.example/apps/zklist?")){
			// Any discount-list reply ends the loading state, including a failed one, so scrolling
			// can request again.
			loading=false;
		}
		// State '0' means success; any other state string is shown to the user as a toast.
		if(result.getState().equals("0")){
			if(result.getUrl().equals("https://server.example/apps/area?")){//地区
				// The list is rebuilt from scratch with the 'all areas' head entry, so a repeated
				// reply does not duplicate rows.
				list2.clear();
				HashMap<String,String> m2 = new HashMap<String, String>();
				m2.put("id", "0");
				m2.put("name", "全部地区");
				list2.add(m2);
				ArrayList<HashMap<String,String>> listmap = (ArrayList<HashMap<String,String>>)result.getParseBeanClass();
				for(int i=0;i<listmap.size();i++){
					list2.add(listmap.get(i));
				}
			}else if(result.getUrl().equals("https://server.example/apps/zksort?")){//折扣类型
				list1.clear();
				HashMap<String,String> m1 = new HashMap<String, String>();
				m1.put("id", "0");
				m1.put("name", "商品分类");
				list1.add(m1);

				ArrayList<HashMap<String,String>> listmap = (ArrayList<HashMap<String,String>>)result.getParseBeanClass();
				for(int i=0;i<listmap.size();i++){
					list1.add(listmap.get(i));
				}
			}else if(result.getUrl().equals("https://server.example/apps/zklist?")){//折扣列表
				System.out.println("--------------------");
				// Rows are appended rather than replaced, because each reply holds the next page.
				if(result.getParseBeanClass()!=null){
					ArrayList<AliteDiscontBean> list=(ArrayList<AliteDiscontBean>)result.getParseBeanClass();
					for(int i=0;i<list.size();i++){
						discontList.add(list.get(i));
					}
					aliteDiscountAdapter.notifyDataSetChanged();
					discount_lsitview.setEnabled(true);
					// Example: page 1 returns 10 rows, so pager becomes 2 and 10 < 10 fails, and
					// paging continues. Page 2 then returns 4 rows, so pager becomes 3 and 14 < 20
					// sets isEnd.
					pager=pager+1;
					if(discontList.size()<(pager-1)*pagerSize){
						isEnd=true;
					}
				}
			}
		}else{
			ToastUtils.showTextToast(getActivity(), result.getState());
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled; it reads the 'key' extra and logs only whether that extra
		// is present.
		switch (resultCode) {
			case 1:
				if(resultCode==1){
					System.out.println("back to success");
					String token=data.getStringExtra("key");
					System.out.println("========="+"key"+"=================");
					Log.d("token", String.valueOf(token != null));
				}
				break;
		}
	}

	/**
	 * Moves the carousel to the item number in msg.arg1; ScrollTask posts here from its executor
	 * thread, so the pager is changed on the thread that created the handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.arg1);
		};
	};

	@Override
	public void onDestroy() {
		// Stops the carousel task and the location client.
		sechExecutorService.shutdown(); 
		mLocClient.stop();  
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.e("=====come in onPause==", "=======");

		// Stopping here keeps the carousel timer and location polling from running while the
		// fragment is not resumed; onResume creates both again.
		sechExecutorService.shutdown(); 
		mLocClient.stop();
		super.onPause();
	}

	//实现ViewPager的监听
	@Override
	public void onPageScrollStateChanged(int status) {
	}
	/**
	 * Applies a choice made in one of the three popups, which all get this handler. Each case
	 * stores the chosen id, clears isEnd, resets pager to 1, empties and disables the list, and
	 * then requests the new page 1. Case 1 sets sortid and case 2 sets areaid, and both set flag
	 * to '0'.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					sortid=msg.obj.toString();
					isEnd=false;
					pager=1;
					discontList.clear();
					aliteDiscountAdapter.notifyDataSetChanged();
					discount_lsitview.setEnabled(false);
					flag="0";
					getZKshort();
					break;
				case 2:
					areaid=msg.obj.toString();
					System.out.println("=======areaid====="+">>"+areaid);
					isEnd=false;
					pager=1;
					discontList.clear();
					flag="0";
					aliteDiscountAdapter.notifyDataSetChanged();
					discount_lsitview.setEnabled(false);
					getZKshort();
					break;

				// Case 3 also writes msg.obj into areaid, and sets flag to '1' so that getZKshort
				// sends the stored coordinates.
				case 3:
					areaid=msg.obj.toString();
					isEnd=false;
					pager=1;
					discontList.clear();
					aliteDiscountAdapter.notifyDataSetChanged();
					discount_lsitview.setEnabled(false);
					flag="1";
					getZKshort();
					break;
			}
		};
	};		
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Syncing select to the shown item makes the timer carry on from wherever the user swiped
		// to.
		select= viewPager.getCurrentItem();

		// Maps the large pager position back to a dot: position 503 % 5 = 3 lights the fourth dot.
		setImageBackground(position % mImageViews.length);
	}


	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.line_1_red);
			} else {
				tips[i].setBackgroundResource(R.drawable.line_2_gray);
			}
		}

	}

	/**
	 * ViewPager的适配器
	 * 
	 * 
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The very large count lets the user swipe both ways from the middle; the content
			// repeats every mImageViews.length items.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Removes the view shared by all positions with the same remainder: positions 7 and 502
		 * both map to mImageViews[2].
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position
					% mImageViews.length]);

		}

		/**
		 * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position
					% mImageViews.length], 0);
			// Adds the view at index 0 and returns it as the key object, which isViewFromObject
			// compares by identity.
			return mImageViews[position % mImageViews.length];
		}
	}

	private class ScrollTask implements Runnable{  
		public void run() {   
			// Locks on viewPager so that posting select and bumping it happen as one step for this
			// task.
			synchronized (viewPager) {
				ms = handler.obtainMessage();
				ms.arg1 = select;
				handler.sendMessage(ms);  

				// select is incremented after sending, so from 500 the ticks show 500, 501, 502
				// and so on.
				select=select+1;
			}
		}   
	}  

	private class mOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			System.out.println("-------------------------");
			// The clicked position indexes the adapter's list, and the shop id is passed to the
			// details fragment under the key 'id'.
			AliteDiscontBean bean = aliteDiscountAdapter.getAliteDiscontList().get(position);
			ft = fm.beginTransaction();
			Bundle b = new Bundle();
			b.putString("id", bean.getId());
			// The new fragment is pushed first, and its arguments are then set through
			// currentfragment(), which relies on the push making it current. The transaction then
			// adds that same fragment over content_framelayout with a fade and a back-stack entry.
			MainActivity.fragmentStackArray.get(0).pushfragment(new ShopDetailsFragmentActivity());
			MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(b);
			ft.add(R.id.content_framelayout,
					MainActivity.fragmentStackArray.get(0).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
		}

	}

	private class mOnClickListener implements View.OnClickListener{
		private int position;
		@Override
		public void onClick(View v) {
			// Most shortcut cases follow the same push-then-add pattern on the first fragment
			// stack; huafe, the three filters, the city label, the search icon and image_btn
			// behave differently.
			switch (v.getId()) {
				case R.id.meishi:

					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new FoodActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();

					break;

				case R.id.yule:


					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new AmusementActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();

					break;
				case R.id.liren:

					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new BeautyActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				case R.id.juedian:

					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new HotelActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				case R.id.guowu:

					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new ShoppingActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				case R.id.yundong:

					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new MovementActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				case R.id.shenghuo:

					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new LifeActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;

				case R.id.fujin:

					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new NearbyActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				case R.id.chongzhi:
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new MyAddMoneyFragmentActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;

				case R.id.fukuan:
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new MyApplyFragmentActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				case R.id.liuyan:
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new MyRecordFragmentActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				case R.id.tuijian:
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new NavigationFragmentRegisterActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				case R.id.shouyi:
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new MyOrderFragmentActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				// Without a token the login screen opens; with one, the game activity starts for a
				// result with request code 0 and the token as the 'token' extra.
				case R.id.huafe:
					if(MathUtils.isNull(Galaxy360Application.token)){
						Intent intent=new Intent(getActivity(),LoginActivity.class);
						startActivity(intent);
					}else{
						Intent intent=new Intent(getActivity(),ChuiNiuGame.class);
						String token=Galaxy360Application.token;
						intent.putExtra("token", token);
						System.out.println("======token=========");
						startActivityForResult(intent, 0);
					}
					break;
				case R.id.gengduo:
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(0).pushfragment(new SellerFragmentActivity());
					ft.add(R.id.content_framelayout,
							MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();
					break;
				case R.id.all_type_text:
					// Each filter builds a new popup under its label, passing kind 1, 2 or 3 and
					// its list, and gives it mHandler to report the choice.
					provincePopupWindow = new DiscountPopupWindow(getActivity(), new mOnClickListener(), all_type_text, 1,list1);
					provincePopupWindow.setmHandler(mHandler);
					provincePopupWindow.showAsDropDown(all_type_text);
					break;

				case R.id.all_address_text:
					cityPopupWindow = new DiscountPopupWindow(getActivity(), new mOnClickListener(), all_address_text, 2,list2);
					cityPopupWindow.setmHandler(mHandler);
					cityPopupWindow.showAsDropDown(all_address_text);
					break;

				case R.id.default_desc_text:
					countyPopupWindow = new DiscountPopupWindow(getActivity(), new mOnClickListener(), default_desc_text, 3,list3);
					countyPopupWindow.setmHandler(mHandler);
					countyPopupWindow.showAsDropDown(default_desc_text);
					break;
				case R.id.one_point_legend_text:
					Intent tent = new Intent(getActivity(), CityQuYu.class);
					startActivity(tent);
					break;
				case R.id.search_img:
					// Empty input only shows a toast; otherwise the text is passed as 'sreach' to
					// a newly pushed ClassificationActivity fragment.
					if(search_edit.getText().toString().length()>0){
						Bundle b=new Bundle();
						b.putString("sreach",search_edit.getText().toString());
						ft = fm.beginTransaction();
						MainActivity.fragmentStackArray.get(0).pushfragment(new ClassificationActivity());
						MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(b);
						ft.add(R.id.content_framelayout,
								MainActivity.fragmentStackArray.get(0).currentfragment());
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						ft.addToBackStack(null);
						ft.commit();
					}else{
						ToastUtils.showTextToast(getActivity(), "请输入要搜索商家！");
					}


					break;

				case R.id.image_btn:
					// Opens login when there is no token; otherwise it just tells the user they
					// are already logged in.
					if(MathUtils.isNull(Galaxy360Application.token)){
						Intent intent=new Intent(getActivity(),LoginActivity.class);
						startActivity(intent);
					}else{
						ToastUtils.showTextToast(getActivity(), "您已登录");
					}

					break;
			}
		}

	}

	private class mListOnScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When scrolling stops, the next page is fetched if the last row is visible and
			// nothing is loading, and the image loader gets the visible range and is unlocked.
			// Dragging and flinging call lock on the loader instead.
			switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断是滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1) && !loading) {
						getZKshort();
					}
					ListView listView = (ListView) view;
					int start = listView.getFirstVisiblePosition();
					int end = listView.getLastVisiblePosition();

					// Clamps end to the last data index: with 10 shops and end 10, end becomes 9.
					// With no shops, end becomes -1.
					if (end >= discontList.size()) {
						end = discontList.size() - 1;
					}
					//设置预加载数
					imageSpecialLoader.setLoadLimit(start, end);
					//解锁图片加载
					imageSpecialLoader.unlock();

					aliteDiscountAdapter.notifyDataSetChanged();
					break;
				// 当用户拖动时
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					imageSpecialLoader.lock();
					break;
				// 正在滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					imageSpecialLoader.lock();
					break;
			}
		}

	}

	private class mOnEditorActionListener implements TextView.OnEditorActionListener{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The keyboard's search action does the same as the search icon; returning false
			// leaves the event to default handling as well.
			switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					if(search_edit.getText().toString().length()>0){
						Bundle b=new Bundle();
						b.putString("sreach",search_edit.getText().toString());
						ft = fm.beginTransaction();
						MainActivity.fragmentStackArray.get(0).pushfragment(new ClassificationActivity());
						MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(b);
						ft.add(R.id.content_framelayout,
								MainActivity.fragmentStackArray.get(0).currentfragment());
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						ft.addToBackStack(null);
						ft.commit();
					}else{
						ToastUtils.showTextToast(getActivity(), "请输入要搜索商家！");
					}

					break;
			}
			return false;
		}

	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location result is ignored.
			if (location == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// GeoPoint takes integer microdegrees, so latitude 39.915 becomes 39915000.
			gp = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			// Starts a reverse geocode, whose answer arrives in MySearchListener.onGetAddrResult.
			mSearch.reverseGeocode(gp);
			Log.e("=========", "X:" + location.getLatitude() + "Y:"
					+ location.getLongitude());
			// Latitude goes to WelcomeActivity.x and longitude to WelcomeActivity.y; getZKshort
			// sends them as x and y when flag is '1'.
			WelcomeActivity.x = location.getLatitude();
			WelcomeActivity.y = location.getLongitude();
			one_point_legend_text.setText(location.getCity());
			GET_CITY = one_point_legend_text.getText().toString();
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
			// 公交车路线规划
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			// 驾车路线规划
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			// 步行路线规划
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// A failed or empty lookup leaves the stored city unchanged.
			if (error != 0 || res == null) {
				return;
			}
			MKGeocoderAddressComponent kk = res.addressComponents;
			WelcomeActivity.city = kk.city;
			Log.e("=====定位========", kk.province + WelcomeActivity.city
					+ kk.district + kk.street + kk.streetNumber);
			// Once a city is known, location updates stop until the next onResume builds a new
			// client.
			if (WelcomeActivity.city != null) {
				mLocClient.stop();
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
										int arg2) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}
	}

}

/*
 * Shows a gift catalogue screen: an endlessly looping five-image banner sits above a grid of items
 * that are fetched page by page from a shop API for the selected category. On resume it fetches
 * the category list, takes the first category, requests its first page and builds one button per
 * category. A popup opened from a button reports a new choice through mHandler, which resets
 * paging and reloads. Requests go through exchangeBase, and replies come back to onParseDataRun
 * and then onAfterUIRun, keyed by action name. The fields pager, isEnd, isLoading and goodId carry
 * paging state across those callbacks, and navigation pushes new fragments onto MainActivity's
 * stack at index 2.
 */
package com.elvomex.galaxy360.activity.surprised;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.activity.discount.HttpUtils;
import com.elvomex.galaxy360.adapter.surprised.GoodsTypeAdapter;
import com.elvomex.galaxy360.adapter.surprised.HomeThingAdapter;
import com.elvomex.galaxy360.bean.CartList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Surprise;
import com.elvomex.galaxy360.bean.SurpriseList;
import com.elvomex.galaxy360.bean.Thing;
import com.elvomex.galaxy360.bean.ThingList;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.receiver.NetworkBroadcastReceiver;
import com.elvomex.galaxy360.utils.FileUtils;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.GoodsTypePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements OnPageChangeListener itself, so banner swipes are reported here and keep the
 * auto-scroll counter and the indicators in step.
 */
public class HomeThingFragmentActivity extends BaseFragment implements OnPageChangeListener {
	private View view;
	private TextView home, digital, lip;
	private LinearLayout add_ll;
	private Message ms;
	private Button arrow_left_bcak_btn,shopping_cart_btn;
	private ArrayList<Thing> thingList;
	private HomeThingAdapter homeThingAdapter;
	private ImageSpecialLoader imageSpecialLoader;
	private GridView discount_lsitview;
	private RelativeLayout bg_rl, back_layout;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private int[] imgIdArray;
	private ImageView[] mImageViews;
	private ImageView[] tips;
	ViewPager viewPager;
	/**
	 * select starts at 500, the banner's first item (five images times 100), and is the next
	 * position ScrollTask will show; pagerSize is the expected page length used to detect the last
	 * page.
	 */
	private int pager = 1, pagerSize = 10, select = 500, index,width;
	/**
	 * Set once a page comes back short or a whole-list fetch replaces the grid; load() then sends
	 * nothing.
	 */
	private boolean isEnd;
	private boolean isLoading;// 一页的请求已发出、回复未到
	private GoodsTypePopupWindow goodsTypePopupWindow;

	private GoodsTypeAdapter provinceAdapter;
	private TextView title_text;
	private String id;
	private ScheduledExecutorService sechExecutorService;
	/**
	 * Id of the category whose items fill the grid; null until the category list first arrives.
	 */
	private String goodId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getChildFragmentManager();
		// Registers this fragment's child manager with the navigation stack at index 2, the same
		// stack later used to push the cart, detail and gift screens.
		MainActivity.fragmentStackArray.get(2).setFragmentManager(fm);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so the adapter, list and pager
		// position survive when the fragment returns from the back stack.
		if (view == null) {
			view = inflater.inflate(R.layout.home_accessory_layout, null);
			viewPager = (ViewPager) view.findViewById(R.id.viewPager);
			ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
			discount_lsitview = (GridView) view.findViewById(R.id.discount_lsitview);
			bg_rl = (RelativeLayout) view.findViewById(R.id.bg_rl);
			back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
			home = (TextView) view.findViewById(R.id.home);
			arrow_left_bcak_btn =(Button) view.findViewById(R.id.arrow_left_bcak_btn);
			shopping_cart_btn =(Button) view.findViewById(R.id.shopping_cart_btn);
			add_ll = (LinearLayout)view.findViewById(R.id.add_ll);

			lip = (TextView) view.findViewById(R.id.lip);
			digital = (TextView) view.findViewById(R.id.digital);
			

			bg_rl.setEnabled(false);
			// Images are cached under FileUtils.getImgPath(2); the adapter shares this loader, so
			// the scroll listener can pause and resume its loading.
			imageSpecialLoader = new ImageSpecialLoader(getActivity(),FileUtils.getImgPath(2));
			thingList = new ArrayList<Thing>();
			homeThingAdapter = new HomeThingAdapter(getActivity(),imageSpecialLoader);
			// The adapter holds the same list object that onAfterUIRun appends to, so
			// notifyDataSetChanged shows new pages without calling setList again.
			homeThingAdapter.setList(thingList);
			discount_lsitview.setAdapter(homeThingAdapter);
			imgIdArray = new int[] { R.drawable.ad1,R.drawable.ad2,R.drawable.ad3, R.drawable.ad4, R.drawable.ad5 };
			tips = new ImageView[imgIdArray.length];
			float scale = getResources().getDisplayMetrics().density;
			// Converts 50dp to pixels, rounding to nearest: at density 2.0 this is 100.5, cast to
			// 100.
			int tipWidth = (int) (50 * scale + 0.5f);
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tipWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every indicator after the first gets a 15px left gap.
				if (i != 0) {
					params.setMargins(15, 0, 0, 0);
				}
				imageView.setLayoutParams(params);
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					tips[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				group.addView(imageView);
			}
			// Delivers pager moves from ScrollTask to the UI thread, on which onCreateView runs.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					viewPager.setCurrentItem(msg.arg1);
				}
			};
			mImageViews = new ImageView[imgIdArray.length];
			for (int i = 0; i < mImageViews.length; i++) {
				ImageView imageView = new ImageView(getActivity());
				mImageViews[i] = imageView;
				 mImageViews[i].setBackgroundResource(imgIdArray[i]);
				
			}

			viewPager.setAdapter(new MyAdapter());
			viewPager.setOnPageChangeListener(this);
			// Starting at 5 * 100 = 500 leaves room to swipe left, and 500 % 5 = 0 puts the first
			// image in view, matching the focused first indicator.
			viewPager.setCurrentItem((mImageViews.length) * 100);
			

			back_layout.setOnClickListener(new mOnClickListener());
			bg_rl.setOnClickListener(new mOnClickListener());
			lip.setOnClickListener(new mOnClickListener());
			home.setOnClickListener(new mOnClickListener());
			digital.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			shopping_cart_btn.setOnClickListener(new mOnClickListener());
			discount_lsitview.setOnScrollListener(new mListOnScrollListener());
			discount_lsitview.setOnItemClickListener(new mOnItemClickListener());
		} else {
			// A view can have only one parent, so the cached view is detached from its old
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;

	}

	/**
	 * Reports an effectively unbounded count and maps each position onto the five ImageViews by
	 * modulo, so the banner loops; for example, position 503 shows mImageViews[3].
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison suffices.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container)
					.removeView(mImageViews[position % mImageViews.length]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position
					% mImageViews.length], 0);
			return mImageViews[position % mImageViews.length];

		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Syncing select to the swiped position makes the next auto-scroll tick continue from
		// there instead of jumping back.
		select = viewPager.getCurrentItem();
		// Position modulo 5 picks which indicator to highlight, e.g. 502 highlights the third.
		setImageBackground(arg0 % mImageViews.length);
	}

	private void setImageBackground(int selectItems) {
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
		// A fresh executor is needed on each resume because onPause shuts the previous one down;
		// the first tick comes after 1 second, then one every 2 seconds.
		sechExecutorService = Executors.newSingleThreadScheduledExecutor();
		sechExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
		System.out.println("==========一点礼品===============");
		if (goodId == null) {// 类别已加载时保留所选类别和已加载的列表
			loadType();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.arg1);
		}
	};

	/**
	 * Runs on the executor thread, so it only posts the target position to handler and advances
	 * select, doing both under a lock on viewPager.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				ms = handler.obtainMessage();
				ms.arg1 = select;
				handler.sendMessage(ms);
				select++;
			}
		}
	}
	
	public void load() {
		// isEnd stops paging past the last page, and isLoading stops a second request for the same
		// page while one is in flight.
		if (!isEnd && !isLoading) {
			ExchangeBean bean = new ExchangeBean();
			exchangeBase.setRequestType("3");
			bean.setUrl("https://shop-api.example/apps/jxlist?");
			// Requests page number pager of category goodId; pager only advances when the reply is
			// handled in onAfterUIRun.
			bean.setPostContent("sortid="+goodId+"&page=" + pager + "&token="
					+ Galaxy360Application.token);
			bean.setAction("jxlist");
			exchangeBase.start(this, bean);
			isLoading = NetworkBroadcastReceiver.network_state != -1;// 断网时请求未发出
		}
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		System.out.println("---------------------"+result.getCallBackContent());
		super.onParseDataRun(result);
		if (result.getAction().equals("jxlist")) {
			JosnCommon.getThingList(result);
		} else if (result.getAction().equals("cartlist")) {
			JosnCommon.getCartList(result);
		}else if (result.getAction().equals("jxsort")) {
			JosnCommon.getSurpriseList(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("jxlist")) {
			// Cleared before the error check, so a failed page does not block the next load()
			// call.
			isLoading = false;
			ThingList tlist = (ThingList) result.getParseBeanClass();
			if (tlist.getError().equals("0")) {
				ArrayList<Thing> list = tlist.getThingList();
				// A null list leaves pager and isEnd untouched, so the same page is requested
				// again on the next load().
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						thingList.add(list.get(i));
					}
					homeThingAdapter.notifyDataSetChanged();
					pager++;
					// Full pages keep the list at (pager - 1) * 10 items; a short page ends
					// paging. After page 2 with 10 + 7 items, pager is 3 and 17 < 20, so isEnd is
					// set.
					if (thingList.size() < (pager - 1) * pagerSize) {
						isEnd = true;
					}
				}
			}else{
				ToastUtils.showTextToast(getActivity(), tlist.getMessage());
			}
		}else if (result.getAction().equals("cartlist")) {
			CartList clist = (CartList) result.getParseBeanClass();
			if (clist.getError().equals("0")) {
				// The cart screen opens only after the cart request succeeds; it is pushed onto
				// the stack and added over this fragment with a back-stack entry, so Back returns
				// here.
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(2).pushfragment(new ShoppingCartFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
						.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				}else{
				ToastUtils.showTextToast(getActivity(), clist.getMessage());
			}
		}else if (result.getAction().equals("jxsort")){
			SurpriseList list = (SurpriseList) result.getParseBeanClass();
			if (list.getError().equals("0")) {
				if (list.getList()!=null) {
					// Expects at least one category; the first becomes the selected one, and its
					// first page is requested before the buttons are drawn.
					goodId=list.getList().get(0).getId();
					load();
					addImageView(list.getList());
				}
			}else{
				ToastUtils.showTextToast(getActivity(), list.getMessage());
			}
		}
	}

	private class mListOnScrollListener implements OnScrollListener {
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		}

		/**
		 * Image loading is locked while the grid is dragged or flung and is unlocked at rest for
		 * the visible range only, so rows that scroll past quickly are not fetched.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// Reaching the last cell at rest asks for the next page; load() itself ignores
				// this when paging has ended or a request is pending.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					load();
				}
				GridView listView = (GridView) view;
				int start = listView.getFirstVisiblePosition();
				int end = listView.getLastVisiblePosition();
				// Keeps the loader's end index inside thingList; an empty list gives an end of -1.
				if (end >= thingList.size()) {
					end = thingList.size() - 1;
				}
				imageSpecialLoader.setLoadLimit(start, end);
				// Refreshing after the unlock rebinds the visible cells so their images load now.
				imageSpecialLoader.unlock();
				homeThingAdapter.notifyDataSetChanged();
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				imageSpecialLoader.lock();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				imageSpecialLoader.lock();
				break;
			}
		}
	}

	/**
	 * Fetches the category list; its reply drives the first page load and the category buttons in
	 * onAfterUIRun.
	 */
	public void loadType() {
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://shop-api.example/apps/jxsort?");
		bean.setPostContent("token="+ Galaxy360Application.token);
		bean.setAction("jxsort");
		exchangeBase.start(this, bean);
	}

	/**
	 * Only called when a login token is present; the reply decides in onAfterUIRun whether the
	 * cart screen opens.
	 */
	public void loadCart() {
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://shop-api.example/apps/cartlist?");
		bean.setPostContent("token="+ Galaxy360Application.token);
		bean.setAction("cartlist");
		exchangeBase.start(this, bean);
	}

	/**
	 * Shared by the header views and also handed to each category popup, so clicks on popup views
	 * with these ids land here too.
	 */
	private class mOnClickListener implements OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				// Each navigation case pushes a new fragment onto stack 2 and adds it over this
				// one in content_framelayout with a back-stack entry.
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(2).pushfragment(new GiftFragnentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
						.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.shopping_cart_btn:
				// Without a login token, the cart is not requested and a toast is shown instead.
				if (MathUtils.isNull(Galaxy360Application.token)) {
					ToastUtils.showTextToast(
							getActivity(),
							"请先登录！");
				}else{
				loadCart();}
				break;
			 case R.id.lip:
					// Replaces the grid with an unpaged list that is fetched in the background.
					MyTask myTask = new MyTask();
					myTask.execute("全部礼品");
					break;
			case R.id.home:
				ft = fm.beginTransaction();
				// Opens a new instance of this same screen on top of the stack.
				MainActivity.fragmentStackArray.get(2).pushfragment(new HomeThingFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
						.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.digital:
				// Works like lip, but asks for one fixed category.
				MyDiag qmyTask = new MyDiag();
				qmyTask.execute("数码家电");
				break;
			}
		}
	}

	private class mOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// The tapped item's id goes to the detail screen in the "id" argument, which is set
			// before the fragment is added.
			Thing t = (Thing) homeThingAdapter.getItem(arg2);
			Bundle b=new Bundle();
			b.putString("id", t.getId());
			ft = fm.beginTransaction();
			MainActivity.fragmentStackArray.get(2).pushfragment(new ShopDetailFragmentActivity());
			MainActivity.fragmentStackArray.get(2).currentfragment().setArguments(b);
			ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
					.get(2).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();

		}
	}

	/**
	 * Fetches a whole list off the UI thread with no request parameters and swaps it into the grid
	 * in onPostExecute.
	 */
	class MyTask extends AsyncTask<String, Integer, ArrayList<Thing>> {
		ArrayList<Thing> thing = new ArrayList<Thing>();

		@Override
		protected ArrayList<Thing> doInBackground(String... params) {
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			System.out.println("==========map==============" + map);
			try {
				// Expects a JSON object whose tradeInfo array holds the items; optString yields an
				// empty string for any missing field.
				String mString = HttpUtils.excetuce("https://shop-api.example/apps/jxlist?", map);
				System.out.println("==============mString==============="+ mString);
				JSONTokener jsonParser = new JSONTokener(mString);
				JSONArray array = ((JSONObject) jsonParser.nextValue()).getJSONArray("tradeInfo");
				for (int i = 0; i < array.length(); i++) {
					JSONObject mJsonObject = array.getJSONObject(i);
					Thing t = new Thing();
					t.setId(mJsonObject.optString("id"));
					t.setExpfee(mJsonObject.optString("expfee"));
					t.setAddtime(mJsonObject.optString("addtime"));
					t.setIntegral(mJsonObject.optString("integral"));
					t.setPictitle(mJsonObject.optString("pictitle"));
					t.setPicurl(mJsonObject.optString("picurl"));
					thing.add(t);
				}

			} catch (Exception e) {
				// Any network or JSON failure is printed, and whatever items were parsed before it
				// are returned, possibly none.
				e.printStackTrace();
			}
			return thing;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ArrayList<Thing> result) {
			thingList = new ArrayList<Thing>();
			for (int i = 0; i < result.size(); i++) {
				thingList.add(result.get(i));
			}
			homeThingAdapter.notifyDataSetChanged();
			isEnd = true;// 不带页码的请求已返回整个列表，不再按旧类别的页码翻页
			
			// A new loader and adapter are built and bound to the freshly filled thingList, so the
			// grid shows only this result.
			imageSpecialLoader = new ImageSpecialLoader(getActivity(),FileUtils.getImgPath(2));
			homeThingAdapter = new HomeThingAdapter(getActivity(),imageSpecialLoader);
			homeThingAdapter.setList(thingList);
			discount_lsitview.setAdapter(homeThingAdapter);
			discount_lsitview.setOnScrollListener(new mListOnScrollListener());
			
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Does the same fetch, parse and swap as MyTask, but sends a fixed sortid and keeps the
	 * existing scroll listener, which reads the fragment's fields on each event and so uses the
	 * new loader and list.
	 */
	class MyDiag extends AsyncTask<String, Integer, ArrayList<Thing>> {
			ArrayList<Thing> thing = new ArrayList<Thing>();

			@Override
			protected ArrayList<Thing> doInBackground(String... params) {
				HashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("sortid", "136");
				System.out.println("==========map==============" + map);
				try {
					String mString = HttpUtils.excetuce("https://shop-api.example/apps/jxlist?", map);
					System.out.println("==============mString==============="+ mString);
					JSONTokener jsonParser = new JSONTokener(mString);
					JSONArray array = ((JSONObject) jsonParser.nextValue()).getJSONArray("tradeInfo");
					for (int i = 0; i < array.length(); i++) {
						JSONObject mJsonObject = array.getJSONObject(i);
						Thing t = new Thing();
						t.setId(mJsonObject.optString("id"));
						t.setExpfee(mJsonObject.optString("expfee"));
						t.setAddtime(mJsonObject.optString("addtime"));
						t.setIntegral(mJsonObject.optString("integral"));
						t.setPictitle(mJsonObject.optString("pictitle"));
						t.setPicurl(mJsonObject.optString("picurl"));
						thing.add(t);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return thing;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(ArrayList<Thing> result) {
				thingList = new ArrayList<Thing>();
				for (int i = 0; i < result.size(); i++) {
					thingList.add(result.get(i));
				}
				homeThingAdapter.notifyDataSetChanged();
				isEnd = true;// 不带页码的请求已返回整个列表，不再按旧类别的页码翻页
				imageSpecialLoader = new ImageSpecialLoader(getActivity(),FileUtils.getImgPath(2));
				homeThingAdapter = new HomeThingAdapter(getActivity(),imageSpecialLoader);
				homeThingAdapter.setList(thingList);
				discount_lsitview.setAdapter(homeThingAdapter);
				
				super.onPostExecute(result);
			}
		}


	@Override
	public void onDestroy() {
		// Stops the banner executor; calling shutdown on an executor already stopped in onPause
		// has no effect.
		sechExecutorService.shutdown();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Stops auto-scroll while the fragment is paused; onResume starts a new executor.
		sechExecutorService.shutdown();
		super.onPause();
	}
	
	private ArrayList<TextView> textList=new ArrayList<TextView>();
	/**
	 * Rebuilds the category strip from scratch: one inflated button per category, each tagged with
	 * its index so its click handler can find its category.
	 */
	public void addImageView(final ArrayList<Surprise> list){
		add_ll.removeAllViews();
		LinearLayout ll = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 70);
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i<list.size(); i++) {
			 View addView = LayoutInflater.from(getActivity()).inflate(R.layout.add_goods_layout,null);
			 final TextView all_type_button=(TextView)addView.findViewById(R.id.all_type_button);
			 all_type_button.setText(list.get(i).getName());
			 index=i;
			 textList.add(all_type_button);
			 all_type_button.setTag(i);
			 all_type_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag, not the loop variable, identifies the category, since index holds
					// the last loop value once the loop has finished.
					index = (Integer) v.getTag();
					Surprise surprise=list.get(index);
					ArrayList<Surprise> list2=new ArrayList<Surprise>();
					// Builds a one-item list from the tapped category for the popup, which is
					// anchored under the button and reports a choice back through mHandler.
					list2.add(new Surprise(list.get(index).getId(),list.get(index).getName()));
					// 实例化一个PopupWindow
					goodsTypePopupWindow = new GoodsTypePopupWindow(getActivity(), new mOnClickListener(), list2, all_type_button, mHandler);
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					goodsTypePopupWindow.showAsDropDown(all_type_button);
				}
			});
			add_ll.addView(addView);
		}
	}
	
	/**
	 * Message 1 carries the Surprise chosen in a popup; switching to it empties the grid and
	 * restarts paging at page 1.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Surprise s=new Surprise();
				 s = (Surprise) msg.obj;
			     
				goodId=s.getId();
				thingList.clear();
				homeThingAdapter.notifyDataSetChanged();
				isEnd=false;
				// isLoading is cleared too, so the new first page is requested even if a page of
				// the old category is still outstanding.
				isLoading=false;
				pager=1;
			    load();
				break;
			}
		};
	};
	
}

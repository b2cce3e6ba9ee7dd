/*
 * Shows a paged grid of gift goods for one category, with a row of category tabs above it. On
 * resume, if no category is chosen yet, loadType asks the server for categories. The jxsort reply
 * picks the first category, starts page one through load and builds the tabs. Each reply is parsed
 * by action in onParseDataRun, and onAfterUIRun then appends goods, opens the cart screen or
 * builds tabs. Scrolling to the bottom pulls the next page, guarded by isLoading and isEnd, and
 * picking a category from the tab popup resets paging through mHandler. New screens are pushed
 * onto entry 2 of MainActivity.fragmentStackArray and added to content_framelayout.
 */
package com.elvomex.galaxy360.activity.surprised;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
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
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.GoodsTypePopupWindow;

import java.util.ArrayList;

public class GiftActivity extends BaseFragment{
	private View view;
	private Button shopping_cart_btn,arrow_left_bcak_btn;
	private RelativeLayout back_layout,bg_rl;
	private HomeThingAdapter homeThingAdapter;
	private GoodsTypeAdapter provinceAdapter;
	private GoodsTypePopupWindow goodsTypePopupWindow;//商品类别控件
	private ArrayList<Thing> thingList;
	/**
	 * Next page number to request; starts at 1 and is bumped after each successful page reply that
	 * carries a list.
	 */
	private int pager = 1;
	private int pagerSize = 10;//一页的大小
	private GridView discount_lsitview;
	/**
	 * Set once the total item count falls behind the number of pages fetched; load does nothing
	 * while it is true, until a category change resets it.
	 */
	private boolean isEnd;
	private boolean isLoading;//一页的请求已发出、回复未到
	private ImageSpecialLoader imageSpecialLoader;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private LinearLayout add_ll;
	private int width;
	/**
	 * Category id sent as sortid. It is null until the first jxsort reply, and while it stays null
	 * onResume keeps asking for categories.
	 */
	private String goodId,id;
	private int index;
	/**
	 * Category tabs in display order. Each tab's tag is its position, so the same number indexes
	 * this list and the category list.
	 */
	private ArrayList<TextView> textList = new ArrayList<TextView>();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Child fragment manager used by every transaction this screen starts.
		fm = getChildFragmentManager();
		Galaxy360Application app=Galaxy360Application.getInstance();
		// The map manager lives on the shared application object and is created and initialised
		// only when no earlier screen has done so.
		if(app.mBMapManager==null){
			app.mBMapManager = new BMapManager(getActivity().getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so the loaded goods, adapter and
		// listeners survive returning to this screen.
		if(view==null){
			view = inflater.inflate(R.layout.fenlei_fragment_b,null);
			discount_lsitview = (GridView)view.findViewById(R.id.discount_lsitview);
			bg_rl = (RelativeLayout)view.findViewById(R.id.bg_rl);
			back_layout = (RelativeLayout)view.findViewById(R.id.back_layout);		
			arrow_left_bcak_btn = (Button)view.findViewById(R.id.arrow_left_bcak_btn);
			shopping_cart_btn = (Button)view.findViewById(R.id.shopping_cart_btn);
			add_ll = (LinearLayout)view.findViewById(R.id.add_ll);
			bg_rl.setEnabled(false);
			imageSpecialLoader = new ImageSpecialLoader(getActivity(),FileUtils.getImgPath(2));
			thingList = new ArrayList<Thing>();
			homeThingAdapter = new HomeThingAdapter(getActivity(),imageSpecialLoader);
			// The adapter holds this same list object, so items appended later appear after
			// notifyDataSetChanged.
			homeThingAdapter.setList(thingList);//给适配器赋值空的集合
			discount_lsitview.setAdapter(homeThingAdapter);		
			back_layout.setOnClickListener(new mOnClickListener());
			bg_rl.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			shopping_cart_btn.setOnClickListener(new mOnClickListener());
			discount_lsitview.setOnScrollListener(new mListOnScrollListener());
			discount_lsitview.setOnItemClickListener(new mOnItemClickListener());
		}else{
			// A view can have only one parent, and the container's addView throws if the cached
			// view is still attached, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			  if (parent != null) {
				  parent.removeView(view);
			  }
		}
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("==========一点礼品===============");
		if(goodId==null){//类别已加载时保留所选类别和已加载的列表
			loadType();
		}
	}
	/**
	 * 请求网络数据
	 */
	public void load(){
		if(!isEnd && !isLoading){//没有滑到底端且上一页已回复时控制其进行网络访问
			ExchangeBean bean = new ExchangeBean();
			exchangeBase.setRequestType("3");
			bean.setUrl("https://api.shop.example/apps/jxlist?");
			// For example, with goodId 5 and pager 2 the body reads sortid=5&page=2&token=
			// followed by the saved token.
			bean.setPostContent("sortid="+goodId+"&page="+pager+"&token="+Galaxy360Application.token);
			bean.setAction("jxlist");
			exchangeBase.start(this,bean);
			// When network_state is -1, isLoading stays false, so the next scroll to the bottom
			// tries the same page again.
			isLoading = NetworkBroadcastReceiver.network_state != -1;//断网时请求未发出
			}
	}
	@Override
	public void onParseDataRun(ExchangeBean result) {
		System.out.println("---------------------"+result.getCallBackContent());
		super.onParseDataRun(result);
		// The action string set when the request was built selects the parser; onAfterUIRun casts
		// getParseBeanClass to the matching list type for the same action.
		if(result.getAction().equals("jxlist")){
			JosnCommon.getThingList(result);
		}else if(result.getAction().equals("cartlist")){
			JosnCommon.getCartList(result);			
		}else if(result.getAction().equals("jxsort")){
			JosnCommon.getSurpriseList(result);
		}
	}
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if(result.getAction().equals("jxlist")){
			// Cleared before the error check, so a failed page does not block later loads.
			isLoading = false;
			ThingList tlist=(ThingList)result.getParseBeanClass();
			if(tlist.getError().equals("0")){
				ArrayList<Thing> list=tlist.getThingList();					
				if(list!=null){
					for (int i = 0; i < list.size(); i++) {
						thingList.add(list.get(i));
					}
					homeThingAdapter.notifyDataSetChanged();
					pager++;//开始访问下一页
					// With pagerSize 10, a first reply of 7 items gives 7 < (2-1)*10 and ends
					// paging. A full reply of 10 gives 10 < 10, which is false, so paging
					// continues. An empty list after 20 items gives 20 < 30 and ends it.
					if(thingList.size()<(pager-1)*pagerSize){//当所有数据集合小于访问页数的乘积
						isEnd = true;//标记为当次访问结束
					}
				}
			}else{
				ToastUtils.showTextToast(getActivity(), tlist.getMessage());
			}
		}else if(result.getAction().equals("cartlist")){
			CartList clist=(CartList)result.getParseBeanClass();
			if(clist.getError().equals("0")){
				ft = fm.beginTransaction();
				// A successful cart reply pushes the cart screen onto stack entry 2 and shows it
				// over content_framelayout, with a fade and a back-stack entry.
				MainActivity.fragmentStackArray.get(2).pushfragment(new ShoppingCartFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);//设置动画
				ft.addToBackStack(null);
				ft.commit();
			}else{
				ToastUtils.showTextToast(getActivity(), clist.getMessage());
			}
		}else if(result.getAction().equals("jxsort")){
			SurpriseList list=(SurpriseList)result.getParseBeanClass();
			if(list.getError().equals("0")){
				if(list.getList()!=null && !list.getList().isEmpty()){
					// The first category becomes the default; its first page is requested before
					// the tab row is built.
					goodId = list.getList().get(0).getId();
					load();
					addImageView(list.getList());
				}
			}else{
				ToastUtils.showTextToast(getActivity(), list.getMessage());
			}
		}
	}
	public void loadType(){
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.shop.example/apps/jxsort?");
		bean.setPostContent("token="+Galaxy360Application.token);
		bean.setAction("jxsort");
		exchangeBase.start(this,bean);
	}
	/**
	 * 加载购物车
	 */
	public void loadCart(){
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.shop.example/apps/cartlist?");
		bean.setPostContent("token="+Galaxy360Application.token);
		bean.setAction("cartlist");
		exchangeBase.start(this,bean);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 *自定义列表控件的滚动事件监听类
	 */
	private class mListOnScrollListener implements AbsListView.OnScrollListener{

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滑动停止并且手指离开是执行
						// Loads only when the scroll stops with the last cell visible; load's own
						// flags decide whether a request is sent.
						if(view.getLastVisiblePosition()==view.getCount()-1){ //当显示的是最后一项并到达底部是
							load();
						}
						GridView listView=(GridView)view;
				        int start=listView.getFirstVisiblePosition();
				        int end=listView.getLastVisiblePosition();
				        // The grid can report a position past the goods, so end is clamped to the
				        // last goods index; with no goods loaded, end becomes -1.
				        if(end >= thingList.size()){
				            end = thingList.size()-1;
				        }
				        // Images load only for the visible range once scrolling stops, then the
				        // adapter redraws so those cells fetch their images.
				        imageSpecialLoader.setLoadLimit(start, end);
				        imageSpecialLoader.unlock();
				        homeThingAdapter.notifyDataSetChanged();
					break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://屏幕滚动开始手指离开之前
						imageSpecialLoader.lock();//锁住异步线程
					break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING://拖动滑行
						imageSpecialLoader.lock();//锁住异步线程
					break;
				}
			}	
		}
	/**
	 * 自定义按钮监听类
	 */
	private class mOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn://返回键被点击时
				// The back area and the back arrow share the same action.
				MainActivity.popBackStack();
			break;
			case R.id.shopping_cart_btn:
				ft = fm.beginTransaction();
				// Pushes a new screen onto stack entry 2 and adds it to content_framelayout with
				// the same fade and back-stack handling used for the cart and detail screens.
				MainActivity.fragmentStackArray.get(2).pushfragment(new GiftFragnentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);//设置动画
				ft.addToBackStack(null);
				ft.commit();
			break;
			}
		}
	}
	private class mOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position maps straight into the adapter's list, which is thingList.
			Thing t =(Thing)homeThingAdapter.getItem(position);
			Bundle b = new Bundle();
			b.putString("id", t.getId());
			ft = fm.beginTransaction();
			MainActivity.fragmentStackArray.get(2).pushfragment(new BShopDetail());
			// Arguments are attached before the fragment is added, so the detail screen can read
			// the goods id under key "id".
			MainActivity.fragmentStackArray.get(2).currentfragment().setArguments(b);
			ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(2).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);//设置动画
			ft.addToBackStack(null);
			ft.commit();
		}
		
	}
	public void addImageView(final ArrayList<Surprise> list){
		// Removes old tabs and their references, so a repeated jxsort reply rebuilds the row
		// instead of appending to it.
		add_ll.removeAllViews();
		textList.clear();
		LinearLayout ll = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,70
				);
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		for(int i = 0;i<list.size();i++){
			View addView = LayoutInflater.from(getActivity()).inflate(R.layout.add_goods_layout, null);
			final TextView type_text = (TextView)addView.findViewById(R.id.all_type_button);
			type_text.setText(list.get(i).getName());
			index = i;
			textList.add(type_text);
			textList.get(0).setBackgroundResource(R.drawable.button_home_gray);
			// The tag carries the tab's position for the click handler below, because the loop
			// variable changes as the loop runs.
			type_text.setTag(i);
			type_text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					index = (Integer) v.getTag();
					Surprise s = list.get(index);
					// The tapped tab gets the gray background and all other tabs are made
					// transparent.
					textList.get(index).setBackgroundResource(R.drawable.button_home_gray);
					for(int j=0;j<textList.size();j++){
						if(j!=index){
							textList.get(j).setBackgroundColor(Color.TRANSPARENT);
						}	
					}
					ArrayList<Surprise> list2 = new ArrayList<Surprise>();
					// The popup list starts with the tapped category itself, followed by copies of
					// its subcategories when it has any.
					list2.add(new Surprise(list.get(index).getId(), list.get(index).getName()));
					if(s.getSurpriseList()!= null){
						for(int j = 0;j<s.getSurpriseList().size();j++){
							list2.add(new Surprise(s.getSurpriseList().get(j).getId(), s.getSurpriseList().get(j).getName()));
						}
					}
					// The popup receives mHandler and the tab view; the popup is anchored below
					// the tab.
					goodsTypePopupWindow = new GoodsTypePopupWindow(getActivity(), new mOnClickListener(),list2,type_text,mHandler);
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					goodsTypePopupWindow.showAsDropDown(type_text);
				}
			});
			add_ll.addView(addView);
		}
	}
	/**
	 * Message 1 carries the Surprise chosen in the popup and switches the grid to that category.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){				
			case 1:
				Surprise s = new Surprise();
				s = (Surprise) msg.obj;
				goodId = s.getId();
				// Clears the loaded goods and resets isEnd, isLoading and pager before load, so
				// page 1 of the new category is fetched even if a request for the old one was
				// still pending.
				thingList.clear();
				homeThingAdapter.notifyDataSetChanged();
				isEnd = false;
				isLoading = false;
				pager = 1;
				load();
				
				break;
			}
		}
	};
}

/*
 * Shows a shop's details and a paged list of its comments inside the app's fragment stack.
 * onCreateView inflates and wires the layout once, then starts a shop-info request through load
 * and a first-page request through getCommentList, both sent via exchangeBase. The base class
 * calls onParseDataRun and then onAfterUIRun for each response, and both switch on the action
 * "info" or "list". Paging state (pager, isEnd, loading, commentList) is shared by getCommentList,
 * onAfterUIRun and the fragment listener, which resets it on result code 5.
 */
package com.elvomex.galaxy360.activity.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.AliteDiscontBean;
import com.elvomex.galaxy360.bean.Comment;
import com.elvomex.galaxy360.bean.CommentList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.receiver.NetworkBroadcastReceiver;
import com.elvomex.galaxy360.utils.FileUtils;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.ScrollViewLazy;

import java.util.ArrayList;

public class ShopDetailsFragmentActivity extends BaseFragment {
	private LinearLayout comment_layout;//评论
	private LayoutInflater mLayoutInflater;
	private Button comments_btn;//跳转至评论的按钮
	private Button arrow_left_bcak_btn;//子页面的返回按钮
	private RelativeLayout bg_rl;//整个父View
	private TextView store_name_text;//店铺名
	private WebView mWebView;//店铺简介
	private TextView address_text,map_address_text;//地址
	private TextView address_text1s,telephone_text,telephone_text1s;//商家
	private TextView store_names_text,title_text,address_name_text;//店铺名
	private FragmentManager fm;
	private FragmentTransaction ft;
	private View v;
	private String id,x,y;
	private TextView discount_text1s;
	private RelativeLayout back_layout;//返回键
	private RelativeLayout arrow_rel;//箭头键
	private ImageSpecialLoader imageSpecialLoader;//加载图片
	public String path = FileUtils.getSDPATH()+ "Galaxy360/photo";//缓存路径
	private ImageView food_image;//商家的图片
	private ScrollViewLazy store_scroll;//滑动控件
	/**
	 * pager is the next page number to request, starting at 1; pagerSize is used only to detect
	 * the last page and is not sent to the server.
	 */
	private int pager=1,pagerSize=10;
	/**
	 * isEnd stops further requests once a short page arrives; loading blocks a second list request
	 * while one is pending.
	 */
	private boolean isEnd,loading;
	/**
	 * Comments from all pages received so far, redrawn in full after each page.
	 */
	private ArrayList<Comment> commentList;

	/**
	 * Registers the listener with the base class; its handler reloads the comment list when result
	 * code 5 arrives.
	 */
	@Override
	public void onAttach(Activity activity) {
		//添加监听
		setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm=getFragmentManager();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is built only on the first call and kept in v. Later calls reuse it but must
		// detach it from its old parent first, because Android refuses to add a view that still
		// has a parent.
		if(null==v){
			v=inflater.inflate(R.layout.store_content_layout, null);
			//初始换控件
			comments_btn = (Button) v.findViewById(R.id.comments_btn);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);		
			bg_rl = (RelativeLayout) v.findViewById(R.id.bg_rl);		
			food_image = (ImageView) v.findViewById(R.id.food_image);	
			store_name_text = (TextView) v.findViewById(R.id.store_name_text);
			address_text = (TextView) v.findViewById(R.id.address_text);
			address_text1s = (TextView) v.findViewById(R.id.address_text1s);
			discount_text1s = (TextView) v.findViewById(R.id.discount_text1s);
			telephone_text1s = (TextView) v.findViewById(R.id.telephone_text1s);
			telephone_text = (TextView) v.findViewById(R.id.telephone_text1s);
			map_address_text = (TextView) v.findViewById(R.id.map_address_text);			
			store_names_text = (TextView) v.findViewById(R.id.store_names_text);	
			mWebView = (WebView) v.findViewById(R.id.store_detail);	
			title_text = (TextView) v.findViewById(R.id.title_text);	
			arrow_rel = (RelativeLayout) v.findViewById(R.id.arrow_rel);
			address_name_text = (TextView) v.findViewById(R.id.address_name_text);
			comment_layout = (LinearLayout) v.findViewById(R.id.comment_layout);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			store_scroll=(ScrollViewLazy)v.findViewById(R.id.store_scroll);
			// Requires arguments holding "id"; a fragment created without arguments fails here
			// with a NullPointerException.
			id=getArguments().getString("id");
			commentList=new ArrayList<Comment>();
			imageSpecialLoader=new  ImageSpecialLoader(getActivity(), FileUtils.getImgPath(3));//用于加载图片		
			mLayoutInflater=  LayoutInflater.from(getActivity());
			store_scroll.getView();
			store_scroll.setOnScrollListener(new ScrollViewLazy.OnScrollListener() {
				@Override
				public void onTop() {}			
				@Override
				public void onScroll() {}				
				@Override
				public void onBottom() {				
					getCommentList(id);
				}
			});		
			//设置监听
			bg_rl.setOnClickListener(new mOnClickListener());
			comments_btn.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());
			arrow_rel.setOnClickListener(new mOnClickListener());
			telephone_text1s.setOnClickListener(new mOnClickListener());
			telephone_text.setOnClickListener(new mOnClickListener());
			
			// Settings for the WebView that renders the HTML description from the shop-info
			// response.
			WebSettings settings=mWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setAllowFileAccess(false);
			settings.setLoadWithOverviewMode(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setDefaultTextEncodingName("UTF-8");
			load(id);
			getCommentList(id);
		}else{
			ViewGroup parent=(ViewGroup)v.getParent();
			if(parent!=null)
				parent.removeView(v);
		}
		return v;
	}	
	//请求接口获取店铺详情
	public void load(String id){		
		exchangeBase.setRequestType("3");//定义请求类型
		ExchangeBean eb = new ExchangeBean();
		eb.setUrl("https://server.shopapp.example/apps/zkview?");
		eb.setPostContent("id="+id+"&token="+Galaxy360Application.token);
		eb.setAction("info");
		exchangeBase.start(this, eb);
	}
	
	
	
	//获取评论列表
	public  void getCommentList(String id){
		// Only one list request at a time, and none after the last page.
		if(!isEnd && !loading){
			exchangeBase.setRequestType("3");
			ExchangeBean eb=new ExchangeBean();
			eb.setUrl("https://server.shopapp.example/apps/comment_list?");
			eb.setPostContent("id="+id+"&page="+pager+"&type=Mall"+"&token="+Galaxy360Application.token);
			eb.setAction("list");
			exchangeBase.start(this, eb);
			// When network_state is -1, loading stays false, so a later bottom scroll can send the
			// request again.
			loading=NetworkBroadcastReceiver.network_state!=-1;//断网时不发请求
		}		
	}
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("-----------------"+result.getCallBackContent());
		if(result.getAction().equals("info")){
		  JosnCommon.getShortDetail(result);
		}else if(result.getAction().equals("list")){
		  JosnCommon.getCommentList(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if(result.getAction().equals("info")){
			// Only state "0" fills the views; any other state leaves them as they were.
			if(result.getState().equals("0")){
			AliteDiscontBean bean=(AliteDiscontBean) result.getParseBeanClass();
			address_name_text.setText(bean.getStoreName());
			telephone_text1s.setText(bean.getTelephone());
			discount_text1s.setText(bean.getDiscount()+"折");
			address_text1s.setText(bean.getAddrees());
			System.out.println("图片地址："+bean.getImage());
			imageSpecialLoader.loadImage(food_image,bean.getImage(), (int)getResources().getDimension(R.dimen.layout_x_180), (int)getResources().getDimension(R.dimen.layout_y_150));
			mWebView.loadData(bean.getContent(), "text/html; charset=UTF-8", null );
			// Coordinates are kept for the map button and stay null until this response arrives.
			x=bean.getX();
			y=bean.getY();
			}
		}else if(result.getAction().equals("list")){
			// Cleared before the error check, so a failed page can be requested again.
			loading=false;
			CommentList clist=(CommentList) result.getParseBeanClass();
			// "0" means data arrived; "-100" is ignored silently; any other code shows the server
			// message.
			if(clist.getError().equals("0")){
				//正常返回数据
				ArrayList<Comment> list = clist.getCommentList();
				if (list!=null) {
					for(int i = 0; i<list.size();i++){
						commentList.add(list.get(i));
					}
					addCommentView(comment_layout,commentList);
					pager++;
					// After a page, pager already points one past it, so (pager-1)*pagerSize is
					// the count of a full set. Example: 10 comments on page 1 give pager 2 and 10
					// < 10 is false, so paging goes on; 4 more on page 2 give 14 < 20, so isEnd is
					// set. A null list leaves both pager and isEnd unchanged.
					if(commentList.size()<(pager-1)*pagerSize){
						isEnd=true;
					}
				}
			}else if(!clist.getError().equals("-100")){
				ToastUtils.showTextToast(getActivity(), clist.getMessage());
			}	
		}
	}

	
	
	
	
	
	/**
	 * Removes every row and inflates one per comment, so each new page rebuilds the whole list.
	 */
	private void addCommentView(LinearLayout layout,ArrayList<Comment> list){
		layout.removeAllViews();
		for(int i=0;i<list.size();i++){
		View view=mLayoutInflater.inflate(R.layout.store_content_item, null);
		TextView dianpin_content_text=(TextView)view.findViewById(R.id.dianpin_content_text);
		TextView dianpin_name_text=(TextView)view.findViewById(R.id.dianpin_name_text);
		TextView dianpin_date_text=(TextView)view.findViewById(R.id.dianpin_date_text);
		Comment c=list.get(i);	
		// Fields that MathUtils.isNull reports as missing leave the row's text view at its layout
		// default.
		if(!MathUtils.isNull(c.getContent())){
			dianpin_content_text.setText(c.getContent());
		}
		if(!MathUtils.isNull(c.getUsername())){
			//手机号用户名中间部分打码
			if(MathUtils.isNumeric(c.getUsername()) && c.getUsername().length()>=11){
			dianpin_name_text.setText(c.getUsername().substring(0,3)+"****"+c.getUsername().substring(7,11));
			}else{
				dianpin_name_text.setText(c.getUsername());
			}
		}
		if(!MathUtils.isNull(c.getAddtime())){
			dianpin_date_text.setText(c.getAddtime());
		}
		layout.addView(view);
		}
	}
	

	//点击事件监听
	private class mOnClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Clicks on bg_rl and on the telephone views match no case and do nothing here.
			switch(v.getId()){
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.comments_btn://评论
				// Viewing comments needs a login token; without one, only a toast is shown.
				if(MathUtils.isNull(Galaxy360Application.token)){
					ToastUtils.showTextToast(getActivity(), "请登录方可查看");	
				}else{
					Bundle b=new Bundle();
					b.putString("id", id);
					b.putString("name",address_name_text.getText().toString());
					ft = fm.beginTransaction();
					// The new fragment goes onto stack 0, and its arguments are set through
					// currentfragment() right after the push, before it is added to the container.
					MainActivity.fragmentStackArray.get(0).pushfragment(new CommentFragmentActivity());				
					MainActivity.fragmentStackArray.get(0).currentfragment().setArguments(b);
					ft.add(R.id.content_framelayout,MainActivity.fragmentStackArray.get(0).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					//加入回退栈中
				    ft.addToBackStack(null); 
				    ft.commit();
				}
				    break;
			case R.id.arrow_rel:
				// The map screen receives the x and y strings from the info response, which are
				// null if that response has not arrived.
				Intent intent = new Intent(getActivity(), MapActivity.class);	
				intent.putExtra("x", x);
				intent.putExtra("y", y);
				startActivity(intent);
				    break;
			}
		}
	}
	private class mOnfragmentListener implements OnfragmentListener{
		@Override
		public void mListener(Object... object) {
			// Expects at least two Integer values; fewer values or other types throw here.
			int type = (Integer) object[0];
			int resultCode=   (Integer) object[1];
			switch(resultCode){
			// Code 5 restarts paging from page 1 with an empty list. Because loading is not
			// cleared, a list request that is still pending makes the guard skip this reload.
			case 5:
				commentList.clear();
				isEnd=false;
				pager=1;
				getCommentList(id);
				break;
			}
		}
	}
}

/*
 * Shows one nearby discount store's details and a paged list of its user comments. onCreateView
 * builds the view once, reads the "id" argument and sends two requests through the inherited
 * exchangeBase: "info" for the store details and "list" for a comment page. Each response is
 * parsed by action in onParseDataRun and applied to the views in onAfterUIRun, where comment pages
 * are appended to commentList and the comment layout is rebuilt. Scrolling to the bottom asks for
 * the next page, while pager, isEnd and loading keep list requests to one at a time and stop them
 * after a short page.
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

/***
 * 附近-----优惠详情
 */
public class NearbyDetailsFragmentActivity extends BaseFragment {

	private ImageView food_image;
	private TextView store_name_text, address_text1s, address_text,
			discount_text1s, telephone_text1s, telephone_text,
			title_text, map_address_text,address_name_text,store_names_text;
	private View v;
	/**
	 * Store id taken from the fragment arguments; sent with both requests and handed on to the
	 * comment screen.
	 */
	private String id;
	/**
	 * One-based number of the next comment page to request; it advances only after a successful
	 * list response that carries a list.
	 */
	private int pager = 1;
	/**
	 * Expected page size, used only to detect the last page.
	 */
	private int pagerSize = 10;
	/**
	 * Set once a page comes back short; getCommentList then sends nothing until the result
	 * listener resets it.
	 */
	private boolean isEnd;
	/**
	 * True while a list request is pending, so repeated bottom scrolls do not start duplicate
	 * requests.
	 */
	private boolean loading;
	private LayoutInflater mLayoutInflater;
	private LinearLayout comment_layout;
	private Button comments_btn, arrow_left_bcak_btn;
	private RelativeLayout arrow_rel, bg_rl,back_layout;
	private ImageSpecialLoader imageSpecialLoader;
	public String path = FileUtils.getSDPATH() + "Galaxy360/photo";
	private WebView mWebView;
	private FragmentManager fm;
	private ArrayList<Comment> commentList;
	private FragmentTransaction ft;
	private ScrollViewLazy store_scroll;
	/**
	 * Map coordinates from the info response, passed as extras to MapActivity; they stay null
	 * until that response arrives.
	 */
	private String x, y;

	@Override
	public void onAttach(Activity activity) {
		// Registers the listener that reloads the comments when result code 5 is delivered.
		setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once and kept in v, so returning to this fragment
		// reuses the loaded details and comments instead of requesting them again.
		if (v == null) {
			v = inflater
					.inflate(R.layout.store_content_layout, null);
			comments_btn = (Button) v.findViewById(R.id.comments_btn);
			arrow_left_bcak_btn = (Button) v
					.findViewById(R.id.arrow_left_bcak_btn);
			bg_rl = (RelativeLayout) v.findViewById(R.id.bg_rl);
			food_image = (ImageView) v.findViewById(R.id.food_image);
			store_name_text = (TextView) v.findViewById(R.id.store_name_text);
			address_text = (TextView) v.findViewById(R.id.address_text);
			address_text1s = (TextView) v.findViewById(R.id.address_text1s);
			discount_text1s = (TextView) v.findViewById(R.id.discount_text1s);
			telephone_text1s = (TextView) v.findViewById(R.id.telephone_text1s);
			telephone_text = (TextView) v.findViewById(R.id.telephone_text1s);
			map_address_text = (TextView) v
					.findViewById(R.id.map_address_text);
			store_names_text = (TextView) v
					.findViewById(R.id.store_names_text);
			mWebView = (WebView) v.findViewById(R.id.store_detail);
			title_text = (TextView) v
					.findViewById(R.id.title_text);
			arrow_rel = (RelativeLayout) v
					.findViewById(R.id.arrow_rel);
			address_name_text=(TextView) v
					.findViewById(R.id.address_name_text);
			comment_layout = (LinearLayout) v.findViewById(R.id.comment_layout);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			store_scroll=(ScrollViewLazy) v.findViewById(R.id.store_scroll);
			
			// The "id" argument is required here; getArguments() must not be null.
			id = getArguments().getString("id");
			commentList = new ArrayList<Comment>();

			imageSpecialLoader = new ImageSpecialLoader(getActivity(),
					FileUtils.getImgPath(3));

			mLayoutInflater = LayoutInflater.from(getActivity());

			store_scroll.getView();
			// load the next page of comments when scrolled to the bottom
			store_scroll.setOnScrollListener(new ScrollViewLazy.OnScrollListener() {

				@Override
				public void onTop() {
				}

				@Override
				public void onScroll() {
				}

				@Override
				public void onBottom() {
					// Safe to call on every bottom event, because getCommentList ignores it while
					// a page is loading or after the last page.
					getCommentList(id);
					
				}
			});

			bg_rl.setOnClickListener(new mOnClickListener());
			comments_btn.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());
			arrow_rel.setOnClickListener(new mOnClickListener());
			telephone_text1s.setOnClickListener(new mOnClickListener());
			telephone_text.setOnClickListener(new mOnClickListener());

			 // The store description arrives as HTML: JavaScript is on, file access is off, the
			 // single-column layout fits the text to the width, and UTF-8 is the default encoding.
			 WebSettings settings = mWebView.getSettings();
		      settings.setJavaScriptEnabled(true);
		      settings.setJavaScriptCanOpenWindowsAutomatically(true);
		      settings.setPluginState(WebSettings.PluginState.ON);
		      settings.setAllowFileAccess(false);
		      settings.setLoadWithOverviewMode(true);
		      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		      settings.setDefaultTextEncodingName("UTF-8");
			// Both requests start together; their responses are told apart only by the action
			// string.
			load(id);
			getCommentList(id);
		} else {
			// A view may have only one parent, so the cached view is detached from its previous
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}

		return v;
	}
	
	
	public  void load(String id){
		exchangeBase.setRequestType("3");
		ExchangeBean bean = new ExchangeBean();
		bean.setUrl("https://server.shop-api.example/apps/zkview?");
		bean.setPostContent("id=" + id + "&token="
                + Galaxy360Application.token);
		// The "info" action routes the response to the details branches of onParseDataRun and
		// onAfterUIRun.
		bean.setAction("info");
		exchangeBase.start(this, bean);
	}

	public void getCommentList(String id) {
		// Sends a request only when more pages may exist and none is in flight.
		if (isEnd == false && loading == false) {
			exchangeBase.setRequestType("3");
			ExchangeBean bean = new ExchangeBean();
			bean.setUrl("https://server.shop-api.example/apps/comment_list?");
			bean.setPostContent("id=" + id + "&page=" + pager + "&type=Mall&token="
					+Galaxy360Application.token);
			bean.setAction("list");
			exchangeBase.start(this, bean);
			// When network_state is -1, loading stays false, so a later bottom scroll can try
			// again.
			loading = NetworkBroadcastReceiver.network_state != -1;// no request is sent while the network is down
		}
	}

	


	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("-----------------" + result.getCallBackContent());
		// JosnCommon fills the parsed bean that onAfterUIRun later casts by the same action.
		if (result.getAction().equals("info")) {
			JosnCommon.getShortDetail(result);
		} else if (result.getAction().equals("list")) {
			JosnCommon.getCommentList(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("info")) {
			// Only state "0" fills the views; any other state leaves them unchanged.
			if (result.getState().equals("0")) {
				AliteDiscontBean bean = (AliteDiscontBean) result
						.getParseBeanClass();
				address_name_text.setText(bean.getStoreName());
				telephone_text1s.setText(bean.getTelephone());
				// The discount value is shown with the 折 suffix appended.
				discount_text1s.setText(bean.getDiscount() + "折");
				address_text1s.setText(bean.getAddrees());
				
				System.out.println("图片地址："+bean.getImage());
				imageSpecialLoader.loadImage(
						food_image, bean.getImage(),
						(int) getResources().getDimension(R.dimen.layout_x_180),
						(int) getResources().getDimension(
								R.dimen.layout_y_150));
				// The store content is rendered as UTF-8 HTML in the WebView.
				mWebView.loadData(bean.getContent(), "text/html; charset=UTF-8", null);

				x=bean.getX();
				y=bean.getY();

			}
		} else if (result.getAction().equals("list")) {
			// Cleared before the error checks, so the next page can be requested whatever this
			// response held.
			loading = false;
			CommentList clist = (CommentList) result.getParseBeanClass();
			// Error "0" appends the page; "-100" is ignored without a message; any other error
			// shows the server message as a toast.
			if (clist.getError().equals("0")) {
				ArrayList<Comment> list = clist.getCommentList();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						commentList.add(list.get(i));
					}

					// Rows are rebuilt from the whole accumulated list, not only the new page.
					addCommentView(comment_layout, commentList);

					pager++;
					// Example: the first page returns 10 comments, so pager becomes 2 and 10 < 10
					// is false, and loading continues; if it had returned 7, then 7 < 10 sets
					// isEnd.
					if (commentList.size() < (pager - 1) * pagerSize) {
						isEnd = true;
					}
				}

			} else if (clist.getError().equals("-100")) {

			} else {
				ToastUtils.showTextToast(getActivity(), clist.getMessage());
			}
		}
	}

	/**
	 * 动态添加评论布局
	 */
	private void addCommentView(LinearLayout layout, ArrayList<Comment> list) {
		View view = null;
		// Clears the old rows first, so the layout always mirrors the list exactly.
		layout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			view = mLayoutInflater.inflate(
					R.layout.store_content_item, null);
			TextView dianpin_content_text = (TextView) view
					.findViewById(R.id.dianpin_content_text);
			TextView dianpin_name_text = (TextView) view
					.findViewById(R.id.dianpin_name_text);
			TextView dianpin_date_text = (TextView) view
					.findViewById(R.id.dianpin_date_text);

			Comment c = list.get(i);
			if (!MathUtils.isNull(c.getContent())) {
				dianpin_content_text.setText(c.getContent());
			}
			if (!MathUtils.isNull(c.getUsername())) {
				// Numeric names of at least 11 characters are masked, keeping the first 3 and
				// characters 7 to 10, for example 12345678901 becomes 123****8901.
				if (MathUtils.isNumeric(c.getUsername()) && c.getUsername().length() >= 11) {
					dianpin_name_text.setText(c.getUsername().substring(0, 3)
							+ "****"
							+ c.getUsername()
									.substring(7, 11));
				} else {
					dianpin_name_text.setText(c.getUsername());
				}
			}
			if (!MathUtils.isNull(c.getAddtime())) {
				dianpin_date_text.setText(c.getAddtime());
			}

			layout.addView(view);
		}

	}

	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Taps on bg_rl and the telephone fields reach the default branch and do nothing.
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.arrow_rel:
				Intent intent=new Intent(getActivity(),MapActivity.class);
				// Before the info response arrives, these extras are null.
				intent.putExtra("x", x);
				intent.putExtra("y", y);
				startActivity(intent);
				break;
			case R.id.comments_btn:
				// Without a token the comment screen is not opened and a login prompt is shown
				// instead.
				if(MathUtils.isNull(Galaxy360Application.token)){
					ToastUtils.showTextToast(getActivity(), "请登录方可查看");
					return;
				}
					
				Bundle b=new Bundle();
				b.putString("id", id);
				b.putString("name", address_name_text.getText().toString());
				ft=fm.beginTransaction();
				// The comment fragment is pushed onto the first fragment stack, receives the store
				// id and name, then is added over the content frame with a fade and a back-stack
				// entry.
				MainActivity.fragmentStackArray.get(0).pushfragment(
						new CommentFragmentActivity());
				MainActivity.fragmentStackArray.get(0).currentfragment()
				.setArguments(b);
				ft.add(R.id.content_framelayout,
				MainActivity.fragmentStackArray.get(0)
				.currentfragment());
	         ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	         ft.addToBackStack(null);
	         ft.commit();
				break;
				
			default:
				break;	
			}
		}

	}

	private class mOnfragmentListener implements BaseFragment.OnfragmentListener {

		@Override
		public void mListener(Object... object) {
			int requestCode = (Integer) object[0];
			int resultCode = (Integer) object[1];
			// Only the result code picks the action; the request code is read but does not affect
			// the switch.
			switch (resultCode) {
			case 5:
				// Restarts paging from page 1; because loading is not reset, the reload is skipped
				// while a page request is still pending, and the old rows stay until the next list
				// response rebuilds the layout.
				commentList.clear();
				isEnd=false;
				pager=1;
				getCommentList(id);
				break;
			}
		}

	}

}

/*
 * Detail and cart screen for one gift item, identified by the "id" argument. It loads the item
 * with "jxview" and can add a chosen quantity to the cart with "cart" or open the cart after a
 * "cartlist" check. Each request sets an action string. onParseDataRun picks the parser by that
 * action, and onAfterUIRun either fills the views or pushes a new fragment onto fragment stack 2
 * in the host fragment manager. The fragment listener pops the main back stack when it receives
 * RESULT_OK.
 */
package com.elvomex.galaxy360.activity.surprised;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.CartList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.SurpriseDetails;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.FileUtils;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.HashMap;

public class BShopDetail extends BaseFragment implements View.OnClickListener {
	private View view;
	private String id;

	private FragmentTransaction ft;
	private FragmentManager fm;
	private RelativeLayout bg_rl, back_layout;

	private Button add_shopping_cart_btn, shopping_cart_btn,
			arrow_left_bcak_btn;
	private TextView title_text, detail_textview, money_textview,
			input_minus_textview, input_add_textview;
	private EditText input_number_edtitext;
	private WebView mWebView;
	private ImageSpecialLoader imageSpecialLoader;

	private ImageView shop_imageview;

	@Override
	public void onAttach(Activity activity) {
		// The listener is registered before super.onAttach runs. It handles results reported
		// through BaseFragment's fragment-listener mechanism.
		setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the host's fragment manager, not a child manager, so the pushed fragments
		// replace this screen's place in content_framelayout.
		fm = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and cached, so load() and the click wiring run only on first
		// creation. On later calls the cached view is detached from its old parent so it can be
		// attached again.
		if (view == null) {
			view = inflater.inflate(R.layout.shop_detail_layout, null);
			add_shopping_cart_btn = (Button) view
					.findViewById(R.id.add_shopping_cart_btn);
			shopping_cart_btn = (Button) view
					.findViewById(R.id.shopping_cart_btn);
			bg_rl = (RelativeLayout) view.findViewById(R.id.bg_rl);
			back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
			title_text = (TextView) view.findViewById(R.id.title_text);
			mWebView = (WebView) view.findViewById(R.id.store_detail);
			shop_imageview = (ImageView) view.findViewById(R.id.shop_imageview);
			detail_textview = (TextView) view
					.findViewById(R.id.detail_textview);

			money_textview = (TextView) view.findViewById(R.id.money_textview);
			input_minus_textview = (TextView) view
					.findViewById(R.id.input_minus_textview);
			input_add_textview = (TextView) view
					.findViewById(R.id.input_add_textview);
			input_number_edtitext = (EditText) view
					.findViewById(R.id.input_number_edtitext);
			arrow_left_bcak_btn = (Button) view
					.findViewById(R.id.arrow_left_bcak_btn);

			/********* Button事件 ***********/
			bg_rl.setEnabled(false);
			// This is a precondition: the fragment must be created with arguments that contain
			// "id", because every request sends this value.
			id = getArguments().getString("id");

			imageSpecialLoader = new ImageSpecialLoader(getActivity(),
					FileUtils.getImgPath(3));

			back_layout.setOnClickListener(this);
			arrow_left_bcak_btn.setOnClickListener(this);
			shopping_cart_btn.setOnClickListener(this);
			add_shopping_cart_btn.setOnClickListener(this);

			input_minus_textview.setOnClickListener(this);
			input_add_textview.setOnClickListener(this);

			bg_rl.setOnClickListener(this);

			WebSettings settings = mWebView.getSettings();
			// JavaScript and file access are turned off for the HTML item description. The
			// single-column layout and overview mode make the content fit the screen width.
			settings.setJavaScriptEnabled(false);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setAllowFileAccess(false);
			settings.setLoadWithOverviewMode(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setDefaultTextEncodingName("UTF-8");
			/** 加载数据 **/
			load();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
		case R.id.arrow_left_bcak_btn:
			// Going back does not pop the stack. Instead it pushes a new GiftActivity onto stack 2
			// and records the transaction on the back stack.
			ft = fm.beginTransaction();
			MainActivity.fragmentStackArray.get(2).pushfragment(
					new GiftActivity());
			ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
					.get(2).currentfragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
			break;

		case R.id.shopping_cart_btn:
			// Both cart actions need a login token and show a toast instead of sending a request
			// when it is missing.
			if (MathUtils.isNull(Galaxy360Application.token)) {
				ToastUtils.showTextToast(getActivity(), "请先登录！");
				return;
			}
			loadCart();
			break;
		case R.id.input_minus_textview:
			String text = input_number_edtitext.getText().toString();
			// Empty text counts as 0, and decrementing stops at 1. For example, "3" becomes "2",
			// while "1" and "" stay unchanged.
			int number = MathUtils.isNull(text) ? 0 : Integer.parseInt(text);
			if (number > 1) {
				input_number_edtitext.setText((number - 1) + "");
			}

			break;
		case R.id.input_add_textview:
			String text2 = input_number_edtitext.getText().toString();
			// Incrementing has no upper limit, and an empty field becomes "1".
			int number2 = MathUtils.isNull(text2) ? 0 : Integer.parseInt(text2);
			input_number_edtitext.setText((number2 + 1) + "");

			break;
		case R.id.add_shopping_cart_btn:
			if (MathUtils.isNull(Galaxy360Application.token)) {
				ToastUtils.showTextToast(getActivity(), "请先登录！");
				return;
			}
			addShoppingCart();
			break;

		}
	}

	/**
	 * The cart list is fetched only to check for success. onAfterUIRun opens the cart screen when
	 * the error code is "0".
	 */
	public void loadCart() {
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.example/apps/cartlist?");
		bean.setPostContent("token=" + Galaxy360Application.token);
		bean.setAction("cartlist");
		exchangeBase.start(this, bean);
	}

	public void load() {
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.example/apps/jxview?");
		bean.setPostContent("id=" + id + "&token=" + Galaxy360Application.token);
		bean.setAction("jxview");
		exchangeBase.start(this, bean);
	}

	public void addShoppingCart() {
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.example/apps/cart?");
		// The quantity is sent as the field text exactly as typed, together with the item id and
		// token.
		bean.setPostContent("goodsid=" + id + "&number="
				+ input_number_edtitext.getText().toString() + "&token="
				+ Galaxy360Application.token);
		bean.setAction("cart");
		exchangeBase.start(this, bean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		System.out.println("---------------------" + result.getCallBackContent());
		super.onParseDataRun(result);
		// The action chooses the parser: item details, a generic message map for "cart", or a
		// CartList for "cartlist".
		if (result.getAction().equals("jxview")) {
			// 解析数据
			JosnCommon.getSurpriseDetails(result);
		} else if (result.getAction().equals("cart")) {
			JosnCommon.getMessage(result);
		} else if (result.getAction().equals("cartlist")) {
			JosnCommon.getCartList(result);
		}

	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("jxview")) {
			SurpriseDetails s = (SurpriseDetails) result.getParseBeanClass();
			if (s.getError().equals("0")) {
				// Only the part of the title before the first "hg" is shown. For example, "Abc hg
				// xyz" shows "Abc ", and a title without "hg" is shown whole.
				detail_textview.setText(s.getPictitle().split("hg")[0]);
				money_textview.setText("礼品币：" + s.getIntegral());

				// The image is requested at full screen width and at the height of the
				// layout_x_240 dimension.
				imageSpecialLoader.loadImage(shop_imageview, s.getPicurl(),
						Galaxy360Application.SCREEN_WIDTH, (int) getResources()
								.getDimension(R.dimen.layout_x_240));

				/*** WebView加载Html代码 ***/
				mWebView.loadDataWithBaseURL(null, s.getContent(), "text/html",
						"UTF-8", null);

			} else {
				ToastUtils.showTextToast(getActivity(), s.getMessage());
			}
		} else if (result.getAction().equals("cart")) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) result
					.getParseBeanClass();
			// On success, the server message is shown as a toast and the cart screen is then
			// pushed onto stack 2.
			if (map.get("error").equals("0")) {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(2).pushfragment(
						new ShoppingCartFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
						.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			} else {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		} else if (result.getAction().equals("cartlist")) {
			CartList clist = (CartList) result.getParseBeanClass();
			if (clist.getError().equals("0")) {
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(2).pushfragment(
						new ShoppingCartFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
						.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			} else {
				ToastUtils.showTextToast(getActivity(), clist.getMessage());
			}
		}
	}

	/**
	 * object[0] is the request code and object[1] the result code, both unboxed as Integer, so
	 * callers must pass at least two Integer values. Only RESULT_OK acts, by popping the main back
	 * stack. Other result codes are ignored.
	 */
	private class mOnfragmentListener implements OnfragmentListener {
		@Override
		public void mListener(Object... object) {
			@SuppressWarnings("unused")
			int requestCode = (Integer) object[0];
			int resultCode = (Integer) object[1];
			switch (resultCode) {
			case Activity.RESULT_OK:
				MainActivity.popBackStack();
				break;
			}
		}
	}
}

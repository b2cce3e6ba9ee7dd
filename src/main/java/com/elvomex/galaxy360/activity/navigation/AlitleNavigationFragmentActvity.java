/*
 * Builds a navigation screen as a fragment. It has a banner pager that moves through five bundled
 * ad images every two seconds, six collapsible categories of link buttons and two image grids
 * filled from a server response, and shortcuts that push other fragments or start the login and
 * register activities. The root view is inflated once and reused. Each onResume sends a
 * token-bearing request through loadText, and onAfterUIRun turns the parsed UrlListBean into
 * buttons and grid items. The scroll timer is created in onResume and shut down in onPause and
 * onDestroy. Pushed screens go through fragmentStackArray slot 1, which holds the child
 * FragmentManager set in onCreate.
 */
package com.elvomex.galaxy360.activity.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.LoginActivity;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.activity.RegisterActivity;
import com.elvomex.galaxy360.activity.my.MyAddMoneyFragmentActivity;
import com.elvomex.galaxy360.activity.my.TwoDimensionCodeFragmentActivity;
import com.elvomex.galaxy360.adapter.navigation.NavigationImgAdapter;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.ImgUrlBean;
import com.elvomex.galaxy360.bean.UrlBean;
import com.elvomex.galaxy360.bean.UrlListBean;
import com.elvomex.galaxy360.exchange.JosnNavigation;
import com.elvomex.galaxy360.utils.FileUtils;
import com.elvomex.galaxy360.utils.ListViewUtils;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 一点导航的实现
 */
public class AlitleNavigationFragmentActvity extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	private GridView img_grid;
	private TextView register_text, my_earnings_text, telephone_fee_charging_text,
			call_charge, register_textview, login_textview,
			two_dimension_code_register_text, scan_pay_text, arrow_righe_text;
	/**
	 * The six category containers are each filled by addBtnView from one list of the response and
	 * shown or hidden by their matching category button.
	 */
	private FixGridLayout newsInformationLin, recreation_information_line,
			shopping_information_line, bbs_information_line,
			service_information_line, tool_information_line;
	private GridView img_gridview;
	private RelativeLayout no_login_rl;
	private RelativeLayout bg_rl;
	private RelativeLayout login_rl;
	private HorizontalScrollView scroll_6;
	Button news_information_btn, recreation_information_btns,
			shopping_information_btn, bbs_information_btn, service_information_btn,
			tool_information_btn;
	/**
	 * Root view kept across onCreateView calls, so all the lookups and listener wiring below run
	 * only on the first call.
	 */
	private View v;
	private NavigationImgAdapter navigationImgAdapter;
	private ImageSpecialLoader imageSpecialLoader;

	/**
	 * Child fragment manager of this fragment; ft is replaced by a new transaction on every
	 * navigation click.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;

	/**
	 * The most recent parsed server response, replaced on every successful load.
	 */
	private UrlListBean bean;
	private ExchangeBean exchangeBean;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager is handed to stack slot 1 before any view exists, because the click
        // handlers push fragments onto that slot and add them through fm.
        fm=getChildFragmentManager();
        MainActivity.fragmentStackArray.get(1).setFragmentManager(fm);
    }

    @Override
    @SuppressLint("HandlerLeak")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Only the first call inflates; a later call reuses v and goes to the else branch to
        // detach it from its old parent.
        if (v == null) {
            v = inflater.inflate(R.layout.a_navigation, null);
			bg_rl = (RelativeLayout) v.findViewById(R.id.bg_rl);

			register_text = (TextView) v.findViewById(R.id.register_text);
			my_earnings_text = (TextView) v.findViewById(R.id.my_earnings_text);
			telephone_fee_charging_text = (TextView) v
					.findViewById(R.id.telephone_fee_charging_text);
			call_charge = (TextView) v.findViewById(R.id.call_charge);

			register_textview = (TextView) v.findViewById(R.id.register_textview);

			login_textview = (TextView) v.findViewById(R.id.login_textview);
			login_rl = (RelativeLayout) v.findViewById(R.id.login_rl);
			no_login_rl = (RelativeLayout) v.findViewById(R.id.no_login_rl);
			newsInformationLin = (FixGridLayout) v.findViewById(R.id.news_information_line);
			two_dimension_code_register_text = (TextView) v
					.findViewById(R.id.two_dimension_code_register_text);

			recreation_information_line = (FixGridLayout) v
					.findViewById(R.id.recreation_information_line);
			shopping_information_line = (FixGridLayout) v
					.findViewById(R.id.shopping_information_line);
			bbs_information_line = (FixGridLayout) v.findViewById(R.id.bbs_information_line);
			service_information_line = (FixGridLayout) v
					.findViewById(R.id.service_information_line);
			tool_information_line = (FixGridLayout) v.findViewById(R.id.tool_information_line);
			img_gridview = (GridView) v.findViewById(R.id.img_gridview);
			img_grid = (GridView) v.findViewById(R.id.img_grid);
			ViewGroup control_group = (ViewGroup) v.findViewById(R.id.viewGroup);

			viewPager = (ViewPager) v.findViewById(R.id.viewPager);

			scan_pay_text = (TextView) v.findViewById(R.id.scan_pay_text);
			arrow_righe_text = (TextView) v.findViewById(R.id.arrow_righe_text);
			scroll_6 = (HorizontalScrollView) v.findViewById(R.id.scroll_6);
			
			news_information_btn = (Button) v.findViewById(R.id.news_information_btn);
			recreation_information_btns = (Button) v
					.findViewById(R.id.recreation_information_btns);
			shopping_information_btn = (Button) v
					.findViewById(R.id.shopping_information_btn);
			bbs_information_btn = (Button) v.findViewById(R.id.bbs_information_btn);
			service_information_btn = (Button) v
					.findViewById(R.id.service_information_btn);
			tool_information_btn = (Button) v.findViewById(R.id.tool_information_btn);
			// These three containers are disabled, so the listeners attached below do not fire
			// while they stay that way; their ids also fall through to the switch's default case.
			bg_rl.setEnabled(false);
			login_rl.setEnabled(false);
			no_login_rl.setEnabled(false);
			newsInformationLin.setmCellHeight(63);
			newsInformationLin.setmCellWidth(170);
			recreation_information_line.setmCellHeight(64);
			recreation_information_line.setmCellWidth(170);
			shopping_information_line.setmCellHeight(64);
			shopping_information_line.setmCellWidth(170);
			bbs_information_line.setmCellHeight(64);
			bbs_information_line.setmCellWidth(170);
			service_information_line.setmCellHeight(64);
			service_information_line.setmCellWidth(170);
			tool_information_line.setmCellHeight(64);
			tool_information_line.setmCellWidth(170);
			
			// The loader is created once here and later passed to NavigationImgAdapter, so both
			// image grids share it.
			imageSpecialLoader = new ImageSpecialLoader(getActivity(), FileUtils
					.getImgPath(3));
			// Each view gets its own MonClickListener instance, so the open or closed state kept
			// in status is separate for every category button.
			bg_rl.setOnClickListener(new MonClickListener());
			login_rl.setOnClickListener(new MonClickListener());
			no_login_rl.setOnClickListener(new MonClickListener());
			register_text.setOnClickListener(new MonClickListener());
			my_earnings_text.setOnClickListener(new MonClickListener());
			telephone_fee_charging_text.setOnClickListener(new MonClickListener());
			call_charge.setOnClickListener(new MonClickListener());
			register_textview.setOnClickListener(new MonClickListener());
			login_textview.setOnClickListener(new MonClickListener());
			two_dimension_code_register_text.setOnClickListener(new MonClickListener());
			scan_pay_text.setOnClickListener(new MonClickListener());
			arrow_righe_text.setOnClickListener(new MonClickListener());
			news_information_btn.setOnClickListener(new MonClickListener());
			recreation_information_btns.setOnClickListener(new MonClickListener());
			shopping_information_btn.setOnClickListener(new MonClickListener());
			bbs_information_btn.setOnClickListener(new MonClickListener());
			service_information_btn.setOnClickListener(new MonClickListener());
			tool_information_btn.setOnClickListener(new MonClickListener());
			// Five local drawables feed the banner; tips and mImageViews are sized from this
			// array, so the three arrays stay the same length.
			imgIdArray = new int[] { R.drawable.ad1, R.drawable.ad2, R.drawable.ad3,
					R.drawable.ad4, R.drawable.ad5 };
			tips = new ImageView[imgIdArray.length];

			// Converts 50dp to pixels with rounding; at density 2.0 this gives (int)(100 + 0.5) =
			// 100 pixels of width for each indicator.
			float scale = getResources().getDisplayMetrics().density;
			int with = (int) (50.0f * scale + 0.5f);

			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams ff = new LinearLayout.LayoutParams(with,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every indicator except the first gets a 15 pixel left margin, so the gaps fall
				// only between indicators.
				if (i != 0) {
					ff.setMargins(15, 0, 0, 0);
				}
				imageView.setLayoutParams(ff);
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				control_group.addView(imageView);
			}

			// ScrollTask runs on the executor thread and only posts messages; this handler applies
			// the page index from arg1 to the pager on the thread the handler was created on.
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
				imageView.setBackgroundResource(imgIdArray[i]);
			}
			viewPager.setAdapter(new MyAdapter());
			viewPager.setOnPageChangeListener(this);
			// Starts at item 5 * 100 = 500, deep inside the virtual range, so the user can swipe
			// backwards as well as forwards. Position 500 maps to image 500 % 5 = 0, and this
			// matches the initial value of select.
			viewPager.setCurrentItem((mImageViews.length) * 100);

			System.out.println("=====token=====" + Galaxy360Application.token);
			exchangeBean = new ExchangeBean();
		} else {
			// A view can't be added to a new parent while it still has one, so the cached view is
			// removed from its previous container before it is returned again.
			ViewGroup vg = (ViewGroup) v.getParent();
			if (vg != null) {
				vg.removeView(v);
			}
		}
		
		return v;
	}

	/**
	 * Builds the request on exchangeBean with the current token as the POST body and starts it
	 * with this fragment as the callback, whose onParseDataRun and onAfterUIRun then handle the
	 * result.
	 */
	public void loadText(){
		exchangeBean.setUrl("https://server.navsite.example/apps/dhindex");
		exchangeBase.setRequestType("3");
		exchangeBean.setPostContent("token="+Galaxy360Application.token);
		exchangeBase.start(this,exchangeBean);
	}
	
	/**
	 * Logs the raw reply and state, then passes the result to JosnNavigation.getUrl; onAfterUIRun
	 * later reads the parsed bean back from result.getParseBeanClass().
	 */
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("===================="+result.getCallBackContent());
		System.out.println("=====result.getState()==============="+result.getState());
		JosnNavigation.getUrl(result);
	}
	
	/**
	 * With a null bean nothing changes. An error code of "0" rebuilds whatever lists are present,
	 * and any other code shows the server's message in a toast.
	 */
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		bean = (UrlListBean) result.getParseBeanClass();
		System.out.println("=====beanbeanbean======"+bean);
		if (bean != null) {
			// Lists 1 to 6 go to the six category lines in order, and a missing list leaves that
			// line's previous buttons in place.
			if (bean.getError().equals("0")) {
				if (bean.getListBean1() != null) {
					addBtnView(newsInformationLin, bean.getListBean1());
				}
				if (bean.getListBean2() != null) {
					addBtnView(recreation_information_line, bean.getListBean2());
				}
				if (bean.getListBean3() != null) {
					addBtnView(shopping_information_line, bean.getListBean3());
				}
				if (bean.getListBean4() != null) {
					addBtnView(bbs_information_line, bean.getListBean4());
				}
				if (bean.getListBean5() != null) {
					addBtnView(service_information_line, bean.getListBean5());
				}
				if (bean.getListBean6() != null) {
					addBtnView(tool_information_line, bean.getListBean6());
				}
				// List 7 holds image entries rather than link entries and fills both image grids.
				if (bean.getListBean7() != null) {
					addImgView(bean.getListBean7());
				}
			} else {
				ToastUtils.showTextToast(getActivity(), bean.getMessage());
			}
		}
		
	}
	
	/**
	 * Creates one gray button per UrlBean in list order; each button opens the bean's URL and, the
	 * first time a bean with a non-"0" fee is opened, marks it as visited.
	 */
	public void addBtnView(FixGridLayout layout,
			ArrayList<UrlBean> listBean) {
		// Clearing first keeps repeated loads from stacking duplicate buttons, since loadText runs
		// on every onResume.
		layout.removeAllViews();
		int index = 0;
		// One LayoutParams object with a 5 pixel left margin is shared by every button in this
		// layout.
		LinearLayout.LayoutParams ff = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		ff.setMargins(5, 0, 0, 0);
		while (index < listBean.size()) {
			final UrlBean bean = listBean.get(index);
			Button vbtn = new Button(getActivity());
			vbtn.setText(bean.getTitle());
			vbtn.setBackgroundResource(R.drawable.nav_04);
			vbtn.setGravity(Gravity.CENTER);
			vbtn.setPadding(0, 0, 0, 0);
			vbtn.setLayoutParams(ff);
			vbtn.setTextSize(14);
			vbtn.setTextColor(Color.GRAY);
			vbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// startActivity comes before the fee check, so if no activity can handle the
					// URL the exception skips the fee update and the bean keeps its fee.
					try {
						Uri uri = Uri.parse(bean.getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						// Any fee other than "0" counts as unvisited. A toast warns when no token
						// is set, then the fee is forced to "0" and the background is changed, so
						// a later click on the same button only opens the URL.
						if (!bean.getFee().equals("0")) {
							if (MathUtils.isNull(Galaxy360Application.token)) {
								ToastUtils.showTextToast(getActivity(), "登录后点击有收益");
							}
							bean.setFee("0");
							v.setBackgroundResource(R.drawable.button_select_bg);
						}
					} catch (Exception e) {
						// Any exception in the block, including a failed startActivity, ends up in
						// this same toast.
						ToastUtils.showTextToast(getActivity(), "没有找到可以使用的浏览器");
					}
				}
			});
			layout.addView(vbtn);
			index++;
		}
	}

	/**
	 * A single adapter instance backs both grids, so they show the same list of images.
	 */
	public void addImgView(ArrayList<ImgUrlBean> listBean) {
		navigationImgAdapter = new NavigationImgAdapter(getActivity(), listBean,
				imageSpecialLoader);
		img_gridview.setAdapter(navigationImgAdapter);
		img_grid.setAdapter(navigationImgAdapter);
		// The heights are set after setAdapter, so the adapter's items are in place when the grids
		// are measured.
		ListViewUtils.setGridViewHeightBasedOnChildren(img_gridview);
		ListViewUtils.setGridViewHeightBasedOnChildren(img_grid);
	}

	/**
	 * Each resume reloads the server data and creates a fresh executor, because the one from the
	 * previous resume was shut down in onPause. The first tick comes 1 second after resume and
	 * later ticks come every 2 seconds.
	 */
	@Override
	public void onResume() {
		Log.e("=====come in onResume==", "=======");
		System.out.println("==========一点导航===============");
		loadText();
		sechExecutorService = Executors.newSingleThreadScheduledExecutor();
		sechExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onResume();
	}

	/**
	 * shutdown was already called in onPause; calling it again on an executor that is already shut
	 * down has no effect.
	 */
	@Override
	public void onDestroy() {
		sechExecutorService.shutdown();
		super.onDestroy();
	}

	/**
	 * Stopping the executor here stops page ticks while the fragment is not visible, and onResume
	 * replaces it with a new one.
	 */
	@Override
	public void onPause() {
		Log.e("=====come in onPause==", "=======");
		sechExecutorService.shutdown();
		super.onPause();
	}

	/**
	 * Toggles a category line between visible and gone and swaps its button image, scrolls the
	 * horizontal strip, or pushes a new screen onto stack slot 1 inside content_framelayout.
	 */
	private class MonClickListener implements View.OnClickListener {
		// 每个按钮各有一个监听器，各分类的展开状态互不影响
		int status = 0;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.news_information_btn:
				// status alternates between 0 and 1: a click with 0 opens the line and sets the
				// "_b" image, and a click with 1 closes it and restores the "_a" image.
				if (status == 0) {
					newsInformationLin.setVisibility(View.VISIBLE);
					news_information_btn.setBackgroundResource(R.drawable.zixun_b);
					status++;
				} else if (status == 1) {
					newsInformationLin.setVisibility(View.GONE);
					news_information_btn.setBackgroundResource(R.drawable.zixun_a);
					status--;
				}
				break;
			case R.id.recreation_information_btns:
				if (status == 0) {
					recreation_information_line.setVisibility(View.VISIBLE);
					recreation_information_btns.setBackgroundResource(R.drawable.xiuxian_b);
					status++;
				} else if (status == 1) {
					recreation_information_line.setVisibility(View.GONE);
					recreation_information_btns.setBackgroundResource(R.drawable.xiuxian_a);
					status--;
				}
				break;
			case R.id.shopping_information_btn:
				if (status == 0) {
					shopping_information_line.setVisibility(View.VISIBLE);
					shopping_information_btn.setBackgroundResource(R.drawable.gouwu_b);
					status++;
				} else if (status == 1) {
					shopping_information_line.setVisibility(View.GONE);
					shopping_information_btn.setBackgroundResource(R.drawable.gouwu_a);
					status--;
				}
				break;
			case R.id.bbs_information_btn:

				if (status == 0) {
					bbs_information_line.setVisibility(View.VISIBLE);
					bbs_information_btn.setBackgroundResource(R.drawable.shequ_b);
					
					status++;
				} else if (status == 1) {
					bbs_information_line.setVisibility(View.GONE);
					bbs_information_btn.setBackgroundResource(R.drawable.shequ_a);
					status--;
				}
				break;
			case R.id.service_information_btn:

				if (status == 0) {
					service_information_line.setVisibility(View.VISIBLE);
					service_information_btn.setBackgroundResource(R.drawable.fuwu_b);
					status++;
				} else if (status == 1) {
					service_information_line.setVisibility(View.GONE);
					service_information_btn.setBackgroundResource(R.drawable.fuwu_a);
					status--;
				}
				break;
			case R.id.tool_information_btn:

				if (status == 0) {
					tool_information_line.setVisibility(View.VISIBLE);
					tool_information_btn.setBackgroundResource(R.drawable.gongju_b);	
					status++;
				} else if (status == 1) {
					tool_information_line.setVisibility(View.GONE);
					tool_information_btn.setBackgroundResource(R.drawable.gongju_a);
					status--;
				}
				break;
			case R.id.arrow_righe_text:
				// Smooth-scrolls the horizontal strip to the x offset returned by
				// getMaxScrollAmount.
				scroll_6.smoothScrollTo(scroll_6.getMaxScrollAmount(), 0);
				break;
			// The scan entry and the QR registration entry open the same fragment class and are
			// told apart only by the "tag" argument: "1" here and "2" below.
			case R.id.scan_pay_text:
				Bundle bundle1 = new Bundle();
				bundle1.putString("tag", "1");
				// Each navigation case follows the same order: push onto stack 1, add the stack's
				// current fragment to content_framelayout, fade, and add to the back stack so Back
				// removes it.
				ft=fm.beginTransaction();
				MainActivity.fragmentStackArray.get(1).pushfragment(new TwoDimensionCodeFragmentActivity());
				// Arguments are attached after the push but before the add, so the fragment has
				// them before the transaction commits.
				MainActivity.fragmentStackArray.get(1).currentfragment().setArguments(bundle1);
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(1).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			// The next three cases differ only in the fragment class they push.
			case R.id.register_text:
				ft=fm.beginTransaction();
				MainActivity.fragmentStackArray.get(1).pushfragment(new NavigationFragmentRegisterActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(1).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.my_earnings_text:
				ft=fm.beginTransaction();
				MainActivity.fragmentStackArray.get(1).pushfragment(new NavigationFragmentMyEarningsActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(1).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.telephone_fee_charging_text:
				ft=fm.beginTransaction();
				MainActivity.fragmentStackArray.get(1).pushfragment(new MyAddMoneyFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(1).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.call_charge:
				ft=fm.beginTransaction();
				MainActivity.fragmentStackArray.get(1).pushfragment(new TelephoneFeeChargingFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(1).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.two_dimension_code_register_text:
				Bundle bundle = new Bundle();
				bundle.putString("tag", "2");
				ft=fm.beginTransaction();
				MainActivity.fragmentStackArray.get(1).pushfragment(new TwoDimensionCodeFragmentActivity());
				MainActivity.fragmentStackArray.get(1).currentfragment().setArguments(bundle);
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(1).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			// Registration and login are separate activities rather than fragments, so they bypass
			// the fragment stack.
			case R.id.register_textview:
				startActivity(new Intent(getActivity(),RegisterActivity.class));
				break;
			case R.id.login_textview:
				startActivity(new Intent(getActivity(),LoginActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 开启轮询效果
	 */
	private ScheduledExecutorService sechExecutorService;

	private Handler handler;

	private Message ms;
	/**
	 * Next page index for ScrollTask to post. It starts at 500 to match the initial pager item and
	 * is moved to the user's page in onPageSelected.
	 */
	private int select = 500;
	private int[] imgIdArray;
	private ImageView[] mImageViews;
	private ImageView[] tips;
	private ViewPager viewPager;

	/**
	 * Reports a practically endless page count and maps each position onto the five shared
	 * ImageViews with position % length, which makes the banner appear to loop.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Removes the ImageView that the position maps to, using the same modulo as
		 * instantiateItem; for example position 503 removes image 3.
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
			// The returned ImageView is the page key that isViewFromObject compares with the page
			// view by identity.
			return mImageViews[position % mImageViews.length];
		}
	}

	/**
	 * Posts the current value of select to the handler and then increments it, so each tick asks
	 * for the next virtual page, e.g. 500, then 501.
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

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Copies the pager's current item into select so the timer continues from the page the user
	 * reached, and highlights the indicator at position % 5.
	 */
	@Override
	public void onPageSelected(int position) {
		select = viewPager.getCurrentItem();
		setImageBackground(position % mImageViews.length);
	}

	/**
	 * Gives the indicator at selectItems the red line and every other indicator the gray line;
	 * values run from 0 to tips.length - 1.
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
	 * While a finger moves, it asks menuPager not to intercept, so the touched child keeps the
	 * gesture; on cancel, interception is allowed again.
	 */
	public class viewPageTouchListenr implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				menuPager.requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				menuPager.requestDisallowInterceptTouchEvent(true);
				System.out.println("====================>滑动");
				break;
			default:
				break;
			}

			// Returning false leaves the event unconsumed, so the touched view still handles it.
			return false;
		}
	}

	/**
	 * Outer pager that the touch listener asks not to intercept horizontal drags.
	 */
	private ViewPager menuPager;
	
}

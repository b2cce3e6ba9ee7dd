/*
 * Main screen hosting four tabs in a FragmentTabHost whose own tab widget is hidden; four footer
 * TextViews act as the tab bar and switch tabs in mOnClickListener. Each tab index has a
 * FragmentStack in fragmentStackArray for fragments pushed on top of that tab's root fragment. The
 * back key, tab switches and onActivityResult all work on the current tab's stack. The host,
 * stacks and footer are static so other classes can reach them through popBackStack,
 * onBackListener and setMainFootisVisibility, and they point at the most recently created
 * MainActivity.
 */
package com.elvomex.galaxy360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.discount.AlitleDiscountFragmentActvity;
import com.elvomex.galaxy360.activity.my.MyAlitleFragmentActvity;
import com.elvomex.galaxy360.activity.navigation.AlitleNavigationFragmentActvity;
import com.elvomex.galaxy360.activity.surprised.HomeThingFragmentActivity;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.utils.FragmentStack;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
	/**
	 * Root fragment classes in tab order; index i pairs with tabTextArray[i], which is also the
	 * tag each root fragment is added under.
	 */
	private Class fragmentArray[] = { AlitleDiscountFragmentActvity.class,
			AlitleNavigationFragmentActvity.class, HomeThingFragmentActivity.class,
			MyAlitleFragmentActvity.class };
	public static FragmentTabHost mTabHost;
	public static ArrayList<FragmentStack> fragmentStackArray;
	/**
	 * When set, the next onResume finishes this activity and clears the flag.
	 */
	public static boolean isbreak;
	private static String tabTextArray[] = { "一点折扣", "一点导航", "一点礼品", "我的一点" };
	private static TextView my;
	private static TextView navigation;
	private static TextView discount;
	private static TextView surprised;
	private static RelativeLayout foot_content_ll;
	boolean isExit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		my = (TextView) findViewById(R.id.tab1_text);
		navigation = (TextView) findViewById(R.id.tab2_text);
		discount = (TextView) findViewById(R.id.tab3_text);
		surprised = (TextView) findViewById(R.id.tab4_text);
		foot_content_ll = (RelativeLayout) findViewById(R.id.foot_content_ll);
		// Saved login state is loaded into the application fields here; an empty token makes the
		// "my" tab open LoginActivity instead of switching.
		Galaxy360Application.token = Galaxy360Application.sp.getString("token","");
		Galaxy360Application.username = Galaxy360Application.sp.getString("username","");
		mTabHost.setup(this, this.getSupportFragmentManager(),
				R.id.realtabcontent);
		mTabHost.getTabWidget().setVisibility(View.GONE);
		fragmentStackArray = new ArrayList<FragmentStack>();
		try {
			// A FragmentStack is added for every index, but a class becomes a tab only if a
			// throwaway instance from newInstance is a BaseFragment; the empty View indicator
			// never shows because the widget is hidden.
			for (int i = 0; i < tabTextArray.length; i++) {
				fragmentStackArray.add(new FragmentStack());
				if (fragmentArray[i].newInstance() instanceof BaseFragment) {
					mTabHost.addTab(mTabHost.newTabSpec(tabTextArray[i])
							.setIndicator(new View(this)), fragmentArray[i],
							null);
				}

			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		discount.setSelected(true);
		mTabHost.setCurrentTab(0);
		my.setOnClickListener(new mOnClickListener());
		navigation.setOnClickListener(new mOnClickListener());
		discount.setOnClickListener(new mOnClickListener());
		surprised.setOnClickListener(new mOnClickListener());

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isbreak) {
			this.finish();
			isbreak = false;
		}
	}

	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Any fragments pushed on the tab being left are popped first, so coming back to a tab
			// shows its root fragment.
			MainActivity.this.removeFragment();
			switch (v.getId()) {
			// Label ids don't follow tab order: tab3_text opens tab 0, tab2_text tab 1, tab4_text
			// tab 2 and tab1_text tab 3.
			case R.id.tab3_text:
				mTabHost.setCurrentTab(0);
				my.setSelected(false);
				navigation.setSelected(false);
				discount.setSelected(true);
				surprised.setSelected(false);
				break;
			case R.id.tab2_text:
				mTabHost.setCurrentTab(1);
				my.setSelected(false);
				navigation.setSelected(true);
				discount.setSelected(false);
				surprised.setSelected(false);
				break;
			case R.id.tab4_text:
				mTabHost.setCurrentTab(2);
				my.setSelected(false);
				navigation.setSelected(false);
				discount.setSelected(false);
				surprised.setSelected(true);
				break;
			case R.id.tab1_text:
				// the "my" tab requires a logged-in user
				if (MathUtils.isNull(Galaxy360Application.token)) {
					Intent intent = new Intent(MainActivity.this,LoginActivity.class);
					startActivity(intent);
				}else{
					my.setSelected(true);
					discount.setSelected(false);
					surprised.setSelected(false);
					navigation.setSelected(false);
					mTabHost.setCurrentTab(3);
				}
				
				break;
			}

		}

	}

	/**
	 * Runs two seconds after the first back press and re-arms exit.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 ignores auto-repeats from a held key; a press pops the current tab's
		// top fragment if there is one, otherwise goes to exit, and in both cases super.onKeyDown
		// is not reached.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (fragmentStackArray.get(mTabHost.getCurrentTab())
					.getFragmentSize() > 0) {
				popBackStack();
			} else {
				exit();
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The result goes to the listener of the fragment now shown, so a fragment that started
		// another activity receives the callback.
		BaseFragment.OnfragmentListener mListener = onBackListener(this);
		if (mListener != null) {
			mListener.mListener(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);

	}

	public static void popBackStack() {
		int position = mTabHost.getCurrentTab();
		if (fragmentStackArray.get(position).getFragmentSize() > 0) {
			fragmentStackArray.get(position).popfragment(
					fragmentStackArray.get(position).currentfragment());
		}
	}

	public static BaseFragment.OnfragmentListener onBackListener(FragmentActivity activity) {
		BaseFragment.OnfragmentListener mListener;
		int position = mTabHost.getCurrentTab();
		// With an empty stack the shown fragment is the tab root, found by the tag
		// tabTextArray[current tab]; otherwise it is the top of the stack.
		if (fragmentStackArray.get(position).getFragmentSize() == 0) {
			BaseFragment bf = (BaseFragment) activity
					.getSupportFragmentManager().findFragmentByTag(
							tabTextArray[mTabHost.getCurrentTab()]);
			mListener = bf.getFragmentListener();
		} else {
			mListener = fragmentStackArray.get(position).currentfragment()
					.getFragmentListener();
		}
		return mListener;
	}

	public static void setMainFootisVisibility(boolean isVisibility) {
		if (!isVisibility) {
			foot_content_ll.setVisibility(View.GONE);
		} else {
			foot_content_ll.setVisibility(View.VISIBLE);
		}
	}

	public void removeFragment() {
		int position = mTabHost.getCurrentTab();
		// size is read once before the loop, e.g. a stack of 3 gets exactly three pops of its
		// current top, leaving the tab root visible.
		int size = fragmentStackArray.get(position).getFragmentSize();
		for (int i = 0; i < size; i++) {
			fragmentStackArray.get(position).popfragment(
					fragmentStackArray.get(position).currentfragment());
		}
	}

	public void exit() {
		// a second back press within two seconds closes the activity
		if (!isExit) {
			isExit = true;
			ToastUtils.showTextToast(MainActivity.this, "再按一次退出程序");
			// isExit stays true until mHandler's delayed message clears it 2000 ms later.
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

}

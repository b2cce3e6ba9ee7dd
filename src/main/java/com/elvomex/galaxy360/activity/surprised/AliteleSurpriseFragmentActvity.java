/*
 * Shows a server-supplied two-level list of surprise categories as tappable rows, and opens a
 * detail screen for whichever row is tapped. onCreateView builds the view once and starts the
 * "jxsort" request. The response comes back through onParseDataRun, which parses it, and then
 * onAfterUIRun, which reads the parsed SurpriseList and fills the layout through addView. Each row
 * keeps its Surprise as the view tag, and the click listener reads that tag to build the arguments
 * for the next fragment.
 */
package com.elvomex.galaxy360.activity.surprised;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Surprise;
import com.elvomex.galaxy360.bean.SurpriseList;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;

public class AliteleSurpriseFragmentActvity extends BaseFragment {

	private LinearLayout surprise_layout;
	private LayoutInflater mLayoutInflater;
	private View v;
	private FragmentTransaction ft;
	private FragmentManager fm;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The child fragment manager is registered with fragment stack 3. The click handler later
		// uses this same fm to add fragments pushed onto stack 2.
		fm = getChildFragmentManager();
		MainActivity.fragmentStackArray.get(3).setFragmentManager(fm);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in v, so load() runs only on the first creation.
		if (v == null) {
			v = inflater.inflate(R.layout.default_fragment, null);

			surprise_layout = (LinearLayout) v
					.findViewById(R.id.surprise_layout);
			mLayoutInflater = LayoutInflater.from(getActivity());

			load();

		} else {
			// On later calls the cached view may still be attached to its old container. It is
			// detached first, because a View can only have one parent and returning it while
			// attached would fail when it is re-added.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}

	public void load() {
		ExchangeBean bean = new ExchangeBean();
		// The action "jxsort" is the key that onParseDataRun and onAfterUIRun compare against to
		// recognise this response.
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.example/apps/jxsort?");
		bean.setPostContent("token=" + Galaxy360Application.token);
		bean.setAction("jxsort");
		exchangeBase.start(this, bean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		System.out.println("---------------------" + result.getCallBackContent());
		super.onParseDataRun(result);
		// Parsing is expected to store a SurpriseList on the result, which onAfterUIRun then reads
		// back with getParseBeanClass.
		if (result.getAction().equals("jxsort")) {
			// 解析数据
			JosnCommon.getSurpriseList(result);
		}

	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("jxsort")) {
			SurpriseList list = (SurpriseList) result.getParseBeanClass();
			// An error code of "0" means success. Any other code shows the server's message as a
			// toast. A null list adds nothing.
			if (list.getError().equals("0")) {
				if (list.getList() != null)
					addView(surprise_layout, list.getList());
			} else {
				ToastUtils.showTextToast(getActivity(), list.getMessage());
			}
		}
	}

	/**
	 * Adds one surprise_item row per top-level Surprise and nests one surprise_item2 row per child
	 * Surprise inside it. For example, two categories with 3 and 0 children give 2 outer rows and
	 * 3 inner rows. Rows are appended, so calling this again duplicates them.
	 */
	private void addView(LinearLayout layout, ArrayList<Surprise> slist) {
		for (int i = 0; i < slist.size(); i++) {
			View view = mLayoutInflater.inflate(R.layout.surprise_item, null);
			RelativeLayout home_thing_rl = (RelativeLayout) view
					.findViewById(R.id.home_thing_rl);
			Button my_scan_btn = (Button) view.findViewById(R.id.my_scan_btn);
			LinearLayout surprise_item2 = (LinearLayout) view
					.findViewById(R.id.surprise_item2);

			Surprise s = slist.get(i);
			my_scan_btn.setText(s.getName());

			if (s.getSurpriseList() != null) {
				ArrayList<Surprise> list2 = s.getSurpriseList();
				for (int j = 0; j < list2.size(); j++) {
					View view2 = mLayoutInflater.inflate(
							R.layout.surprise_item2, null);

					TextView leather_btn = (TextView) view2
							.findViewById(R.id.leather_btn);
					RelativeLayout leather_rl = (RelativeLayout) view2
							.findViewById(R.id.leather_rl);

					Surprise s2 = list2.get(j);
					leather_btn.setText(s2.getName());

					// The tag carries the Surprise so the shared listener can find out which entry
					// was tapped.
					leather_rl.setTag(s2);
					leather_rl.setOnClickListener(new mOnClickListener());

					surprise_item2.addView(view2);
				}
			}

			home_thing_rl.setTag(s);
			my_scan_btn.setTag(s);
			home_thing_rl.setOnClickListener(new mOnClickListener());
			my_scan_btn.setOnClickListener(new mOnClickListener());
			layout.addView(view);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A fresh instance is attached to each view. It dispatches on the view id, and the outer row,
	 * its button and the inner rows all lead to the same kind of screen, using the Surprise stored
	 * in the view's tag.
	 */
	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_scan_btn:
			case R.id.home_thing_rl:
				Surprise s = (Surprise) v.getTag();
				Bundle b = new Bundle();
				b.putString("id", s.getId());
				b.putString("name", s.getName());

				ft = fm.beginTransaction();
				// The new fragment is pushed onto stack 2 and then taken back as
				// currentfragment(). Its arguments must be set before the transaction commits.
				MainActivity.fragmentStackArray.get(2).pushfragment(
						new HomeThingFragmentActivity());
				MainActivity.fragmentStackArray.get(2).currentfragment()
						.setArguments(b);
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
						.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.leather_rl:

				Surprise s2 = (Surprise) v.getTag();
				Bundle b2 = new Bundle();
				b2.putString("id", s2.getId());
				b2.putString("name", s2.getName());

				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(2).pushfragment(
						new HomeThingFragmentActivity());
				MainActivity.fragmentStackArray.get(2).currentfragment()
						.setArguments(b2);
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
						.get(2).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			}
		}
	}
}

/*
 * Shows the earnings details list. The view is built once, with an EarningsDetailsAdapter made
 * from the activity. Later calls return the same view after detaching it from its old parent. The
 * back button and the back area both pop this page.
 */
package com.elvomex.galaxy360.activity.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.navigation.EarningsDetailsAdapter;

/**
 * 收益明细
 */
public class EarningsDetailsFragmentActivity extends BaseFragment {
	private View v;
	private ListView earning_listview;
	private TextView title_text;
	private Button arrow_left_bcak_btn;
	private RelativeLayout back_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.earnings_details, null);
			earning_listview = (ListView) v.findViewById(R.id.earning_listview);
			title_text = (TextView) v.findViewById(R.id.title_text);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			title_text.setText("收益明细");
			// The adapter is given only the activity, so the rows it lists come from the adapter
			// itself, not from this page.
			earning_listview.setAdapter(new EarningsDetailsAdapter(getActivity()));
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}

	/**
	 * Both back controls share this listener, and any click pops the page.
	 */
	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MainActivity.popBackStack();
		}
	}
}

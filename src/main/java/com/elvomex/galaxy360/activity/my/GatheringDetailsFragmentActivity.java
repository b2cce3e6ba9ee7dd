/*
 * Lists cashier records and links to two related screens. Each time the fragment resumes, getList
 * sends a token request under the action "rec_list". onParseDataRun parses the reply into a
 * RecList, and onAfterUIRun either hands the records to the list adapter or shows the server
 * message. The cached view is built once. Its click listener pops back, or swaps this screen for a
 * cashier or gathering screen on fragment stack 3. The cashier screen opens only when
 * MyAlitleFragmentActvity.flagCashier is "0".
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.my.GatheringDetailsAdapter;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Rec;
import com.elvomex.galaxy360.bean.RecList;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 收银明细
 */
public class GatheringDetailsFragmentActivity extends BaseFragment {
	private View v;
	private TextView title_text;
	private RelativeLayout rl;
	private TextView cashier_text;
	private TextView gathering_text;
	private TextView detail_text;
	private Button arrow_left_bcak_btn;
	/**
	 * Assigned in onCreate before super.onCreate, and used later for the swap transactions in the
	 * click handler.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * Starts empty and is replaced by each successful response, never merged with it.
	 */
	private ArrayList<Rec> recList;
	private RelativeLayout back_layout;
	private ListView gathering_details_lsitview;
	private GatheringDetailsAdapter gatheringDetailsAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onCreate(android.os.Bundle savedInstanceState) {
		fm = getFragmentManager();
		super.onCreate(savedInstanceState);
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning to this screen refreshes the list. onCreateView
		// has already run by then, so the adapter exists when the reply arrives.
		getList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.gathering_details_layout, null);
			arrow_left_bcak_btn = (Button) v
					.findViewById(R.id.arrow_left_bcak_btn);
			cashier_text = (TextView) v.findViewById(R.id.cashier_text);
			gathering_text = (TextView) v.findViewById(R.id.gathering_text);
			detail_text = (TextView) v.findViewById(R.id.detail_text);
			title_text = (TextView) v.findViewById(R.id.title_text);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			gathering_details_lsitview = (ListView) v
					.findViewById(R.id.gathering_details_lsitview);
			title_text.setText("收银明细");
			recList=new ArrayList<Rec>();
			// rl is disabled and has no case in the click switch.
			rl.setEnabled(false);
			gatheringDetailsAdapter=new GatheringDetailsAdapter(getActivity());
			gathering_details_lsitview.setAdapter(gatheringDetailsAdapter);
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			cashier_text.setOnClickListener(new mOnClickListener());
			gathering_text.setOnClickListener(new mOnClickListener());
			detail_text.setOnClickListener(new mOnClickListener());
			rl.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());

		} else {
			// Detaches the cached view from its old parent, because re-adding a view that still
			// has a parent throws.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}

		return v;
	}

	private void getList() {
		// A fresh bean for each call, so overlapping refreshes do not share request state.
		ExchangeBean bean=new ExchangeBean();
		exchangeBase.setRequestType("3");
		bean.setUrl("https://api.example/apps/rec_list?");
		bean.setPostContent("token=" + Galaxy360Application.token);
		bean.setAction("rec_list");
		exchangeBase.start(this, bean);
		
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("==========>>" + result.getCallBackContent());
		// Parses only replies tagged "rec_list". Any other action is left unparsed.
		if(result.getAction().equals("rec_list")){
			JosnCommon.getRecList(result);
		}
		
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if(result.getAction().equals("rec_list")){
			RecList list=(RecList) result.getParseBeanClass();
			// error "0" is success. Any other value shows the server's message, and the list keeps
			// its last contents.
			if(list.getError().equals("0")){
				recList=list.getRecList();
				gatheringDetailsAdapter.setRecList(recList);
				// The adapter gets the new list reference and then redraws the ListView.
				gatheringDetailsAdapter.notifyDataSetChanged();
				
			}else{
				ToastUtils.showTextToast(getActivity(), list.getMessage());
			}
		}
		
	}

	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.cashier_text:
				// Permission gate: only "0" opens the cashier screen. Any other value shows a
				// no-access toast and the screen stays as it is.
				if(MyAlitleFragmentActvity.flagCashier.equals("0")){	
					// Pops this screen before pushing the target, so the two screens swap places
					// instead of stacking.
					MainActivity.popBackStack();
					ft = fm.beginTransaction();
					MainActivity.fragmentStackArray.get(3).pushfragment(
							new CashierFragmentActvity());
					ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
							.get(3).currentfragment());
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.addToBackStack(null);
					ft.commit();}else{
						ToastUtils.showTextToast(getActivity(), "您没有权限，无法访问");
					}
				break;
			// The gathering screen has no permission check.
			case R.id.gathering_text:
				MainActivity.popBackStack();
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(
						new GatheringFragmentActvity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
						.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;

			// detail_text and rl also use this listener, but they fall through to here and do
			// nothing.
			default:
				break;
			}
		}

	}

}

/*
 * A fragment that lists the user's saved bank cards, fetched from the server when its view is
 * first built and shown in a ListView through BankListAdapter. The add button swaps this fragment
 * for AddBankFragmentActivity on the fragment stack at index 3. That form swaps back to a new
 * instance of this list after a successful add. When destroyed, it reports back to a listener
 * obtained from MainActivity.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.content.Intent;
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
import com.elvomex.galaxy360.adapter.my.BankListAdapter;
import com.elvomex.galaxy360.bean.Bank;
import com.elvomex.galaxy360.bean.BankList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ListViewUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;

public class BankListFragmentActivity extends BaseFragment {
	private RelativeLayout back_layout;
	private View v;
	private TextView title_text;
	private Button add_btn;
	private Button arrow_left_bcak_btn;
	private ListView bank_lsitview;
	private BankListAdapter bankListAdapter;
	private ExchangeBean exchangeBean;
	private RelativeLayout rl;
	private FragmentManager fm;
	private FragmentTransaction ft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and the list requested only once per instance; a repeat call
		// detaches the cached view from its old parent, since a view can have only one parent.
		if (v == null) {
			v = inflater.inflate(R.layout.bank_list_layout, null);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			add_btn = (Button) v.findViewById(R.id.add_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			bank_lsitview = (ListView) v.findViewById(R.id.bank_lsitview);
			title_text = (TextView) v.findViewById(R.id.title_text);
			title_text.setText("银行卡");
			bankListAdapter = new BankListAdapter(getActivity());
			bank_lsitview.setAdapter(bankListAdapter);
			// rl is disabled and its id has no case in the click switch, so the listener attached
			// to it below does nothing.
			rl.setEnabled(false);
			back_layout.setOnClickListener(new mOnClickListener());
			rl.setOnClickListener(new mOnClickListener());
			add_btn.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			getBankList();
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}

	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.arrow_left_bcak_btn:
			case R.id.back_layout:
				MainActivity.popBackStack();
				break;
			case R.id.add_btn:
				// Pops this list before pushing the form, so the stack holds the form in place of
				// the list rather than both.
				MainActivity.popBackStack();
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new AddBankFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;

			default:
				break;
			}

		}
	}

	private void getBankList() {
		exchangeBean = new ExchangeBean();
		// The request type goes on the shared exchangeBase; only the token is posted.
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.example/apps/cash_bank?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("====================" + result.getCallBackContent());
		// The parse step leaves a BankList on the bean for onAfterUIRun to read.
		JosnCommon.getBankList(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		BankList banklist = (BankList) result.getParseBeanClass();
		// Error 0 fills the adapter, -200 is silently ignored, and any other code shows the server
		// message.
		if (banklist.getError().equals("0")) {
			if (banklist.getBankList() != null) {
				ArrayList<Bank> list = banklist.getBankList();
				bankListAdapter.setList(list);
				bankListAdapter.notifyDataSetChanged();
				// Called after notifyDataSetChanged so that the ListView height is set from the
				// new rows.
				ListViewUtils.setListViewHeightBasedOnChildren(bank_lsitview);
			}
		} else if (banklist.getError().equals("-200")) {

		} else {
			ToastUtils.showTextToast(getActivity(), banklist.getMessage());

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// MainActivity.onBackListener may return null, so the callback is guarded; when a listener
		// exists, it receives 0, RESULT_OK and an empty Intent.
		OnfragmentListener mListener = MainActivity.onBackListener(getActivity());
		if (mListener != null) {
			mListener.mListener(0, Activity.RESULT_OK, new Intent());
		}
	}
}

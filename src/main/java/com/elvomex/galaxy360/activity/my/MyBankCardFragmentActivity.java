/*
 * Shows the user's bank cards. On first inflation it posts the session token to the cash-bank
 * endpoint through the inherited exchange object, and the two callbacks parse the reply and then
 * fill my_bank_ll with one row per card. A failed reply shows the server's message as a toast. The
 * add button pushes ChangerMyBandCardFragmentActivity onto the current tab's fragment stack in add
 * mode, and the back controls pop the page.
 */
package com.elvomex.galaxy360.activity.my;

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
import com.elvomex.galaxy360.bean.Bank;
import com.elvomex.galaxy360.bean.BankList;
import com.elvomex.galaxy360.bean.CashBank;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 我的银行卡
 */
public class MyBankCardFragmentActivity extends BaseFragment {
	private Button arrow_left_bcak_btn, add_btn;
	private TextView my_card_number_textview;
	private TextView bank_name_textview;
	private TextView name_textview;
	private LinearLayout my_bank_ll;
	private RelativeLayout back_layout,rl;
	private View v;

	private FragmentManager fm;
	private FragmentTransaction ft;

	private ExchangeBean exchangeBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = this.getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.my_band_card_layout, null);
			arrow_left_bcak_btn = (Button) v
					.findViewById(R.id.arrow_left_bcak_btn);
			my_bank_ll = (LinearLayout) v.findViewById(R.id.my_bank_ll);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			add_btn = (Button) v.findViewById(R.id.add_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			rl.setEnabled(false);
			back_layout.setOnClickListener(new mOnClickListener());
			rl.setOnClickListener(new mOnClickListener());
			add_btn.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());

			// The request bean is created here, before getBankList uses it on the next line.
			exchangeBean = new ExchangeBean();
			getBankList();
		} else {
			// Reusing the cached view skips getBankList, so a returning page keeps the rows from
			// the first load. The view is detached first because it may still belong to the old
			// container.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}

	// 获取银行卡列表
	private void getBankList() {
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.example/apps/cash_bank?");
		// The body carries the token held by Galaxy360Application, read at the time of the call.
		exchangeBean.setPostContent("token="
				+ Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("===================="+result.getCallBackContent());
		// onAfterUIRun casts getParseBeanClass to BankList, so this parse step must leave a
		// BankList on the result.
		JosnCommon.getBankList(result);
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		BankList banklist = (BankList) result.getParseBeanClass();
		// An error value of "0" is the success case; anything else shows the reply's message.
		if (banklist.getError().equals("0")) {
			ArrayList<CashBank> list = new ArrayList<CashBank>();
			// Each Bank is copied field by field into a CashBank. For example, a reply with two
			// banks gives two CashBank entries and two rows, while an empty bank list clears the
			// container and adds none.
			for (Bank b : banklist.getBankList()) {
				CashBank c = new CashBank();
				c.setBank(b.getBank());
				c.setBankid(b.getBankid());
				c.setBankname(b.getBankname());
				list.add(c);
			}
			addView(my_bank_ll, list);
		} else {
			ToastUtils.showTextToast(getActivity(), banklist.getMessage());
		}
	}
	
	private void addView(LinearLayout my_bank_ll,ArrayList<CashBank> bankList) {
		// Clearing first keeps a repeated load from stacking duplicate rows.
		my_bank_ll.removeAllViews();
		for (CashBank b : bankList) {
			View item = LayoutInflater.from(getActivity()).inflate(R.layout.my_bank_item, null);
			my_card_number_textview = (TextView) item.findViewById(R.id.my_card_number_textview);
			bank_name_textview = (TextView) item.findViewById(R.id.bank_name_textview);
			name_textview = (TextView) item.findViewById(R.id.name_textview);
			// The card number field shows bankid, the bank name field shows bank, and the name
			// field shows bankname.
			my_card_number_textview.setText(b.getBankid());
			bank_name_textview.setText(b.getBank());
			name_textview.setText(b.getBankname());
			my_bank_ll.addView(item);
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
			case R.id.add_btn:
				// 新增银行卡
				Bundle bundle = new Bundle();
				bundle.putString("flag", "1"); // 添加
				// The new fragment goes onto the current tab's stack and gets the bundle before
				// commit. It is then added to content_framelayout with a back stack entry, so a
				// back press undoes it.
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray
						.get(MainActivity.mTabHost.getCurrentTab())
						.pushfragment(new ChangerMyBandCardFragmentActivity());
				MainActivity.fragmentStackArray
						.get(MainActivity.mTabHost.getCurrentTab())
						.currentfragment().setArguments(bundle);
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray
								.get(MainActivity.mTabHost.getCurrentTab())
								.currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			}
		}
	}
}

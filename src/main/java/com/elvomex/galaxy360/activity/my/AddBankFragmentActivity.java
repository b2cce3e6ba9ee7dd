/*
 * A fragment form for adding a bank card: it loads the list of banks into a spinner, checks the
 * typed fields, posts the new card and, on success, replaces itself with the bank card list. Both
 * requests go through the shared exchangeBase and come back through the same onParseDataRun and
 * onAfterUIRun pair. Those callbacks tell the two replies apart by the action string set on each
 * ExchangeBean. The spinner listener keeps the chosen bank id in bank, and the form reads it only
 * when it is submitted.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.my.BankListSpinnerAdapter;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Mess;
import com.elvomex.galaxy360.bean.MessList;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.exchange.MyExchange;
import com.elvomex.galaxy360.utils.CheckBankUntils;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddBankFragmentActivity extends BaseFragment {
	private RelativeLayout back_layout;
	private Button arrow_left_bcak_btn;
	private Button confirm;
	private View v;
	private TextView title_text;
	private Spinner bank_spinner;
	private RelativeLayout bg_rl;
	/**
	 * Shared by getBankList and addBank; each call replaces it with a fresh bean.
	 */
	private ExchangeBean exchangeBean;
	private BankListSpinnerAdapter bankListSpinnerAdapter;
	/**
	 * Id of the Mess currently chosen in the spinner; it stays null until a selection event fires.
	 */
	private String bank;
	/**
	 * Taken in onCreate and used to open the transaction that shows the bank list after a card is
	 * added.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	private EditText name_edit;
	private EditText card_edit;
	private EditText address_edit;

	@Override
	public void onAttach(Activity activity) {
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
		// The inflated view is cached in v, so the fields, listeners and bank list request are set
		// up only on the first call, and later calls return the same view.
		if (v == null) {
			v = inflater.inflate(R.layout.add_bank_layout, null);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			confirm = (Button) v.findViewById(R.id.confirm);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			title_text = (TextView) v.findViewById(R.id.title_text);
			bg_rl = (RelativeLayout) v.findViewById(R.id.bg_rl);
			bank_spinner = (Spinner) v.findViewById(R.id.bank_spinner);
			name_edit = (EditText) v.findViewById(R.id.name_edit);
			card_edit = (EditText) v.findViewById(R.id.card_edit);
			address_edit = (EditText) v.findViewById(R.id.address_edit);
			// bg_rl is disabled here but still gets the click listener below; its id has no case
			// in the switch, so a click on it does nothing.
			bg_rl.setEnabled(false);
			bankListSpinnerAdapter = new BankListSpinnerAdapter(getActivity());
			bank_spinner.setAdapter(bankListSpinnerAdapter);
			confirm.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			bg_rl.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());
			bank_spinner.setOnItemSelectedListener(new mOnItemSelectedListener());
			title_text.setText("添加银行卡");
			getBankList();
		} else {
			// A view can have only one parent, so the cached view is detached from its previous
			// container before it is returned for reattachment.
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
				// Back is handled through MainActivity's own fragment stack rather than by
				// finishing an activity.
				MainActivity.popBackStack();
				break;
			case R.id.confirm:
				// Checks run in this order and stop at the first failure with a toast: holder
				// name, card number, card number format via CheckBankUntils, chosen bank, then
				// branch address. addBank runs only when all of them pass.
				if (MathUtils.isNull(name_edit.getText().toString())) {
					ToastUtils.showTextToast(getActivity(), "银行卡户名不能为空！");
				} else if (MathUtils.isNull(card_edit.getText().toString())) {
					ToastUtils.showTextToast(getActivity(), "银行卡账号不能为空！");
				} else if (!CheckBankUntils.checkBankCard(card_edit.getText().toString())) {
					ToastUtils.showTextToast(getActivity(), "银行卡账号格式错误！");
				} else if (MathUtils.isNull(bank)) {
					ToastUtils.showTextToast(getActivity(), "请选择开户银行!");
				} else if (MathUtils.isNull(address_edit.getText().toString())) {
					ToastUtils.showTextToast(getActivity(), "开户行地址不能为空！");
				} else {
					addBank();
				}
				break;

			default:
				break;
			}

		}
	}

	private void addBank() {
		exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		// This action tag is what the callbacks use to send the reply to the JosnCommon parser and
		// the success handling.
		exchangeBean.setAction("addbank");
		exchangeBean.setUrl("https://server.example/apps/bank_add?");
		// Posts card number, holder name, bank id and address as form fields, with the session
		// token last.
		exchangeBean.setPostContent("bankid="+card_edit.getText().toString() 
				+"&bankname="+name_edit.getText().toString()
				+"&bank="+bank
				+"&address="+address_edit.getText().toString()+"&token=" + Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}

	private class mOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The spinner position indexes the adapter's list, so the item is the Mess at that
			// position, and its id becomes the bank sent on submit.
			Mess m = (Mess) bankListSpinnerAdapter.getItem(position);
			bank = m.getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public void getBankList() {
		exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setAction("banklist");
		// The bank list comes from the same endpoint as the add request; only the posted fields
		// and the action tag differ.
		exchangeBean.setUrl("https://server.example/apps/bank_add?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("====================" + result.getCallBackContent());
		// Routes by action; a bean with any other action is not parsed here.
		if (result.getAction().equals("banklist")) {
			MyExchange.parseBankList(result);
		} else if (result.getAction().equals("addbank")) {
			JosnCommon.getChangePassword(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("banklist")) {
			// The banklist parse step leaves a MessList on the bean, which is read back here.
			MessList messlist = (MessList) result.getParseBeanClass();
			// Error code 0 fills the spinner; any other code shows the server message instead.
			if (messlist.getError().equals("0")) {
				if (messlist.getMesslist() != null) {
					ArrayList<Mess> list = messlist.getMesslist();
					bankListSpinnerAdapter.setList(list);
					bankListSpinnerAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showTextToast(getActivity(), messlist.getMessage());

			}
		} else if (result.getAction().equals("addbank")) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) result
					.getParseBeanClass();
			// The addbank reply is read as a map of strings; error 0 counts as success, and the
			// message is shown in both cases.
			if (map.get("error").equals("0")) {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
				// Pops this form, then pushes a new BankListFragmentActivity onto the fragment
				// stack at index 3 and adds it to content_framelayout with a fade. Because the
				// list is a new instance, it builds its view and requests the bank list again.
				MainActivity.popBackStack();
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new BankListFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			} else {
				ToastUtils.showTextToast(getActivity(), map.get("message"));

			}
		}
	}
}

/*
 * Shows a bank-card form and sends it to the server, in either add or change mode. onCreateView
 * inflates the layout once and keeps it, picks the mode from the "flag" argument, and fires a
 * token-only request to the bank_add URL. The commit button runs addBank, which checks the four
 * text fields and sends them through the inherited exchangeBase under the action "addbank".
 * onParseDataRun turns the reply into a map, and onAfterUIRun reads it. On success this screen is
 * popped and a BankListFragmentActivity is pushed onto fragment stack 3 in its place.
 */
package com.elvomex.galaxy360.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.HashMap;

/**
 * 绑定银行卡界面
 * ChangerMyBandCardFragmentActivity
 */
public class ChangerMyBandCardFragmentActivity extends BaseFragment {
	/**
	 * Root view kept across onCreateView calls, so the fields and listeners are set up only on
	 * first inflation.
	 */
	private  View v;
	private EditText  bank_possword_edit;
	private EditText  bank_cardid_edit;
	private RelativeLayout  bg_rl;
	private Button    commit_btn;
	private EditText  bank_name_edit;
	private EditText  bank_address_edit;
	private TextView title_text;
	private Button    arrow_left_bcak_btn;
	/**
	 * Captured in onCreate, so it is ready before onAfterUIRun begins a transaction.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	private RelativeLayout back_layout;
	/**
	 * Shared request bean: getBankList and addBank both set fields on this one object before
	 * starting an exchange.
	 */
	private ExchangeBean exchangeBean;
	private RelativeLayout bank_address_rl;
	/**
	 * Mode from the fragment arguments: "1" selects add mode, and any other value keeps the change
	 * title.
	 */
	private String flag;
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm=getFragmentManager();
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(v==null){
			v=inflater.inflate(R.layout.band_card_layout, null);
			bank_possword_edit=(EditText) v.findViewById(R.id.bank_possword_edit);
			bank_cardid_edit  =(EditText) v.findViewById(R.id.bank_cardid_edit);
			bank_name_edit     =(EditText) v.findViewById(R.id.bank_name_edit);
			bank_address_edit  =(EditText) v.findViewById(R.id.bank_address_edit);
			bg_rl              =(RelativeLayout) v.findViewById(R.id.bg_rl);
			title_text         = (TextView) v.findViewById(R.id.title_text);
			commit_btn         = (Button) v.findViewById(R.id.commit_btn);
			arrow_left_bcak_btn= (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			bank_address_rl=(RelativeLayout) v.findViewById(R.id.bank_address_rl);
			
			back_layout        = (RelativeLayout) v.findViewById(R.id.back_layout);
			title_text.setText("修改绑定银行卡");
			// A "flag" argument is required here; flag.equals would fail if it were missing.
			flag=getArguments().getString("flag");
			if(flag.equals("1")){
				title_text.setText("添加银行卡");
				// The address row is made visible only in add mode.
				bank_address_rl.setVisibility(View.VISIBLE);
			}
			exchangeBean=new ExchangeBean();
			bg_rl.setEnabled(false);
			back_layout.setOnClickListener(new MOnClickListener());
			commit_btn.setOnClickListener(new MOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
			bg_rl.setOnClickListener(new MOnClickListener());
			// Runs only on first inflation, so a reused view sends no new request.
			getBankList();
		}else{
			// A view can have only one parent, so the cached view is detached from its old
			// container before being returned again.
			ViewGroup parent=(ViewGroup) v.getParent();
			if(parent!=null){
				parent.removeView(v);
			}
		}
		
		
		return v;
	}
	/**
	 * Checks each field in a fixed order and shows the message for the first empty one. The
	 * request is sent only when all four are filled.
	 */
	private void addBank() {
		if(MathUtils.isNull(bank_possword_edit.getText().toString())){
			ToastUtils.showTextToast(getActivity(), "银行卡号不能为空!");
		}else if(MathUtils.isNull(bank_name_edit.getText().toString())){
			ToastUtils.showTextToast(getActivity(), "姓名不能为空!");
		}else if(MathUtils.isNull(bank_cardid_edit.getText().toString())){
			ToastUtils.showTextToast(getActivity(), "开户行不能为空!");
		}else if(MathUtils.isNull(bank_address_edit.getText().toString())){
		
			ToastUtils.showTextToast(getActivity(), "开户行地址不能为空!");
		}else{
			exchangeBean.setAction("addbank");
			// Form-encoded body that joins the raw field text and the app-wide token with "&". The
			// values are not escaped.
			exchangeBean.setPostContent("bankid="+bank_possword_edit.getText().toString()
					+"&bankname="+bank_name_edit.getText().toString()
					+"&bank="+bank_cardid_edit.getText().toString()
					+"&address="+bank_address_edit.getText().toString()+"&token="+Galaxy360Application.token);
			exchangeBase.start(this, exchangeBean);
		}
	}
	private void getBankList() {
		// Sets the request type on the shared exchangeBase, before start, as getList does in the
		// other screen.
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://api.example/apps/bank_add?");
		exchangeBean.setPostContent("token="+Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}
	 @Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("====================" + result.getCallBackContent());
		// Reads the state of the shared exchangeBean field rather than result.
		if (exchangeBean.getState().equals("0")) {
			JosnCommon.getChangePassword(result);
		}
	}
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
		if ("addbank".equals(result.getAction())) {
			ToastUtils.showTextToast(getActivity(), map.get("message"));
			// "0" in "error" means the card was added.
			if (map.get("error").equals("0")) {
				// Pops this form first, so the bank list takes its place instead of stacking on
				// top.
				MainActivity.popBackStack();
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new BankListFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			}
		}
	}
	private class MOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.commit_btn:
				addBank();
				break;

			default:
				break;
			}
		}

	}
}

/*
 * Runs the withdrawal screen. It shows the balance passed in the arguments, loads the user's bank
 * cards into a spinner, pages through the withdrawal history and submits withdrawal requests. Each
 * request is an ExchangeBean tagged with an action string and started through exchangeBase. The
 * response is parsed in onParseDataRun and then applied in onAfterUIRun, both of which branch on
 * that same action string. The spinner selection sets bankid and the confirm handler sets cash,
 * and getCash reads both. A successful withdrawal resets the paging state and reloads the first
 * log page and the balance.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.my.CashBankAdapter;
import com.elvomex.galaxy360.adapter.my.CashLogAdapter;
import com.elvomex.galaxy360.bean.Bank;
import com.elvomex.galaxy360.bean.BankList;
import com.elvomex.galaxy360.bean.CashLog;
import com.elvomex.galaxy360.bean.CashLogList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.ListViewUtils;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.ScrollViewLazy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述:立即提现
 */
public class GetMoneyNowFragmentActivity extends BaseFragment {
	private View v;
	private EditText money_edit, password_edit;
	private RelativeLayout back_layout;
	private Button confirm;
	private ExchangeBean exchangeBean;
	private Button arrow_left_bcak_btn, right_btn;
	private TextView title_text,balance_text;
	private RelativeLayout bg_rl;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private LinearLayout add_bank_btn;
	private Spinner bank_spinner;
	private CashBankAdapter cashBankAdapter;
	private CashLogAdapter cashLogAdapter;
	private ListView cash_log_lsitview;
	/**
	 * Id of the bank chosen in the spinner. It stays null until an item is selected, and the
	 * confirm handler checks for that.
	 */
	private String bankid;
	private double cash;
	private ScrollViewLazy log_scrollview;
	/**
	 * Next log page to request. It starts at 1 and grows by one after each page that returns a
	 * list.
	 */
	private int pager = 1;
	/**
	 * Expected rows per page, used only to detect the last page.
	 */
	private int pagerSize = 10;
	/**
	 * Set once a page comes back short. From then on getLog sends nothing until a successful
	 * withdrawal clears it.
	 */
	private boolean isEnd = false;
	/**
	 * Rows accumulated across all loaded pages, shared by reference with cashLogAdapter.
	 */
	private ArrayList<CashLog> logList;
	
	/**
	 * Installs the listener whose RESULT_OK branch reloads the bank list, before the superclass
	 * attach runs.
	 */
	public void onAttach(Activity activity) {
		setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only on the first call. Later calls detach the cached
		// view from its old parent so it can be added again, since Android rejects adding a view
		// that already has a parent.
		if (v == null) {
			v = inflater.inflate(R.layout.get_money_layout, null);
			money_edit = (EditText) v.findViewById(R.id.money_edit);
			password_edit = (EditText) v.findViewById(R.id.password_edit);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			confirm = (Button) v.findViewById(R.id.confirm);
			arrow_left_bcak_btn = (Button) v
					.findViewById(R.id.arrow_left_bcak_btn);
			title_text = (TextView) v.findViewById(R.id.title_text);
			bg_rl = (RelativeLayout) v.findViewById(R.id.bg_rl);
			right_btn = (Button) v.findViewById(R.id.right_btn);
			add_bank_btn = (LinearLayout) v.findViewById(R.id.add_bank_btn);
			balance_text = (TextView) v.findViewById(R.id.balance_text);
			bank_spinner = (Spinner) v.findViewById(R.id.bank_spinner);
			cash_log_lsitview = (ListView) v.findViewById(R.id.cash_log_lsitview);
			log_scrollview = (ScrollViewLazy) v.findViewById(R.id.log_scrollview);
			// The "money" argument is a precondition; with no arguments bundle, b is null and this
			// line throws.
			Bundle b=getArguments();
			balance_text.setText(b.getString("money")+"元");
			right_btn.setVisibility(View.VISIBLE);
			bg_rl.setEnabled(false);
			cashBankAdapter = new CashBankAdapter(getActivity());
			logList =new ArrayList<CashLog>();
			bank_spinner.setAdapter(cashBankAdapter);
			cashLogAdapter = new CashLogAdapter(getActivity(),logList);
			cash_log_lsitview.setAdapter(cashLogAdapter);
			confirm.setOnClickListener(new MOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
			bg_rl.setOnClickListener(new MOnClickListener());
			back_layout.setOnClickListener(new MOnClickListener());
			right_btn.setOnClickListener(new MOnClickListener());
			add_bank_btn.setOnClickListener(new MOnClickListener());
			bank_spinner.setOnItemSelectedListener(new mOnItemSelectedListener());
			money_edit.addTextChangedListener(new mTextWatcher());
			log_scrollview.getView();
			// Reaching the bottom asks for the next page; getLog itself ignores the call once
			// isEnd is set.
			log_scrollview.setOnScrollListener(new ScrollViewLazy.OnScrollListener() {
						public void onTop() {}
						public void onScroll() {}
						public void onBottom() {
							getLog();
						}
					});
			title_text.setText("提现");
			// Both requests start back to back and each replaces exchangeBean. Responses are
			// therefore told apart by their action string, not by that field.
			getBankList();
			getLog();
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}
	
	/**
	 * 获取用户银行列表
	 */
	public void getBankList() {
		exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setAction("banklist");
		exchangeBean.setUrl("https://server.example/apps/cash_bank?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}
	
	/**
	 * 获取提现日志
	 */
	public void getLog() {
		// For example, the first call posts page=1 and the next bottom scroll posts page=2,
		// because the log branch increments pager.
		if (!isEnd) {
			exchangeBean = new ExchangeBean();
			exchangeBase.setRequestType("3");
			exchangeBean.setAction("log");
			exchangeBean.setUrl("https://server.example/apps/cash_log?");
			exchangeBean.setPostContent("token=" + Galaxy360Application.token +"&page="+pager);
			exchangeBase.start(this, exchangeBean);
		}
	}
	
	/**
	 * 获取账户余额
	 */
	public void load() {
		exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setAction("money");
		exchangeBean.setUrl("https://server.example/apps/money?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token);
		exchangeBase.start(this, exchangeBean);
	}
	/**
	 * 提现
	 */
	public void getCash() {
		exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setAction("getcash");
		exchangeBean.setUrl("https://server.example/apps/cash?");
		// The payment password is URL-encoded because it may hold reserved characters such as & or
		// =. cash is appended as Java double text, so an amount of 50 is sent as "50.0".
		exchangeBean.setPostContent("token=" + Galaxy360Application.token+"&bankid="+bankid+"&money="+cash+"&paypwd="+encode(password_edit.getText().toString()));
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * UTF-8 support is required on every Java platform, so the checked exception is rethrown
	 * unchecked and should not occur.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("===================="+result.getCallBackContent());
		if (result.getAction().equals("banklist")) {
			JosnCommon.getBankList(result);
		}else if (result.getAction().equals("getcash")) {
			JosnCommon.getChangePassword(result);
		}else if (result.getAction().equals("log")) {
			JosnCommon.getCashLog(result);
		}else if (result.getAction().equals("money")) {
			JosnCommon.getLastMoney(result);
		}
	}
	
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("banklist")) {
			BankList banklist=(BankList)result.getParseBeanClass();
			// Error "0" means success; a null list leaves the spinner as it was. Error "-200" is
			// silent, and any other error shows the server message.
			if (banklist.getError().equals("0")) {
				if (banklist.getBankList()!=null) {
					ArrayList<Bank> list=banklist.getBankList();
					cashBankAdapter.setList(list);
					cashBankAdapter.notifyDataSetChanged();
				}
			}else {
				if (!banklist.getError().equals("-200")) {
					ToastUtils.showTextToast(getActivity(),banklist.getMessage());
				}
			}
		}else if (result.getAction().equals("getcash")) {
			HashMap<String, String> map=(HashMap<String, String>) result.getParseBeanClass();
			ToastUtils.showTextToast(getActivity(),map.get("message"));
			// On success the inputs are cleared and paging is reset to page 1. The list is
			// disabled until the new first page re-enables it, and then the log and balance are
			// reloaded.
			if (map.get("error").equals("0")) {
				money_edit.setText("");
				password_edit.setText("");
				pager =1;
				isEnd = false;
				// Cleared because the log branch appends to this list rather than replacing it.
				logList.clear();
				cash_log_lsitview.setEnabled(false);
				getLog();
				load();
			}
		}else if (result.getAction().equals("log")) {
			CashLogList cashLogList=(CashLogList)result.getParseBeanClass();
			if (cashLogList.getError().equals("0")) {
				if (cashLogList.getCaselogList()!=null) {
					ArrayList<CashLog> list=cashLogList.getCaselogList();
					// Pages are appended, so each scroll to the bottom extends the list rather
					// than replacing it.
					for (int i = 0; i < list.size(); i++) {
						logList.add(list.get(i));
					}
					cashLogAdapter.notifyDataSetChanged();
					cash_log_lsitview.setEnabled(true);
					ListViewUtils.setListViewHeightBasedOnChildren(cash_log_lsitview);
					pager++;
					// Example: page 1 returns 10 rows, so pager becomes 2 and 10 < 10 is false.
					// Page 2 returns 4 rows, so pager becomes 3 and 14 < 20 sets isEnd. If a page
					// returns exactly 10 rows and is the last, one more request returning no rows
					// ends paging the same way.
					if (logList.size()<(pager-1)*pagerSize) {
						isEnd = true;
					}
				}
			}else {
				if (!cashLogList.getError().equals("-200")) {
					ToastUtils.showTextToast(getActivity(),cashLogList.getMessage());
				}
			}
		}else if (result.getAction().equals("money")) {
			HashMap<String, String> map=(HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0")) {
				// The refreshed balance is shown as sent by the server, without the "元" suffix
				// added in onCreateView. It is also stored in the application-wide balance field.
				balance_text.setText(map.get("money"));
				Galaxy360Application.balance=map.get("money");
			}else {
				ToastUtils.showTextToast(getActivity(),map.get("message"));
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
			case R.id.confirm:
				// Checks run in order: bank chosen, amount entered, password entered, password at
				// least 6 characters, then amount format and zero. The first failure shows a toast
				// and sends nothing.
				if (MathUtils.isNull(bankid)) {
					ToastUtils.showTextToast(getActivity(),"请选择提现银行!");
				}else {
					if (MathUtils.isNull(money_edit.getText().toString())) {//提现金额为空
						ToastUtils.showTextToast(getActivity(),"请输入提现金额!");
					}else {
						if (MathUtils.isNull(password_edit.getText().toString())) {
							ToastUtils.showTextToast(getActivity(),"请输入支付密码!");
						}else {
							if (password_edit.getText().toString().length()<6) {
								ToastUtils.showTextToast(getActivity(),"请输入6位或6位以上支付密码!");
							}else {
								String money = money_edit.getText().toString();
								// A trailing dot such as "12." is rejected, while "12.5" passes.
								// The text watcher has already removed a lone dot and anything
								// past two decimals.
								if (money.contains(".")) {
									int index = money.indexOf(".");
									if (index >= money.length() - 1) {
										ToastUtils.showTextToast(getActivity(),"金额必须为正整数或小数");
										// break leaves the switch, so no request is sent.
										break;
									}
								}
								double d_money = Double.parseDouble(money);
								// For example, "0" or "0.00" both parse to 0 and are rejected
								// here.
								if (d_money==0) {
									ToastUtils.showTextToast(getActivity(),"充值金额不能为0");
									break;
								}
								cash = d_money;
								getCash();
							}
						}
					}
				}
				break;
			case R.id.right_btn://银行列表
				// Pushes the new screen onto MainActivity's fragment stack at index 3 and adds
				// that stack's current fragment over the content frame. The transaction is
				// recorded on the back stack so back navigation removes it.
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(new BankListFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.add_bank_btn://添加银行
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
	/**
	 * Keeps bankid in step with the spinner. Nothing clears bankid when the selection is lost, so
	 * the last chosen bank remains.
	 */
	private class mOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Bank b=(Bank)cashBankAdapter.getItem(position);
			bankid=b.getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When this screen is destroyed, it reports request code 0, RESULT_OK and an empty Intent
		// to the listener MainActivity returns, if there is one.
		OnfragmentListener mListener = MainActivity.onBackListener(getActivity());
		if (mListener != null) {
			mListener.mListener(0,Activity.RESULT_OK,new Intent());
		}
	}
	
	private class mOnfragmentListener implements OnfragmentListener {
		@Override
		public void mListener(Object... object) {

			int requestCode = (Integer) object[0];
			int resultCode = (Integer) object[1];
			Intent intent = (Intent) object[2];
			
			System.out.println("----------------------" + requestCode);

			switch (resultCode) {
			case Activity.RESULT_OK:
				getBankList();
				break;

			default:
				break;
			}
		}
	}
	private class mTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			if (temp.length() == 1 && temp.contains(".")) {
				s.delete(0, temp.length());
			} else if (temp.contains(".")) {
				int posDot = temp.indexOf(".");
				// 最多保留两位小数
				if (temp.length() - posDot > 2) {
					s.delete(posDot + 3, temp.length());
				}
			}
		}
		
		
	}
}

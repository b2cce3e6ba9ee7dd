/*
 * Shows and manages a merchant's cashier list: each time the fragment resumes it requests the
 * list, and the add form, list-row buttons and tab texts send add, delete, enable or disable
 * requests. Every request is an ExchangeBean tagged with an action string and passed to
 * exchangeBase.start. Replies come back through onParseDataRun, which picks a parser by action,
 * and onAfterUIRun, which reads the parsed bean by the same action. After any successful change,
 * cashier() is called again so the screen shows the server's current list. The cashier field holds
 * the last list received, and row positions stored in view tags index into it.
 */
package com.elvomex.galaxy360.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.my.CashierAdapter;
import com.elvomex.galaxy360.bean.Cashier;
import com.elvomex.galaxy360.bean.CashierList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 收银员界面
 */
public class CashierFragmentActvity extends BaseFragment {

	private Button arrow_left_bcak_btn, recipt_btn;
	private View v;
	private TextView cashier_text, gathering_text, detail_text, title_text,
			name_edit_text, phone_edit_text;
	private RelativeLayout rl, back_layout, add_cashier_layout;
	private ListView cashier_lsitview;
	private CashierAdapter cashierAdapter;
	/**
	 * Last list received from the server, empty until the first reply. Row handlers index it by
	 * the position in a view's tag, so it must stay the same list the adapter is showing.
	 */
	private ArrayList<Cashier> cashier;
	private FragmentManager fm;
	private FragmentTransaction ft;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Kept for the transactions that open the gathering and details screens from the tab
		// texts.
		fm = getFragmentManager();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list every time the fragment comes back to the front, including after
		// returning from another screen.
		cashier();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept in v, so widgets and listeners are set up only on the
		// first call. Later calls reuse the same tree with its current state, for example an add
		// form that is still open.
		if (v == null) {
			v = inflater.inflate(R.layout.cashier_layout, null);
			arrow_left_bcak_btn = (Button) v
					.findViewById(R.id.arrow_left_bcak_btn);
			cashier_text = (TextView) v.findViewById(R.id.cashier_text);
			gathering_text = (TextView) v.findViewById(R.id.gathering_text);
			detail_text = (TextView) v.findViewById(R.id.detail_text);
			title_text = (TextView) v.findViewById(R.id.title_text);
			name_edit_text = (TextView) v.findViewById(R.id.name_edit_text);
			phone_edit_text = (TextView) v.findViewById(R.id.phone_edit_text);
			recipt_btn = (Button) v.findViewById(R.id.recipt_btn);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			cashier_lsitview = (ListView) v.findViewById(R.id.cashier_lsitview);
			add_cashier_layout = (RelativeLayout) v
					.findViewById(R.id.add_cashier_layout);
			title_text.setText("收银员");
			rl.setEnabled(false);
			cashier = new ArrayList<Cashier>();
			// Each view gets its own listener instance. They hold no state of their own and all
			// dispatch on the clicked view's id.
			recipt_btn.setOnClickListener(new mOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			cashier_text.setOnClickListener(new mOnClickListener());
			gathering_text.setOnClickListener(new mOnClickListener());
			detail_text.setOnClickListener(new mOnClickListener());
			rl.setOnClickListener(new mOnClickListener());
			back_layout.setOnClickListener(new mOnClickListener());

		} else {
			// 复用已创建的视图前先从旧父容器中移除
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}

		return v;
	}

	/**
	 * 获取收银员列表
	 */
	public void cashier() {
		// Only the token is posted. The action string "partner_user" is what both reply handlers
		// branch on to treat this as the list reply.
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.example/apps/partner_user?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token);
		exchangeBean.setAction("partner_user");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * 添加收银员
	 */
	public void addCashier() {
		// Name is checked before phone and only one toast is shown. With both fields empty, only
		// the name message appears and nothing is sent.
		if (MathUtils.isNull(name_edit_text.getText().toString())) {
			ToastUtils.showTextToast(getActivity(), "姓名不能为空，请重新输入！");
		} else if (MathUtils.isNull(phone_edit_text.getText().toString())) {
			ToastUtils.showTextToast(getActivity(), "手机不能为空，请重新输入！");
		} else {
			ExchangeBean exchangeBean = new ExchangeBean();
			exchangeBase.setRequestType("3");
			exchangeBean.setUrl("https://server.example/apps/partner_user_save?");
			// The typed name and phone are appended to the body as the name and user parameters.
			exchangeBean.setPostContent("token=" + Galaxy360Application.token
					+ "&name=" + name_edit_text.getText().toString() + "&user="
					+ phone_edit_text.getText().toString());
			exchangeBean.setAction("partner_user_save");
			exchangeBase.start(this, exchangeBean);
		}
	}

	/**
	 * 删除收银员
	 */
	public void deleteCashier(String id) {
		// The id comes from an entry in the cashier list, taken from the row the delete button
		// belongs to.
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.example/apps/partner_user_del?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token
				+ "&id=" + id);
		exchangeBean.setAction("partner_user_del");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * 启用收银员
	 */
	public void openCashier(String id) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.example/apps/partner_user_open?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token
				+ "&id=" + id);
		exchangeBean.setAction("partner_user_open");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * 停用收银员
	 */
	public void pauseCashier(String id) {
		ExchangeBean exchangeBean = new ExchangeBean();
		exchangeBase.setRequestType("3");
		exchangeBean.setUrl("https://server.example/apps/partner_user_lock?");
		exchangeBean.setPostContent("token=" + Galaxy360Application.token
				+ "&id=" + id);
		exchangeBean.setAction("partner_user_lock");
		exchangeBase.start(this, exchangeBean);
	}

	/**
	 * The list reply is parsed into a CashierList. The four change actions share
	 * getcodeAndRegiter, whose result onAfterUIRun reads as a map with error and message keys.
	 */
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);

		System.out.println("===========>>" + result.getCallBackContent()
				.toString());
		if (result.getAction().equals("partner_user")) {
			// 收银员列表
			JosnCommon.getCashierList(result);
		} else if (result.getAction().equals("partner_user_save")) {
			// 添加收银员
			JosnCommon.getcodeAndRegiter(result);
		} else if (result.getAction().equals("partner_user_del")) {
			// 删除收银员
			JosnCommon.getcodeAndRegiter(result);
		} else if (result.getAction().equals("partner_user_open")) {
			// 启用收银员
			JosnCommon.getcodeAndRegiter(result);
		} else if (result.getAction().equals("partner_user_lock")) {
			// 停用收银员
			JosnCommon.getcodeAndRegiter(result);
		}
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		System.out.println("===================>>>>>>>>>>>>>"
				+ result.getAction().equals("partner_user"));
		if (result.getAction().equals("partner_user")) {
			// 获取收银员列表
			CashierList cashierList = (CashierList) result.getParseBeanClass();
			System.out.println("===================>>>>>>>>>>>>>" + cashierList.getError()
					.equals("0"));
			// An error of "0" is treated as success. Any other code shows the server's message and
			// leaves the previous list and adapter in place.
			if (cashierList.getError().equals("0")) {
				cashier = cashierList.getCaseList();
				System.out.println("===================>>>>>>>>>>>>>"
						+ cashier.size()
						+ "=="
						+ cashier.toString());
				// A new adapter is built for every list reply and gets a listener of the same
				// type. Row buttons (add_btn, switch_img, delete_img) therefore arrive in onClick
				// below.
				cashierAdapter = new CashierAdapter(getActivity(),
						new mOnClickListener());
				cashierAdapter.setCashierList(cashier);
				cashierAdapter.notifyDataSetChanged();
				cashier_lsitview.setAdapter(cashierAdapter);
				if (cashier.isEmpty()) add_cashier_layout.setVisibility(View.VISIBLE);// 没有收银员时列表无添加行，直接显示添加表单
			} else {
				ToastUtils.showTextToast(getActivity(),
						cashierList.getMessage());
			}
		} else if (result.getAction().equals("partner_user_save")) {
			// 添加收银员
			Map<String, String> map = new HashMap<String, String>();
			// The parsed bean replaces the empty map created on the line above.
			map = (HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0")) {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
				// On success the form is cleared, the list replaces the form, the title is
				// restored and the list is fetched again so the new cashier appears.
				name_edit_text.setText("");
				phone_edit_text.setText("");
				cashier_lsitview.setVisibility(View.VISIBLE);
				add_cashier_layout.setVisibility(View.GONE);
				title_text.setText("收银员");
				cashier();
			} else {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		} else if (result.getAction().equals("partner_user_del")) {
			// 删除收银员
			Map<String, String> map = new HashMap<String, String>();
			map = (HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0")) {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
				// Deleting, enabling and disabling all end the same way: the message is shown and
				// the list is reloaded on success, or only the message is shown on failure.
				cashier();
			} else {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		} else if (result.getAction().equals("partner_user_open")) {
			// 启用收银员
			Map<String, String> map = new HashMap<String, String>();
			map = (HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0")) {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
				cashier();
			} else {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		} else if (result.getAction().equals("partner_user_lock")) {
			// 停用收银员
			Map<String, String> map = new HashMap<String, String>();
			map = (HashMap<String, String>) result.getParseBeanClass();
			if (map.get("error").equals("0")) {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
				cashier();
			} else {
				ToastUtils.showTextToast(getActivity(), map.get("message"));
			}
		}

	}

	private class mOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			// Ids without a case here, such as rl, do nothing.
			switch (v.getId()) {
			case R.id.back_layout:
				MainActivity.popBackStack();
				break;
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				break;
			case R.id.add_btn:
				// 添加收银员
				cashier_lsitview.setVisibility(View.GONE);
				add_cashier_layout.setVisibility(View.VISIBLE);
				title_text.setText("添加收银员");
				break;
			case R.id.switch_img:
				// 更换收银员状态
				int position1 = (Integer) v.getTag();
				String id = cashier.get(position1).getId();
				// An open value of "0" sends an enable request and any other value sends a disable
				// request. For example, open "1" calls pauseCashier with that row's id.
				if (cashier.get(position1).getOpen().equals("0")) {
					openCashier(id);
				} else {
					pauseCashier(id);
				}
				break;
			case R.id.delete_img:
				// 删除收银员
				int position = (Integer) v.getTag();
				deleteCashier(cashier.get(position).getId());
				break;
			case R.id.cashier_text:
				// Shows the list again and hides the form. Text already typed into the form is
				// kept.
				cashier_lsitview.setVisibility(View.VISIBLE);
				add_cashier_layout.setVisibility(View.GONE);
				break;
			case R.id.gathering_text:
				// 收款
				MainActivity.popBackStack();
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(
						new GatheringFragmentActvity());
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(3)
								.currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.detail_text:
				// 收款明细
				MainActivity.popBackStack();
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(3).pushfragment(
						new GatheringDetailsFragmentActivity());
				ft.add(R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(3)
								.currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case R.id.recipt_btn:
				// Validation and sending both happen in addCashier.
				addCashier();
				break;
			}
		}
	}
}

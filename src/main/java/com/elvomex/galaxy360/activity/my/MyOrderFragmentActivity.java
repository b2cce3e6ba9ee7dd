/*
 * Shows a list of orders, fetched for Galaxy360Application.token, that grows a page at a time.
 * onCreateView builds the view once and fires the first load(). Later pages are requested by the
 * scroll listener when scrolling stops with the last row on screen. Each response from the
 * inherited exchangeBase is parsed in onParseDataRun and applied in onAfterUIRun, which appends
 * rows, advances pager and may set isEnd; isLoading and isEnd gate load() so only one page is
 * pending at a time. Tapping a row's pay-state view opens ScanApplyFargmentActivity with that
 * order's fields, and destruction notifies MainActivity's back listener.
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.my.MyOrderAdapter;
import com.elvomex.galaxy360.bean.CashList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.ShowCaseBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.receiver.NetworkBroadcastReceiver;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 我的订单
 * */
public class MyOrderFragmentActivity extends BaseFragment {
	/**
	 * Root view kept across onCreateView calls, so the list, adapter and loaded pages survive the
	 * fragment's view being rebuilt.
	 */
	private View v;
	private ListView my_recommed_lsitview;
	private RelativeLayout bg_rl;
	private MyOrderAdapter myOrderAdapter;
	private FragmentManager fm;
	private TextView title_text;
	private Button arrow_left_bcak_btn;
	private RelativeLayout back_layout;
	private FragmentTransaction ft;
	private String message;
	/**
	 * Backing list shared with myOrderAdapter; rows are only ever appended, so its size is the
	 * count of all rows loaded so far.
	 */
	private ArrayList<ShowCaseBean> caseList;
	// 当前页数
	private int pager = 1;
	// 每页的数目
	private int pagerSize = 10;
	/**
	 * Set once a page comes back short; from then on load() sends nothing.
	 */
	private boolean isEnd = false;
	// 请求中的页未返回前不再请求
	private boolean isLoading = false;

	@Override
	public void onAttach(Activity activity) {
		// mOnfragmentListener pops the back stack whenever it is called with RESULT_OK.
		this.setFragmentListener(new mOnfragmentListener());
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
		// Inflated and wired only on the first call; later calls detach the cached view from its
		// old parent, since a view that still has a parent cannot be added to the new container.
		if (v == null) {
			v = inflater.inflate(R.layout.my_order_layout, null);
			my_recommed_lsitview = (ListView) v
					.findViewById(R.id.my_recommed_lsitview);
			bg_rl = (RelativeLayout) v.findViewById(R.id.bg_rl);
			title_text = (TextView) v.findViewById(R.id.title_text);
			arrow_left_bcak_btn = (Button) v
					.findViewById(R.id.arrow_left_bcak_btn);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			title_text.setText("我的订单");
			back_layout.setOnClickListener(new MOnClickListener());
			caseList = new ArrayList<ShowCaseBean>();
			myOrderAdapter = new MyOrderAdapter(getActivity(),
					new MOnClickListener());
			myOrderAdapter.setList(caseList);
			my_recommed_lsitview.setAdapter(myOrderAdapter);
			arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
			bg_rl.setOnClickListener(new MOnClickListener());
			my_recommed_lsitview
					.setOnScrollListener(new mListOnScrollListener());
			// Requests page 1; the list stays empty until onAfterUIRun appends the rows.
			load();
		} else {
			ViewGroup p = (ViewGroup) v.getParent();
			if (p != null) {
				p.removeView(v);
			}
		}

		return v;
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		System.out.println("-----------------------"
				+ result.getCallBackContent());
		JosnCommon.getOrderInfo(result);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		// Cleared before any check so an error response does not block the next load(); on failure
		// pager is unchanged, so the next load() asks for the same page again.
		isLoading = false;

		if (result.getState().equals("0")) {
			CashList caselist = (CashList) result.getParseBeanClass();
			if (caselist.getError().equals("0")) {
				ArrayList<ShowCaseBean> list = caselist.getCaseList();
				// A null list leaves pager and isEnd unchanged.
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						caseList.add(list.get(i));
					}
					myOrderAdapter.notifyDataSetChanged();
					// pager now names the next page, so (pager - 1) * pagerSize is how many rows
					// full pages would hold. With pagerSize 10, a first page of 10 rows gives 10 <
					// 10, false, so more may follow; a first page of 7 gives 7 < 10 and ends
					// paging.
					pager++;
					if (caseList.size() < ((pager - 1) * pagerSize)) {
						isEnd = true;
					}
				}
			} else {
				ToastUtils.showTextToast(getActivity(), caselist.getMessage());
			}
		} else {
			ToastUtils.showTextToast(getActivity(), "请求错误");
		}

	}

	// 请求网络数据
	public void load() {
		// Skips when the last page has arrived or one is still pending, so repeated idle events at
		// the bottom do not request the same page twice.
		if (!isEnd && !isLoading) {
			ExchangeBean bean = new ExchangeBean();
			// The request type goes on the shared exchangeBase, while the URL and form body go on
			// a fresh bean for each request.
			exchangeBase.setRequestType("3");
			bean.setUrl("https://api.store.example/apps/order?");

			bean.setPostContent("token=" + Galaxy360Application.token
					+ "&page=" + pager);

			exchangeBase.start(this, bean);
			// isLoading stays false when network_state is -1, so a later scroll can retry the same
			// page.
			isLoading = NetworkBroadcastReceiver.network_state != -1;// 断网时请求未发出
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reports RESULT_OK with request code 0 and an empty Intent, in the argument order
		// mOnfragmentListener unpacks.
		OnfragmentListener ml = MainActivity.onBackListener(getActivity());
		if (ml != null) {
			ml.mListener(0, Activity.RESULT_OK, new Intent());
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
			// The adapter is given this listener, so this view's tag must be the row's
			// ShowCaseBean.
			case R.id.pay_state_text2:
				ShowCaseBean bean = (ShowCaseBean) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putString("tag", "2");
				bundle.putString("addtime", bean.getAddtime());
				bundle.putString("money", bean.getTotal_fee());
				bundle.putString("pratner", bean.getPartner());
				bundle.putString("subject", bean.getSubject());
				bundle.putString("no", bean.getTrade_no());
				// Pushes the new fragment onto the current tab's stack, gives the stack's current
				// fragment the bundle and adds it to content_framelayout; addToBackStack lets a
				// back press undo the add.
				ft = fm.beginTransaction();
				MainActivity.fragmentStackArray.get(
						MainActivity.mTabHost.getCurrentTab()).pushfragment(
						new ScanApplyFargmentActivity());
				MainActivity.fragmentStackArray
						.get(MainActivity.mTabHost.getCurrentTab())
						.currentfragment().setArguments(bundle);
				// 加载ScanApplyFargmentActivity到内容区域
				ft.add(
						R.id.content_framelayout,
						MainActivity.fragmentStackArray.get(
								MainActivity.mTabHost.getCurrentTab())
								.currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
				break;
			default:
				break;
			}
		}
	}

	private class mListOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a stop in scrolling with the last row visible asks for more: with 10 rows, a
			// last visible position of 9 calls load(), which itself drops the call if paging is
			// finished or a page is pending.
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					load();
				}
				break;
			default:
				break;
			}
		}
	}

	private class mOnfragmentListener implements OnfragmentListener {

		@Override
		public void mListener(Object... object) {
			// Arguments arrive as request code, result code and Intent, in that order; only
			// RESULT_OK acts, popping this screen off the back stack.
			int requestCode = (Integer) object[0];
			int resultCode = (Integer) object[1];
			Intent data = (Intent) object[2];
			System.out.println("----------------------" + requestCode);
			switch (resultCode) {
			case Activity.RESULT_OK:
				MainActivity.popBackStack();
				break;
			default:
				break;
			}
		}

	}

}

/*
 * Shows a paged list of money-movement records fetched from the server, loading the first page
 * when the view is first built and the next page whenever scrolling stops on the last row. Each
 * request posts the app token and the current page number; MyExchange parses the reply in
 * onParseDataRun, and onAfterUIRun appends the parsed rows to the list the adapter displays. A
 * page counter and an end flag, shared by loadUrl and onAfterUIRun, stop further requests once a
 * page comes back short.
 */
package com.elvomex.galaxy360.activity.my;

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

import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.adapter.my.MoneyMoveAdapter;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.MoneyMoveBean;
import com.elvomex.galaxy360.exchange.MyExchange;
import com.elvomex.galaxy360.utils.ToastUtils;

import java.util.ArrayList;

public class MoveMoneyFragmentActivity extends BaseFragment{
	private View v;
	private ListView mListView;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private ExchangeBean exchangeBean;
	private RelativeLayout back_layout;

	private MoneyMoveAdapter moveAdapter;
	private ArrayList<MoneyMoveBean> mmList;
	
	private Button arrow_left_bcak_btn;
	private RelativeLayout bg_rl;
	
	/**
	 * pager is the next page number to request, starting at 1; pagerSize is used only to detect
	 * the last page.
	 */
	private int pager = 1,pagerSize = 10;
	/**
	 * Once true, loadUrl sends no more requests for the life of this fragment.
	 */
	private boolean isEnd = false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fm = getFragmentManager();
		
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, so setup and the first load happen
		// only once; on later calls it is detached from its old parent so it can be returned
		// again.
		if(v == null){
			v = inflater.inflate(R.layout.move_money_layout, null);
			mListView = (ListView)v.findViewById(R.id.my_recommed_lsitview);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			bg_rl = (RelativeLayout) v.findViewById(R.id.bg_rl);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
		
			bg_rl.setEnabled(false);
			
			exchangeBean = new ExchangeBean();
			mmList = new ArrayList<MoneyMoveBean>();
			moveAdapter = new MoneyMoveAdapter(getActivity());
			// onAfterUIRun later appends to this same list before notifying the adapter.
			moveAdapter.setMmList(mmList);
			mListView.setAdapter(moveAdapter);
			
			back_layout.setOnClickListener(new mOnClickListener());
			mListView.setOnScrollListener(new mListOnScrollListener());
			arrow_left_bcak_btn.setOnClickListener(new mOnClickListener());
			bg_rl.setOnClickListener(new mOnClickListener());
			loadUrl();
		}else{
			ViewGroup parent = (ViewGroup) v.getParent();
			if(parent != null){
				parent.removeView(v);
			}
		}
		return v;
	}
	private class mOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Only the two back controls act; clicks on bg_rl match no case and do nothing.
			switch(v.getId()){
				case R.id.arrow_left_bcak_btn:
				case R.id.back_layout:
					MainActivity.popBackStack();
					break;
			}
		}
	}
	private class mListOnScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int state) {
			switch(state){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// load the next page once scrolling stops on the last item
					if(view.getLastVisiblePosition() == view.getCount()-1){
						loadUrl();
					}
					break;
			}
		}
		
	}
	private void loadUrl(){
		if(!isEnd){
			exchangeBean.setUrl("https://server.example/apps/log?");
			exchangeBean.setPostContent("token="+Galaxy360Application.token+"&page="+pager);
			exchangeBase.setRequestType("3");
			exchangeBase.start(this, exchangeBean);
		}
	}
	@Override
	public void onParseDataRun(ExchangeBean exchangeBean) {
		super.onParseDataRun(exchangeBean);
		MyExchange.parseMoneyMoveDate(exchangeBean);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onAfterUIRun(ExchangeBean exchangeBean) {
		super.onAfterUIRun(exchangeBean);
		// A state of "0" means the parsed list is usable; any other state is shown to the user as
		// a toast.
		if(exchangeBean.getState().equals("0") && exchangeBean != null){
			ArrayList<MoneyMoveBean> list = (ArrayList<MoneyMoveBean>) exchangeBean.getParseBeanClass();
			for(int i = 0;i<list.size();i++){
				mmList.add(list.get(i));
			}
			moveAdapter.notifyDataSetChanged();
			
			pager++;
			// Example: a first page of 10 rows makes pager 2 and 10 < 10 is false, so loading
			// continues; a first page of 7 rows gives 7 < 10, so isEnd is set.
			if(mmList.size()<(pager-1)*pagerSize){
				isEnd = true;
			}
		}else{
			ToastUtils.showTextToast(getActivity(), exchangeBean.getState());
		}
		
		
	}
	
}

/*
 * Base fragment that, like the base activity, builds its own ExchangeBase in onCreate and
 * implements the thread listener with stage callbacks that only log. It also keeps a host-supplied
 * OnfragmentListener for passing values out of the fragment, and a show-dialog flag that defaults
 * to true.
 */
package com.elvomex.galaxy360;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.ExchangeBase;
import com.elvomex.galaxy360.view.base.LoadingProgressDialog;

public class BaseFragment extends Fragment implements ExchangeBase.onThreadListener{
	public ExchangeBase exchangeBase;
	/**
	 * Package-private and never assigned in this class.
	 */
	LoadingProgressDialog loadingProgressDialog;
	private Boolean isShowDialog = true;
	private OnfragmentListener mListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exchangeBase = new ExchangeBase();
	}
	//=============================== 界面通信 ==================================//
	public interface OnfragmentListener {
		/**
		 * Takes a varargs Object array, so each caller and listener must agree on the count, order
		 * and types of the values.
		 */
		public void mListener(Object... type);
	}
	public void setFragmentListener(OnfragmentListener mListener){
		this.mListener = mListener;
	}
	public OnfragmentListener getFragmentListener(){
		return this.mListener;
	}
	
	/** =============================== 多线程 ================================== */
	
	@Override
	public void beforeThreadRun() {
		System.out.println("============>>"+"之前");
	}

	@Override
	public void onParseDataRun(ExchangeBean result) {
		System.out.println("============>>"+"解析数据中");
	}

	@Override
	public void onAfterUIRun(ExchangeBean result) {
		System.out.println("============>>"+"后");
	}

	// 设置是否显示加载动画
	public void setIsShowDialog(Boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}
	public Boolean getIsShowDialog() {
		return isShowDialog;
	}
	
}

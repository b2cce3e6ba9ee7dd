/*
 * Base activity that creates a fresh ExchangeBase in onCreate and acts as its thread listener. It
 * logs each stage of a background exchange, and after the UI stage it shows a busy-system toast
 * when the result's state is "-1".
 */
package com.elvomex.galaxy360;

import android.app.Activity;
import android.os.Bundle;

import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.ExchangeBase;
import com.elvomex.galaxy360.utils.ToastUtils;

public class BaseActivity extends Activity implements ExchangeBase.onThreadListener {
	public ExchangeBase exchangeBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exchangeBase = new ExchangeBase();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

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
		// getState() must not be null here, since equals is called on it.
		if(result.getState().equals("-1")){
			ToastUtils.showTextToast(this, "系统繁忙，请稍后重试");
		}
		System.out.println("============>>"+"后");
	}

}

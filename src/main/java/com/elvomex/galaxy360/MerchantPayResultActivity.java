/*
 * Shows its layout only briefly: it logs the "xml" extra, returns every incoming extra to the
 * caller with result code 11, and finishes at once.
 */
package com.elvomex.galaxy360;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MerchantPayResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_pay_result_layout);
		
		Bundle bundle = getIntent().getExtras();
		String str = bundle.getString("xml");
		
		Log.e("=============",str);
		
		
		int i = 11;
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(i, intent);
		finish();
		
	}
	

}

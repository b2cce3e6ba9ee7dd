// Stand-in for the merchant payment plug-in (the billing service the recharge screen hands a signed
// order to). There is no billing service here, so every order is answered unpaid. Like the plug-in,
// it returns its answer through the app's result relay <package>.MerchantPayResultActivity as the
// extra "xml".
package com.merchantpay;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class MerchantPayPlugin {

	public static void pay(Activity activity, Map<String, String> order, int requestCode) {
		Intent intent = new Intent();
		intent.setClassName(activity, activity.getPackageName() + ".MerchantPayResultActivity");
		intent.putExtra("xml", "<result><order_no>" + order.get("order_no")
				+ "</order_no><status>unpaid</status></result>");
		activity.startActivityForResult(intent, requestCode);
	}
}

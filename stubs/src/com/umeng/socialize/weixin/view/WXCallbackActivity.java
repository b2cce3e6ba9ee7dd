// Stand-in for the Umeng social SDK's WXCallbackActivity (WeChat callback screen). WeChat sign-in/share is not
// rebuilt, so there is never a WeChat answer to hand on: the screen just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

package com.elvomex.galaxy360.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 为什么要建立WXEntryActivity这个类
 * 1、微信发送请求到第三方应用时，会跳转到WXEntryActivity中，然后将数据回调给WXEntryActivity
 * 2、如果不实现该类，则第三方则无法收到微信的返回结果
 */
public class WXEntryActivity extends WXCallbackActivity {
	
}

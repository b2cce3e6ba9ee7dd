/*
 * Reports the current connection class and performs blocking HTTP GET and POST calls. Both request
 * paths share open(), which sets the timeouts, and readBody(), which buffers the response as a
 * UTF-8 string and always disconnects. These calls block, so they belong off the UI thread.
 */
package com.elvomex.galaxy360.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求与网络状态
 */
public class NetWorkUtils {

	/**
	 * Milliseconds: 10 s to connect and 20 s per read; exceeding either throws an IOException.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/**
	 * 当前网络类型：1为2G，2为3G(及以上)，3为WIFI，-1为网络已中断
	 */
	public static int getConnectedType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null result means there is no default network.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Any connected non-mobile type, not only Wi-Fi, returns 3.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 3;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 1;
		// Every subtype not listed above, including newer and unknown ones, counts as 2.
		default:
			return 2;
		}
	}

	/**
	 * GET请求，返回内容(UTF-8)
	 */
	public static String requestByGet(String url) throws IOException {
		HttpURLConnection conn = open(url);
		return readBody(conn);
	}

	/**
	 * POST请求，postContent为 k=v&k=v 形式的表单内容
	 */
	public static String requestByPost(String url, String postContent)
			throws IOException {
		// Always sends as a form.
		return sendPost(url, postContent, true);
	}

	/**
	 * POST请求(HTTP/HTTPS)，isForm为true时以表单方式
	 * (application/x-www-form-urlencoded)提交，返回内容(UTF-8)
	 */
	public static String sendPost(String url, String postContent,
			boolean isForm) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		// Output must be enabled before getOutputStream is called.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				isForm ? "application/x-www-form-urlencoded; charset=UTF-8"
						: "text/plain; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		// A null postContent throws here; the UTF-8 bytes match the declared charset.
		out.write(postContent.getBytes("UTF-8"));
		out.close();
		return readBody(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		try {
			// For HTTP error statuses getInputStream throws, so callers get an IOException rather
			// than the error body; finally still disconnects.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

}

/*
 * Builds a form body from the map's entries and posts it with NetWorkUtils.requestByPost,
 * returning that call's result unchanged.
 */
package com.elvomex.galaxy360.activity.discount;

import com.elvomex.galaxy360.utils.NetWorkUtils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单POST方式发送请求，返回服务器内容
 */
public class HttpUtils {

	/**
	 * 参数按Map的顺序以 k=v&k=v 形式(UTF-8编码)提交；值为null时与字符串拼接一样发送"null"
	 */
	public static String excetuce(String url, Map<String, String> params)
			throws Exception {
		StringBuilder postContent = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The '&' goes before every entry except the first, so {a=1, b=x y} becomes
			// "a=1&b=x+y".
			if (postContent.length() > 0) {
				postContent.append('&');
			}
			postContent.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
					.append('=')
					.append(URLEncoder.encode(
							String.valueOf(entry.getValue()), "UTF-8"));
		}
		return NetWorkUtils.requestByPost(url, postContent.toString());
	}

}

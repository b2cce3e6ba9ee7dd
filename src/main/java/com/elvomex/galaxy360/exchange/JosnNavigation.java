/*
 * Turns the JSON reply held in an ExchangeBean into a UrlListBean and attaches it to that same
 * bean. getUrl reads error and message first, and only when error is "0" does it walk tradeInfo.
 * The first element of tradeInfo is an object whose arrays under keys "1" to "6" become six
 * UrlBean lists. The second element is an array that becomes the ImgUrlBean list. The bean's state
 * then records whether the JSON was read through.
 */
package com.elvomex.galaxy360.exchange;

import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.ImgUrlBean;
import com.elvomex.galaxy360.bean.UrlBean;
import com.elvomex.galaxy360.bean.UrlListBean;
import com.elvomex.galaxy360.utils.MathUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JosnNavigation {
	/**
	 * Returns the argument itself, changed in place; a null argument is returned as null with
	 * nothing set.
	 */
	public static ExchangeBean getUrl(ExchangeBean result) {
		UrlListBean list = new UrlListBean();
		// When the reply is present but MathUtils.isNull flags its content, the state becomes 请求错误
		// and no parse bean is attached.
		if (result != null && !MathUtils.isNull(result.getCallBackContent())) {

			// 请求成功
			try {
				// 解析json串
				JSONObject json = new JSONObject(result.getCallBackContent());

				// json串内容（普通）
				list.setError(json.getString("error"));
				list.setMessage(json.getString("message"));

				// Other error values skip the lists but still reach the success step below, so a
				// caller must check error in the UrlListBean and not only the bean state.
				if (json.getString("error").equals("0")) {
					JSONArray jsonArray = json.getJSONArray("tradeInfo");

					if (jsonArray != null) {
						//tradeInfo
						JSONObject jsonObject = (JSONObject) jsonArray.get(0);
						// Element 0 of tradeInfo must be an object and element 1 an array. The
						// casts throw ClassCastException otherwise, and the JSONException handler
						// does not catch it.
						JSONArray jsonArray1 = jsonObject.getJSONArray("1");
						
						//listBean1
						ArrayList<UrlBean> listBean1 = new ArrayList<UrlBean>();
						// Every item must carry id, title, fee, url and desc. One missing key
						// throws and abandons the whole parse, while an empty array simply gives
						// an empty list.
						for (int i = 0; i < jsonArray1.length(); i++) {
							JSONObject js = jsonArray1.getJSONObject(i);
							UrlBean bean = new UrlBean();
							bean.setId(js.getString("id"));
							bean.setTitle(js.getString("title"));
							bean.setFee(js.getString("fee"));
							bean.setUrl(js.getString("url"));
							bean.setDesc(js.getString("desc"));
							listBean1.add(bean);
						}
						list.setListBean1(listBean1);
						
						JSONArray jsonArray2 = jsonObject.getJSONArray("2");
						
						
						//listBean2
						ArrayList<UrlBean> listBean2 = new ArrayList<UrlBean>();
						for (int i = 0; i < jsonArray2.length(); i++) {
							JSONObject js = jsonArray2.getJSONObject(i);
							UrlBean bean = new UrlBean();
							bean.setId(js.getString("id"));
							bean.setTitle(js.getString("title"));
							bean.setFee(js.getString("fee"));
							bean.setUrl(js.getString("url"));
							bean.setDesc(js.getString("desc"));
							listBean2.add(bean);
						}
						list.setListBean2(listBean2);
						
						JSONArray jsonArray3 = jsonObject.getJSONArray("3");
						
						
						//listBean3
						ArrayList<UrlBean> listBean3 = new ArrayList<UrlBean>();
						for (int i = 0; i < jsonArray3.length(); i++) {
							JSONObject js = jsonArray3.getJSONObject(i);
							UrlBean bean = new UrlBean();
							bean.setId(js.getString("id"));
							bean.setTitle(js.getString("title"));
							bean.setFee(js.getString("fee"));
							bean.setUrl(js.getString("url"));
							bean.setDesc(js.getString("desc"));
							listBean3.add(bean);
						}
						list.setListBean3(listBean3);
						
						JSONArray jsonArray4 = jsonObject.getJSONArray("4");
						
						//listBean4
						ArrayList<UrlBean> listBean4 = new ArrayList<UrlBean>();
						for (int i = 0; i < jsonArray4.length(); i++) {
							JSONObject js = jsonArray4.getJSONObject(i);
							UrlBean bean = new UrlBean();
							bean.setId(js.getString("id"));
							bean.setTitle(js.getString("title"));
							bean.setFee(js.getString("fee"));
							bean.setUrl(js.getString("url"));
							bean.setDesc(js.getString("desc"));
							listBean4.add(bean);
						}
						list.setListBean4(listBean4);
						
						JSONArray jsonArray5 = jsonObject.getJSONArray("5");
						
						//listBean5
						ArrayList<UrlBean> listBean5 = new ArrayList<UrlBean>();
						for (int i = 0; i < jsonArray5.length(); i++) {
							JSONObject js = jsonArray5.getJSONObject(i);
							UrlBean bean = new UrlBean();
							bean.setId(js.getString("id"));
							bean.setTitle(js.getString("title"));
							bean.setFee(js.getString("fee"));
							bean.setUrl(js.getString("url"));
							bean.setDesc(js.getString("desc"));
							listBean5.add(bean);
						}
						list.setListBean5(listBean5);
						
						JSONArray jsonArray6 = jsonObject.getJSONArray("6");
						
						//listBean6
						ArrayList<UrlBean> listBean6 = new ArrayList<UrlBean>();
						for (int i = 0; i < jsonArray6.length(); i++) {
							JSONObject js = jsonArray6.getJSONObject(i);
							UrlBean bean = new UrlBean();
							bean.setId(js.getString("id"));
							bean.setTitle(js.getString("title"));
							bean.setFee(js.getString("fee"));
							bean.setUrl(js.getString("url"));
							bean.setDesc(js.getString("desc"));
							listBean6.add(bean);
						}
						list.setListBean6(listBean6);
						
						//ad
						JSONArray jsonArray7 = (JSONArray) jsonArray.get(1);
						
						ArrayList<ImgUrlBean> listBean7 = new ArrayList<ImgUrlBean>();
						for (int i = 0; i < jsonArray7.length(); i++) {
							JSONObject js = jsonArray7.getJSONObject(i);
							ImgUrlBean bean = new ImgUrlBean();
							
							// Image entries need six more keys (img, sort, link, time, show and
							// remark) on top of the five read for plain entries.
							bean.setId(js.getString("id"));
							bean.setTitle(js.getString("title"));
							bean.setFee(js.getString("fee"));
							bean.setUrl(js.getString("url"));
							bean.setDesc(js.getString("desc"));
							bean.setImg(js.getString("img"));
							bean.setSort(js.getString("sort"));
							bean.setLink(js.getString("link"));
							bean.setTime(js.getString("time"));
							bean.setShow(js.getString("show"));
							bean.setRemark(js.getString("remark"));
							
							listBean7.add(bean);
						}
						list.setListBean7(listBean7);
						
					}
				}

				// State "0" means the JSON was read without error, including replies whose error
				// is not "0". It is set only after every list above was built.
				result.setState("0");
				result.setParseBeanClass(list);
			} catch (JSONException e) {
				// On a JSONException neither state nor parse bean is set, and the state keeps
				// whatever value it had before. Lists built before the failure never reach the
				// caller: if key "4" is missing, lists 1 to 3 were already set on the UrlListBean,
				// but that bean is never attached.
				e.printStackTrace();
			}
		} else if (result != null) {
			// 请求失败
			result.setState("请求错误");
		}
		return result;
	}
}

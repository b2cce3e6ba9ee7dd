/*
 * Turns the JSON text held in an ExchangeBean into parsed objects and stores them back on the same
 * bean through setParseBeanClass, so callers read the raw text and the result from one object.
 * Both parsers expect a top-level error field, where "0" means success, and a tradeInfo array of
 * records. The bank parser keeps its status in a MessList, while the money-move parser writes
 * status text into the bean's state.
 */
package com.elvomex.galaxy360.exchange;

import android.content.Context;

import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Mess;
import com.elvomex.galaxy360.bean.MessList;
import com.elvomex.galaxy360.bean.MoneyMoveBean;
import com.elvomex.galaxy360.utils.MathUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 作用：异步加载的解析类
 * 
 */
public class MyExchange {
	private Context mContext;

	public MyExchange(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 
	 * 作用：解析银行列表
	 */
	public static ExchangeBean parseBankList(ExchangeBean result) {
		MessList messlist = new MessList();
		// Null or empty content skips parsing and yields a MessList carrying error -100.
		if (result.getCallBackContent() != null&&!result.getCallBackContent().equals("")) {
				try {
					JSONObject json = new JSONObject(result.getCallBackContent());
					messlist.setError(json.optString("error"));
					messlist.setMessage(json.optString("message"));
					if (json.optString("error").equals("0")) {
						ArrayList<Mess> list = new ArrayList<Mess>();
						// Only an error of "0" reads tradeInfo; otherwise the list stays unset and
						// just error and message pass through.
						JSONArray jsonArray = json.getJSONArray("tradeInfo");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject js = jsonArray.getJSONObject(i);
							Mess m = new Mess();
							m.setId(js.optString("id"));
							m.setTitle(js.optString("name"));
							list.add(m);
						}
						messlist.setMesslist(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}else{
			messlist.setError("-100");
			messlist.setMessage("请求错误");
		}
		result.setParseBeanClass(messlist);
		return result;
	}

	/**
	 * 
	 * 作用：解析详细数据
	 */
	public static ExchangeBean parseMoneyMoveDate(ExchangeBean result) {
		ArrayList<MoneyMoveBean> list = new ArrayList<MoneyMoveBean>();
		System.out.println("======返回格式==========>" + result.getCallBackContent());
		// Parsing runs only when content is present and the incoming state is "0"; any other case
		// ends with state "请求错误" and an empty list.
		if (!MathUtils.isNull(result.getCallBackContent())&&result.getState().equals("0")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				// tradeInfo is read before error is checked, so a reply lacking it lands in the
				// catch even when error is nonzero.
				JSONArray jsonArray = json.getJSONArray("tradeInfo");
				if (json.optString("error").equals("0")) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						MoneyMoveBean moneyMoveBean = new MoneyMoveBean();
						// getString throws on a missing field and ends the loop in the catch;
						// entries parsed before then stay in the list that is stored.
						moneyMoveBean.setGift(jsonObject.getString("b_integral"));
						moneyMoveBean.setLockMoney(jsonObject.getString("b_money"));
						moneyMoveBean.setPayMent(jsonObject.getString("action"));
						if (jsonObject.has("addtime")) {// 添加时间
							moneyMoveBean.setAddTime(jsonObject.getString("addtime"));
						}
						list.add(moneyMoveBean);
					}
				} else {
					result.setState(json.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result.setState("请求错误");
			}
		} else {
			result.setState("请求错误");
		}
		result.setParseBeanClass(list);
		System.out.println("========数据的值========>" + list.size());
		return result;
	}

}

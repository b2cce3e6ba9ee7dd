/*
 * Turns JSON replies held in an ExchangeBean into maps or list beans, stores them back with
 * setParseBeanClass, and returns the same ExchangeBean, so callers read the outcome from it. Most
 * parsers copy the reply's error and message fields first, and read the payload only when error is
 * the text 0, usually from a tradeInfo array. When there is no body to parse (or, for several
 * parsers, the transport state is not 0), they record a local code of -100 or -200 with a fixed
 * message; a few write a message into the state instead. A JSONException is printed and swallowed,
 * so the attached result may hold only the fields read before the failure. The login parser also
 * persists the token and username through Galaxy360Application.sp.
 */
package com.elvomex.galaxy360.exchange;

import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.bean.Address;
import com.elvomex.galaxy360.bean.AddressChild;
import com.elvomex.galaxy360.bean.AddressList;
import com.elvomex.galaxy360.bean.AliteDiscontBean;
import com.elvomex.galaxy360.bean.Area;
import com.elvomex.galaxy360.bean.AreaList;
import com.elvomex.galaxy360.bean.Bank;
import com.elvomex.galaxy360.bean.BankList;
import com.elvomex.galaxy360.bean.Cart;
import com.elvomex.galaxy360.bean.CartList;
import com.elvomex.galaxy360.bean.CashList;
import com.elvomex.galaxy360.bean.CashLog;
import com.elvomex.galaxy360.bean.CashLogList;
import com.elvomex.galaxy360.bean.Cashier;
import com.elvomex.galaxy360.bean.CashierList;
import com.elvomex.galaxy360.bean.Comment;
import com.elvomex.galaxy360.bean.CommentList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.Gathering;
import com.elvomex.galaxy360.bean.GatheringList;
import com.elvomex.galaxy360.bean.Mess;
import com.elvomex.galaxy360.bean.MessList;
import com.elvomex.galaxy360.bean.Rec;
import com.elvomex.galaxy360.bean.RecList;
import com.elvomex.galaxy360.bean.Recommend;
import com.elvomex.galaxy360.bean.RecommendList;
import com.elvomex.galaxy360.bean.ShowCaseBean;
import com.elvomex.galaxy360.bean.Surprise;
import com.elvomex.galaxy360.bean.SurpriseDetails;
import com.elvomex.galaxy360.bean.SurpriseList;
import com.elvomex.galaxy360.bean.Thing;
import com.elvomex.galaxy360.bean.ThingList;
import com.elvomex.galaxy360.utils.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析类
 */
public class JosnCommon {

	/* 登录接口 */
	public static ExchangeBean getLoginInfo(ExchangeBean result) {
		// The map is attached even when parsing throws, so a caller can receive an empty map with
		// no error key and must not assume one is present.
		HashMap<String, String> map = new HashMap<String, String>();
		// The body gate here is MathUtils.isNull, while most other parsers test for null and empty
		// text directly.
		if (!MathUtils.isNull(result.getCallBackContent())) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				if (json.optString("error").equals("0")) {
					// The token and username are persisted only on error 0, before the map is
					// built; a missing key is stored as empty text because optString defaults to
					// an empty string.
					Galaxy360Application.sp.edit()
							.putString("token", json.optString("token"))
							.putString("username", json.optString("username"))
							.commit();
					// On success the map carries the balance fields and their display names, but
					// no message key.
					map.put("error", json.optString("error"));
					map.put("token", json.optString("token"));
					map.put("money", json.optString("money"));
					map.put("lockmoney", json.optString("lockmoney"));
					map.put("integral", json.optString("integral"));
					map.put("moneyName", json.optString("moneyName"));
					map.put("integralName", json.optString("integralName"));
				} else {
					// On a server-side failure only error and message are returned, and nothing is
					// persisted.
					map.put("error", json.optString("error"));
					map.put("message", json.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Local code -100 with a fixed message is returned when there is no body to parse,
			// keeping the map shape the same as a server reply.
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/**
	 * The gate is a non-null body plus transport state 0, not body emptiness. An empty body with
	 * state 0 therefore reaches the JSON parser, which throws and leaves an empty map attached.
	 */
	public static ExchangeBean getLastMoney(ExchangeBean result) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& result.getState().equals("0")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				if (json.optString("error").equals("0")) {
					// On success, message is copied as well as the balance fields, unlike the
					// login parser.
					map.put("money", json.optString("money"));
					map.put("lockmoney", json.optString("lockmoney"));
					map.put("integral", json.optString("integral"));
					map.put("error", json.optString("error"));
					map.put("message", json.optString("message"));
				} else {
					map.put("error", json.optString("error"));
					map.put("message", json.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/* 修改密码 */
	public static ExchangeBean getChangePassword(ExchangeBean result) {
		// A status-only reply: error and message are copied whatever the error value is, and no
		// payload is read.
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/* 获取手机验证码　和　手机注册 */
	public static ExchangeBean getcodeAndRegiter(ExchangeBean result) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Same status-only shape as the password change, but the body is tested with
		// MathUtils.isNull.
		if (!MathUtils.isNull(result.getCallBackContent())) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/* 获取订单信息 */
	public static ExchangeBean getOrderInfo(ExchangeBean result) {
		// Unlike the map-based parsers, a missing body or a non-zero state attaches nothing: it
		// overwrites the state with -100 and returns. A JSONException, including a missing
		// tradeInfo array, also skips setParseBeanClass.
		CashList caselist = new CashList();
		try {
			if (result.getCallBackContent() != null
					&& result.getState().equals("0")) {
				JSONObject josnObject = new JSONObject(
						result.getCallBackContent());
				// error and message are set before the check, so a server-side failure still
				// attaches a CashList that carries them but no case list.
				caselist.setError(josnObject.optString("error"));
				caselist.setMessage(josnObject.optString("message"));
				if (josnObject.optString("error").equals("0")) {
					// getJSONArray throws when tradeInfo is absent, so on error 0 that key is
					// required.
					JSONArray jsonArray = josnObject.getJSONArray("tradeInfo");
					ArrayList<ShowCaseBean> caseList = new ArrayList<ShowCaseBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ShowCaseBean showcase = new ShowCaseBean();
						JSONObject items = jsonArray.getJSONObject(i);
						showcase.setTrade_no(items.optString("trade_no"));
						showcase.setSubject(items.optString("subject"));
						if (!MathUtils.isNull(items.optString("addtime"))) {
							// date part only; a value without a time is kept whole
							int spaceIndex = items.optString("addtime").indexOf(" ");
							// For addtime "a b", spaceIndex is 1 and the time becomes "a". For
							// "ab", indexOf returns -1 and the whole value is used.
							showcase.setTime(spaceIndex >= 0 ? items.optString("addtime")
									.substring(
											0,
											spaceIndex) : items.optString("addtime"));
						} else {
							showcase.setTime("");
						}
						// The untrimmed addtime is kept alongside the shortened time, so both
						// forms are available on the bean.
						showcase.setAddtime(items.optString("addtime"));
						showcase.setPaytime(items.optString("paytime"));
						showcase.setPasttime(items.optString("pasttime"));
						showcase.setRefundtime(items.optString("refundtime"));
						showcase.setUptime(items.optString("uptime"));
						showcase.setPartner(items.optString("partner"));
						showcase.setTotal_fee(items.optString("total_fee"));
						showcase.setIntegral(items.optString("integral"));
						showcase.setStatus(items.optString("status"));
						caseList.add(showcase);
					}
					caselist.setCaseList(caseList);
				}
				result.setParseBeanClass(caselist);
			} else {
				result.setState("-100");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/* 获取折扣中的城市 */
	public static ExchangeBean getZkshortAndLocal(ExchangeBean result) {
		// The result is a plain list of id/name maps rather than a bean. Failures are reported by
		// overwriting the state with the server message or the fixed text, and then no parse bean
		// is attached.
		ArrayList<HashMap<String, String>> listmap = new ArrayList<HashMap<String, String>>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject josnObject = new JSONObject(
						result.getCallBackContent());
				// An empty tradeInfo array on success attaches an empty list.
				if (josnObject.optString("error").equals("0")) {
					JSONArray jsonArray = josnObject.getJSONArray("tradeInfo");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject items = jsonArray.getJSONObject(i);
							map.put("id", items.optString("id"));
							map.put("name", items.optString("name"));
							listmap.add(map);
						}
					}
					result.setParseBeanClass(listmap);
				} else {
					result.setState(josnObject.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result.setState("请求错误");
		}
		return result;
	}

	/* 获取折扣列表 */
	public static ExchangeBean getZkList(ExchangeBean result) {
		// On error 0 a list of AliteDiscontBean is attached. Otherwise the server message goes
		// into the state and nothing is attached, so callers must check the state before reading
		// the parse bean.
		ArrayList<AliteDiscontBean> list = new ArrayList<AliteDiscontBean>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject josnObject = new JSONObject(
						result.getCallBackContent());
				if (josnObject.optString("error").equals("0")) {
					JSONArray jsonArray = josnObject.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						AliteDiscontBean bean = new AliteDiscontBean();
						JSONObject items = jsonArray.getJSONObject(i);
						// The server keys differ from the setters: name maps to the store name,
						// img to the image, area to the area id, sale to the discount and tel to
						// the telephone.
						bean.setStoreName(items.optString("name"));
						bean.setAddrees(items.optString("address"));
						bean.setContent(items.optString("content"));
						bean.setImage(items.optString("img"));
						bean.setAreaId(items.optString("area"));
						bean.setDiscount(items.optString("sale"));
						bean.setTelephone(items.optString("tel"));
						bean.setId(items.optString("id"));
						bean.setX(items.optString("x"));
						bean.setY(items.optString("y"));
						list.add(bean);
					}
					result.setParseBeanClass(list);
				} else {
					// getString throws if message is absent; the catch then leaves the state as it
					// was.
					result.setState(josnObject.getString("message"));
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result.setState("请求错误");
		}
		return result;
	}

	/* 获取折扣列表详细 */
	public static ExchangeBean getShortDetail(ExchangeBean result) {
		// The detail reply holds the store fields at the top level of the object, next to error,
		// not inside a tradeInfo array.
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject items = new JSONObject(result.getCallBackContent());
				AliteDiscontBean bean = new AliteDiscontBean();
				if (items.optString("error").equals("0")) {
					System.out.println("========items============" + items);
					bean.setStoreName(items.optString("name"));
					bean.setAddrees(items.optString("address"));
					bean.setContent(items.optString("content"));
					bean.setImage(items.optString("img"));
					// The detail reply names the area field areaid, while the list reply uses area
					// for the same setter.
					bean.setAreaId(items.optString("areaid"));
					bean.setTelephone(items.optString("tel"));
					bean.setId(items.optString("id"));
					bean.setDiscount(items.optString("sale"));
					bean.setX(items.optString("x"));
					bean.setY(items.optString("y"));
					result.setParseBeanClass(bean);
				} else {
					// On failure the server message replaces the state and no bean is attached,
					// matching the list parser.
					result.setState(items.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result.setState("请求错误");
		}
		return result;
	}

	/* 余额支付 */
	public static ExchangeBean getBalancePay(ExchangeBean result) {
		// A status-only reply: only error and message are read, and the caller decides success
		// from error.
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/* 推荐人列表 */
	public static ExchangeBean getRecommend(ExchangeBean result) {
		// setReList is called only on error 0, so on a server-side failure the RecommendList
		// carries only error and message.
		RecommendList reList = new RecommendList();
		ArrayList<Recommend> list = new ArrayList<Recommend>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				reList.setError(json.optString("error"));
				reList.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						Recommend re = new Recommend();
						// The server's username field is stored as the bean's name.
						re.setName(js.optString("username"));
						re.setNikename(js.optString("nikename"));
						re.setPartner(js.optString("partner"));
						list.add(re);
					}
					reList.setReList(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			reList.setError("-100");
			reList.setMessage("请求错误");
		}
		result.setParseBeanClass(reList);
		return result;
	}

	/* 评论列表 */
	public static ExchangeBean getCommentList(ExchangeBean result) {
		// error and message are copied before the array is read, so a JSONException while reading
		// comments still returns them with the comment list unset.
		CommentList cList = new CommentList();
		ArrayList<Comment> list = new ArrayList<Comment>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				cList.setError(json.optString("error"));
				cList.setMessage(json.optString("message"));
				// Each comment keeps its score and addtime as text, exactly as sent.
				if (json.optString("error").equals("0")) {
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						Comment c = new Comment();
						c.setId(js.optString("id"));
						c.setUid(js.optString("uid"));
						c.setAddtime(js.optString("addtime"));
						c.setContent(js.optString("content"));
						c.setUsername(js.optString("username"));
						c.setScore(js.optString("score"));
						list.add(c);
					}
					cList.setCommentList(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			cList.setError("-100");
			cList.setMessage("请求错误");
		}
		result.setParseBeanClass(cList);
		return result;
	}

	/**
	 * A status-only parse: error and message are copied into a map, and nothing else is read.
	 */
	public static ExchangeBean getMessage(ExchangeBean result) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/**
	 * Takes the raw reply text and returns the map directly, for callers that hold a string
	 * instead of an ExchangeBean. Null or empty text gives the -100 map.
	 */
	public static HashMap<String, String> getPicMessage(String result) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (result != null && !result.equals("")) {
			try {
				JSONObject json = new JSONObject(result);
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		return map;
	}

	/* 生成订单 */
	public static ExchangeBean createOrder(ExchangeBean result) {
		// Each tradeInfo element overwrites the same four keys. With two elements the map ends
		// with the second one's trade_no and fees; an empty array leaves only error and message.
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
				// map.get cannot return null here, because the value was just put from optString,
				// which never yields null.
				if (map.get("error").equals("0")) {
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						// getString throws when a key is absent, ending the parse with only the
						// keys already put; the partial map is still attached below.
						map.put("trade_no", js.getString("trade_no"));
						map.put("total_fee", js.getString("total_fee"));
						map.put("express_fee", js.getString("express_fee"));
						map.put("integral", js.getString("integral"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/**
	 * On success the server's fillid value is exposed under the key fill.
	 */
	public static ExchangeBean getFill(ExchangeBean result) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
				if (json.optString("error").equals("0")) {
					map.put("fill", json.optString("fillid"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/**
	 * Catches Exception rather than JSONException, so any runtime failure during parsing also ends
	 * with the partial map attached. trade_no is read from the top level of the reply.
	 */
	public static ExchangeBean getRec(ExchangeBean result) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
				if (json.optString("error").equals("0")) {
					map.put("trade_no", json.optString("trade_no"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/**
	 * On success the shouyingyuan field is added to the status map as text.
	 */
	public static ExchangeBean getSms(ExchangeBean result) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
				if (json.optString("error").equals("0")) {
					map.put("shouyingyuan", json.optString("shouyingyuan"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/* 获取消息 列表 */
	public static ExchangeBean getMessageList(ExchangeBean result) {
		// Each message row keeps its returned and closeed values as text, so callers compare
		// strings rather than flags.
		MessList messlist = new MessList();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				messlist.setError(json.optString("error"));
				messlist.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					ArrayList<Mess> list = new ArrayList<Mess>();
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						Mess m = new Mess();
						m.setId(js.optString("id"));
						m.setTitle(js.optString("title"));
						m.setAddtime(js.optString("addtime"));
						m.setUptime(js.optString("uptime"));
						m.setReturned(js.optString("returned"));
						m.setCloseed(js.optString("closeed"));
						list.add(m);
					}
					messlist.setMesslist(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			messlist.setError("-100");
			messlist.setMessage("请求错误");
		}
		result.setParseBeanClass(messlist);
		return result;
	}

	/* 获取消息 详细 */
	public static ExchangeBean getMessageDetails(ExchangeBean result) {
		// The detail reply uses an array named Content rather than tradeInfo. The Mess fields are
		// reused for other data: content goes into title, rid into returned, and uid into uptime.
		MessList messlist = new MessList();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				messlist.setError(json.optString("error"));
				messlist.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					ArrayList<Mess> list = new ArrayList<Mess>();
					JSONArray jsonArray = json.getJSONArray("Content");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						Mess m = new Mess();
						m.setId(js.optString("id"));
						m.setTitle(js.optString("content"));
						m.setAddtime(js.optString("addtime"));
						m.setReturned(js.optString("rid"));
						m.setUptime(js.optString("uid"));
						list.add(m);
					}
					messlist.setMesslist(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			messlist.setError("-100");
			messlist.setMessage("请求错误");
		}
		result.setParseBeanClass(messlist);
		return result;
	}

	/* 银行列表接口 */
	public static ExchangeBean getBankList(ExchangeBean result) {
		// The local no-body code here is -200, not the -100 used by the map-based parsers.
		BankList banklist = new BankList();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				banklist.setError(json.optString("error"));
				banklist.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					ArrayList<Bank> list = new ArrayList<Bank>();
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						Bank b = new Bank();
						b.setId(js.optString("id"));
						b.setBank(js.optString("bank"));
						b.setBankid(js.optString("bankid"));
						b.setBankname(js.optString("bankname"));
						list.add(b);
					}
					banklist.setBankList(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			banklist.setError("-200");
			banklist.setMessage("请求错误");
		}
		result.setParseBeanClass(banklist);
		return result;
	}

	/* 获取提现列表接口 */
	public static ExchangeBean getCashLog(ExchangeBean result) {
		// Times are reformatted for display and a null-like status is blanked before each CashLog
		// is stored.
		CashLogList cashLogList = new CashLogList();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				cashLogList.setError(json.optString("error"));
				cashLogList.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					ArrayList<CashLog> list = new ArrayList<CashLog>();
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						CashLog c = new CashLog();
						c.setMoney(js.optString("money"));
						c.setBank(js.optString("bank"));
						c.setBankid(js.optString("bankid"));
						String addtime = js.optString("addtime");
						// Spaces become line breaks so a time spans two lines; "a b" becomes "a"
						// and "b" on separate lines. replace changes every space, not just the
						// first.
						if(addtime.contains(" ")){
							addtime = addtime.replace(" ", "\n");
						}
						c.setAddtime(addtime);
						String dotime = js.optString("dotime");
						if(dotime.contains(" ")){
							dotime = dotime.replace(" ", "\n");
						}
						c.setDotime(dotime);
						String status = js.optString("status");
						// Both empty text and the literal text null collapse to an empty status.
						if(MathUtils.isNull(status) || status.equals("null")){
							status = "";
						}
						c.setStatus(status);
						list.add(c);
					}
					cashLogList.setCaselogList(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			cashLogList.setError("-200");
			cashLogList.setMessage("请求错误");
		}
		result.setParseBeanClass(cashLogList);
		return result;
	}

	/* 支付方式列表 */
	public static ExchangeBean getGatheringList(ExchangeBean result) {
		// Gated on transport state 0 like the balance parser, with -200 as the local failure code.
		// is_xianxia is copied as text.
		GatheringList list = new GatheringList();
		if (result.getCallBackContent() != null
				&& result.getState().equals("0")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				list.setError(json.optString("error"));
				list.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					ArrayList<Gathering> glist = new ArrayList<Gathering>();
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						Gathering g = new Gathering();
						g.setId(js.optString("id"));
						g.setFee(js.optString("fee"));
						g.setName(js.optString("name"));
						g.setIs_xianxia(js.optString("is_xianxia"));
						glist.add(g);
					}
					list.setGatheringList(glist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			list.setError("-200");
			list.setMessage("请求错误");
		}
		result.setParseBeanClass(list);
		return result;
	}

	public static ExchangeBean getRceCode(ExchangeBean result) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
				if (json.optString("error").equals("0")) {
					map.put("trade_no", json.optString("trade_no"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/* 惊喜币 列表 */
	public static ExchangeBean getSurpriseList(ExchangeBean result) {
		// Builds a two-level tree: each top item may carry a next array of child items, and those
		// children are read one level deep only.
		SurpriseList list = new SurpriseList();
		if (result.getCallBackContent() != null
				&& result.getState().equals("0")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				System.out.println("=========json==========" + json);
				list.setError(json.optString("error"));
				list.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					ArrayList<Surprise> slist = new ArrayList<Surprise>();
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						Surprise s = new Surprise();
						s.setId(js.optString("id"));
						s.setName(js.optString("name"));
						// The next array is read only when it is present, not JSON null, and not
						// the text null; otherwise setSurpriseList is never called for that item.
						if (js.has("next") && !js.isNull("next")
								&& !js.optString("next").equals("null")) {
							JSONArray next = js.getJSONArray("next");
							ArrayList<Surprise> slist2 = new ArrayList<Surprise>();
							for (int j = 0; j < next.length(); j++) {
								JSONObject js2 = next.getJSONObject(j);
								Surprise s2 = new Surprise();
								s2.setId(js2.optString("id"));
								s2.setName(js2.optString("name"));
								slist2.add(s2);
							}
							s.setSurpriseList(slist2);
						}
						slist.add(s);
					}

					list.setList(slist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			list.setError("-200");
			list.setMessage("请求错误");
		}
		result.setParseBeanClass(list);
		return result;
	}

	/* 获取商品列表 */
	public static ExchangeBean getThingList(ExchangeBean result) {
		// Gated on transport state 0. Each Thing keeps its price, integral and picture fields as
		// text.
		ThingList list = new ThingList();
		if (result.getCallBackContent() != null
				&& result.getState().equals("0")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				list.setError(json.optString("error"));
				list.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					ArrayList<Thing> tlist = new ArrayList<Thing>();
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						Thing t = new Thing();
						t.setId(js.optString("id"));
						t.setExpfee(js.optString("expfee"));
						t.setAddtime(js.optString("addtime"));
						t.setIntegral(js.optString("integral"));
						t.setPictitle(js.optString("pictitle"));
						t.setPicurl(js.optString("picurl"));
						tlist.add(t);
					}
					list.setThingList(tlist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			list.setError("-200");
			list.setMessage("请求错误");
		}
		result.setParseBeanClass(list);
		return result;
	}

	/* 惊喜币详细 */
	public static ExchangeBean getSurpriseDetails(ExchangeBean result) {
		// Fills a single SurpriseDetails from tradeInfo. With several elements each one overwrites
		// the previous, so the last wins; an empty array leaves just error and message.
		SurpriseDetails surpriseDetails = new SurpriseDetails();
		if (result.getCallBackContent() != null
				&& result.getState().equals("0")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				surpriseDetails.setError(json.optString("error"));
				surpriseDetails.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						surpriseDetails.setId(js.optString("id"));
						surpriseDetails.setPictitle(js.optString("pictitle"));
						surpriseDetails.setExpfee(js.optString("expfee"));
						surpriseDetails.setAddtime(js.optString("addtime"));
						surpriseDetails.setIntegral(js.optString("integral"));
						surpriseDetails.setPicurl(js.optString("picurl"));
						surpriseDetails.setContent(js.optString("content"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			surpriseDetails.setError("-200");
			surpriseDetails.setMessage("请求错误");
		}
		result.setParseBeanClass(surpriseDetails);
		return result;
	}

	/* 购物车列表 */
	public static ExchangeBean getCartList(ExchangeBean result) {
		// Gated on transport state 0, with -200 as the local failure code.
		CartList list = new CartList();
		if (result.getCallBackContent() != null
				&& result.getState().equals("0")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());												
				list.setError(json.optString("error"));
				list.setMessage(json.optString("message"));
				if (json.optString("error").equals("0")) {
					ArrayList<Cart> clist = new ArrayList<Cart>();
					JSONArray jsonArray = json.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.getJSONObject(i);
						Cart c = new Cart();
						c.setId(js.optString("id"));
						c.setGoodsid(js.optString("goodsid"));
						c.setAddtime(js.optString("addtime"));
						c.setIntegral(js.optString("integral"));
						c.setPictitle(js.optString("pictitle"));
						c.setPicurl(js.optString("picurl"));
						c.setNumber(js.optString("number"));
						// expfee uses getString while the other fields use optString, so an item
						// without expfee throws, ends the loop, and leaves the cart list unset.
						c.setExpfee((js.getString("expfee")));
						clist.add(c);
					}
					list.setCartList(clist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			list.setError("-200");
			list.setMessage("请求错误");
		}
		result.setParseBeanClass(list);
		return result;
	}

	/* 用户信息 */
	public static ExchangeBean getInfo(ExchangeBean result) {
		// Only the first tradeInfo element is read. A missing or empty tradeInfo on success
		// returns just error and message.
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
				if (json.optString("error").equals("0")) {
					if (json.has("tradeInfo")) {
						JSONArray jsa = json.getJSONArray("tradeInfo");
						if (jsa.length() > 0) {
							JSONObject js = jsa.getJSONObject(0);
							map.put("uid", js.optString("uid"));
							map.put("nikename", js.optString("nikename"));
							map.put("sex", js.optString("sex"));
							map.put("posttime", js.optString("posttime"));
							map.put("area", js.optString("area"));
							map.put("address", js.optString("address"));
							map.put("email", js.optString("email"));
							map.put("qq", js.optString("qq"));
							map.put("mobile", js.optString("mobile"));
							map.put("tel", js.optString("tel"));
							map.put("pic", js.optString("pic"));
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/* 收银员列表 */
	public static ExchangeBean getCashierList(ExchangeBean result) {
		// Failures write a message into the state, but a CashierList is always attached, carrying
		// error and message whenever they were read.
		CashierList list = new CashierList();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject josnObject = new JSONObject(
						result.getCallBackContent());
				list.setError(josnObject.optString("error"));
				list.setMessage(josnObject.optString("message"));
				if (josnObject.optString("error").equals("0")) {
					ArrayList<Cashier> cashierList = new ArrayList<Cashier>();
					// tradeInfo is an array whose first element is itself the array of cashier
					// objects, so the payload sits one level deeper than in the other list
					// parsers.
					JSONArray it = josnObject.getJSONArray("tradeInfo")
							.getJSONArray(0);
					for (int i = 0; i < it.length(); i++) {
						Cashier bean = new Cashier();
						JSONObject items = it.getJSONObject(i);
						// Every field uses getString, so one missing key in any cashier aborts the
						// whole list.
						bean.setAddtime(items.getString("addtime"));
						bean.setId(items.getString("id"));
						bean.setName(items.getString("name"));
						bean.setOpen(items.getString("open"));
						bean.setPid(items.getString("pid"));
						bean.setUid(items.getString("uid"));
						bean.setUptime(items.getString("uptime"));
						bean.setUser(items.getString("user"));
						cashierList.add(bean);
					}
					list.setCaseList(cashierList);
				} else {
					result.setState(josnObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result.setState("请求错误");
		}
		result.setParseBeanClass(list);
		return result;
	}

	/* 获取地区列表 */
	public static ExchangeBean getArea(ExchangeBean result) {
		// A CashierList-style flow: the AreaList is always attached, and on failure the message
		// also goes into the state.
		AreaList list = new AreaList();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject josnObject = new JSONObject(
						result.getCallBackContent());
				list.setError(josnObject.optString("error"));
				list.setMessage(josnObject.optString("message"));
				if (josnObject.optString("error").equals("0")) {
					ArrayList<Area> areaList = new ArrayList<Area>();
					JSONArray jsonArray = josnObject.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						Area bean = new Area();
						JSONObject items = jsonArray.getJSONObject(i);
						// getString makes id and name required; a missing one ends the parse and
						// leaves the area list unset.
						bean.setId(items.getString("id"));
						bean.setName(items.getString("name"));
						areaList.add(bean);
					}
					list.setAreaList(areaList);
				} else {
					result.setState(josnObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result.setState("请求错误");
		}
		result.setParseBeanClass(list);
		return result;
	}

	/**
	 * Follows the same flow as the area parser: the list is always attached, and failures also go
	 * into the state.
	 */
	public static ExchangeBean getRecList(ExchangeBean result) {
		RecList list = new RecList();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject josnObject = new JSONObject(
						result.getCallBackContent());
				list.setError(josnObject.optString("error"));
				list.setMessage(josnObject.optString("message"));
				if (josnObject.optString("error").equals("0")) {
					ArrayList<Rec> recList = new ArrayList<Rec>();
					JSONArray jsonArray = josnObject.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						Rec bean = new Rec();
						JSONObject items = jsonArray.getJSONObject(i);
						bean.setAddtime(items.getString("addtime"));
						bean.setIntegral(items.getString("integral"));
						bean.setPasttime(items.getString("pasttime"));
						bean.setPaytime(items.getString("paytime"));
						bean.setSubject(items.getString("subject"));
						bean.setTotal_fee(items.getString("total_fee"));
						bean.setTrade_no(items.getString("trade_no"));
						bean.setUsername(items.getString("username"));
						// The row's status field is stored through setState on each Rec.
						bean.setState(items.getString("status"));
						recList.add(bean);
					}
					list.setRecList(recList);
				} else {
					result.setState(josnObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result.setState("请求错误");
		}
		result.setParseBeanClass(list);
		return result;
	}

	/* 收货地址列表 */
	public static ExchangeBean getAddressList(ExchangeBean result) {
		AddressList list = new AddressList();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject josnObject = new JSONObject(
						result.getCallBackContent());
				list.setError(josnObject.optString("error"));
				list.setMessage(josnObject.optString("message"));
				if (josnObject.optString("error").equals("0")) {
					ArrayList<Address> addressList = new ArrayList<Address>();
					JSONArray jsonArray = josnObject.getJSONArray("tradeInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						Address bean = new Address();
						JSONObject items = jsonArray.getJSONObject(i);
						bean.setAddress(items.getString("address"));
						bean.setAddtime(items.getString("addtime"));
						bean.setArea(items.getString("area"));
						bean.setAreaid(items.getString("areaid"));
						bean.setCode(items.getString("code"));
						bean.setId(items.getString("id"));
						bean.setMobile(items.getString("mobile"));
						bean.setName(items.getString("name"));
						bean.setTel(items.getString("tel"));
						bean.setUid(items.getString("uid"));
						
						// Each address carries an areaNav array of AddressChild entries. These are
						// read with getString, so a missing key in any child aborts the entire
						// address list.
						JSONArray json = items.getJSONArray("areaNav");
						ArrayList<AddressChild> childList = new ArrayList<AddressChild>();
						for (int j = 0; j < json.length(); j++) {
							JSONObject item = json.getJSONObject(j);
							AddressChild b = new AddressChild();
							b.setId(item.getString("id"));
							b.setIssell(item.getString("issell"));
							b.setMoney(item.getString("money"));
							b.setParent_id(item.getString("parent_id"));
							b.setType(item.getString("type"));
							b.setName(item.getString("name"));
							childList.add(b);
						}
						// The child list is attached to its address before the address is added,
						// so each Address holds its own areaNav chain.
						bean.setAddressChildList(childList);
						addressList.add(bean);
					}
					list.setAddressList(addressList);
				} else {
					result.setState(josnObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result.setState("请求错误");
		}
		result.setParseBeanClass(list);
		return result;
	}
	
	/* 支付宝签名 */
	public static ExchangeBean getSign(ExchangeBean result) {
		// On success it copies the server-signed payment parameters, including sign and sign_type,
		// verbatim as text. On failure only error and message are present.
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
				if(json.optString("error").equals("0")){	
					map.put("service", json.optString("service"));
					map.put("partner", json.optString("partner"));
					map.put("_input_charset", json.optString("_input_charset"));
					map.put("sign_type", json.optString("sign_type"));
					map.put("sign", json.optString("sign"));
					map.put("notify_url", json.optString("notify_url"));
					map.put("return_url", json.optString("return_url"));
					map.put("out_trade_no", json.optString("out_trade_no"));
					map.put("subject", json.optString("subject"));
					map.put("payment_type", json.optString("payment_type"));
					map.put("seller_id", json.optString("seller_id"));
					map.put("body", json.optString("body"));
					map.put("total_fee", json.optString("total_fee"));
					map.put("show_url", json.optString("show_url"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}
	
	/* 银联签名 */
	public static ExchangeBean getYinLianSign(ExchangeBean result) {
		// Same shape as the previous signature parser but with a different field set, copied as
		// text only when error is 0.
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
				if(json.optString("error").equals("0")){
					map.put("interface_version", json.optString("interface_version"));
					map.put("sign_type", json.optString("sign_type"));
					map.put("merchant_code", json.optString("merchant_code"));
					map.put("order_no", json.optString("order_no"));
					map.put("order_time", json.optString("order_time"));
					map.put("order_amount", json.optString("order_amount"));
					map.put("product_name", json.optString("product_name"));
					map.put("product_desc", json.optString("product_desc"));
					map.put("notify_url", json.optString("notify_url"));
					map.put("sign", json.optString("sign"));
					map.put("input_charset", json.optString("input_charset"));
					map.put("return_url", json.optString("return_url"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}

	/**
	 * On success the shouyinyuan field is added to the status map; otherwise only error and
	 * message are returned.
	 */
	public static ExchangeBean getPartner(ExchangeBean result) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (result.getCallBackContent() != null
				&& !result.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(result.getCallBackContent());
				map.put("error", json.optString("error"));
				map.put("message", json.optString("message"));
				if(json.optString("error").equals("0")){
					map.put("shouyinyuan", json.optString("shouyinyuan"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			map.put("error", "-100");
			map.put("message", "请求错误");
		}
		result.setParseBeanClass(map);
		return result;
	}
}

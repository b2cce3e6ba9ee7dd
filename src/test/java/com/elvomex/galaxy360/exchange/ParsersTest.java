/*
 * Feeds fixed reply bodies to the app's JSON parsers through an ExchangeBean and checks what each
 * stores. Every test builds the bean with reply, hands it to a static parser and reads the parsed
 * object or the bean's state. Map parsers return a HashMap of fields, with error "-100" and a
 * fixed message for an empty body. List parsers put "0" in the state on success, or the server's
 * message or a fixed request error text in the state with no parsed object. The login parser also
 * writes to the shared preferences held by Galaxy360Application, so its test clears them between
 * the two cases.
 */
package com.elvomex.galaxy360.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.bean.AliteDiscontBean;
import com.elvomex.galaxy360.bean.CashList;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.bean.MessList;
import com.elvomex.galaxy360.bean.MoneyMoveBean;
import com.elvomex.galaxy360.bean.UrlListBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first commit's reply parsers, one test a distinct rule. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	private static ExchangeBean reply(String body) {
		// Only the reply body is set; the bean's state is left as new, apart from the one test
		// that sets it itself.
		ExchangeBean bean = new ExchangeBean();
		bean.setCallBackContent(body);
		return bean;
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> map(ExchangeBean bean) {
		// Map parsers store their result as a HashMap of string fields in the bean, so the cast
		// holds for them only.
		return (HashMap<String, String>) bean.getParseBeanClass();
	}

	@Test
	public void loginSuccessStoresTokenAndFailureStoresNothing() {
		// A successful login returns every field as a string and also saves the token and user
		// name in the shared preferences.
		HashMap<String, String> ok = map(JosnCommon.getLoginInfo(reply(
				"{\"error\":\"0\",\"token\":\"t1\",\"username\":\"amy\",\"money\":\"5.00\",\"lockmoney\":\"0\",\"integral\":\"9\"}")));
		assertEquals("0", ok.get("error"));
		assertEquals("5.00", ok.get("money"));
		assertEquals("t1", Galaxy360Application.sp.getString("token", ""));
		assertEquals("amy", Galaxy360Application.sp.getString("username", ""));

		// Cleared first, so the empty token afterwards shows that the refused login saved nothing.
		Galaxy360Application.sp.edit().clear().commit();
		HashMap<String, String> refused = map(JosnCommon.getLoginInfo(reply("{\"error\":\"1\",\"message\":\"密码错误\"}")));
		assertEquals("1", refused.get("error"));
		assertEquals("密码错误", refused.get("message"));
		// A refused login keeps only error and message, with no account fields.
		assertFalse(refused.containsKey("money"));
		assertEquals("", Galaxy360Application.sp.getString("token", ""));
	}

	@Test
	public void mapParsersMarkAnEmptyBodyAsRequestError() {
		// An empty body is marked as error "-100" with the request error message, with no field
		// parsed.
		HashMap<String, String> empty = map(JosnCommon.getcodeAndRegiter(reply("")));
		assertEquals("-100", empty.get("error"));
		assertEquals("请求错误", empty.get("message"));
		// the balance parser also refuses content that came with a failed exchange
		ExchangeBean failed = reply("{\"error\":\"0\",\"money\":\"1\"}");
		// A state of "-1" makes the balance parser return "-100" even though the body itself
		// reports success.
		failed.setState("-1");
		assertEquals("-100", map(JosnCommon.getLastMoney(failed)).get("error"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listParsersMapFieldsOrPutTheServerMessageInTheState() {
		// Each entry of tradeInfo becomes one shop bean; the test checks the name, address, sale
		// and x fields mapped to their getters.
		ExchangeBean list = JosnCommon.getZkList(reply("{\"error\":\"0\",\"tradeInfo\":[{\"id\":\"7\",\"name\":\"小店\",\"address\":\"路1号\","
				+ "\"sale\":\"8.5\",\"tel\":\"123\",\"x\":\"114.05\",\"y\":\"22.54\",\"img\":\"\",\"content\":\"c\",\"area\":\"3\"}]}"));
		ArrayList<AliteDiscontBean> shops = (ArrayList<AliteDiscontBean>) list.getParseBeanClass();
		assertEquals("0", list.getState());
		assertEquals(1, shops.size());
		assertEquals("小店", shops.get(0).getStoreName());
		assertEquals("路1号", shops.get(0).getAddrees());
		assertEquals("8.5", shops.get(0).getDiscount());
		assertEquals("114.05", shops.get(0).getX());

		// On a server error the state holds the server's message and there is no parsed list.
		ExchangeBean refused = JosnCommon.getZkList(reply("{\"error\":\"2\",\"message\":\"没有数据\"}"));
		assertEquals("没有数据", refused.getState());
		assertNull(refused.getParseBeanClass());
		// An empty body sets the state to the request error text instead.
		assertEquals("请求错误", JosnCommon.getZkshortAndLocal(reply("")).getState());
	}

	@Test
	public void orderListKeepsTheDateAndOnlyErrorOnFailure() {
		// Each order keeps its full addtime, while getTime gives only its date part; a value that
		// is already just a date comes back unchanged.
		CashList orders = (CashList) JosnCommon.getOrderInfo(reply("{\"error\":\"0\",\"message\":\"\",\"tradeInfo\":["
				+ "{\"trade_no\":\"T1\",\"subject\":\"s\",\"addtime\":\"2014-05-01 12:30:00\",\"status\":\"0\"},"
				+ "{\"trade_no\":\"T2\",\"subject\":\"s\",\"addtime\":\"2014-05-02\",\"status\":\"1\"}]}")).getParseBeanClass();
		assertEquals("2014-05-01", orders.getCaseList().get(0).getTime());
		assertEquals("2014-05-01 12:30:00", orders.getCaseList().get(0).getAddtime());
		assertEquals("2014-05-02", orders.getCaseList().get(1).getTime());

		// A refused reply still gives a CashList carrying the server's message, but with no orders
		// in it.
		CashList refused = (CashList) JosnCommon.getOrderInfo(reply("{\"error\":\"3\",\"message\":\"请先登录\"}")).getParseBeanClass();
		assertEquals("请先登录", refused.getMessage());
		assertNull(refused.getCaseList());
	}

	@Test
	public void navigationReadsSixGroupsAndTheAds() {
		String link = "{\"id\":\"1\",\"title\":\"t\",\"fee\":\"0\",\"url\":\"http://a.example\",\"desc\":\"d\"}";
		// Builds an object with six groups keyed "1" to "6", each holding the same single link.
		StringBuilder groups = new StringBuilder("{");
		for (int i = 1; i <= 6; i++) {
			groups.append(i > 1 ? "," : "").append('"').append(i).append("\":[").append(link).append(']');
		}
		groups.append('}');
		String ad = "{\"id\":\"9\",\"title\":\"ad\",\"fee\":\"1\",\"url\":\"u\",\"desc\":\"\",\"img\":\"i\",\"sort\":\"1\","
				+ "\"link\":\"l\",\"time\":\"\",\"show\":\"1\",\"remark\":\"\"}";
		// tradeInfo is the groups object followed by an array of ads; group 6 is read into
		// getListBean6 and the ads into getListBean7.
		ExchangeBean bean = JosnNavigation.getUrl(reply("{\"error\":\"0\",\"message\":\"\",\"tradeInfo\":[" + groups + ",[" + ad + "]]}"));
		UrlListBean urls = (UrlListBean) bean.getParseBeanClass();
		assertEquals("0", bean.getState());
		assertEquals("http://a.example", urls.getListBean6().get(0).getUrl());
		assertEquals("i", urls.getListBean7().get(0).getImg());
		// A null body gives the same request error state as an empty one.
		assertEquals("请求错误", JosnNavigation.getUrl(reply(null)).getState());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void myExchangeParsesBanksAndFundMovements() {
		// Each bank's name is read as the title of a message entry.
		MessList banks = (MessList) MyExchange.parseBankList(reply("{\"error\":\"0\",\"message\":\"\",\"tradeInfo\":[{\"id\":\"2\",\"name\":\"工商银行\"}]}"))
				.getParseBeanClass();
		assertEquals("工商银行", banks.getMesslist().get(0).getTitle());
		// An empty body still gives a MessList, with error "-100".
		assertEquals("-100", ((MessList) MyExchange.parseBankList(reply("")).getParseBeanClass()).getError());

		// Each fund movement's action is read as its payment label.
		ExchangeBean moves = MyExchange.parseMoneyMoveDate(reply("{\"error\":\"0\",\"tradeInfo\":[{\"b_integral\":\"1\",\"b_money\":\"-5\",\"action\":\"提现\"}]}"));
		assertEquals("提现", ((ArrayList<MoneyMoveBean>) moves.getParseBeanClass()).get(0).getPayMent());
		// A server error puts its message in the state, even with an empty tradeInfo present.
		assertEquals("请先登录", MyExchange.parseMoneyMoveDate(reply("{\"error\":\"1\",\"message\":\"请先登录\",\"tradeInfo\":[]}")).getState());
	}
}

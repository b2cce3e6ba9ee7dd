/*
 * Drives the gift tab through the app's real screens on Robolectric and checks browsing, the cart,
 * delivery addresses and checkout against the backend replacement. Each test reaches the gift tab
 * through giftTab, then opens further screens and waits for each with waitForScreen(2, ...). The
 * helpers read list rows by asking each adapter for a fresh row view, pick entries from popup
 * lists and fake a slow upward drag to load the next page. The server helper posts straight to the
 * API with the current token, either to set up state the app must then show or to check what the
 * app saved. Tests that touch the cart or addresses call newUser first; the browsing test does
 * not, and expects the login toast.
 */
package com.elvomex.galaxy360.activity.surprised;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvomex.galaxy360.AppDriver;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Gift tab: browse gifts, a gift's details, the cart, delivery addresses, check out and pay. */
public class GiftTest extends AppDriver {

	/** The gift tab's root screen, once its categories and first gifts have come. */
	private static View giftTab() {
		// Starts a fresh main activity and hands it to the overload below.
		return giftTab(startMain());
	}

	private static View giftTab(MainActivity main) {
		// The tab is opened by clicking its label, and its fragment is then looked up by the tag
		// the app registers it under.
		click(content(main), R.id.tab4_text);
		View v = main.getSupportFragmentManager().findFragmentByTag("一点礼品").getView();
		// The first page arrives asynchronously, so the view is returned only once the gift list
		// has at least one row.
		waitFor(() -> ((AdapterView<?>) v.findViewById(R.id.discount_lsitview)).getCount() > 0);
		return v;
	}

	/** What each row of a list shows in the view with id {@code textId}. */
	private static List<String> rows(View root, int listId, int textId) {
		// Each row is built with getView(i, null, list) instead of reading the list's children, so
		// rows that are off screen or not laid out still count and can be read.
		AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			l.add(text(list.getAdapter().getView(i, null, list), textId));
		}
		return l;
	}

	/**
	 * Returns a freshly built row view, so clicks on it go to that row's own listeners without the
	 * list being laid out.
	 */
	private static View row(View root, int listId, int i) {
		AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
		return list.getAdapter().getView(i, null, list);
	}

	/** Lets the app take any reply still on its way. */
	private static void settle() throws InterruptedException {
		// Fifty rounds of draining the main looper with a 20 ms sleep between them give background
		// replies about a second to arrive and be handled.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** A cleared quantity stays cleared on minus and becomes 1 on plus. */
	private static void clearQuantity(View detail) {
		// Typing an empty string leaves the field blank; minus must then keep it blank, and plus
		// must treat the blank as zero and show 1.
		type(detail, R.id.input_number_edtitext, "");
		click(detail, R.id.input_minus_textview);
		assertEquals("", text(detail, R.id.input_number_edtitext));
		click(detail, R.id.input_add_textview);
		assertEquals("1", text(detail, R.id.input_number_edtitext));
	}

	private static PopupWindow popup() {
		// The popup is whatever Robolectric last recorded as shown, so callers must click the view
		// that opens it first.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks the entry named {@code name} in the list {@code listId} of the popup that shows. */
	private static void pick(int listId, String name) {
		// Waits until the popup is showing and its list has filled, since the entries may come
		// from a server reply.
		waitFor(() -> popup() != null && popup().isShowing()
				&& ((ListView) popup().getContentView().findViewById(listId)).getCount() > 0);
		ListView list = (ListView) popup().getContentView().findViewById(listId);
		// The position is found by matching each row's name_text against the wanted name.
		int i = rows(popup().getContentView(), listId, R.id.name_text).indexOf(name);
		// A null view is passed, and the position doubles as the item id.
		list.performItemClick(null, i, i);
		// Runs work the click posted, such as closing the popup and updating the form, before the
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks province, city and district in the address form, in that order. */
	private static void pickArea(View form, String province, String city, String county) {
		// The order matters because the city list depends on the chosen province and the district
		// list on the city.
		click(form, R.id.province_text);
		pick(R.id.province_listview, province);
		click(form, R.id.city_text);
		pick(R.id.city_listview, city);
		click(form, R.id.county_text);
		pick(R.id.country_listview, county);
	}

	/** The cart's footer line with id {@code id} (rows use the same ids). */
	private static String footer(View cart, int id) {
		// Row views carry the same ids, so the lookup is scoped to the parent of postage_text, the
		// footer container.
		return text((View) cart.findViewById(R.id.postage_text).getParent(), id);
	}

	private static View open(View root, int listId, int position, Class<? extends BaseFragment> screen) {
		((AdapterView<?>) root.findViewById(listId)).performItemClick(null, position, position);
		// The click opens a new screen; the helper waits until that screen class is shown and
		// returns its view.
		return waitForScreen(2, screen).getView();
	}

	/** The user's finger drags the list's content up, slowly, and lets go. */
	private static void dragUp(View list) {
		// All events share one down time.
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y = 80.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 80, 0));
		for (int i = 1; i <= 60; i++) {
			// Sixty moves of 30 px each, one second apart, drag the content 1800 px up to y =
			// -1720, slow enough that the list sees a drag and not a fling.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 10, 80 - i * 30, 0));
		}
		// Lifting two seconds after the last move, at the same point, ends the gesture where the
		// list can ask for its next page.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 62000, MotionEvent.ACTION_UP, 10, 80 - 60 * 30, 0));
	}

	/** The server's reply to a logged-in request. */
	private static String server(String name, String params) throws Exception {
		// The token is sent first, so params must start with "&" when given; an empty string sends
		// only the token.
		return NetWorkUtils.sendPost("http://api.shop.example/apps/" + name + "?",
				"token=" + Galaxy360Application.token + params, true);
	}

	private static View cart(View home) {
		// The cart button on the gift tab opens the cart screen, whose view is returned once it
		// shows.
		click(home, R.id.shopping_cart_btn);
		return waitForScreen(2, ShoppingCartFragmentActivity.class).getView();
	}

	private static void addToCart(View home, int position, String title) {
		// Waits for the title because the gift's details load after the detail screen opens.
		View detail = open(home, R.id.discount_lsitview, position, ShopDetailFragmentActivity.class);
		waitFor(() -> text(detail, R.id.detail_textview).equals(title));
		// Adds the default quantity of 1; the cart screen then opens on success.
		click(detail, R.id.add_shopping_cart_btn);
	}

	@Test
	public void browseCategoriesPagesListAndGridThenDetailsNeedLoginToAdd() throws Exception {
		// Runs without newUser, so the final add to cart must be refused for lack of login.
		View home = giftTab();
		ViewGroup types = (ViewGroup) home.findViewById(R.id.add_ll);
		// Three category buttons; the first and third labels are checked by text.
		assertEquals(3, types.getChildCount());
		assertEquals("日用百货", text(types.getChildAt(0), R.id.all_type_button));
		assertEquals("食品饮料", text(types.getChildAt(2), R.id.all_type_button));
		List<String> first = rows(home, R.id.discount_lsitview, R.id.textView1);
		// The first page holds ten gifts.
		assertEquals(10, first.size());
		assertEquals(Arrays.asList("不锈钢保温杯", "陶瓷餐具套装", "电动牙刷", "竹制砧板"), first.subList(0, 4));
		// Dragging up loads the next page, which adds two more gifts for twelve in total.
		dragUp(home.findViewById(R.id.discount_lsitview));
		waitFor(() -> rows(home, R.id.discount_lsitview, R.id.textView1).size() == 12);
		assertEquals("按摩梳", rows(home, R.id.discount_lsitview, R.id.textView1).get(11));

		// The middle category opens a popup of sub-categories that reuses the province list id.
		click(types.getChildAt(1), R.id.all_type_button);
		pick(R.id.province_listview, "数码家电");
		waitFor(() -> rows(home, R.id.discount_lsitview, R.id.textView1).equals(
				Arrays.asList("移动电源", "蓝牙耳机", "电热水壶", "电饭煲")));
		// The two extra filters each replace the list; the second is checked through the price
		// line of each row.
		click(home, R.id.lip);
		waitFor(() -> rows(home, R.id.discount_lsitview, R.id.textView1).size() == 17);
		click(home, R.id.digital);
		waitFor(() -> rows(home, R.id.discount_lsitview, R.id.price_textview).equals(
				Arrays.asList("礼品币：150", "礼品币：90", "礼品币：600", "礼品币：900")));

		click(home, R.id.back_layout);
		// back_layout on the tab opens a separate paged list screen that loads its own first page
		// of ten.
		View paged = waitForScreen(2, GiftFragnentActivity.class).getView();
		waitFor(() -> rows(paged, R.id.discount_lsitview, R.id.textView1).size() == 10);
		// Two drags in a row must still load the second page only once.
		dragUp(paged.findViewById(R.id.discount_lsitview));
		dragUp(paged.findViewById(R.id.discount_lsitview));
		waitFor(() -> rows(paged, R.id.discount_lsitview, R.id.textView1).size() >= 12);
		// Settling lets any duplicate page reply arrive, so the count of twelve shows nothing was
		// appended twice.
		settle();
		assertEquals(12, rows(paged, R.id.discount_lsitview, R.id.textView1).size());
		// Opens the second gift in this screen's own detail view and checks the quantity rules
		// there too.
		View a = open(paged, R.id.discount_lsitview, 1, AShopDetail.class);
		waitFor(() -> text(a, R.id.detail_textview).equals("陶瓷餐具套装"));
		clearQuantity(a);
		click(a, R.id.back_layout);
		// Going back rebuilds the paged list, which loads its first ten again.
		View list = waitForScreen(2, GiftFragnentActivity.class).getView();
		waitFor(() -> rows(list, R.id.discount_lsitview, R.id.textView1).size() == 10);
		// On the paged list this button opens a grid screen of gifts, not the cart.
		click(list, R.id.shopping_cart_btn);
		View grid = waitForScreen(2, GiftActivity.class).getView();
		waitFor(() -> ((AdapterView<?>) grid.findViewById(R.id.discount_lsitview)).getCount() == 10);

		View detail = open(grid, R.id.discount_lsitview, 2, BShopDetail.class);
		// Waits for the price, which shows that the details have loaded.
		waitFor(() -> text(detail, R.id.money_textview).equals("礼品币：80"));
		assertEquals("电动牙刷", text(detail, R.id.detail_textview));
		clearQuantity(detail);
		// From 1, plus, plus and minus give 2.
		click(detail, R.id.input_add_textview);
		click(detail, R.id.input_add_textview);
		click(detail, R.id.input_minus_textview);
		assertEquals("2", text(detail, R.id.input_number_edtitext));
		click(detail, R.id.add_shopping_cart_btn);
		// Without a login the add is refused with a toast and the detail screen stays on top.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(top(2) instanceof BShopDetail);
	}

	@Test
	public void giftAddedTwiceShowsItsQuantityAndTotalsFollowRemoval() throws Exception {
		// A fresh logged-in account with an empty cart.
		newUser();
		View home = giftTab();
		// Adding with the default quantity opens the cart, which must show the gift once with
		// quantity 1.
		addToCart(home, 0, "不锈钢保温杯");
		waitForToast("已加入购物车");
		View cart = waitForScreen(2, ShoppingCartFragmentActivity.class).getView();
		waitFor(() -> rows(cart, R.id.shopping_cart_listview, R.id.number_text).equals(Arrays.asList("数量：1")));
		click(cart, R.id.continue_shopping_btn);
		// Continue shopping closes the cart, leaving the gift tab on top.
		waitFor(() -> top(2) == null);

		View detail = open(home, R.id.discount_lsitview, 0, ShopDetailFragmentActivity.class);
		waitFor(() -> text(detail, R.id.detail_textview).equals("不锈钢保温杯"));
		// After clearing the quantity to 1, plus makes 2; adding 2 to the 1 already there must
		// merge into one row of 3, not a second row.
		clearQuantity(detail);
		click(detail, R.id.input_add_textview);
		click(detail, R.id.add_shopping_cart_btn);
		View again = waitForScreen(2, ShoppingCartFragmentActivity.class).getView();
		waitFor(() -> rows(again, R.id.shopping_cart_listview, R.id.number_text).equals(Arrays.asList("数量：3")));
		click(again, R.id.continue_shopping_btn);
		waitFor(() -> top(2) == null);
		// A different gift adds a second cart row.
		addToCart(home, 2, "电动牙刷");

		View full = waitForScreen(2, ShoppingCartFragmentActivity.class).getView();
		waitFor(() -> rows(full, R.id.shopping_cart_listview, R.id.good_info_text).size() == 2);
		// Row totals are quantity times unit price: 3 × 120 = 360.0 for the first gift and 1 × 80
		// = 80.0 for the second, so the footer shows 440.0.
		assertEquals(Arrays.asList("合计：360.0", "合计：80.0"), rows(full, R.id.shopping_cart_listview, R.id.total_prices_text));
		assertEquals("总计礼品币：440.0", footer(full, R.id.total_prices_text));
		// Postage is 18.0 with both gifts and drops to 10.0 once the second is removed.
		assertEquals("运费：18.0", footer(full, R.id.postage_text));
		// Deleting the second row must update the list, the totals and the postage without
		// reopening the cart.
		click(row(full, R.id.shopping_cart_listview, 1), R.id.delete_text);
		waitFor(() -> rows(full, R.id.shopping_cart_listview, R.id.good_info_text).equals(Arrays.asList("不锈钢保温杯")));
		assertEquals("总计礼品币：360.0", footer(full, R.id.total_prices_text));
		assertEquals("运费：10.0", footer(full, R.id.postage_text));
		// The server's cart must match what the screen shows: the first gift still at quantity 3
		// and the second gone.
		String left = server("cartlist", "");
		assertTrue(left, left.contains("\"number\":\"3\"") && !left.contains("电动牙刷"));
	}

	@Test
	public void giftListsStayAsLeftWhenTheAppComesBack() throws Exception {
		// Builds its own activity controller instead of startMain, so the test can pause and
		// resume the activity itself.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		try {
			View home = giftTab(app.get());
			click(home, R.id.back_layout);
			View list = waitForScreen(2, GiftFragnentActivity.class).getView();
			waitFor(() -> rows(list, R.id.discount_lsitview, R.id.textView1).size() == 10);
			click(list, R.id.shopping_cart_btn);
			View grid = waitForScreen(2, GiftActivity.class).getView();
			waitFor(() -> ((AdapterView<?>) grid.findViewById(R.id.discount_lsitview)).getCount() == 10);
			// Pausing and resuming must not reload the lists in a way that adds rows; after
			// settling, each of the three lists still has exactly ten.
			app.pause().resume();
			settle();
			for (View v : Arrays.asList(home, list, grid)) {
				assertEquals(10, ((AdapterView<?>) v.findViewById(R.id.discount_lsitview)).getCount());
			}
		} finally {
			// The activity is stopped even when an assertion fails, so it does not outlive the
			// test.
			app.pause().stop();
		}
	}

	@Test
	public void newAddressAppearsCanBeEditedAndDeletedButNeedsProvinceFirstAndElevenDigits() throws Exception {
		// A fresh account has no addresses, so the cart's address list starts empty.
		newUser();
		View cart = cart(giftTab());
		click(cart, R.id.new_address_rl);
		View form = waitForScreen(2, AddressFragmentActivity.class).getView();
		// Choosing a city before a province is refused with a toast.
		click(form, R.id.city_text);
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		pickArea(form, "广东省", "深圳市", "南山区");
		assertEquals("深圳市", text(form, R.id.city_text));
		// The ampersand checks that the address reaches the server intact, since the request body
		// is form encoded.
		type(form, R.id.detail_address_edit, "科技园路1号&2栋");
		type(form, R.id.postcode_edit, "518000");
		type(form, R.id.user_name_edit, "张三");
		// A ten-digit phone number must be refused on save.
		type(form, R.id.phone_edit, "1380013800");
		click(form, R.id.save_btn);
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		// Reading the server's addresses right after shows that nothing was saved.
		assertEquals("{\"error\":\"0\",\"message\":\"\",\"tradeInfo\":[]}", server("exp", ""));
		type(form, R.id.phone_edit, "13800138000");
		click(form, R.id.save_btn);
		waitForToast("保存成功");
		// The saved address shows in the cart as province, city, district and detail joined with
		// no separators, and the form closes back to the cart.
		waitFor(() -> rows(cart, R.id.address_listview, R.id.address_text).equals(
				Arrays.asList("广东省深圳市南山区科技园路1号&2栋")));
		assertTrue(top(2) instanceof ShoppingCartFragmentActivity);

		// Editing fills the form from the saved address, including the district.
		click(row(cart, R.id.address_listview, 0), R.id.edit_address_text);
		View edit = waitForScreen(2, AddressFragmentActivity.class).getView();
		assertEquals("科技园路1号&2栋", text(edit, R.id.detail_address_edit));
		assertEquals("南山区", text(edit, R.id.county_text));
		type(edit, R.id.user_name_edit, "李四");
		pickArea(edit, "广东省", "深圳市", "福田区");
		// A second address is added behind the app's back, so the list shown after saving must
		// have been fetched again from the server.
		server("exp_save", "&name=王五&tel=&mobile=13900139000&areaid=2&address=北京北京市东城区1号&code=100000");
		// Clears the earlier toast so that the wait below needs a new one.
		ShadowToast.reset();
		click(edit, R.id.save_btn);
		waitForToast("保存成功");
		// Both addresses show: the edited one under its new name and the one the server added.
		waitFor(() -> rows(cart, R.id.address_listview, R.id.user_name_text).equals(Arrays.asList("李四", "王五")));
		String saved = server("exp", "");
		// The server holds the new name and the new district.
		assertTrue(saved, saved.contains("\"name\":\"李四\"") && saved.contains("\"name\":\"福田区\""));

		((CompoundButton) row(cart, R.id.address_listview, 1).findViewById(R.id.select_checkbox)).setChecked(true);
		// The second address is checked first, then the first is deleted, which must leave only
		// the second in the list.
		click(row(cart, R.id.address_listview, 0), R.id.delete_address_text);
		waitForToast("删除成功");
		waitFor(() -> rows(cart, R.id.address_listview, R.id.user_name_text).equals(Arrays.asList("王五")));
		// The cart of this fresh account is empty, so committing gives the empty cart toast.
		click(cart, R.id.commit_order_btn);
		waitForToast("购物车是空的");
		// The deleted address is gone on the server too.
		assertFalse(server("exp", "").contains("李四"));
	}

	@Test
	public void checkoutNeedsAnAddressThenCreatesTheOrderAndPaysWithGiftCoins() throws Exception {
		// The account starts with 1000 gift coins and a balance of 50, so the payment below can be
		// traced.
		BackendServer.Account me = newUser();
		me.integral = 1000;
		me.money = 50;
		View home = giftTab();
		addToCart(home, 0, "不锈钢保温杯");
		View cart = waitForScreen(2, ShoppingCartFragmentActivity.class).getView();
		waitFor(() -> rows(cart, R.id.shopping_cart_listview, R.id.number_text).size() == 1);
		// Committing with no address on file is refused with a toast.
		click(cart, R.id.commit_order_btn);
		assertEquals("你没有可用的地址", ShadowToast.getTextOfLatestToast());

		// The address is created on the server, then the cart is closed and reopened so that it
		// loads the list again and shows one address.
		server("exp_save", "&name=张三&tel=&mobile=13800138000&areaid=2&address=北京北京市东城区1号&code=100000");
		click(cart, R.id.continue_shopping_btn);
		waitFor(() -> top(2) == null);
		View cart2 = cart(home);
		waitFor(() -> ((AdapterView<?>) cart2.findViewById(R.id.address_listview)).getCount() == 1);
		click(cart2, R.id.commit_order_btn);
		// The order screen opens under tab 2, and the gift tab's fragment stack is emptied.
		View order = waitForScreen(2, RemindFragmentActivity.class).getView();
		assertEquals(2, MainActivity.mTabHost.getCurrentTab());
		assertEquals(0, MainActivity.fragmentStackArray.get(3).getFragmentSize());
		// The order costs 120 coins for one gift and 10.00 freight.
		assertEquals("120", text(order, R.id.gift_money_text));
		assertEquals("10.00", text(order, R.id.freight_money_textview));
		// Creating the order empties the server's cart.
		assertFalse(server("cartlist", "").contains("不锈钢保温杯"));

		// Confirming opens a payment popup; choosing the balance replaces it with a password
		// popup, which is read again before typing.
		click(order, R.id.confirm_btn);
		click(popup().getContentView(), R.id.balance_pay_btn);
		View pwd = popup().getContentView();
		type(pwd, R.id.pay_ps_edit, me.paypwd);
		click(pwd, R.id.confirm);
		waitForToast("支付成功");
		// Paying takes 120 coins (1000 → 880) and the 10 freight from the balance (50 → 40).
		assertEquals(880, me.integral);
		assertEquals(40.0, me.money, 0.001);
		// After payment the cart screen is shown again.
		waitFor(() -> top(2) instanceof ShoppingCartFragmentActivity);
	}
}

/*
 * Exercises the discount tab end to end. Each test starts the app as the launcher does, waits for
 * lists to fill from BackendServer, and drives filters, popups, scrolling and item clicks through
 * the real views. Sub-screens are fragments on tab 0's stack, found with waitForScreen and top.
 * Helpers read rows through the adapter, fire the end-of-list and bottom callbacks by reflection,
 * and wait past any late reply to check a page arrives once. Location and network timing are
 * steered through the stubs.location system properties and by blocking AsyncTask's serial
 * executor.
 */
package com.elvomex.galaxy360.activity.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvomex.galaxy360.AppDriver;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.LoginActivity;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.activity.WelcomeActivity;
import com.elvomex.galaxy360.utils.NetWorkUtils;
import com.elvomex.galaxy360.view.base.ScrollViewLazy;
import com.tocet.chuiniugame.ChuiNiuGame;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The discount tab: home list and filters, a category, search, nearby, more merchants, details, comments, city, game. */
public class DiscountTest extends AppDriver {

	/** The app as the launcher starts it: located first (Shenzhen), then the discount tab. */
	static MainActivity start() {
		// WelcomeActivity sets the static gp once located; waiting for it means the discount tab
		// starts with a position.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor(() -> WelcomeActivity.gp != null);
		return startMain();
	}

	/** The texts the rows of a list show in their view textId. */
	static List<String> rows(AdapterView<?> list, int textId) {
		List<String> out = new ArrayList<String>();
		Adapter a = list.getAdapter();
		// Each row view is built fresh from the adapter with no convertView, so rows beyond the
		// visible ones are read as well. A null adapter gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(text(a.getView(i, null, list), textId));
		}
		return out;
	}

	static void waitForRows(AdapterView<?> list, int textId, String... names) {
		// The whole ordered list is compared, so an extra, missing or reordered row keeps it
		// waiting until AppDriver's time limit fails the test.
		waitFor(() -> rows(list, textId).equals(Arrays.asList(names)));
	}

	/** Taps a filter and picks a row of the popup it opens. */
	static void pick(View root, int filter, int popupList, int row) {
		click(root, filter);
		// The latest popup the application shadow recorded is the one the filter click just
		// opened.
		ListView l = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(popupList);
		waitFor(() -> l.getAdapter().getCount() > row);
		// With a null view, performItemClick still fires the item listener for that position. The
		// waitFor(() -> true) below idles the looper once so posted follow-ups run.
		l.performItemClick(null, row, row);
		waitFor(() -> true);
	}

	@Test
	public void homeListFiltersByCategoryAndArea() {
		View home = content(start());
		ListView list = home.findViewById(R.id.discount_lsitview);
		waitFor(() -> list.getCount() == 10);
		// For these two filters, province_listview holds the categories and city_listview the
		// districts.
		pick(home, R.id.all_type_text, R.id.province_listview, 1);
		assertEquals("美食", text(home, R.id.all_type_text));
		waitForRows(list, R.id.store_name_text, "老码头火锅", "粤香茶餐厅", "海岸小馆");
		pick(home, R.id.all_address_text, R.id.city_listview, 1);
		assertEquals("福田区", text(home, R.id.all_address_text));
		// Each pick narrows the current result: three rows after the category, one after the
		// district. The list must also be enabled again afterwards.
		waitForRows(list, R.id.store_name_text, "老码头火锅");
		assertTrue(list.isEnabled());
	}

	/** Brings a list's last row into view and lets the list come to rest there, times over, as a user pulling again while the next page loads. */
	static void reachEnd(ListView list, int times) {
		// setSelection scrolls the last row in. The listener is read by reflection from
		// AbsListView's mOnScrollListener field, and firing IDLE repeatedly mimics repeated pulls.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		for (int i = 0; i < times; i++) {
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	/** Waits until a list has n rows and checks, once any late reply is in, that it has no more. */
	static void waitForExactly(AdapterView<?> list, int n) throws InterruptedException {
		// The 300 ms sleep gives any duplicate request time to answer, and the idle delivers it,
		// so an extra page would push the count above n.
		waitFor(() -> list.getCount() >= n);
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(n, list.getCount());
	}

	@Test
	public void homeListLoadsTheNextPageOnce() throws Exception {
		ListView list = content(start()).findViewById(R.id.discount_lsitview);
		waitFor(() -> list.getCount() == 10);
		// Two idle events at the end must fetch page two once: 10 rows become 20, not 30.
		reachEnd(list, 2);
		waitForExactly(list, 20);
	}

	@Test
	public void categoryListShowsTheServersMerchantsWithDistance() {
		MainActivity main = start();
		click(content(main), R.id.meishi);
		FoodActivity food = waitForScreen(0, FoodActivity.class);
		ListView list = food.getView().findViewById(R.id.food_lsitview);
		waitForRows(list, R.id.store_name_text, "老码头火锅", "粤香茶餐厅", "海岸小馆");
		// Distances come in the same order as the names, one per row.
		assertEquals(Arrays.asList("小于1km", "6km", "12km"), rows(list, R.id.map_address_text));
		assertEquals("深圳市", text(food.getView(), R.id.food_city));
		click(food.getView(), R.id.food_btn);
		// The back button pops FoodActivity, leaving tab 0 with no sub-screen, so top returns
		// null.
		assertEquals(null, top(0));
	}

	@Test
	public void searchNarrowsAndAnEmptyKeywordIsRefused() {
		View home = content(start());
		click(home, R.id.search_img);
		// An empty keyword is refused with a toast at once and opens no screen.
		assertEquals("请输入要搜索商家！", ShadowToast.getTextOfLatestToast());
		type(home, R.id.search_edit, "酒店");
		click(home, R.id.search_img);
		ClassificationActivity search = waitForScreen(0, ClassificationActivity.class);
		ListView list = search.getView().findViewById(R.id.class_lsitview);
		waitForRows(list, R.id.store_name_text, "如家快捷酒店(会展中心店)", "海景假日酒店", "宝安商务酒店");
		type(search.getView(), R.id.search_edit, "海景");
		click(search.getView(), R.id.search_img);
		waitForRows(list, R.id.store_name_text, "海景假日酒店");
		// A search on the results screen clears its box after submitting.
		assertEquals("", text(search.getView(), R.id.search_edit));
		// Category row 4 narrows the results to 3; row 0 returns to a page of 10.
		pick(search.getView(), R.id.all_type_text, R.id.province_listview, 4);
		waitFor(() -> list.getCount() == 3);
		pick(search.getView(), R.id.all_type_text, R.id.province_listview, 0);
		waitFor(() -> list.getCount() == 10);
	}

	@Test
	public void aSearchOnTheResultsScreenKeepsItsTermForTheNextPage() throws Exception {
		View home = content(start());
		type(home, R.id.search_edit, "酒店");
		click(home, R.id.search_img);
		View v = waitForScreen(0, ClassificationActivity.class).getView();
		ListView list = v.findViewById(R.id.class_lsitview);
		waitFor(() -> list.getCount() == 3);
		type(v, R.id.search_edit, "路");
		v.findViewById(R.id.search_img).performClick();
		// The old rows are cleared as soon as the search is submitted, before the new reply
		// arrives.
		assertEquals(0, list.getCount());
		waitFor(() -> list.getCount() == 10);
		reachEnd(list, 2);
		// Pages hold 10 rows, so 18 means one second page of 8. Every address must still contain
		// the new term, showing the next-page request carried it.
		waitForExactly(list, 18);
		for (String address : rows(list, R.id.address_text1)) {
			assertTrue(address, address.contains("路"));
		}
	}

	@Test
	public void nearbyListsCloseMerchantsAndItsDetailShowsTheServersComments() throws Exception {
		newUser();
		// The comment is posted straight to the backend as the new user; loggedOut then clears the
		// session so the screens below run logged out.
		NetWorkUtils.sendPost("http://server.api.example/apps/comment_add?",
				"id=23&type=Mall&score=0&content=教练很专业&token=" + Galaxy360Application.token, true);
		loggedOut();
		MainActivity main = start();
		click(content(main), R.id.fujin);
		NearbyActivity nearby = waitForScreen(0, NearbyActivity.class);
		ListView list = nearby.getView().findViewById(R.id.nearby_listView);
		waitFor(() -> list.getCount() > 0);
		List<String> names = rows(list, R.id.store_name_text);
		// The list must start with 力量健身会所 and must not include 龙岗数码广场.
		assertEquals("力量健身会所", names.get(0));
		assertFalse(names.contains("龙岗数码广场"));
		list.performItemClick(null, 0, 0);
		NearbyDetailsFragmentActivity detail = waitForScreen(0, NearbyDetailsFragmentActivity.class);
		View v = detail.getView();
		// Both the header name and at least one comment row must be present before checking, as
		// they may arrive at different times.
		waitFor(() -> text(v, R.id.address_name_text).equals("力量健身会所")
				&& ((ViewGroup) v.findViewById(R.id.comment_layout)).getChildCount() > 0);
		assertEquals("7.5折", text(v, R.id.discount_text1s));
		assertEquals("教练很专业", text(v, R.id.dianpin_content_text));
	}

	@Test
	public void moreMerchantsPickCategorySubCategoryAndDistrict() {
		MainActivity main = start();
		click(content(main), R.id.gengduo);
		SellerFragmentActivity seller = waitForScreen(0, SellerFragmentActivity.class);
		View v = seller.getView();
		ListView merchants = v.findViewById(R.id.listView2), sorts = v.findViewById(R.id.listView1),
				subs = v.findViewById(R.id.listView3);
		// The screen loads 25 merchants and 9 categories into separate lists, so both are awaited.
		waitFor(() -> merchants.getCount() == 25 && sorts.getCount() == 9);
		click(v, R.id.selle_text1);
		sorts.performItemClick(null, 0, 0);
		assertEquals("美食", text(v, R.id.selle_text1));
		// listView3 is shared: it shows sub-categories after a category pick and 6 districts after
		// the district tab.
		waitForRows(subs, R.id.cities, "火锅", "粤菜");
		subs.performItemClick(null, 0, 0);
		waitForRows(merchants, R.id.store_name_text, "老码头火锅");
		click(v, R.id.selle_address_text);
		waitFor(() -> subs.getCount() == 6);
		subs.performItemClick(null, 0, 0);
		assertEquals("福田区", text(v, R.id.selle_address_text));
		waitForRows(merchants, R.id.store_name_text, "老码头火锅");
	}

	@Test
	public void moreMerchantsStillListTheCategoriesWhenTheAppComesBack() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor(() -> WelcomeActivity.gp != null);
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		// This activity has its own controller rather than startMain's, so the finally block must
		// pause and stop it.
		try {
			click(content(app.get()), R.id.gengduo);
			View v = waitForScreen(0, SellerFragmentActivity.class).getView();
			ListView sorts = v.findViewById(R.id.listView1);
			waitFor(() -> sorts.getCount() == 9);
			click(v, R.id.selle_text1);
			sorts.performItemClick(null, 0, 0);
			Adapter shown = sorts.getAdapter();
			// Pausing and resuming must replace the category adapter, and the new one must still
			// list all 9.
			app.pause().resume();
			waitFor(() -> sorts.getAdapter() != shown);
			assertEquals(9, sorts.getCount());
		} finally {
			app.pause().stop();
		}
	}

	@Test
	public void moreMerchantsPageFromTheStartOfANewDistrict() {
		MainActivity main = start();
		click(content(main), R.id.gengduo);
		View v = waitForScreen(0, SellerFragmentActivity.class).getView();
		ListView merchants = v.findViewById(R.id.listView2), subs = v.findViewById(R.id.listView3);
		waitFor(() -> merchants.getCount() == 25);
		// Reaching the end of the first 25 merchants is expected to leave 10 rows.
		reachEnd(merchants, 1);
		waitFor(() -> merchants.getCount() == 10);
		click(v, R.id.selle_address_text);
		waitFor(() -> subs.getCount() == 6);
		subs.performItemClick(null, 0, 0);
		waitFor(() -> merchants.getCount() == 8);
		Adapter shown = merchants.getAdapter();
		// In a district of 8, reaching the end must page from that district's start: a new adapter
		// appears that still holds 8.
		reachEnd(merchants, 1);
		waitFor(() -> merchants.getAdapter() != shown);
		assertEquals(8, merchants.getCount());
	}

	/** Posts count comments on a merchant as the logged-in user. */
	static void postComments(String shop, int count) throws Exception {
		// Comments are numbered 1 to count, so 11 fill a first page of 10 and leave one for the
		// next.
		for (int i = 1; i <= count; i++) {
			NetWorkUtils.sendPost("http://server.api.example/apps/comment_add?",
					"id=" + shop + "&type=Mall&score=0&content=第" + i + "条&token=" + Galaxy360Application.token, true);
		}
	}

	/** Waits for a detail's first ten comments, reaches its bottom twice while the next page loads, and checks that page came once. */
	static void nextCommentsPageOnce(View detail) throws InterruptedException {
		ViewGroup comments = detail.findViewById(R.id.comment_layout);
		waitFor(() -> comments.getChildCount() == 10);
		// The listener is read by reflection from ScrollViewLazy's onScrollListener field. Calling
		// onBottom twice mimics a second pull while page two loads.
		ScrollViewLazy.OnScrollListener scroll = ReflectionHelpers.getField(detail.findViewById(R.id.store_scroll), "onScrollListener");
		scroll.onBottom();
		scroll.onBottom();
		waitFor(() -> comments.getChildCount() >= 11);
		Thread.sleep(300);
		waitFor(() -> true);
		// 10 from the first page plus the single remaining comment makes 11; a repeated fetch
		// would make 12.
		assertEquals(11, comments.getChildCount());
	}

	@Test
	public void moreMerchantsDetailShowsAShortNumericNameAndPagesCommentsOnce() throws Exception {
		// Renaming the backend account after login makes the comments it posts carry the name
		// 10086.
		newUser().username = "10086"; // an account whose user name is a short number
		postComments("5", 11);
		MainActivity main = start();
		click(content(main), R.id.gengduo);
		ListView merchants = waitForScreen(0, SellerFragmentActivity.class).getView().findViewById(R.id.listView2);
		waitFor(() -> merchants.getCount() == 25);
		merchants.performItemClick(null, 4, 4);
		View v = waitForScreen(0, NearbyDetailsFragmentActivity.class).getView();
		nextCommentsPageOnce(v);
		assertEquals("10086", text(v, R.id.dianpin_name_text));
	}

	@Test
	public void discountScreensBearAnUnresolvedAddressAndStopLocatingWhenPaused() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor(() -> WelcomeActivity.gp != null);
		try {
			// With the location stub's city set empty, the screens opened below get a position
			// they cannot resolve to a city.
			System.setProperty("stubs.location.city", "");
			View home = content(startMain());
			click(home, R.id.gengduo);
			waitForScreen(0, SellerFragmentActivity.class);
			type(home, R.id.search_edit, "酒店");
			click(home, R.id.search_img);
			waitForScreen(0, ClassificationActivity.class);
			// After closeMain pauses the screens, a new latitude and five idle seconds must leave
			// WelcomeActivity.x exactly as it was.
			double x = WelcomeActivity.x;
			closeMain();
			System.setProperty("stubs.location.lat", "23.1");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals(x, WelcomeActivity.x, 0);
		} finally {
			System.clearProperty("stubs.location.city");
			System.clearProperty("stubs.location.lat");
		}
	}

	@Test
	public void detailShowsTheMerchantAndAPostedCommentAppears() throws Exception {
		MainActivity main = start();
		click(content(main), R.id.meishi);
		FoodActivity food = waitForScreen(0, FoodActivity.class);
		ListView list = food.getView().findViewById(R.id.food_lsitview);
		waitFor(() -> list.getCount() == 3);
		list.performItemClick(null, 0, 0);
		ShopDetailsFragmentActivity detail = waitForScreen(0, ShopDetailsFragmentActivity.class);
		View v = detail.getView();
		waitFor(() -> text(v, R.id.address_name_text).equals("老码头火锅"));
		assertEquals("8.5折", text(v, R.id.discount_text1s));
		assertEquals("深圳市福田区福华三路88号", text(v, R.id.address_text1s));
		click(v, R.id.arrow_rel);
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The map intent carries the merchant's coordinates as strings with four decimals.
		assertEquals("114.0580", map.getStringExtra("x"));
		assertEquals("22.5360", map.getStringExtra("y"));

		click(v, R.id.comments_btn);
		// Logged out, the comments button only shows a toast; after newUser the same view opens
		// the comment screen.
		assertEquals("请登录方可查看", ShadowToast.getTextOfLatestToast());
		BackendServer.Account me = newUser();
		click(v, R.id.comments_btn);
		CommentFragmentActivity comment = waitForScreen(0, CommentFragmentActivity.class);
		assertEquals("对老码头火锅点评", text(comment.getView(), R.id.address_name_text));
		click(comment.getView(), R.id.recipt_btn);
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
		type(comment.getView(), R.id.commit_edittext, "锅底很香");
		click(comment.getView(), R.id.recipt_btn);
		waitForToast("评论成功");
		// After posting, the stack must return to the same detail fragment, which then shows the
		// new comment.
		waitFor(() -> top(0) == detail && v.findViewById(R.id.dianpin_content_text) != null
				&& text(v, R.id.dianpin_content_text).equals("锅底很香"));
		// The author name is masked around ****: the first three characters, then everything from
		// index 7, e.g. 13912345678 becomes 139****5678.
		assertEquals(me.username.substring(0, 3) + "****" + me.username.substring(7), text(v, R.id.dianpin_name_text));

		click(v, R.id.back_layout);
		// Back from the detail returns to the same FoodActivity instance on tab 0.
		assertSame(food, top(0));
	}

	@Test
	public void detailAsksForTheNextCommentsPageOnce() throws Exception {
		newUser();
		postComments("3", 11);
		ListView list = content(start()).findViewById(R.id.discount_lsitview);
		waitFor(() -> list.getCount() == 10);
		// The comments were posted on merchant id 3 before the home list loaded.
		list.performItemClick(null, 2, 2);
		nextCommentsPageOnce(waitForScreen(0, ShopDetailsFragmentActivity.class).getView());
	}

	@Test
	public void choosingACityChangesTheDistrictsShown() {
		MainActivity main = start();
		// Waiting for the static GET_CITY means the region screen opens for 深圳市.
		waitFor(() -> "深圳市".equals(AlitleDiscountFragmentActvity.GET_CITY));
		click(content(main), R.id.one_point_legend_text);
		// Each activity is built from the intent its caller queued, and results are handed back by
		// hand with receiveResult.
		CityQuYu city = Robolectric.buildActivity(CityQuYu.class, shadowOf(main).getNextStartedActivity()).setup().get();
		waitForRows(city.findViewById(R.id.listView1), R.id.textVie1, "福田区", "罗湖区", "南山区", "宝安区", "龙岗区", "盐田区");
		click(content(city), R.id.city_switch);
		Intent request = shadowOf(city).getNextStartedActivity();
		AllthecitiesActivity all = Robolectric.buildActivity(AllthecitiesActivity.class, request).setup().get();
		ListView list = all.findViewById(R.id.all_listView);
		waitFor(() -> list.getCount() == 34);
		// Province row 8 expands in place to its city rows, here only 上海市. Choosing row 0 finishes
		// the picker.
		list.performItemClick(null, 8, 8);
		waitForRows(list, R.id.cities, "上海市");
		list.performItemClick(null, 0, 0);
		assertTrue(all.isFinishing());
		shadowOf(city).receiveResult(request, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		assertEquals("上海市", text(content(city), R.id.city_text_1));
		waitForRows(city.findViewById(R.id.listView1), R.id.textVie1, "黄浦区", "徐汇区", "浦东新");
		// Back from the picker keeps the city; 重庆市 shares its result code with 河北省's 衡水市.
		click(content(city), R.id.city_switch);
		request = shadowOf(city).getNextStartedActivity();
		all = Robolectric.buildActivity(AllthecitiesActivity.class, request).setup().get();
		// onBackPressed finishes with whatever result the picker holds, and the shown city must
		// stay 上海市.
		all.onBackPressed();
		shadowOf(city).receiveResult(request, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		assertEquals("上海市", text(content(city), R.id.city_text_1));
		click(content(city), R.id.city_switch);
		request = shadowOf(city).getNextStartedActivity();
		all = Robolectric.buildActivity(AllthecitiesActivity.class, request).setup().get();
		ListView provinces = all.findViewById(R.id.all_listView);
		waitFor(() -> provinces.getCount() == 34);
		// Province row 21 expands to a single 重庆市 row; choosing it must show 重庆市.
		provinces.performItemClick(null, 21, 21);
		waitForRows(provinces, R.id.cities, "重庆市");
		provinces.performItemClick(null, 0, 0);
		shadowOf(city).receiveResult(request, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		assertEquals("重庆市", text(content(city), R.id.city_text_1));
	}

	@Test
	public void theGameOpensOnlyWhenLoggedIn() throws Exception {
		MainActivity main = start();
		click(content(main), R.id.huafe);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		newUser();
		click(content(main), R.id.huafe);
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(ChuiNiuGame.class.getName(), game.getComponent().getClassName());
		assertEquals(Galaxy360Application.token, game.getStringExtra("token"));
	}

	/**
	 * Where the position cannot be resolved to a city, the located screens neither crash nor keep locating
	 * once left, even when left before their list arrives.
	 */
	@Test
	public void screensLeftAtOnceWithNoCityNeitherCrashNorKeepLocating() {
		MainActivity main = start();
		waitFor(() -> "深圳市".equals(AlitleDiscountFragmentActvity.GET_CITY));
		// Each pair is a category button on the home screen and the back button of the screen it
		// opens.
		int[][] screens = { { R.id.meishi, R.id.food_btn }, { R.id.yule, R.id.amusement_btn }, { R.id.liren, R.id.beauty_btn },
				{ R.id.juedian, R.id.hotel_btn }, { R.id.guowu, R.id.shopping_btn }, { R.id.yundong, R.id.movement_btn },
				{ R.id.shenghuo, R.id.life_btn }, { R.id.fujin, R.id.nearby_btn } };
		// A slow network: the lists, which load one after another, come only after the screens are left.
		CountDownLatch slowNetwork = new CountDownLatch(1);
		// The serial executor runs one task at a time, so this blocking task holds back every list
		// load queued after it until the latch opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				slowNetwork.await();
			} catch (InterruptedException e) {
			}
		});
		System.setProperty("stubs.location.city", "");
		try {
			for (int[] screen : screens) {
				click(content(main), screen[0]);
				// Each screen is left as soon as it is on top, before its list can load.
				click(waitForScreen(0, BaseFragment.class).getView(), screen[1]);
			}
			slowNetwork.countDown();
			// Once this list shows, the screens left have had theirs.
			click(content(main), R.id.meishi);
			FoodActivity food = waitForScreen(0, FoodActivity.class);
			ListView list = food.getView().findViewById(R.id.food_lsitview);
			waitFor(() -> list.getCount() == 3);
			click(food.getView(), R.id.food_btn);
			click(content(main), R.id.one_point_legend_text);
			// The region screen gets five idle seconds, is paused, and must then stop locating: a
			// new latitude and five more seconds leave WelcomeActivity.x unchanged.
			ActivityController<CityQuYu> city = Robolectric.buildActivity(CityQuYu.class, shadowOf(main).getNextStartedActivity()).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			city.pause();
			Double x = WelcomeActivity.x;
			System.setProperty("stubs.location.lat", "22.6");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals(x, WelcomeActivity.x);
		} finally {
			// Counting down again here releases the blocked executor if the test failed early, so
			// later tests are not stalled.
			slowNetwork.countDown();
			System.clearProperty("stubs.location.city");
			System.clearProperty("stubs.location.lat");
		}
	}
}

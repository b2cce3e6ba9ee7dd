package com.elvomex.galaxy360.activity.surprised;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Gift tab: browse gifts, a gift's details, the cart, delivery addresses, check out and pay. */
public class GiftTest extends AppDriver {

	/** The gift tab's root screen, once its categories and first gifts have come. */
	private static View giftTab() {
		MainActivity main = startMain();
		click(content(main), R.id.tab4_text);
		View v = main.getSupportFragmentManager().findFragmentByTag("一点礼品").getView();
		waitFor(() -> ((AdapterView<?>) v.findViewById(R.id.discount_lsitview)).getCount() > 0);
		return v;
	}

	/** What each row of a list shows in the view with id {@code textId}. */
	private static List<String> rows(View root, int listId, int textId) {
		AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			l.add(text(list.getAdapter().getView(i, null, list), textId));
		}
		return l;
	}

	private static View row(View root, int listId, int i) {
		AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
		return list.getAdapter().getView(i, null, list);
	}

	/** Picks the entry named {@code name} in the popup list that is showing. */
	private static void pick(int listId, String name) {
		waitFor(() -> popup() != null && popup().isShowing()
				&& ((ListView) popup().getContentView().findViewById(listId)).getCount() > 0);
		ListView list = (ListView) popup().getContentView().findViewById(listId);
		for (int i = 0; i < list.getCount(); i++) {
			if (text(list.getAdapter().getView(i, null, list), R.id.name_text).equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static View open(View root, int listId, int position, Class<? extends BaseFragment> screen) {
		((AdapterView<?>) root.findViewById(listId)).performItemClick(null, position, position);
		return waitForScreen(2, screen).getView();
	}

	@Test
	public void browseCategoriesListAndGridThenDetailsNeedLoginToAdd() {
		View home = giftTab();
		ViewGroup types = (ViewGroup) home.findViewById(R.id.add_ll);
		assertEquals(3, types.getChildCount());
		assertEquals("日用百货", text(types.getChildAt(0), R.id.all_type_button));
		assertEquals("食品饮料", text(types.getChildAt(2), R.id.all_type_button));
		assertEquals(Arrays.asList("不锈钢保温杯", "陶瓷餐具套装", "电动牙刷"), rows(home, R.id.discount_lsitview, R.id.textView1).subList(0, 3));
		android.widget.GridView g = (android.widget.GridView) home.findViewById(R.id.discount_lsitview);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		System.out.println("PROBE " + g.getCount() + " " + g.getChildCount() + " " + g.getHeight() + " " + g.getLastVisiblePosition());
		g.smoothScrollToPosition(g.getCount() - 1);
		for (int i = 0; i < 50; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		System.out.println("PROBE " + g.getCount() + " " + g.getChildCount() + " " + g.getHeight() + " " + g.getLastVisiblePosition());
		click(types.getChildAt(1), R.id.all_type_button);
		pick(R.id.province_listview, "数码家电");
		waitFor(() -> rows(home, R.id.discount_lsitview, R.id.textView1).equals(
				Arrays.asList("移动电源", "蓝牙耳机", "电热水壶", "电饭煲")));
		click(home, R.id.lip);
		waitFor(() -> rows(home, R.id.discount_lsitview, R.id.textView1).size() == 8);
		click(home, R.id.digital);
		waitFor(() -> rows(home, R.id.discount_lsitview, R.id.price_textview).equals(
				Arrays.asList("礼品币：150", "礼品币：90", "礼品币：600", "礼品币：900")));

		click(home, R.id.back_layout);
		View list = waitForScreen(2, GiftFragnentActivity.class).getView();
		waitFor(() -> ((AdapterView<?>) list.findViewById(R.id.discount_lsitview)).getCount() == 3);
		click(list, R.id.shopping_cart_btn);
		View grid = waitForScreen(2, GiftActivity.class).getView();
		waitFor(() -> ((AdapterView<?>) grid.findViewById(R.id.discount_lsitview)).getCount() == 3);

		View detail = open(grid, R.id.discount_lsitview, 2, BShopDetail.class);
		waitFor(() -> text(detail, R.id.money_textview).equals("礼品币：80"));
		assertEquals("电动牙刷", text(detail, R.id.detail_textview));
		click(detail, R.id.input_add_textview);
		click(detail, R.id.input_add_textview);
		click(detail, R.id.input_minus_textview);
		assertEquals("2", text(detail, R.id.input_number_edtitext));
		click(detail, R.id.add_shopping_cart_btn);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.fragmentStackArray.get(2).currentfragment() instanceof BShopDetail);
	}
}

/*
 * Checks the entry path and the footer of MainActivity, reading tab state from the static mTabHost
 * and started intents from the activity's shadow. Footer buttons and tab indices differ: tab2
 * opens index 1, tab4 index 2 and tab3 index 0. tab1 reaches index 3 only once logged in.
 */
package com.elvomex.galaxy360.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.elvomex.galaxy360.AppDriver;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher to the discount tab, the footer tabs, and leaving with back twice. */
public class StartTest extends AppDriver {

	@Test
	public void launcherOpensMainOnTheDiscountTab() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// WelcomeActivity starts MainActivity only later, so the looper is idled until an intent
		// is queued; peek keeps it for the check below.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).peekNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
		assertEquals("深圳市", WelcomeActivity.city);
	}

	@Test
	public void footerSwitchesTabsAndMyTabNeedsLogin() throws Exception {
		MainActivity main = startMain();
		assertEquals(0, MainActivity.mTabHost.getCurrentTab());
		click(content(main), R.id.tab2_text);
		assertEquals(1, MainActivity.mTabHost.getCurrentTab());
		click(content(main), R.id.tab4_text);
		assertEquals(2, MainActivity.mTabHost.getCurrentTab());
		click(content(main), R.id.tab1_text);
		// Logged out, tab1 starts LoginActivity and leaves the current tab at 2.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, MainActivity.mTabHost.getCurrentTab());

		// newUser stores the token in the application, so the same activity now lets tab1 through.
		newUser();
		click(content(main), R.id.tab1_text);
		assertEquals(3, MainActivity.mTabHost.getCurrentTab());
		assertTrue(content(main).findViewById(R.id.tab1_text).isSelected());
		click(content(main), R.id.tab3_text);
		assertEquals(0, MainActivity.mTabHost.getCurrentTab());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity main = startMain();
		// The first back only shows the warning toast. The second, sent at once, falls inside the
		// time window and finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}

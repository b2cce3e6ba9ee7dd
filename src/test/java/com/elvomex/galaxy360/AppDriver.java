package com.elvomex.galaxy360;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.NetWorkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Drives the running app against the backend replacement: the base of the screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	private static int users;
	private static boolean nativeReady;
	private static final List<ActivityController<MainActivity>> started = new ArrayList<ActivityController<MainActivity>>();

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	@Before
	public void loggedOut() throws IOException {
		Galaxy360Application.sp.edit().clear().commit();
		Galaxy360Application.token = "";
		if (!nativeReady) {
			// Robolectric's native graphics sets up its JNI class references when it first reads a file descriptor,
			// and that set-up aborts the JVM when image loader threads race through it: do it once on this thread.
			File png = File.createTempFile("warm", ".png");
			FileOutputStream out = new FileOutputStream(png);
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			nativeReady = BitmapFactory.decodeFile(png.getPath()) != null && png.delete();
		}
	}

	/** Idles the main looper until the condition holds, as the user would wait for a reply. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
			fail("the app did not reach the expected state");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static MainActivity startMain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(controller);
		return controller.get();
	}

	/** Pauses the MainActivities a test started, so that their banner timers stop posting into the next test. */
	@After
	public void closeMain() {
		for (ActivityController<MainActivity> controller : started) {
			controller.pause().stop();
		}
		started.clear();
	}

	/** The sub-screen on top of a tab's stack once it is shown, else null. */
	public static BaseFragment top(int tab) {
		BaseFragment fragment = MainActivity.fragmentStackArray.get(tab).currentfragment();
		return fragment != null && fragment.getView() != null ? fragment : null;
	}

	public static <T extends BaseFragment> T waitForScreen(final int tab, final Class<T> screen) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isInstance(top(tab));
			}
		});
		return screen.cast(top(tab));
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static View content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	/** A new account, registered and logged in through the app's own transport and login parser. */
	public static BackendServer.Account newUser() throws Exception {
		String phone = "1390000" + String.format("%04d", ++users);
		String host = "http://server.app.example/apps/";
		NetWorkUtils.sendPost(host + "code?", "mobile=" + phone, true);
		NetWorkUtils.sendPost(host + "reg?", "mobile=" + phone + "&code=" + BackendServer.smsCode(phone), true);
		BackendServer.Account account = BackendServer.account(phone);
		account.password = "123456";
		ExchangeBean login = new ExchangeBean();
		login.setCallBackContent(NetWorkUtils.sendPost(host + "login?", "username=" + phone + "&password=123456", true));
		JosnCommon.getLoginInfo(login);
		Galaxy360Application.token = Galaxy360Application.sp.getString("token", "");
		return account;
	}
}

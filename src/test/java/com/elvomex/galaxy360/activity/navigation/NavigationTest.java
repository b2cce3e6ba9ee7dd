/*
 * Covers the link directory on tab2_text and the screens its shortcuts push onto stack 1, each
 * test starting a fresh MainActivity through start(). Tests that scan a code first write a PNG
 * file and point the stubs.camera.image property at it with aimCamera(). After each test, leave()
 * pauses the activity and clears that property. Payments go through payWith(), which clicks
 * confirm and then types the password into the popup that appears. Outcomes are checked in
 * BackendServer account fields and in the fragment stack sizes kept by MainActivity.
 */
package com.elvomex.galaxy360.activity.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.elvomex.galaxy360.AppDriver;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.MerchantPayResultActivity;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.LoginActivity;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.activity.my.MyAddMoneyFragmentActivity;
import com.elvomex.galaxy360.activity.my.RecommendAndDetailFragmentActivity;
import com.elvomex.galaxy360.activity.my.ScanApplyFargmentActivity;
import com.elvomex.galaxy360.utils.NetWorkUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Tab 1 "一点导航": the link directory and the screens it opens, against the backend replacement. */
public class NavigationTest extends AppDriver {

	private static final String HOST = "http://server.app.example/apps/";

	/**
	 * Kept so leave() can pause the same activity that the test started.
	 */
	private ActivityController<MainActivity> controller;

	/** A fresh MainActivity; paused after the test so the tab's banner timer stops as on a device. */
	private MainActivity start() {
		// setup() runs the activity through create, start and resume, so its views are ready for
		// clicks.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	@After
	public void leave() {
		if (controller != null) {
			// Only tests that called start() have a controller to pause.
			controller.pause();
		}
		// Cleared so a later test does not scan the previous test's picture.
		System.clearProperty("stubs.camera.image");
	}

	private static String newPhone() {
		// "135" followed by eight zero-padded random digits; 0.0042 gives 420000, formatted as
		// "00420000", making "13500420000".
		return "135" + String.format("%08d", (long) (Math.random() * 1e8));
	}

	/** Tab 1, then the shortcut with this id, until its screen shows. */
	private static View open(MainActivity main, int id, Class<? extends BaseFragment> screen) {
		click(content(main), R.id.tab2_text);
		click(content(main), id);
		return waitForScreen(1, screen).getView();
	}

	/** Points the camera stand-in at a picture file. */
	private static void aimCamera(File picture) {
		// The temp picture is removed when the JVM exits, not when the test ends.
		picture.deleteOnExit();
		System.setProperty("stubs.camera.image", picture.getPath());
	}

	/** Confirm, then the pay password in the pop-up. */
	private static void payWith(View screen, String paypwd) {
		click(screen, R.id.confirm_btn);
		// The confirm click shows a popup window, and the password is typed into the latest one.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		type(pop, R.id.pay_ps_edit, paypwd);
		click(pop, R.id.confirm);
	}

	@Test
	public void groupsShowTheServersLinks() {
		MainActivity main = start();
		click(content(main), R.id.tab2_text);
		View v = content(main);
		FixGridLayout news = (FixGridLayout) v.findViewById(R.id.news_information_line);
		// The link groups load asynchronously, so the button counts are only read once the first
		// group has children.
		waitFor(() -> news.getChildCount() > 0);
		assertEquals("新浪新闻", ((Button) news.getChildAt(0)).getText().toString());
		assertEquals(2, ((FixGridLayout) v.findViewById(R.id.tool_information_line)).getChildCount());
		assertEquals(2, ((GridView) v.findViewById(R.id.img_gridview)).getAdapter().getCount());
		click(v, R.id.news_information_btn);
		assertEquals(View.VISIBLE, news.getVisibility());
		// another group opens beside it, each button keeping its own state
		click(v, R.id.tool_information_btn);
		assertEquals(View.VISIBLE, v.findViewById(R.id.tool_information_line).getVisibility());
		assertEquals(View.VISIBLE, news.getVisibility());
		// Clicking a link here shows a toast and still starts a view of the link's address.
		news.getChildAt(1).performClick();
		assertEquals("登录后点击有收益", ShadowToast.getTextOfLatestToast());
		assertEquals("http://news.qq.com", shadowOf(main).getNextStartedActivity().getDataString());

		// back on the tab the groups are loaded again, each link once
		View first = news.getChildAt(0);
		click(v, R.id.tab3_text);
		click(v, R.id.tab2_text);
		// Waits until the first button is a new view, which shows the groups were rebuilt; a count
		// of 2 shows the links were not appended again.
		waitFor(() -> news.getChildAt(0) != first);
		assertEquals(2, news.getChildCount());
	}

	@Test
	public void recommendedFriendIsRegisteredUnderMe() throws Exception {
		BackendServer.Account me = newUser();
		String friend = newPhone();
		MainActivity main = start();
		View v = open(main, R.id.register_text, NavigationFragmentRegisterActivity.class);
		// The checks run in order: first an empty phone, then an empty code, each refused before
		// any request.
		click(v, R.id.affirm_btn);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(v, R.id.phone_name_edittext, friend);
		click(v, R.id.affirm_btn);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		click(v, R.id.gain_security_code_btn);
		waitForToast("验证码已发送，请注意查收");
		// Types the code that BackendServer recorded for the friend's phone.
		type(v, R.id.security_code_edittext, BackendServer.smsCode(friend));
		click(v, R.id.affirm_btn);
		waitForToast("注册成功，密码已通过短信发送到您的手机");
		// The registration ran under my token, so the new account names me as its referrer.
		assertEquals(me.username, BackendServer.account(friend).referrer);
		ListView list = (ListView) waitForScreen(1, RecommendAndDetailFragmentActivity.class).getView()
				.findViewById(R.id.my_recommed_lsitview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// After success, stack 1 holds exactly one screen, the recommendation list.
		assertEquals(1, MainActivity.fragmentStackArray.get(1).getFragmentSize());
	}

	@Test
	public void scannedReferralCodeFillsTheReferrerAndRegisters() throws Exception {
		BackendServer.Account referrer = newUser();
		// Encodes a registration address carrying the referrer's username as a 300x300 QR matrix,
		// then paints set modules black and the rest white.
		BitMatrix code = new QRCodeWriter().encode("http://api.example/apps/reg?username=" + referrer.username,
				BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				picture.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("referral", ".png");
		ImageIO.write(picture, "png", file);
		aimCamera(file);
		// Empties the token so the app starts logged out, as a newcomer scanning a referral code
		// would.
		Galaxy360Application.token = "";
		String phone = newPhone();
		Context app = RuntimeEnvironment.getApplication();
		// The line number set here is what the form fills into the phone field.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);

		MainActivity main = start();
		View v = open(main, R.id.two_dimension_code_register_text, TwoDimensionCodeRegisterFragmentActivity.class);
		assertEquals("  推荐人       " + referrer.username, text(v, R.id.recommend_phone_number));
		assertEquals(phone, text(v, R.id.my_phone_edit));
		type(v, R.id.password_edittext, "12345");
		type(v, R.id.pay_password_edittext, "654321");
		click(v, R.id.register_btn);
		// A five-character login password is refused locally.
		assertEquals("登陆密码不能少于6位", ShadowToast.getTextOfLatestToast());

		type(v, R.id.password_edittext, "123456");
		click(v, R.id.register_btn);
		waitForToast("注册成功");
		// Success opens the login screen and empties stack 1.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		BackendServer.Account friend = BackendServer.account(phone);
		assertEquals(referrer.username, friend.referrer);
		assertEquals("654321", friend.paypwd);
		waitFor(() -> MainActivity.fragmentStackArray.get(1).getFragmentSize() == 0);
	}

	@Test
	public void scanToPayPaysTheMerchantsCode() throws Exception {
		BackendServer.Account shop = newUser();
		BackendServer.makePartner(shop.username, "一点小店");
		String token = Galaxy360Application.token;
		// The merchant raises a 12.5 order with mid=2; the trade_no from the JSON reply identifies
		// it in the QR image downloaded below.
		String no = new JSONObject(NetWorkUtils.sendPost(HOST + "rec?", "token=" + token + "&mid=2&fee=12.5", true))
				.getString("trade_no");
		File file = File.createTempFile("pay", ".png");
		try (InputStream in = new URL(HOST + "rec_qrcode?token=" + token + "&trade_no=" + no).openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		aimCamera(file);
		// The payer is created after the merchant, so the app runs with the payer's account.
		BackendServer.Account me = newUser();
		me.money = 100;
		me.paypwd = "123456";

		MainActivity main = start();
		View v = open(main, R.id.scan_pay_text, ScanApplyFargmentActivity.class);
		assertEquals("扫码支付", text(v, R.id.title_text));
		assertEquals(no, text(v, R.id.order_no_text));
		assertEquals("一点小店", text(v, R.id.payee_text));
		// A wrong password is tried first; the server's refusal must leave the screen usable for a
		// second try.
		payWith(v, "000000");
		waitForToast("支付密码错误");
		payWith(v, "123456");
		waitForToast("支付成功");
		waitFor(() -> MainActivity.fragmentStackArray.get(1).getFragmentSize() == 0);
		// 12.5 moves from the payer's 100 to the shop, leaving 87.5.
		assertEquals(87.5, me.money, 0.001);
		assertEquals(12.5, shop.money, 0.001);
	}

	@Test
	public void myEarningsOpenTheirDetails() {
		MainActivity main = start();
		View v = open(main, R.id.my_earnings_text, NavigationFragmentMyEarningsActivity.class);
		assertEquals("我的收益", text(v, R.id.title_text));
		click(v, R.id.recommend_earnings_rl);
		View details = waitForScreen(1, EarningsDetailsFragmentActivity.class).getView();
		// The earnings details list has four rows.
		assertEquals(4, ((ListView) details.findViewById(R.id.earning_listview)).getAdapter().getCount());
	}

	@Test
	public void phoneTopUpLowersTheBalance() throws Exception {
		BackendServer.Account me = newUser();
		me.money = 50;
		me.paypwd = "123456";
		MainActivity main = start();
		View v = open(main, R.id.call_charge, TelephoneFeeChargingFragmentActivity.class);
		type(v, R.id.phone_edit, "13800138000");
		type(v, R.id.money_edit, "30");
		click(v, R.id.confirm_btn);
		// The popup is read only after the operator name shows, which means the number lookup has
		// finished.
		waitFor(() -> "中国移动".equals(text(v, R.id.phone_name_text)));
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		type(pop, R.id.pay_ps_edit, "123456");
		click(pop, R.id.confirm);
		waitForToast("充值成功");
		// The 30 top-up comes out of the balance of 50, leaving 20.
		assertEquals(20, me.money, 0.001);
	}

	@Test
	public void rechargeEndsUnpaidThroughTheBillingPlugIn() throws Exception {
		BackendServer.Account me = newUser();
		MainActivity main = start();
		View v = open(main, R.id.telephone_fee_charging_text, MyAddMoneyFragmentActivity.class);
		click(v, R.id.confirm_btn);
		// An empty amount is refused locally, before the plug-in is started.
		assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast());

		type(v, R.id.money_edit, "100");
		click(v, R.id.confirm_btn);
		// The billing plug-in is started for a result asynchronously, so the test waits for that
		// request.
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult plugIn = shadowOf(main).getNextStartedActivityForResult();
		// The relay activity, started with the plug-in's intent, returns code 11; feeding that
		// result back to main makes main report the recharge as failed, and the balance stays 0.
		MerchantPayResultActivity relay = Robolectric.buildActivity(MerchantPayResultActivity.class, plugIn.intent)
				.setup().get();
		assertEquals(11, shadowOf(relay).getResultCode());
		shadowOf(main).receiveResult(plugIn.intent, 11, shadowOf(relay).getResultIntent());
		assertEquals("支付未完成，充值失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, me.money, 0.001);
	}
}

/*
 * Exercises the screens of the My tab on stack 3, each test with a fresh account from newUser, and
 * checks the results in BackendServer account fields, views and server replies. Most tests call
 * menu() first: it sets me and main and waits for the summary to load. open(), post() and back()
 * rely on that state. open() clicks a menu entry and returns the fragment pushed onto stack 3.
 * post() sends a form to HOST under the current global token. count() and row() read a ListView's
 * adapter directly, building row views without scrolling.
 */
package com.elvomex.galaxy360.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.elvomex.galaxy360.AppDriver;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.Mess;
import com.elvomex.galaxy360.utils.NetWorkUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The "My" tab's screens, each from tab 3's menu with a fresh account. */
public class MyTest extends AppDriver {

	/**
	 * Base address for post(), used to set up data such as bank cards, withdrawals and messages
	 * without going through the UI.
	 */
	private static final String HOST = "http://server.example/apps/";
	/**
	 * The form accepts this card number but rejects one that differs only in its last digit.
	 */
	private static final String CARD = "6222020200112345679";
	private MainActivity main;
	private BackendServer.Account me;

	/** A fresh account with money and pay password 654321, its summary loaded on tab 3. */
	private View menu(double money) throws Exception {
		me = newUser();
		me.money = money;
		me.paypwd = "654321";
		main = startMain();
		click(content(main), R.id.tab1_text);
		// Waits until the balance shows money with two decimals, for example 100 as "100.00", so
		// the summary reply has arrived before any screen opens.
		waitFor(() -> text(content(main), R.id.last_money_textview).equals(String.format("%.2f", money)));
		return content(main);
	}

	private <T extends BaseFragment> View open(int id, Class<T> screen) {
		click(content(main), id);
		return waitForScreen(3, screen).getView();
	}

	private static void back() {
		// Presses the back arrow of whatever screen is on top of stack 3.
		click(top(3).getView(), R.id.arrow_left_bcak_btn);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String post(String name, String body) throws Exception {
		// The token always comes first; an empty body leaves a trailing "&", as in the cash_bank
		// call.
		return NetWorkUtils.sendPost(HOST + name + "?", "token=" + Galaxy360Application.token + "&" + body, true);
	}

	private static int count(View v, int list) {
		return ((ListView) v.findViewById(list)).getAdapter().getCount();
	}

	private static View row(View v, int list, int position) {
		ListView l = (ListView) v.findViewById(list);
		// Builds the row view through the adapter, with no recycled view, so rows that are off
		// screen can be read too.
		return l.getAdapter().getView(position, null, l);
	}

	@Test
	public void summaryShowsBalanceFrozenMoneyAndPoints() throws Exception {
		me = newUser();
		me.money = 88.5;
		// The balance, frozen money and points are set on the account before startMain, so the
		// first summary load shows them.
		me.lockmoney = 20;
		me.integral = 300;
		main = startMain();
		click(content(main), R.id.tab1_text);
		View v = content(main);
		waitFor(() -> text(v, R.id.last_money_textview).equals("88.50"));
		assertEquals("20.00", text(v, R.id.money_textview));
		assertEquals("300", text(v, R.id.shop_iocn_textview));
		assertEquals(me.username, text(v, R.id.phone_number_textview));
		// The merchant panel stays hidden for an account that has not been made a partner.
		assertEquals(View.GONE, v.findViewById(R.id.shangjia).getVisibility());
		// The summary load also stores the formatted balance in the application-wide field.
		assertEquals("88.50", Galaxy360Application.balance);
	}

	@Test
	public void profileSavesNicknameAndUploadsAvatarFromGallery() throws Exception {
		menu(0);
		View v = open(R.id.set_btn, MyDetailFragmentActivity.class);
		click(v, R.id.head_imgeview);
		// The avatar click opens a popup window with the photo choices, and this takes the latest
		// one shown.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(popup, R.id.pick_photo_btn);
		// The gallery request is started for a result, and the test answers it by hand below with
		// a file URI.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
		Bitmap face = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// A 60x60 solid-blue JPEG is written to the cache dir to act as the picked photo.
		face.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(photo);
		face.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(((ImageView) v.findViewById(R.id.head_imgeview)).getDrawable() instanceof BitmapDrawable);
		type(v, R.id.nickname_edit, "小明");
		click(v, R.id.save_btns);
		waitForToast("资料修改成功");
		assertEquals("小明", me.nikename);
		InputStream in = new URL(me.pic).openStream();
		byte[] stored = new byte[2];
		in.read(stored);
		in.close();
		// JPEG files begin with the bytes FF D8, so these two bytes show that the stored avatar
		// kept the uploaded JPEG data.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, stored);
		// an upload that fails (the picked photo is gone meanwhile) ends the waiting and says so
		photo.delete();
		click(v, R.id.save_btns);
		waitForToast("上传图片失败");
		// After the failed upload, the waiting dialog must be dismissed rather than left open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		click(v, R.id.change_pass_btns);
		View c = waitForScreen(3, ChangePasswordFragmentActivity.class).getView();
		type(c, R.id.old_password_edit, "123456");
		// The new passwords contain '&', '=', '+' and '%', so the stored values show that the form
		// body was encoded correctly.
		type(c, R.id.new_password_edit, "a&b=1234");
		type(c, R.id.old_apply_password_edit, "654321");
		type(c, R.id.new_apply_password_edit, "65+43%21");
		click(c, R.id.commit_btn);
		waitForToast("密码修改成功");
		assertEquals("a&b=1234", me.password);
		assertEquals("65+43%21", me.paypwd);
	}

	@Test
	public void myCodeRegistersAFriendWhoShowsInMyRecommendations() throws Exception {
		menu(0);
		View v = open(R.id.my_scan_btn, MyCodeFragmentActivity.class);
		Bitmap b = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.my_code_img)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		// The QR text is a registration address carrying the current user; posting a new mobile to
		// it records me as the referrer.
		NetWorkUtils.sendPost(qr, "mobile=13812345678&pwd=123456&paypwd=123456", true);
		assertEquals(me.username, BackendServer.account("13812345678").referrer);
		back();
		View list = open(R.id.my_commm_btn, RecommendAndDetailFragmentActivity.class);
		waitFor(() -> count(list, R.id.my_recommed_lsitview) == 1);
		assertEquals("13812345678", text(row(list, R.id.my_recommed_lsitview, 0), R.id.apply_person_textview));
	}

	@Test
	public void payMethodOpensScannerOrSmsPayPage() throws Exception {
		menu(0);
		View v = open(R.id.apply_btn, MyApplyFragmentActivity.class);
		click(v, R.id.message_pay_btn);
		// SMS pay starts a separate activity, while QR pay pushes a fragment onto stack 3 with the
		// argument tag "1".
		assertEquals(AlitlePayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(v, R.id.qr_code_pay_btn);
		assertEquals("1", waitForScreen(3, TwoDimensionCodeFragmentActivity.class).getArguments().getString("tag"));
	}

	@Test
	public void fundMovementsPageOnScroll() throws Exception {
		menu(100);
		post("bank_add", "bankid=" + CARD + "&bankname=张三&bank=1&address=深圳");
		// Pulls the digits of the bound card's id out of the cash_bank JSON reply.
		String id = post("cash_bank", "").replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
		// Eleven withdrawals of 1 to 11 take 66 from 100, leaving the 34 checked at the end, and
		// make one more row than a page of 10.
		for (int i = 1; i <= 11; i++) {
			post("cash", "bankid=" + id + "&money=" + i + "&paypwd=654321");
		}
		View v = open(R.id.money_deatil_btn, MoveMoneyFragmentActivity.class);
		ListView list = (ListView) v.findViewById(R.id.my_recommed_lsitview);
		waitFor(() -> list.getAdapter().getCount() == 10);
		// The newest movement is listed first, so row 0 is the 11 withdrawn last.
		assertEquals("-11.00", text(row(v, R.id.my_recommed_lsitview, 0), R.id.money_textview));
		list.setSelection(9);
		waitFor(() -> list.getLastVisiblePosition() == 9);
		// ListView keeps its scroll listener in a private field, so it is fetched by reflection;
		// firing idle with row 9 visible asks for the next page.
		ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page holds only the oldest withdrawal of 1, at position 10.
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("-1.00", text(row(v, R.id.my_recommed_lsitview, 10), R.id.money_textview));
		assertEquals(34, me.money, 0.001);
	}

	@Test
	public void ordersAndMessagesAskForTheNextPageOnce() throws Exception {
		BackendServer.Account merchant = newUser();
		BackendServer.makePartner(merchant.username, "一点小店");
		// Captured after the merchant is created and before menu() creates me, so the orders below
		// are raised as the merchant.
		String merchantToken = Galaxy360Application.token;
		menu(0);
		for (int i = 1; i <= 11; i++) {
			// Each loop raises an unpaid order of i from the merchant to me and posts one message
			// under me's token, giving 11 of each.
			NetWorkUtils.sendPost("http://api.pay-service.example/apps/rec?", "token=" + merchantToken
					+ "&mid=2&fee=" + i + "&username=" + me.username, true);
			post("createMess", "title=问题" + i + "&content=内容" + i);
		}
		stopAtTheEndTwice(open(R.id.order_btn, MyOrderFragmentActivity.class), R.id.my_recommed_lsitview);
		back();
		stopAtTheEndTwice(open(R.id.answer_btn, MyRecordFragmentActivity.class), R.id.record_listview);
	}

	/** Once the first 10 rows show, the user stops at the end twice before the next page arrives: it comes once. */
	private static void stopAtTheEndTwice(View v, int id) throws Exception {
		ListView list = (ListView) v.findViewById(id);
		waitFor(() -> list.getAdapter().getCount() == 10);
		list.setSelection(9);
		waitFor(() -> list.getLastVisiblePosition() == 9);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Waits for the first growth, then sleeps and drains the main looper so that a second page
		// request would have landed; a count of exactly 11 shows the page came once.
		waitFor(() -> list.getAdapter().getCount() >= 11);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void withdrawToANewCardLowersTheBalance() throws Exception {
		menu(100);
		// The pay password now contains '&', which must survive the withdrawal request.
		me.paypwd = "6543&21";
		View v = open(R.id.get_money_now_btn, GetMoneyNowFragmentActivity.class);
		click(v, R.id.add_bank_btn);
		View add = waitForScreen(3, AddBankFragmentActivity.class).getView();
		Spinner banks = (Spinner) add.findViewById(R.id.bank_spinner);
		// The bank choices load asynchronously; typing before all five arrive could leave the
		// spinner empty.
		waitFor(() -> banks.getAdapter().getCount() == 5);
		type(add, R.id.name_edit, "张三");
		type(add, R.id.card_edit, "6222020200112345670");
		type(add, R.id.address_edit, "深圳市福田区");
		click(add, R.id.confirm);
		// A malformed card number is refused locally, before any request.
		assertEquals("银行卡账号格式错误！", toast());
		type(add, R.id.card_edit, CARD);
		click(add, R.id.confirm);
		waitForToast("银行卡绑定成功");
		View list = waitForScreen(3, BankListFragmentActivity.class).getView();
		waitFor(() -> count(list, R.id.bank_lsitview) == 1);
		back();
		Spinner cards = (Spinner) v.findViewById(R.id.bank_spinner);
		waitFor(() -> cards.getAdapter().getCount() == 1);
		type(v, R.id.money_edit, "150");
		type(v, R.id.password_edit, "12345");
		click(v, R.id.confirm);
		// A pay password shorter than six characters is refused locally.
		assertEquals("请输入6位或6位以上支付密码!", toast());
		type(v, R.id.password_edit, "6543&21");
		click(v, R.id.confirm);
		// 150 is more than the balance of 100, so the server refuses it.
		waitForToast("余额不足");
		type(v, R.id.money_edit, "30");
		click(v, R.id.confirm);
		waitForToast("提现申请已提交，请等待审核");
		// The 30 withdrawn moves from the balance to the frozen amount: 100 becomes 70 spendable
		// and 30 locked.
		waitFor(() -> text(v, R.id.balance_text).equals("70.00"));
		assertEquals(70, me.money, 0.001);
		assertEquals(30, me.lockmoney, 0.001);
		waitFor(() -> count(v, R.id.cash_log_lsitview) == 1);
	}

	@Test
	public void cardBoundFromMyCardsShowsInTheList() throws Exception {
		menu(0);
		View v = open(R.id.my_card_btn, MyBankCardFragmentActivity.class);
		click(v, R.id.add_btn);
		View bind = waitForScreen(3, ChangerMyBandCardFragmentActivity.class).getView();
		assertEquals("添加银行卡", text(bind, R.id.title_text));
		// As the assertions below confirm, bank_possword_edit takes the card number and
		// bank_cardid_edit takes the bank name.
		type(bind, R.id.bank_possword_edit, CARD);
		type(bind, R.id.bank_name_edit, "李四");
		type(bind, R.id.bank_cardid_edit, "招商银行");
		click(bind, R.id.commit_btn);
		assertEquals("开户行地址不能为空!", toast());
		type(bind, R.id.bank_address_edit, "广州");
		click(bind, R.id.commit_btn);
		waitForToast("银行卡绑定成功");
		View list = waitForScreen(3, BankListFragmentActivity.class).getView();
		waitFor(() -> count(list, R.id.bank_lsitview) == 1);
		back();
		// Two backs close the bank list and then the bind screen, returning to the menu so the
		// cards screen is opened again and reloads.
		back();
		View mine = open(R.id.my_card_btn, MyBankCardFragmentActivity.class);
		LinearLayout cards = (LinearLayout) mine.findViewById(R.id.my_bank_ll);
		waitFor(() -> cards.getChildCount() == 1);
		assertEquals(CARD, text(cards, R.id.my_card_number_textview));
		assertEquals("招商银行", text(cards, R.id.bank_name_textview));
		assertEquals("李四", text(cards, R.id.name_textview));
	}

	@Test
	public void unpaidOrderIsPaidFromTheBalance() throws Exception {
		BackendServer.Account merchant = newUser();
		BackendServer.makePartner(merchant.username, "一点小店");
		String merchantToken = Galaxy360Application.token;
		View m = menu(50);
		NetWorkUtils.sendPost("http://api.pay-service.example/apps/rec?", "token=" + merchantToken
				+ "&mid=2&fee=30&username=" + me.username, true);
		View v = open(R.id.order_btn, MyOrderFragmentActivity.class);
		waitFor(() -> count(v, R.id.my_recommed_lsitview) == 1);
		View order = row(v, R.id.my_recommed_lsitview, 0);
		assertEquals("一点小店", text(order, R.id.bussness_name_text));
		// Clicking pay_state_text2 on an unpaid order opens the pay screen for that order.
		order.findViewById(R.id.pay_state_text2).performClick();
		View pay = waitForScreen(3, ScanApplyFargmentActivity.class).getView();
		assertEquals("30.00", text(pay, R.id.money_text));
		click(pay, R.id.confirm_btn);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		type(popup, R.id.pay_ps_edit, "654321");
		click(popup, R.id.confirm);
		waitForToast("支付成功");
		// Waits for the menu summary to refresh: 50 minus the 30 order is 20, and the merchant
		// receives the 30.
		waitFor(() -> text(m, R.id.last_money_textview).equals("20.00"));
		assertEquals(20, me.money, 0.001);
		assertEquals(30, merchant.money, 0.001);
	}

	@Test
	public void messagePostedThenAnsweredAndReplied() throws Exception {
		menu(0);
		View v = open(R.id.answer_btn, MyRecordFragmentActivity.class);
		// let the screen's first page arrive first, as a user would
		java.lang.reflect.Field pager = MyRecordFragmentActivity.class.getDeclaredField("pager");
		pager.setAccessible(true);
		waitFor(() -> pager.getInt(top(3)) > 1);
		type(v, R.id.commit_edittext, "提现100+元多久到账？");
		click(v, R.id.recipt_btn);
		// Content alone is not enough: a missing title is refused locally.
		assertEquals("请输入留言标题！", toast());
		type(v, R.id.title_edittext, "提现&到账");
		click(v, R.id.recipt_btn);
		waitForToast("留言成功");
		ListView list = (ListView) v.findViewById(R.id.record_listview);
		// Also waits for the list to be enabled again, so the click below reaches the row.
		waitFor(() -> list.getAdapter().getCount() == 1 && list.isEnabled());
		assertEquals("提现&到账", text(row(v, R.id.record_listview, 0), R.id.title_text));
		// Adds a staff answer on the server to the message, using the message id held by the list
		// item.
		BackendServer.staffReply(((Mess) list.getAdapter().getItem(0)).getId(), "一个工作日内到账");
		list.performItemClick(null, 0, 0);
		View thread = waitForScreen(3, MessDetailsFragmentActivity.class).getView();
		LinearLayout posts = (LinearLayout) thread.findViewById(R.id.mess_layout);
		// The thread shows the question and the staff answer as two child views, in that order.
		waitFor(() -> posts.getChildCount() == 2);
		assertEquals("提现100+元多久到账？", text(posts.getChildAt(0), R.id.content_text));
		assertEquals("一个工作日内到账", text(posts.getChildAt(1), R.id.content_text));
		click(thread, R.id.recipt_btn);
		// An empty reply is refused locally with a toast.
		assertEquals("回复内容不能为空！", toast());
		type(thread, R.id.commit_edittext, "好的&谢谢");
		click(thread, R.id.recipt_btn);
		waitFor(() -> posts.getChildCount() == 3);
		assertEquals("好的&谢谢", text(posts.getChildAt(2), R.id.content_text));
	}

	@Test
	public void aboutFindsTheNewVersionAndDownloadsIt() throws Exception {
		menu(0);
		click(content(main), R.id.about_btn);
		Intent next = shadowOf(main).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
		assertEquals("一点传奇 V1.0", text(content(about), R.id.version_text));
		// The private date field is set once the update information has loaded, so the check below
		// compares against the newer version.
		waitFor(() -> ReflectionHelpers.getField(about, "date") != null);
		click(content(about), R.id.checkupdate_text);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 V1.1，是否下载更新？", shadowOf(notice).getMessage().toString());
		// Accepting downloads the update and starts an install intent with the package-archive
		// type, whose file holds the downloaded bytes.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("Galaxy360 V1.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}
}

/*
 * Drives the merchant till and cashier screens through the app's UI with Robolectric, then checks
 * the outcome against BackendServer accounts and raw server replies. Every till test starts from
 * till(), which creates a funded customer and then a partner merchant, and returns the till screen
 * pushed onto stack 3. pick() then selects one of the till's three payment items. Money moved by a
 * payment shows up in the customer and merchant Account fields. The last test starts
 * MerchantPayResultActivity directly, with no till involved.
 */
package com.elvomex.galaxy360.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvomex.galaxy360.AppDriver;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.MerchantPayResultActivity;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.Cashier;
import com.elvomex.galaxy360.utils.NetWorkUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The merchant screens from tab 3's merchant panel, and the payment plug-in's result relay. */
public class MerchantTest extends AppDriver {

	/**
	 * Base address for the orderPay call, which the QR test makes as the customer outside the UI.
	 */
	private static final String HOST = "http://api.pay-service.example/apps/";
	/**
	 * Reassigned by till() in each test, so balances asserted afterwards start from 100 for the
	 * customer and 0 for the merchant.
	 */
	private BackendServer.Account customer, merchant;
	/**
	 * Read from the global token between the two newUser calls, so it stays the customer's after
	 * the merchant account is created.
	 */
	private String customerToken;

	/** A customer with money, then a partner logged in who opens the till from the merchant panel. */
	private View till() throws Exception {
		customer = newUser();
		customer.money = 100;
		customer.paypwd = "654321";
		customerToken = Galaxy360Application.token;
		merchant = newUser();
		// Partner status is what lets the merchant panel (shangjia) appear on the tab; the shop
		// name is what payers later see as the payee.
		BackendServer.makePartner(merchant.username, "一点小店");
		MainActivity main = startMain();
		click(content(main), R.id.tab1_text);
		// The panel only becomes visible once the account status has loaded, so clicking it
		// earlier would hit a hidden view.
		waitFor(() -> content(main).findViewById(R.id.shangjia).getVisibility() == View.VISIBLE);
		click(content(main), R.id.shangjia);
		click(content(main), R.id.gathering_rl);
		return waitForScreen(3, GatheringFragmentActvity.class).getView();
	}

	/** Picks a payment item: 0 cash (typed amount), 1 member order (typed amount), 2 car wash (30 each). */
	private static View pick(View v, int position) {
		ListView list = (ListView) v.findViewById(R.id.gathering_lsitview);
		// The items arrive asynchronously, so this waits for all three before clicking; the
		// position is also passed as the row id.
		waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, position, position);
		return v;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns the server's raw reply; tests look for the cashier flag "shouyinyuan":"1" or the
	 * not-a-merchant message in it.
	 */
	private static String isPartner(String token) throws Exception {
		return NetWorkUtils.sendPost("https://server.app.example/apps/is_partner?", "token=" + token, true);
	}

	@Test
	public void cashPaymentShowsInTheTransactions() throws Exception {
		View v = pick(till(), 0);
		type(v, R.id.pay_id_edit_text, customer.phone);
		click(v, R.id.recipt_btn);
		// With no amount typed, the till rejects the payment before sending anything, so the toast
		// can be read at once without waiting.
		assertEquals("请输入金额", toast());
		type(v, R.id.money_edit_text, "12.5");
		// The remark contains '&' so the subject check below shows that it reaches the server
		// whole instead of splitting the form body.
		type(v, R.id.remark_edit_text, "午餐&饮料");
		click(v, R.id.recipt_btn);
		waitForToast("收款成功");
		// The global token is the merchant's at this point, so this reads the merchant's received
		// payments.
		assertTrue(NetWorkUtils.sendPost("https://api.example/apps/rec_list?", "token=" + Galaxy360Application.token, true)
				.contains("\"subject\":\"午餐&饮料\""));
		ListView list = (ListView) waitForScreen(3, GatheringDetailsFragmentActivity.class).getView()
				.findViewById(R.id.gathering_details_lsitview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// The typed "12.5" comes back formatted to two decimals, as "12.50".
		assertEquals("12.50", text(row, R.id.money_text));
		assertEquals("已付款", text(row, R.id.state_text));
		assertEquals(customer.username, text(row, R.id.payee_text));
	}

	@Test
	public void smsOrderIsConfirmedWithTheServersCode() throws Exception {
		View v = pick(till(), 1);
		type(v, R.id.mes_pay_id_edit_text, customer.phone);
		type(v, R.id.mes_money_edit_text, "20");
		click(v, R.id.get_code_btn);
		waitForToast("验证码已发送到付款人手机");
		String code = BackendServer.smsCode(customer.phone);
		// Prefixing "0" to the real code makes a wrong code, which the server refuses before the
		// real code is accepted.
		type(v, R.id.auth_edit_text, "0" + code);
		click(v, R.id.mes_recipt_btn);
		waitForToast("验证码错误");
		type(v, R.id.auth_edit_text, code);
		click(v, R.id.mes_recipt_btn);
		waitForToast("收款成功");
		waitForScreen(3, GatheringDetailsFragmentActivity.class);
		// 20 moves from the customer's 100 to the merchant's 0, giving 80 and 20.
		assertEquals(80, customer.money, 0.001);
		assertEquals(20, merchant.money, 0.001);
	}

	@Test
	public void qrOrderTurnsToPaidOncePaid() throws Exception {
		View v = pick(till(), 2);
		click(v, R.id.code_btn);
		// A non-numeric quantity is rejected locally with a toast, before any QR code is made.
		type(v, R.id.code_money_edit_text, "两");
		click(v, R.id.code_recipt_btn);
		assertEquals("请输入正确的数量", toast());
		type(v, R.id.code_money_edit_text, "2");
		click(v, R.id.code_recipt_btn);
		ImageView img = (ImageView) v.findViewById(R.id.code_img);
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
		Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
		// Copies the QR bitmap's pixels so ZXing can decode the text encoded in the image.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		// Two car washes at 30 each come to 60, which the code carries as "&money=60.00&".
		assertTrue(qr, qr.contains("&money=60.00&"));
		// Keeps only the value of the no parameter; for "a=1&no=77&money=60.00&" the result is
		// "77".
		String no = qr.replaceAll(".*(^|&)no=([^&]*).*", "$2");
		// Pays as the customer through the server directly, using the saved token; the till
		// notices the payment and shows its toast.
		NetWorkUtils.sendPost(HOST + "orderPay?", "token=" + customerToken + "&trade_no=" + no + "&paypwd=654321", true);
		waitForToast("付款成功");
		waitForScreen(3, GatheringDetailsFragmentActivity.class);
		// The customer paid 60 out of 100, leaving 40.
		assertEquals(40, customer.money, 0.001);
	}

	@Test
	public void cashierIsAddedLockedUnlockedAndDeleted() throws Exception {
		click(till(), R.id.cashier_text);
		View v = waitForScreen(3, CashierFragmentActvity.class).getView();
		ListView list = (ListView) v.findViewById(R.id.cashier_lsitview);
		// Waits until the list has an adapter and the add-cashier form is visible, so the typed
		// fields belong to a ready screen.
		waitFor(() -> list.getAdapter() != null && v.findViewById(R.id.add_cashier_layout).isShown());
		type(v, R.id.phone_edit_text, customer.phone);
		click(v, R.id.recipt_btn);
		assertEquals("姓名不能为空，请重新输入！", toast());
		type(v, R.id.name_edit_text, "小王");
		click(v, R.id.recipt_btn);
		waitForToast("添加成功");
		assertEquals(customer.phone, text(row(list, "1"), R.id.phone_text));
		assertTrue(isPartner(customerToken).contains("\"shouyinyuan\":\"1\""));
		// Clicking the switch on the open row locks the cashier, after which the server reports
		// that the customer is no longer a merchant.
		click(row(list, "1"), R.id.switch_img);
		waitForToast("已冻结");
		assertTrue(isPartner(customerToken).contains("您还不是商家"));
		// The row must now be in the locked state "0"; the same switch reopens it.
		click(row(list, "0"), R.id.switch_img);
		waitForToast("已启用");
		assertTrue(isPartner(customerToken).contains("\"shouyinyuan\":\"1\""));
		click(row(list, "1"), R.id.delete_img);
		waitForToast("删除成功");
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(isPartner(customerToken).contains("您还不是商家"));
	}

	/** The only cashier's row once the list shows it in the given state (open "1", locked "0"). */
	private static View row(ListView list, String open) {
		// Checks both the row count and the open state, so the returned view is built from the
		// latest server reply rather than the one before the click.
		waitFor(() -> list.getAdapter().getCount() == 1 && ((Cashier) list.getAdapter().getItem(0)).getOpen().equals(open));
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void payResultReturnsCode11WithItsExtras() {
		// The extras here play the part of a payment plug-in's result handed to the relay
		// activity.
		Intent in = new Intent().putExtra("xml", "<pay>ok</pay>").putExtra("order", "42");
		MerchantPayResultActivity a = Robolectric.buildActivity(MerchantPayResultActivity.class, in).setup().get();
		// The relay finishes during setup, returning result code 11 with the xml and order extras
		// copied into its result intent.
		assertTrue(a.isFinishing());
		assertEquals(11, shadowOf(a).getResultCode());
		assertEquals("<pay>ok</pay>", shadowOf(a).getResultIntent().getStringExtra("xml"));
		assertEquals("42", shadowOf(a).getResultIntent().getStringExtra("order"));
	}
}

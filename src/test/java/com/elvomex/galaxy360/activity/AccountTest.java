/*
 * Walks the account flows through real activities against the backend replacement. Each step
 * clicks or types into a screen, idles until a toast or state appears, and builds the next
 * activity from the intent the previous one queued. Codes and passwords are read back from
 * BackendServer's record of sent SMS. The Account objects it returns show what the server stored.
 * Each test starts from the logged-out state AppDriver sets.
 */
package com.elvomex.galaxy360.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.elvomex.galaxy360.AppDriver;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.my.ChangePasswordFragmentActivity;
import com.elvomex.galaxy360.activity.my.MyDetailFragmentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The account: register with an SMS code, log in, recover and change passwords, log out. */
public class AccountTest extends AppDriver {

	/** The activity that {@code from} started last, built as Android would. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity consumes the queued intent, so each call advances one step. If
		// nothing was started, the null intent ends the test with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String password(String sms) {
		// Takes the first run of six digits in the message, e.g. a text holding 482913 yields
		// "482913". With no such run the assertion fails and shows the message.
		Matcher m = Pattern.compile("\\d{6}").matcher(sms);
		assertTrue(sms, m.find());
		return m.group();
	}

	@Test
	public void registerWithSmsCodeThenLogInWithTheIssuedPassword() {
		String phone = "13700001234";
		MainActivity start = startMain();
		click(content(start), R.id.tab1_text);
		LoginActivity login = next(start, LoginActivity.class);
		click(content(login), R.id.regis_btn);
		RegisterActivity register = next(login, RegisterActivity.class);
		View r = content(register);
		// Opening the agreement screen first, then checking the button, shows registration stays
		// disabled until the checkbox is ticked.
		click(r, R.id.galaxy360accord_text);
		next(register, RegisteredCompanyActivity.class);
		assertFalse(r.findViewById(R.id.accord_register_btn).isEnabled());
		click(r, R.id.checkbox_text);
		assertTrue(((CheckBox) r.findViewById(R.id.checkbox_text)).isChecked());
		type(r, R.id.phone_name_edittext, phone);
		click(r, R.id.gain_security_code_btn);
		waitForToast("验证码已发送，请注意查收");
		// Dropping the first digit of the real code gives a wrong code, so the error toast comes
		// before the correct code is typed.
		type(r, R.id.security_code_edittext, BackendServer.smsCode(phone).substring(1));
		click(r, R.id.accord_register_btn);
		waitForToast("验证码错误");
		type(r, R.id.security_code_edittext, BackendServer.smsCode(phone));
		click(r, R.id.accord_register_btn);
		waitForToast("注册成功，密码已通过短信发送到您的手机");
		assertTrue(register.isFinishing());

		login = next(register, LoginActivity.class);
		View l = content(login);
		// These two toasts are asserted right after the click with no wait, so the empty name and
		// the five-character password must be refused at once.
		click(l, R.id.confirm_btn);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(l, R.id.user_name_edittext, phone);
		type(l, R.id.password_name_edittext, "12345");
		click(l, R.id.confirm_btn);
		assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
		type(l, R.id.password_name_edittext, password(BackendServer.lastSms(phone)));
		click(l, R.id.confirm_btn);
		// login is reassigned above, so the lambda needs this effectively final copy.
		final LoginActivity done = login;
		waitFor(() -> done.isFinishing());
		assertFalse(Galaxy360Application.sp.getString("token", "").isEmpty());
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Only the CLEAR_TOP bit is checked here; other flags may be set too.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// the new MainActivity takes the stored token; the "my" tab reads the balance over HTTPS
		BackendServer.account(phone).money = 12.5;
		View m = content(startMain());
		click(m, R.id.tab1_text);
		// A balance of 12.5 is expected with two decimals, as 12.50.
		waitFor(() -> "12.50".equals(text(m, R.id.last_money_textview)));
		assertEquals(phone, text(m, R.id.phone_number_textview));
	}

	@Test
	public void recoverForgottenPassword() throws Exception {
		BackendServer.Account account = newUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(content(login), R.id.find_text);
		FindPassWordActivity find = next(login, FindPassWordActivity.class);
		View f = content(find);
		assertEquals("忘记密码", text(f, R.id.title_text));
		click(f, R.id.confirm_btn);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(f, R.id.phone_text, account.phone);
		type(f, R.id.name_text, account.username);
		click(f, R.id.confirm_btn);
		waitForToast("新密码已发送到您的手机");
		assertTrue(find.isFinishing());
		// The six digits of the latest SMS must equal what the backend account now holds, so the
		// reset reached the server.
		assertEquals(password(BackendServer.lastSms(account.phone)), account.password);
	}

	@Test
	public void logOut() throws Exception {
		newUser();
		MainActivity main = startMain();
		View m = content(main);
		click(m, R.id.tab1_text);
		// Waiting for the new account's 0.00 balance makes sure the my tab has loaded before
		// logging out.
		waitFor(() -> "0.00".equals(text(m, R.id.last_money_textview)));
		click(m, R.id.log_out_btn);
		assertEquals("", Galaxy360Application.token);
		// Logging out must store an empty token rather than remove the key; the null default would
		// expose a removed key.
		assertEquals("", Galaxy360Application.sp.getString("token", null));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Unlike the masked check after login, the flags must equal CLEAR_TOP exactly.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
	}

	@Test
	public void changeLoginAndPaymentPassword() throws Exception {
		BackendServer.Account account = newUser();
		View m = content(startMain());
		click(m, R.id.tab1_text);
		click(m, R.id.set_btn);
		// Tab index 3 is the my tab's fragment stack; these screens are fragments pushed there,
		// not activities.
		click(waitForScreen(3, MyDetailFragmentActivity.class).getView(), R.id.change_pass_btns);
		View c = waitForScreen(3, ChangePasswordFragmentActivity.class).getView();
		// The old password is wrong (newUser sets 123456), so the first submit must be refused.
		type(c, R.id.old_password_edit, "654321");
		type(c, R.id.new_password_edit, "777777");
		click(c, R.id.commit_btn);
		waitForToast("原登录密码错误");
		type(c, R.id.old_password_edit, "123456");
		// The second submit keeps the new login password typed earlier and also changes the
		// payment password, using the account's current paypwd from the backend.
		type(c, R.id.old_apply_password_edit, account.paypwd);
		type(c, R.id.new_apply_password_edit, "888888");
		click(c, R.id.commit_btn);
		waitForToast("密码修改成功");
		assertEquals("777777", account.password);
		assertEquals("888888", account.paypwd);
		// On success the stack returns to the detail screen.
		waitForScreen(3, MyDetailFragmentActivity.class);
	}
}

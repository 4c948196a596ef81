package com.zalsalor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.zalsalor.Jobs;
import com.zalsalor.activity.CommonH5Activity;
import com.zalsalor.activity.ForgetPassActivity;
import com.zalsalor.activity.ForgetPassNextActivity;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.MyBalanceActivity;
import com.zalsalor.activity.PayPasswordActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.RegisterActivity;
import com.zalsalor.activity.RegisterSettingPwd;
import com.zalsalor.activity.SettingActivity;
import com.zalsalor.activity.UpdatePassWordActivity;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.my.MyTabTest;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The account jobs: log in, register, forgotten password, login and pay password changes. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Eleven digits starting with 1, a form the app's number check accepts. Every test here
	 * registers or signs in this one user on the freshly reset server.
	 */
	private static final String MOBILE = "13800000001";

	@Test
	public void logInKeepsTheSessionAndShowsTheServersMessageForAWrongPassword() {
		LoginActivity login = openLogin();
		// The user is added only after openLogin, because openLogin goes through Jobs.start, which
		// resets the server state and would wipe a user added earlier.
		ShopState.User user = ShopServer.shared().state.addUser(MOBILE, "abc123");
		Jobs.click(login, R.id.login_btn);
		// Empty fields are refused on the device before any request, so the toast is already there
		// without waiting.
		assertEquals("手机号不能为空", Jobs.toast());

		Jobs.type(login, R.id.userName, MOBILE);
		Jobs.type(login, R.id.userPass, "wrong1");
		Jobs.click(login, R.id.login_btn);
		// The wrong-password answer arrives asynchronously, so the main looper is idled until its
		// toast shows; a failed login leaves no sid cookie.
		Jobs.waitFor("the refusal", () -> "密码错误".equals(Jobs.toast()));
		assertNull(sid());

		Jobs.type(login, R.id.userPass, "abc123");
		Jobs.click(login, R.id.login_btn);
		Jobs.waitFor("the login", login::isFinishing);
		assertEquals("登录成功", Jobs.toast());
		// The cookie's sid must map, in the server's sessions, to the very user object registered
		// above.
		assertSame(user, ShopServer.shared().state.sessions.get(sid()));
	}

	@Test
	public void loginReturnsToTheTabThatAskedForIt() {
		// Tab 2 leads to the cart and tab 4 to the my tab (see the checks below). Each round
		// restarts the launcher, which resets the server, so the user is added again.
		for (int tab : new int[] {2, 4}) {
			MainEntryActivity main = Jobs.start();
			ShopServer.shared().state.addUser(MOBILE, "abc123").profile.put("nickname", "小王");
			// Taking the toast count now means the wait below counts only the two refusals from
			// the tab's own page.
			int toasts = ShadowToast.shownToastCount();
			Jobs.click(((TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(tab));
			LoginActivity login = Jobs.next(main, LoginActivity.class);
			// meanwhile the tab's page asks the server twice without a session (the my tab's refusals drop the cookies)
			Jobs.waitFor("the tab's answers", () -> ShadowToast.shownToastCount() == toasts + 2);
			logIn(login, MOBILE, "abc123");
			// After logging in, the login page starts the launcher again instead of only
			// finishing, and the new launcher must open on the tab that asked.
			MainEntryActivity again = Jobs.next(login, MainEntryActivity.class);
			assertEquals(tab, ((TabHost) again.findViewById(R.id.tabHost)).getCurrentTab());
			if (tab == 2) {
				Jobs.waitFor("the empty cart", () -> again.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
			} else {
				Jobs.waitFor("the user", () -> "小王".equals(((TextView) again.findViewById(R.id.tvNikeName)).getText().toString()));
			}
			// An empty queue here means the reopened tab did not send the user back to the login
			// page.
			assertNull("not asked to log in again", shadowOf(again).getNextStartedActivity());
		}
	}

	@Test
	public void registerChecksTheNumberSendsAndChecksTheCodeThenLogsIn() throws Exception {
		LoginActivity login = openLogin();
		Jobs.click(login, R.id.register);
		RegisterActivity register = Jobs.next(login, RegisterActivity.class);
		Jobs.type(register, R.id.register_user, MOBILE);
		Jobs.click(register, R.id.bt_confirm);
		// Confirming with no code is refused on the device, at once.
		assertEquals("验证码不能为空", Jobs.toast());

		Jobs.click(register, R.id.btSendSms);
		// The code appears in the server's smsCodes map only once the send request has reached the
		// server.
		Jobs.waitFor("the code", () -> code(MOBILE) != null);
		// The send button stays disabled while its countdown runs.
		Jobs.waitFor("the countdown", () -> !register.findViewById(R.id.btSendSms).isEnabled());

		Jobs.click(register, R.id.ll_agreement);
		CommonH5Activity agreement = Jobs.next(register, CommonH5Activity.class);
		assertTrue(Jobs.texts(agreement).contains("使用条款"));
		String page = shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
		// The shadow WebView only reports the address it was given, so the page body is fetched
		// directly from that address to check its text.
		assertEquals(HttpServerUrl.UseProtocol, page);
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("注册即表示同意本协议"));
		}
		// a volume key leaves the page open; back closes it
		agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(agreement.isFinishing());
		agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(agreement.isFinishing());

		// Toggled with performClick directly, which skips Jobs.click's enabled-and-shown assertion
		// and its looper idle.
		register.findViewById(R.id.cbRead).performClick();
		// Appending a digit makes a code that cannot match the real one; for example, 123456
		// becomes 1234560.
		Jobs.type(register, R.id.register_code, code(MOBILE) + "0");
		Jobs.click(register, R.id.bt_confirm);
		Jobs.waitFor("the wrong code", () -> "验证码错误".equals(Jobs.toast()));
		Jobs.type(register, R.id.register_code, code(MOBILE));
		Jobs.click(register, R.id.bt_confirm);
		// A correct code starts the password page instead of finishing the register page.
		Jobs.waitFor("the password page", () -> shadowOf(register).peekNextStartedActivity() != null);

		RegisterSettingPwd password = Jobs.next(register, RegisterSettingPwd.class);
		Jobs.type(password, R.id.register_pwd, "pass99");
		Jobs.type(password, R.id.again_register_pwd, "pass99");
		Jobs.click(password, R.id.register_confirm);
		Jobs.waitFor("the login page", () -> shadowOf(password).peekNextStartedActivity() != null);
		// The password is already stored on the server by the time the login page is started.
		assertEquals("pass99", ShopServer.shared().state.users.get(MOBILE).password);

		LoginActivity again = Jobs.next(password, LoginActivity.class);
		// The new login page arrives with the registered number filled in.
		assertEquals(MOBILE, ((TextView) again.findViewById(R.id.userName)).getText().toString());
		Jobs.type(again, R.id.userPass, "pass99");
		Jobs.click(again, R.id.login_btn);
		Jobs.waitFor("the login", () -> shadowOf(again).peekNextStartedActivity() != null);
		Jobs.next(again, MainEntryActivity.class);
		assertTrue(sid() != null);
	}

	@Test
	public void forgottenPasswordSetsANewOneThatLogsIn() {
		LoginActivity login = openLogin();
		// Added after openLogin for the same reason as in the first test: openLogin resets the
		// server.
		ShopServer.shared().state.addUser(MOBILE, "old111");
		Jobs.click(login, R.id.find_password);
		ForgetPassActivity forget = Jobs.next(login, ForgetPassActivity.class);
		Jobs.type(forget, R.id.forgetpass_phone, MOBILE);
		Jobs.click(forget, R.id.btSendSms);
		Jobs.waitFor("the code", () -> code(MOBILE) != null);
		Jobs.type(forget, R.id.etCode, code(MOBILE));
		Jobs.click(forget, R.id.btn_next);
		// The forgotten-password page finishes as it starts the next one, so the wait is on
		// isFinishing.
		Jobs.waitFor("the next page", forget::isFinishing);

		ForgetPassNextActivity next = Jobs.next(forget, ForgetPassNextActivity.class);
		Jobs.type(next, R.id.forget_pwd, "new222");
		Jobs.type(next, R.id.again_forget_pwd, "new333");
		Jobs.click(next, R.id.forget_confirm);
		// A mismatch between the two new passwords is caught on the device, with no request.
		assertEquals("两次输入的密码不一致", Jobs.toast());
		Jobs.type(next, R.id.again_forget_pwd, "new222");
		Jobs.click(next, R.id.forget_confirm);
		Jobs.waitFor("the change", next::isFinishing);
		assertEquals("密码修改成功", Jobs.toast());

		// back on the login page
		Jobs.type(login, R.id.userName, MOBILE);
		Jobs.type(login, R.id.userPass, "old111");
		Jobs.click(login, R.id.login_btn);
		Jobs.waitFor("the refusal", () -> "密码错误".equals(Jobs.toast()));
		logIn(login, MOBILE, "new222");
	}

	@Test
	public void changedLoginPasswordAsksForLoginAgain() {
		MainEntryActivity main = Jobs.start();
		// Signed in after start, because start clears the cookies.
		ShopState.User user = Jobs.signIn(ShopServer.shared(), MOBILE, "abc123");
		UpdatePassWordActivity update = openUpdatePassword(main);
		Jobs.type(update, R.id.old_pwd, "abc999");
		Jobs.type(update, R.id.update_pwd, "xyz789");
		Jobs.type(update, R.id.again_update_pwd, "xyz789");
		Jobs.click(update, R.id.update_pwd_confirm);
		// The old password is checked by the server, so the refusal is awaited.
		Jobs.waitFor("the refusal", () -> "原密码错误".equals(Jobs.toast()));

		Jobs.type(update, R.id.old_pwd, "abc123");
		Jobs.click(update, R.id.update_pwd_confirm);
		Jobs.waitFor("the change", update::isFinishing);
		// The server changes the shared user object in place, so the test's reference sees the new
		// password.
		assertEquals("xyz789", user.password);
		// the passwords went in the request body, not in an address that logs keep
		assertFalse(ShopServer.shared().accessLog.toString().contains("xyz789"));
		// A successful change drops the session cookie on the device.
		assertNull(sid());
		// The update page then starts the login page with the number filled in.
		LoginActivity login = Jobs.next(update, LoginActivity.class);
		assertEquals(MOBILE, ((TextView) login.findViewById(R.id.userName)).getText().toString());
		logIn(login, MOBILE, "xyz789");
	}

	@Test
	public void payPasswordIsSetThenChangedWithTheOldOne() {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), MOBILE, "abc123");
		PayPasswordActivity pay = openPayPassword(main);
		// For a user with no pay password yet, the field for the old one is hidden.
		assertEquals(View.GONE, pay.findViewById(R.id.old_pay_pwd).getVisibility());
		Jobs.type(pay, R.id.pay_pwd, "123456");
		Jobs.type(pay, R.id.again_pay_pwd, "123456");
		Jobs.click(pay, R.id.setPayPassConfirm);
		Jobs.waitFor("the pay password", pay::isFinishing);
		assertEquals("支付密码设置成功", Jobs.toast());
		// The pay password was stored on the server user by the time the page finished.
		assertEquals("123456", user.payPassword);

		// the my tab, shown again, has it from the server: the old one is asked for
		PayPasswordActivity change = openPayPassword(Robolectric.buildActivity(MainEntryActivity.class).setup().get());
		// The new launcher is built directly instead of through Jobs.start, so the server state
		// and the session cookie survive. Because the user now has a pay password, the old one is
		// asked for.
		assertEquals(View.VISIBLE, change.findViewById(R.id.old_pay_pwd).getVisibility());
		Jobs.type(change, R.id.pay_pwd, "654321");
		Jobs.type(change, R.id.again_pay_pwd, "654321");
		Jobs.click(change, R.id.setPayPassConfirm);
		// An empty old password is refused on the device, at once.
		assertEquals("请输入原密码", Jobs.toast());
		Jobs.type(change, R.id.old_pay_pwd, "111111");
		Jobs.click(change, R.id.setPayPassConfirm);
		// A wrong old password goes to the server and comes back refused.
		Jobs.waitFor("the refusal", () -> "原支付密码错误".equals(Jobs.toast()));
		Jobs.type(change, R.id.old_pay_pwd, "123456");
		Jobs.click(change, R.id.setPayPassConfirm);
		Jobs.waitFor("the change", change::isFinishing);
		assertEquals("654321", user.payPassword);
		assertFalse(ShopServer.shared().accessLog.toString().contains("654321"));
	}

	@Test
	public void passwordRowOfSettingsOpenedBeforeTheUserArrived() {
		MainEntryActivity main = Jobs.start();
		Jobs.signIn(ShopServer.shared(), MOBILE, "abc123");
		SettingActivity settings;
		// the server holds its answers: the my tab has no user yet when its settings open
		synchronized (ShopServer.shared()) {
			// The tab click and the settings page happen while the lock is held, before any user
			// data can reach the my tab.
			Jobs.click(((TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(4));
			Jobs.click(main, R.id.titleBarRightIcon);
			settings = Jobs.next(main, SettingActivity.class);
		}
		// Once the lock is released the held answers go through, and the password row must still
		// open the password screen.
		Jobs.click(settings, R.id.line_password);
		Jobs.next(settings, UpdatePassWordActivity.class);
	}

	/** The login page as the app opens it from its start: the home tab's logistics button, no session held. */
	static LoginActivity openLogin() {
		// With no session, the home tab's logistics button leads to the login page.
		MainEntryActivity main = Jobs.start();
		Jobs.click(main, R.id.iv_home_button4);
		return Jobs.next(main, LoginActivity.class);
	}

	/** As a user opens it: the my tab, its settings, then the password row. */
	static UpdatePassWordActivity openUpdatePassword(MainEntryActivity main) {
		MyTabTest.myTab(main);
		Jobs.click(main, R.id.titleBarRightIcon);
		SettingActivity settings = Jobs.next(main, SettingActivity.class);
		Jobs.click(settings, R.id.line_password);
		return Jobs.next(settings, UpdatePassWordActivity.class);
	}

	/** As a user opens it: the my tab, its balance, then the pay password row. */
	static PayPasswordActivity openPayPassword(MainEntryActivity main) {
		MyTabTest.myTab(main);
		Jobs.click(main, R.id.ll_my_balance);
		MyBalanceActivity balance = Jobs.next(main, MyBalanceActivity.class);
		Jobs.click(balance, R.id.ll_pay_password);
		return Jobs.next(balance, PayPasswordActivity.class);
	}

	/**
	 * Waits for either a finish or a started activity, because login only finishes when opened
	 * from a page such as the address screen but starts the launcher when opened from a tab.
	 */
	static void logIn(LoginActivity login, String mobile, String password) {
		Jobs.type(login, R.id.userName, mobile);
		Jobs.type(login, R.id.userPass, password);
		Jobs.click(login, R.id.login_btn);
		Jobs.waitFor("the login", () -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("登录成功", Jobs.toast());
		assertFalse(sid() == null);
	}

	/**
	 * The last code the server issued for that number, or null if none was issued since the reset.
	 */
	static String code(String mobile) {
		return ShopServer.shared().state.smsCodes.get(mobile);
	}

	/**
	 * The session id that the app's cookie store holds, or null when no session is held.
	 */
	static String sid() {
		return RequestManager.getCookiesMap(RuntimeEnvironment.getApplication()).get("sid");
	}
}

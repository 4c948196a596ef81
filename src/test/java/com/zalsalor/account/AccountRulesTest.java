/*
 * Checks the refusals behind the account screens. Number-format rules are enforced on the device,
 * and the toast is asserted at once. Registered-or-not, session and pay-password-length rules come
 * from the server, and their toasts are awaited. Each test reaches its screen through
 * AccountJobsTest's helpers, which reset the shared server first, so users are added or signed in
 * afterwards.
 */
package com.zalsalor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalsalor.Jobs;
import com.zalsalor.activity.ForgetPassActivity;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.PayPasswordActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.RegisterActivity;
import com.zalsalor.activity.UpdatePassWordActivity;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules behind the account jobs: which numbers get a code, what the password calls refuse. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Test
	public void onlyAWellFormedNumberOfTheRightKindGetsACode() {
		LoginActivity login = AccountJobsTest.openLogin();
		ShopServer.shared().state.addUser("13800000001", "abc123");
		// A leading 2 fails the device's format check before any request.
		Jobs.type(login, R.id.userName, "23800000001");
		Jobs.type(login, R.id.userPass, "abc123");
		Jobs.click(login, R.id.login_btn);
		assertEquals("手机号格式不正确", Jobs.toast());

		Jobs.click(login, R.id.register);
		RegisterActivity register = Jobs.next(login, RegisterActivity.class);
		// Too short: seven digits are refused the same way.
		Jobs.type(register, R.id.register_user, "1380000");
		Jobs.click(register, R.id.btSendSms);
		assertEquals("手机号格式不正确", Jobs.toast());
		Jobs.type(register, R.id.register_user, "13800000001");
		Jobs.click(register, R.id.btSendSms);
		// A number that is already registered is refused by the server.
		Jobs.waitFor("the refusal", () -> "该手机号已注册".equals(Jobs.toast()));

		// The login page stays alive behind the register page, so its forgotten-password link can
		// still be used.
		Jobs.click(login, R.id.find_password);
		ForgetPassActivity forget = Jobs.next(login, ForgetPassActivity.class);
		Jobs.type(forget, R.id.forgetpass_phone, "13900000002");
		Jobs.click(forget, R.id.btSendSms);
		Jobs.waitFor("the refusal", () -> "该手机号未注册".equals(Jobs.toast()));
		// Neither refusal issued a code.
		assertTrue(ShopServer.shared().state.smsCodes.isEmpty());
		// No countdown started after the refusal, so the send button stays enabled.
		assertTrue(forget.findViewById(R.id.btSendSms).isEnabled());
	}

	@Test
	public void passwordChangesNeedTheSession() {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), "13800000001", "abc123");
		UpdatePassWordActivity update = AccountJobsTest.openUpdatePassword(main);
		// the session ends on the server meanwhile
		ShopServer.shared().state.sessions.clear();
		Jobs.type(update, R.id.old_pwd, "abc123");
		Jobs.type(update, R.id.update_pwd, "xyz789");
		Jobs.type(update, R.id.again_update_pwd, "xyz789");
		Jobs.click(update, R.id.update_pwd_confirm);
		// The request goes out with a cookie the server no longer knows, and the answer is shown
		// as an expired login.
		Jobs.waitFor("the expired session", () -> "登录已失效，请重新登录".equals(Jobs.toast()));
		assertEquals("abc123", user.password);
		// No login page is started here, unlike after a successful change.
		assertNull(shadowOf(update).getNextStartedActivity());
	}

	@Test
	public void payPasswordIsSixDigits() {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), "13800000001", "abc123");
		PayPasswordActivity pay = AccountJobsTest.openPayPassword(main);
		Jobs.type(pay, R.id.pay_pwd, "12345");
		Jobs.type(pay, R.id.again_pay_pwd, "12346");
		Jobs.click(pay, R.id.setPayPassConfirm);
		// The two entries are compared on the device before the length rule is checked.
		assertEquals("两次输入的支付密码不一致", Jobs.toast());
		Jobs.type(pay, R.id.again_pay_pwd, "12345");
		Jobs.click(pay, R.id.setPayPassConfirm);
		// Five digits get past the device and are refused in the server's answer.
		Jobs.waitFor("the refusal", () -> "支付密码须为6位数字".equals(Jobs.toast()));
		assertNull(user.payPassword);
	}
}

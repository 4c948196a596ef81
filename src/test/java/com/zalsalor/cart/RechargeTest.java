/*
 * Opens the recharge screen the way a user does, from the my tab through the balance screen. It
 * then checks the screen's input checks and that the server-side balance moves only after a
 * confirmed payment. recharge() returns the screen with the user signed in, and each test reads
 * that user from ShopServer.shared() to check the balance and its history.
 */
package com.zalsalor.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalsalor.Jobs;
import com.zalsalor.activity.MyBalanceActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.RechargeActivity;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharging the balance: the amount, the pay service's answer, the balance only once paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/** 我的标签页 → 余额 → 充值 */
	static RechargeActivity recharge() {
		MainEntryActivity main = Jobs.start();
		Jobs.signIn(ShopServer.shared(), "13800000001", "123456");
		CartTest.openTab(main, 4);
		// Waits for the balance number, so the my tab has loaded before its balance row is
		// clicked.
		Jobs.waitFor("the balance", () -> ((TextView) main.findViewById(R.id.balanceNum)).length() > 0);
		Jobs.click(main, R.id.ll_my_balance);
		MyBalanceActivity balance = Jobs.next(main, MyBalanceActivity.class);
		Jobs.click(balance, R.id.ll_recharge);
		return Jobs.next(balance, RechargeActivity.class);
	}

	@Test
	public void rechargesTheBalanceOnceThePaymentIsPaid() {
		RechargeActivity recharge = recharge();
		ShopState.User user = ShopServer.shared().state.users.get("13800000001");
		Jobs.click(recharge, R.id.recharge_confirm);
		// The checks run in order: an empty amount, then "0", then a missing pay method. Each of
		// them only toasts.
		assertEquals("请输入充值金额", Jobs.toast());
		Jobs.type(recharge, R.id.edit_price, "0");
		Jobs.click(recharge, R.id.recharge_confirm);
		assertEquals("请输入正确的金额", Jobs.toast());
		Jobs.type(recharge, R.id.edit_price, "50");
		Jobs.click(recharge, R.id.recharge_confirm);
		assertEquals("请选择支付方式", Jobs.toast());

		// 微信支付，付款人没有确认：余额不变
		Jobs.click(recharge, R.id.rl_wxpay);
		// WeChat pay without payerConfirms(): the recharge stays unfinished, and neither the
		// balance nor the history changes.
		Jobs.click(recharge, R.id.recharge_confirm);
		Jobs.waitFor("not paid", () -> "充值未完成".equals(Jobs.toast()));
		assertEquals(0, user.balance, 0);
		assertTrue(user.balanceDetails.isEmpty());

		Jobs.click(recharge, R.id.rl_alipay);
		// Once confirmed, the balance is 0 + 50 = 50, with one history entry whose amount shows
		// two decimals as "50.00".
		PayTask.payerConfirms();
		Jobs.click(recharge, R.id.recharge_confirm);
		Jobs.waitFor("recharged", recharge::isFinishing);
		assertEquals("充值成功", Jobs.toast());
		assertEquals(50, user.balance, 0);
		assertEquals(1, user.balanceDetails.size());
		assertEquals("50.00", user.balanceDetails.get(0).get("money"));
	}

	@Test
	public void aWeChatRechargeIsToldToTheServerByThePayService() {
		RechargeActivity recharge = recharge();
		ShopServer server = ShopServer.shared();
		ShopState.User user = server.state.users.get("13800000001");
		Jobs.type(recharge, R.id.edit_price, "20.5");
		Jobs.click(recharge, R.id.rl_wxpay);
		// The balance becomes 20.5, and the server's payments list holds an entry for the WeChat
		// payment.
		IWXAPI.payerConfirms();
		Jobs.click(recharge, R.id.recharge_confirm);
		Jobs.waitFor("recharged", recharge::isFinishing);
		assertEquals(20.5, user.balance, 0.001);
		assertFalse(server.state.payments.isEmpty());
	}
}

package com.zalsalor.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalsalor.Jobs;
import com.zalsalor.activity.R;
import com.zalsalor.activity.RechargeActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recharging the balance: the amount, the pay service's answer, the balance only once paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void rechargesTheBalanceOnceThePaymentIsPaid() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13800000001", "123456");
		// 我的余额页的“充值”打开它
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		Jobs.click(recharge, R.id.recharge_confirm);
		assertEquals("请输入充值金额", Jobs.toast());
		Jobs.type(recharge, R.id.edit_price, "0");
		Jobs.click(recharge, R.id.recharge_confirm);
		assertEquals("请输入正确的金额", Jobs.toast());
		Jobs.type(recharge, R.id.edit_price, "50");
		Jobs.click(recharge, R.id.recharge_confirm);
		assertEquals("请选择支付方式", Jobs.toast());

		// 微信支付，付款人没有确认：余额不变
		Jobs.click(recharge, R.id.rl_wxpay);
		Jobs.click(recharge, R.id.recharge_confirm);
		Jobs.waitFor("not paid", () -> "充值未完成".equals(Jobs.toast()));
		assertEquals(0, user.balance, 0);
		assertTrue(user.balanceDetails.isEmpty());

		Jobs.click(recharge, R.id.rl_alipay);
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
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13800000001", "123456");
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		Jobs.type(recharge, R.id.edit_price, "20.5");
		Jobs.click(recharge, R.id.rl_wxpay);
		IWXAPI.payerConfirms();
		Jobs.click(recharge, R.id.recharge_confirm);
		Jobs.waitFor("recharged", recharge::isFinishing);
		assertEquals(20.5, user.balance, 0.001);
		assertFalse(server.state.payments.isEmpty());
	}
}

/*
 * Covers the balance screen opened from the my tab and the coupons screen, where codes typed into
 * a dialog add red envelopes or coupons on the in-process server. The balance is set on the server
 * user before the tab loads and is shown with two decimals. The coupons screen is started directly
 * with its "num" extra, and addCode returns the dialog it filled so tests can check whether a
 * rejected code leaves it open.
 */
package com.zalsalor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.BalanceDetail;
import com.zalsalor.activity.CouponsActivity;
import com.zalsalor.activity.MyBalanceActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.RechargeActivity;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The balance screen (from the my tab) and the red envelopes and coupons added by their codes. */
@RunWith(RobolectricTestRunner.class)
public class BalanceCouponsTest {

	@Test
	public void showsTheBalanceAndOpensItsScreens() {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), MyTabTest.MOBILE, "123456");
		// The server's 58.8 shows as "58.80".
		user.balance = 58.8;
		MyTabTest.myTab(main);
		Jobs.click(main, R.id.ll_my_balance);
		MyBalanceActivity balance = Jobs.next(main, MyBalanceActivity.class);
		Jobs.waitFor("the balance", () -> MyTabTest.text(balance, R.id.tv_mybalance).length() > 0);
		assertEquals("58.80", MyTabTest.text(balance, R.id.tv_mybalance));

		Jobs.click(balance, R.id.ll_recharge);
		// Recharge is checked only as the started activity and is not opened.
		assertEquals(RechargeActivity.class.getName(),
				shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
		Jobs.click(balance, R.id.llBalanceDetail);
		BalanceDetail detail = Jobs.next(balance, BalanceDetail.class);
		// Three history rows, none of them added by this test.
		assertEquals(3, ((ListView) detail.findViewById(R.id.lvDetail)).getAdapter().getCount());
	}

	@Test
	public void addsRedEnvelopesAndCouponsByTheirCodes() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, MyTabTest.MOBILE, "123456");
		// 应用里没有地方打开它：按它的代码要的"num"直接打开
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class).putExtra("num", "2");
		CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, intent).setup().get();
		ListView list = coupons.findViewById(R.id.lv_red_envelope);
		// Two rows before any code is added.
		assertEquals(2, list.getAdapter().getCount());

		// A valid red envelope code adds a row, closes the dialog and is stored first in the
		// user's red envelope list.
		Dialog dialog = addCode(coupons, "HB2024");
		Jobs.waitFor("the red envelope", () -> list.getAdapter().getCount() == 3);
		assertFalse(dialog.isShowing());
		assertEquals("HB2024", user.redPackets.get(0).get("code"));

		// 同一个口令只能领一次；错的口令给出服务器的话，对话框留着
		dialog = addCode(coupons, "HB2024");
		Jobs.waitFor("refused again", () -> "该红包已领取".equals(Jobs.toast()));
		// A coupon code typed while red envelopes are shown is rejected as an invalid red envelope
		// code. The dialog stays open and the list keeps 3 rows.
		dialog = addCode(coupons, "NEW10");
		Jobs.waitFor("a coupon code is no red envelope", () -> "红包口令无效".equals(Jobs.toast()));
		assertTrue(dialog.isShowing());
		assertEquals(3, list.getAdapter().getCount());

		// After switching to the coupons button, the same code counts as a coupon. The list then
		// has 4 rows, and the red envelopes stay at 1.
		Jobs.click(coupons, R.id.rb_coupons);
		dialog = addCode(coupons, "NEW10");
		Jobs.waitFor("the coupon", () -> list.getAdapter().getCount() == 4);
		assertFalse(dialog.isShowing());
		assertEquals("NEW10", user.coupons.get(0).get("code"));
		assertEquals(1, user.redPackets.size());
	}

	private static Dialog addCode(CouponsActivity coupons, String code) {
		// Each call opens a new add dialog and takes the latest one Robolectric recorded, so an
		// earlier dialog left open is not the one filled.
		Jobs.click(coupons, R.id.tv_add);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_cdkey)).setText(code);
		Jobs.click(dialog.findViewById(R.id.confirm));
		return dialog;
	}
}

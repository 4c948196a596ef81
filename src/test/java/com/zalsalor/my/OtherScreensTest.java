/*
 * Tests of screens started directly with Robolectric.buildActivity(...).setup(), without the main
 * activity, a sign-in or the server. Each test checks a text the screen shows and one click
 * behaviour, then that its submit or back control finishes it.
 */
package com.zalsalor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.ApplyMerchantActivity;
import com.zalsalor.activity.BankCardPayActivity;
import com.zalsalor.activity.BargainPriceaActivity;
import com.zalsalor.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that nothing in the app opens (checked): each is started directly and does what its code does. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void applyMerchantSubmitCloses() {
		ApplyMerchantActivity apply = Robolectric.buildActivity(ApplyMerchantActivity.class).setup().get();
		// Jobs.texts gathers the texts shown on the screen; the title is checked this way instead
		// of through a view id.
		assertTrue(Jobs.texts(apply).contains("申请商户"));
		Jobs.click(apply, R.id.submit_btn);
		assertTrue(apply.isFinishing());
	}

	@Test
	public void bankCardFieldClearsOnTapAndBackCloses() {
		BankCardPayActivity pay = Robolectric.buildActivity(BankCardPayActivity.class).setup().get();
		Jobs.type(pay, R.id.et_bankpay, "6222020000000000");
		// Tapping the card number field clears what was typed into it.
		Jobs.click(pay, R.id.et_bankpay);
		assertEquals("", MyTabTest.text(pay, R.id.et_bankpay));
		Jobs.click(pay, R.id.img_bankpay_back);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void bargainRowsShowNobodyThenGrab() {
		BargainPriceaActivity bargain = Robolectric.buildActivity(BargainPriceaActivity.class).setup().get();
		assertTrue(Jobs.texts(bargain).contains("天天特价"));
		ListView list = bargain.findViewById(R.id.lvProduct);
		// The two rows are present right after setup, with no wait, so the list is filled without
		// any server answer.
		assertEquals(2, list.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row, so each row can be checked without
		// laying the list out.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		// The first row shows the "nobody" text and bottom view and hides the grab area, while the
		// second row shows it the other way round.
		assertEquals(View.VISIBLE, first.findViewById(R.id.tvNobody).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.bottomView).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.llGrab).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.llGrab).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.tvNobody).getVisibility());
		Jobs.click(bargain, R.id.titleBarLeftIcon);
		assertTrue(bargain.isFinishing());
	}
}

/*
 * Robolectric tests that open the message list and the feedback screen from the my tab, against
 * the shared test shop server. Each test starts the main activity and signs a user in. It then
 * works on that user's server-side message list and reaches the screen by clicks. Jobs.waitFor
 * covers the asynchronous server answers before anything is asserted. Together the tests show that
 * the list leaves out type "2" messages and that sent feedback is stored as one.
 */
package com.zalsalor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.FeedBackActivity;
import com.zalsalor.activity.MessageActivity;
import com.zalsalor.activity.R;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The message centre and the feedback screen, both opened from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFeedbackTest {

	@Test
	public void listsTheSystemMessagesNewestFirst() {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), MyTabTest.MOBILE, "123456");
		// Two type "1" messages and one type "2" message are seeded, and the list expects two
		// rows, so the type "2" one (the user's own feedback) is left out.
		user.messages.add(message("1", "订单已送达", "您的订单已送达，请查收", "2024-05-01 10:00"));
		user.messages.add(message("2", "意见反馈", "我自己写的反馈", "2024-05-01 11:00"));
		// This one is added last but has the latest time, and it is expected first, so the list
		// orders by time rather than by insertion.
		user.messages.add(message("1", "红包到账", "新春红包已放入账户", "2024-05-02 09:30"));
		MyTabTest.myTab(main);
		Jobs.click(main, R.id.ll_message);
		MessageActivity messages = Jobs.next(main, MessageActivity.class);
		ListView list = messages.findViewById(R.id.lv_message);
		// The adapter is only set once the server has answered, so counting rows before this would
		// race.
		Jobs.waitFor("the messages", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		List<String> texts = Jobs.texts(list);
		// Each row gives its title, time and content in that order, so two rows give these six
		// strings.
		assertEquals(Arrays.asList("红包到账", "2024-05-02 09:30", "新春红包已放入账户",
				"订单已送达", "2024-05-01 10:00", "您的订单已送达，请查收"), texts);
	}

	@Test
	public void sendsTheFeedbackButNotAnEmptyOne() {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), MyTabTest.MOBILE, "123456");
		MyTabTest.myTab(main);
		Jobs.click(main, R.id.ll_feed_back);
		FeedBackActivity feedback = Jobs.next(main, FeedBackActivity.class);
		// Content made only of spaces counts as empty: a toast is shown and the screen does not
		// finish.
		Jobs.type(feedback, R.id.feedback_content, "   ");
		Jobs.click(feedback, R.id.feedback_submit);
		assertEquals("请输入反馈信息", Jobs.toast());
		assertFalse(feedback.isFinishing());

		// & and % reach the server as typed
		Jobs.type(feedback, R.id.feedback_content, "苹果&梨都很甜，满意100%");
		Jobs.click(feedback, R.id.feedback_submit);
		// Sending is asynchronous, so the thank-you toast appears only when the server's answer is
		// handled.
		Jobs.waitFor("sent", () -> "感谢您的反馈".equals(Jobs.toast()));
		assertTrue(feedback.isFinishing());
		// No messages were seeded in this test, so the single entry is the feedback just sent.
		assertEquals(1, user.messages.size());
		assertEquals("苹果&梨都很甜，满意100%", user.messages.get(0).get("content"));
		assertEquals("2", user.messages.get(0).get("type"));
	}

	/**
	 * Builds a message with the same four keys the server keeps for a user's messages;
	 * LinkedHashMap keeps them in insertion order.
	 */
	private static Map<String, Object> message(String type, String title, String content, String time) {
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("type", type);
		message.put("title", title);
		message.put("content", content);
		message.put("time", time);
		return message;
	}
}

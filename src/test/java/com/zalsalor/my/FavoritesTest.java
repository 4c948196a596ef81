/*
 * Checks the favourites screen opened from the my tab against favourites placed in the server
 * user's list. Rows show a title and a price, and a row click starts product details with its
 * stock and store ids. Deleting goes through a dispatched touch swipe that opens the row's menu,
 * and the server's answer decides whether the row goes away. texts() drops the delete labels, so
 * comparisons see only title and price pairs.
 */
package com.zalsalor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.FavoritesActivity;
import com.zalsalor.activity.ProductDetailsActivity;
import com.zalsalor.activity.R;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The favourites list from the my tab: each row opens its goods, a swipe deletes it on the server. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void listsOpensAndDeletesBySwipe() {
		MainEntryActivity main = Jobs.start();
		ShopServer server = ShopServer.shared();
		ShopState.User user = Jobs.signIn(server, MyTabTest.MOBILE, "123456");
		for (int goods = 0; goods < 3; goods++) {
			// The three favourites come out as apple, orange and rice, in that order.
			user.favourites.add(MyTabTest.favourite(server, goods));
		}
		MyTabTest.myTab(main);
		Jobs.click(main, R.id.ll_favorite);
		FavoritesActivity favorites = Jobs.next(main, FavoritesActivity.class);
		ListView list = favorites.findViewById(R.id.favorites_lv);
		// Waits for three laid-out row views, not just adapter data, because swipeAndDelete works
		// on child views.
		Jobs.waitFor("the favourites", () -> list.getAdapter() != null && list.getChildCount() == 3);
		assertEquals(Arrays.asList("红富士苹果", "￥12.80", "赣南脐橙", "￥19.90", "东北大米", "￥45.00"), texts(list));

		// Row 1 is the orange, so details open with stockId 1102 of store 1.
		Jobs.clickItem(list, 1);
		Intent details = shadowOf(favorites).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1102", details.getStringExtra("stockId"));
		assertEquals("1", details.getStringExtra("storeId"));

		// Deleting row 0 removes the apple from the server and from the screen, which leaves the
		// orange first.
		swipeAndDelete(list, 0);
		Jobs.waitFor("deleted", () -> "已取消收藏".equals(Jobs.toast()));
		assertEquals(Arrays.asList("赣南脐橙", "￥19.90", "东北大米", "￥45.00"), texts(list));
		assertEquals(2, user.favourites.size());
		assertEquals("1102", user.favourites.get(0).get("stockId"));

		// 在别处已删掉的收藏：删除失败，行还在
		user.favourites.remove(1);
		// Row 1 is the rice, already gone on the server, so the failed delete keeps both adapter
		// rows.
		swipeAndDelete(list, 1);
		Jobs.waitFor("not deleted", () -> ShadowToast.showedToast("删除失败"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void showsTheEmptyPanelWithoutFavourites() {
		MainEntryActivity main = Jobs.start();
		Jobs.signIn(ShopServer.shared(), MyTabTest.MOBILE, "123456");
		MyTabTest.myTab(main);
		Jobs.click(main, R.id.ll_favorite);
		FavoritesActivity favorites = Jobs.next(main, FavoritesActivity.class);
		View empty = favorites.findViewById(R.id.ll_nofavorites);
		Jobs.waitFor("the empty panel", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, favorites.findViewById(R.id.sv_favorites).getVisibility());
	}

	private static List<String> texts(ListView list) {
		List<String> texts = Jobs.texts(list);
		texts.removeIf("删除"::equals);
		return texts;
	}

	/** Swipes the row to the left as a finger does and taps the delete button that shows. */
	private static void swipeAndDelete(ListView list, int position) {
		// Runs pending main-thread work so the rows are laid out and have positions before the
		// touch.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) list.getChildAt(position);
		// Touches the row's vertical middle and moves from 90% to 10% of the list width, e.g. from
		// 432 to 48 on a 480-wide list, in steps 20 ms apart.
		float y = row.getTop() + row.getHeight() / 2f;
		float right = list.getWidth() * 0.9f;
		float left = list.getWidth() * 0.1f;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, right, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (right + left) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, left, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, left, y, 0));
		// A positive horizontal scroll means the row slid left and its menu is showing.
		assertTrue("menu open", row.getScrollX() > 0);
		// The menu is the row's second child, and its first child is the delete button.
		Jobs.click(((ViewGroup) row.getChildAt(1)).getChildAt(0));
	}
}

/*
 * Drives the near stores tab of the main screen under Robolectric against the shared shop server.
 * The first test waits for a page of stores, pulls up to append the next page and down to reload,
 * then checks the dial intent and that tapping a store opens its goods. The static pull helper,
 * which the other browse tests also use, scrolls the inner list to the end being pulled, replays a
 * finger drag on the wrapper view, then idles the main looper. The second test pulls after
 * location failed and pulls before the first page has come back.
 */
package com.zalsalor.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.ProductListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The near stores tab: the stores of the chosen place, nearest first, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class NearStoreTest {

	/** Pulls a pull-to-refresh view down (reload) or up at its end (next page) as a finger does. */
	static void pull(View view, boolean up) {
		// The wrapper view receives the touch events, while scrolling has to go to the AbsListView
		// inside it with android.R.id.list.
		AbsListView list = view.findViewById(android.R.id.list);
		// 先滚到要拉的那一头
		for (int i = 0; i < 100 && list.canScrollList(up ? 1 : -1); i++) {
			// Scrolling stops once the list cannot move further, with a cap of 100 steps of 50 px,
			// so a list taller than about 5000 px is pulled from partway along.
			list.scrollListBy(up ? 50 : -50);
		}
		long now = SystemClock.uptimeMillis();
		// An up pull drags from y 300 to -400 and a down pull from 100 to 800, each 700 px in all,
		// with a short 40 px move first.
		float[] ys = up ? new float[] {300, 260, -400} : new float[] {100, 140, 800};
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, ys[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, ys[2], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, ys[2], 0));
		// Idling the main looper runs the work the gesture posted; callers still wait for the
		// server's reply with Jobs.waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nearStoresComeNearestFirstAPageAtATime() {
		MainEntryActivity main = HomeTest.home();
		// Tab index 3 is the tab holding lv_nearlist.
		Jobs.click(((android.widget.TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(3));
		View stores = main.findViewById(R.id.lv_nearlist);
		ListView list = stores.findViewById(android.R.id.list);
		Jobs.waitFor("the stores", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Five stores make a full first page; the appended page below brings the count to six.
		assertEquals("[湖滨便利店, 南山路便利店, 武林生鲜超市, 钱江新城超市, 西溪果蔬店]", HomeTest.names(list));
		assertEquals("[湖滨便利店, 44m, 上城区延安路260号]", Jobs.texts(list.getAdapter().getView(0, null, list)).toString());

		pull(stores, true);
		Jobs.waitFor("the next page", () -> list.getAdapter().getCount() == 6);
		assertEquals("滨江便民店", Jobs.texts(list.getAdapter().getView(5, null, list)).get(0));
		pull(stores, false);
		// A pull down reloads only the first page, so the six rows drop back to five.
		Jobs.waitFor("the first page again", () -> list.getAdapter().getCount() == 5);

		// 拨打网点电话，点网点打开它的商品
		Jobs.click(list.getChildAt(1).findViewById(R.id.ll_phone));
		// The phone button on the second row (index 1) starts a dial intent, which is read here
		// without running it.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals("tel:0571-87000004", dial.getDataString());
		Jobs.clickItem(list, 0);
		ProductListActivity store = Jobs.next(main, ProductListActivity.class);
		Jobs.waitFor("the store", () -> Jobs.texts(store).contains("湖滨便利店"));
	}

	@Test
	public void pullsBeforeAPlaceOrAPageIsThere() {
		// the fix fails, so no place is saved: a pull down still asks the server
		Jobs.server();
		// With this property the location step fails, shown as 定位失败 in the city label; the finally
		// block clears it so later tests get a normal location.
		System.setProperty("location.type", "servererror");
		try {
			MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
			Jobs.waitFor("failed fix", () -> "定位失败".equals(((TextView) main.findViewById(R.id.tv_cityTV)).getText().toString()));
			Jobs.click(((TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(3));
			ListView list = main.findViewById(R.id.lv_nearlist).findViewById(android.R.id.list);
			pull(main.findViewById(R.id.lv_nearlist), false);
			// A non-null adapter with zero rows shows that the pull still reached the server and
			// produced an empty list.
			Jobs.waitFor("no stores", () -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
		} finally {
			System.clearProperty("location.type");
		}

		// a place fixed, and a pull up before the first page is back
		MainEntryActivity main = HomeTest.home();
		// Holding the shared server's monitor keeps it from answering, so the pull up is sent
		// before the first page arrives. Once the lock is released, both replies must land and
		// give six rows.
		synchronized (ShopServer.shared()) {
			Jobs.click(((TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(3));
			pull(main.findViewById(R.id.lv_nearlist), true);
		}
		ListView list = main.findViewById(R.id.lv_nearlist).findViewById(android.R.id.list);
		Jobs.waitFor("both pages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
	}
}

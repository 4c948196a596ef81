package com.zalsalor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: the server stand-in (one per JVM, its state fresh for each test), the app
 * started from its launcher, typing into and clicking the real views, and waiting for the server's answers.
 */
public final class Jobs {

	/** The server with a fresh state; the app is pointed at it and holds no session. */
	public static ShopServer server() {
		// The server is shared by every test in the JVM. Resetting its state and clearing the
		// app's cookies keeps an earlier test's users and session out of this one.
		ShopServer server = ShopServer.shared();
		server.reset();
		RequestManager.clearCookies(RuntimeEnvironment.getApplication());
		return server;
	}

	/** The launcher activity, started as the system starts it. */
	public static MainEntryActivity start() {
		// The reset must come before the activity is built, since setup already sends the
		// launcher's first requests.
		server();
		return Robolectric.buildActivity(MainEntryActivity.class).setup().get();
	}

	/** A registered user, signed in: its session cookie is what the login screen would have kept. */
	public static ShopState.User signIn(ShopServer server, String mobile, String password) {
		ShopState.User user = server.state.users.get(mobile);
		if (user == null) {
			user = server.state.addUser(mobile, password);
		}
		// The session is made on the server directly, skipping the login screen. Only the sid
		// cookie the app sends ties it to the user.
		RequestManager.setAllCookies(RuntimeEnvironment.getApplication(), "sid=" + server.state.signIn(user));
		return user;
	}

	/** Idles the main looper (where answers are delivered) until done holds; fails after 10 s. */
	public static void waitFor(String what, BooleanSupplier done) {
		// Answers from other threads are posted to the main looper, so the condition is checked
		// between idles. The loop gives up after 10 s rather than hanging the test.
		long deadline = System.currentTimeMillis() + 10_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// The last idle runs whatever was posted after the final check. It also drains the looper
		// once when the condition held from the start.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("waited for " + what, done.getAsBoolean());
	}

	/** Waits until done holds (the server did a request) without running the main looper: its answer stays queued there. */
	public static void waitQueued(String what, BooleanSupplier done) throws InterruptedException {
		// This method only sleeps. Idling here would deliver the answer the caller wants left
		// pending.
		for (long deadline = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < deadline;) {
			Thread.sleep(10);
		}
		assertTrue("waited for " + what, done.getAsBoolean());
	}

	/**
	 * Idles the main looper until the server has had no request for 300 ms (9 s at most), so that the answers of what the
	 * app asked for (such as the cart that a screen loads again after a change) are all in.
	 */
	public static void settle() {
		// seen starts at -1, so at least one round runs. Rounds repeat while the access log grows.
		// Each round is 30 idles 10 ms apart, about 300 ms, and 30 rounds cap the wait near 9 s.
		for (int seen = -1, rounds = 0; seen != ShopServer.shared().accessLog.size() && rounds < 30; rounds++) {
			seen = ShopServer.shared().accessLog.size();
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that the given one starts next (waiting for it), created and shown as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(type.getSimpleName() + " started from " + from.getClass().getSimpleName(),
				() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
		// The started intent is passed in, so its extras reach the new activity as they would on a
		// device.
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands a finished activity's result back to the one that started it for a result. */
	public static void returnResult(Activity from, Activity child) {
		assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
		// The child's own intent identifies the request, so the child must have been started for a
		// result from this activity.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	public static void type(Activity activity, int id, String text) {
		TextView view = activity.findViewById(id);
		assertNotNull("view " + id, view);
		view.setText(text);
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static void click(View view) {
		assertNotNull("view to click", view);
		// A disabled or hidden view fails here, since a user could not click it.
		assertTrue("clickable " + view, view.isEnabled() && view.isShown());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a row of a list or grid as a finger would. */
	public static void clickItem(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// Asking the adapter for a fresh row means a position that is not laid out on screen can
		// still be clicked.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible texts of a view tree, in order (list rows through their adapters). */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		// Lists are read through their adapters, so every row is included even when not laid out.
		// Their child views are not walked as well, so no row is counted twice.
		if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
			Adapter adapter = ((AbsListView) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				collect(adapter.getView(i, null, (ViewGroup) view), texts);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private Jobs() {
	}
}

/*
 * Tests of the settings screen, opened from the my tab's title bar: profile editing, avatar
 * upload, version check and download, cache clearing and logging out. The instance settings()
 * starts the main activity, signs in and keeps the server and user in fields for the later
 * asserts. The static overload only navigates from a given main activity, so a test can reopen
 * settings for the same signed-in user. dialogText reads the latest dialog and returns "" when
 * there is none, which lets waits poll before a dialog exists.
 */
package com.zalsalor.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SettingActivity;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/** The settings screen, opened from the my tab: profile, avatar, version, cache and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set by the instance settings() and null until then; tests use them to check the server-side
	 * state after the screen acts.
	 */
	private ShopServer server;
	private ShopState.User user;

	private SettingActivity settings() {
		MainEntryActivity main = Jobs.start();
		server = ShopServer.shared();
		user = Jobs.signIn(server, MyTabTest.MOBILE, "123456");
		return settings(main);
	}

	/**
	 * Takes an already started main activity, so it neither signs in nor touches the fields.
	 */
	private static SettingActivity settings(MainEntryActivity main) {
		MyTabTest.myTab(main);
		Jobs.click(main, R.id.titleBarRightIcon);
		return Jobs.next(main, SettingActivity.class);
	}

	@Test
	public void editsTheNicknameAndSexOnTheWheel() {
		SettingActivity settings = settings();
		// Right after sign-in the nickname field holds the mobile number, and sex shows 男.
		assertEquals(MyTabTest.MOBILE, MyTabTest.text(settings, R.id.et_nickName));
		assertEquals("男", MyTabTest.text(settings, R.id.et_sex));
		Jobs.type(settings, R.id.et_nickName, "阿强");
		Jobs.click(settings, R.id.et_sex);
		// 在弹出的滚轮上往上拖到“女”，松手
		PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View root = popup.getContentView().getRootView();
		// A drag from y 40 to y -200 (240 pixels up) on the popup's root, with down, move and up
		// events 50 ms apart, rolls the wheel to 女 when released.
		long time = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 40, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 50, -200, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, -200, 0));
		assertEquals("女", MyTabTest.text(settings, R.id.et_sex));
		Jobs.click(settings, R.id.up_pdata_save);
		Jobs.waitFor("saved", () -> "用户信息修改成功".equals(Jobs.toast()));
		assertTrue(settings.isFinishing());
		assertEquals("阿强", user.profile.get("nickname"));
		// The server stores 女 as sex "1".
		assertEquals("1", user.profile.get("sex"));

		// 再次打开：显示改过的资料；昵称为空时服务器不收，页面留着
		settings = settings(Robolectric.buildActivity(MainEntryActivity.class).setup().get());
		assertEquals("阿强", MyTabTest.text(settings, R.id.et_nickName));
		assertEquals("女", MyTabTest.text(settings, R.id.et_sex));
		// A single space is sent to the server and refused there; the test waits for the server's
		// toast, and the screen stays open.
		Jobs.type(settings, R.id.et_nickName, " ");
		Jobs.click(settings, R.id.up_pdata_save);
		Jobs.waitFor("refused", () -> "昵称不能为空".equals(Jobs.toast()));
		assertFalse(settings.isFinishing());
	}

	@Test
	public void uploadsTheAvatarThatTheServerServesBack() throws Exception {
		SettingActivity settings = settings();
		pickAndCrop(settings);
		Jobs.waitFor("the upload", () -> "上传成功！".equals(Jobs.toast()));
		// The cropped image is looked for on external storage first, and in the app's files
		// directory when it is not there.
		File saved = new File(Environment.getExternalStorageDirectory(), "zalsalor/image/head.jpg");
		if (!saved.exists()) {
			saved = new File(settings.getFilesDir(), "head.jpg");
		}
		String avatar = (String) user.profile.get("urlavatar");
		// The avatar URL the server recorded serves exactly the bytes of the saved head image.
		try (InputStream in = new URL(avatar).openStream()) {
			assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
		}

		// 会话已失效：上传被拒
		server.state.sessions.clear();
		pickAndCrop(settings);
		Jobs.waitFor("the refused upload", () -> "上传失败！".equals(Jobs.toast()));
		assertEquals(avatar, user.profile.get("urlavatar"));
	}

	/** The gallery's and the crop screen's part: a picked image, cropped to a bitmap. */
	private static void pickAndCrop(SettingActivity settings) {
		// Tapping the head row starts a pick for result. Feeding its result back starts the crop
		// on the picked URI, and the crop's result with a bitmap under "data" starts the upload.
		Jobs.click(settings, R.id.line_userhead);
		ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		// A 300 by 300 bitmap filled with blue stands in for the cropped photo.
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void checksTheVersionAndDownloadsANewerOne() throws Exception {
		SettingActivity settings = settings();
		Jobs.click(settings, R.id.line_systemupdate);
		// The wait polls dialogText, which returns "" while no dialog has been shown, so
		// startsWith stays false until the answer arrives.
		Jobs.waitFor("the new version", () -> dialogText(R.id.title).startsWith("发现新版本"));
		assertEquals("发现新版本1.1", dialogText(R.id.title));
		assertEquals("新增消息中心\n修复已知问题", dialogText(R.id.message));
		Jobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		// The screen keeps the download id as a string under "downloadId" in the "DATACONFIG"
		// preferences; it is parsed back to look up the request.
		String id = settings.getSharedPreferences("DATACONFIG", Context.MODE_PRIVATE).getString("downloadId", null);
		Uri uri = shadowOf(shadowOf(downloads).getRequest(Long.parseLong(id))).getUri();
		assertEquals(server.baseUrl() + "app/download", uri.toString());
		try (InputStream in = new URL(uri.toString()).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}

		// 最新版本就是应用的版本
		@SuppressWarnings("unchecked")
		Map<String, Object> latest = (Map<String, Object>) server.state.seed.get("version");
		// The server's latest version is set to the app's own versionName, so the check reports up
		// to date and the request count stays at 1.
		latest.put("version", settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName);
		Jobs.click(settings, R.id.line_systemupdate);
		Jobs.waitFor("up to date", () -> "当前已是最新版本".equals(Jobs.toast()));
		assertEquals(1, shadowOf(downloads).getRequestCount());

		// 下载从下载列表里删掉了：点一次提示重新下载，再点就重新下载
		latest.put("version", "1.1");
		// With the download removed, the count is 0 after the first confirm, which only shows the
		// retry toast, and 1 after the second confirm, which enqueues a new request.
		downloads.remove(Long.parseLong(id));
		for (int time = 0; time < 2; time++) {
			Jobs.click(settings, R.id.line_systemupdate);
			Jobs.waitFor("the new version again", () -> ShadowDialog.getLatestDialog().isShowing() && !dialogText(R.id.title).isEmpty());
			Jobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
			assertEquals(time, shadowOf(downloads).getRequestCount());
		}
		// The toast checked here comes from the first pass, and the second pass shows no other
		// toast.
		assertEquals("下载失败，重新下载", Jobs.toast());
	}

	@Test
	public void clearsTheCacheAfterAsking() {
		SettingActivity settings = settings();
		Jobs.click(settings, R.id.ll_clean_cache);
		// The dialog is kept before confirming so that its dismissal can be checked afterwards.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否确定清除缓存？", dialogText(R.id.message));
		Jobs.click(dialog.findViewById(R.id.confirm));
		assertFalse(dialog.isShowing());
		assertEquals("清除成功！", Jobs.toast());
	}

	@Test
	public void logsOutAndTheMyTabAsksForLoginAgain() {
		SettingActivity settings = settings();
		Jobs.click(settings, R.id.btn_exit_login);
		// Logging out is asynchronous; the wait ends when the screen has started the next
		// activity.
		Jobs.waitFor("logged out", () -> shadowOf(settings).peekNextStartedActivity() != null);
		assertTrue(server.state.sessions.isEmpty());
		assertTrue(settings.isFinishing());
		MainEntryActivity main = Jobs.next(settings, MainEntryActivity.class);
		// Tab index 4 asks for login with flag "my", and tab index 2 with flag "shopCart".
		LoginActivity login = loginAskedBy(main, 4);
		assertEquals("my", login.getIntent().getStringExtra("intentFlag"));
		// 不登录返回，再点购物车
		Jobs.click(login, R.id.titleBarLeftIcon);
		login = loginAskedBy(Jobs.next(login, MainEntryActivity.class), 2);
		assertEquals("shopCart", login.getIntent().getStringExtra("intentFlag"));
	}

	private static LoginActivity loginAskedBy(MainEntryActivity main, int tab) {
		FragmentTabHost tabs = main.findViewById(R.id.tabHost);
		Jobs.click(tabs.getTabWidget().getChildTabViewAt(tab));
		return Jobs.next(main, LoginActivity.class);
	}

	/**
	 * Returns "" when there is no dialog or no view with that id.
	 */
	private static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}
}

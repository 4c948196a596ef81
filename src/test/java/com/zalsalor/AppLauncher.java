package com.zalsalor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.zalsalor.activity.R;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test (surefire's name patterns skip it): the start of the program under Robolectric, its host.
 * Starts the server stand-in, points the app at it, starts the launcher activity, prints the visible
 * texts and writes a screenshot to target/. Run by LauncherMain (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.shared();
		System.out.println("[start] server stand-in at " + server.baseUrl());
		MainEntryActivity activity = Jobs.start();
		GridView goods = activity.findViewById(R.id.gv_new_product);
		// waitFor idles the main looper, which is where the server's answer fills the grid's
		// adapter.
		Jobs.waitFor("the home goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
		// The pause gives image loads on other threads time to post their results. A condition
		// that is already true makes waitFor idle the looper once, which delivers them.
		Thread.sleep(500);
		Jobs.waitFor("the images", () -> true);
		System.out.println("[start] on the screen: " + Jobs.texts(activity));
		View root = activity.getWindow().getDecorView();
		// The decor view has a size only because setup laid it out. A zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("start.screenshot", "target/start.png"));
		// Creates target/ when the build has not made it yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] screenshot written to " + file.getAbsolutePath());
	}
}

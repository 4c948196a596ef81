package com.zalsalor;

import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command's main(): runs AppLauncher, the start under Robolectric, through JUnitCore. */
public final class LauncherMain {

	public static void main(String[] args) {
		// A -D value on the command line wins. Otherwise the plain Android jars are used.
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		JUnitCore core = new JUnitCore();
		core.addListener(new TextListener(System.out));
		Result result = core.run(AppLauncher.class);
		// Robolectric leaves a non-daemon main thread behind
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

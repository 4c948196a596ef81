package com.zalsalor.entry;

/**
 * Static slot for the latest registered tab switcher; null until MainEntryActivity's init runs.
 */
public class MainEntryFragmentSwitcherHolder {

	private static IFragmentSwitcher mSwitcher;

	public static void setFragmentSwitcher(IFragmentSwitcher switcher) {
		mSwitcher = switcher;
	}

	public static IFragmentSwitcher getFragmentSwitcher() {
		return mSwitcher;
	}

}

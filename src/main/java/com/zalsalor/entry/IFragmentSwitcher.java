/*
 * Contract for switching main tabs and handing parameters to resumed fragments.
 */
package com.zalsalor.entry;

import java.util.Map;

public interface IFragmentSwitcher {

	public void fragmentSwitch(EntryBasicInfo.TitleEnum title, Map<?, ?> params);

	public void onFragmentResumed(String tag);

}

/*
 * Callback pair for loadlocalImage that reports either the decoded bitmap or a failure.
 */
package com.garlelia.common.cache;

import android.graphics.Bitmap;

public interface OnLoacalImageLoadListener {
	public void onloadFinish(Bitmap bmp);
	
	public void onloadError();
}

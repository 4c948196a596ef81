/*
 * Holds one shared content URI, pointing at the downloads provider's my_downloads table.
 */
package com.garlelia.common.download.entities;

import android.net.Uri;

public class DownloadConstants
{
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

}

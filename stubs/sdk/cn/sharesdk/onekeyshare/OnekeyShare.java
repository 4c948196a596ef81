// Stand-in of the ShareSDK one-key share sheet, a sharing service with no social platforms behind
// it: show() hands the content on as shared by telling it on the screen (a toast of title, text and
// link, on the main thread) and in the log. The callers set no callback to report back to.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class OnekeyShare {
    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mUrl;
    private String mImageUrl;
    private String mImagePath;
    private String mComment;
    private String mSite;
    private String mSiteUrl;

    /** Single sign-on tunes a platform's login; there is none here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void show(Context context) {
        final Context appContext = context.getApplicationContext();
        final String shown = mTitle + "\n" + mText + "\n" + mUrl;
        Log.i("OnekeyShare", "share title=" + mTitle + " titleUrl=" + mTitleUrl + " text=" + mText
                + " url=" + mUrl + " imageUrl=" + mImageUrl + " imagePath=" + mImagePath
                + " comment=" + mComment + " site=" + mSite + " siteUrl=" + mSiteUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, shown, Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Dialog showing a spinning image on a transparent window while a request runs. The spin starts in
 * show and stops in dismiss. The views and animation are built in onCreate, which the platform
 * runs during the first show before startAnimation is called.
 */
package com.zalsalor.request;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalsalor.activity.R;

public class RequestWaitingDialog extends Dialog {

    private RotateAnimation mRotateAnimation;

    private ImageView mCircleView;

    public RequestWaitingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent background leaves only the image visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, as the platform requires window features to be
        // requested before content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(getContext());
        mCircleView = new ImageView(getContext());
        mCircleView.setBackgroundResource(R.drawable.request_waiting);
        layout.addView(mCircleView);
        setContentView(layout);
        // A full turn, from 0 to 360 degrees, around the image's own center (half its width and
        // height).
        mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

    }

    public void startAnimation() {
        // One turn every 1200 ms, repeating without end; the linear interpolator keeps the speed
        // steady so the loop has no visible pause.
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mCircleView.setAnimation(mRotateAnimation);
        mRotateAnimation.startNow();
    }

    public void stopAnimation() {
        // mCircleView is null when dismiss runs before the dialog was ever shown, because onCreate
        // has not run yet.
        if(mCircleView != null){
            mCircleView.clearAnimation();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopAnimation();
    }

    @Override
    public void show() {
        super.show();
        startAnimation();
    }

}

/*
 * Dialog whose only content is an ExceptionView. Clicking that view's button closes the dialog and
 * asks the given listener to send its last request again.
 */
package com.zalsalor.request;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.zalsalor.base.view.ExceptionView;

/**
 * 请求失败时显示的对话框，点击按钮重新请求
 */
public class RequestExceptionDialog extends Dialog {

    private ExceptionView mExceptionView;

    private Context mContext;

    public RequestExceptionDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initContentView();
    }

    public RequestExceptionDialog(Context context) {
        super(context);
        mContext = context;
        initContentView();
    }

    private void initContentView() {
        mExceptionView = new ExceptionView(mContext);
        setContentView(mExceptionView);
    }

    /**
     * The dialog is dismissed before the retry so a new failure can open a fresh dialog. With a
     * null listener the button only closes the dialog.
     */
    public void setRequestListener(final BaseRequestResultListener listener) {
        mExceptionView.setOnButtonClickListener(new ExceptionView.OnButtonClickListener() {

            @Override
            public void onButtonClick(Button button) {
                RequestExceptionDialog.this.dismiss();
                if(listener != null){
                    listener.requestAgain();
                }
            }
        });
    }
}

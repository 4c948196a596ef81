/*
 * Builds a dialog from one layout; the constructor flags show or hide the title, number input and
 * the two buttons. Both buttons send clicks to the same onClick handler.
 */
package com.zalsalor.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsalor.activity.R;

/**
 * 通用对话框：标题、提示内容、确定/取消按钮，可带一个数字输入框
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	private TextView mTitle;
	private TextView mMessage;
	private EditText mInput;
	private TextView mConfirm;
	private TextView mCancel;
	private BtnOKListener mBtnOKListener;

	/**
	 * @param title 为空时不显示标题
	 * @param showOk 是否显示确定按钮
	 * @param showCancel 是否显示取消按钮
	 * @param showInput 是否显示输入框
	 */
	public CommonDialog(Context context, String title, String message, boolean showOk,
			boolean showCancel, boolean showInput) {
		super(context, R.style.version_dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);
		mTitle = (TextView) v.findViewById(R.id.title);
		mMessage = (TextView) v.findViewById(R.id.message);
		mInput = (EditText) v.findViewById(R.id.edit_input_number);
		mConfirm = (TextView) v.findViewById(R.id.confirm);
		mCancel = (TextView) v.findViewById(R.id.cancel);
		if (TextUtils.isEmpty(title)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setText(title);
		}
		mMessage.setText(message);
		// GONE rather than INVISIBLE, so hidden parts take up no space in the dialog.
		mInput.setVisibility(showInput ? View.VISIBLE : View.GONE);
		mConfirm.setVisibility(showOk ? View.VISIBLE : View.GONE);
		mCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		mConfirm.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		setContentView(v);
	}

	/**
	 * 确定按钮的回调，由回调自己决定是否关闭对话框；未设置时点确定直接关闭
	 */
	public void setBtnOklistener(BtnOKListener listener) {
		mBtnOKListener = listener;
	}

	/**
	 * 返回键和点击外部是否可关闭
	 */
	public void setCancelableAndTouch(boolean cancelable) {
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
	}

	@Override
	public void onClick(View v) {
		// With a listener set, confirm leaves the dialog open, for example so the entered number
		// can be checked first; the cancel button always dismisses.
		if (v == mConfirm && mBtnOKListener != null) {
			mBtnOKListener.clickOk();
		} else {
			dismiss();
		}
	}

	public interface BtnOKListener {
		void clickOk();
	}
}

/*
 * Error-state panel that inflates exception_view_layout into itself; xUtils' ViewUtils.inject then
 * fills the annotated fields and wires the @OnClick method for the action button. A button tap
 * goes to onButtonClick, which forwards the button to the optional listener.
 */
package com.zalsalor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/****
 * 公用自定义错误提示界面
 ****/
public class ExceptionView extends LinearLayout {
	
	@ViewInject(R.id.ivExceptionFlag)
	private ImageView mExceptionFlag;
	@ViewInject(R.id.tvExceptionTip)
	private TextView mExceptionTip;
	@ViewInject(R.id.tvExceptionReason)
	private TextView mExceptionReason;
	@ViewInject(R.id.bTodo)
	private Button mTodoButton;

	private Context mContext;

	private OnButtonClickListener mOnButtonClickListener;

	public ExceptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ExceptionView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		View v = inflate(mContext, R.layout.exception_view_layout, this);
		// Must run after inflation, because injection looks the ids up in the inflated view; until
		// then the fields are null.
		ViewUtils.inject(this, v);
	}

	@OnClick(R.id.bTodo)
	public void onButtonClick(View v) {
		if (mOnButtonClickListener != null) {
			// Passes the bound button field, not the clicked View, so the callback receives a
			// Button.
			mOnButtonClickListener.onButtonClick(mTodoButton);
		}
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mOnButtonClickListener = listener;
	}

	/****
	 * 功能:Button点击事件实现
	 ****/
	public interface OnButtonClickListener {
		void onButtonClick(Button view);
	}
}

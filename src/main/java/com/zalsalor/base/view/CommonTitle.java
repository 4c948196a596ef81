/*
 * Title bar that inflates top_title_bar_layout into itself, binds its text and icon views with
 * findViewById and sets a white background from resources. A tap on either icon reaches onClick,
 * which dispatches by view id to onLeftIconClick or onRightIconClick, and those forward to the one
 * optional OnTitleIconClickListener. The setters only change the text, images or visibility of the
 * bound views, so they rely on initView having run, which both constructors do.
 */
package com.zalsalor.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.utils.FontManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/****
 * 公共自定义头部栏目 
 ****/
public class CommonTitle extends RelativeLayout implements View.OnClickListener {
	
	// 第一标题
	@ViewInject(R.id.titleBarText)
	private TextView mTitle;
	// 第二标题
	@ViewInject(R.id.secondTitleText)
	private TextView mSecondTitle;
	// 左侧点击事件以及图片
	@ViewInject(R.id.titleBarLeftIcon)
	private ImageView mLeftIcon;
	// 右侧点击事件以及图片
	@ViewInject(R.id.titleBarRightIcon)
	private ImageView mRightIcon;
	/**
	 * Null until set; while it is null, icon taps do nothing.
	 */
	private OnTitleIconClickListener mOnTitleIconClickListener;
	// 标题栏根布局
	@ViewInject(R.id.rlMain)
	private RelativeLayout rlMain;

	public CommonTitle(Context context) {
		this(context, null);
	}

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View view = inflate(context, R.layout.top_title_bar_layout, this);
		rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
		// The cast requires the Context to be an Activity; inflating this view with any other
		// Context throws ClassCastException.
		FontManager.changeFonts(rlMain, (Activity) context);
		mTitle = (TextView) view.findViewById(R.id.titleBarText);
		mSecondTitle = (TextView) view.findViewById(R.id.secondTitleText);
		mLeftIcon = (ImageView) view.findViewById(R.id.titleBarLeftIcon);
		// This view is the click listener for both icons, so onClick has to tell them apart by id.
		mLeftIcon.setOnClickListener(this);
		mRightIcon = (ImageView) view.findViewById(R.id.titleBarRightIcon);
		mRightIcon.setOnClickListener(this);
		setBackgroundColor(context.getResources().getColor(R.color.title_white));
	}

	/****
	 * 设置标题
	 ****/
	public void setTitle(String title) {
		// A null or empty String keeps the current text, whereas the resource overload always
		// replaces it.
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
	}

	public void setTitle(int titleRes) {
		mTitle.setText(titleRes);
	}

	/****
	 * 设置副标题的内容，并让副标题外显
	 ****/
	public void setSecondTitle(String title) {
		// Nothing in this class hides the second title again once it is shown.
		mSecondTitle.setText(title);
		mSecondTitle.setVisibility(View.VISIBLE);
	}

	public void setSecondTitle(int titleRes) {
		mSecondTitle.setText(titleRes);
		mSecondTitle.setVisibility(View.VISIBLE);
	}

	public TextView getSecondTitle() {
		return mSecondTitle;
	}

	/****
	 * 功能:显示左侧图标
	 ****/
	public void enableLeftIcon() {
		mLeftIcon.setVisibility(View.VISIBLE);
	}

	/****
	 * 功能:显示右侧图标
	 ****/
	public void enableRightIcon() {
		mRightIcon.setVisibility(View.VISIBLE);
	}

	public void disableRightIcon() {
		mRightIcon.setVisibility(View.GONE);
	}

	/****
	 * 功能:设置左侧图标图片
	 ****/
	public void setLeftIconBgDrawable(Drawable bgDrawable) {
		enableLeftIcon();
		// The left icon takes the drawable as its background, while the right icon takes it as its
		// image content, so the two scale and layer differently.
		mLeftIcon.setBackgroundDrawable(bgDrawable);
	}

	/****
	 * 功能:设置右侧图标图片
	 ****/
	public void setRightIconBgDrawable(Drawable bgDrawable) {
		enableRightIcon();
		mRightIcon.setImageDrawable(bgDrawable);
	}

	@OnClick(R.id.titleBarLeftIcon)
	public void onLeftIconClick(View view) {
		if (mOnTitleIconClickListener != null) {
			mOnTitleIconClickListener.onLeftIconClick(view);
		}
	}

	@OnClick(R.id.titleBarRightIcon)
	public void onRightIconClick(View view) {
		if (mOnTitleIconClickListener != null) {
			mOnTitleIconClickListener.onRightIconClick(view);
		}
	}

	/****
	 * 功能:设置点击事件
	 * 
	 * @param listener
	 *            - 点击事件
	 ****/
	public void setOnTitleIconClickListener(OnTitleIconClickListener listener) {
		mOnTitleIconClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two icons are ignored.
		switch (v.getId()) {
		case R.id.titleBarLeftIcon:
			onLeftIconClick(v);
			break;
		case R.id.titleBarRightIcon:
			onRightIconClick(v);
			break;
		}
	}

	/****
	 * 描述:自定义头部的按钮插件点击监听
	 ****/
	public interface OnTitleIconClickListener {
		void onLeftIconClick(View view);

		void onRightIconClick(View view);
	}
}

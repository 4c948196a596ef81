/*
 * Compound view that inflates an icon-and-title layout into itself and lets callers set both parts
 * from resource ids. Each constructor runs initView, which inflates item_button_layout with this
 * view as the parent and then has xUtils fill the two annotated fields. The setters rely on those
 * fields, so they work only after construction.
 */
package com.zalsalor.entry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *  图标加标题的按钮
 */
public class CustomButtonView extends LinearLayout {

	@ViewInject(R.id.buttonIcon)
	private ImageView mIcon;
	
	@ViewInject(R.id.buttonTitle)
	private TextView mTitle;
	
	public CustomButtonView(Context context) {
		super(context);
		initView(context);
	}
	
	public CustomButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_button_layout, this);
		ViewUtils.inject(this, view);
	}
	
	public void setButtonIcon(int res) {
		// Ids of zero or below are ignored and the current icon is kept; the title setter uses the
		// same check.
		if (res > 0) {
			mIcon.setImageResource(res);
		}
	}
	
	public void setButtonTitle(int res) {
		if (res > 0) {
			mTitle.setText(res);
		}
	}
	
}

/*
 * Settings holder for one swipe menu button. Public setters configure it, and package-private
 * getters let the list build the button from it. Title size defaults to 14 sp and title colour to
 * white. Width defaults to 0, which makes a zero-width button that adds nothing to the row's menu
 * width and, if every item is left at 0, stops the row from swiping.
 */
package com.zalsalor.swipemenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：标题、字号（sp）、字色、背景和宽度（像素）
 */
public class SwipeMenuItem {

    private String mTitle;
    private int mTitleSize = 14;
    private int mTitleColor = Color.WHITE;
    private Drawable mBackground;
    private int mWidth;

    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }
}

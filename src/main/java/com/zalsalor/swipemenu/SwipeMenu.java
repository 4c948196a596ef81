/*
 * Ordered list of SwipeMenuItem buttons for one row's menu. Only code in the same package can
 * construct it or read the items; outside code can only append.
 */
package com.zalsalor.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由SwipeMenuCreator往里加菜单项，从左到右排列
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}

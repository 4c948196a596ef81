/*
 * Declares one callback, create, which receives the SwipeMenu to work on.
 */
package com.zalsalor.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

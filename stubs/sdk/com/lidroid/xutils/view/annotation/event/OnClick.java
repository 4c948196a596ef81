// Stand-in of the xUtils annotation read by ViewUtils.inject: the method (taking the View) becomes
// the click listener of the view with this id.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /**
     * A single id, unlike xUtils, whose OnClick takes an array of ids.
     */
    int value();
}

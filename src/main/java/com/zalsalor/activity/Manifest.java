/*
 * Holds the custom permission name for JPush messages as a string constant.
 */
package com.zalsalor.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zalsalor.activity.permission.JPUSH_MESSAGE";
    }
}

package com.zalsalor.activity;

import android.app.Activity;

// TODO(lead): placeholder so that the app compiles; replaced by the real screen
public class CashierActivity extends Activity {
}

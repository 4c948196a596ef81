/*
 * Shows a search screen whose history list holds two rows of the same fixed text, plus a cancel
 * button that closes it. initView binds the views, and onCreate sets the adapter right after
 * super.onCreate, so BaseActivity's onCreate must already have run initView for lvSearchHistory to
 * be non-null.
 */
package com.zalsalor.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.DensityUtils;
import com.zalsalor.base.utils.FontManager;

public class SearchByOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCancel;
    private LinearLayout llMain;
    private ListView lvSearchHistory;
    private SearchAdapter searchAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_by_order);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        // Applies the app font to every view under llMain, which exists only after setContentView
        // above.
        FontManager.changeFonts(llMain, this);
        lvSearchHistory = (ListView) findViewById(R.id.lvSearchHistory);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchAdapter = new SearchAdapter();
        lvSearchHistory.setAdapter(searchAdapter);
        AppManager.getAppManager().addActivity(SearchByOrderActivity.this);

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;
        }
    }

    class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at two rows; getItem and getItemId return null and 0 for every position.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new TextView on every call and ignores convertView; the height is 43 dp
            // converted to pixels, the left padding of 17 is in raw pixels, and the text size of
            // 14 is in sp.
            TextView textView = new TextView(SearchByOrderActivity.this);
            textView.setHeight(DensityUtils.dp2px(SearchByOrderActivity.this, 43));
            textView.setTextColor(getResources().getColor(R.color.gray_text_2));
            textView.setTextSize(14);
            textView.setPadding(17, 0, 0, 0);
            textView.setText("面包");
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        }
    }

}

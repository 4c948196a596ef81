/*
 * Shows the member's orders as six fragments in one layout, one per status tab, with one shown at
 * a time. initView looks the fragments up, queues a transaction hiding all six, and wires the
 * radio group so each checked tab commits a new transaction that hides all six and shows its own.
 * The intent extra then picks the starting tab by checking a radio button, which runs that
 * listener. Both paths share the fragmentTransaction field, so each switch builds a fresh
 * transaction instead of reusing a committed one.
 */
package com.zalsalor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;

/**
 * 会员中心-待确认 待付款 待发货 待收货 确认收货 等 显示页
 */
public class MyOrderListActivity extends FragmentActivity implements View.OnClickListener {

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Index order is 0 all, 1 wait_jd, 2 wait_pay, 3 wait_send, 4 delivery, 5 evaluation; the
     * listener's cases must keep to it.
     */
    private Fragment[] mFragments;

    private RadioGroup rg = null;
    private RadioButton rb_all = null, rb_wait_jd, rb_wait_pay = null,
            rb_wait_send = null, rb_wait_delivery, rb_evaluation;
    private ImageView myorder_back;
    /**
     * Starting tab code from the caller, 0 by default; see initView for how each value maps to a
     * tab.
     */
    private int intent = 0;

    private LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_list);
        intent = getIntent().getIntExtra("intent", 0);
        myorder_back = (ImageView) findViewById(R.id.iv_myorder_back);
        myorder_back.setOnClickListener(this);

        // initView needs the layout, since the fragments and radio buttons are found by id.
        initView();
        //获取用用程序管理类的实例
        AppManager.getAppManager().addActivity(this);
    }

    private void initView() {
        llMain = (LinearLayout) this.findViewById(R.id.llMain);
        FontManager.changeFonts(llMain, this);
        mFragments = new Fragment[6];
        fragmentManager = getSupportFragmentManager();
        // The fragments are declared in the layout, so they are fetched by id rather than created
        // here.
        mFragments[0] = fragmentManager.findFragmentById(R.id.fragment_all);
        mFragments[1] = fragmentManager.findFragmentById(R.id.fragment_wait_jd);
        mFragments[2] = fragmentManager.findFragmentById(R.id.fragment_wait_pay);
        mFragments[3] = fragmentManager.findFragmentById(R.id.fragment_wait_send);
        mFragments[4] = fragmentManager.findFragmentById(R.id.fragment_delivery);
        mFragments[5] = fragmentManager.findFragmentById(R.id.fragment_evaluation);
        // This transaction is committed only in the intent 0 branch; for 1 to 4 the listener
        // replaces the field with its own.
        fragmentTransaction = fragmentManager.beginTransaction()
                .hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2])
                .hide(mFragments[3]).hide(mFragments[4]).hide(mFragments[5]);
        // 初始化各Tab并监听切换
        setFragmentIndicator();

        if (intent == 0) {
            // rb_all is checked in the layout, so check does not fire the listener; the show below
            // commits the transaction that hides the other tabs.
            rg.check(R.id.rb_all);
            fragmentTransaction.show(mFragments[0]).commit();
        }
        // Codes do not follow tab order: 1 checks rb_wait_pay (fragment 2) and 2 checks rb_wait_jd
        // (fragment 1). Any value other than 0 to 4 checks no tab and commits nothing here.
        if (intent == 1) {
            rg.check(R.id.rb_wait_pay);
        }
        if (intent == 2) {
            rg.check(R.id.rb_wait_jd);
        }
        if (intent == 3) {
            rg.check(R.id.rb_wait_send);
        }
        if (intent == 4) {
            rg.check(R.id.rb_wait_delivery);
        }

    }


    /**
     * 初始化各Tab, 切换时显示对应的Fragment
     */
    private void setFragmentIndicator() {
        rg = (RadioGroup) findViewById(R.id.rg);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_wait_jd = (RadioButton) findViewById(R.id.rb_wait_jd);
        rb_wait_pay = (RadioButton) findViewById(R.id.rb_wait_pay);
        rb_wait_send = (RadioButton) findViewById(R.id.rb_wait_send);
        rb_wait_delivery = (RadioButton) findViewById(R.id.rb_wait_delivery);
        rb_evaluation = (RadioButton) findViewById(R.id.rb_evaluation);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hiding all six first means the previous tab need not be tracked; only the shown
                // fragment differs per case.
                fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
                        .hide(mFragments[4]).hide(mFragments[5]);
                // An id not listed leaves the transaction uncommitted, so the view stays as it
                // was.
                switch (checkedId) {
                    case R.id.rb_all:
                        fragmentTransaction.show(mFragments[0]).commit();
                        break;
                    case R.id.rb_wait_jd:
                        fragmentTransaction.show(mFragments[1]).commit();
                        break;
                    case R.id.rb_wait_pay:
                        fragmentTransaction.show(mFragments[2]).commit();
                        break;
                    case R.id.rb_wait_send:
                        fragmentTransaction.show(mFragments[3]).commit();
                        break;
                    case R.id.rb_wait_delivery:
                        fragmentTransaction.show(mFragments[4]).commit();
                        break;
                    case R.id.rb_evaluation:
                        fragmentTransaction.show(mFragments[5]).commit();
                        break;
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_myorder_back:
                finish();
                break;
        }
    }

}

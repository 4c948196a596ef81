/*
 * Main tabbed activity. It builds a FragmentTabHost from EntryBasicInfo's tables and registers
 * itself in MainEntryFragmentSwitcherHolder so that other code can switch tabs. It may also jump
 * to a tab named by the "intent" extra. fragmentSwitch stores parameters and selects a tab;
 * onFragmentResumed then passes them once to the fragment with the given tag. Moving to the cart
 * or "my" tab without a valid session cookie opens login and finishes this activity. Pressing back
 * twice within two seconds finishes all activities.
 */
package com.zalsalor.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.log.DebugLog;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.R;
import com.zalsalor.base.activity.BaseFragmentActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.fragment.BaseFragment;
import com.zalsalor.base.setting.HaimiBuyerSetting;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.HaimiBuyerHelper;
import com.zalsalor.entry.EntryBasicInfo.TitleEnum;
import com.zalsalor.entry.view.CustomButtonView;
import com.zalsalor.workbench.HomeFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collections;
import java.util.Map;

@ContentView(R.layout.activity_main)
public class MainEntryActivity extends BaseFragmentActivity implements OnTabChangeListener, IFragmentSwitcher, OnClickListener {

	private static final String TAG = MainEntryActivity.class.getSimpleName();
	private static Context context;
	/**
	 * Shared by startAction and onTabChanged; each reassigns it before use.
	 */
	static Intent intent;
	/**
	 * Double-back window, in milliseconds.
	 */
	private static final int BACK_PRESSED_INTERVAL = 2000;
	@ViewInject(R.id.tabHost)
	private FragmentTabHost mTabHost;
	/**
	 * Parameters waiting for the next onFragmentResumed; null when none are pending.
	 */
	private Map<?, ?> mFragmentSwitchParams = null;
	/**
	 * Time of the last back press that showed the toast; with 0 the first press always shows it.
	 */
	private long currentBackPressedTime = 0;
	public static void startAction(Context context) {
		intent = new Intent(context, MainEntryActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏TITLE    

		DebugLog.w(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		context=this;
		// Injects the annotated layout and mTabHost; init uses mTabHost, so it must come after
		// this.
		ViewUtils.inject(MainEntryActivity.this);
		init();
		// Extra value 1 opens home, 2 the cart, 4 the fourth tab and 5 "my"; 0, a missing extra or
		// 3 keeps the first tab. Choosing the cart or "my" runs the login check in onTabChanged.
		if(getIntent().getIntExtra("intent", 0)==1){
			fragmentSwitch(TitleEnum.TO_HOME, null);
		}
		if(getIntent().getIntExtra("intent", 0)==2){
			fragmentSwitch(TitleEnum.TO_SHOPCART, null);
		}
		if(getIntent().getIntExtra("intent", 0)==4){
			fragmentSwitch(TitleEnum.TO_SUPERMARKET, null);
		}
		if(getIntent().getIntExtra("intent", 0)==5){
			fragmentSwitch(TitleEnum.TO_MY, null);
		}
	}

	private void init() {
		setupTabView();
		// The holder keeps only the latest registered instance.
		MainEntryFragmentSwitcherHolder.setFragmentSwitcher(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stores the current version code, so that on a later launch of the same version
		// StartWayUtils reports a common start.
		HaimiBuyerSetting.getInstance().setSetting("com.haitao.activity.VERSION_CODE", HaimiBuyerHelper.getMyVersionCode(this));
	}

	private void setupTabView() {
		// setup must run before any addTab.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabContent);
		mTabHost.getTabWidget().setDividerDrawable(null);
		int count = EntryBasicInfo.mFragments.length;
		for (int i = 0; i < count; i++) {
			// Each tab tag is its localised title; onTabChanged identifies tabs by comparing
			// against these strings.
			String title = getString(EntryBasicInfo.mButtonTitles[i].getStringId());
			TabSpec tabSpec = mTabHost.newTabSpec(title);
			tabSpec.setIndicator(createButtonView(i));
			// No arguments bundle is passed; parameters reach fragments through onFragmentResumed
			// instead.
			mTabHost.addTab(tabSpec, EntryBasicInfo.mFragments[i], null);
		}
		mTabHost.setOnTabChangedListener(this);
	}

	private View createButtonView(int index) {
		CustomButtonView buttonView = new CustomButtonView(this);
		buttonView.setButtonIcon(EntryBasicInfo.mButtonIcons[index]);
		buttonView.setButtonTitle(EntryBasicInfo.mButtonTitles[index].getStringId());
		return buttonView;
	}

	@Override
	public void onTabChanged(String tabId) {
		// A session counts as absent when the cookie map is null or empty, or when "sid" is
		// missing or "-2"; login is then opened with a flag naming the tab.
		if(getResources().getString(R.string.shopping_cart).equals(tabId)){
			Map<String,String> map = RequestManager.getCookiesMap(this);
			if(map != null && map.size() > 0){
				if(map.get("sid") ==null||"-2".equals(map.get("sid"))){
					intent = new Intent(this, LoginActivity.class);
					intent.putExtra("intentFlag", "shopCart");
					startActivity(intent);
					finish();
				}
			}else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("intentFlag", "shopCart");
				startActivity(intent);
				finish();
				return;
			}
		}else if(getResources().getString(R.string.button_my).equals(tabId)){
			Map<String,String> map = RequestManager.getCookiesMap(this);
			if(map != null && map.size() > 0){
				if(map.get("sid") ==null||"-2".equals(map.get("sid"))){
					intent = new Intent(this, LoginActivity.class);
					intent.putExtra("intentFlag", "my");
					startActivity(intent);
					finish();
					return;
				}
			}else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("intentFlag", "my");
				startActivity(intent);
				finish();
				return;
			}
		}

		
	}
	

	@Override
	public void fragmentSwitch(TitleEnum title, Map<?, ?> params) {
		// The parameters are stored before the tab changes, so they are pending when the target
		// fragment resumes; for example TO_SHOPCART, ordinal 2, selects the third tab.
		mFragmentSwitchParams = params;
		mTabHost.setCurrentTab(title.ordinal());
	}

	@Override
	public void onFragmentResumed(String tag) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		// Only BaseFragment instances receive the parameters; a tag with no fragment yields null
		// and is skipped.
		if (mFragmentSwitchParams != null && fragment != null && fragment instanceof BaseFragment) {
			Map<?, ?> params = Collections.synchronizedMap(mFragmentSwitchParams);
			((BaseFragment) fragment).setParams(params);
		}
		// Cleared on every call, so parameters are delivered at most once and are dropped if the
		// tag matches nothing.
		mFragmentSwitchParams = null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
	
	@Override
	public void onBackPressed() {
		// For example, the first press at time t is more than 2000 after 0, so it shows the toast
		// and stores t; a second press before t+2000 finishes all activities and clears
		// HomeFragment's preferences.
		if(System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL){
			currentBackPressedTime = System.currentTimeMillis();
			CommToast.showMessage(R.string.press_againExit);
		}else{
			AppManager.getAppManager().finishAllActivity();
			HomeFragment.sp.edit().clear().commit();
		}
	}
}

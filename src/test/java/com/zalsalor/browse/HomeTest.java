/*
 * Robolectric tests of the home tab, plus static helpers that the other browse tests share. home()
 * starts the main entry and waits for the new-goods grid's adapter. place() writes a place into
 * the jcAddress preferences before a start. started() checks the intent of the next started
 * activity. names() reads the first text of each row. The location.type system property makes the
 * location fix fail when set to servererror, and tearDown clears it so a failed fix does not carry
 * into the next test.
 */
package com.zalsalor.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalsalor.Jobs;
import com.zalsalor.activity.CommonH5Activity;
import com.zalsalor.activity.LocationAddressActivity;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.MipcaActivityCapture;
import com.zalsalor.activity.R;
import com.zalsalor.activity.WisdomLogisticsActivity;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.supermarket.SuperMarketActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab: banners, new and hot goods of the place, the location shown, the buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@After
	public void tearDown() {
		System.clearProperty("location.type");
	}

	static MainEntryActivity home() {
		MainEntryActivity main = Jobs.start();
		GridView goods = main.findViewById(R.id.gv_new_product);
		// Waits only for an adapter, not for a row count, so the callers check the goods
		// themselves.
		Jobs.waitFor("the home goods", () -> goods.getAdapter() != null);
		return main;
	}

	@Test
	public void homeShowsThePlaceAndItsGoods() {
		MainEntryActivity main = home();
		assertEquals("杭州市", Jobs.texts(main.findViewById(R.id.tv_cityTV)).get(0));
		assertTrue(Jobs.texts(main.findViewById(R.id.tv_loaction)).get(0).contains("延安路"));
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.dotLayout)).getChildCount());
		assertEquals(Arrays.asList("红富士苹果", "¥12.80", "赣南脐橙", "¥19.90", "有机菠菜", "¥6.50"),
				Jobs.texts(main.findViewById(R.id.gv_new_product)));
		assertEquals("[红富士苹果, 东北大米, 砀山梨]", names(main.findViewById(R.id.gv_recommend_product)));
		assertEquals("超市", Jobs.texts(main.findViewById(R.id.tv_home_button1)).get(0));

		Jobs.click(main, R.id.iv_home_button1);
		Jobs.next(main, SuperMarketActivity.class);
		// Button 2 opens nothing and only shows the toast.
		Jobs.click(main, R.id.iv_home_button2);
		assertEquals("暂未开通此功能", Jobs.toast());
		Jobs.click(main, R.id.iv_home_button3);
		CommonH5Activity service = Jobs.next(main, CommonH5Activity.class);
		assertTrue(Jobs.texts(service).contains("便民服务"));
		assertEquals(HttpServerUrl.PeopleService, shadowOf(service.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
		// 智慧物流要先登录
		Jobs.click(main, R.id.iv_home_button4);
		started(main, LoginActivity.class);
		Jobs.click(main, R.id.ll_address);
		// The location screen gets the city shown on home as cityName.
		assertEquals("杭州市", started(main, LocationAddressActivity.class).getStringExtra("cityName"));
		Jobs.click(main, R.id.two_dimension_code);
		// The scanner is told through type that it was opened from home.
		assertEquals("home", started(main, MipcaActivityCapture.class).getStringExtra("type"));
	}

	@Test
	public void placesWithoutGoodsAndFailedFixesShowNoData() {
		// 没有网点的城市：没有数据，搜索和扫一扫不可用
		place("苏州市", "姑苏区");
		MainEntryActivity main = Jobs.start();
		Jobs.waitFor("no data", () -> main.findViewById(R.id.ll_nodata).isShown());
		assertFalse(main.findViewById(R.id.mScrollView).isShown());
		assertFalse(main.findViewById(R.id.ll_topSearch).isEnabled());
		assertEquals("苏州市", Jobs.texts(main.findViewById(R.id.tv_cityTV)).get(0));

		// 定位失败：不保存地址，显示没有数据
		place("", "");
		// With no stored city the start must fix the place anew, and this property makes that fix
		// fail.
		System.setProperty("location.type", "servererror");
		MainEntryActivity failed = Jobs.start();
		Jobs.waitFor("the failed fix", () -> failed.findViewById(R.id.ll_nodata).isShown());
		assertEquals("定位失败", Jobs.texts(failed.findViewById(R.id.tv_cityTV)).get(0));
		assertTrue(ShadowToast.showedToast(failed.getString(R.string.location_error)));
		// The failed fix writes no city back, so cityName stays empty.
		assertEquals("", prefs().getString("cityName", ""));

		// 登录后智慧物流打开
		System.clearProperty("location.type");
		// home() waits on the goods, so the property must be cleared before this start.
		MainEntryActivity signedIn = home();
		Jobs.signIn(ShopServer.shared(), "13800000001", "secret1");
		Jobs.click(signedIn, R.id.iv_home_button4);
		started(signedIn, WisdomLogisticsActivity.class);
	}

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("jcAddress", Context.MODE_PRIVATE);
	}

	/** A place chosen earlier, as the home tab keeps it (the street key holds the district). */
	static void place(String city, String district) {
		// commit writes synchronously, so the activity started next reads this place; district is
		// stored empty and every place gets the same coordinates.
		prefs().edit().putString("cityName", city).putString("street", district).putString("district", "")
				.putString("latitude", "30.2588").putString("longitude", "120.1694").commit();
	}

	/** The intent of the screen (another area's) that the activity started last. */
	static Intent started(Activity from, Class<?> type) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call checks a
		// later start; with nothing started the intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The first text of each row: the names of the goods or stores that a list shows. */
	static String names(View list) {
		AbsListView rows = (AbsListView) list;
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// getView with a null convertView builds each row fresh, so rows outside the screen
			// are read too.
			names.add(Jobs.texts(rows.getAdapter().getView(i, null, rows)).get(0));
		}
		return names.toString();
	}
}

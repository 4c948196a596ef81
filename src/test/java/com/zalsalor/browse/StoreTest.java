/*
 * Tests a store's goods list, opened from the near stores tab or from the supermarket. store()
 * opens the first near store and waits for its goods; the other tests build on it. The checks
 * cover header texts, paging, sale counts taken from orders by status, the two-level category
 * pop-up, login-gated cart count and scan, and search inside the store. Holding the shared
 * server's monitor while a list opens and is pulled makes the pull up go out before the first
 * page's answer, and the test checks that both pages still end up shown.
 */
package com.zalsalor.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.MipcaActivityCapture;
import com.zalsalor.activity.ProductDetailsActivity;
import com.zalsalor.activity.ProductListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SearchByProductActivity;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;
import com.zalsalor.supermarket.SuperMarketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A store's goods list: its header, goods a page at a time, its categories, search and scan. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/** The first near store (湖滨便利店), opened from the near stores tab. */
	static ProductListActivity store() {
		MainEntryActivity main = HomeTest.home();
		Jobs.click(((android.widget.TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(3));
		ListView stores = main.findViewById(R.id.lv_nearlist).findViewById(android.R.id.list);
		// The tab loads its stores asynchronously, so both the adapter and its rows are waited
		// for.
		Jobs.waitFor("the stores", () -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
		Jobs.clickItem(stores, 0);
		ProductListActivity store = Jobs.next(main, ProductListActivity.class);
		GridView goods = store.findViewById(android.R.id.list);
		Jobs.waitFor("the goods", () -> goods.getAdapter().getCount() > 0);
		return store;
	}

	@Test
	public void aPullUpBeforeTheFirstPageKeepsBothPages() {
		// the server holds its answers while the list opens and is pulled up
		MainEntryActivity main = HomeTest.home();
		Jobs.click(((android.widget.TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(3));
		ListView stores = main.findViewById(R.id.lv_nearlist).findViewById(android.R.id.list);
		Jobs.waitFor("the stores", () -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
		ProductListActivity store;
		// Opening the store and pulling up both happen while the server is blocked, so the second
		// page is requested before the first arrives; ten rows afterwards are two pages of five.
		synchronized (ShopServer.shared()) {
			Jobs.clickItem(stores, 0);
			store = Jobs.next(main, ProductListActivity.class);
			NearStoreTest.pull(store.findViewById(R.id.gv_product_list), true);
		}
		GridView goods = store.findViewById(android.R.id.list);
		Jobs.waitFor("the store's two pages", () -> goods.getAdapter().getCount() == 10);

		// 超市的全部商品
		SuperMarketActivity market = SuperMarketTest.supermarket();
		ProductListActivity all;
		synchronized (ShopServer.shared()) {
			// ivHotSale opens the all-goods list of the supermarket, which gets the same early
			// pull check.
			Jobs.click(market, R.id.ivHotSale);
			all = Jobs.next(market, ProductListActivity.class);
			NearStoreTest.pull(all.findViewById(R.id.gv_product_list), true);
		}
		GridView allGoods = all.findViewById(android.R.id.list);
		Jobs.waitFor("all goods' two pages", () -> allGoods.getAdapter().getCount() == 10);
	}

	static PopupWindow popup() {
		// This is the most recent pop-up window the application showed, or null if none has been
		// shown yet.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void storeShowsItsGoodsAPageAtATimeAndByCategory() {
		ProductListActivity store = store();
		GridView goods = store.findViewById(android.R.id.list);
		assertEquals("湖滨便利店", Jobs.texts(store.findViewById(R.id.tv_title)).get(0));
		assertEquals("上城区延安路260号", Jobs.texts(store.findViewById(R.id.tv_dist)).get(0));
		assertEquals("营业时间:08:00-22:00", Jobs.texts(store.findViewById(R.id.tv_time)).get(0));
		// One dot means the store has a single image in its banner.
		assertEquals(1, ((LinearLayout) store.findViewById(R.id.iv_storeImg).findViewById(R.id.dotLayout)).getChildCount());
		assertEquals("[红富士苹果, 赣南脐橙, 东北大米, 阿克苏苹果, 烟台苹果]", HomeTest.names(goods));

		// 销量是已付款订单里的数量，未付款的不算
		ShopState state = ShopServer.shared().state;
		ShopState.User buyer = state.addUser("13800000003", "x");
		Map<String, Object> shop = state.find("stores", "storeId", "1");
		// Three 沃柑 orders: 2 with status 10, 3 with status 12, and 9 with the default status. The
		// shown sale count of 5 (2 + 3) is made only of the first two orders, so the order left at
		// its default status is the unpaid one.
		state.addOrder(buyer, shop, SuperMarketTest.lines("沃柑", 2, "苹果汁", 1), 30.5, "1", null).put("status", "10");
		state.addOrder(buyer, shop, SuperMarketTest.lines("沃柑", 3), 40.5, "1", null).put("status", "12");
		state.addOrder(buyer, shop, SuperMarketTest.lines("沃柑", 9), 121.5, "1", null);
		NearStoreTest.pull(store.findViewById(R.id.gv_product_list), true);
		Jobs.waitFor("the second page", () -> goods.getAdapter().getCount() == 10);
		// Splitting the "[a, b, ...]" names string on ", " gives index 6 as the seventh goods,
		// which sits clear of the brackets.
		assertEquals("沃柑", HomeTest.names(goods).split(", ")[6]);
		assertEquals("5", Jobs.texts(goods.getAdapter().getView(6, null, goods).findViewById(R.id.tv_salusnum)).get(0));
		NearStoreTest.pull(store.findViewById(R.id.gv_product_list), true);
		Jobs.waitFor("the end", () -> ShadowToast.showedToast("没有更多宝贝啦"));
		// The count stays at ten after the end toast, so an empty last page adds nothing.
		assertEquals(10, goods.getAdapter().getCount());

		// 分类：一级、二级，选了二级只看这一类
		Jobs.click(store, R.id.tv_nearstoreCat);
		// The pop-up appears only after the categories have loaded, so it is polled rather than
		// read at once.
		Jobs.waitFor("the categories", () -> popup() != null);
		PopupWindow pop = popup();
		ListView first = pop.getContentView().findViewById(R.id.lv_nearcat_first);
		ListView second = pop.getContentView().findViewById(R.id.lv_nearcat_second);
		assertEquals("[生鲜水果, 粮油副食, 酒水饮料]", HomeTest.names(first));
		// The second-level list stays hidden until a first-level category is chosen.
		assertFalse(second.isShown());
		Jobs.clickItem(first, 0);
		Jobs.waitFor("the second level", () -> second.getAdapter().getCount() > 0);
		assertEquals("[新鲜水果, 时令蔬菜]", HomeTest.names(second));
		Jobs.clickItem(second, 1);
		Jobs.waitFor("the vegetables", () -> HomeTest.names(goods).equals("[小白菜]"));
		// Choosing a second-level category closes the pop-up and filters the goods to that one
		// category, here a single 小白菜.
		assertFalse(pop.isShowing());

		Jobs.clickItem(goods, 0);
		// The goods opens its details by stock id; 小白菜 here is stock 1113.
		assertEquals("1113", Jobs.next(store, ProductDetailsActivity.class).getIntent().getStringExtra("stockId"));
	}

	@Test
	public void storeSearchAndScan() {
		ProductListActivity store = store();
		// 没有登录：购物车件数问不到，扫一扫要先登录
		Jobs.waitFor("the guest's cart count", () -> ShadowToast.showedToast("登录已失效，请重新登录"));
		assertEquals("", store.<TextView>findViewById(R.id.tv_cartNum).getText().toString());
		Jobs.click(store, R.id.iv_scan);
		HomeTest.started(store, LoginActivity.class);
		Jobs.signIn(ShopServer.shared(), "13800000004", "secret4");
		Jobs.click(store, R.id.iv_scan);
		// After signing in, scan starts the capture screen with the id of the first near store,
		// "1".
		assertEquals("1", HomeTest.started(store, MipcaActivityCapture.class).getStringExtra("storeId"));

		// 加入购物车：购物车图标上的件数是服务器算的
		GridView goods = store.findViewById(android.R.id.list);
		// Each add to cart triggers a server round trip, and the badge shows the count the server
		// returns. The loop waits for "1" and then "2", and count is a fresh local so the lambda
		// can capture it.
		for (int i = 0; i < 2; i++) {
			goods.getAdapter().getView(0, null, goods).findViewById(R.id.iv_product_list_shopcat).performClick();
			String count = String.valueOf(i + 1);
			Jobs.waitFor("the cart count", () -> count.equals(store.<TextView>findViewById(R.id.tv_cartNum).getText().toString()));
		}

		Jobs.click(store, R.id.iv_search);
		SearchByProductActivity search = Jobs.next(store, SearchByProductActivity.class);
		GridView found = SearchTest.search(search, "苹果");
		// Searching inside the store lists only this store's apples, so 青苹果 from store 2 is
		// absent. The five results are the whole set, and a pull brings the end toast.
		assertEquals("[红富士苹果, 阿克苏苹果, 烟台苹果, 嘎啦苹果, 苹果汁]", HomeTest.names(found));
		NearStoreTest.pull(search.findViewById(R.id.searchGridView), true);
		Jobs.waitFor("the end", () -> ShadowToast.showedToast("没有更多宝贝啦"));
		assertEquals(5, found.getAdapter().getCount());
	}
}

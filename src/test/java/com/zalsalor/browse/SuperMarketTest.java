/*
 * Tests the supermarket screen reached from the first home button. It covers hot categories,
 * banner dots, the four entry labels, the goods floors, where each entry and floor leads, the
 * often-bought list built from the signed-in user's orders, a city with no first-floor goods, and
 * a recommended config cut to one entry. supermarket() opens the screen and waits for it. goods()
 * reads a product list's names, text() reads a view's first text, and lines() builds order lines,
 * which StoreTest also uses.
 */
package com.zalsalor.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalsalor.Jobs;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.ProductDetailsBySG;
import com.zalsalor.activity.ProductListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;
import com.zalsalor.supermarket.SuperMarketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The supermarket: hot categories, its banner, entries and the goods floors of the place. */
@RunWith(RobolectricTestRunner.class)
public class SuperMarketTest {

	static SuperMarketActivity supermarket() {
		MainEntryActivity main = HomeTest.home();
		Jobs.click(main, R.id.iv_home_button1);
		SuperMarketActivity market = Jobs.next(main, SuperMarketActivity.class);
		GridView hot = market.findViewById(R.id.gv_hot_classify);
		// The screen counts as ready only when the hot grid has an adapter and tvOftenBuy shows
		// some text.
		Jobs.waitFor("the supermarket", () -> hot.getAdapter() != null && market.findViewById(R.id.tvOftenBuy) != null
				&& Jobs.texts(market.findViewById(R.id.tvOftenBuy)).size() > 0);
		return market;
	}

	static List<String> goods(ProductListActivity list) {
		GridView grid = list.findViewById(android.R.id.list);
		Jobs.waitFor("the goods", () -> grid.getAdapter().getCount() > 0);
		// The names string "[a, b]" loses its brackets and splits on ", " into [a, b]; the wait
		// above ensures it is not empty.
		return Arrays.asList(HomeTest.names(grid).replaceAll("[\\[\\]]", "").split(", "));
	}

	@Test
	public void supermarketShowsItsSectionsAndOpensThem() {
		SuperMarketActivity market = supermarket();
		assertEquals(Arrays.asList("苹果梨", "柑橘橙柚", "叶菜", "大米"), Jobs.texts(market.findViewById(R.id.gv_hot_classify)));
		assertEquals(2, ((LinearLayout) market.findViewById(R.id.dotLayout)).getChildCount());
		// The labels are listed by id in this order and carry these texts. The clicks below follow
		// the texts: ivAllProduct opens the 热卖榜单 list and ivHotSale opens all goods.
		assertEquals("[我常买, 热卖榜单, 全部商品, 优惠]", Arrays.asList(text(market, R.id.tvEveryoneBuying),
				text(market, R.id.tvAllProduct), text(market, R.id.tvHotSale), text(market, R.id.tvOftenBuy)).toString());
		// 楼层：生鲜、粮油、饮料三层有商品
		assertEquals(10, ((GridView) market.findViewById(R.id.gv_classify_1)).getAdapter().getCount());
		assertEquals("[东北大米, 丝苗米]", HomeTest.names(market.findViewById(R.id.gv_classify_2)));
		assertEquals("[苹果汁]", HomeTest.names(market.findViewById(R.id.gv_classify_3)));
		// Only floors that have goods are shown, so the third is visible and the fourth is hidden.
		assertTrue(market.findViewById(R.id.rl_three).isShown());
		assertFalse(market.findViewById(R.id.rl_four).isShown());

		Jobs.clickItem(market.findViewById(R.id.gv_classify_2), 1);
		// Floor 2's second goods, 丝苗米, opens quick-buy details with goodsId 114.
		assertEquals("114", HomeTest.started(market, ProductDetailsBySG.class).getStringExtra("goodsId"));
		Jobs.clickItem(market.findViewById(R.id.gv_hot_classify), 1);
		// Hot category 1 (柑橘橙柚) lists only its own goods: 赣南脐橙 and 沃柑.
		assertEquals("[赣南脐橙, 沃柑]", goods(Jobs.next(market, ProductListActivity.class)).toString());
		Jobs.click(market, R.id.ivAllProduct);
		ProductListActivity hot = Jobs.next(market, ProductListActivity.class);
		assertEquals("[红富士苹果, 东北大米, 砀山梨]", goods(hot).toString());
		assertTrue(Jobs.texts(hot).contains("热卖榜单"));
		Jobs.click(market, R.id.ivHotSale);
		// 全部商品：本城的商品，第一页
		assertEquals("[红富士苹果, 赣南脐橙, 东北大米, 有机菠菜, 砀山梨]", goods(Jobs.next(market, ProductListActivity.class)).toString());
	}

	@Test
	public void oftenBoughtGoodsAreTheSignedInUsersOrders() {
		SuperMarketActivity market = supermarket();
		// 没有登录先去登录
		Jobs.click(market, R.id.ivEveryoneBuying);
		// The often-bought entry needs a signed-in user, so a guest is sent to login.
		HomeTest.started(market, LoginActivity.class);

		ShopServer server = ShopServer.shared();
		ShopState.User user = Jobs.signIn(server, "13800000002", "secret2");
		Map<String, Object> store = server.state.find("stores", "storeId", "1");
		server.state.addOrder(user, store, lines("小白菜", 1, "东北大米", 1), 48.5, "1", null);
		server.state.addOrder(user, store, lines("小白菜", 3), 10.5, "1", null);
		// The signed-in user bought 4 小白菜 and 1 东北大米. The 9 沃柑 belong to another user and must not
		// show.
		server.state.addOrder(server.state.addUser("13800000003", "x"), store, lines("沃柑", 9), 121.5, "1", null);
		Jobs.click(market, R.id.ivEveryoneBuying);
		ProductListActivity often = Jobs.next(market, ProductListActivity.class);
		// Type 3 is the extra the often-bought list is opened with.
		assertEquals(3, often.getIntent().getIntExtra("type", 0));
		// 买得多的在前，别人买的不算
		assertEquals("[小白菜, 东北大米]", goods(often).toString());
	}

	@Test
	public void aCityWhoseStoresHaveNoFirstFloorGoodsShowsNoData() {
		// With the place set to this city, whose stores have no first-floor goods, the no-data
		// view shows and the section scroll view is gone.
		HomeTest.place("上海市", "黄浦区");
		SuperMarketActivity market = supermarket();
		Jobs.waitFor("no data", () -> market.findViewById(R.id.ll_nodata).isShown());
		assertEquals(View.GONE, market.findViewById(R.id.llSView).getVisibility());
	}

	@Test
	public void oneRecommendedEntryStillShowsTheFloors() {
		MainEntryActivity main = HomeTest.home();
		@SuppressWarnings("unchecked")
		Map<String, Object> eight = (Map<String, Object>) ((Map<?, ?>) ShopServer.shared().state.seed.get("paramconfig")).get("8");
		eight.put("eight", ((List<?>) eight.get("eight")).subList(0, 1));
		Jobs.click(main, R.id.iv_home_button1);
		SuperMarketActivity market = Jobs.next(main, SuperMarketActivity.class);
		GridView floor = market.findViewById(R.id.gv_classify_1);
		Jobs.waitFor("the floors", () -> floor.getAdapter() != null);
		assertEquals(10, floor.getAdapter().getCount());
	}

	static String text(SuperMarketActivity market, int id) {
		return Jobs.texts(market.findViewById(id)).get(0);
	}

	static List<Map<String, Object>> lines(Object... nameAndNumber) {
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		// Arguments come in name and number pairs, with the number stored as a string, so
		// lines("沃柑", 2) gives one line {goodsName=沃柑, number=2}. An odd count throws on the
		// missing number.
		for (int i = 0; i < nameAndNumber.length; i += 2) {
			Map<String, Object> line = new LinkedHashMap<String, Object>();
			line.put("goodsName", nameAndNumber[i]);
			line.put("number", String.valueOf(nameAndNumber[i + 1]));
			lines.add(line);
		}
		return lines;
	}
}

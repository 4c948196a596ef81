/*
 * Robolectric tests of the goods details screen, opened from the first new-goods cell on home or
 * started directly with an intent. details() waits until the title arrives from the server before
 * any test acts. Favourites and buy-now need a session, so those tests sign a user in on the
 * shared server after the screen is open. They then check the user's favourites on the server
 * state or the popup's counter.
 */
package com.zalsalor.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zalsalor.Jobs;
import com.zalsalor.activity.CommonH5Activity;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.ProductDetailsActivity;
import com.zalsalor.activity.ProductDetailsSecond;
import com.zalsalor.activity.R;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A goods' details: shown from the server, its description page, favourites, share, the quantity to buy. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	static ProductDetailsActivity details() {
		MainEntryActivity main = HomeTest.home();
		GridView goods = main.findViewById(R.id.gv_new_product);
		// Cell 0 is the first new goods, the one whose title details() waits for.
		Jobs.clickItem(goods, 0);
		ProductDetailsActivity details = Jobs.next(main, ProductDetailsActivity.class);
		Jobs.waitFor("the details", () -> Jobs.texts(details).contains("红富士苹果"));
		return details;
	}

	@Test
	public void detailsDescriptionFavouriteAndShare() {
		ProductDetailsActivity details = details();
		assertTrue(Jobs.texts(details).containsAll(java.util.Arrays.asList("¥12.80", "2.5kg/袋", "商品详情")));

		Jobs.click(details, R.id.ll_product_details);
		CommonH5Activity page = Jobs.next(details, CommonH5Activity.class);
		assertTrue(Jobs.texts(page).contains("商品详情"));
		// The description page loads the detail URL with the goods id as its query parameter.
		assertEquals(HttpServerUrl.DetailWebView + "?goodsId=101",
				shadowOf(page.<WebView>findViewById(R.id.webview)).getLastLoadedUrl());

		// 收藏要先登录；收藏过的不再收藏
		Jobs.click(details, R.id.ll_product_detail_collect);
		// Without a session the favourite click starts the login screen instead.
		HomeTest.started(details, LoginActivity.class);
		ShopState.User user = Jobs.signIn(ShopServer.shared(), "13800000005", "secret5");
		Jobs.click(details, R.id.ll_product_detail_collect);
		Jobs.waitFor("the favourite", () -> ShadowToast.showedToast("收藏成功"));
		Map<String, Object> fav = user.favourites.get(0);
		// The fields are compared as one list string, so a single assertion covers ids, name,
		// price and store.
		assertEquals("[101, 1101, 1, 红富士苹果, 12.80, 湖滨便利店]", java.util.Arrays.asList(fav.get("goodsId"),
				fav.get("stockId"), fav.get("storeid"), fav.get("name"), fav.get("discountprice"), fav.get("storeName")).toString());
		// A second favourite of the same goods is refused and leaves one entry on the server.
		Jobs.click(details, R.id.ll_product_detail_collect);
		Jobs.waitFor("the refusal", () -> ShadowToast.showedToast("已收藏过该商品"));
		assertEquals(1, user.favourites.size());

		Jobs.click(details, R.id.ll_product_detail_share);
		// The shared text shows as a toast; only its start is checked, since a link follows.
		Jobs.waitFor("the share", () -> Jobs.toast() != null && Jobs.toast().startsWith("商城\n附近超市的生鲜水果、粮油副食，送货上门\nhttp"));
	}

	@Test
	public void buyNowQuantityStaysWithinTheStock() {
		ProductDetailsActivity details = details();
		Jobs.signIn(ShopServer.shared(), "13800000006", "secret6");
		Jobs.click(details, R.id.btBuyNow);
		PopupWindow pop = StoreTest.popup();
		// Reducing at 1 keeps 1, the lowest quantity.
		Jobs.click(pop.getContentView().findViewById(R.id.iv_reduce));
		assertEquals("1", Jobs.texts(pop.getContentView().findViewById(R.id.tv_count)).get(0));
		// 25 adds go past the stock, so the count must stop at the stock with a refusal toast.
		for (int i = 0; i < 25; i++) {
			Jobs.click(pop.getContentView().findViewById(R.id.iv_add));
		}
		// 红富士苹果库存 20
		assertEquals("20", Jobs.texts(pop.getContentView().findViewById(R.id.tv_count)).get(0));
		assertEquals("库存不足", Jobs.toast());
	}

	@Test
	public void unknownGoodsAreRefused() {
		// 首页列出后商品下架了：显示服务器的回答，界面不填
		MainEntryActivity main = HomeTest.home();
		ShopServer server = ShopServer.shared();
		server.state.seedList("goods").remove(server.state.find("goods", "stockId", "1101"));
		Jobs.clickItem(main.findViewById(R.id.gv_new_product), 0);
		ProductDetailsActivity details = Jobs.next(main, ProductDetailsActivity.class);
		Jobs.waitFor("the refusal", () -> ShadowToast.showedToast("商品不存在"));
		// The refused answer fills nothing, so the title stays empty.
		assertEquals("", details.<android.widget.TextView>findViewById(R.id.tvProductTitle).getText().toString());
	}

	@Test
	public void descriptionScreenShowsTheGivenDescription() {
		// 没有界面打开它：按它读的 extra 直接启动
		Intent intent = new Intent().putExtra("description", "<p>产地直供</p>");
		ProductDetailsSecond second = Robolectric.buildActivity(ProductDetailsSecond.class, intent).setup().get();
		assertTrue(Jobs.texts(second).contains("商品详情"));
		// The description is loaded as data with a base URL and is the same string as the extra.
		assertEquals("<p>产地直供</p>", shadowOf(second.<WebView>findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data);
	}
}

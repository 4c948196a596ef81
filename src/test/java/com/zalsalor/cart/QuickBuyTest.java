/*
 * Drives the barcode scanner screen and the quick-buy path against the in-process ShopServer.
 * scan() hands MipcaActivityCapture a synthetic camera preview frame holding a Code 128 bar code,
 * so the screen's own decoding handles it. scanAtHome and scanInStore follow the result from
 * there. From home it goes back to the launcher, which opens product details, opens a scanned
 * link, or refuses goods missing from the located city. In a store's list it adds goods to that
 * store's cart. The buy-now path fills the user's quick cart, whose screen adds a delivery fee
 * before the cashier.
 */
package com.zalsalor.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.zalsalor.Jobs;
import com.zalsalor.activity.CashierActivity;
import com.zalsalor.activity.MipcaActivityCapture;
import com.zalsalor.activity.ProductDetailsBySG;
import com.zalsalor.activity.ProductListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.ShopCartBySG;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/** Scanning (home and in a store) and the quick-buy cart with its delivery fee, paid at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class QuickBuyTest {

	/** The camera of the scanner shows a bar code of the text: its preview frame, as the device hands it in. */
	static void scan(MipcaActivityCapture capture, String text) throws Exception {
		SurfaceView view = capture.findViewById(R.id.preview_view);
		// Calls every callback registered on the preview's surface holder, as when a surface
		// appears. The camera is read from the screen only after this.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		// The camera is held in the private field mCamera. Reflection reads it to get the preview
		// size and to send the frame through that same camera.
		Field field = MipcaActivityCapture.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is drawn as wide as the preview and half as tall.
		BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, size.width, size.height / 2);
		// A YUV 4:2:0 frame has width × height luminance bytes followed by half as many chroma
		// bytes; 640 × 480 gives 460800 bytes. Filling with 0xFF makes every luminance byte white.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Each dark module becomes a black luminance byte, moved down a quarter of the
					// height so the code sits in the middle band; with 480 rows it covers rows 120
					// to 359. Only the luminance plane is written.
					frame[(y + size.height / 4) * size.width + x] = 0;
				}
			}
		}
		// Delivers the frame to the preview callback that the screen set on the camera.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** 首页的扫一扫：扫到的条码交回首页，首页打开这件商品的详情 */
	static ProductDetailsBySG scanAtHome(MainEntryActivity main, String code) throws Exception {
		// The launcher receives the capture result and starts a details screen; the wait below is
		// for that start intent.
		Jobs.click(main, R.id.two_dimension_code);
		MipcaActivityCapture capture = Jobs.next(main, MipcaActivityCapture.class);
		scan(capture, code);
		Jobs.waitFor("scanned", capture::isFinishing);
		Jobs.returnResult(main, capture);
		Jobs.waitFor("the goods of the code", () -> shadowOf(main).peekNextStartedActivity() != null);
		return Jobs.next(main, ProductDetailsBySG.class);
	}

	/** 店铺商品列表页的扫一扫：扫到的商品加入这个店铺的购物车 */
	static void scanInStore(ProductListActivity store, String code) throws Exception {
		Jobs.click(store, R.id.iv_scan);
		MipcaActivityCapture capture = Jobs.next(store, MipcaActivityCapture.class);
		scan(capture, code);
		// The capture screen finishes after the add, and callers then read the toast it left.
		Jobs.waitFor("the answer", capture::isFinishing);
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void scansGoodsAtHomeAndBuysThemWithTheDeliveryFee() throws Exception {
		MainEntryActivity main = Jobs.start();
		ShopServer server = ShopServer.shared();
		ShopState.User user = Jobs.signIn(server, "13800000001", "123456");
		CheckoutTest.address(user);
		// Waits until the located city is stored in the "jcAddress" preferences, because the home
		// scan checks goods against the current city, as the refusal in the next test shows.
		Jobs.waitFor("the located city", () -> !main.getSharedPreferences("jcAddress", 0).getString("cityName", "").isEmpty());
		// This code opens the orange, priced 19.90.
		ProductDetailsBySG orange = scanAtHome(main, "6901000000102");
		Jobs.waitFor("the details", () -> text(orange, R.id.tvProductTitle).equals("赣南脐橙"));
		assertEquals("¥19.90", text(orange, R.id.tv_product_detail_sg_price));
		// Adding from this details screen puts the orange into the quick cart, which holds two
		// lines after the apple's buy-now below.
		Jobs.click(orange, R.id.addShopCart);
		Jobs.waitFor("added", () -> "加入购物车成功".equals(Jobs.toast()));

		// 再扫红富士苹果，立即购买2袋
		ProductDetailsBySG apple = scanAtHome(main, "6901000000101");
		Jobs.waitFor("the apple", () -> text(apple, R.id.tvProductTitle).equals("红富士苹果"));
		// Buy-now opens a quantity popup, which the test reads as the latest popup window.
		Jobs.click(apple, R.id.btBuyNow);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// One tap on plus makes the quantity 2.
		Jobs.click(popup.getContentView().findViewById(R.id.iv_add));
		Jobs.click(popup.getContentView().findViewById(R.id.btnBuyNow));
		Jobs.waitFor("the quick cart opened", () -> shadowOf(apple).peekNextStartedActivity() != null);
		assertEquals(2, user.quickCart.size());
		ShopCartBySG cart = Jobs.next(apple, ShopCartBySG.class);

		// 19.90 + 2 × 12.80 = 45.50，不满58元加5元配送费
		Jobs.waitFor("the quick cart", () -> text(cart, R.id.tv_total).equals("¥45.50"));
		// The fee label reads "¥5元", and the payable total shows with one decimal as 50.5, while
		// the cashier below shows 50.50.
		assertEquals("¥5元", text(cart, R.id.tv_psmoney));
		assertEquals("¥50.5", text(cart, R.id.tv_shop_cat_money));
		Jobs.click(cart, R.id.bt_settle_accounts);
		CashierActivity cashier = Jobs.next(cart, CashierActivity.class);
		Jobs.waitFor("the address", () -> Jobs.texts(cashier).contains("张三"));
		assertTrue(Jobs.texts(cashier).contains("¥50.50"));
		Jobs.click(cashier, R.id.rl_alipay);
		PayTask.payerConfirms();
		Jobs.click(cashier, R.id.bt_confirmPay);
		Jobs.waitFor("paid", cashier::isFinishing);

		Map<String, Object> order = server.state.orders.get(0);
		assertEquals("50.50", order.get("totalPrice"));
		assertEquals("10", order.get("status"));
		// A quick-buy order records delivery "1".
		assertEquals("1", order.get("delivery"));
		// Paying empties the quick cart on the server, and once the result returns the quick cart
		// screen shows its empty panel.
		assertTrue(user.quickCart.isEmpty());
		Jobs.returnResult(cart, cashier);
		Jobs.waitFor("the emptied quick cart", () -> cart.findViewById(R.id.llEmpty).getVisibility() == android.view.View.VISIBLE);
	}

	@Test
	public void aScannedLinkOpensAndAnUnknownCodeIsRefusedAtHome() throws Exception {
		MainEntryActivity main = Jobs.start();
		Jobs.signIn(ShopServer.shared(), "13800000001", "123456");
		Jobs.waitFor("the located city", () -> !main.getSharedPreferences("jcAddress", 0).getString("cityName", "").isEmpty());
		Jobs.click(main, R.id.two_dimension_code);
		MipcaActivityCapture capture = Jobs.next(main, MipcaActivityCapture.class);
		scan(capture, "http://shop.example/page");
		Jobs.waitFor("scanned", capture::isFinishing);
		Jobs.returnResult(main, capture);
		Intent view = shadowOf(main).getNextStartedActivity();
		// Scanned text that is a web address is opened with an ACTION_VIEW intent that carries it
		// unchanged.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://shop.example/page", view.getDataString());

		// 上海网点的商品，在杭州扫到
		Jobs.click(main, R.id.two_dimension_code);
		capture = Jobs.next(main, MipcaActivityCapture.class);
		scan(capture, "6901000000106");
		Jobs.waitFor("scanned", capture::isFinishing);
		Jobs.returnResult(main, capture);
		// Goods from another city's outlet are refused with the current-city message, and nothing
		// is started.
		Jobs.waitFor("refused", () -> "当前城市没有该商品".equals(Jobs.toast()));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void scansGoodsIntoTheCartOfTheStore() throws Exception {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), "13800000001", "123456");
		// 附近网点：湖滨便利店(storeId 1)的商品列表页，扫一扫
		CartTest.openTab(main, 3);
		ListView stores = main.findViewById(R.id.lv_nearlist).findViewById(android.R.id.list);
		Jobs.waitFor("the stores", () -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
		Jobs.clickItem(stores, 0);
		ProductListActivity store = Jobs.next(main, ProductListActivity.class);
		// Scans 101, 103, then 101 again. The second 101 raises that line's quantity instead of
		// adding a line.
		for (String code : new String[] {"6901000000101", "6901000000103", "6901000000101"}) {
			scanInStore(store, code);
			assertEquals("已添加至购物车！", Jobs.toast());
		}
		// Two lines, in order of first scan, with quantities 2 and 1.
		assertEquals(2, user.cart.size());
		assertEquals(2, user.cart.get(0).get("qty"));
		assertEquals(1, user.cart.get(1).get("qty"));

		// 别的店铺的商品：服务器拒绝，购物车不变
		scanInStore(store, "6901000000104");
		// The server refuses goods this store does not sell, and the cart keeps its two lines.
		assertEquals("本店没有该商品", Jobs.toast());
		assertEquals(2, user.cart.size());
	}
}

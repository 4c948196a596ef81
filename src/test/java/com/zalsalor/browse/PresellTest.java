/*
 * Opens the presell screen directly once the home screen is up. It checks the banner dots, that a
 * presell item opens its details, the arrow icons of the sort bar, the screening pop-up that dims
 * the main layout, and the title bar search icon. The shadow helper reports which drawable
 * resource an ImageView's image came from, so icon state can be compared with R.drawable ids.
 */
package com.zalsalor.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalsalor.Jobs;
import com.zalsalor.activity.ProductDetailsActivity;
import com.zalsalor.activity.ProductListByPresell;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SearchByProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The presell list: its banners from the server, the sort bar and the screening pop-up. */
@RunWith(RobolectricTestRunner.class)
public class PresellTest {

	@Test
	public void presellBannersSortingAndScreening() {
		HomeTest.home();
		// 没有界面打开它：由系统直接启动
		ProductListByPresell presell = Robolectric.buildActivity(ProductListByPresell.class).setup().get();
		LinearLayout dots = presell.findViewById(R.id.dotLayout);
		// Two dots mean two banners came back from the server.
		Jobs.waitFor("the banners", () -> dots.getChildCount() == 2);
		assertTrue(Jobs.texts(presell).contains("预售专区"));
		// 预售商品：点开的是这件商品的详情
		GridView goods = presell.findViewById(R.id.gvProduct);
		Jobs.waitFor("the presell goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3);
		Jobs.clickItem(goods, 1);
		ProductDetailsActivity details = Jobs.next(presell, ProductDetailsActivity.class);
		Jobs.waitFor("the details", () -> Jobs.texts(details).contains("砀山梨"));

		// 销量：第一次升序，再点降序；换到价格时销量复原
		Jobs.click(presell, R.id.llSale);
		// Sort state as icons: the first sale click presses the up arrow, the second presses the
		// down arrow, and moving to price resets the sale down arrow to normal while price starts
		// on up.
		assertEquals(R.drawable.up_press, shadow(presell, R.id.ivSaleUp));
		Jobs.click(presell, R.id.llSale);
		assertEquals(R.drawable.down_press, shadow(presell, R.id.ivSaleDown));
		Jobs.click(presell, R.id.llPrice);
		assertEquals(R.drawable.down_normal, shadow(presell, R.id.ivSaleDown));
		assertEquals(R.drawable.up_press, shadow(presell, R.id.ivPriceUp));

		Jobs.click(presell, R.id.llScreen);
		PopupWindow pop = StoreTest.popup();
		assertTrue(pop.isShowing());
		// While the pop-up shows, the main layout sits at alpha 0.2; confirming restores it to 1.
		assertEquals(0.2f, presell.findViewById(R.id.main).getAlpha(), 0.001);
		ExpandableListView groups = pop.getContentView().findViewById(R.id.elvScreen);
		groups.expandGroup(1);
		// Group 1 is expanded first, because a collapsed group's child has no flat position; the
		// packed position of child 2 is converted to the flat index that performItemClick expects.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
		assertTrue(Jobs.texts(groups).containsAll(java.util.Arrays.asList("商品分类", "价格", "50元以下")));
		// A fresh child view built by the adapter shows the adapter's own selection state for the
		// price option just clicked.
		View checked = groups.getExpandableListAdapter().getChildView(1, 2, false, null, groups).findViewById(R.id.ivSelectsd);
		assertEquals(View.VISIBLE, checked.getVisibility());
		Jobs.click(pop.getContentView().findViewById(R.id.tv_confirm));
		assertFalse(pop.isShowing());
		assertEquals(1f, presell.findViewById(R.id.main).getAlpha(), 0.001);

		Jobs.click(presell.findViewById(R.id.titleBarRightIcon));
		Jobs.next(presell, SearchByProductActivity.class);
	}

	static int shadow(ProductListByPresell presell, int id) {
		// getCreatedFromResId returns the resource id the drawable was inflated from, which the
		// asserts compare with R.drawable values.
		return org.robolectric.Shadows.shadowOf(presell.<android.widget.ImageView>findViewById(id).getDrawable()).getCreatedFromResId();
	}
}

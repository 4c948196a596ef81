/*
 * Robolectric tests of the classify tab, which has three lists: the first level, and the left
 * (second level) and right (third level) lists of a menu that a first-level click opens.
 * classify() reuses HomeTest.home to wait for the home goods, then switches tabs and waits for the
 * first-level adapter, so each test starts from loaded categories. What the lower levels show
 * depends on the place kept in the preferences, which the second test changes before starting.
 */
package com.zalsalor.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.ProductListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.entry.MainEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

/** The classify tab: first, second and third level categories; a category opens its goods. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {

	static MainEntryActivity classify() {
		MainEntryActivity main = HomeTest.home();
		// Tab index 1 is the classify tab.
		Jobs.click(((android.widget.TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(1));
		ListView first = main.findViewById(R.id.lvClassify);
		Jobs.waitFor("the categories", () -> first.getAdapter() != null);
		return main;
	}

	@Test
	public void categoriesOpenTheirGoods() {
		MainEntryActivity main = classify();
		ListView first = main.findViewById(R.id.lvClassify);
		ListView left = main.findViewById(R.id.lv_classify_left);
		ListView right = main.findViewById(R.id.lv_classify_right);
		assertEquals(Arrays.asList("生鲜水果", "粮油副食", "酒水饮料"), Jobs.texts(first));

		Jobs.clickItem(first, 0);
		// The third level fills after the first-level click, so the wait is on the right list.
		Jobs.waitFor("the third level", () -> right.getAdapter().getCount() > 0);
		assertTrue(main.findViewById(R.id.menuContent).isShown());
		assertEquals(Arrays.asList("新鲜水果", "时令蔬菜"), Jobs.texts(left));
		assertEquals(Arrays.asList("苹果梨", "柑橘橙柚"), Jobs.texts(right));
		Jobs.clickItem(left, 1);
		// A second-level click replaces the right list with that category's own children.
		Jobs.waitFor("the vegetables", () -> Jobs.texts(right).equals(Arrays.asList("叶菜")));

		Jobs.clickItem(right, 0);
		ProductListActivity list = Jobs.next(main, ProductListActivity.class);
		android.widget.GridView goods = list.findViewById(android.R.id.list);
		Jobs.waitFor("the goods", () -> goods.getAdapter().getCount() > 0);
		assertTrue(Jobs.texts(list).contains("叶菜"));
		assertEquals("[有机菠菜, 小白菜]", HomeTest.names(goods));

		Jobs.click(main, R.id.iv_search);
		// A missing extra would read as the default 0, so this also fails when no type is passed.
		assertEquals(1, Shadows.shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));

		// 菜单开着点另一个一级分类：左边选中它的第一个二级分类
		Jobs.clickItem(first, 1);
		Jobs.waitFor("the rice", () -> Jobs.texts(right).equals(Arrays.asList("大米")));
		// getView with a null convertView builds row 0 fresh; its background colour is how the
		// adapter marks the chosen row.
		android.graphics.drawable.ColorDrawable chosen = (android.graphics.drawable.ColorDrawable) left.getAdapter().getView(0, null, left).getBackground();
		assertEquals(main.getColor(R.color.tv_item_bg), chosen.getColor());
	}

	@Test
	public void categoriesWithoutGoodsInTheCityAreLeftOut() {
		// Must run before classify() starts the activity, which reads the place at start.
		HomeTest.place("上海市", "黄浦区");
		MainEntryActivity main = classify();
		ListView right = main.findViewById(R.id.lv_classify_right);
		Jobs.clickItem(main.findViewById(R.id.lvClassify), 1);
		Jobs.waitFor("the rice", () -> right.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("米面粮油"), Jobs.texts(main.findViewById(R.id.lv_classify_left)));
		assertEquals(Arrays.asList("大米"), Jobs.texts(right));
		// 上海的网点没有生鲜：二级分类为空，三级也清空
		Jobs.clickItem(main.findViewById(R.id.lvClassify), 0);
		Jobs.waitFor("nothing", () -> right.getAdapter().getCount() == 0);
		assertEquals(0, ((ListView) main.findViewById(R.id.lv_classify_left)).getAdapter().getCount());
	}
}

/*
 * Covers keyword search from the home search bar and from the classify screen. The search helper
 * types into etSearch, fires the keyboard search action straight on the EditText, and waits for
 * the grid to fill. The main test checks that a blank keyword is refused and that a pull before
 * searching still shows a page. It then pages to the end, reloads, checks the store id passed to
 * details, and confirms that a new keyword starts again at page one.
 */
package com.zalsalor.browse;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.ProductDetailsActivity;
import com.zalsalor.activity.ProductDetailsBySG;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SearchByProductActivity;
import com.zalsalor.entry.MainEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching goods by keyword, in the place's stores, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Types the keyword and presses the keyboard's search key; waits for the goods. */
	static GridView search(SearchByProductActivity search, String keyword) {
		Jobs.type(search, R.id.etSearch, keyword);
		// onEditorAction runs the field's editor action listener just as the keyboard's search key
		// would.
		search.<EditText>findViewById(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		GridView found = search.findViewById(android.R.id.list);
		// Only a non-empty result is waited for, and the adapter is read without a null check.
		Jobs.waitFor("the goods found", () -> found.getAdapter().getCount() > 0);
		return found;
	}

	@Test
	public void searchFindsTheGoodsOfThePlaceAPageAtATime() {
		MainEntryActivity main = HomeTest.home();
		Jobs.click(main, R.id.ll_topSearch);
		SearchByProductActivity search = Jobs.next(main, SearchByProductActivity.class);
		// 空的关键字不搜
		Jobs.type(search, R.id.etSearch, "  ");
		search.<EditText>findViewById(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索商品", Jobs.toast());
		// 还没搜就上拉：拿到的那一页照样显示
		NearStoreTest.pull(search.findViewById(R.id.searchGridView), true);
		GridView found = search.findViewById(android.R.id.list);
		Jobs.waitFor("a page", () -> found.getAdapter().getCount() > 0);

		search(search, "苹果");
		// Waiting on the exact names is needed because the grid already holds the page loaded by
		// the earlier pull.
		Jobs.waitFor("the apples", () -> "[红富士苹果, 阿克苏苹果, 烟台苹果, 青苹果, 嘎啦苹果]".equals(HomeTest.names(found)));
		NearStoreTest.pull(search.findViewById(R.id.searchGridView), true);
		Jobs.waitFor("the second page", () -> found.getAdapter().getCount() == 6);
		assertEquals("苹果汁", Jobs.texts(found.getAdapter().getView(5, null, found)).get(0));
		// After the one-item second page, another pull up finds nothing more and shows the 没有更多宝贝啦
		// toast.
		NearStoreTest.pull(search.findViewById(R.id.searchGridView), true);
		Jobs.waitFor("the end", () -> ShadowToast.showedToast("没有更多宝贝啦"));
		NearStoreTest.pull(search.findViewById(R.id.searchGridView), false);
		Jobs.waitFor("the first page again", () -> found.getAdapter().getCount() == 5);

		Jobs.clickItem(found, 3);
		ProductDetailsActivity details = Jobs.next(search, ProductDetailsActivity.class);
		// Row 3 (青苹果) belongs to store "2", which the details screen receives as its storeId
		// extra.
		assertEquals("2", details.getIntent().getStringExtra("storeId"));

		// 新的关键字从第一页搜起，不接着上一个的页数
		NearStoreTest.pull(search.findViewById(R.id.searchGridView), true);
		Jobs.waitFor("the second page", () -> found.getAdapter().getCount() == 6);
		Jobs.type(search, R.id.etSearch, "米");
		search.<EditText>findViewById(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Jobs.waitFor("the rice", () -> "[东北大米, 丝苗米]".equals(HomeTest.names(found)));
	}

	@Test
	public void classifySearchOpensQuickBuyDetails() {
		MainEntryActivity main = ClassifyTest.classify();
		Jobs.click(main, R.id.iv_search);
		SearchByProductActivity search = Jobs.next(main, SearchByProductActivity.class);
		GridView found = search(search, "米");
		assertEquals("[东北大米, 丝苗米]", HomeTest.names(found));
		Jobs.clickItem(found, 1);
		// Row 1 is 丝苗米; from the classify search it opens the quick-buy details with goodsId 114.
		assertEquals("114", HomeTest.started(search, ProductDetailsBySG.class).getStringExtra("goodsId"));
	}
}

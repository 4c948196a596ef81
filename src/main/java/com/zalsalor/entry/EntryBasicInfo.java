/*
 * Describes the bottom tabs as three parallel tables indexed by tab position: fragment class, icon
 * selector and title. Entry i of each table belongs to the same tab, so their order and length
 * must stay in step.
 */
package com.zalsalor.entry;

import com.zalsalor.activity.NearStoreFragment;
import com.zalsalor.activity.R;
import com.zalsalor.classify.ClassifyFragment;
import com.zalsalor.shoppingcart.ShoppingCartFragment;
import com.zalsalor.user.MyFragment;
import com.zalsalor.workbench.HomeFragment;

public class EntryBasicInfo {
	
	
	/**
	 * MainEntryActivity takes the tab count from this array's length and reads the other two
	 * tables at the same index.
	 */
	public static Class<?>[] mFragments = { HomeFragment.class, ClassifyFragment.class, ShoppingCartFragment.class, NearStoreFragment.class,MyFragment.class };
	public static int[] mButtonIcons = { R.drawable.main_buttom_workbench_selector, R.drawable.main_buttom_classify_selector, R.drawable.main_buttom_shoppingcart_selector,
		R.drawable.main_buttom_flash_sales_selector,R.drawable.main_buttom_my_selector };
	/**
	 * values() keeps declaration order, so each ordinal equals a tab index; fragmentSwitch relies
	 * on this.
	 */
	public static TitleEnum[] mButtonTitles = TitleEnum.values();
	
    public static enum TitleEnum {
		TO_HOME(R.string.button_home), TO_CLASSIFY(R.string.button_classify), TO_SHOPCART(R.string.shopping_cart), TO_SUPERMARKET(R.string.supermarket_title),TO_MY(R.string.button_my);

		private int mStringId = 0;
		
		private TitleEnum(int stringId) {
			mStringId = stringId;
		}
		
		/**
		 * Returns the resource id as digits, not the title text.
		 */
		public String toString() {
			return String.valueOf(mStringId);
		}
		
		public int getStringId() {
			return mStringId;
		}
	}
}

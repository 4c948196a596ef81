/*
 * Horizontally scrolling row of text tabs. init adds one horizontal LinearLayout, and setDatas
 * fills it with a vertical wrapper per label that holds the tab TextView and an optional indicator
 * line, plus an optional divider between wrappers. The styling, margin and line setters only store
 * fields that the builder methods read, so they take effect on the next setDatas call. Each tab's
 * and indicator's id equals its position, which changeTextColor and onClick compare against, and
 * setSelectedIndex recolors the chosen tab and scrolls it toward two thirds of the screen width.
 */
package com.zalsalor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.enviroment.Environment;
import com.garlelia.common.tools.UIUtil;

import java.util.ArrayList;

/****
 * Type: 自定义的横向滚动标签栏
 ****/
public class HScrollActionBar extends HorizontalScrollView implements View.OnClickListener {
	
	private LinearLayout llContent;
	private ArrayList<String> mDatas;// 标签数据
	private ArrayList<TextView> tabs;// 标签视图
	private int currentIndex = 0;
	private int normalColor = 0xFF666666;
	private int selectColor = 0xFFFE730D;
	private float textSize = 14;
	private int padding = 0;

	private int screenTwoThirds;

	private ArrayList<ImageView> bottomLines;
	private int halvingLineH = 0;
	private int halvingLineW = 0;
	private int halvingLineColor = 0;
	private boolean hasHalvingLine;

	private int bottomLineH = 0;
	private int bottomLineW = 0;
	private int bottomLineColor = 0;
	private boolean hasBottomLine;

	private int marginTop = 0;
	private int marginBottom = 0;

	private ItemClickListener listener;

	public HScrollActionBar(Context context) {
		this(context, null);
	}

	public HScrollActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public void init() {
		// The default horizontal tab padding is 14dp converted to pixels; setColorSizeAndPadding
		// replaces it with a raw value.
		padding = UIUtil.dip2px(getContext(), 14);
		// Two thirds of the screen width; selected tabs scroll to that offset.
		screenTwoThirds = (Environment.getInstance(getContext()).getScreenWidth(getContext()) / 3 * 2);
		setHorizontalScrollBarEnabled(false);
		llContent = new LinearLayout(getContext());
		// WRAP_CONTENT width lets the row grow past the screen so that the scroll view can scroll
		// it.
		llContent.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		llContent.setOrientation(LinearLayout.HORIZONTAL);
		llContent.setGravity(Gravity.CENTER);
		addView(llContent);
	}

	public void setMarginTopAndBottom(int topHeight, int bottomHeight) {
		marginTop = topHeight;
		marginBottom = bottomHeight;
	}

	public void setMiddleLine(boolean isShown, int widthDP, int heightDp, int colorResources) {
		// The width and height go straight into LayoutParams as pixels, and the color is used as a
		// color int rather than looked up as a resource.
		hasHalvingLine = isShown;
		halvingLineW = widthDP;
		halvingLineH = heightDp;
		halvingLineColor = colorResources;
	}

	public void setBottomLine(boolean isShown, int widthDP, int heightDp, int colorResources) {
		// Showing creates the indicator list if it is absent; hiding drops the list, so
		// changeTextColor then skips indicators.
		if (isShown) {
			if (bottomLines == null) {
				bottomLines = new ArrayList<ImageView>();
			}
		} else if (bottomLines != null) {
			bottomLines.clear();
			bottomLines = null;
		}
		hasBottomLine = isShown;
		bottomLineH = heightDp;
		bottomLineW = widthDP;
		bottomLineColor = colorResources;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		// Only stores the index; existing tabs keep their colors until changeTextColor runs.
		this.currentIndex = currentIndex;
	}

	/****
	 * 功能:根据用户选择的主题设置ScrollView的选中项
	 ****/
	public void setSelectedIndex(int index) {
		changeTextColor(index);
		int scrollX = getScrollX();
		if (tabs != null) {
			// Uses the left edge of the tab's wrapper in content coordinates. Example: a 1080 px
			// screen gives screenTwoThirds 720, so a left of 900 with scrollX 200 is 700 on screen
			// and the view scrolls by -20 to put the tab at 720. An index past the tab count
			// throws.
			int left = ((View) tabs.get(index).getParent()).getLeft();
			int leftScreen = left - scrollX;
			smoothScrollBy(leftScreen - screenTwoThirds, 0);
		}
	}

	public void setColorSizeAndPadding(int normalColor, int selectColor, float textSize, int padding) {
		this.normalColor = normalColor;
		this.selectColor = selectColor;
		this.textSize = textSize;
		this.padding = padding;
	}

	public void changeTextColor(int index) {
		currentIndex = index;
		if (tabs != null) {
			for (TextView tab : tabs) {
				// Matching by id works because getTab sets each id to its position.
				if (tab.getId() == currentIndex) {
					tab.setTextColor(selectColor);
				} else {
					tab.setTextColor(normalColor);
				}
			}
		}
		if (bottomLines != null) {
			for (ImageView iv : bottomLines) {
				if (iv.getId() == currentIndex) {
					iv.setVisibility(VISIBLE);
				} else {
					iv.setVisibility(INVISIBLE);
				}
			}
		}
	}

	/****
	 * 功能:设置ScrollView的基本数据
	 * 
	 * @param datas
	 *            - ScrolView的数据项
	 ****/
	public void setDatas(ArrayList<String> datas) {
		// Null or empty data is ignored and the current tabs stay.
		if (datas == null || datas.size() <= 0) {
			return;
		}
		mDatas = datas;
		if (tabs != null) {
			// removeAllViews also drops the dividers and indicators, so the row is rebuilt from
			// scratch.
			llContent.removeAllViews();
			tabs.clear();
		}
		tabs = new ArrayList<TextView>();
		for (int i = 0; i < mDatas.size(); i++) {
			LinearLayout titleLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleLayout.setOrientation(LinearLayout.VERTICAL);
			titleLayout.setLayoutParams(titleParams);
			TextView tab = getTab(i);
			titleLayout.addView(tab);
			tabs.add(tab);
			if (hasBottomLine) {
				ImageView bottomImage = getBottomLine(i);
				titleLayout.addView(bottomImage);
				bottomLines.add(bottomImage);
			}
			llContent.addView(titleLayout);
			// Dividers go only between items, so n labels give n-1 dividers.
			if (hasHalvingLine && i < mDatas.size() - 1)
				llContent.addView(getMiddleLine());
		}
	}

	private TextView getTab(int id) {
		TextView tab = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// marginTop and marginBottom become vertical padding inside the tab, not layout margins.
		tab.setPadding(padding, marginTop, padding, marginBottom);
		tab.setText(mDatas.get(id));
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tab.setLayoutParams(params);
		tab.setGravity(Gravity.CENTER);
		tab.setId(id);
		tab.setOnClickListener(this);
		if (id == currentIndex) {
			tab.setTextColor(selectColor);
		} else {
			tab.setTextColor(normalColor);
		}
		return tab;
	}

	private ImageView getMiddleLine() {
		ImageView imageView = new ImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(halvingLineW, halvingLineH);
		imageView.setBackgroundColor(halvingLineColor);
		imageView.setLayoutParams(params);
		return imageView;
	}

	private ImageView getBottomLine(int id) {
		ImageView imageView = new ImageView(getContext());
		LinearLayout.LayoutParams paramsIv = new LinearLayout.LayoutParams(bottomLineW, bottomLineH);
		imageView.setBackgroundColor(bottomLineColor);
		imageView.setLayoutParams(paramsIv);
		// INVISIBLE keeps the indicator's space, so moving the selection does not change the
		// heights of the tabs.
		imageView.setVisibility(INVISIBLE);

		imageView.setPadding(0, 0, 0, 0);
		imageView.setId(id);
		paramsIv.gravity = Gravity.CENTER_HORIZONTAL;
		imageView.setLayoutParams(paramsIv);
		if (id == currentIndex) {
			imageView.setVisibility(VISIBLE);
		}
		return imageView;
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Finds the position by matching ids. The listener receives the position, the row layout
		// and the tapped tab, and the selection changes only if the listener calls
		// setSelectedIndex or changeTextColor.
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).getId() == v.getId()) {
				if (listener != null)
					listener.onItemClick(i, llContent, v);
				break;
			}
		}
	}
	
	/****
	 * Type: ItemClickListener的回调接口
	 ****/
	public interface ItemClickListener {
		public void onItemClick(int position, ViewGroup parent, View view);
	}
}

/*
 * Shows the signed-in user's saved favorites as a swipeable list, fetched from the server with the
 * session cookies attached. onCreate builds the views, then getFavorites loads page 1. Its success
 * callback replaces fList and either binds a new FavoritesAdapter or swaps in the empty-state
 * layout. Tapping a row opens ProductDetailsActivity for that row's stock and store. Swiping a row
 * reveals a delete button, and once the server confirms the delete, that row is removed from
 * fList. Both click handlers index fList by list position, so it must match what the adapter
 * shows.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.FavoritesAdapter;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.FavoritesData;
import com.zalsalor.base.entity.FavoritesInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.swipemenu.SwipeMenu;
import com.zalsalor.swipemenu.SwipeMenuCreator;
import com.zalsalor.swipemenu.SwipeMenuItem;
import com.zalsalor.swipemenu.SwipeMenuListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesActivity extends Activity implements CommonTitle.OnTitleIconClickListener {

	private LinearLayout llMain;
	/**
	 * Holds the last page returned by the server; null until the first fetch succeeds, and shrunk
	 * in place by each confirmed delete.
	 */
	private List<FavoritesInfo> fList;
	private CommonTitle commonTitle;
	private ScrollView sv_favorites;
	private LinearLayout ll_nofavorites;
	private SwipeMenuListView favorites_lv;// 收藏数据显示集合
	private FavoritesAdapter fAdapter;//收藏适配器
	private Boolean Delete;
	// 消息0：重新加载第一页收藏
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				getFavorites("1", "");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		initView();
		// The first load runs after initView so the list view and both containers exist before the
		// success callback touches them.
		getFavorites("1", "");
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 初始化ui
	 */
	private void initView() {
		Delete = false;
		llMain = (LinearLayout) findViewById(R.id.llMain);
		FontManager.changeFonts(llMain, this);
		commonTitle = (CommonTitle) findViewById(R.id.title);
		commonTitle.setTitle(R.string.my_favorites_treasure);
		commonTitle.enableLeftIcon();
		commonTitle.setOnTitleIconClickListener(this);
		ll_nofavorites = (LinearLayout) findViewById(R.id.ll_nofavorites);
		sv_favorites = (ScrollView) findViewById(R.id.sv_favorites);
		// 显示收藏数据
		favorites_lv = (SwipeMenuListView) findViewById(R.id.favorites_lv);
		favorites_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FavoritesActivity.this,ProductDetailsActivity.class);
				// position comes straight from the list view, so it is valid only while fList
				// holds the same rows in the same order as the adapter.
				intent.putExtra("stockId", fList.get(position).getStockId());
				intent.putExtra("storeId", fList.get(position).getStoreid());
				startActivity(intent);
			}
		});
		// 设置收藏删除按钮样式
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.btn_delete)));
				// set item width
				deleteItem.setWidth(180);
				// set item title
				deleteItem.setTitle("删除");
				// set item title font size
				deleteItem.setTitleSize(13);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		favorites_lv.setMenuCreator(creator);
		//设置删除按钮监听（点击事件）
		favorites_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				// Index 0 is the delete item added by the creator; other indexes do nothing.
				case 0:
					//删除按钮
					IBusinessRequest request = RequestManager.getRequest(FavoritesActivity.this);
					request.addHeads(RequestManager.getCookiesMap(FavoritesActivity.this));
					// The swiped row's stockId and storeId go in the query string of the delete
					// call; position is final so the callback can remove that same index once the
					// server answers.
					request.startRequest(HttpServerUrl.DeleteFavorite+"?stockId="+fList.get(position).getStockId()+"&storeId="+fList.get(position).getStoreid(), new BaseRequestResultListener(FavoritesActivity.this, BaseEntity.class, true) {
										
										@Override
										public boolean onRequestSuccess(IRequestResult requestResult) {
											//删除储存数据与显示
											fList.remove(position);
											fAdapter.notifyDataSetChanged();
											CommToast.showMessage(R.string.FavoritesDelete);
											return true;
										}
										
										@Override
										public boolean onRequestError(int errorCode, String des) {
											CommToast.showMessage(R.string.deleteError);
											return super.onRequestError(errorCode, des);
										}
									});
					break;
				}
				
			}
		});
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {}

	/**
	 * lastId is sent as pageNum, so "1" asks for the first page; sort is sent even when empty,
	 * giving "&sort=".
	 */
	private void getFavorites(String lastId, String sort) {
		IBusinessRequest request = RequestManager.getRequest(this, "");
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.SearchFavorite+"?pageNum="+lastId+"&sort="+sort, new BaseRequestResultListener(FavoritesActivity.this, FavoritesData.class, true) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				FavoritesData fData = (FavoritesData) requestResult;
				fList = fData.getData();
				// Example: an empty data list hides the scroll view and shows the empty-state
				// layout; one or more items do the reverse and bind a fresh adapter over the new
				// fList.
				if (fList.size() > 0) {
					ll_nofavorites.setVisibility(View.GONE);
					sv_favorites.setVisibility(View.VISIBLE);
					fAdapter = new FavoritesAdapter(FavoritesActivity.this, fList);
					favorites_lv.setAdapter(fAdapter);
				} else {
					sv_favorites.setVisibility(View.GONE);
					ll_nofavorites.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
	}
	
	/**
	 * Builds a lastId/sort map; getFavorites builds its query string directly and does not call
	 * this.
	 */
	public Map<String, String> getFavoriteParams(String lastId, String sort) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lastId", lastId);
		params.put("sort", sort);
		return params;
	}
}

/*
 * Lets the user search products by keyword and pages the results in a pull-to-refresh grid. The
 * int extra "type" picks one of three searches. Types 0 and 1 load CatgoryData into catList
 * through SearchListAdapter, each from its own search URL. Type 2 loads ProductListData into
 * productListInfo through GoodListAdapter, scoped to the storeId extra. A keyboard search starts
 * at page 1, pull-down reloads page 1 after clearing the list, and pull-up moves to the next page
 * while hasMore is true; each response callback replaces or extends the list, refreshes the
 * adapter and stops the refresh indicator.
 */
package com.zalsalor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.GoodListAdapter;
import com.zalsalor.adapter.SearchListAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.CatgoryData;
import com.zalsalor.base.entity.CatgoryInfo;
import com.zalsalor.base.entity.GoodsListInfo;
import com.zalsalor.base.entity.ProductListData;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshBase;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshGridView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 商品搜索页面
 */
public class SearchByProductActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,PullToRefreshBase.OnRefreshListener2<GridView> {
	private EditText etSearch;
	private TextView tvCancel;
	private PullToRefreshGridView searchGridView;
	private SearchListAdapter searchAdapter;
	private GoodListAdapter goodsListAdapter;
	/**
	 * Results for types 0 and 1; null until the first non-empty response, then replaced on page 1
	 * and appended to on later pages. Grid positions index into it.
	 */
	private List<CatgoryInfo> catList;
	/**
	 * Results for type 2, kept by the same replace and append rules as catList.
	 */
	private List<GoodsListInfo> productListInfo;
	/**
	 * Holds the URL-encoded box text once a search has run; overwritten by each request.
	 */
	private String keyword="";
	/**
	 * Read from the jcAddress preferences and URL-encoded in initView; empty strings when nothing
	 * was saved.
	 */
	private String city,street;
	/**
	 * Only used by type 2, where it is parsed as an Integer for the request URL.
	 */
	private String storeId;
	/**
	 * 1-based page sent with each request; reset to 1 by a new search or a pull-down.
	 */
	private int pageNum = 1;
	/**
	 * 0, 1 or 2 selects which search runs and which list backs the grid; any other value makes
	 * searches and item clicks do nothing.
	 */
	private int type;
	/**
	 * Set false after a page comes back empty; read by onPullUpToRefresh.
	 */
	boolean hasMore = true;
	
	@Override
	public String getPageName() {
		return null;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_by_product);
		//主动唤出软键盘
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		},500);
		type=getIntent().getIntExtra("type",0);
		storeId=getIntent().getStringExtra("storeId");
		etSearch = (EditText) findViewById(R.id.etSearch);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		searchGridView = (PullToRefreshGridView) findViewById(R.id.searchGridView);
		// BOTH enables pull-down and pull-up, which call back into the OnRefreshListener2 methods
		// of this class.
		searchGridView.setMode(PullToRefreshBase.Mode.BOTH);
		searchGridView.setOnRefreshListener(this);
		searchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position indexes the list of the current type. Types 0 and 2 pass stock,
				// store and goods ids to ProductDetailsActivity; type 1 passes only the goods id
				// to ProductDetailsBySG.
				if(type==0){
					Intent intent = new Intent(SearchByProductActivity.this, ProductDetailsActivity.class);
					intent .putExtra("stockId", catList.get(position).getStockId());
					intent .putExtra("storeId", catList.get(position).getStoreid());
					intent .putExtra("goodsId", catList.get(position).getGoodsId());
					startActivity(intent);
				}
				if(type==1){
					Intent intent = new Intent(SearchByProductActivity.this, ProductDetailsBySG.class);
					intent .putExtra("goodsId", catList.get(position).getGoodsId());
					startActivity(intent);
				}
				if(type==2){
					Intent intent = new Intent(SearchByProductActivity.this, ProductDetailsActivity.class);
					intent .putExtra("stockId", productListInfo.get(position).getStockId());
					intent .putExtra("storeId", productListInfo.get(position).getStoreid());
					intent .putExtra("goodsId", productListInfo.get(position).getGoodsId());
					startActivity(intent);
				}
			}
		});
		tvCancel.setOnClickListener(this);
		etSearch.setOnEditorActionListener(this); 
		//地址
		SharedPreferences sp=getSharedPreferences("jcAddress", MODE_PRIVATE);
		if(sp!=null){
			city=sp.getString("cityName", "");
			street=sp.getString("street", "");
		}
		// Encoded once here so every request can concatenate city and street straight into its
		// query string; if encoding throws, the raw value is kept.
		try {
			city = URLEncoder.encode(city, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			street = URLEncoder.encode(street, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// type and searchGridView are only set in initView, so this relies on initView having run
		// inside super.onCreate. The lists are still null when handed to the adapters; results
		// reach the adapters later through Update.
		if(type==0||type==1){
			searchAdapter = new SearchListAdapter(SearchByProductActivity.this,catList, 0);
			searchGridView.setAdapter(searchAdapter);
		}else{
			goodsListAdapter = new GoodListAdapter(SearchByProductActivity.this, productListInfo);
			searchGridView.setAdapter(goodsListAdapter);
		}
		AppManager.getAppManager().addActivity(this);
	}

	private void SearchGoods(){
		// Re-read on every call, so a pull with edited text searches the new text; unlike
		// onEditorAction, nothing rejects an empty box here, so an empty keyword is sent.
		keyword = etSearch.getText().toString().trim();
		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The query carries city, street, keyword and pageNum, and the response is parsed as
		// CatgoryData.
		RequestManager.getRequest(this).startRequest(HttpServerUrl.SearchGoodList+"?city="+city+"&street="+street+"&keyword="+keyword+"&pageNum="+pageNum, new BaseRequestResultListener(this,CatgoryData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				CatgoryData data = (CatgoryData) requestResult;
				// An empty page leaves the list as it is, shows a toast and sets hasMore to false so
				// the next pull-up does not advance pageNum.
				if(data.getData().size()>0){
					// Page 1, or the first page that returns items, replaces the list with the
					// response; later pages append to it. Example: pageNum 3 adds the third page's
					// items after the items already shown from pages 1 and 2.
					if(pageNum==1||catList==null){//第一页
						catList = data.getData();
					}else{
						catList.addAll(data.getData());
					}
					searchAdapter.Update(catList);
					searchGridView.onRefreshComplete();
					hasMore = true;
				}else{
					CommToast.showMessage("\u6ca1\u6709\u66f4\u591a\u5b9d\u8d1d\u5566");
					searchGridView.onRefreshComplete();
					hasMore = false;
				}
				return true;
			}
			@Override
			public void onError(int errorcode, String message) {
				searchGridView.onRefreshComplete();
				super.onError(errorcode, message);
			}

			@Override
			public boolean onRequestError(int errorCode, String errorMessage) {
				searchGridView.onRefreshComplete();
				return super.onRequestError(errorCode, errorMessage);
			}
		},0);
	}
	
	/**
	 * Same flow as SearchGoods, but against the SearchGoodSList URL; results still go to catList
	 * and searchAdapter.
	 */
	private void SearchGoodsBySg(){
		keyword = etSearch.getText().toString().trim();
		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestManager.getRequest(this).startRequest(HttpServerUrl.SearchGoodSList+"?city="+city+"&street="+street+"&keyword="+keyword+"&pageNum="+pageNum, new BaseRequestResultListener(this,CatgoryData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				CatgoryData data = (CatgoryData) requestResult;
				if(data.getData().size()>0){
					if(pageNum==1||catList==null){//第一页
						catList = data.getData();
					}else{
						catList.addAll(data.getData());
					}
					searchAdapter.Update(catList);
					searchGridView.onRefreshComplete();
					hasMore = true;
				}else{
					CommToast.showMessage("\u6ca1\u6709\u66f4\u591a\u5b9d\u8d1d\u5566");
					searchGridView.onRefreshComplete();
					hasMore = false;
				}
				return true;
			}
			@Override
			public void onError(int errorcode, String message) {
				searchGridView.onRefreshComplete();
				super.onError(errorcode, message);
			}

			@Override
			public boolean onRequestError(int errorCode, String errorMessage) {
				searchGridView.onRefreshComplete();
				return super.onRequestError(errorCode, errorMessage);
			}
		},0);
	}
	
	/**
	 * 搜索超市商品
	 */
	private void SearchGoodsByStore() {
		keyword = etSearch.getText().toString().trim();
		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Sends keywords rather than keyword and adds storeId. Integer.valueOf throws
		// NumberFormatException if the storeId extra is missing or not numeric. The response is
		// ProductListData, whose goods list sits under getData().
		RequestManager.getRequest(this).startRequest(HttpServerUrl.GetGoodsList+"?city="+city+"&street="+street+"&keywords="+keyword+"&pageNum="+pageNum+"&storeId="+Integer.valueOf(storeId), new BaseRequestResultListener(this,ProductListData.class, true) {
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				ProductListData data = (ProductListData) requestResult;
				// Same replace, append and empty-page rules as SearchGoods, applied to
				// productListInfo and goodsListAdapter.
				if(data.getData().getGoodsList().size()>0){
					if(pageNum==1||productListInfo==null){//第一页
						productListInfo = data.getData().getGoodsList();
					}else{
						productListInfo.addAll(data.getData().getGoodsList());
					}
					goodsListAdapter.Update(productListInfo);
					searchGridView.onRefreshComplete();
					hasMore = true;
				}else{
					CommToast.showMessage("\u6ca1\u6709\u66f4\u591a\u5b9d\u8d1d\u5566");
					searchGridView.onRefreshComplete();
					hasMore = false;
				}
				return true;
			}
			@Override
			public void onError(int errorcode, String message) {
				searchGridView.onRefreshComplete();
				super.onError(errorcode, message);
			}
			
			@Override
			public boolean onRequestError(int errorCode, String errorMessage) {
				searchGridView.onRefreshComplete();
				return super.onRequestError(errorCode, errorMessage);
			}
		},0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {// 控制软盘的search的响应事件
		// Any other IME action is consumed without searching.
		if (actionId == EditorInfo.IME_ACTION_SEARCH||actionId == EditorInfo.IME_NULL) {  
		} else {
			return true;
		}
		// An empty or whitespace-only box shows a toast and sends no request.
		if(!TextUtils.isEmpty(etSearch.getText().toString().trim())){
			// 新的搜索从第一页开始，第一页的结果替换列表
			pageNum = 1;
			if(type==0){
				SearchGoods();
			}
			if(type==1){
				SearchGoodsBySg();
			}
			if(type==2){
				SearchGoodsByStore();
			}
		}else{
			CommToast.showMessage("\u8bf7\u8f93\u5165\u641c\u7d22\u5546\u54c1");
		}
		return true;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Clearing first means an empty page 1 leaves the list empty, because the empty branch
		// does not touch the list. Example: 20 items shown, pull-down, server returns none: the
		// list drops to 0 items and hasMore becomes false.
		if(type==0){
			pageNum = 1;
			if(catList!=null){
				catList.clear();
			}
			SearchGoods();
		}
		if(type==1){
			pageNum = 1;
			if(catList!=null){
				catList.clear();
			}
			SearchGoodsBySg();
		}
		if(type==2){
			pageNum = 1;
			if(productListInfo!=null){
				productListInfo.clear();
			}
			SearchGoodsByStore();
		}
	
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// hasMore stays true after a page that returned items, so the next pull-up asks for the
		// following page; after an empty page it is false and the same pageNum is requested again
		// instead of skipping past the end.
		if(hasMore){
			if(type==0){
				pageNum = pageNum + 1;
				SearchGoods();
			}
			if(type==1){
				pageNum = pageNum + 1;
				SearchGoodsBySg();
			}
			if(type==2){
				pageNum = pageNum + 1;
				SearchGoodsByStore();
			}
		}else{
			// Example: page 4 came back empty, so pageNum stays 4 and this pull-up asks for page 4
			// again; if it now returns items, they are appended and hasMore turns true again.
			if(type==0){
				SearchGoods();
			}
			if(type==1){
				SearchGoodsBySg();
			}
			if(type==2){
				SearchGoodsByStore();
			}
		}
	}
}

/*
 * Lists goods in a pull-to-refresh grid, choosing per mode which endpoint to page through, which
 * adapter to use and which detail screen an item opens. initView reads the saved address, the
 * intent extras and the views; onCreate then wires the adapter and starts the first request for
 * the mode. The list requests share pageNo, hasMore and either catList or goodList: a non-empty
 * page replaces the list on page 1 and appends to it otherwise, an empty page sets hasMore false,
 * and every outcome ends the refresh spinner. Pull-down restarts at page 1 and pull-up moves to
 * the next page. In store mode a two-level category popup sets catSecondId and reloads that
 * store's goods from page 1.
 */
package com.zalsalor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.CatgoryListAdapter;
import com.zalsalor.adapter.GoodsListAdapter;
import com.zalsalor.adapter.NearStoreCatAdapter;
import com.zalsalor.adapter.ProductListAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BuyOftenInfo;
import com.zalsalor.base.entity.CatgoryData;
import com.zalsalor.base.entity.CatgoryInfo;
import com.zalsalor.base.entity.GetBusinessData;
import com.zalsalor.base.entity.GoodsListInfo;
import com.zalsalor.base.entity.NearStoreCatData;
import com.zalsalor.base.entity.NearStoreCatInfo;
import com.zalsalor.base.entity.ProductListData;
import com.zalsalor.base.entity.ProductListInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshBase;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshGridView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.entry.view.SlideShowView;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one grid of goods whose source depends on the intent extra "type" (held in mode): 0 and 4
 * search by city, street and catId; 1 lists one store's goods; 3 loads the buy-often list. Mode 2
 * only sets up the goods adapter and starts no request.
 */
public class ProductListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener {

	private PullToRefreshGridView gvProduct;

	private ImageView iv_nearstore_back;

	String storeId;
	String keyword;

	private ProductListAdapter plAdapter;

	private TextView tv_nearstoreCat;

	private ImageView iv_suspension_shopcart;

	private RelativeLayout rl_top;

	private ImageView iv_search;

	private ImageView iv_scan;

	/**
	 * Goods for modes 0, 3 and 4; null until the first non-empty page arrives, then replaced on
	 * page 1 and appended to on later pages.
	 */
	private List<CatgoryInfo> catList;

	private List<CatgoryInfo> cd;

	private CatgoryListAdapter catAdapter;

	/**
	 * Store goods for mode 1, kept by the same replace-or-append rule as catList.
	 */
	private List<GoodsListInfo> goodList;


	private GoodsListAdapter glAdapter;

	/**
	 * Value of the "type" extra, 0 when absent; it picks the branches in onCreate, in both refresh
	 * handlers and in onClick.
	 */
	private int mode;

	private String title;

	/**
	 * First-level store categories, set by getNearCat before each popup is shown.
	 */
	private List<NearStoreCatInfo> nearListOne;

	/**
	 * Second-level categories for the chosen parent; kept between popups, so a reopened popup
	 * first shows the last second-level list.
	 */
	private List<NearStoreCatInfo> nearListTwo;

	private String parentId;

	/**
	 * Sent as catSecondId by getCSList; empty until an item in the popup's second list is tapped.
	 */
	private String catSecondId = "";

	private PopupWindow popupWindow;

	NearStoreCatAdapter adapterSecond;

	NearStoreCatAdapter adapterFirst;

	/**
	 * Position of the chosen first-level category as a string, given to each new first-level
	 * adapter so its highlight survives reopening the popup.
	 */
	private String selectItem = "";

	private TextView tv_cartNum;

	/**
	 * URL-encoded once in initView, so the request strings can append it as it is.
	 */
	private String city;

	private String street;

	private String catId = "";

	private String status = "";

	private TextView tv_title;

	private SlideShowView iv_storeImg;

	private TextView tv_dist;

	private TextView tv_time;

	/**
	 * 1-based page sent as pageNum by all three list requests; reset to 1 on pull-down and when a
	 * second-level category is picked.
	 */
	int pageNo = 1;

	// true while the last page request returned items
	Boolean hasMore = true;

	int size;
	String sortColumn;

	private List<BuyOftenInfo> buyList;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_product_list);
		WindowManager wm = this.getWindowManager();
		// Screen width in pixels, used below to size the banner.
		int width = wm.getDefaultDisplay().getWidth();

		SharedPreferences sp = this.getSharedPreferences("jcAddress",
				Context.MODE_PRIVATE);
		if (sp != null) {
			city = sp.getString("cityName", "");
			street = sp.getString("street", "");
		}
		// UTF-8 encoding turns spaces into + and non-ASCII characters into %XX escapes so the
		// value fits a query string; UTF-8 is a charset every Java platform must support, so the
		// catch should not run.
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

		// Only mode 0 takes catId from the intent; mode 4 sends the empty default.
		mode = getIntent().getIntExtra("type", 0);
		if (mode == 0) {
			catId = getIntent().getStringExtra("catId");
		}
		status = getIntent().getStringExtra("status");
		storeId = getIntent().getStringExtra("storeId");

		title = getIntent().getStringExtra("titleName");

		cd = (List<CatgoryInfo>) getIntent().getSerializableExtra(
				"BuyOftenData");

		iv_nearstore_back = (ImageView) findViewById(R.id.iv_nearstore_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_nearstoreCat = (TextView) findViewById(R.id.tv_nearstoreCat);
		iv_nearstore_back.setOnClickListener(this);
		tv_nearstoreCat.setOnClickListener(this);
		// An empty or missing titleName falls back to the fixed heading.
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		} else {
			tv_title.setText("商品列表");
		}

		tv_dist = (TextView) findViewById(R.id.tv_dist);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_cartNum = (TextView) findViewById(R.id.tv_cartNum);
		iv_storeImg = (SlideShowView) findViewById(R.id.iv_storeImg);
		// Banner height is width * 11 / 32 in integer pixels; a 1080-pixel screen gives 11880 / 32
		// = 371.
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width,
				width * 11 / 32);
		iv_storeImg.setLayoutParams(ll);

		iv_suspension_shopcart = (ImageView) findViewById(R.id.iv_suspension_shopcart);
		iv_suspension_shopcart.setOnClickListener(this);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);

		gvProduct = (PullToRefreshGridView) findViewById(R.id.gv_product_list);
		// BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set next.
		gvProduct.setMode(PullToRefreshBase.Mode.BOTH);
		
		gvProduct.setOnRefreshListener(this);

		// The cart count is requested in every mode.
		getCartNum();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		// mode is read in initView, which must already have run inside super.onCreate, because
		// every branch below depends on it and on views found there.
		if (mode == 3) {
			// The success callback of getEveryBy uses catAdapter, which is only created further
			// down in this method, so the callback has to run after onCreate returns.
			getEveryBy();
			rl_top.setVisibility(View.GONE);
			iv_suspension_shopcart.setVisibility(View.GONE);
			// Modes 0, 3 and 4 turn tv_nearstoreCat into a text-less cart icon, and onClick sends
			// it to ShopCartBySG.
			tv_nearstoreCat.setVisibility(View.VISIBLE);
			tv_nearstoreCat.setText("");
			Drawable drawable = getResources().getDrawable(R.drawable.shopcart_suspension);
			tv_nearstoreCat.setCompoundDrawablesWithIntrinsicBounds(null,
					null, drawable, null);
		}

		// Modes 1 and 2 show GoodsListInfo items; the adapter is built while goodList is still
		// null and is filled later through Update.
		if (mode == 2 || mode == 1) {
			glAdapter = new GoodsListAdapter(ProductListActivity.this,
					goodList, 0);
			gvProduct.setAdapter(glAdapter);
			gvProduct
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							GoodsListInfo info = (GoodsListInfo) parent
									.getItemAtPosition(position);
							Intent intent = new Intent(ProductListActivity.this, ProductDetailsActivity.class);
							// The detail screen gets the stock, store and goods ids of the tapped
							// item.
							intent.putExtra("stockId", info.getStockId());
							intent.putExtra("storeId", info.getStoreid());
							intent.putExtra("goodsId", info.getGoodsId());
							startActivity(intent);
						}

					});
		}

		// Modes 0, 3 and 4 show CatgoryInfo items and open ProductDetailsBySG with only the
		// goodsId.
		if (mode == 0 || mode == 4||mode==3) {
			catAdapter = new CatgoryListAdapter(ProductListActivity.this,
					catList, 0);
			gvProduct.setAdapter(catAdapter);
			gvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CatgoryInfo info = (CatgoryInfo) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(ProductListActivity.this, ProductDetailsBySG.class);
					intent.putExtra("goodsId", info.getGoodsId());
					startActivity(intent);
				}
				
			});
			
		}

		if (mode == 0) {

			getGoodList();
			rl_top.setVisibility(View.GONE);
			iv_suspension_shopcart.setVisibility(View.GONE);
			tv_nearstoreCat.setVisibility(View.VISIBLE);
			tv_nearstoreCat.setText("");
			Drawable drawable = getResources().getDrawable(R.drawable.shopcart_suspension);
			tv_nearstoreCat.setCompoundDrawablesWithIntrinsicBounds(null,
					null, drawable, null);

		}

		// iv_search and iv_scan are looked up and given listeners only in this mode, the only one
		// that shows rl_top.
		if (mode == 1) {
			getCSList();
			rl_top.setVisibility(View.VISIBLE);
			iv_search = (ImageView) findViewById(R.id.iv_search);
			iv_scan = (ImageView) findViewById(R.id.iv_scan);
			iv_search.setOnClickListener(this);
			iv_scan.setOnClickListener(this);
			iv_suspension_shopcart.setVisibility(View.VISIBLE);
			tv_nearstoreCat.setVisibility(View.VISIBLE);
		}

		if (mode == 4) {
			rl_top.setVisibility(View.GONE);
			iv_suspension_shopcart.setVisibility(View.GONE);
			tv_nearstoreCat.setVisibility(View.VISIBLE);
			tv_nearstoreCat.setText("");
			Drawable drawable = getResources().getDrawable(R.drawable.shopcart_suspension);
			tv_nearstoreCat.setCompoundDrawablesWithIntrinsicBounds(null,
					null, drawable, null);

			// Mode 4 sends its first search here instead of through getGoodList; the parameters
			// are the same set in a different order, and later refreshes use getGoodList.
			RequestManager.getRequest(ProductListActivity.this).startRequest(
					HttpServerUrl.SearchGoodSList + "?city=" + city
							+ "&street=" + street + "&type=" + status	+ "&pageNum=" + pageNo + "&catId=" + catId,
					new BaseRequestResultListener(ProductListActivity.this,
							CatgoryData.class, true) {
						@Override
						public boolean onRequestSuccess(
								IRequestResult requestResult) {
							CatgoryData data = (CatgoryData) requestResult;

							// An empty page leaves the list unchanged and sets hasMore false. The
							// next pull-up then asks for the same pageNo again instead of skipping
							// ahead.
							if (data.getData().size() > 0) {
								// Page 1, or the first page that returns items, replaces the list
								// and later pages append to it.
								if (pageNo == 1 || catList == null) {
									catList = data.getData();
								} else {
									catList.addAll(data.getData());
								}
								catAdapter.Update(catList);
								gvProduct.onRefreshComplete();
								hasMore = true;
							} else {
								CommToast.showMessage("没有更多宝贝啦");
								gvProduct.onRefreshComplete();
								hasMore = false;
							}
							return true;
						}

						@Override
						public void onError(int errorCode, String des) {
							// Error callbacks only stop the spinner and defer to the base
							// listener, so a failed pull-up leaves pageNo at the page it asked for
							// and hasMore unchanged.
							gvProduct.onRefreshComplete();
							super.onError(errorCode, des);
						}

						@Override
						public boolean onRequestError(int errorCode,
								String des) {
							gvProduct.onRefreshComplete();
							return super.onRequestError(errorCode, des);
						}
					}, 0);
		}

	}

	private void getCSList() {
		RequestManager.getRequest(ProductListActivity.this).startRequest(
				HttpServerUrl.GetGoodsList + "?keywords="+ "&pageNum=" + pageNo + "&storeId="
						+ storeId + "&catSecondId=" + catSecondId,
				new BaseRequestResultListener(ProductListActivity.this,
						ProductListData.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						ProductListData data = (ProductListData) requestResult;

						// Store details (distance, hours, banner pictures, name) are refreshed
						// only from a page that has goods, so an empty page keeps the header from
						// the last non-empty one.
						if (data.getData().getGoodsList().size() > 0) {
							
							ProductListInfo info = data.getData();
							tv_dist.setText(info.getDist());
							tv_time.setText("营业时间:"+info.getTime());
							// Copies the picture URIs into a new list for the banner.
							List<String> imageUris = new ArrayList<String>();
							for(int i=0;i<info.getPic().size();i++){
								imageUris.add(info.getPic().get(i));
							}
							iv_storeImg.setImageUris(imageUris);
							// The store name replaces whatever title initView set from titleName.
							tv_title.setText(info.getName());
							
							// Page 1, or the first page that returns goods, replaces goodList and
							// later pages append to it. The adapter was created with a null list.
							if (pageNo == 1 || goodList == null) {
								goodList = info.getGoodsList();
							} else {
								goodList.addAll(info.getGoodsList());
							}
							
							glAdapter.Update(goodList);
							gvProduct.onRefreshComplete();
							hasMore = true;
						} else {
							// The empty-page branch shows a no-more-goods toast and keeps goodList
							// as it is.
							CommToast.showMessage("没有更多宝贝啦");
							gvProduct.onRefreshComplete();
							hasMore = false;
						}
						return true;
					}
					
					@Override
					public void onError(int errorCode, String des) {
						gvProduct.onRefreshComplete();
						super.onError(errorCode, des);
					}
					
					@Override
					public boolean onRequestError(int errorCode,
							String des) {
						gvProduct.onRefreshComplete();
						return super.onRequestError(errorCode, des);
					}
				}, 0);
	}


	private void getGoodList() {
		// Search for modes 0 and 4, used by both refresh handlers; it shares catList, catAdapter,
		// pageNo and hasMore with getEveryBy.
		RequestManager.getRequest(ProductListActivity.this).startRequest(
				HttpServerUrl.SearchGoodSList + "?city=" + city + "&street="
						+ street + "&catId=" + catId + "&pageNum=" + pageNo
						+ "&type=" + status, new BaseRequestResultListener(
						ProductListActivity.this, CatgoryData.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CatgoryData data = (CatgoryData) requestResult;

						if (data.getData().size() > 0) {
							if (pageNo == 1 || catList == null) {
								catList = data.getData();
							} else {
								catList.addAll(data.getData());
							}
							catAdapter.Update(catList);
							gvProduct.onRefreshComplete();
							hasMore = true;
						} else {
							CommToast.showMessage("没有更多宝贝啦");
							gvProduct.onRefreshComplete();
							hasMore = false;
						}
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						gvProduct.onRefreshComplete();
						super.onError(errorCode, des);
					}

					@Override
					public boolean onRequestError(int errorCode, String des) {
						gvProduct.onRefreshComplete();
						return super.onRequestError(errorCode, des);
					}
				}, 0);
	}

	private void getEveryBy() {
		// The session cookies go into the request headers; type is always 1 and only pageNum
		// changes between calls.
		IBusinessRequest buyOftenRequest = RequestManager
				.getRequest(ProductListActivity.this);
		buyOftenRequest
				.addHeads(RequestManager.getCookiesMap(ProductListActivity.this));
		buyOftenRequest.startRequest(HttpServerUrl.BuyOften + "?type="
				+ 1 + "&pageNum="+pageNo,
				new BaseRequestResultListener(ProductListActivity.this,
				CatgoryData.class,true) {
			@Override
			public boolean onRequestSuccess(
					IRequestResult requestResult) {
				// This local cd shadows the field of the same name.
				CatgoryData cd = (CatgoryData) requestResult;
				if (cd.getData().size() >0) {
					// Same rule as the search results: page 1 or a still-null list is replaced and
					// later pages are appended.
					if (pageNo == 1 || catList == null) {
								catList = cd.getData();
							}else{
								catList.addAll(cd.getData());
							}
					catAdapter.Update(catList);
					gvProduct.onRefreshComplete();
					hasMore = true;
				}else{
					CommToast.showMessage("没有更多宝贝啦");
					gvProduct.onRefreshComplete();
					hasMore = false;
				}
				
				return true;
			}
			
			@Override
			public void onError(int errorCode, String des) {
				gvProduct.onRefreshComplete();
				super.onError(errorCode, des);
			}
			
			@Override
			public boolean onRequestError(int errorCode,
					String des) {
				gvProduct.onRefreshComplete();
				return super.onRequestError(errorCode, des);
			}
			
		}, 0);
	}

	private void getNearCat() {
		// Runs on each tap of the category button in mode 1; a fresh popup opens only when the
		// reply has non-null data, and failures get just the base listener's handling.
		RequestManager.getRequest(ProductListActivity.this).startRequest(
				HttpServerUrl.StoreCatList + "?storeId=" + storeId,
				new BaseRequestResultListener(ProductListActivity.this,
						NearStoreCatData.class) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						NearStoreCatData nscData = (NearStoreCatData) requestResult;

						if (nscData.getData() != null) {
							nearListOne = nscData.getData();
							showPop(tv_nearstoreCat);
						}
						return true;
					}
				});
	}

	private void getNearCatInfo() {
		RequestManager
				.getRequest(ProductListActivity.this)
				.startRequest(
						HttpServerUrl.StoreCatSecondList + "?storeId="
								+ storeId + "&parentId=" + parentId,
						new BaseRequestResultListener(ProductListActivity.this,
								NearStoreCatData.class) {
							@Override
							public boolean onRequestSuccess(IRequestResult requestResult) {
								// adapterSecond is created in showPop, which has already run by
								// the time a first-level tap can call this.
								NearStoreCatData nscData = (NearStoreCatData) requestResult;

								if (nscData.getData() != null) {
									nearListTwo = nscData.getData();
									// Updates the open popup's second list in place instead of
									// building a new popup.
									adapterSecond.setData(nearListTwo);
									adapterSecond.notifyDataSetChanged();
								}
								return true;
							}
						});
	}

	public void showPop(View view) {
		View contentView = LayoutInflater.from(ProductListActivity.this)
				.inflate(R.layout.layout_nearstorecat, null);
		ListView lv_nearcat_first = (ListView) contentView
				.findViewById(R.id.lv_nearcat_first);
		ListView lv_nearcat_second = (ListView) contentView
				.findViewById(R.id.lv_nearcat_second);

		// New adapters are made for each popup; the second list starts with whatever nearListTwo
		// held after the previous popup.
		adapterFirst = new NearStoreCatAdapter(ProductListActivity.this,
				nearListOne, selectItem);
		adapterSecond = new NearStoreCatAdapter(ProductListActivity.this,
				nearListTwo, "");
		lv_nearcat_first.setAdapter(adapterFirst);
		lv_nearcat_second.setAdapter(adapterSecond);

		lv_nearcat_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The chosen item's getParentId becomes the parentId that getNearCatInfo sends.
				if (nearListOne != null) {
					parentId = nearListOne.get(position).getParentId();
					selectItem = position + "";
					adapterFirst.setSelectItem(position + "");
					getNearCatInfo();
				}
				// Shows the second list, if it was hidden, once a first-level item is picked.
				if (lv_nearcat_second.getVisibility() == View.GONE) {
					lv_nearcat_second.setVisibility(View.VISIBLE);
				}
			}
		});
		lv_nearcat_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (nearListTwo != null) {
					// catSecondId comes from the tapped item's getParentId; pageNo goes back to 1
					// so getCSList replaces goodList instead of appending.
					catSecondId = nearListTwo.get(position).getParentId();
					pageNo = 1 ;
					getCSList();
					popupWindow.dismiss();
				}
			}
		});
		popupWindow = new PopupWindow();
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.trances_background));
		// A background drawable together with focus lets a touch outside the popup or the back key
		// dismiss it.
		popupWindow.setFocusable(true);
		// Opens below the anchor, shifted 10 px left and 15 px down.
		popupWindow.showAsDropDown(view, -10, 15);
		// Tapping the popup's own background also closes it.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	public void getCartNum() {
		IBusinessRequest request = RequestManager
				.getRequest(ProductListActivity.this);
		request.addHeads(RequestManager.getCookiesMap(ProductListActivity.this));
		request.startRequest(HttpServerUrl.GetCartNum,
				new BaseRequestResultListener(ProductListActivity.this,
						GetBusinessData.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						GetBusinessData gbd = (GetBusinessData) requestResult;

						// The count is shown as the string form of whatever getData returns.
						tv_cartNum.setText("" + gbd.getData());
						return true;
					}
				}, 0);
	}

	@Override
	public String getPageName() {
		return null;
	}


	
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Each mode restarts at page 1 and empties its list before the request, and the page-1
		// reply then replaces the list; mode 2 has no branch here.
		if(mode==3){
			pageNo = 1;
			if(catList != null){
				catList.clear();
			}
			getEveryBy();
		}

		if (mode == 0 || mode == 4) {
			pageNo = 1;
			if(catList != null){
				catList.clear();
			}
			getGoodList();
		}

		if (mode == 1) {
			pageNo = 1;
			if(goodList != null){
				goodList.clear();
			}
			getCSList();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Only a page with items moves to the next one: with pageNo 3 and hasMore true the request
		// asks for page 4, while after an empty page it asks for the same page again.
		if(mode==3){
			if (hasMore) {
				pageNo++;
				getEveryBy();
			} else {
				getEveryBy();
			}
		}

		if (mode == 0 || mode == 4) {
			if (hasMore) {
				pageNo++;
				getGoodList();
			} else {
				getGoodList();
			}
		}

		if (mode == 1) {
			if (hasMore) {
				pageNo++;
				getCSList();
			} else {
				getCSList();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_nearstore_back:
			finish();
			break;

		// In mode 1 this button opens the category popup, in modes 0, 3 and 4 it opens
		// ShopCartBySG, and in mode 2 it does nothing.
		case R.id.tv_nearstoreCat:
			if (mode == 1) {
				getNearCat();
			}

			if (mode == 0) {
				startActivity(new Intent(ProductListActivity.this,
						ShopCartBySG.class));
			}

			if (mode == 4) {
				startActivity(new Intent(ProductListActivity.this,
						ShopCartBySG.class));
			}
			if (mode == 3) {
				startActivity(new Intent(ProductListActivity.this,
						ShopCartBySG.class));
			}
			break;

		case R.id.iv_scan:
			// With no cookies, or with a missing sid or one equal to "-2", the user goes to login;
			// otherwise the scanner opens with type "store" and this store's id.
			Map<String, String> map = RequestManager
					.getCookiesMap(ProductListActivity.this);
			if (map == null || map.size() <= 0) {
				startActivity(new Intent(ProductListActivity.this,
						LoginActivity.class));
				return;
			}
			if (map != null && map.size() > 0) {
				if (map.get("sid") == null || "-2".equals(map.get("sid"))) {
					startActivity(new Intent(ProductListActivity.this,
							LoginActivity.class));
					return;
				}else{
					Intent intent2 = new Intent(ProductListActivity.this,
							MipcaActivityCapture.class);
					intent2.putExtra("type", "store");
					intent2.putExtra("storeId", storeId);
					startActivity(intent2);
					
				}
			}

			break;

		case R.id.iv_search:
			Intent intent1 = new Intent(ProductListActivity.this,
					SearchByProductActivity.class);
			// Opens product search with type 2, limited to this store's id.
			intent1.putExtra("type", 2);
			intent1.putExtra("storeId", storeId);
			startActivity(intent1);
			break;

		case R.id.iv_suspension_shopcart:
			// The floating cart button, shown only in mode 1, opens ShoppingCartActivity.
			Intent intent = new Intent(ProductListActivity.this,
					ShoppingCartActivity.class);
			startActivity(intent);

			break;

		}
	}

}

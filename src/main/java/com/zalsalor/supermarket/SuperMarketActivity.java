/*
 * Shows the supermarket home screen: a banner slideshow, four shortcut tiles, three promotional
 * images, a hot-category grid and up to nine product grids, filled from two server responses.
 * initView binds the views, reads the saved city and street, URL-encodes them, then starts the
 * goods request (getData) and the category request (getClassify). Their success callbacks store
 * the parsed result in data or hcd and call setData or setClassify, which copy lists into fields
 * and attach adapters. The item-click listeners set in onCreate read those same fields by
 * position, so a grid only has rows to tap once its setter has run. onClick routes the tiles and
 * toolbar icons to other screens, and gates two of them on a session cookie.
 */
package com.zalsalor.supermarket;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.ProductDetailsBySG;
import com.zalsalor.activity.ProductListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.ShopCartBySG;
import com.zalsalor.adapter.HotClassifyAdapter;
import com.zalsalor.adapter.HotClassifyChildAdapter;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.GnineInfo;
import com.zalsalor.base.entity.GoodsEightInfo;
import com.zalsalor.base.entity.GoodsSevenInfo;
import com.zalsalor.base.entity.GoodsSixInfo;
import com.zalsalor.base.entity.GoodsSuperData;
import com.zalsalor.base.entity.HotClassifyData;
import com.zalsalor.base.entity.HotClassifyInfo;
import com.zalsalor.base.view.NoScrollGridView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.entry.view.SlideShowView;
import com.zalsalor.request.BaseRequestResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SuperMarketActivity extends Activity implements View.OnClickListener {

	/**
	 * Tag string given to RequestManager.cancelRequestByTag in onDestroy; it is the class's simple
	 * name, SuperMarketActivity.
	 */
	private static final String TAG = SuperMarketActivity.class.getSimpleName();
	/**
	 * 热门分类
	 */
	private NoScrollGridView gv_hot_classify;
	private HotClassifyAdapter hcAdapter;
	/**
	 * Categories behind the hot-category grid. setClassify swaps in the server list so that the
	 * click listener's position lookups match the adapter's rows; until then the grid has no
	 * adapter and no rows.
	 */
	private List<HotClassifyInfo> list = new ArrayList<HotClassifyInfo>();
	private RelativeLayout rl_one;
	private RelativeLayout rl_two;
	private RelativeLayout rl_three;
	private RelativeLayout rl_four;
	private RelativeLayout rl_five;
	private RelativeLayout rl_six;
	private RelativeLayout rl_seven;
	private RelativeLayout rl_eight;
	private RelativeLayout rl_nine;

	private HotClassifyChildAdapter oneAdapter;
	private HotClassifyChildAdapter twoAdapter;
	private HotClassifyChildAdapter threeAdapter;
	private HotClassifyChildAdapter fourAdapter;
	private HotClassifyChildAdapter fiveAdapter;
	private HotClassifyChildAdapter sixAdapter;
	private HotClassifyChildAdapter sevenAdapter;
	private HotClassifyChildAdapter eightAdapter;
	private HotClassifyChildAdapter nineAdapter;

	private NoScrollGridView gv_classify_1;
	private NoScrollGridView gv_classify_2;
	private NoScrollGridView gv_classify_3;
	private NoScrollGridView gv_classify_4;
	private NoScrollGridView gv_classify_5;
	private NoScrollGridView gv_classify_6;
	private NoScrollGridView gv_classify_7;
	private NoScrollGridView gv_classify_8;
	private NoScrollGridView gv_classify_9;

	private TextView tvOftenBuy;
	private TextView tvHotSale;
	private TextView tvAllProduct;
	private TextView tvEveryoneBuying;
	private ImageView ivOftenBuy;
	private ImageView ivHotSale;
	private ImageView ivAllProduct;
	private ImageView ivEveryoneBuying;

	private LinearLayout ll_nodata;
	private ScrollView llSView;

	private ImageView groom1;
	private ImageView groom2;
	private ImageView groom3;

	/**
	 * Last parsed category response and goods response; onResume reads both being null as nothing
	 * loaded yet and refetches.
	 */
	private HotClassifyData hcd;
	GoodsSuperData data;
	private SlideShowView showView;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * option1 gives the first, large promotional image its placeholder; option2 serves the two
	 * smaller promo images and the four shortcut tiles.
	 */
	DisplayImageOptions option1;
	DisplayImageOptions option2;
	/**
	 * Screen size in pixels, read once in onCreate; width sizes the banner and promo images, and
	 * both size the no-data panel in setData.
	 */
	private int width;
	private int height;
	private ImageView iv_topBack;
	private LinearLayout llMain;
	private ImageView iv_search;

	/**
	 * Entry of the seven list being matched in setData's loop; after the loop it holds the last
	 * entry.
	 */
	GoodsSevenInfo sevenInfo;

	/**
	 * Saved city and street, replaced in initView by their UTF-8 URL-encoded forms before they go
	 * into the goods request's query string.
	 */
	String city = "";
	String street = "";
	int lastId;
	String sortColumn;
	int catId;
	int sortType;
	String keyword;
	int type;
	int size;
	/**
	 * Product lists behind the nine classify grids (gone feeds gv_classify_1, through gnine
	 * feeding gv_classify_9), set by setData; each grid's click listener looks up the tapped row
	 * in its list by position.
	 */
	List<GnineInfo> geight;
	List<GnineInfo> gfive;
	List<GnineInfo> gfour;
	List<GnineInfo> gnine;
	List<GnineInfo> gone;
	List<GnineInfo> gseven;
	List<GnineInfo> gsix;
	List<GnineInfo> gthree;
	List<GnineInfo> gtwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zalsalor.activity.R.layout.fragment_supermarket);
		ImageView icon = new ImageView(this);
		RequestManager.getImageRequest(this).startImageRequest("", icon, 0, 0);
		initView();
		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// Banner height is 11/32 of the width with integer division, e.g. width 1080 gives 11880 /
		// 32 = 371 px.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, width * 11 / 32);
		showView.setLayoutParams(ll);

		// First promo image is a square half the screen wide; the other two share one params
		// object at half width and quarter-width height, e.g. 540 x 540 and 540 x 270 on a 1080 px
		// screen, so the small heights add up to the large one's.
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(width / 2, width / 2);
		groom1.setLayoutParams(ll1);

		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(width / 2, width / 4);
		groom2.setLayoutParams(ll2);
		groom3.setLayoutParams(ll2);

		// Opens the product list for the tapped hot category with type 0, its name as titleName
		// and its goodsid as catId; position indexes the list field set by setClassify.
		gv_hot_classify
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductListActivity.class);
						intent.putExtra("type", 0);
						intent.putExtra("titleName",
								list.get(position).getEntertainment());
						intent.putExtra("catId", list.get(position).getGoodsid());
						startActivity(intent);
					}
				});

		// Each of the nine product grids opens the detail screen for the tapped item; position
		// indexes the same list that setData handed to that grid's adapter, so the listener's list
		// and the adapter's list must stay paired when editing.
		gv_classify_1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductDetailsBySG.class);
						intent.putExtra("goodsId", gone.get(position).getId());
						startActivity(intent);
					}
				});

		gv_classify_2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductDetailsBySG.class);
						intent.putExtra("goodsId", gtwo.get(position).getId());
						startActivity(intent);
					}
				});

		gv_classify_3
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductDetailsBySG.class);
						intent.putExtra("goodsId", gthree.get(position).getId());
						startActivity(intent);
					}
				});

		gv_classify_4
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductDetailsBySG.class);
						intent.putExtra("goodsId", gfour.get(position).getId());
						startActivity(intent);
					}
				});

		gv_classify_5
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductDetailsBySG.class);
						intent.putExtra("goodsId", gfive.get(position).getId());
						startActivity(intent);
					}
				});

		gv_classify_6
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductDetailsBySG.class);
						intent.putExtra("goodsId", gsix.get(position).getId());
						startActivity(intent);
					}
				});

		gv_classify_7
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductDetailsBySG.class);
						intent.putExtra("goodsId", gseven.get(position).getId());
						startActivity(intent);
					}
				});

		gv_classify_8
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductDetailsBySG.class);
						intent.putExtra("goodsId", geight.get(position).getId());
						startActivity(intent);
					}
				});

		gv_classify_9
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								ProductDetailsBySG.class);
						intent.putExtra("goodsId", gnine.get(position).getId());
						startActivity(intent);
					}
				});

	}

	private void initView() {
		// Reads the address saved under jcAddress; missing keys fall back to empty strings, so the
		// query then carries empty city and street values. The else branch shows a toast about
		// failed auto-location.
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"jcAddress", Activity.MODE_PRIVATE);
		if (sp != null) {
			city = sp.getString("cityName", "");
			street = sp.getString("street", "");
		} else {
			CommToast.showMessage("自动定位失败，请选择地址！");
		}
		// These lookups must come before the listener setup in onCreate and before getData and
		// getClassify below, since all of those read the view fields.
		gv_hot_classify = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_hot_classify);
		rl_one = (RelativeLayout) findViewById(com.zalsalor.activity.R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(com.zalsalor.activity.R.id.rl_two);
		rl_three = (RelativeLayout) findViewById(com.zalsalor.activity.R.id.rl_three);
		rl_four = (RelativeLayout) findViewById(com.zalsalor.activity.R.id.rl_four);
		rl_five = (RelativeLayout) findViewById(com.zalsalor.activity.R.id.rl_five);
		rl_six = (RelativeLayout) findViewById(com.zalsalor.activity.R.id.rl_six);
		rl_seven = (RelativeLayout) findViewById(com.zalsalor.activity.R.id.rl_seven);
		rl_eight = (RelativeLayout) findViewById(com.zalsalor.activity.R.id.rl_eight);
		rl_nine = (RelativeLayout) findViewById(com.zalsalor.activity.R.id.rl_nine);
		ll_nodata = (LinearLayout) findViewById(com.zalsalor.activity.R.id.ll_nodata);
		llSView = (ScrollView) findViewById(com.zalsalor.activity.R.id.llSView);

		gv_classify_1 = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_classify_1);
		gv_classify_2 = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_classify_2);
		gv_classify_3 = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_classify_3);
		gv_classify_4 = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_classify_4);
		gv_classify_5 = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_classify_5);
		gv_classify_6 = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_classify_6);
		gv_classify_7 = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_classify_7);
		gv_classify_8 = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_classify_8);
		gv_classify_9 = (NoScrollGridView) findViewById(com.zalsalor.activity.R.id.gv_classify_9);

		iv_search = (ImageView) findViewById(R.id.iv_search);
		// The search icon and back arrow, along with the four tile images below, are handled in
		// onClick.
		iv_search.setOnClickListener(this);
		iv_topBack = (ImageView) findViewById(R.id.iv_topBack);
		iv_topBack.setOnClickListener(this);

		tvOftenBuy = (TextView) findViewById(com.zalsalor.activity.R.id.tvOftenBuy);
		tvHotSale = (TextView) findViewById(com.zalsalor.activity.R.id.tvHotSale);
		tvAllProduct = (TextView) findViewById(com.zalsalor.activity.R.id.tvAllProduct);

		tvEveryoneBuying = (TextView) findViewById(com.zalsalor.activity.R.id.tvEveryoneBuying);
		ivOftenBuy = (ImageView) findViewById(com.zalsalor.activity.R.id.ivOftenBuy);
		ivOftenBuy.setOnClickListener(this);
		ivHotSale = (ImageView) findViewById(com.zalsalor.activity.R.id.ivHotSale);
		ivHotSale.setOnClickListener(this);
		ivAllProduct = (ImageView) findViewById(com.zalsalor.activity.R.id.ivAllProduct);
		ivAllProduct.setOnClickListener(this);
		ivEveryoneBuying = (ImageView) findViewById(com.zalsalor.activity.R.id.ivEveryoneBuying);
		ivEveryoneBuying.setOnClickListener(this);
		showView = (SlideShowView) findViewById(com.zalsalor.activity.R.id.slideshowView);
		groom1 = (ImageView) findViewById(com.zalsalor.activity.R.id.iv_supermarket_groom1);
		groom2 = (ImageView) findViewById(com.zalsalor.activity.R.id.iv_supermarket_groom2);
		groom3 = (ImageView) findViewById(com.zalsalor.activity.R.id.iv_supermarket_groom3);

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_nearstore)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_nearstore)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_nearstore)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build();

		option1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_sgbig)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_sgbig)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_sgbig)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build();

		option2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_sgsmall)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_sgsmall)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_sgsmall)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build();
		// Encoding must happen before getData below builds the URL; URLEncoder turns a space into
		// + and non-ASCII letters into %XX bytes. UTF-8 is a charset every Java platform must
		// support, so the catch is not expected to run.
		try {
			city = java.net.URLEncoder.encode(city, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			street = java.net.URLEncoder.encode(street, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Both requests start here, from onCreate; setData and setClassify run from the success
		// callbacks once a response is parsed.
		getData();
		getClassify();

	}

	// 读取缓存分类数据
	private void loadClassifyData() {
		IRequestResult result = RequestManager.getCacheEntity(
				HttpServerUrl.hotCat, null, HotClassifyData.class);
		if (result != null && result instanceof HotClassifyData) {
			hcd = (HotClassifyData) result;
			setClassify();
		}
	}

	// 读取缓存数据
	private void loadTopData() {

		IRequestResult result = RequestManager.getCacheEntity(
				HttpServerUrl.HomeGood + "?city=" + city + "&street=" + street
						+ "&paramType=" + "6,7,8,9", null,
				GoodsSuperData.class);
		if (result != null && result instanceof GoodsSuperData) {
			data = (GoodsSuperData) result;
			setData();
		}

	}

	/**
	 * Requests goods for the saved city and street with paramType 6,7,8,9; e.g. city "A B" and an
	 * empty street yield ?city=A+B&street=&paramType=6,7,8,9. On success the response replaces
	 * data and setData redraws every section; onError only defers to the base listener.
	 */
	private void getData() {
		RequestManager.getRequest(this).startRequest(
				HttpServerUrl.HomeGood + "?city=" + city + "&street=" + street
						+ "&paramType=" + "6,7,8,9",
				new BaseRequestResultListener(this, GoodsSuperData.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						// The cast relies on the base listener having parsed the body into
						// GoodsSuperData, the class passed to its constructor.
						data = (GoodsSuperData) requestResult;
						setData();
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}

				});
	}

	/**
	 * Requests the hot categories; success stores them in hcd and rebuilds the category grid,
	 * while errors are left to the base listener's handling.
	 */
	private void getClassify() {
		IBusinessRequest request = RequestManager.getRequest(this, "");
		request.startRequest(HttpServerUrl.hotCat,
				new BaseRequestResultListener(this, HotClassifyData.class) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						hcd = (HotClassifyData) requestResult;
						setClassify();
						return true;
					}

					@Override
					public boolean onRequestError(int errorCode, String des) {
						return super.onRequestError(errorCode, des);
					}

				}, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches only when neither response has been stored; if either one has arrived, nothing
		// is requested again here.
		if (hcd == null && data == null) {
			getClassify();
			getData();
		}

	}

	/**
	 * 填充热门分类数据
	 */
	protected void setClassify() {
		// Replacing the field, not just the adapter, keeps the click listener's list.get(position)
		// in step with the rows shown.
		list = hcd.getData();
		hcAdapter = new HotClassifyAdapter(this, list);
		gv_hot_classify.setAdapter(hcAdapter);
	}

	/**
	 * Copies every list out of the goods response, then fills the banner, tiles, promos and
	 * product grids in that order. Each list is read with size() without a null check, so the
	 * response has to carry all of them.
	 */
	protected void setData() {
		List<GoodsSixInfo> six = data.getData().getSix();
		List<GoodsSevenInfo> seven = data.getData().getSeven();
		List<GoodsEightInfo> eight = data.getData().getEight();
		gone = data.getData().getGone();
		gtwo = data.getData().getGtwo();
		gthree = data.getData().getGthree();
		gfour = data.getData().getGfour();
		gfive = data.getData().getGfive();
		gsix = data.getData().getGsix();
		gseven = data.getData().getGseven();
		geight = data.getData().getGeight();
		gnine = data.getData().getGnine();

		// Local list of banner image URLs, separate from the category field of the same name; the
		// slideshow keeps its previous images when six is empty.
		List<String> list = new ArrayList<String>();
		if (six.size() > 0) {
			for (int i = 0; i < six.size(); i++) {
				list.add(six.get(i).getImg_url());
			}
			showView.setImageUris(list);
		}

		// Each tile is chosen by goodsid: "4" fills the often-buy tile, "3" hot sale, "2" all
		// products and "1" everyone buying, all with option2. Other ids are skipped, and a
		// repeated id overwrites the earlier entry's title and image.
		if (seven.size() > 0) {
			for (int i = 0; i < seven.size(); i++) {
				sevenInfo = seven.get(i);
				if (sevenInfo.getGoodsid().equals("4")) {
					tvOftenBuy.setText(sevenInfo.getTitle());
					imageLoader.displayImage(sevenInfo.getImg_url(), ivOftenBuy,
							option2);
				} else if (sevenInfo.getGoodsid().equals("3")) {
					tvHotSale.setText(sevenInfo.getTitle());
					imageLoader.displayImage(sevenInfo.getImg_url(), ivHotSale,
							option2);
				} else if (sevenInfo.getGoodsid().equals("2")) {
					tvAllProduct.setText(sevenInfo.getTitle());
					imageLoader.displayImage(sevenInfo.getImg_url(),
							ivAllProduct, option2);
				} else if (sevenInfo.getGoodsid().equals("1")) {
					tvEveryoneBuying.setText(sevenInfo.getTitle());
					imageLoader.displayImage(sevenInfo.getImg_url(),
							ivEveryoneBuying, option2);
				}

			}
		}

		// Each of the three promo images is filled only when the server sent its entry.
		if (eight.size() > 0) {

			// The first promo uses option1's large placeholder; the two smaller ones below use
			// option2.
			imageLoader.displayImage(eight.get(0).getImg_url(), groom1, option1);
		}
		if (eight.size() > 1) {
			imageLoader.displayImage(eight.get(1).getImg_url(), groom2, option2);
		}
		if (eight.size() > 2) {
			imageLoader.displayImage(eight.get(2).getImg_url(), groom3, option2);
		}

		// Only gone decides between content and the no-data panel: if it is empty the whole scroll
		// view is hidden, even when other lists have items.
		if (gone.size() > 0) {
			ll_nodata.setVisibility(View.GONE);
			llSView.setVisibility(View.VISIBLE);
			if (gone.size() > 0) {
				rl_one.setVisibility(View.VISIBLE);
				gv_classify_1.setVisibility(View.VISIBLE);
				oneAdapter = new HotClassifyChildAdapter(this, gone);
				gv_classify_1.setAdapter(oneAdapter);
			}

			// Each section is shown only when its list has items. Nothing here hides a section
			// again, so a section shown by an earlier response stays visible with its previous
			// adapter if a later list comes back empty.
			if (gtwo.size() > 0) {
				rl_two.setVisibility(View.VISIBLE);
				gv_classify_2.setVisibility(View.VISIBLE);
				twoAdapter = new HotClassifyChildAdapter(this, gtwo);
				gv_classify_2.setAdapter(twoAdapter);
			}
			if (gthree.size() > 0) {
				rl_three.setVisibility(View.VISIBLE);
				gv_classify_3.setVisibility(View.VISIBLE);
				threeAdapter = new HotClassifyChildAdapter(this, gthree);
				gv_classify_3.setAdapter(threeAdapter);
			}

			if (gfour.size() > 0) {
				rl_four.setVisibility(View.VISIBLE);
				gv_classify_4.setVisibility(View.VISIBLE);
				fourAdapter = new HotClassifyChildAdapter(this, gfour);
				gv_classify_4.setAdapter(fourAdapter);
			}
			if (gfive.size() > 0) {
				rl_five.setVisibility(View.VISIBLE);
				gv_classify_5.setVisibility(View.VISIBLE);
				fiveAdapter = new HotClassifyChildAdapter(this, gfive);
				gv_classify_5.setAdapter(fiveAdapter);
			}
			if (gsix.size() > 0) {
				rl_six.setVisibility(View.VISIBLE);
				gv_classify_6.setVisibility(View.VISIBLE);
				sixAdapter = new HotClassifyChildAdapter(this, gsix);
				gv_classify_6.setAdapter(sixAdapter);
			}
			if (gseven.size() > 0) {
				rl_seven.setVisibility(View.VISIBLE);
				gv_classify_7.setVisibility(View.VISIBLE);
				sevenAdapter = new HotClassifyChildAdapter(this, gseven);
				gv_classify_7.setAdapter(sevenAdapter);
			}

			if (geight.size() > 0) {
				rl_eight.setVisibility(View.VISIBLE);
				gv_classify_8.setVisibility(View.VISIBLE);
				eightAdapter = new HotClassifyChildAdapter(this, geight);
				gv_classify_8.setAdapter(eightAdapter);
			}
			if (gnine.size() > 0) {
				rl_nine.setVisibility(View.VISIBLE);
				gv_classify_9.setVisibility(View.VISIBLE);
				nineAdapter = new HotClassifyChildAdapter(this, gnine);
				gv_classify_9.setAdapter(nineAdapter);
			}

		} else {
			ll_nodata.setVisibility(View.VISIBLE);
			llSView.setVisibility(View.GONE);
			// The no-data panel spans the width and the screen height minus 140 + 16 + 90 = 246
			// px, e.g. 1920 - 246 = 1674 px.
			LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width,
					height - 140 - 16 - 90);
			ll_nodata.setLayoutParams(noParams);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending request that RequestManager holds under TAG.
		RequestManager.cancelRequestByTag(TAG);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Map<String, String> cookieMap;
		// Login state is judged from the stored cookies: a null or empty map, or one without sid,
		// sends the user to LoginActivity instead of the target screen.
		switch (v.getId()) {
		// The search icon leads to ShopCartBySG once logged in. Only the empty-cookie path passes
		// intentFlag shopCartBySG to LoginActivity; the missing-sid path starts it without extras.
		case R.id.iv_search:
			cookieMap = RequestManager.getCookiesMap(this);
			if (cookieMap == null || cookieMap.size() <= 0) {
				intent = new Intent(SuperMarketActivity.this,
						LoginActivity.class);
				intent.putExtra("intentFlag", "shopCartBySG");
				startActivity(intent);
			} else {
				if (cookieMap.get("sid") == null) {
					intent = new Intent(SuperMarketActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					startActivity(new Intent(SuperMarketActivity.this,
							ShopCartBySG.class));
				}
			}

			break;
		case R.id.iv_topBack:
			finish();
			break;
		// The three list tiles need no login; each opens ProductListActivity with type 4, a status
		// string ("4", "4" and "3") and a fixed title.
		case R.id.ivOftenBuy:
			final Intent oftenBuyIntent = new Intent(this,
					ProductListActivity.class);
			oftenBuyIntent.putExtra("type", 4);
			oftenBuyIntent.putExtra("status", "4");
			oftenBuyIntent.putExtra("titleName", "优惠");
			startActivity(oftenBuyIntent);
			break;
		case R.id.ivHotSale:
			final Intent hotSaleIntent = new Intent(this,
					ProductListActivity.class);
			hotSaleIntent.putExtra("type", 4);
			hotSaleIntent.putExtra("status", "4");
			hotSaleIntent.putExtra("titleName", "全部商品");
			startActivity(hotSaleIntent);
			break;
		case R.id.ivAllProduct:
			final Intent allProductIntent = new Intent(this,
					ProductListActivity.class);
			allProductIntent.putExtra("type", 4);
			allProductIntent.putExtra("status", "3");
			allProductIntent.putExtra("titleName", "热卖榜单");
			startActivity(allProductIntent);
			break;
		// Gated like the search icon but without intentFlag; a logged-in user gets
		// ProductListActivity with type 3 and its fixed title.
		case R.id.ivEveryoneBuying:
			cookieMap = RequestManager.getCookiesMap(this);
			if (cookieMap == null || cookieMap.size() <= 0) {
				intent = new Intent(SuperMarketActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				if (cookieMap.get("sid") == null) {
					intent = new Intent(SuperMarketActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getApplicationContext(),
							ProductListActivity.class);
					intent.putExtra("type", 3);
					intent.putExtra("titleName", "我常买");
					startActivity(intent);
				}
			}
			break;
		}
	}
}

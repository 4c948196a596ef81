/*
 * Shows a shopping cart grouped by shop. On creation it reads the saved city and street,
 * URL-encodes them and fetches the cart with the stored cookies. Each reply is parsed by the
 * nested JsonToResult, which builds Shop and Commoditylist objects from nested JSON maps, orders
 * and deduplicates them by id, and records the parsed Data in a static field. The cart reply
 * switches between the empty and filled layouts and fills the list and totals, while the reply to
 * the selection update goes through the static setData, which reuses the static adapter and views.
 * Settling passes the total plus delivery fee to the cashier screen, and a successful return
 * reloads the cart.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.ProductSGAdapter;
import com.zalsalor.adapter.ShopCartBySGAdapter;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.Commoditylist;
import com.zalsalor.base.entity.Data;
import com.zalsalor.base.entity.Result;
import com.zalsalor.base.entity.Shop;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车（按店铺 ） 
 */
public class ShopCartBySG extends Activity implements View.OnClickListener, CommonTitle.OnTitleIconClickListener, ProductSGAdapter.RefreshData {

	/**
	 * Request code for the cashier screen; onActivityResult reloads the cart only when this code
	 * comes back with RESULT_OK.
	 */
	public static final int REQUESTCODE = 101;

	private LinearLayout llEmpty; // 空购物车布局

	private LinearLayout rlNormal; // 非空购物车布局

	/**
	 * The views and adapter below are static so that the static setData can update them without an
	 * instance; each onCreate reassigns them to the newest activity's views.
	 */
	private static CommonTitle common_title;

	private ListView lv_shopping_cart;

	private LinearLayout ll_bottom;

	private static Button bt_settle_accounts;// 结算按钮

	public static TextView moneyTV;// 支付金额

	public static TextView tv_total; // 总金额
	
	private TextView tv_psmoney;    //配送费

	public static ShopCartBySGAdapter mAdapter;

	private String isChoose;

	/**
	 * City and street are URL-encoded once in onCreate and then appended as they are to both
	 * request URLs.
	 */
	private String city;

	private String street;
	
	public static Data data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shopping_cart);
		AppManager.getAppManager().addActivity(this);

		// Missing keys fall back to the given default, so a first run still builds a request URL.
		SharedPreferences sp = getSharedPreferences("jcAddress", Activity.MODE_PRIVATE);
		if (sp != null) {
			city = sp.getString("cityName", "");
			street = sp.getString("street", "");
		}

		// Encoding must finish before initView, because initView starts the cart request that puts
		// these values into its URL.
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

		initView();

		bt_settle_accounts.setOnClickListener(this);
	}

	// 初始化

	private void initView() {
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTitle(R.string.shopping_cart);
		common_title.enableLeftIcon();
		common_title.setOnTitleIconClickListener(this);

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
		rlNormal = (LinearLayout) findViewById(R.id.rlNormal);

		bt_settle_accounts = (Button) findViewById(R.id.bt_settle_accounts);
		lv_shopping_cart = (ListView) findViewById(R.id.lv_shopping_cart);
		moneyTV = (TextView) findViewById(R.id.tv_shop_cat_money);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_psmoney = (TextView) findViewById(R.id.tv_psmoney);

		// Every view the reply writes to is looked up above, so this request must come last.
		getShopCart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_settle_accounts:
			// Reads back the "¥"-prefixed text written by the reply handlers, for example "¥40.0"
			// gives 40.0; text that is not a number makes parseDouble throw NumberFormatException.
			double countMoney = Double.parseDouble(tv_total.getText().toString().replace("¥", ""));
			double deliveryFee = 0;
			// Orders under 58 carry a delivery fee of 5. For example, a total of 40 sends 45 to
			// the cashier. As in the display code, a total of 0 carries no fee.
			if (countMoney < 58 && countMoney > 0) {
				deliveryFee=5.00;
			}
			Intent intent = new Intent(this,CashierActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("orderMoney", countMoney+deliveryFee);
			startActivityForResult(intent, REQUESTCODE);
			break;
		}
	}

	// 获取购物车列表

	private void getShopCart() {
		IBusinessRequest request = RequestManager.getRequest(this);
		// The cookie map goes out as request headers, so the server sees the same session as other
		// requests.
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.GetQuickCart + "?city=" + city + "&street=" + street, new BaseRequestResultListener(this) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						return true;
					}

					@Override
					public void onResult(JSONObject result) {

						// Parsing also replaces the static ShopCartBySG.data snapshot as a side
						// effect.
						Result cartResult = JsonToResult.jsonToResult(result);

						Data data = cartResult.getData();
						// A reply without data (an error, or one that did not parse) changes
						// nothing here; the base listener tells an error. Data without a nested
						// shop map comes sorted as an empty cart.
						if (data == null) {
							super.onResult(result);
							return;
						}
						List<Shop> shops = data.getShopList();
						// After sortByShopId the shop list is never null when data exists, so a
						// reply without a shop map lands in the empty branch.
						if (shops != null && shops.size() > 0) {
							rlNormal.setVisibility(View.VISIBLE);
							ll_bottom.setVisibility(View.VISIBLE);
							llEmpty.setVisibility(View.GONE);
						} else {
							rlNormal.setVisibility(View.GONE);
							llEmpty.setVisibility(View.VISIBLE);
						}

						// 计算总金额
						double money = Double.parseDouble(data.getMoney());
						double deliveryFee = 0;
						// Same fee rule as onClick: a money value of "30" gives a fee of 5 and
						// shows "¥5元", while "58" gives no fee and shows "¥0元".
						if (money < 58.00 && money > 0) {
							deliveryFee = 5.00;
							tv_psmoney.setText("¥5元");
						} else {
							tv_psmoney.setText("¥0元");
						}

						// Adding a double gives text like "¥35.0" for money "30", while tv_total
						// keeps the server string as it is ("¥30"); onClick parses that total
						// back.
						moneyTV.setText("¥" + (money + deliveryFee));
						tv_total.setText("¥" + data.getMoney());

						// A new adapter is built on every fetch, and the static field lets setData
						// reach it later.
						mAdapter = new ShopCartBySGAdapter(ShopCartBySG.this, shops, ShopCartBySG.this);
						lv_shopping_cart.setAdapter(mAdapter);
						int i = 0;
						for (i = 0; i < data.getShopList().size(); i++) {

							Shop shop = data.getShopList().get(i);
							if (!"1".equals(shop.getIs_choose())) {
								break;
							}

						}

						// The base listener runs only after the views are updated.
						super.onResult(result);
					}

					@Override
					public boolean onRequestError(int errorCode, String des) {
						return super.onRequestError(errorCode, des);
					}

				}, 0);

	}

	/**
	 * Updates the cart that is already shown, in place. It relies on an earlier onCreate having
	 * set mAdapter, moneyTV and tv_total; if they were never set, the calls below throw
	 * NullPointerException.
	 */
	public static void setData(Data data){
		// A reply without data (an error, or one that did not parse) leaves the cart shown.
		if (data == null) {
			return;
		}
		ShopCartBySG.data = data;

		// Keeps the existing adapter and only swaps its shop list, unlike getShopCart, which
		// builds a new one.
		mAdapter.setShopList(data.getShopList());

		double money = Double.parseDouble(data.getMoney());

		double deliveryFee = 0;
		// Same threshold as the other handlers: a total below 58 and above 0 adds 5 to the amount
		// to pay.
		if (money < 58.00 && money > 0) {
			deliveryFee = 5.00;
		}
		moneyTV.setText("¥" + (money + deliveryFee));
		tv_total.setText("¥" + data.getMoney());
		
		int	i = 0;
		for (i = 0; i < data.getShopList().size(); i++) {

			Shop shop = data.getShopList().get(i);
			if (!"1".equals(shop.getIs_choose())) {
				break;
			}

		}
	}
	
	/**
	 * 修改选中状态
	 */
	private void updateShopCart() {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		// Sends the current choose value along with the encoded address; the reply carries the
		// whole updated cart.
		request.startRequest(HttpServerUrl.UpdateQuickCart
				+ "?city=" + city+"&street="+street+"&choose="+isChoose,
				new BaseRequestResultListener(this,
						BaseEntity.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						return true;
					}

					@Override
					public void onResult(JSONObject result) {

						Result cartResult = JsonToResult.jsonToResult(result);
						Data data = cartResult.getData();
						// Passes data that may be null; setData returns early in that case and
						// leaves the cart shown.
						ShopCartBySG.setData(data);
						super.onResult(result);
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
				});
	}

	
	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed payment leaves the cart as it is; only a successful one reloads
		// it.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			getShopCart();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Expects a top level of msg, code and data. Inside data sit count, money and a nested data
	 * map from shop id to an object of name, is_choose, address, mobile and commodity entries.
	 */
	public static class JsonToResult {
		public static Result jsonToResult(JSONObject json) {
			Result result = new Result();
			try {
				// JSONObject key order is not fixed, so fields are matched by name rather than by
				// position.
				for (Iterator iterator = json.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					if (key.equals("msg")) {
						result.setMsg(json.getString(key));
					} else if (key.equals("code")) {
						result.setCode(json.getString(key));
					} else if (key.equals("data")) {
						// If "data" is not an object, the JSONException is caught below, and
						// whichever of msg and code were read before it stay set.
						JSONObject priceJson = json.getJSONObject(key);
						// Filled as a local; a complete parse then replaces the static
						// ShopCartBySG.data, the cart snapshot shared with setData. A response
						// without a "data" object, or one that fails to parse, leaves the previous
						// snapshot in place.
						Data data = new Data();
						for (Iterator it1 = priceJson.keys(); it1.hasNext();) {
							String key1 = (String) it1.next();
							if (key1.equals("count")) {
								data.setCount(priceJson.getString(key1));
							} else if (key1.equals("money")) {
								data.setMoney(priceJson.getString(key1));
							} else if (key1.equals("data")) {
								JSONObject dataJson = priceJson.getJSONObject(key1);
								List<Shop> shopList = new ArrayList<Shop>();
								for (Iterator it2 = dataJson.keys(); it2.hasNext();) {
									String key2 = (String) it2.next();
									Shop shop = new Shop();
									shop.setShopId(key2);
									List<Commoditylist> commodityList = new ArrayList<Commoditylist>();
									JSONObject shopJson = dataJson.getJSONObject(key2);
									for (Iterator it3 = shopJson.keys(); it3.hasNext();) {
										String key3 = (String) it3.next();
										if (key3.equals("name")) {
											shop.setName(shopJson.getString(key3));
										} else if (key3.equals("is_choose")) {
											shop.setIs_choose(shopJson.getString(key3));
										} else if (key3.equals("address")) {
											shop.setAddress(shopJson.getString(key3));
										} else if (key3.equals("mobile")) {
											shop.setMobile(shopJson.getString(key3));
										} else {
											Commoditylist commodity = new Commoditylist();
											commodity.setCommodityId(key3);
											JSONObject commodityJson = shopJson.getJSONObject(key3);
											// Commodity keys not listed below are skipped, so
											// extra server fields do no harm.
											for (Iterator it4 = commodityJson.keys(); it4.hasNext();) {
												String key4 = (String) it4.next();
												if (key4.equals("is_self")) {
													commodity.setIs_self(commodityJson.getString(key4));
												} else if (key4.equals("is_choose")) {
													commodity.setIs_choose(commodityJson.getString(key4));
												} else if (key4.equals("qty")) {
													commodity.setQty(commodityJson.getString(key4));
												} else if (key4.equals("price")) {
													commodity.setPrice(commodityJson.getString(key4));
												} else if (key4.equals("active_id")) {
													commodity.setActive_id(commodityJson.getString(key4));
												} else if (key4.equals("name")) {
													commodity.setName(commodityJson.getString(key4));
												} else if (key4.equals("img_url")) {
													commodity.setImg_url(commodityJson.getString(key4));
												} else if (key4.equals("store_num")) {
													commodity.setStore_num(commodityJson.getString(key4));
												}
											}
											commodityList.add(commodity);
										}
									}
									shop.setCommodityList(commodityList);
									shopList.add(shop);
								}
								data.setShopList(shopList);
							}
						}
						result.setData(data);
						ShopCartBySG.data = data;
					}
				}
			} catch (JSONException e) {
				// The exception is only printed, so a partial result still goes on to
				// sortByShopId.
				e.printStackTrace();
			}

			// 遍历所有商家，对 商家 和 商品 去重 和 排序
			result = sortByShopId(result);
			return result;
		}

		/**
		 * Each list is rebuilt from a TreeMap keyed by id, so it is in ascending string order and
		 * a later duplicate id replaces the earlier one. For example, shop ids "3", "12", "3"
		 * become "12", "3", with the second "3" kept.
		 */
		public static Result sortByShopId(Result result) {
			// A result without data (an error reply, or a parse that failed) is returned as it
			// is; data without a shop map is an empty cart.
			if (result.getData() == null) {
				return result;
			}
			List<Shop> list = result.getData().getShopList();
			if (list == null) {
				list = new ArrayList<Shop>();
			}
			Map<String, Shop> map = new TreeMap<String, Shop>();
			Shop shop;
			Commoditylist comm;
			Map<String, Commoditylist> comMap;
			// The shops are modified in place while being collected, so each Shop ends up holding
			// its own sorted commodity list.
			for (Iterator<Shop> iterator = list.iterator(); iterator.hasNext();) {
				shop = iterator.next();
				map.put(shop.getShopId(), shop);

				List<Commoditylist> commodityList = shop.getCommodityList();

				comMap = new TreeMap<String, Commoditylist>();
				for (Iterator<Commoditylist> iter = commodityList.iterator(); iter.hasNext();) {
					comm = iter.next();
					comMap.put(comm.getCommodityId(), comm);
				}
				// Arrays.asList gives a fixed-size list, so callers must not add or remove
				// commodities; set and get still work.
				commodityList = Arrays.asList(comMap.values().toArray(new Commoditylist[0]));
				shop.setCommodityList(commodityList);

			}
			list = Arrays.asList(map.values().toArray(new Shop[0]));
			// Unlike the commodity lists, the shop list is copied into an ArrayList, so adapters
			// may resize it.
			List<Shop> lists = new ArrayList<Shop>(list);
			result.getData().setShopList(lists);
			return result;
		}
	}

	/**
	 * Callback from the adapter's RefreshData; it fetches the whole cart again, rebuilding the
	 * adapter and totals.
	 */
	@Override
	public void refreshData() {
		getShopCart();
	}
}

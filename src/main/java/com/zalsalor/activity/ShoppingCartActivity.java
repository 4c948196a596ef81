/*
 * Shows the signed-in user's shopping cart and lets the user select every shop at once or go to
 * checkout. Each time the screen resumes, comes back from checkout with RESULT_OK, or the adapter
 * asks for a refresh, the cart is fetched again. The JSON reply is parsed by JsonToResult into
 * Result, Data, Shop and Commoditylist objects, with shops and goods sorted by id. The parsed Data
 * is kept in static fields, together with the adapter, total label and checkbox. The select-all
 * click, setData and the settle button all read those fields.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.ProductAdapter;
import com.zalsalor.adapter.ShopppingCartAdapterNew;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.Commoditylist;
import com.zalsalor.base.entity.Data;
import com.zalsalor.base.entity.Result;
import com.zalsalor.base.entity.Shop;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends Activity implements View.OnClickListener,ProductAdapter.RefreshData,CommonTitle.OnTitleIconClickListener{
	
	private static final String TAG = ShoppingCartActivity.class.getSimpleName();
	/**
	 * Request code used to open the cashier; onActivityResult reloads the cart only when a result
	 * comes back with this code and RESULT_OK.
	 */
	public static final int REQUESTCODE = 101;
	private LinearLayout llEmpty;
	private LinearLayout rlNormal;
	private static CommonTitle common_title;
	private static Button bt_settle_accounts;
	private LinearLayout ll_ptbottom;
	private ListView lv_shopping_cart;
	private static CheckBox cb_all;
	/**
	 * Public and static so that the static setData can reach the list adapter and total label
	 * without an activity instance.
	 */
	public static ShopppingCartAdapterNew scAdapter;
	public static TextView moneyTV;
	/**
	 * Last cart parsed by jsonToResult; replaced only when a reply's data object parses
	 * completely.
	 */
	public static Data data;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shopping_cart);
		context = this;
		initView();
		// Select-all sends a single update request naming every shop in the cart. The server's
		// reply, passed through setData, redraws the list and resets this checkbox.
		cb_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a comma-joined id list with no trailing comma, e.g. shops 10, 20 and 30
				// give "10,20,30". It reads the static data, so a cart must already have loaded.
				String shopIds="";
				for(int i=0;i<ShoppingCartActivity.data.getShopList().size();i++){
					if(i==ShoppingCartActivity.data.getShopList().size()-1){
						shopIds+=ShoppingCartActivity.data.getShopList().get(i).getShopId();
					}else{
						shopIds+=ShoppingCartActivity.data.getShopList().get(i).getShopId()+",";
					}
				}
				// isChecked gives the box's state after this click, so ticking it sends choose "1"
				// and unticking sends "0"; the other fields go as empty strings.
				if(cb_all.isChecked()){
					updateShopCart("",shopIds,"","","1");
				}else{
					updateShopCart("",shopIds,"","","0");
				}
			}
		});
	}
	
	private void initView() {
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTitle(R.string.shopping_cart);
		common_title.enableLeftIcon();
		common_title.setOnTitleIconClickListener(this);
		llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
		rlNormal = (LinearLayout) findViewById(R.id.rlNormal);
		ll_ptbottom = (LinearLayout) findViewById(R.id.ll_ptbottom);
		bt_settle_accounts = (Button) findViewById(R.id.bt_ptsettle_accounts);
		bt_settle_accounts.setOnClickListener(this);
		lv_shopping_cart = (ListView) findViewById(R.id.lv_shopping_cart);
		cb_all = (CheckBox) findViewById(R.id.pt_cb_all);
		moneyTV = (TextView) findViewById(R.id.tv_ptshopcart_money);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps the cart current after the user comes back from any
		// other screen.
		getShopCart();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUESTCODE && resultCode == RESULT_OK){
        	getShopCart();
        }
	    super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refreshData() {
		getShopCart();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ptsettle_accounts:
			// The total is a decimal string from the last parsed cart; only a positive amount
			// leads to checkout.
			if(Double.parseDouble(ShoppingCartActivity.data.getMoney())>0){
				CommToast.showMessage("该订单只支持自提");
				Intent intent = new Intent(ShoppingCartActivity.this,CashierActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("status", 0);
				intent.putExtra("orderMoney", Double.parseDouble(ShoppingCartActivity.data.getMoney()));
				// Opened for a result so that a completed payment (RESULT_OK with REQUESTCODE)
				// triggers a cart reload.
				startActivityForResult(intent,REQUESTCODE);
				//调起收银台界面
			}else{
				CommToast.showMessage("购物车没有可结算商品");
			}
			break;
		}
	}
	
	/**
	 * Builds a sample cart with shops "20", "10", "40" and "30", each holding a few goods ids, and
	 * prints it before and after sortByShopId.
	 */
	public static void main(){
		Result result  = new Result();
		Data d =  new Data();
		List<Shop> shopList = new ArrayList<Shop>();
		Shop shop = new Shop();
		shop.setShopId("20");
		List<Commoditylist> commodityList = new ArrayList<Commoditylist>();
		Commoditylist commodity = new Commoditylist();
		commodity.setCommodityId("200");
		commodityList.add(commodity);
		commodity = new Commoditylist();
		commodity.setCommodityId("100");
		commodityList.add(commodity);
		commodity = new Commoditylist();
		commodity.setCommodityId("300");
		commodityList.add(commodity);
		shop.setCommodityList(commodityList);
		shopList.add(shop);
		shop = new Shop();
		shop.setShopId("10");
		commodityList = new ArrayList<Commoditylist>();
		commodity = new Commoditylist();
		commodity.setCommodityId("7000");
		commodityList.add(commodity);
		commodity = new Commoditylist();
		commodity.setCommodityId("9000");
		commodityList.add(commodity);
		commodity = new Commoditylist();
		commodity.setCommodityId("8000");
		commodityList.add(commodity);
		shop.setCommodityList(commodityList);
		shopList.add(shop);
		shop = new Shop();
		shop.setShopId("40");
		commodityList = new ArrayList<Commoditylist>();
		commodity = new Commoditylist();
		commodity.setCommodityId("10000");
		commodityList.add(commodity);
		shop.setCommodityList(commodityList);
		shopList.add(shop);
		shop = new Shop();
		shop.setShopId("30");
		shopList.add(shop);
		d.setShopList(shopList);
		result.setData(d);
		System.out.println(result);
		result = JsonToResult.sortByShopId(result);
		System.out.println(result);
		
	}

	
	public void getShopCart(){
		// Login cookies are sent as headers so that the server returns this user's cart.
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.CheckShopcart, new BaseRequestResultListener(this){
			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				return true;
			}
			@Override
			public void onResult(JSONObject result) {
				// Parsing also replaces the static data and sorts shops and goods by id.
				final Result cartResult = JsonToResult.jsonToResult(result);
				final Data data = cartResult.getData();
				// A reply without data (an error, or one that did not parse) changes nothing
				// here; the base listener tells an error.
				if(data==null){
					super.onResult(result);
					return;
				}
				final List<Shop> shops = data.getShopList();
				// A missing or empty shop list shows the empty-cart view instead of the list.
				if(shops!=null && shops.size()>0){
					rlNormal.setVisibility(View.VISIBLE);
					ll_ptbottom.setVisibility(View.VISIBLE);
					llEmpty.setVisibility(View.GONE);
				}else{
					rlNormal.setVisibility(View.GONE);
					llEmpty.setVisibility(View.VISIBLE);
				}
				moneyTV.setText("¥"+data.getMoney());
				// A new adapter is built on each load rather than updating the old one; setData
				// later updates this one in place.
				scAdapter = new ShopppingCartAdapterNew(context,shops,ShoppingCartActivity.this);
				lv_shopping_cart.setAdapter(scAdapter);
				// The select-all box is ticked only when every shop's is_choose is "1"; one other
				// value stops the loop. For example "1","1","0" gives false, and an empty cart
				// also gives false.
				boolean is_choose = false;
				// Reads data.getShopList() again; sortByShopId never leaves it null.
				for(int i=0;i<data.getShopList().size();i++){
					if("1".equals(data.getShopList().get(i).getIs_choose())){
						is_choose=true;
					}else{
						is_choose=false;
						break;
					}
				}
				if(is_choose){
					cb_all.setChecked(true);
				}else{
					cb_all.setChecked(false);
				}
				super.onResult(result);
			}
			
			@Override
			public boolean onRequestError(int errorCode, String des) {
				System.out.println("failed result" + des);
				return super.onRequestError(errorCode, des);
			}
		},0);

	}
	
	/**
	 * Static so that other screens can push new cart data in. It needs scAdapter, moneyTV and
	 * cb_all already set by a created activity.
	 */
	public static void setData(Data data){
		// A reply without data (an error, or one that did not parse) leaves the cart shown.
		if(data==null){
			return;
		}
		ShoppingCartActivity.data = data;
		// Unlike getShopCart, this refreshes the existing adapter and does not switch between the
		// empty and normal views.
		scAdapter.setShopList(data.getShopList());
		moneyTV.setText("¥"+data.getMoney());
		// Same rule as in getShopCart: ticked only if all shops report is_choose "1".
		boolean is_choose = false;
		for(int i=0;i<data.getShopList().size();i++){
			if("1".equals(data.getShopList().get(i).getIs_choose())){
				is_choose=true;
			}else{
				is_choose=false;
				break;
			}
		}
		if(is_choose==true){
			cb_all.setChecked(true);
		}else{
			cb_all.setChecked(false);
		}
	}
	
	/**
	 * Sends one cart update with the five form fields from getRequestParams. The reply carries the
	 * whole updated cart.
	 */
	private void updateShopCart(String stockId,String storesId,String type,String num,String choose){
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		request.startRequest(HttpServerUrl.UpdateShopcart, getRequestParams(stockId,storesId,type,num,choose), new BaseRequestResultListener(this, BaseEntity.class,true) {

			@Override
			public boolean onRequestSuccess(IRequestResult requestResult) {
				return true;
			}
			
			@Override
			public void onResult(JSONObject result) {
				// Parsing here also replaces the static data before setData repaints the list,
				// total and checkbox.
				final Result cartResult = JsonToResult.jsonToResult(result);
				final Data data = cartResult.getData();
				setData(data);
				super.onResult(result);
			}
			
			@Override
			public void onError(int errorCode, String des) {
				super.onError(errorCode, des);
			}
			
		});
	}
	
	
	/**
	 * Turns the cart JSON into entity objects and orders them; kept static so the static setData
	 * and main can use it.
	 */
	public static class JsonToResult{
		
		public static Result sortByShopId(Result result){
			// A result without data (an error reply, or a parse that failed) is returned as it
			// is; data without a shop map is an empty cart.
			if(result.getData()==null){
				return result;
			}
			List<Shop> list = result.getData().getShopList();
			if(list==null){
				list = new ArrayList<Shop>();
			}
			// TreeMap orders ids as strings, not numbers. For example "100" sorts before "9", and
			// "200","100","300" become "100","200","300".
			Map<String,Shop> map = new TreeMap<String,Shop>();
			for(Shop shop:list){
				// If two shops share an id, the later one replaces the earlier and only one is
				// kept.
				map.put(shop.getShopId(), shop);
				List<Commoditylist> commodityList = shop.getCommodityList();
				Map<String,Commoditylist> comMap = new TreeMap<String,Commoditylist>();
				for(Commoditylist comm:commodityList){
					comMap.put(comm.getCommodityId(), comm);
				}
				// Commodities are reordered the same way, by commodity id string.
				commodityList = Arrays.asList(comMap.values().toArray(new Commoditylist[]{}));
				shop.setCommodityList(commodityList);
			}
			list = Arrays.asList(map.values().toArray(new Shop[]{}));
			// The shop list is copied into an ArrayList so the stored list can still be changed;
			// the commodity lists stay fixed-size.
			List<Shop> lists = new ArrayList<Shop>(list);
			result.getData().setShopList(lists);
			return result;
		}
		
		/**
		 * Expects an object with msg, code and data. Inside data are count, money and a further
		 * data object whose keys are shop ids. Each shop object holds name, is_choose, address,
		 * mobile and one object per commodity id.
		 */
		public static Result jsonToResult(JSONObject json){
			Result result = new Result();
			try {
				Iterator<String> rootIter = json.keys();
				while(rootIter.hasNext()){
					String rootKey = rootIter.next();
					if(rootKey.equals("msg")){
						result.setMsg(json.getString(rootKey));
						continue;
					}
					if(rootKey.equals("code")){
						result.setCode(json.getString(rootKey));
						continue;
					}
					if(rootKey.equals("data")){
						JSONObject dataObj = json.getJSONObject(rootKey);
						// Filled as a local; a complete parse then replaces the static
						// ShoppingCartActivity.data that the settle button and select-all checkbox
						// later read. A parse that fails keeps the last cart there.
						Data data = new Data();
						Iterator<String> dataIter = dataObj.keys();
						while(dataIter.hasNext()){
							String dataKey=dataIter.next();
							if(dataKey.equals("count")){
								data.setCount(dataObj.getString(dataKey));
								continue;
							}
							if(dataKey.equals("money")){
								data.setMoney(dataObj.getString(dataKey));
								continue;
							}
							if(dataKey.equals("data")){
								JSONObject shopsObj = dataObj.getJSONObject(dataKey);
								List<Shop> shopList = new ArrayList<Shop>();
								Iterator<String> shopsIter = shopsObj.keys();
								while(shopsIter.hasNext()){
									// The shop id exists only as the JSON key, so it is copied
									// onto the Shop here.
									String shopId = shopsIter.next();
									Shop shop = new Shop();
									shop.setShopId(shopId);
									List<Commoditylist> commodityList = new ArrayList<Commoditylist>();
									JSONObject shopObj = shopsObj.getJSONObject(shopId);
									Iterator<String> shopIter = shopObj.keys();
									while(shopIter.hasNext()){
										String shopKey = shopIter.next();
										if(shopKey.equals("name")){
											shop.setName(shopObj.getString(shopKey));
											continue;
										}else if(shopKey.equals("is_choose")){
											shop.setIs_choose(shopObj.getString(shopKey));
											continue;
										}else if(shopKey.equals("address")){
											shop.setAddress(shopObj.getString(shopKey));
											continue;
										}else if(shopKey.equals("mobile")){
											shop.setMobile(shopObj.getString(shopKey));
											continue;
										}
		
										// any other key is a commodity id
										Commoditylist commodity = new Commoditylist();
										commodity.setCommodityId(shopKey);
										// A value that is not a JSON object throws JSONException,
										// which stops the whole parse; unknown commodity fields
										// are skipped.
										JSONObject commodityObj = shopObj.getJSONObject(shopKey);
										Iterator<String> commodityIter = commodityObj.keys();
										while(commodityIter.hasNext()){
											String commodityKey = commodityIter.next();
											if(commodityKey.equals("is_self")){
												commodity.setIs_self(commodityObj.getString(commodityKey));
												continue;
											}
											if(commodityKey.equals("is_choose")){
												commodity.setIs_choose(commodityObj.getString(commodityKey));
												continue;
											}
											if(commodityKey.equals("qty")){
												commodity.setQty(commodityObj.getString(commodityKey));
												continue;
											}
											if(commodityKey.equals("price")){
												commodity.setPrice(commodityObj.getString(commodityKey));
												continue;
											}
											if(commodityKey.equals("active_id")){
												commodity.setActive_id(commodityObj.getString(commodityKey));
												continue;
											}
											if(commodityKey.equals("name")){
												commodity.setName(commodityObj.getString(commodityKey));
												continue;
											}
											if(commodityKey.equals("img_url")){
												commodity.setImg_url(commodityObj.getString(commodityKey));
												continue;
											}
											if(commodityKey.equals("store_num")){
												commodity.setStore_num(commodityObj.getString(commodityKey));
												continue;
											}
										}
										commodityList.add(commodity);
									}
									shop.setCommodityList(commodityList);
									shopList.add(shop);
								}
								data.setShopList(shopList);
							}
						}
						result.setData(data);
						ShoppingCartActivity.data = data;
					}
				}
			} catch (JSONException e) {
				// Errors are only logged; whatever fields were set before the failure stay in the
				// result.
				e.printStackTrace();
			}
			// Sorting runs even after a failed parse; a result without data comes back unchanged.
			return JsonToResult.sortByShopId(result);
		}
	}

	/**
	 * All five keys are always sent, with empty strings for any field that does not apply.
	 */
	public Map<String, String> getRequestParams(String stockId,String storesId,String type,String num,String choose) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("stockId", stockId);
        params.put("storesId", storesId);
        params.put("type", type);
        params.put("num", num);
        params.put("choose", choose);
        return params;
    }
	
	@Override
	public void onLeftIconClick(View v) {
		// The back icon closes the cart screen.
		finish();
	}
	
	@Override
	public void onRightIconClick(View v) {
		
	}

}

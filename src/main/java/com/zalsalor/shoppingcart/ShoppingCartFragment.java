/*
 * Shows the shopping cart. It fetches the cart from the server, parses the nested JSON into
 * Result, Data, Shop and Commoditylist objects, and binds them to a list, a total-money label and
 * a select-all checkbox. getShopCart runs when the activity is created, on every resume, after the
 * cashier screen returns RESULT_OK, and from refreshData; its reply rebuilds the adapter and
 * switches between the list and the empty panel. Changes go through updateShopCart, whose reply
 * reaches the screen through the static setData. The views, the adapter and the parsed cart live
 * in static fields, so jsonToResult and setData write to whatever this fragment last inflated and
 * loaded, and initView must run before any of them is used.
 */
package com.zalsalor.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.CashierActivity;
import com.zalsalor.activity.R;
import com.zalsalor.adapter.ProductAdapter;
import com.zalsalor.adapter.ShopppingCartAdapter;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.Commoditylist;
import com.zalsalor.base.entity.Data;
import com.zalsalor.base.entity.Result;
import com.zalsalor.base.entity.Shop;
import com.zalsalor.base.fragment.BaseFragment;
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

public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, ProductAdapter.RefreshData{

    /**
     * Serves both as the page name and as the tag whose pending requests are cancelled in
     * onDestroyView.
     */
    private static final String TAG = ShoppingCartFragment.class.getSimpleName();
    private LinearLayout llEmpty;//空爆了！
    private LinearLayout rlNormal;//正常界面！
    private LinearLayout ll_ptbottom;//结算界面！

    /**
     * Holds the last complete cart parse. jsonToResult and setData overwrite it, and the settle
     * button and the select-all click read its money and shop list.
     */
    public static Data data;

    private static Button bt_settle_accounts;//商品结算按钮

    private ListView lv_shopping_cart;
    /**
     * Static so that the static setData can give it a new shop list; each full load in getShopCart
     * replaces it with a fresh adapter.
     */
    public static ShopppingCartAdapter scAdapter;

    /**
     * The select-all box. Its state is recomputed from the shops' is_choose after each load, and
     * clicking it sends the new state for every shop.
     */
    private static CheckBox cb_all;


    public static TextView moneyTV;
    private static CommonTitle common_title;
    /**
     * Request code for the cashier screen; onActivityResult reloads the cart only for this code.
     */
    public static final int REQUESTCODE = 101;

    @Override
    public String getPageName() {
    	return TAG;
    }

    @Override
    public void recycle() {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
    	View view = inflater.inflate(R.layout.fragment_shopping_cart, null);
    	initView(view);
    	// cb_all is assigned in initView, so the listener can only be attached after that call.
    	cb_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String id = "";
	            // Joins every shop ID of the last loaded cart with commas, e.g. shops 10, 20 and
	            // 40 give "10,20,40"; with no shops the string stays empty.
	            for(int i = 0;i<data.getShopList().size();i++){
	            	if(i == data.getShopList().size()-1)
	            		id = id + data.getShopList().get(i).getShopId();
	            	else
	            		id = id + data.getShopList().get(i).getShopId()+",";
	            }
	            // When onClick runs the box already shows its new state, so checking it sends
	            // choose "1" for all shops and unchecking it sends "0"; stock ID, type and num go
	            // out empty.
	            if(cb_all.isChecked()){
					updateShopCart("", id, "", "", "1");
				}else{
					updateShopCart("", id, "", "", "0");
				}
			}
		});
    	return view;
    }

    @Override
    public void setParams(Map<?, ?> params) {
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	getShopCart();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Binds the layout's views to fields, including the static ones that setData and the
	 * select-all listener write to; the settle button reports to this fragment's onClick.
	 */
	private void initView(View view) {
    	common_title = (CommonTitle)view.findViewById(R.id.common_title);
    	common_title.setTitle(R.string.shopping_cart);
        llEmpty = (LinearLayout) view.findViewById(R.id.llEmpty);
        rlNormal = (LinearLayout) view.findViewById(R.id.rlNormal);
        ll_ptbottom = (LinearLayout) view.findViewById(R.id.ll_ptbottom);
        bt_settle_accounts = (Button) view.findViewById(R.id.bt_ptsettle_accounts);
        bt_settle_accounts.setOnClickListener(this);
        lv_shopping_cart = (ListView) view.findViewById(R.id.lv_shopping_cart);
        cb_all = (CheckBox) view.findViewById(R.id.pt_cb_all);
        moneyTV = (TextView) view.findViewById(R.id.tv_ptshopcart_money);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Reloads on every return to the page, so the cart shown matches the server after other
    	// screens change it.
    	getShopCart();
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Drops pending requests filed under TAG once the view is gone.
    	RequestManager.cancelRequestByTag(TAG);
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.bt_ptsettle_accounts:
			// money is the cart total string from the last parse. Only a positive total, e.g.
			// "12.5", opens the cashier with that amount as a double; "0" or "0.00" only shows the
			// nothing-to-settle toast.
			if(Double.parseDouble(data.getMoney())>0){
				CommToast.showMessage("该订单只支持自提");
				Intent outIntent = new Intent(getActivity(), CashierActivity.class);
				outIntent.putExtra("type", 0);
				outIntent.putExtra("status", 0);
	            outIntent.putExtra("orderMoney", Double.parseDouble(data.getMoney()));
	            // Started for a result so that a RESULT_OK return triggers a reload in
	            // onActivityResult.
	            startActivityForResult(outIntent, ShoppingCartFragment.REQUESTCODE);
			}else{
				CommToast.showMessage("购物车没有可结算商品");
			}
			break;

		default:
			break;
		}
	
    }

    /**
     * Builds a sample cart with shops 20, 10, 40 and 30, the first two holding commodity IDs out
     * of order, and prints the Result before and after sortByShopId to show the reordering.
     */
    public static void main () {
        Result result = new Result();
        Data cartData = new Data();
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
        cartData.setShopList(shopList);
        result.setData(cartData);
        System.out.println(result);
        result = JsonToResult.sortByShopId(result);
        System.out.println(result);
    }

    /**
     * 返回结果转换工具类
     */
    public static class JsonToResult {
        /**
         * 将result中的Shop List按店铺ID排序，各店铺中的商品按商品ID排序
         * @param result
         * @return 排序后的result
         */
        public static Result sortByShopId(Result result) {
            // jsonToResult returns a Result with no Data when the response has no "data" key (an
            // error reply) or parsing fails; it is returned unsorted. Data without a shop map is
            // an empty cart.
            if (result.getData() == null) {
                return result;
            }
            List<Shop> list = result.getData().getShopList();
            if (list == null) {
                list = new ArrayList<Shop>();
            }
            // TreeMap orders the keys as strings, not as numbers: shops "40", "10", "20" come out
            // as "10", "20", "40", but "100" would sort before "20". A repeated shop ID keeps only
            // the last Shop that has it.
            Map<String, Shop> map = new TreeMap<String, Shop>();
            for (Shop shop : list) {
                map.put(shop.getShopId(), shop);
                List<Commoditylist> commodityList = shop.getCommodityList();
                // Uses the same string order inside each shop, e.g. 7000, 9000, 8000 become 7000,
                // 8000, 9000; a duplicate commodity ID keeps only the last commodity.
                Map<String, Commoditylist> comMap = new TreeMap<String, Commoditylist>();
                for (Commoditylist comm:commodityList) {
                    comMap.put(comm.getCommodityId(), comm);
                }
                // Arrays.asList returns a fixed-size list, so each shop's commodity list can be
                // read and set but not grown or shrunk afterwards.
                commodityList = Arrays.asList(comMap.values().toArray(new Commoditylist[0]));
                shop.setCommodityList(commodityList);
            }
            list = Arrays.asList(map.values().toArray(new Shop[0]));
            // Unlike the commodity lists, the shop list is copied into an ArrayList and can be
            // resized.
            List<Shop> lists = new ArrayList<Shop>(list);
            result.getData().setShopList(lists);
            return result;
        }

        /**
         * 将返回的JSONObject转换为Result对象
         * @param resultJson JSONObject对象
         */
        public static Result jsonToResult (JSONObject resultJson) {
            // Walks the reply key by key rather than by fixed lookups. The top level holds msg,
            // code and data. Inside data are count, money and a nested data object whose keys are
            // shop IDs. A shop holds name, is_choose, address and mobile, and any other key is
            // taken as a commodity ID. A commodity holds eight known fields. Unknown keys at every
            // level except the shop level are ignored.
            Result result = new Result();
            Iterator<String> iterator = resultJson.keys();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.equals("msg")) {
                        result.setMsg(resultJson.getString(key));
                    } else if (key.equals("code")) {
                        result.setCode(resultJson.getString(key));
                    } else if (key.equals("data")) {
                        JSONObject priceJson = resultJson.getJSONObject(key);
                        // Filled as a local; a complete parse then replaces the static field
                        // shared with the fragment, even when the caller uses only the returned
                        // Result. A parse that fails keeps the last cart there.
                        Data data = new Data();
                        Iterator<String> priceIter = priceJson.keys();
                        while (priceIter.hasNext()) {
                            String priceKey = priceIter.next();
                            if (priceKey.equals("count")) {
                                data.setCount(priceJson.getString(priceKey));
                            } else if (priceKey.equals("money")) {
                                data.setMoney(priceJson.getString(priceKey));
                            } else if (priceKey.equals("data")) {
                                JSONObject dataJson = priceJson.getJSONObject(priceKey);
                                List<Shop> shopList = new ArrayList<Shop>();
                                Iterator<String> dataIter = dataJson.keys();
                                while (dataIter.hasNext()) {
                                    String dataKey = dataIter.next();
                                    Shop shop = new Shop();
                                    shop.setShopId(dataKey);
                                    List<Commoditylist> commodityList = new ArrayList<Commoditylist>();
                                    JSONObject shopJson = dataJson.getJSONObject(dataKey);
                                    Iterator<String> shopIter = shopJson.keys();
                                    while (shopIter.hasNext()) {
                                        String shopKey = shopIter.next();
                                        if (shopKey.equals("name")) {
                                            shop.setName(shopJson.getString(shopKey));
                                        } else if (shopKey.equals("is_choose")) {
                                            shop.setIs_choose(shopJson.getString(shopKey));
                                        } else if (shopKey.equals("address")) {
                                            shop.setAddress(shopJson.getString(shopKey));
                                        } else if (shopKey.equals("mobile")) {
                                            shop.setMobile(shopJson.getString(shopKey));
                                        } else {
                                            // Every shop key other than the four above must map to
                                            // an object, e.g. "7000": {"qty":"2"}; a plain value
                                            // here throws JSONException and abandons the rest of
                                            // the parse.
                                            Commoditylist commodity = new Commoditylist();
                                            commodity.setCommodityId(shopKey);
                                            JSONObject commodityJson = shopJson.getJSONObject(shopKey);
                                            Iterator<String> commodityIter = commodityJson.keys();
                                            while (commodityIter.hasNext()) {
                                                String commodityKey = commodityIter.next();
                                                if (commodityKey.equals("is_self")) {
                                                    commodity.setIs_self(commodityJson.getString(commodityKey));
                                                } else if (commodityKey.equals("is_choose")) {
                                                    commodity.setIs_choose(commodityJson.getString(commodityKey));
                                                } else if (commodityKey.equals("qty")) {
                                                    commodity.setQty(commodityJson.getString(commodityKey));
                                                } else if (commodityKey.equals("price")) {
                                                    commodity.setPrice(commodityJson.getString(commodityKey));
                                                } else if (commodityKey.equals("active_id")) {
                                                    commodity.setActive_id(commodityJson.getString(commodityKey));
                                                } else if (commodityKey.equals("name")) {
                                                    commodity.setName(commodityJson.getString(commodityKey));
                                                } else if (commodityKey.equals("img_url")) {
                                                    commodity.setImg_url(commodityJson.getString(commodityKey));
                                                } else if (commodityKey.equals("store_num")) {
                                                	commodity.setStore_num(commodityJson.getString(commodityKey));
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
                        ShoppingCartFragment.data = data;
                    }
                }
            } catch (JSONException e) {
                // After a JSONException, the msg and code read so far stay in the Result, and Data
                // stays unset unless it was completed before the failure.
                e.printStackTrace();
            }
            // Each returned Data therefore has its shops and commodities in string ID order and a
            // shop list that is not null.
            return sortByShopId(result);
        }
    }
    
    /**
     * 服务器返回购物车数据
     */
    public void getShopCart(){
    	IBusinessRequest request = RequestManager.getRequest(getActivity());
		// Sends the session cookies from RequestManager as headers with the cart request.
		request.addHeads(RequestManager.getCookiesMap(getActivity()));
		request.startRequest(HttpServerUrl.CheckShopcart, new BaseRequestResultListener(getActivity()) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						return true;
					}

					@Override
					public void onResult(JSONObject result) {
						Data data = JsonToResult.jsonToResult(result).getData();
						// A reply without data (an error, or one that did not parse) changes
						// nothing here; the base listener tells an error.
						if (data == null) {
							super.onResult(result);
							return;
						}
						List<Shop> shops = data.getShopList();
						// sortByShopId always leaves a list that is not null, so a cart with no
						// shops takes the empty branch.
						if(shops !=null && shops.size()>0){
							rlNormal.setVisibility(View.VISIBLE);
							ll_ptbottom.setVisibility(View.VISIBLE);
							llEmpty.setVisibility(View.GONE);
						}else{
							rlNormal.setVisibility(View.GONE);
							llEmpty.setVisibility(View.VISIBLE);
						}
						moneyTV.setText("¥" + data.getMoney());
						// Each full load builds a new adapter over the sorted shops and passes
						// this fragment as the third argument; setData later reuses this adapter.
						scAdapter = new ShopppingCartAdapter(ShoppingCartFragment.this.getActivity(), shops,ShoppingCartFragment.this);
						lv_shopping_cart.setAdapter(scAdapter);
						
						boolean is_choose = false;
						// The box ends up checked only if every shop has is_choose "1". The loop
						// stops at the first other value, e.g. "1", "0", "1" stops at index 1 with
						// false, and an empty cart never enters the loop and stays unchecked.
						for(int i = 0;i<data.getShopList().size();i++){
			    		   	if("1".equals(data.getShopList().get(i).getIs_choose())){
			    			   is_choose = true;
			    		   	}else{
			    			   is_choose = false;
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
						// Logs the failure text to standard output before the base listener
						// handles the error.
						System.out.println("failed result" + des);
						return super.onRequestError(errorCode, des);
					}
				},0);
    }
    

    /**
     * Applies an update reply without rebuilding the adapter: it stores the cart, swaps the
     * adapter's shop list, and recomputes the total and the select-all state. It uses the
     * scAdapter and views left by the last getShopCart and initView, so one full load must come
     * before any update reply.
     */
    public static void setData(Data data){
    	// A reply without data (an error, or one that did not parse) leaves the cart shown.
    	if (data == null) {
    		return;
    	}
    	ShoppingCartFragment.data = data;
    	scAdapter.setShopList(data.getShopList());
    	moneyTV.setText("¥" + data.getMoney());
    	boolean is_choose = false;
    	// Uses the same all-shops-chosen rule as getShopCart; an empty list leaves the box
    	// unchecked.
    	for(int i = 0;i<data.getShopList().size();i++){
		   	if("1".equals(data.getShopList().get(i).getIs_choose())){
			   is_choose = true;
		   	}else{
			   is_choose = false;
			   break;
		   	}
		}
		if(is_choose){
			cb_all.setChecked(true);
		}else{
			cb_all.setChecked(false);
		}
    }
    
	/**
	 * 该接口控制所有增加商品，修改数量，单项选择，多项选择
	 * 
	 * @param stockId
	 * @param storesId
	 * @param type
	 * @param num
	 * @param choose
	 */
	private void updateShopCart(String stockId, String storesId, String type, String num, String choose) {
		IBusinessRequest request = RequestManager.getRequest(getActivity());
		request.addHeads(RequestManager.getCookiesMap(getActivity()));
		request.startRequest(HttpServerUrl.UpdateShopcart, getRequestParams(stockId, storesId, type, num, choose),
				new BaseRequestResultListener(getActivity(), BaseEntity.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						return true;
					}

					@Override
					public void onResult(JSONObject result) {
						// The parsed reply goes to the static setData, which updates the existing
						// adapter in place instead of building a new one.
						ShoppingCartFragment.setData(JsonToResult.jsonToResult(result).getData());
						super.onResult(result);
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
				});
	}

	public Map<String, String> getRequestParams(String stockId, String storesId, String type, String num, String choose) {
		// Every key is always sent, with an empty string for the ones a call does not use;
		// select-all, for example, fills only storesId and choose.
		Map<String, String> params = new HashMap<String, String>();
		params.put("stockId", stockId);// 商品ID，多个用英文逗号隔开
		params.put("storesId", storesId);// 店铺ID，多个用英文逗号隔开
		params.put("type", type);
		params.put("num", num);
		params.put("choose", choose);
		return params;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only a RESULT_OK return from the cashier started with REQUESTCODE reloads; a cancel
	    // keeps the current cart.
	    if (requestCode == ShoppingCartFragment.REQUESTCODE && resultCode == Activity.RESULT_OK) {
	    	getShopCart();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void refreshData() {
		getShopCart();
	}
}

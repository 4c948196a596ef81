/*
 * Binds the cart items of one store to reusable rows and turns row taps into cart-update requests.
 * getView fills a row from the list and attaches listeners. The checkbox sends the new choice at
 * once. Plus and minus only change the shown count, and the edit button's second tap sends that
 * count. UpdateShopCart posts the change, hands the parsed cart data to a static setter on the
 * owning screen, then calls the RefreshData callback so the owner can redraw. The adapter does not
 * add or remove items itself.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.R;
import com.zalsalor.activity.ShoppingCartActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.Commoditylist;
import com.zalsalor.base.entity.Result;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.shoppingcart.ShoppingCartFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductAdapter extends BaseAdapter {
	private Context context;
	private List<Commoditylist> lists;
	private int parentId;
	/**
	 * Stock limit of the row whose plus button was last pressed; one field is shared by every row
	 * and is rewritten on each press before the comparison.
	 */
	int storeNum;
	/**
	 * Store id sent with every update this adapter makes; it is fixed at construction.
	 */
	private String storesId;
	/**
	 * Owner callback; it is notified after an update, and its runtime type also decides which
	 * screen receives the new cart data.
	 */
	RefreshData refreshData;

	



	public RefreshData getRefreshData() {
		return refreshData;
	}

	public void setRefreshData(RefreshData refreshData) {
		this.refreshData = refreshData;
	}



	/**
	 * Keeps the given list itself, so getCount and getView see later changes the caller makes to
	 * it; the list must not be null, since getCount calls size on it.
	 */
	public ProductAdapter(Context context, List<Commoditylist> lists,String storesId) {
		super();
		this.context = context;
		this.lists = lists;
		this.storesId=storesId;
	}
	
	 
	public List<Commoditylist> getLists() {
		return lists;
	}

	public void setLists(List<Commoditylist> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size() ;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Runs for every row bound, and the cast needs the context to be an Activity, otherwise a
		// ClassCastException is thrown.
		FontManager.changeFonts(parent, (Activity)context);
		final ViewHolder holder ;
		if (convertView == null ) {
			// Inflated with no parent, so the root's layout_ attributes are not resolved against
			// the list; the holder saves these lookups for later recycled binds.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_product_lv_item, null);
			holder = new ViewHolder();
			holder.cb_product    	= (CheckBox)convertView.findViewById(R.id.cb_product);
			holder.ll_count 		= (LinearLayout)convertView.findViewById(R.id.ll_count);
			holder.tv_edit			= (TextView) convertView.findViewById(R.id.tv_edit);
			holder.tv_color 		= (TextView) convertView.findViewById(R.id.tv_color);
			holder.iv_reduce		= (ImageView) convertView.findViewById(R.id.iv_reduce);
			holder.iv_add	= (ImageView) convertView.findViewById(R.id.iv_add);
			holder.iv_pic   		= (ImageView) convertView.findViewById(R.id.iv_commodityPic);
			holder.tv_count 		= (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_commodityName	= (TextView) convertView.findViewById(R.id.tv_commodityName);
			holder.tv_shopcart_price= (TextView) convertView.findViewById(R.id.tv_shopcart_price);
			holder.tv_commodityNum	= (TextView) convertView.findViewById(R.id.tv_commodityNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is requested on every bind, so a recycled row gets this item's picture rather
		// than the previous item's.
		RequestManager.getImageRequest(context).startImageRequest(lists.get(position).getImg_url(), holder.iv_pic,BaseRequest.getDefaultImageOption(context));
		holder.tv_commodityName.setText(lists.get(position).getName());
		holder.tv_shopcart_price.setText("¥"+lists.get(position).getPrice());
		holder.tv_count.setText(lists.get(position).getQty());
		// Only the exact string 1 checks the box; null or any other value leaves it unchecked.
		if("1".equals(lists.get(position).getIs_choose())){
			holder.cb_product.setChecked(true);
		} else {
			holder.cb_product.setChecked(false);
		}
		holder.tv_commodityNum.setText("×"+lists.get(position).getQty());
		// This row's own choice, sent again with its edited count.
		final String choose=lists.get(position).getIs_choose();
		/**
		 * 点击选中处理
		 */
		holder.cb_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckBox toggles before its click listener runs, so isChecked here is the new
				// state: unchecked sends 0, checked sends 1, with type and num left empty.
				if(!holder.cb_product.isChecked()){
					UpdateShopCart(lists.get(position).getCommodityId(), storesId, "", "", "0");
				}else{
					UpdateShopCart(lists.get(position).getCommodityId(), storesId, "", "", "1");
				}
			}
		});
		/**
		 * 编辑
		 */
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isEdit true means display mode. The first tap switches to edit mode and replaces
				// this listener with one that only sends the edited count. The else branch runs
				// when getView has bound this listener again to a row already in edit mode, and it
				// restores display mode.
				if(holder.isEdit){
					holder.isEdit=false ;
					holder.tv_edit.setText("完成");
					holder.tv_edit.setTextColor(context.getResources().getColor(R.color.red_text));
					holder.tv_color.setVisibility(View.GONE);
					holder.ll_count.setVisibility(View.VISIBLE);
					holder.tv_edit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Sends type 0 with the count currently shown, e.g. the text 3 after
							// two plus taps from 1, together with the choice captured at bind
							// time.
							UpdateShopCart(lists.get(position).getCommodityId(),storesId,"0",holder.tv_count.getText().toString(),choose);
						}
					});
				}else{
					holder.isEdit=true ;
					holder.tv_edit.setText("编辑");
					holder.tv_edit.setTextColor(context.getResources().getColor(R.color.text_black));
					holder.tv_color.setVisibility(View.VISIBLE);
					holder.ll_count.setVisibility(View.GONE);
				}
			}
		});
		/**
		 * 加
		 */
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// parseInt throws NumberFormatException if the shown count is not a whole
					// number; valueOf below does the same for a non-numeric store_num.
					int count = Integer.parseInt(holder.tv_count.getText().toString());
					storeNum = Integer.valueOf(lists.get(position).getStore_num());
					// The count grows only below the limit. With storeNum 5, a count of 4 becomes
					// 5 and the next check shows the low-stock toast; at 5 the count stays and the
					// toast shows again.
					if (count < storeNum) {
						count++;
						holder.tv_count.setText(count + "");
						holder.tv_commodityNum.setText("×" + count);
					}
					// A count already above the limit, such as 7 with storeNum 5, is neither
					// raised nor toasted.
					if(count == storeNum){
						CommToast.showMessage("库存不足");
					}
			}
		});
		
		/**
		 * 减
		 */
		holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = Integer.parseInt(holder.tv_count.getText().toString());
				// Floors at zero, so 0 stays 0 and 2 becomes 1; no request is sent, and the change
				// reaches the server only through the edit button's second tap.
				if(count==0){
					count=0 ;
				} else {
					count-- ;
				}
				holder.tv_count.setText(count+"");
				holder.tv_commodityNum.setText("×"+count);

			}
		});
		return convertView;
	}
	
	/**
	 * Implemented by the screen that owns the list; it is called after the new cart data has been
	 * stored.
	 */
	public interface RefreshData{
		void  refreshData();
	}



	/**
	 * Views of one inflated row, looked up once and kept as its tag. Because rows are recycled,
	 * isEdit belongs to the view, not the item, and carries over to whatever item is bound next.
	 */
	private class ViewHolder{
		// 每行自己的编辑状态
		private boolean isEdit = true ;
		private CheckBox cb_product;
		private LinearLayout ll_count;
		private TextView tv_edit,tv_color,tv_count,tv_commodityName,tv_shopcart_price,tv_commodityNum;
		private ImageView iv_reduce,iv_add,iv_pic;
	}




	/**
	 * Posts with the cookie map as headers. On a result, the cart data of the owner (the fragment
	 * or ShoppingCartActivity) is replaced before the listener is notified.
	 */
	public void UpdateShopCart(String stockId,String storesId,String type,String num,String choose) {
		// A new request object per call, with the stored cookie map added as headers.
		IBusinessRequest request= RequestManager.getRequest(context);
		Map<String, String> cookiesMap = RequestManager.getCookiesMap(context);
		request.addHeads(cookiesMap);
		request.startRequest(HttpServerUrl.UpdateShopcart,
				getRequestParams(stockId, storesId, type, num, choose),
				new BaseRequestResultListener(context, BaseEntity.class, true) {

					@Override
					public boolean onRequestSuccess(
							IRequestResult requestResult) {
						// Reports every response as a success to the base listener.
						return true;
					}

					@Override
					public void onResult(JSONObject result) {
						Result jsonToResult = ShoppingCartFragment.JsonToResult.jsonToResult(result);
						// A null refreshData fails instanceof, so without a callback the data goes
						// to ShoppingCartFragment.
						if (refreshData instanceof ShoppingCartActivity) {
							ShoppingCartActivity.setData(jsonToResult.getData());
						} else {
							ShoppingCartFragment.setData(jsonToResult.getData());
						}
						if (refreshData != null) {
							refreshData.refreshData();
						}
						// The base handling runs last, after the data is stored and the owner
						// notified.
						super.onResult(result);
					}

				});
	}
	/**
	 * Builds the five form fields in a HashMap; empty strings and nulls pass through as given.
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
}

/*
 * Binds quick-cart items to reusable rows and turns row taps into cart-update requests sent with
 * the saved city and street. getView fills each row, reads the address from shared preferences
 * into two shared fields, and attaches listeners. The checkbox sends the item's stored quantity
 * with the new choice at once. Plus and minus change only the shown count, and the edit button's
 * second tap sends that count. updateShopCart posts the change, stores the parsed cart on
 * ShopCartBySG, then calls the RefreshData callback.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.zalsalor.activity.ShopCartBySG;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.Commoditylist;
import com.zalsalor.base.entity.Data;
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

public class ProductSGAdapter extends BaseAdapter {
	private Context context;
	private List<Commoditylist> lists;

	RefreshData refreshData;
	/**
	 * Filled on every getView from the saved address and shared by all rows; a listener reads them
	 * when it fires, so they hold the values from the latest bind.
	 */
	String city,street;



	public RefreshData getRefreshData() {
		return refreshData;
	}

	public void setRefreshData(RefreshData refreshData) {
		this.refreshData = refreshData;
	}


	/**
	 * Keeps the given list itself; it must not be null, since getCount calls size on it.
	 */
	public ProductSGAdapter(Context context, List<Commoditylist> lists) {
		super();
		this.context = context;
		this.lists = lists;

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast needs an Activity context, and it runs on every bind.
		FontManager.changeFonts(parent, (Activity)context);
		final ViewHolder holder ;
		if (convertView == null ) {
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
		RequestManager.getImageRequest(context).startImageRequest(lists.get(position).getImg_url(), holder.iv_pic,BaseRequest.getDefaultImageOption(context));
		holder.tv_commodityName.setText(lists.get(position).getName());
		holder.tv_shopcart_price.setText("¥"+lists.get(position).getPrice());
		holder.tv_count.setText(lists.get(position).getQty());
		//获取SP对象
		SharedPreferences sp = context.getSharedPreferences("jcAddress",Context.MODE_PRIVATE);
		if (sp != null) {
			city = sp.getString("cityName", "");
			street = sp.getString("street", "");
		}
		if("1".equals(lists.get(position).getIs_choose())){
			holder.cb_product.setChecked(true);
		} else {
			holder.cb_product.setChecked(false);
		}
		holder.tv_commodityNum.setText("×"+lists.get(position).getQty());
		// This row's own choice, sent again with its edited count.
		final String choose=lists.get(position).getIs_choose();
		/**
		 * 点击选中处理0不选中1选中
		 */
		holder.cb_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box is toggled before this runs, so isChecked is the new state; unlike the
				// edit path, the quantity sent is the item's stored one, not the count on screen.
				if(!holder.cb_product.isChecked()){
					updateShopCart(lists.get(position).getCommodityId(),city,street,lists.get(position).getQty(),"0");
				}else{
					updateShopCart(lists.get(position).getCommodityId(),city,street,lists.get(position).getQty(),"1");
				}
			}
		});
		/**
		 * 编辑
		 */
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap enters edit mode and replaces this listener with one that sends
				// the shown count with the choice captured at bind. The restore branch runs once
				// getView binds this listener again to a row left in edit mode.
				if(holder.isEdit){
					holder.isEdit=false ;
					holder.tv_edit.setText("完成");
					holder.tv_edit.setTextColor(context.getResources().getColor(R.color.red_text));
					holder.tv_color.setVisibility(View.GONE);
					holder.ll_count.setVisibility(View.VISIBLE);
					holder.tv_edit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							updateShopCart(lists.get(position).getCommodityId(),city, street,holder.tv_count.getText().toString(),choose);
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
				// No stock limit here: each tap adds one, e.g. 3 becomes 4; non-numeric text
				// throws NumberFormatException.
				int count = Integer.parseInt(holder.tv_count.getText().toString());
				count++;
				holder.tv_count.setText(count + "");
				holder.tv_commodityNum.setText("×" + count);
			}
		});
		
		/**
		 * 减
		 */
		holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = Integer.parseInt(holder.tv_count.getText().toString());
				// Floors at zero, so 0 stays 0 and 1 becomes 0; nothing is sent until the edit
				// button's second tap.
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
	
	public interface RefreshData{
		void  refreshData();
	}
	
	
	
	/**
	 * Views of one inflated row, kept as its tag; on recycling, isEdit stays with the view and
	 * carries over to the next item bound.
	 */
	private class ViewHolder{
		// 每行自己的编辑状态
		private boolean isEdit = true ;
		private CheckBox cb_product;
		private LinearLayout ll_count;
		private TextView tv_edit,tv_color,tv_count,tv_commodityName,tv_shopcart_price,tv_commodityNum;
		private ImageView iv_reduce,iv_add,iv_pic;
	}
	

	 
	public void updateShopCart(String goodsId,String city,String street,String num,String choose) {
		IBusinessRequest request= RequestManager.getRequest(context);
		Map<String, String> cookiesMap = RequestManager.getCookiesMap(context);
		request.addHeads(cookiesMap);
		// Posts to the quick-cart endpoint with the cookies as headers; the parsed data always
		// goes to ShopCartBySG, whatever the callback's type.
		request.startRequest(HttpServerUrl.UpdateQuickCart, getRequestParams(goodsId, city,street, num, choose),
				new BaseRequestResultListener(context, BaseEntity.class,true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						return true;
					}

					@Override
					public void onResult(JSONObject result) {
						Result jsonToResult = ShoppingCartFragment.JsonToResult.jsonToResult(result);
						Data data = jsonToResult.getData();
						ShopCartBySG.setData(data);
						// The callback is optional, and the data is stored even when it is null.
						if (refreshData != null) {
							refreshData.refreshData();
						}
						super.onResult(result);
					}

					@Override
					public void onError(int errorCode, String des) {
						// Only delegates to the base error handling; no cart data is stored on
						// failure.
						super.onError(errorCode, des);
					}
				});
	}
	/**
	 * Five form fields; the quantity and choice are sent as strings exactly as the caller passed
	 * them.
	 */
	public Map<String, String> getRequestParams(String goodsId,String city,String street,String num,String choose) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", goodsId);
		params.put("city", city);
		params.put("street", street);
		params.put("num", num);
		params.put("choose", choose);
		return params;
	}
}

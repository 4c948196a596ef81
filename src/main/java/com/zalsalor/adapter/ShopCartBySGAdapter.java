/*
 * Builds the purchase list as one row per shop. Each row has a title, a shop-level checkbox and a
 * nested swipeable list of that shop's commodities, driven by its own ProductSGAdapter. Ticking or
 * clearing the checkbox calls updateShopCart, which sends the saved address, the shop id and the
 * choice to UpdateQuickCart and passes the returned cart Data to ShopCartBySG.setData. Swiping a
 * commodity reveals a delete item that hands the commodity id to the nested adapter's
 * updateShopCart. The city, street and isChoose fields are shared by every row.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.R;
import com.zalsalor.activity.ShopCartBySG;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.Data;
import com.zalsalor.base.entity.Result;
import com.zalsalor.base.entity.Shop;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.shoppingcart.ShoppingCartFragment;
import com.zalsalor.swipemenu.SwipeMenu;
import com.zalsalor.swipemenu.SwipeMenuCreator;
import com.zalsalor.swipemenu.SwipeMenuItem;
import com.zalsalor.swipemenu.SwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**商品采购清单适配
 */
public class ShopCartBySGAdapter extends BaseAdapter {

    /**
     * Held by reference: setShopList either adopts the given list or refills this one in place.
     */
    private List<Shop> mlist = null;
    private Context context;

    /**
     * Handed to each nested ProductSGAdapter through setRefreshData.
     */
    ShopCartBySG activity;


    public ShopCartBySGAdapter(Context context, List<Shop> mlist,ShopCartBySG activity) {
        this.context = context;
        this.mlist = mlist;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }


    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the context to be an Activity.
        FontManager.changeFonts(parent, (Activity) context);
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shoppingcart_list_item, null);
            vh = new ViewHolder();

            vh.cb = (CheckBox) convertView.findViewById(R.id.cb);
            vh.slv_product = (SwipeMenuListView) convertView.findViewById(R.id.slv_product);
            vh.shopCartTitle= (TextView) convertView.findViewById(R.id.shopcart_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.shopCartTitle.setText(mlist.get(position).getName());
        // Only the string 1 counts as chosen; any other value, including null, clears the box.
        // Both branches run so a recycled row never keeps the old state.
        if ("1".equals(mlist.get(position).getIs_choose())) {
            vh.cb.setChecked(true);

        } else {
            vh.cb.setChecked(false);

        }
        // city and street stay plain; updateShopCart encodes copies of them for its URL.
        SharedPreferences sp = context.getSharedPreferences("jcAddress", Context.MODE_PRIVATE);

        // Refreshed on every bind, so the fields hold the last saved address when a click later
        // reads them. Missing keys give empty strings.
        if (sp != null) {
            city = sp.getString("cityName", "");
            street = sp.getString("street", "");

        }
        // A fresh nested adapter is built on every bind, so a recycled row always lists the
        // commodities of the shop at this position.
        final ProductSGAdapter pAdapter = new ProductSGAdapter(context, mlist.get(position).getCommodityList());
        pAdapter.setRefreshData(activity);
        vh.slv_product.setAdapter(pAdapter);
        // Final copies let the listener read this row's checkbox and shop id after getView has
        // returned.
        final ViewHolder holder=vh;
        final String shopId = mlist.get(position).getShopId();
        vh.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles before its click listener runs, so isChecked is already the new
                // state: checked sends choose=1 and unchecked sends choose=0. isChoose must be set
                // before updateShopCart, because the request reads that field.
                if (holder.cb.isChecked()) {
                    isChoose = "1";
                    updateShopCart(shopId);

                } else {
                    isChoose = "0";
                    updateShopCart(shopId);

                }
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.btn_delete)));
                // set item width
                deleteItem.setWidth(180);
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(13);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        vh.slv_product.setMenuCreator(creator);
        vh.slv_product.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the delete entry built above. The position here
                // is the commodity's index in the nested adapter, not the shop's.
                switch (index) {
                    case 0:
                        // Passes the unencoded city and street fields, then 0 and an empty string.
                        pAdapter.updateShopCart(pAdapter.getLists().get(position).getCommodityId(), city, street, "0","");
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private CheckBox cb;
        private SwipeMenuListView slv_product;
        private TextView shopCartTitle;
    }

    String city;
    String street;
    /**
     * Set to 1 or 0 by the checkbox listener immediately before updateShopCart reads it.
     */
    String isChoose;

    /**
     * 更新购物车：选中或取消一个店铺(storesId)的全部商品
     */
    private void updateShopCart(String storesId) {
        // 编码到局部变量里，字段保持原文，再次点击时不会重复编码
        String city = this.city, street = this.street;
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
        // The cookie map goes out as request headers. The query names the shop by storesId,
        // together with the encoded address and the choice.
        IBusinessRequest request = RequestManager.getRequest(context);
        request.addHeads(RequestManager.getCookiesMap(context));
        request.startRequest(HttpServerUrl.UpdateQuickCart + "?city=" + city + "&street=" + street + "&storesId=" + storesId + "&choose=" + isChoose,
                new BaseRequestResultListener(context, BaseEntity.class,
                        true) {
                    @Override
                    public boolean onRequestSuccess(
                            IRequestResult requestResult) {

                        return true;
                    }

                    @Override
                    public void onResult(JSONObject result) {
                        // The response is parsed into a Result, and its Data goes to the static
                        // ShopCartBySG.setData before the base listener's own handling runs.
                        Result cartResult = ShoppingCartFragment.JsonToResult
                                .jsonToResult(result);
                        Data data = cartResult.getData();
                        ShopCartBySG.setData(data);
                        super.onResult(result);
                    }

                    @Override
                    public void onError(int errorCode, String des) {
                        super.onError(errorCode, des);
                    }

                });
    }

    /**
     * With no list yet, the given one is adopted as is. Otherwise the current list is cleared and
     * refilled so the same instance stays in use, and then the views are asked to rebind.
     */
    public void setShopList(List<Shop> data) {
        if (mlist == null)
            mlist = data;
        else {
            mlist.clear();
            mlist.addAll(data);
        }
        notifyDataSetChanged();
    }
}

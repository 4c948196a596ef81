/*
 * Binds Shop records to shopping-cart rows, each showing the shop's name, address and phone, a
 * shop checkbox, and a nested swipeable list of its commodities handled by a ProductAdapter. It is
 * the same flow as the fragment-based adapter but reports to ShoppingCartActivity. The shop
 * checkbox posts choose "1" or "0" to HttpServerUrl.UpdateShopcart, and the reply's Data goes to
 * the static ShoppingCartActivity.setData. A single swipe-delete item per product calls
 * ProductAdapter.UpdateShopCart. setShopList replaces the rows and notifies the list.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.zalsalor.activity.ShoppingCartActivity;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.Commoditylist;
import com.zalsalor.base.entity.Data;
import com.zalsalor.base.entity.Result;
import com.zalsalor.base.entity.Shop;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.swipemenu.SwipeMenu;
import com.zalsalor.swipemenu.SwipeMenuCreator;
import com.zalsalor.swipemenu.SwipeMenuItem;
import com.zalsalor.swipemenu.SwipeMenuListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopppingCartAdapterNew extends BaseAdapter {

    /**
     * The caller's own list object, so setShopList's clear and addAll also change the list the
     * caller holds.
     */
    private List<Shop> mlist;
    private Context context;
    /**
     * Reassigned on each getView call to the commodities of the shop just bound, not kept per row.
     */
    private List<Commoditylist> lists;
    /**
     * Passed to every nested ProductAdapter as its refresh target.
     */
    ShoppingCartActivity activity;

    public ShopppingCartAdapterNew(Context context, List<Shop> mlist, ShoppingCartActivity activity) {
        this.context = context;
        this.mlist = mlist;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Throws if mlist is null; only setShopList accepts a null current list.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts when earlier shops are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int currentPosition = position;
        // The context has to be an Activity or this cast fails; fonts under the parent are
        // reapplied on every bind.
        FontManager.changeFonts(parent, (Activity) context);
        final ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shoppingcart_list_item, null);
            vh = new ViewHolder();
            vh.cb = (CheckBox) convertView.findViewById(R.id.cb);
            vh.slv_product = (SwipeMenuListView) convertView.findViewById(R.id.slv_product);
            vh.shopCartTitle = (TextView) convertView.findViewById(R.id.shopcart_title);
            vh.tv_information = (TextView) convertView.findViewById(R.id.tv_information);
            vh.tv_phoneNum = (TextView) convertView.findViewById(R.id.tv_phoneNum);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.shopCartTitle.setText(mlist.get(position).getName());
        vh.tv_information.setText("地址:" + mlist.get(position).getAddress());
        vh.tv_phoneNum.setText("电话:" + mlist.get(position).getMobile());

        // Only "1" counts as chosen, and both branches run so a recycled row drops the previous
        // shop's tick.
        if ("1".equals(mlist.get(position).getIs_choose())) {
            vh.cb.setChecked(true);
        } else {
            vh.cb.setChecked(false);
        }

        // The nested adapter is rebuilt for each bind so a reused row shows the right shop's
        // products.
        lists = mlist.get(position).getCommodityList();
        final ProductAdapter pAdapter = new ProductAdapter(context, lists, mlist.get(position).getShopId());
        pAdapter.setRefreshData(activity);
        vh.slv_product.setAdapter(pAdapter);

        vh.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The CheckBox has toggled before onClick, so isChecked is the state the user just
                // picked; only storesId and choose carry values.
                if (vh.cb.isChecked()) {

                    updateShopCart("", mlist.get(position).getShopId(), "", "", "1");

                } else {

                    updateShopCart("", mlist.get(position).getShopId(), "", "", "0");

                }
            }
        });

        // One menu item is added per menu, so 0 is the only index the click listener sees.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.btn_delete)));
                deleteItem.setWidth(180);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);//每次添加一个
            }
        };
        vh.slv_product.setMenuCreator(creator);


        vh.slv_product.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:                                         //这是删除按钮
                        // The listener's position indexes the nested product list and hides the
                        // outer one, so the shop comes from currentPosition; type, num and choose
                        // are all sent as "0".
                        pAdapter.UpdateShopCart(pAdapter.getLists().get(position).getCommodityId(), mlist.get(currentPosition).getShopId(), "0", "0", "0");
                        break;
                    default:
                        break;
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {

        private TextView shopCartTitle;
        private TextView tv_information;
        private TextView tv_phoneNum;
        private CheckBox cb;
        private SwipeMenuListView slv_product;
    }

    /**
     * Adds the saved cookies as headers and posts the five fields from getRequestParams.
     */
    private void updateShopCart(String stockId, String storesId, String type, String num, String choose) {
        IBusinessRequest request = RequestManager.getRequest(context);
        request.addHeads(RequestManager.getCookiesMap(context));
        request.startRequest(HttpServerUrl.UpdateShopcart, getRequestParams(stockId, storesId, type, num, choose),
                new BaseRequestResultListener(context, BaseEntity.class, true) {

                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        // Always true, leaving success and failure handling to onResult and
                        // onError.
                        return true;
                    }

                    @Override
                    public void onResult(JSONObject result) {
                        // Converts the JSON with the activity's static helper and stores its Data
                        // through a static setter before the base handling runs.
                        Result cartResult = ShoppingCartActivity.JsonToResult.jsonToResult(result);
                        Data data = cartResult.getData();
                        ShoppingCartActivity.setData(data);
                        super.onResult(result);
                    }

                    @Override
                    public void onError(int errorCode, String des) {
                        super.onError(errorCode, des);
                    }
                }
        );
    }

    /**
     * Always emits all five keys, keeping empty strings as they are; for example, unticking shop
     * "7" gives storesId "7", choose "0" and "" for the rest.
     */
    public Map<String, String> getRequestParams(String stockId, String storesId, String type, String num, String choose) {
        Map<String, String> params = new HashMap<>();
        params.put("stockId", stockId);
        params.put("storesId", storesId);
        params.put("type", type);
        params.put("num", num);
        params.put("choose", choose);
        return params;
    }

    /**
     * If nothing is held yet, data is kept by reference; otherwise its items are copied in, which
     * requires data to be a different list, since clear runs before addAll.
     */
    public void setShopList(List<Shop> data) {
        if (mlist == null) {
            mlist = data;
        } else {
            mlist.clear();
            mlist.addAll(data);
        }
        notifyDataSetChanged();
    }




}

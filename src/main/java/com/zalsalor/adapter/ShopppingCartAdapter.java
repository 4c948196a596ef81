/*
 * Binds a list of Shop records to shopping-cart rows, and each row shows the shop's name, address
 * and phone, a shop-level checkbox, and a nested swipeable list of that shop's commodities driven
 * by its own ProductAdapter. Ticking or unticking the shop checkbox posts to
 * HttpServerUrl.UpdateShopcart with choose "1" or "0". The parsed reply's Data is handed to the
 * static ShoppingCartFragment.setData. Swiping a product row reveals one delete item, which is
 * routed through ProductAdapter.UpdateShopCart. setShopList swaps in new rows and asks the list to
 * redraw.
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
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.Commoditylist;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopppingCartAdapter extends BaseAdapter {

    /**
     * Shop rows behind the list, kept as the caller's own list object, so the clear and addAll in
     * setShopList change that caller's list as well.
     */
    private List<Shop> mlist;
    private Context context;
    /**
     * Overwritten with the commodity list of whichever shop getView bound last, so it does not
     * stay tied to any one row.
     */
    private List<Commoditylist> lists;
    /**
     * Handed to every ProductAdapter created in getView through setRefreshData.
     */
    ShoppingCartFragment fragment;

    public ShopppingCartAdapter(Context context, List<Shop> mlist, ShoppingCartFragment fragment) {
        this.context = context;
        this.mlist = mlist;
        this.fragment = fragment;

    }

    @Override
    public int getCount() {
        // Needs mlist to be non-null, because a null list here throws NullPointerException.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever shops are added or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int currentPosition = position;
        // Casts context to Activity, so the adapter must be built with an Activity context or this
        // throws ClassCastException; fonts are reapplied to the parent on every bind.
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

        // Only the exact string "1" ticks the box, while null or any other value unticks it. Both
        // branches are needed because a recycled row still carries the previous shop's checkbox
        // state.
        if ("1".equals(mlist.get(position).getIs_choose())) {          //店铺已选中则勾选,否则取消勾选

            vh.cb.setChecked(true);
        } else {
            vh.cb.setChecked(false);
        }

        // A fresh ProductAdapter is built on every bind, so the nested list always shows the
        // current shop's commodities even when the row view is reused.
        lists = mlist.get(position).getCommodityList();
        final ProductAdapter pAdapter = new ProductAdapter(context, lists, mlist.get(position).getShopId());
        pAdapter.setRefreshData(fragment);
        vh.slv_product.setAdapter(pAdapter);

        // By the time onClick runs the CheckBox has already toggled, so isChecked reports the new
        // state the user just chose; stockId, type and num are sent as empty strings because only
        // the shop is being selected.
        vh.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (vh.cb.isChecked()) {

                    updateShopCart("", mlist.get(position).getShopId(), "", "", "1");

                } else {

                    updateShopCart("", mlist.get(position).getShopId(), "", "", "0");

                }
            }
        });

        // The menu creator adds exactly one item, so index 0 in the click handler below is the
        // only index that can arrive.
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
                        // Here position is the product row inside the nested list and shadows the
                        // outer parameter, which is why the shop is read through currentPosition.
                        // The delete sends the commodity id, the shop id and "0" for type, num and
                        // choose.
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
     * Sends the stored cookies as request headers together with the five form fields built by
     * getRequestParams.
     */
    private void updateShopCart(String stockId, String storesId, String type, String num, String choose) {
        IBusinessRequest request = RequestManager.getRequest(context);
        request.addHeads(RequestManager.getCookiesMap(context));
        request.startRequest(HttpServerUrl.UpdateShopcart, getRequestParams(stockId, storesId, type, num, choose),
                new BaseRequestResultListener(context, BaseEntity.class, true) {

                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        // Returns true whatever the result holds, so the outcome is decided in
                        // onResult and onError.
                        return true;
                    }

                    @Override
                    public void onResult(JSONObject result) {
                        // Parses the reply with the fragment's static helper and pushes its Data
                        // into the static setter, so no fragment instance is needed;
                        // super.onResult then runs the base handling.
                        Result cartResult = ShoppingCartFragment.JsonToResult.jsonToResult(result);
                        Data data = cartResult.getData();
                        ShoppingCartFragment.setData(data);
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
     * All five keys are always present, and empty strings pass through unchanged; for example,
     * ticking shop "12" yields stockId "", storesId "12", type "", num "", choose "1".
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
     * A null list adopts data by reference, otherwise the contents are copied in; data must not be
     * the same object as mlist, because clear runs first and would leave nothing to add.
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

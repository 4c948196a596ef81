/*
 * Binds category search results to product rows that show a square picture, the name, the discount
 * price and the sales count, with a quick add-to-cart action on each row's cart icon. Pictures
 * load through RequestManager's image request, with a default goods drawable. Tapping the icon
 * reads the saved city and street, URL-encodes them and sends an AddQuickCart request when the
 * cookie map holds an sid. Without cookies or an sid it opens LoginActivity instead. The activity
 * passed in supplies the screen width used to size the pictures.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.R;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.CatgoryInfo;
import com.zalsalor.base.utils.DensityUtils;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class SearchListAdapter extends ListBaseAdapter<CatgoryInfo> {


    /**
     * Screen width in pixels, read once at construction. Every picture size is derived from it.
     */
    private int width;

    public SearchListAdapter(Activity mContext, List<CatgoryInfo> list, int type) {
        super(mContext, list);
        WindowManager wm = mContext.getWindowManager();
        this.width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public View initView(final int position, View convertView) {
        NewsViewHolder holder = null;
        if (convertView != null) {
            holder = (NewsViewHolder) convertView.getTag();
        } else {

            convertView = View.inflate(mContext,
                    R.layout.layout_lv_product_list_item, null);
            holder = new NewsViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_money_title = (TextView) convertView.findViewById(R.id.tv_money_title);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);

            holder.tv_salusnum = (TextView) convertView.findViewById(R.id.tv_salusnum);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.iv_shopcat = (ImageView) convertView.findViewById(R.id.iv_product_list_shopcat);
            convertView.setTag(holder);
        }
        // Each picture is a square whose side is one third of the screen width less 16dp. For
        // example, a width of 1080 with 16dp giving 48 pixels yields a side of (1080 - 48) / 3 =
        // 344.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((width - DensityUtils.dp2px(mContext, 16)) / 3, (width - DensityUtils.dp2px(mContext, 16)) / 3);
        holder.iv_pic.setLayoutParams(ll);
        holder.tv_title.setText(list.get(position).getName());
        holder.tv_money.setText("¥" + list.get(position).getDiscountprice());
        RequestManager.getImageRequest(mContext).startImageRequest(
                list.get(position).getImg_url(),
                holder.iv_pic,
                BaseRequest.getDefaultImageOptions(mContext,
                        R.drawable.default_goods));
        // The money-title label is hidden on every row of this list.
        holder.tv_money_title.setVisibility(View.GONE);
        // An empty or null count shows a dash placeholder instead of a blank.
        if (!TextUtils.isEmpty(list.get(position).getCount())) {
            holder.tv_salusnum.setText(list.get(position).getCount());
        } else {
            holder.tv_salusnum.setText("——");
        }
        // A new listener is attached on each bind, so the captured position matches the product a
        // recycled row currently shows.
        holder.iv_shopcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SharedPreferences sp = mContext.getSharedPreferences("jcAddress", Context.MODE_PRIVATE);

                // The values are read from preferences on every tap, so the encoding below always
                // starts from plain text. A missing key yields an empty string.
                if (sp != null) {
                    city = sp.getString("cityName", "");
                    street = sp.getString("street", "");

                }
                // UTF-8 is always supported by the platform, so these catch branches do not run in
                // practice.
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
                // A null or empty cookie map, or one without sid, sends the user to LoginActivity.
                // Only a present sid leads to the cart request, which sends the same cookies as
                // headers.
                Map<String, String> map = RequestManager.getCookiesMap(mContext);
                if (map != null && map.size() > 0) {
                    if (map.get("sid") == null) {
                        Intent intents = new Intent(mContext,
                                LoginActivity.class);
                        mContext.startActivity(intents);
                    } else {
                        IBusinessRequest req = RequestManager.getRequest(mContext);
                        req.addHeads(RequestManager.getCookiesMap(mContext));
                        // The query carries the goods id, the encoded city and street and a fixed
                        // quantity of 1. Success shows an added-to-cart toast, and errors go to
                        // the base listener's handling.
                        req.startRequest(HttpServerUrl.AddQuickCart + "?goodsId=" + list.get(position).getGoodsId() + "&city=" + city + "&street=" + street + "&num=" + "1",
                                new BaseRequestResultListener(
                                        mContext, BaseEntity.class, true) {

                                    @Override
                                    public boolean onRequestSuccess(
                                            IRequestResult requestResult) {
                                        CommToast.showMessage("已添加至购物车");
                                        return true;
                                    }
                                    @Override
                                    public boolean onRequestError(int errorCode, String des) {
                                        return super.onRequestError(errorCode, des);
                                    }
                                });
                    }

                } else {
                    Intent intents = new Intent(mContext,
                            LoginActivity.class);
                    mContext.startActivity(intents);
                }
            }
        });
        return convertView;
    }


    static class NewsViewHolder {
        ImageView iv_pic;
        ImageView iv_shopcat;
        TextView tv_title;
        TextView tv_money_title;
        TextView tv_money;
        TextView tv_again_money;
        TextView tv_again_money_recommend;
        TextView tv_salusnum;
    }

    /**
     * Shared by all rows and overwritten on every tap before use.
     */
    String city;
    String street;
}

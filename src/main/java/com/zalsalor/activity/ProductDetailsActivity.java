/*
 * Shows one product's details fetched from the server by stock and store id, and lets the user
 * open a web detail page, share, favorite, add to the cart or buy now. onCreate reads three ids
 * from the launching Intent, and initView wires the views and starts the detail request. That
 * request's success callback stores detailInfo and storeNum before setView fills the screen. The
 * favorite, cart and buy-now actions first look for an "sid" entry in the cookie map and open
 * LoginActivity otherwise. Add-to-cart and buy-now share the fields type and number, which are set
 * before AddShopCart runs and read again in its callback to choose what happens next.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.ProductDetailData;
import com.zalsalor.adapter.ProductDetailInfo;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.GoodsDetailEvaluation;
import com.zalsalor.base.entity.ShareData;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.base.view.CommonTitle.OnTitleIconClickListener;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

/**
 * Serves as its own title-bar listener and as the one click listener for the detail, share,
 * favorite, add-to-cart and buy-now views, dispatching on view id in onClick.
 */
public class ProductDetailsActivity extends Activity implements OnTitleIconClickListener,
        OnClickListener {

    private LinearLayout llMain;
    private CommonTitle commonTitle;
    private TextView tvProductTitle, tvNewPrice, tvOldPrice, tv_count;
    private LinearLayout ll_product_details, shareLL, ll_product_detail_collect;
    private Button btAddShopCart, btBuyNow;
    private ImageView pic;
    /**
     * Filled by ViewUtils.inject in onCreate through this annotation rather than by findViewById.
     */
    @ViewInject(R.id.sv_product_detail)
    ScrollView sv;
    private PopupWindow popWindow;
    
    /**
     * Product ids from the launching Intent; a missing extra stays null and is concatenated into
     * request URLs as the text "null".
     */
    String goodsId;
    String stockId;
    String storeId;
    List<GoodsDetailEvaluation> detailEvaluations;
    /**
     * Set only when the detail request succeeds; setView and storeNum both read it, so nothing
     * uses it before that callback.
     */
    ProductDetailInfo detailInfo;
    /**
     * Upper bound for the quantity picker in the buy-now popup, parsed from the server's stock
     * value.
     */
    int storeNum;//库存
    int stock;
    int num = 1;// 添加数量
    /**
     * type picks the outcome after AddShopCart succeeds (0 opens the cart screen, 1 shows a
     * toast); number is the quantity sent, fixed at 1 for add-to-cart and taken from the popup for
     * buy-now.
     */
    private int type, number;// buynow与加入购物车的标志
 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // Must run after setContentView so the annotated ScrollView exists in the inflated layout.
        ViewUtils.inject(this);

        // Read before initView because initView starts the detail request, which builds its URL
        // from stockId and storeId.
        goodsId = getIntent().getStringExtra("goodsId");
        stockId = getIntent().getStringExtra("stockId");
        storeId = getIntent().getStringExtra("storeId");
        initView();
        AppManager.getAppManager().addActivity(this);
    }

    private void initView() {
        llMain = (LinearLayout) findViewById(R.id.main);
        FontManager.changeFonts(llMain, this);

        commonTitle = (CommonTitle) findViewById(R.id.title);
        commonTitle.setTitle(R.string.product_detail);
        commonTitle.enableLeftIcon();
        commonTitle.enableRightIcon();
        Drawable drawable = getResources().getDrawable(
                R.drawable.shopcart_suspension);
        commonTitle.setRightIconBgDrawable(drawable);
        commonTitle.setOnTitleIconClickListener(this);

        tvProductTitle = (TextView) findViewById(R.id.tvProductTitle);
        tvNewPrice = (TextView) findViewById(R.id.tvNewPrice);
        tvOldPrice = (TextView) findViewById(R.id.tvOldPrice);
        tv_count = (TextView) findViewById(R.id.tv_product_detail_count);
        
     

        ll_product_details = (LinearLayout) findViewById(R.id.ll_product_details);
        ll_product_details.setOnClickListener(this);
        btAddShopCart = (Button) findViewById(R.id.btAddShopCart);
        btAddShopCart.setOnClickListener(this);
        pic = (ImageView) findViewById(R.id.iv_product_detail_pic);
        shareLL = (LinearLayout) findViewById(R.id.ll_product_detail_share);
        ll_product_detail_collect = (LinearLayout) findViewById(R.id.ll_product_detail_collect);
        shareLL.setOnClickListener(this);
        ll_product_detail_collect.setOnClickListener(this);
        btBuyNow = (Button) findViewById(R.id.btBuyNow);
        btBuyNow.setOnClickListener(this);
        // Started last, after every view the success callback will fill has been looked up.
        getProductDetail();
    }

    private void getProductDetail() {
        IBusinessRequest request = RequestManager.getRequest(this);
        // Session cookies go out as request headers; the same map is used elsewhere as the login
        // check.
        Map<String, String> heads = RequestManager.getCookiesMap(this);
        request.addHeads(heads);
        // For example stockId "12" and storeId "3" give SearchGoodSDetail +
        // "?stockid=12&storeid=3"; the values are appended without URL encoding.
        String url = HttpServerUrl.SearchGoodSDetail + "?stockid=" + stockId + "&storeid=" + storeId;

        request.startRequest(url, new BaseRequestResultListener(this,
                ProductDetailData.class, true) {

            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                ProductDetailData data = (ProductDetailData) requestResult;
                detailInfo = data.getData();
                // getStoreNum must hold a decimal integer string, or Integer.valueOf throws
                // NumberFormatException inside the callback and setView is never reached.
                storeNum=Integer.valueOf(detailInfo.getStoreNum());
                setView();
                return true;
            }

            @Override
            public void onError(int errorCode, String des) {
                super.onError(errorCode, des);
            }

        }, 0);
    }

    /**
     * Reads detailInfo, so it is only called from the success callback after that field is set.
     */
    protected void setView() {
        RequestManager.getImageRequest(this).startImageRequest(
                detailInfo.getImg_url(), pic,
                BaseRequest.getDefaultImageOptions(this,
                        R.drawable.default_goods));
        tvProductTitle.setText(detailInfo.getName());
        // Prefixes the discount price with the yuan sign U+00A5; a price "9.90" shows as "¥9.90".
        tvNewPrice.setText("\u00A5" + detailInfo.getDiscountprice());
        // The spec text goes into the old-price view; a null or empty spec clears it so no earlier
        // text remains.
        if(!TextUtils.isEmpty(detailInfo.getSpec())){
        	tvOldPrice.setText(detailInfo.getSpec());
        }else{
        	   tvOldPrice.setText("");
        }
     
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    @Override
    public void onRightIconClick(View v) {
        // Logged in means the cookie map is non-null, non-empty and has an "sid" entry; every
        // other case opens LoginActivity instead of the cart.
        Map<String, String> map = RequestManager.getCookiesMap(this);
        if (map != null && map.size() > 0) {
            if (map.get("sid") == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                // 跳转到购物车页面
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_product_details:
            // The web detail page is keyed by goodsId, while the native detail request uses
            // stockId and storeId.
            String url = HttpServerUrl.DetailWebView
                    + "?goodsId="+goodsId;
            Intent intentbyh5 = new Intent(getApplicationContext(),
                    CommonH5Activity.class);
            intentbyh5.putExtra("type", "1");
            intentbyh5.putExtra("url", url);
            startActivity(intentbyh5);
            break;
        case R.id.ll_product_detail_share:
            getShare();
            break;
        case R.id.ll_product_detail_collect:
            Map<String, String> map2 = RequestManager.getCookiesMap(this);
            // 判断是否为登录状态
            if (map2 != null && map2.size() > 0) {
                if (map2.get("sid") == null) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else {// 实现收藏功能
                    IBusinessRequest request = RequestManager.getRequest(this);
                    Map<String, String> heads = RequestManager
                            .getCookiesMap(this);
                    request.addHeads(heads);
                 
                    // Sends all three ids plus the session cookie headers; success only shows a
                    // toast and changes no state in this activity.
                    String url1 = HttpServerUrl.AddFavorites
                            + "?stockId=" + stockId
                            + "&storeId=" + storeId+"&goodsid="+goodsId;
                    request.startRequest(url1,
                            new BaseRequestResultListener(this) {

                                @Override
                                public boolean onRequestSuccess(
                                        IRequestResult requestResult) {
                                	CommToast.showMessage(R.string.addfavorite_success);
                                    return true;
                                }

                                @Override
                                public void onError(int errorCode, String des) {
                                    super.onError(errorCode, des);
                                }

                            }, 1);
                }
            } else {
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);
            }
            break;
        case R.id.btAddShopCart:
            Map<String, String> map = RequestManager.getCookiesMap(this);
            // 判断是否为登录状态
            if (map != null && map.size() > 0) {
                if (map.get("sid") == null) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    // Add-to-cart always sends a quantity of 1 and, with type 1, ends in a toast
                    // rather than opening the cart.
                    type = 1;
                    number=1;
                    AddShopCart();
                }
            } else {
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);
            }
            break;
        case R.id.btBuyNow:
            Map<String, String> map1 = RequestManager.getCookiesMap(this);
            // 判断是否为登录状态
            if (map1 != null && map1.size() > 0) {
                if (map1.get("sid") == null) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    // Buy-now does not call AddShopCart here; the popup's confirm button does,
                    // after setting number from the chosen count.
                    type = 0;
                    showPopupWindows();  
                }
            } else {
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);
            }
            break;
        default:
            break;
        }
    }

    // BUYNOW提交到购买
    private void AddShopCart() {
        IBusinessRequest addrequest = RequestManager.getRequest(this);
        Map<String, String> heads1 = RequestManager.getCookiesMap(this);
        addrequest.addHeads(heads1);
        // id为每个商品的stock_id
        int type = 0;//判断是GOWMALL还是SHOPCART
        // For example stockId "12", storeId "3" and number 2 give AddShopcart +
        // "?stockId=12&storesId=3&type=0&num=2".
        String url = HttpServerUrl.AddShopcart + "?stockId="
                + stockId + "&storesId=" + storeId + "&type=" + type
                + "&num=" + number;

        addrequest.startRequest(url, new BaseRequestResultListener(this, BaseEntity.class, true) {

            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                // The field was set in onClick before the request, so 0 (buy-now) opens
                // ShoppingCartActivity and 1 (add-to-cart) shows a toast.
                if (ProductDetailsActivity.this.type == 0) {
                    // post ok 后GOTO SHOPCART
                    Intent intent = new Intent(ProductDetailsActivity.this,
                            ShoppingCartActivity.class);
                    ProductDetailsActivity.this.startActivity(intent);
                } else {
                	CommToast.showMessage("加入购物车成功");
                }
                return true;
            }

            @Override
            public void onError(int errorCode, String des) {
                super.onError(errorCode, des);
            }

        }, 1);
    }

    /**
     * 获取分享内容
     */
    private void getShare() {
        IBusinessRequest request = RequestManager.getRequest(this);
        // No cookie headers and no product id are sent, so the shared title, text, link and
        // picture come wholly from the getShare response.
        request.startRequest(HttpServerUrl.getShare,
                new BaseRequestResultListener(this, ShareData.class, true) {

                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        ShareData data = (ShareData) requestResult;
                        // ShareSDK is initialised in each success callback, right before the
                        // OnekeyShare panel is built and shown.
                        ShareSDK.initSDK(ProductDetailsActivity.this);
                        OnekeyShare oks = new OnekeyShare();
                        // 关闭sso授权
                        oks.disableSSOWhenAuthorize(); 
                        oks.setTitle(data.getData().getTitle());
                        // The same link serves as both titleUrl and url.
                        oks.setTitleUrl(data.getData().getLink());
                        oks.setText(data.getData().getContent());
                        oks.setUrl(data.getData().getLink());
                        oks.setImageUrl(data.getData().getPic());
                        // 启动分享GUI
                        oks.show(ProductDetailsActivity.this);
                        return true;
                    }
                }, 0);
    }

    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize(); 

         // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("分享标题");
         // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://story-site.example/");
         // text是分享文本，所有平台都需要这个字段
        oks.setText("我是分享内容");
         // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://story-site.example/");
        oks.setImageUrl("http://story-site.example/Public/ttwebsite/theme1/style/img/special-1.jpg");
         // 启动分享GUI
        oks.show(this);
   }

    /**
     * Builds a new quantity popup on each call and stores it in popWindow, replacing the previous
     * reference; the count view inside is a local that hides the field tv_count.
     */
    private void showPopupWindows() {
        View popView = getLayoutInflater().inflate(R.layout.layout_buynow_popupwindow, null, false);
        ImageView iv_add = (ImageView) popView.findViewById(R.id.iv_add);
        ImageView iv_reduce = (ImageView) popView.findViewById(R.id.iv_reduce);
        Button btnBuyNow = (Button) popView.findViewById(R.id.btnBuyNow);
        final TextView tv_count = (TextView) popView.findViewById(R.id.tv_count);
        iv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed from the view's text, so the popup layout must start it as
                // an integer string.
                int count = Integer.parseInt(tv_count.getText().toString());
                // Increments only below storeNum and warns once the limit is reached: with
                // storeNum 3, a count of 2 becomes 3 and the toast shows, and later taps keep 3
                // and show the toast again. With storeNum 0, count 1 neither increments nor
                // matches, so no toast appears.
                if(count<storeNum){
                    tv_count.setText((++count) + "");
                }
                if(count==storeNum){
                	CommToast.showMessage("库存不足");
                }
               
            }
        });

        iv_reduce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(tv_count.getText().toString());
                // The count never drops below 1; at 1 a tap does nothing.
                if (count > 1) {
                    count--;
                    tv_count.setText((count) + "");
                }

            }
        });

        btnBuyNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按选择的数量提交
                number = Integer.valueOf(tv_count.getText().toString());
                AddShopCart();

            }
        });

        // Full screen width, with height wrapped to the popup's content.
        popWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.arrow_right));
        // The title view only supplies the window token; Gravity.BOTTOM with zero offsets places
        // the popup at the bottom of the window.
        popWindow.showAtLocation(commonTitle, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

}

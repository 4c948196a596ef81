/*
 * Lists the user's shipping addresses in a swipe list and lets them be deleted or added.
 * getShipAddress fetches the addresses from the server and, on success, replaces the shared list
 * field and binds a fresh adapter over it; initView calls it once after wiring the title bar and
 * swipe menu. Swiping a row reveals a single delete item whose click sends a delete request and,
 * on success, removes that address from the current list and refreshes the adapter. The right
 * title icon opens AddShippingAddress for a result, an OK result for either request code triggers
 * a full refetch, and the left icon finishes with RESULT_OK.
 */
package com.zalsalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.ManagerShippingAddressAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.AddressData;
import com.zalsalor.base.entity.AddressInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.swipemenu.SwipeMenu;
import com.zalsalor.swipemenu.SwipeMenuCreator;
import com.zalsalor.swipemenu.SwipeMenuItem;
import com.zalsalor.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址(编辑)页面.
 */
public class ManagerShippingAddress extends BaseActivity implements CommonTitle.OnTitleIconClickListener {

    private CommonTitle common_title = null;

    private SwipeMenuListView lv_history_address = null;

    private ManagerShippingAddressAdapter msaAdapter;

    /**
     * Replaced wholesale by each successful fetch; the delete handler reads and removes from
     * whichever list is current at that moment.
     */
    private List<AddressInfo> list = new ArrayList<>();
    private AddressData ad;

    //添加和修改请求码
    public static final int REQUESTCODE = 102, REQUESTCODE1 = 103;
    private LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 去获取配送地址
     */
    private void getShipAddress() {
        IBusinessRequest mrequest = RequestManager.getRequest(this);
        mrequest.addHeads(RequestManager.getCookiesMap(this));
        mrequest.startRequest(HttpServerUrl.selectAddrress2,
                new BaseRequestResultListener(this,AddressData.class,true) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        // The listener was built with AddressData.class, so the result is cast to
                        // it here.
                        ad = (AddressData) requestResult;
                        list = ad.getData();
                        // A new adapter is bound on every fetch, so the list view always shows the
                        // list object just received.
                        msaAdapter = new ManagerShippingAddressAdapter(
                                ManagerShippingAddress.this, list);
                        lv_history_address.setAdapter(msaAdapter);
                        return true;
                    }

                    @Override
                    public boolean onRequestError(int errorCode, String des) {
                        return super.onRequestError(errorCode, des);
                    }
                }, 0);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_manager_shipping_address);


        llMain = (LinearLayout) this.findViewById(R.id.llMain);
        FontManager.changeFonts(llMain, this);
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTitle(R.string.manager_shipping_address);
        common_title.enableLeftIcon();
        common_title.enableRightIcon();
        common_title.setOnTitleIconClickListener(this);

        lv_history_address = (SwipeMenuListView) findViewById(R.id.lv_history_address);

        // Called by the list to build each row's swipe menu; it adds exactly one item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.btn_delete)));
                deleteItem.setWidth(150);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_history_address.setMenuCreator(creator);

        lv_history_address.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu,
                                        int index) {
                // Index is the position of the tapped item within the menu built by the creator;
                // only the delete item is added, so 0 is the sole case.
                switch (index) {
                    case 0:


                        //进行服务器删除指令

                        IBusinessRequest request = RequestManager.getRequest(getApplicationContext());
                        // Attaches the stored cookies as headers, as the fetch does, so the delete
                        // runs under the same session.
                        request.addHeads(RequestManager.getCookiesMap(getApplicationContext()));
                        // The row is kept when the request starts and removed itself when the
                        // reply arrives, whatever the list did in between.
                        final AddressInfo address = list.get(position);
                        // Example: an address with id 7 yields deleteAddress + "?id=7"; the row
                        // leaves the list only on success, so a failed request keeps it shown and
                        // falls through to the base error handling.
                        request.startRequest(HttpServerUrl.deleteAddress + "?id=" + address.getId(), new BaseRequestResultListener(getApplicationContext()) {
                            @Override
                            public boolean onRequestSuccess(IRequestResult requestResult) {

                                    list.remove(address);
                                    msaAdapter.notifyDataSetChanged();


                                CommToast.showMessage(R.string.delete_success);
                                return true;
                            }

                            @Override
                            public boolean onRequestError(int errorCode, String des) {

                                return super.onRequestError(errorCode, des);
                            }

                        });

                        break;
                }
            }
        });

        // Initial load; after this, the list is refetched only from onActivityResult.
        getShipAddress();

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onLeftIconClick(View v) {
        Intent intent = new Intent();
        // Always reports RESULT_OK with an empty intent, whether or not anything was changed here.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRightIconClick(View v) {
        Intent intent = new Intent(this, AddShippingAddress.class);
        // The result comes back to onActivityResult under REQUESTCODE (102).
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes lead to the same full refetch; any result other than RESULT_OK, such
        // as a cancelled add, leaves the current list untouched.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            getShipAddress();
        }

        if (requestCode == REQUESTCODE1 && resultCode == RESULT_OK) {
            getShipAddress();
        }
        // super runs after the refetch is started, for every request code, so base-class result
        // handling still happens.
        super.onActivityResult(requestCode, resultCode, data);
    }

}

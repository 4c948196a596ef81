/*
 * Shows one paged, pull-to-refresh list of the user's orders that the server returns for
 * orderStatus 12. The first page loads once the view is created. Pulling down reloads page 1, and
 * pulling up asks for the next page. Page 1 replaces the held list and builds a new adapter, while
 * later pages are appended to the same list that the adapter shows.
 */
package com.zalsalor.user;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.activity.R;
import com.zalsalor.adapter.OrderListAdapter;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.OrderListData;
import com.zalsalor.base.entity.OrderListInfo;
import com.zalsalor.base.fragment.BaseFragment;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshBase;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshListView;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.List;
import java.util.Map;

public class   WaitDeliveryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 根视图
     */
    private LinearLayout llMain;

    /**
     * 没有记录时背景和提示
     */
    private LinearLayout llNone;

    /**
     * Pull-to-refresh list set to BOTH, so pulling down and pulling up both reach this fragment's
     * refresh callbacks.
     */
    private PullToRefreshListView lvOrder;

    /**
     * 当前页数
     */
    private int pageNum = 1;

    /**
     * The list held by olAdapter. Later pages are added into this object so the adapter sees them
     * without being rebuilt.
     */
    private List<OrderListInfo> list;

    private OrderListAdapter olAdapter;

    Boolean Kong = true;

    int width,height;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_wait_delivery,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        WindowManager wm = this.getActivity().getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        llNone = (LinearLayout)view.findViewById(R.id.llNone);
        llMain = (LinearLayout)view.findViewById(R.id.llMain);
        FontManager.changeFonts(llMain,getActivity());
        lvOrder = (PullToRefreshListView)view.findViewById(R.id.lvOrder);
        lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
        lvOrder.setOnRefreshListener(this);
        // The list's height is the screen height minus 110 dp in pixels. For example, with a
        // density of 2.0 and a 1280 px screen, it is 1280 - 220 = 1060 px.
        LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width,
                height-(int)(110* Resources.getSystem().getDisplayMetrics().density));
        lvOrder.setLayoutParams(noParams);

        // Loads the first page each time the view is created.
        SelectOrder(pageNum);
    }

    @Override
    public void recycle() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void setParams(Map<?, ?> params) {

    }

    private void SelectOrder(final int pageNum){

        IBusinessRequest request = RequestManager.getRequest(getActivity(),"");
        request.addHeads(RequestManager.getCookiesMap(getActivity()));
        // For page 2 the query becomes "?orderStatus=12&pageNum=2". The page number is captured as
        // a final parameter, so each reply is handled for the page it asked for, not the current
        // field value.
        request.startRequest(HttpServerUrl.SelectOrderList
                        + "?orderStatus=" + 12
                        + "&pageNum=" + pageNum
                , new BaseRequestResultListener(getActivity(), OrderListData.class,true) {

                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {

                        OrderListData data = (OrderListData) requestResult;
                        // This local list hides the field, which is why the field is written as
                        // WaitDeliveryFragment.this.list.
                        List<OrderListInfo> list = data.getData();
                        if (list.size() > 0) {
                            if (pageNum == 1) {
                                // Page 1 replaces the data outright, and the new adapter is bound
                                // to this exact list object.
                                WaitDeliveryFragment.this.list = list;
                                olAdapter = new OrderListAdapter(WaitDeliveryFragment.this.getActivity(),
                                        WaitDeliveryFragment.this.list,0);
                                lvOrder.setAdapter(olAdapter);
                            } else {
                                // Later pages are appended to the list the adapter already holds.
                                WaitDeliveryFragment.this.list.addAll(list);
                            }
                            olAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page 1 empties the shown list; a later empty page keeps it.
                            if (pageNum == 1 && WaitDeliveryFragment.this.list != null) {
                                WaitDeliveryFragment.this.list.clear();
                                olAdapter.notifyDataSetChanged();
                            }
                            // A hidden fragment shows no toast, so only the visible tab reports
                            // that no more data came back.
                            if (!WaitDeliveryFragment.this.isHidden()) {
                                CommToast.showMessage("没有更多数据了！");
                            }
                        }
                        // 结束刷新
                        lvOrder.onRefreshComplete();
                        return true;
                    }
                }, 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the reply replace the list rather than append to it.
        pageNum = 1;
        SelectOrder(pageNum);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number goes up before the request is sent, and it is not rolled back when that
        // page comes back empty.
        pageNum += 1;
        SelectOrder(pageNum);
    }
}

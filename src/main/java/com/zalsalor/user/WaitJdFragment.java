/*
 * Shows one paged, pull-to-refresh list of the user's orders that the server returns for
 * orderStatus -3. It uses the same layout and the same paging steps as WaitDeliveryFragment. The
 * first page loads once the view is created. Pulling down reloads page 1, and pulling up fetches
 * and appends the next page into the list the adapter holds.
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

public class   WaitJdFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 根视图
     */
    private LinearLayout llMain;

    /**
     * 没有记录时背景和提示
     */
    private LinearLayout llNone;

    /**
     * Set to BOTH below, so both pull directions call back into this fragment.
     */
    private PullToRefreshListView lvOrder;

    /**
     * 当前页数
     */
    private int pageNum = 1;

    /**
     * The list the adapter displays. It is replaced on page 1 and extended on later pages.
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
        // Height is the screen height minus 110 dp in pixels. For example, a 1920 px screen with
        // density 3.0 gives 1920 - 330 = 1590 px.
        LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(width,
                height-(int)(110* Resources.getSystem().getDisplayMetrics().density));
        lvOrder.setLayoutParams(noParams);

        // Requests the first page as soon as the views are found.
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
        // For page 3 the query ends in "?orderStatus=-3&pageNum=3". The final parameter ties each
        // reply to the page it requested.
        request.startRequest(HttpServerUrl.SelectOrderList
                        + "?orderStatus=" + -3
                        + "&pageNum=" + pageNum
                , new BaseRequestResultListener(getActivity(), OrderListData.class,true) {

                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {

                        OrderListData data = (OrderListData) requestResult;
                        // The local list hides the field, so the field is reached through
                        // WaitJdFragment.this.list.
                        List<OrderListInfo> list = data.getData();
                        if (list.size() > 0) {
                            if (pageNum == 1) {
                                // A new adapter is built only on page 1 and is bound to this list
                                // object.
                                WaitJdFragment.this.list = list;
                                olAdapter = new OrderListAdapter(WaitJdFragment.this.getActivity(),
                                        WaitJdFragment.this.list,0);
                                lvOrder.setAdapter(olAdapter);
                            } else {
                                // Appending into the held list lets notifyDataSetChanged show the
                                // new rows without a new adapter.
                                WaitJdFragment.this.list.addAll(list);
                            }
                            olAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page 1 empties the shown list; a later empty page keeps it.
                            if (pageNum == 1 && WaitJdFragment.this.list != null) {
                                WaitJdFragment.this.list.clear();
                                olAdapter.notifyDataSetChanged();
                            }
                            // The toast appears only while this fragment is not hidden.
                            if (!WaitJdFragment.this.isHidden()) {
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
        // Going back to page 1 makes the reply replace the list.
        pageNum = 1;
        SelectOrder(pageNum);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The increment happens before the reply, so an empty page still advances pageNum.
        pageNum += 1;
        SelectOrder(pageNum);
    }
}

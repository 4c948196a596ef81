/*
 * Shows the user's messages in a plain list. initView sets up a title bar with only a back icon,
 * then calls SelectMessage, which requests type 1 messages with the stored cookies and, on
 * success, binds a new MessageAdapter over the returned list.
 */
package com.zalsalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.MessageAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.entity.MessageData;
import com.zalsalor.base.entity.MessageInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.List;

/**
 * 消息页.
 */
public class MessageActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener,
        View.OnClickListener {
    private CommonTitle common_title;
    private ListView lv_message;
    private MessageAdapter mAdapter;
    private List<MessageInfo> list;
    private LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page with the app-wide activity manager as soon as it is created.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);

        llMain = (LinearLayout) this.findViewById(R.id.llMain);
        FontManager.changeFonts(llMain, this);
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTitle(R.string.message);
        common_title.enableLeftIcon();
        common_title.setOnTitleIconClickListener(this);

        lv_message = (ListView) findViewById(R.id.lv_message);
        // Messages load once per initView call; nothing else in this class refreshes the list.
        SelectMessage();

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    /**
     * Left empty because only the left icon is enabled on the title.
     */
    @Override
    public void onRightIconClick(View v) {

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void SelectMessage() {
        IBusinessRequest request = RequestManager.getRequest(this);
        request.addHeads(RequestManager.getCookiesMap(this));
        // The query becomes "?type=1", the int being appended as text after the string.
        request.startRequest(HttpServerUrl.Message + "?type=" + 1,
                new BaseRequestResultListener(this,MessageData.class, true) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        // The listener was built with MessageData.class, so the result is cast to
                        // it; both list and adapter are replaced on each success.
                        MessageData md = (MessageData) requestResult;
                        list = md.getData();
                        mAdapter = new MessageAdapter(MessageActivity.this,
                                list);
                        lv_message.setAdapter(mAdapter);
                        return true;
                    }

                    @Override
                    public boolean onRequestError(int errorCode, String des) {
                        // Errors go to the base listener unchanged.
                        return super.onRequestError(errorCode, des);
                    }

                },0);

    }

}

/*
 * Lets the user pick a province as the first step of an address choice and passes the finished
 * choice back to the screen that opened it. After the layout is set it loads provinces with parent
 * id 0 into a list. A tap opens CityActivity for a result, passing the tapped item's parent id and
 * its province name. When that screen returns RESULT_OK under CHECK_AREA_CODE, its area string is
 * copied into this screen's own result and the screen closes, so both steps leave the stack
 * together.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.AreaAdapter;
import com.zalsalor.base.entity.AreaData;
import com.zalsalor.base.entity.AreaInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvinceActivity extends Activity implements CommonTitle.OnTitleIconClickListener {

    private ListView listView;
    private CommonTitle title;
    private LinearLayout llMain;
    AreaData data;

    /**
     * Request code for the CityActivity launch; onActivityResult acts only when it sees this code.
     */
    int CHECK_AREA_CODE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initView looks up its views.
        setContentView(R.layout.activity_province);
        initView();
        AppManager.getAppManager().addActivity(this);
    }

    private void initView() {
        llMain = (LinearLayout) findViewById(R.id.llMain);
        FontManager.changeFonts(llMain, this);
        listView = (ListView) findViewById(R.id.lv_province);
        title = (CommonTitle) findViewById(R.id.area_title);
        title.setTitle("选择省份");
        title.enableLeftIcon();
        title.setOnTitleIconClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's element, which is an AreaInfo from the
                // list given to AreaAdapter.
                AreaInfo info = (AreaInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                intent.putExtra("id", info.getParentId());
                intent.putExtra("area", info.getProvincialCity());
                startActivityForResult(intent, CHECK_AREA_CODE);
            }
        });
        // Called last, so the click listener is already attached when rows appear.
        getProvince();
    }

    private void getProvince() {
        Map<String, String> map = new HashMap<>();
        // Parent id 0 requests the top level of the area tree.
        map.put("parentId", "0");
        RequestManager.getRequest(this).startRequest(HttpServerUrl.Address,
                map, new BaseRequestResultListener(this, AreaData.class) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        data = (AreaData) requestResult;
                        setProvince();
                        return true;
                     }

                    @Override
                    public void onError(int errorCode, String des) {
                        super.onError(errorCode, des);
                    }
                }, 1);
    }

    protected void setProvince() {
        // Rows are shown in the order the server sends them.
        List<AreaInfo> infos = data.getData();
        AreaAdapter adapter = new AreaAdapter(this, R.layout.list_area_item, infos);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    @Override
    public void onRightIconClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or unmatched result leaves this screen open so the user can pick another
        // province.
        if (requestCode == CHECK_AREA_CODE && resultCode == RESULT_OK) {
            String area = data.getStringExtra("area");
            Intent intent = new Intent();
            intent.putExtra("area", area);
            // Only the area text is passed on; the province and city ids are not included in this
            // screen's result.
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Edits an existing shipping address. initView fills the form from intent extras: id, name,
 * mobile, detailed address, region parts, coordinates and default status. The region parts and
 * coordinates are kept in fields because they cannot be edited here. On confirm, onClick reads the
 * name and address from the form, URL-encodes the text values, and sends every value as query
 * parameters with the session cookies. Success shows a toast, returns RESULT_OK to the caller and
 * closes the screen; errors go to the base listener.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UpdateShippingAddress extends Activity implements
        View.OnClickListener, CommonTitle.OnTitleIconClickListener {

    private Button upship_confirm;
    private LinearLayout llMain;
    private CommonTitle title;
    /**
     * Value sent as the status parameter: "1" when the default box is ticked, otherwise "0". It is
     * recomputed on every confirm.
     */
    private String status;
    private EditText upship_name;
    private EditText upship_mobile;
    private EditText upship_address;
    private TextView tv_pcs;
    /**
     * province, city and street keep the raw text from the extras. name and address are
     * overwritten with their encoded form on each confirm, but they are reread from the form
     * first, so they are never encoded twice. lat and lon pass through unchanged.
     */
    private String name ,city,address,province,street,id,lat,lon;
    private CheckBox isDefault;
    /**
     * Default flag as received from the caller. Only the exact string "1" ticks the box; null or
     * any other value leaves it unticked.
     */
    String statu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_shipping_address);
        initView();
        AppManager.getAppManager().addActivity(this);
    }

    /* *
     * 初始化
     * */
    private void initView() {

        llMain = (LinearLayout) findViewById(R.id.llMain);
        FontManager.changeFonts(llMain, this);

        title = (CommonTitle) findViewById(R.id.upship_title);
        title.setTitle("修改收货地址");
        title.enableLeftIcon();
        title.setOnTitleIconClickListener(this);

        isDefault = (CheckBox) findViewById(R.id.rb_default);
        upship_name = (EditText) findViewById(R.id.upship_name);
        upship_mobile = (EditText) findViewById(R.id.upship_mobile);
        upship_address = (EditText) findViewById(R.id.upship_address);
        tv_pcs = (TextView) findViewById(R.id.tv_pcs);

        Intent intent = getIntent();
        // The id is never shown; it only identifies which address the update request targets.
        id = intent.getStringExtra("id");
        upship_name.setText(intent.getStringExtra("name"));
        upship_mobile.setText(intent.getStringExtra("mobile"));
        address = intent.getStringExtra("address");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        street = intent.getStringExtra("street");
        statu = intent.getStringExtra("status");
        if ("1".equals(statu)){
            isDefault.setChecked(true);
        }else {
            isDefault.setChecked(false);
        }
        upship_address.setText(address);

        // Shows province, city and street joined with no separator. By Java string concatenation,
        // a missing extra appears as the text "null".
        tv_pcs.setText(province +city + street);
        lat = intent.getStringExtra("lat");
        lon = intent.getStringExtra("lon");

        upship_confirm = (Button) findViewById(R.id.upship_confirm);
        upship_confirm.setOnClickListener(this);
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    @Override
    public void onRightIconClick(View v) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.upship_confirm:

                // Read from the checkbox at send time, so toggling it after the screen opens
                // overrides the status passed in.
                if (isDefault.isChecked()){
                    status = "1";
                }else {
                    status = "0";
                }
                // 编码到局部变量里，字段保持原文，再次确定时不会重复编码
                String province = this.province, city = this.city, street = this.street;
                try {
                    // UTF-8 must be supported by every Java platform, so these catch blocks only
                    // log and are not expected to run. Each value is encoded in its own try, so
                    // one failure would leave the others encoded.
                    province = URLEncoder.encode(province, "UTF-8");
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }

                try {
                    city = URLEncoder.encode(city, "UTF-8");
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
                try {
                    street = URLEncoder.encode(street, "UTF-8");
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
                try {
                    // The trimmed form text replaces the field before encoding, so an edit made on
                    // screen is what gets sent, not the address from the intent.
                    address = upship_address.getText().toString().trim();
                    address = URLEncoder.encode(address, "UTF-8");
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
                try {
                    // The name is read from the form the same way; the mobile number is read
                    // later, directly while building the URL.
                    name = upship_name.getText().toString().trim();
                    name = URLEncoder.encode(name, "UTF-8");
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }


                IBusinessRequest mrequest = RequestManager.getRequest(UpdateShippingAddress.this);
                mrequest.addHeads(RequestManager.getCookiesMap(UpdateShippingAddress.this));
                // The id, mobile number, coordinates and status are appended without encoding.
                // Only name, address, province, city and street were encoded above.
                mrequest.startRequest(HttpServerUrl.updateAddress+"?id="+id+"&name="+name+"&mobile="+upship_mobile.getText().toString().trim()+"&address="+address+"&province="+province+"&city="+city+"&street="+street+"&lat="+lat+"&lon="+lon+"&status="+status, new BaseRequestResultListener(UpdateShippingAddress.this) {

                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        CommToast.showMessage(R.string.update_address_success);

                        Intent intent = new Intent();
                        // The result intent carries no data; the caller learns only that the
                        // update succeeded.
                        UpdateShippingAddress.this.setResult(RESULT_OK, intent);
                        finish();
                        return true;
                    }
                    @Override
                    public boolean onRequestError(int errorCode, String des) {
                        // Failures are left entirely to the base listener, and the screen stays
                        // open for another try.
                        return super.onRequestError(errorCode, des);
                    }
                });

                break;

            default:
                break;
        }

    }
}

/*
 * Publishes a delivery order from a form. onCreate prefills the ship time with the current time,
 * loads city and street from the "jcAddress" preferences and URL-encodes them once. Tapping the
 * cargo-size row opens a centred popup list built by getPopupWindows, and picking an entry copies
 * its text into that row. Tapping publish runs a chain of checks that stops at the first empty or
 * malformed field. It then encodes the text values and sends them all as query parameters with the
 * session cookies. Success shows a toast and closes the screen.
 */
package com.zalsalor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.SelectCatsizeAdapter;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/* *
 *
 *智慧物流
 * */

public class WisdomLogisticsActivity extends Activity implements CommonTitle.OnTitleIconClickListener,View.OnClickListener{

    private CommonTitle title;
    private EditText edit_qsd;
    private EditText edit_mdd;
    private EditText edit_fhsj;
    private EditText edit_hwmc;
    private EditText edit_bzxx;
    private Button btn_publish;
    private LinearLayout ll_zhwl;
    /**
     * qsd through bzxx, plus senderName, recipientsName and cargosize, hold encoded text only
     * between reading the form and building the request. They are refilled from the views on every
     * publish, so a second publish does not encode anything twice.
     */
    private String  qsd;
    private String  mdd;
    private String  fhsj;
    private String  hwmc;
    private String  bzxx;
    private EditText edit_sender_name;
    private EditText edit_sender_phone;
    private EditText edit_recipients_phone;
    private EditText edit_recipients_name;
    private TextView tv_select_cargosize;
    private String senderName;
    private String recipientsName;
    private String cargosize;

    /**
     * Replaced by a new popup on each tap of the cargo-size row. The item-click handler dismisses
     * through this field, so it always points at the popup last shown.
     */
    private PopupWindow addressPopupWindow;
    /**
     * Fixed cargo-size choices. The position picked in the popup indexes straight into this list,
     * so the order added in onCreate is the order shown.
     */
    private List<String> cargoList;
    private SelectCatsizeAdapter apAdapter;
    /**
     * city and street hold the already-encoded values from preferences, or "" when nothing is
     * stored. They are appended to the request as they are.
     */
    String city;
    String street;

    /**
     * Suppresses the lint warning for a SimpleDateFormat built without an explicit Locale; the
     * formatter uses the device's default locale.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wisdom_logistics);
        AppManager.getAppManager().addActivity(this);
        title = (CommonTitle) findViewById(R.id.zhwl_title);
        title.enableLeftIcon();
        title.setTitle(R.string.title_zhwl);
        title.setOnTitleIconClickListener(this);

        edit_qsd = (EditText) findViewById(R.id.edit_qsd);
        edit_mdd = (EditText) findViewById(R.id.edit_mdd);
        edit_fhsj = (EditText) findViewById(R.id.edit_fhsj);
        edit_hwmc = (EditText) findViewById(R.id.edit_hwmc);
        edit_bzxx = (EditText) findViewById(R.id.edit_bzxx);
        edit_sender_name = (EditText) findViewById(R.id.edit_sender_name);
        edit_sender_phone = (EditText) findViewById(R.id.edit_sender_phone);
        edit_recipients_name = (EditText) findViewById(R.id.edit_recipients_name);
        edit_recipients_phone = (EditText) findViewById(R.id.edit_recipients_phone);
        ll_zhwl = (LinearLayout) findViewById(R.id.ll_zhwl);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(this);

        tv_select_cargosize = (TextView) findViewById(R.id.tv_select_cargosize);
        tv_select_cargosize.setOnClickListener(this);
        // The four choices are set once per activity instance. Each popup reuses the same list, so
        // a selection always refers to one of these four strings.
        cargoList = new ArrayList<String>();
        cargoList.add("小包裹：3元（上限30×30×30）");
        cargoList.add("中包裹：8元（上限60×60×60）");
        cargoList.add("大包裹：15元（上限100×100×100）");
        cargoList.add("超大包裹");

        //将时间显示在编辑框
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The ship time starts as the current moment to the minute, in the pattern above. The user
        // may edit it, and the only later check is that it is not empty.
        String date = simpleDateFormat.format(new Date());
        edit_fhsj.setText(date);

        // The second argument to getString makes a missing key come back as "" instead of null,
        // which the emptiness checks below rely on.
        SharedPreferences sp = getSharedPreferences("jcAddress", Context.MODE_PRIVATE);
        if (sp != null) {
            city = sp.getString("cityName", "");
            street = sp.getString("street", "");

        }

        // Empty values are skipped here; they stay "" and are still appended to the request as
        // empty parameters.
        if (!TextUtils.isEmpty(city)){
            try {
                city = URLEncoder.encode(city, "UTF-8");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(street)){
            try {
                street = URLEncoder.encode(street, "UTF-8");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }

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
        switch (v.getId()){
            case R.id.tv_select_cargosize:
                getPopupWindows();
                break;

            case R.id.btn_publish:
                // Checks run top to bottom and stop at the first failure, so each tap shows at
                // most one message. The remark field and the cargo-size row are never checked, and
                // their text is sent whatever it is.
                if (TextUtils.isEmpty(edit_qsd.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_qsd);
                } else if (TextUtils.isEmpty(edit_mdd.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_mdd);
                } else if (TextUtils.isEmpty(edit_fhsj.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_fhsj);
                }else if (TextUtils.isEmpty(edit_sender_name.getText().toString().trim())) {
                    CommToast.showMessage(R.string.sender_name);
                }else if (TextUtils.isEmpty(edit_sender_phone.getText().toString().trim())) {
                    CommToast.showMessage(R.string.input_sender_phone);
                }else if (edit_sender_phone.getText().toString().trim().length() < 11) {
                    CommToast.showMessage(R.string.phonenum_error);
                }else if (!"1".equals(edit_sender_phone.getText().toString().trim().substring(0, 1))) {
                    CommToast.showMessage(R.string.phonenum_error);
                }else if (TextUtils.isEmpty(edit_recipients_name.getText().toString().trim())) {
                    CommToast.showMessage(R.string.recipients_name);
                }else if (TextUtils.isEmpty(edit_recipients_phone.getText().toString().trim())) {
                    CommToast.showMessage(R.string.input_recipients_phone);
                }else if (edit_recipients_phone.getText().toString().trim().length() < 11) {
                    CommToast.showMessage(R.string.phonenum_error);
                }else if (!"1".equals(edit_recipients_phone.getText().toString().trim().substring(0, 1))) {
                    CommToast.showMessage(R.string.phonenum_error);
                } else if (TextUtils.isEmpty(edit_hwmc.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_hwmc);
                } else {
                    // Values are reread here without trim, so any spaces around them that passed
                    // the trimmed checks are sent as typed.
                    qsd = edit_qsd.getText().toString();
                    mdd = edit_mdd.getText().toString();
                    fhsj = edit_fhsj.getText().toString();
                    hwmc = edit_hwmc.getText().toString();
                    bzxx = edit_bzxx.getText().toString();
                    senderName = edit_sender_name.getText().toString();
                    recipientsName = edit_recipients_name.getText().toString();
                    // cargosize is the row's current text, which is its initial text from the
                    // layout if no entry was picked.
                    cargosize = tv_select_cargosize.getText().toString();

                    try {
                        // UTF-8 support is required on every Java platform, so these catch blocks
                        // only log and are not expected to run. Each field has its own try, so one
                        // failure would not stop the others from being encoded.
                        qsd = URLEncoder.encode(qsd, "UTF-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                    try {
                        mdd = URLEncoder.encode(mdd, "UTF-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                    try {
                        fhsj = URLEncoder.encode(fhsj, "UTF-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                    try {
                        hwmc = URLEncoder.encode(hwmc, "UTF-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                    try {
                        bzxx = URLEncoder.encode(bzxx, "UTF-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                    try {
                        senderName = URLEncoder.encode(senderName, "UTF-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                    try {
                        recipientsName = URLEncoder.encode(recipientsName, "UTF-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }

                    try {
                        cargosize = URLEncoder.encode(cargosize, "UTF-8");
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }

                    IBusinessRequest request = RequestManager.getRequest(WisdomLogisticsActivity.this);
                    request.addHeads(RequestManager.getCookiesMap(WisdomLogisticsActivity.this));
                    // Both phone numbers are appended unencoded. Every other text value was
                    // encoded above, and city and street were encoded in onCreate.
                    request.startRequest(HttpServerUrl.WisdomLogistics + "?sender=" + senderName + "&senderphone=" +
                            edit_sender_phone.getText().toString() + "&receiver=" + recipientsName + "&receiverphone=" +
                            edit_recipients_phone.getText().toString() + "&startarea=" + qsd + "&destination=" + mdd +
                            "&shipDate=" + fhsj + "&goodsname=" + hwmc + "&goodssize=" + cargosize + "&remark=" + bzxx+
                    "&city=" + city +"&street=" + street, new BaseRequestResultListener(WisdomLogisticsActivity.this) {
                        @Override
                        public boolean onRequestSuccess(IRequestResult requestResult) {
                            CommToast.showMessage(R.string.publish_success);
                            // The screen closes without setting a result for the caller.
                            finish();
                            return true;
                        }
                    });
                }
                break;
        }

    }

    private void getPopupWindows(){
        final int width;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The popup width is 70% of the screen width, using integer arithmetic: a 1080-pixel-wide
        // screen gives 1080*7/10 = 756.
        width = wm.getDefaultDisplay().getWidth();
        View popView = getLayoutInflater().inflate(R.layout.layout_popwindows_address,null,false);
        ListView lv_address = (ListView)popView.findViewById(R.id.lv_address);
        // A new adapter over the same cargoList is built each time the popup opens.
        apAdapter = new SelectCatsizeAdapter(WisdomLogisticsActivity.this,cargoList);
        lv_address.setAdapter(apAdapter);
        addressPopupWindow = new PopupWindow(popView,width*7/10,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while it is shown.
        addressPopupWindow.setFocusable(true);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 30% opacity while the popup is open; the dismiss listener
        // below sets it back to fully opaque.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        // Returning false passes every touch on to the popup's normal handling instead of
        // consuming it.
        addressPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        addressPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_right));
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen text into the row, turns its colour black, then dismisses the
                // popup, which fires the dismiss listener that restores window opacity.
                tv_select_cargosize.setText(cargoList.get(position));
                tv_select_cargosize.setTextColor(getResources().getColor(R.color.black));
                addressPopupWindow.dismiss();
            }
        });
        // Centred over ll_zhwl with no offset.
        addressPopupWindow.showAtLocation(ll_zhwl, Gravity.CENTER,0,0);
        // Registered after showAtLocation; it still runs, because it is only called when the popup
        // is later dismissed, by a selection or otherwise.
        addressPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Rereads the window attributes rather than reusing the earlier lp, then sets
                // alpha back to 1 so the screen is no longer dimmed.
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }
}

/*
 * Shows the user's shipping addresses in a list and returns the tapped one to the calling
 * activity. initView fetches the addresses with the session cookies and installs a new adapter on
 * each response. The manage icon opens AddShippingAddress for a result, and a RESULT_OK reply with
 * data reloads the list. The back icon closes without setting a result.
 */
package com.zalsalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.adapter.SelectShippingAddressAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.entity.AddressData;
import com.zalsalor.base.entity.AddressInfo;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;

/**
 * 选择收货地址界面
 */
public class SelectShippingAddress extends BaseActivity implements View.OnClickListener
{

    private ImageView titleBarLeftIcon,iv_manager;

    private LinearLayout llMain;

    private ListView lv_address;

    /**
     * Replaced by a new instance on every successful load.
     */
    private SelectShippingAddressAdapter ssaAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	AppManager.getAppManager().addActivity(this);
    }
    
	@Override
	protected void initView() 
	{
		 setContentView(R.layout.activity_select_shipping_address);
		 titleBarLeftIcon = (ImageView) findViewById(R.id.titleBarLeftIcon);
		 titleBarLeftIcon.setOnClickListener(this);
		 lv_address = (ListView) findViewById(R.id.lv_address);
		 lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) 
            {
                    // The cast relies on the adapter returning an AddressInfo for each row. The
                    // caller receives it as the info extra with RESULT_OK; the other ways out
                    // leave Android's default canceled result.
                    AddressInfo info = (AddressInfo) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.putExtra("info", info);
                    setResult(RESULT_OK, intent);
                    finish();
            }
         });
		 iv_manager = (ImageView) findViewById(R.id.iv_manager);
		 iv_manager.setOnClickListener(this);
		 // Loads the list each time the view is set up; later reloads come only from
		 // onActivityResult.
		 getAddress();
	}

    /***
     * 获取地址
     */
    private void getAddress() {
    	IBusinessRequest iRequest = RequestManager.getRequest(this);
		// Session cookies are sent as request headers.
		iRequest.addHeads(RequestManager.getCookiesMap(SelectShippingAddress.this));
		// Only success is overridden; failures get BaseRequestResultListener's default handling
		// and leave the current list unchanged.
		iRequest.startRequest(HttpServerUrl.selectAddrress2,new BaseRequestResultListener(SelectShippingAddress.this, AddressData.class) {
				@Override
                public boolean onRequestSuccess(IRequestResult requestResult)
				{
						AddressData data = (AddressData) requestResult;
						ssaAdapter = new SelectShippingAddressAdapter(SelectShippingAddress.this,data.getData());
						lv_address.setAdapter(ssaAdapter);
						return true;
				}

				
		},0);
	}

    @Override
    public String getPageName() 
    {
	return null;
    }
    
    @Override
    public void onClick(View v)
    {
    	switch (v.getId())
		{
		case R.id.titleBarLeftIcon:
			finish();
			break;
		case R.id.iv_manager:
			Intent intent = new Intent(this,AddShippingAddress.class);
			// 999 is matched in onActivityResult to refresh the list on return.
			startActivityForResult(intent, 999);
			break;
		default:  
		    break;
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// A null data intent skips the reload even with RESULT_OK.
    	if(requestCode==999 && resultCode==RESULT_OK && data!=null)
    	{
    		getAddress();
    	}
	super.onActivityResult(requestCode, resultCode, data);
    }
    
}

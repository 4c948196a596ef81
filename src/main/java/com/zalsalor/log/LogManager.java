/*
 * Keeps a log of picture uploads as a JSON array string in the app settings, and sends that array
 * to the server. Entries are appended either as a ready JSONObject or as one built after the
 * upload server's domain is resolved. The entry records file size, pixel dimensions, url, upload
 * time and the resolved host address. uploadPicLog reads the whole stored array, posts it as the
 * piclog parameter and clears the stored text once the request succeeds. Every method reads and
 * writes the same settings key.
 */
package com.zalsalor.log;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.garlelia.common.log.DebugLog;
import com.garlelia.common.tools.HttpUtilTools;
import com.garlelia.common.upload.HemiUploadManager;
import com.garlelia.common.upload.UploadServer;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.setting.HaimiBuyerSetting;
import com.zalsalor.constant.BliUrlConstant;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.File;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {
    private static final String TAG = LogManager.class.getSimpleName();
    /**
     * Created by getInstance on the first call that finds it null, then reused.
     */
    private static LogManager mInstance;

    private LogManager(){}

    public static LogManager getInstance(){
        if(mInstance == null){
            synchronized (LogManager.class) {
                mInstance = new LogManager();
            }
        }
        return mInstance;
    }

    /**
     * Returns null when nothing is stored or the stored text does not parse as a JSON array, so
     * callers must check for null as well as for an empty array.
     */
    public JSONArray getUploadPicLog(){
        String logText = HaimiBuyerSetting.getInstance().getString("com.haitao.activity.cache_upload_pic_log","");
        JSONArray logArray = null;
        if(!TextUtils.isEmpty(logText)){
            try {
                logArray = new JSONArray(logText);
            } catch (JSONException e) {
                DebugLog.w(TAG,"",e);
            }
        }
        return logArray;
    }

    /**
     * Appends one entry to the stored array and writes it back; a null entry is ignored, and a
     * parse failure leaves the stored log as it was.
     */
    public void saveUploadPicLog(JSONObject jObject){
        if(jObject != null){
            String logText = HaimiBuyerSetting.getInstance().getString("com.haitao.activity.cache_upload_pic_log","");
            try {
                JSONArray array = TextUtils.isEmpty(logText) ? new JSONArray() : new JSONArray(logText);
                // Putting at index length() appends, so an array of 3 entries gets the new one at
                // index 3.
                array.put(array.length(),jObject);
                HaimiBuyerSetting.getInstance().setSetting("com.haitao.activity.cache_upload_pic_log",array.toString());
            } catch (JSONException e) {
                DebugLog.w(TAG,"",e);
            }
        }
    }

    /**
     * Chooses the domain for the server type, resolves it asynchronously and builds the log entry
     * only in the callback, so the entry is not stored yet when this method returns.
     */
    public void saveUploadPicLog(final UploadServer server,final String url,final String path,final long uptime){
        String domainName = null;
        if(UploadServer.QINIU.equals(server)){
            domainName = HemiUploadManager.getQiniuDomainName();
        }else if(UploadServer.LOCAL.equals(server)){
            domainName = HemiUploadManager.getHemiDomainName();
        }

        // 解析上传服务器地址后再记录日志
        HttpUtilTools.getInetAddressByDomain(domainName, new HttpUtilTools.OnInetAddressListener() {

            // Runs once the address lookup finishes. inetAddress may be null, in which case the
            // host is recorded as an empty string.
            @Override
            public void onGetInetAddress(InetAddress inetAddress) {
                try{
                    JSONObject jObject = new JSONObject();
                    if(!TextUtils.isEmpty(path)){
                        File file = new File(path);
                        if(file.exists()){
                            jObject.put("size",file.length());
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // Bounds-only decoding fills outWidth and outHeight without loading
                            // the pixels, so a 1080 by 1920 image is logged as "1080*1920".
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, opts);
                            jObject.put("resolution",opts.outWidth + "*" + opts.outHeight);
                        }
                    }

                    jObject.put("url",url);
                    // The upload time is stored as a string, so a value of 350 is logged as "350".
                    jObject.put("uptime",String.valueOf(uptime));

                    String host = "";
                    if(inetAddress != null) {
                        host = inetAddress.getHostAddress();
                    }

                    // The key names the server kind: "qiniu" for the QINIU server and "apiip" for
                    // the LOCAL one, each holding the resolved host address.
                    String type = "";
                    if(UploadServer.QINIU.equals(server)){
                        type = "qiniu";
                    }else if(UploadServer.LOCAL.equals(server)){
                        type = "apiip";
                    }
                    jObject.put(type,host);

                    // The stored log is read again here, at callback time, so that entries saved
                    // while the lookup was running are kept.
                    String logText = HaimiBuyerSetting.getInstance().getString("com.haitao.activity.cache_upload_pic_log","");
                    JSONArray array = null;
                    if(TextUtils.isEmpty(logText)){
                        array = new JSONArray();
                    }else{
                        array = new JSONArray(logText);
                    }
                    array.put(array.length(),jObject);
                    HaimiBuyerSetting.getInstance().setSetting("com.haitao.activity.cache_upload_pic_log",array.toString());
                } catch (Exception e) {
                    DebugLog.w(TAG,"",e);
                }
            }
        });
    }

    /**
     * Does nothing when there is no stored log or the array is empty. The listener shows neither a
     * waiting circle nor error toasts and parses the reply as BaseEntity.
     */
    public void uploadPicLog(Context context){
        JSONArray array = getUploadPicLog();
        if(array != null && array.length() > 0){
            Map<String,String> params = new HashMap<String,String>();
            params.put("piclog",array.toString());
            RequestManager.getRequest(context).startRequest(BliUrlConstant.getUploadPicLogUrl(), params, new BaseRequestResultListener(context,BaseEntity.class,false,false) {
                @Override
                public boolean onRequestSuccess(IRequestResult requestResult) {
                    BaseEntity baseHaitaoEntity = (BaseEntity)requestResult;
                    DebugLog.w(TAG,"baseHaitaoEntity = "+baseHaitaoEntity);
                    // Clearing to an empty string makes getUploadPicLog return null, so the next
                    // call sends nothing until new entries are saved.
                    HaimiBuyerSetting.getInstance().setSetting("com.haitao.activity.cache_upload_pic_log","");
                    // handleSuccess ignores this return value.
                    return false;
                }
            });
        }
    }
}

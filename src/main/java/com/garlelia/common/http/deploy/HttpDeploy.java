/*
 * Serves canned responses from a comma-separated file on external storage in place of live
 * requests. The file location is fixed when the object is built. Each lookup reopens and rereads
 * the file, so edits to it take effect on the next call. handleDeploy asks getDeployRowContent for
 * the first row keyed by the interface name. It then hands the listener either a parsed JSON
 * object or an error code with an optional message. A true result means the listener was called
 * and the caller should not go on with its normal request. readDeployFile only logs every cell for
 * inspection.
 */
package com.garlelia.common.http.deploy;

import android.text.TextUtils;
import android.util.Log;

import com.csvreader.CsvReader;
import com.garlelia.common.http.request.OnRequestResultListener;
import com.garlelia.common.log.DebugLog;
import com.garlelia.common.tools.SDCardHelper;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 本地sdcard部署文件解析
 * 确保sdcard存在/hemi/deploy.csv
 * deploy.csv内容格式：path,deploy status,数据,错误信息(deploy status为success时，数据为json；deploy status为fail时，数据为错误码，错误信息可选)
 * 例如：/data/api/category/,success,{"Success":true,"BasicObject":"","AdvertExtObject":{"AdvertExt":[]}}
 *
 */
public class HttpDeploy
{
    private static final String DEPLOY_FAIL = "fail";
    private static final String DEPLOY_SUCCESS = "success";
    
    private static final String TAG = HttpDeploy.class.getSimpleName();
    private String path; // sdcard部署文件位置
    
    public HttpDeploy() {
        // The path is computed once here, so this object keeps using it even if the storage
        // directory reported later differs.
        path = SDCardHelper.getExternalStorageDirectory() + "/hemi/deploy.csv"; 
    }
    
    /**
     * @todo 读取sdcard部署文件
     */
    public void readDeployFile()
    {
        ArrayList<String[]> records = null;
        CsvReader reader = null;
        try
        {
            records = new ArrayList<String[]>();
            // Cells are decoded as GBK, so the file must be saved in that encoding for non-ASCII
            // messages to read correctly.
            reader = new CsvReader(path, ',', Charset.forName("gbk"));
            while (reader.readRecord())
            {
                records.add(reader.getValues()); 
            }
            // 将表格的信息解析出来  
            for (int row = 0; row < records.size(); row++)
            {
                String[] columnArray = records.get(row);  
                for (int i = 0; i < columnArray.length; i++)
                {
                    Log.w(TAG, "colomn = " + columnArray[i]); 
                } 
            }
        }
        catch (Exception e)
        {
            // Any read or parse failure is only logged and the method returns normally.
            DebugLog.w(TAG, "", e);
        }
        finally
        {
            if (null != reader)
            {
                // Closing in finally releases the file even when reading throws part way through.
                reader.close();
            }
        }
    }
    
    /**
     * @todo 获取创建请求request 的 部署数据
     * @param cgiName 接口名称
     * @return String[] 存储接口部署数据，未找到或读取出错时为null
     */
    public String[] getDeployRowContent(String cgiName)
    {
    	  
        if (TextUtils.isEmpty(cgiName))
        {
            return null; // 接口名称为空，直接返回
        } 
        
        // 判断sdcard部署文件是否存在
        File f = new File(path);
        // Checking for the file first skips opening the reader, and the exception it would log,
        // when nothing is deployed.
        if (!f.exists())
        {
            return null;
        } 
        
        String[] deployColumn = null;
        ArrayList<String[]> records ;
        CsvReader reader = null;
        try
        {
            records = new ArrayList<String[]>();
            reader = new CsvReader(path, ',', Charset.forName("gbk"));
            while (reader.readRecord())
            {
                records.add(reader.getValues());
                deployColumn = reader.getValues();
                // Matching against the first cell is exact and case-sensitive, and the scan stops
                // at the first hit, so a later row with the same name is never used; for example
                // "/data/api/category/" matches the sample row in the class comment.
                if (null != deployColumn && deployColumn.length > 0
                		&& cgiName.equals(deployColumn[0]))
                {
                    return deployColumn;
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.w(TAG, "", e);
        }
        finally
        {
            if (null != reader)
            {
                reader.close();
            }
        }
        
        // Reached when no row matches or reading failed.
        return null;
    }
    
    /**
     * @todo sdcard部署文件解析
     * @param cgiName 接口名称
     * @param response 回调
     * @return true/false
     */
    public boolean handleDeploy(String cgiName, OnRequestResultListener response)
    {
        String[] deployColumn = getDeployRowContent(cgiName);
        if (null != deployColumn)
        {
            for (String s : deployColumn)
            {
                DebugLog.w(TAG, "sdcard deploy | column = " + s); 
            }
            if (deployColumn.length > 2) // 说明有部署数据，需要解析处理
            {
                // The status comparison is case-sensitive, so a row with "Success" or "SUCCESS"
                // falls through to return false.
                if (DEPLOY_SUCCESS.equals(deployColumn[1])) // success
                {
                    if (null != response)
                    {
                        try
                        {
                            // If the third cell is not valid JSON, the exception is logged and the
                            // method falls through to return false, letting the normal request
                            // run; with the sample row, the listener receives an object whose
                            // Success key is true.
                            response.onResult(new JSONObject(deployColumn[2])); 
                            return true;
                        }
                        catch (Exception e)
                        {
                            DebugLog.w(TAG, "", e);
                        }
                    }
                }
                else if (DEPLOY_FAIL.equals(deployColumn[1])) // fail
                {
                    if (null != response)
                    {
                        // A row such as path,fail,500,Server busy yields onError(500, "Server
                        // busy"), while path,fail,500 with only three cells yields onError(500,
                        // null).
                        if (deployColumn.length > 3)
                        {
                            response.onError(Integer.valueOf(deployColumn[2]), deployColumn[3]); // 处理失败,返回错误信息
                            return true;
                        }
                        else
                        {
                            response.onError(Integer.valueOf(deployColumn[2]), null); // 处理失败,无错误信息
                            return true;
                        }
                    }
                }
            }
        }
        return false; // 非success/fail 或者sdcard部署回调为空,应继续原程序处理
    }
}

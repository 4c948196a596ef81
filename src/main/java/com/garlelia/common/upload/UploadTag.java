/*
 * Key names used by the upload code, such as token-response JSON fields.
 */
package com.garlelia.common.upload;

/**
 * 上传所需要的标签
 *
 */
public interface UploadTag {
    
    String TAG_FLAG = "flag";
    String TAG_MSG = "msg";
    String data = "data";
    String token = "token";
    String server = "server";
    
    String uploadfile = "uploadfile";

}

package com.garlelia.common.upload;

/**
 * 上传所需要的文件格式
 *
 */
public interface UploadMimeType {
    
    /**
     * png格式
     */
    String IMAGE_MIME_TYPE = "image/png";
    /**
     * jpeg格式
     */
    String JPEG_MIME_TYPE = "image/jpeg";

}

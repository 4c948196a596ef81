package com.garlelia.common.upload;

/**
 * 上传服务器类型
 *
 */
public enum UploadServer {
    /**
     * 本地
     */
    LOCAL,
    /**
     * 七牛
     */
    QINIU;
}

package com.garlelia.common.upload;

/**
 * QiNiu upload error code
 *
 */

public class UploadErrorCode {
	
	/** 解析出错  **/
	public final static int UPLOAD_PARSE_ERROR = 80000001;
	
	/** 文件不存在  **/
	public final static int FILE_NOT_EXIST = 80000000;
	
	/** 请求内容过长  **/
	public final static int UPLOAD_CONTENT_TOO_LONG = 80000413;
	
	/** 服务器出错  **/
	public final static int UPLOAD_SERVER_ERROR = 80000599;
	
	/** 请求报文格式错误  **/
	public final static int UPLOAD_FORMAT_ERROR = 80000400;
	
	/** 请求token过期或者出错  **/
	public final static int UPLOAD_TOKEN_ERROR = 80000401;
	
	/** 文件已经上传过  **/
	public final static int FILE_HAS_UPLOADED = 80000614;
}

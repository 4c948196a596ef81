package com.garlelia.common.upload;

/**
 * QiNiu upload error description
 *
 */
public class UploadErrorDes {
	/** 文件不存在  **/
	public final static String FILE_NOT_EXIST = "文件不存在";
	
	/** 解析出错  **/
	public final static String PARSE_ERROR = "解析出错";
	
	/** 服务器出错  **/
	public final static String UPLOAD_SERVER_ERROR = "服务器出错";
	
	/** 请求报文格式错误  **/
	public final static String UPLOAD_FORMAT_ERROR = "请求报文格式错误";
	
	/** 请求token过期或者出错  **/
	public final static String UPLOAD_TOKEN_ERROR = "请求token过期或者出错";
	
	/** 请求内容过长  **/
	public final static String UPLOAD_CONTENT_TOO_LONG = "请求内容过长";
	
	/** 文件已经上传过  **/
	public final static String FILE_HAS_UPLOADED = "文件已经上传过";
}

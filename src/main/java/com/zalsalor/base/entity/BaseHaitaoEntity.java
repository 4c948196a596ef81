/*
 * Minimal IRequestResult in which execute copies a code and message into the public flag and msg
 * fields, and toString prints both.
 */
package com.zalsalor.base.entity;

import com.garlelia.common.http.request.IRequestResult;

/**
 * 所有数据的基类
 * <p>
 * 该类数据是最基本的数据返回结构<br>
 * 其他数据结构均在此基础上新增业务结构
 * 
 * 
 */
public class BaseHaitaoEntity implements IRequestResult {

	public int flag; // 错误码
	
	public String msg; // 错误信息

	public BaseHaitaoEntity() {
	}

	public void execute(int code, String message) {
		this.flag = code;
		this.msg = message;
	}

	@Override
	public String toString() {
		return "BaseHaitaoEntity [flag=" + flag + ", msg=" + msg
				+ "]";
	}

}

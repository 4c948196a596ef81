package com.zalsalor.base.entity;

/**
 * 所有返回数据的基类
 * <p>
 * 服务端返回 {"code": 0, "msg": "", "data": ...}，msg 沿用 {@link BaseHaitaoEntity} 的字段
 */
public class BaseEntity extends BaseHaitaoEntity {

	/**
	 * The code is held as text, so compare it as a string such as "0", not as a number.
	 */
	private String code; // 返回码

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

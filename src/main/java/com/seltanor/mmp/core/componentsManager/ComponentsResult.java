/*
 * Carries a reply as a code and a message, each stored already in its rendered form, and
 * getJSONString joins them into an object literal with unquoted keys; the no-argument form gives
 * code and message OK.
 */
package com.seltanor.mmp.core.componentsManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentsResult {
	private String code;
	private String message;

	public String getJSONString() {
		return "{code:" + this.code + "," + "message:" + this.message + "}";
	}

	public ComponentsResult() {
		code = JSONObject.quote("OK");
		message = JSONObject.quote("OK");
	}

	public ComponentsResult(String code, String message) {
		this.code = JSONObject.quote(code);
		this.message = JSONObject.quote(message);
	}

	/**
	 * Numbers, booleans and JSON values go in as their text, so ComponentsResult("OK", 5) renders
	 * {code:"OK",message:5}, while string messages are quoted and escaped.
	 */
	public ComponentsResult(String code, int message) {
		this.code = JSONObject.quote(code);
		this.message = "" + message;
	}

	public ComponentsResult(String code, float message) {
		this.code = JSONObject.quote(code);
		this.message = "" + message;
	}

	public ComponentsResult(String code, boolean message) {
		this.code = JSONObject.quote(code);
		this.message = "" + message;
	}

	public ComponentsResult(String code, JSONArray message) {
		this.code = JSONObject.quote(code);
		this.message = message.toString();
	}

	public ComponentsResult(String code, JSONObject message) {
		this.code = JSONObject.quote(code);
		this.message = message.toString();
	}

}

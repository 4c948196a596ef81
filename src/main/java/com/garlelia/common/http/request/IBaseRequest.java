/*
 * Base request contract with a single operation: cancelling the request.
 */
package com.garlelia.common.http.request;

public interface IBaseRequest {

	public void cancelRequest();
}

/*
 * Empty marker interface for request results, implemented by BaseRequestResult.
 */
package com.garlelia.common.http.request;

public interface IRequestResult {

}

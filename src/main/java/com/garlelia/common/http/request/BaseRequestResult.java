/*
 * Empty result type whose only role is to mark itself as an IRequestResult.
 */
package com.garlelia.common.http.request;

public class BaseRequestResult implements IRequestResult {
}

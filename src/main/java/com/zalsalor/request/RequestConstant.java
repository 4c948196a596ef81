/*
 * String and numeric constants for request values: the platform name, the default page size,
 * message type and read flags, and order status codes compared with server data.
 */
package com.zalsalor.request;

public class RequestConstant {

    public static final String ESCROW = "ESCROW";
    
    /**
     * These two flags are values of their own; the reply handler treats any code of zero or more
     * as success on its own terms.
     */
    public static final int FLAG_REQUEST_NOT_REGISTER = -1;

    public static final int FLAG_REQUEST_SUCCESS = 1;
    
    /**
     * The letters N and Y are reused: N means a private message here and unread for
     * FLAG_MSG_UNREAD, and Y means comment or read.
     */
    public static final String PRIVATE_MSG_TYPE = "N";

    public static final String COMMENT_MSG_TYPE = "Y";
    
    public static final String FLAG_MSG_UNREAD = "N";
    
    public static final String FLAG_MSG_READ = "Y";

    public static final String AD_BANNER_VALUE = "index";

    /**
     * Sent as the platform parameter with every request built by BaseRequest.
     */
    public static final String PLATE_VALUE = "ANDROID";
    
    /**
     * A string because request parameters are passed as a map of strings.
     */
    public static final String DEFAULT_PAGE_SIZE = "20";
    
    /** 系统持有 */
    public static final String STATUS_SYSTEM_HELD = "SYSTEM_HELD";
    /** 待收货 */
    public static final String STATUS_WAIT_BUYER_TAKEOVER = "WAIT_BUYER_TAKEOVER";
    /** 等待买家付全款 */
    public static final String STATUS_WAIT_BUYER_PAYALL = "WAIT_BUYER_PAYALL";
    /** 等待买家付定金  */
    public static final String STATUS_WAIT_BUYER_DOWNPAY = "WAIT_BUYER_DOWNPAY";
    /** 接单中 */
    public static final String STATUS_WAIT_SELLER_ACCEPT = "WAIT_SELLER_ACCEPT";
    /** 交易完成 */
    public static final String STATUS_TRANSACTION_COMPLETE = "TRANSACTION_COMPLETE";
    /** 交易关闭 */
    public static final String STATUS_TRANSACTION_CANCEL = "TRANSACTION_CANCEL";
    /** 待发货 */
    public static final String STATUS_WAIT_SELLER_SHIP = "WAIT_SELLER_SHIP";
    
    
    public static final String STATUS_TAKEOVER_ARGUE = "TAKEOVER_ARGUE";


}

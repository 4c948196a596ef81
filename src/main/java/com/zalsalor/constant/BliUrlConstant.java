/*
 * Builds the client's server endpoint addresses as static strings and hands each out through a
 * public static getter. Most endpoints are formed once, during class initialization, by appending
 * a relative path to BASE_URL, which getBuildUrl sets to the release root. The contact, FAQ and
 * abroad-locate addresses and the two geocoding templates are written out in full and don't follow
 * BASE_URL. Nothing changes after initialization, so repeated calls of a given getter return the
 * same string.
 */
package com.zalsalor.constant;

public class BliUrlConstant {

	/**
	 * Plain-http address on a different host from the release root; it is not built from BASE_URL,
	 * so changing the base leaves it untouched.
	 */
	private static final String ABROAD_HAIMI_LOCATE_URL = "http://gw.shop-portal.example/curl.php";
	/**
	 * Contact and FAQ pages are full addresses under wap/ rather than BASE_URL concatenations, so
	 * a different build base would not move them.
	 */
	private static final String CONTACT_US_URL = "https://www.shop-portal.example/wap/contactus";
	private static final String QUESTION_ANSWER_URL = "https://www.shop-portal.example/wap/common/faq/c/19";

	private static final String RELEASE_URL = "https://www.shop-portal.example/";
	/**
	 * BASE_URL comes from a method call, so it is not a compile-time constant and is assigned in
	 * textual order during class initialization; every endpoint declared below reads it, and
	 * moving one above this line would build it from null, e.g. "nullapi/member/login".
	 */
	private static final String BASE_URL = getBuildUrl();
	
	/**
	 * RELEASE_URL ends in a slash, so each relative path here starts without one; for LOGIN_URL
	 * this yields the root followed by "api/member/login" with exactly one separator between them.
	 */
	private static final String HOME_LAUNCH_UPDATE = BASE_URL + "api/system/getadvert";
	private static final String LOGIN_URL = BASE_URL + "api/member/login";
	private static final String WORKBENCH_URL = BASE_URL + "api/me/seller-status";
	private static final String UPDATE_URL = BASE_URL + "api/system/app-update";
	private static final String FANS_URL = BASE_URL + "api/me/fans";
	private static final String LIVE_PRODUCTS_LIST = BASE_URL + "api/cast/list";
	/**
	 * Same path as FINANCE_WITHDRAW_URL, so getLiveDrawMoneyUrl and getFinanceWithdrawUrl return
	 * equal strings.
	 */
	private static final String LIVE_DRAW_MONEY_URL = BASE_URL + "api/finance/withdraw";
	private static final String USER_LOGIN_OUT_URL = BASE_URL + "api/member/logout";
	
	/**获取新开播的直播信息**/
	private static final String CREATE_LIVE_URL = BASE_URL + "api/cast/add";
	/**修改获取到的直播信息**/
	private static final String EDIT_LIVE_URL = BASE_URL + "/api/cast/edit";
	/**根据直播视频获取直播信息**/
	private static final String GET_LIVE_DETAIL_URL = BASE_URL + "api/cast/detail";

	/**关闭直播的url**/
	private static final String CLOSE_LIVE_URL = BASE_URL + "api/cast/close";
	/**获取商品列表**/
	private static final String GET_PRODUCT_LIST_URL = BASE_URL + "api/product/list";
	/***找回密码***/
	private static final String FIND_PSW_URL = BASE_URL + "api/member/send-reset-password-mail";
	/***订单列表**/
	private static final String ORDER_LIST_URL = BASE_URL + "api/escrow/seller-list";
	/***消息列表***/
	private static final String MSG_LIST_URL = BASE_URL + "api/consult/session-list";
	/**消息详情**/
	private static final String MSG_DETAIL_URL = BASE_URL + "api/consult/session-detail";
	/**回复买手消息**/
	private static final String REPLY_MSG_URL = BASE_URL + "api/consult/reply";
	/**图片上传url**/
	private static final String FILE_UPLOAD_URL = BASE_URL + "api/system/upload";
	/**商品类目url**/
	private static final String PRODUCT_CATEGORY_URL = BASE_URL + "api/product/get-category";
	/**商品类目标签URL**/
	private static final String PRODUCT_CATEGORY_TAG_URL = BASE_URL + "api/system/getalltags";
	/**修改已发布商品URL**/
	private static final String PRODUCT_EDIT_URL = BASE_URL + "api/product/edit";
	/**添加商品URL**/
	private static final String PRODUCT_ADD_URL = BASE_URL + "api/product/add";
	/**商品尺码规格修改URL**/
	private static final String PRODUCT_EDIT_MEASUREMENT = BASE_URL + "wap/mibao/product-sku-detail";
	/**交付订单物流信息获取URL*/
	private static final String DELIVERY_INFO_URL = BASE_URL + "api/escrow/detail";
	/**获取快递公司信息URL**/
	private static final String GET_DELIVERY_COMPANY_URL = BASE_URL + "api/system/getdelivery";
	/**提交物流信息URL*/
	private static final String DELIVERY_URL = BASE_URL + "api/escrow/ship";
	/***修改价格*/
	private static final String EDIT_PRICE_URL= BASE_URL + "api/escrow/change-amount";
	/***卖家留言*/
	private static final String  ORDER_LEAVER_MSG_URL = BASE_URL + "api/consult/escrow";
	/***修改登录密码*/
	private static final String CHANGE_PASSWORD_URL = BASE_URL + "api/member/reset-password";
	/**退款详情*/
	public static final String  REFUND_DETAIL_URL = BASE_URL + "api/escrow/argue-detail";
	/**修改买手店用户信息*/
	private static final String UPDATE_USER_INFO_URL = BASE_URL + "api/member/set-seller-profile";
	/**提现URL*/
	private static final String FINANCE_WITHDRAW_URL = BASE_URL + "api/finance/withdraw";
	/**意见反馈URL*/
	private static final String FEEDBACK_URL = BASE_URL + "/api/consult/consult";
	/**同意或拒绝退款URL*/
	private static final String REFUND_ACTION_URL = BASE_URL + "api/escrow/handle-argue";
	/**下架 url*/
	private static final String OFF_SHELF_URL = BASE_URL + "api/product/delist";
	/**上架 url*/
	private static final String ON_SHELF_URL= BASE_URL + "api/product/listing";
	/**(中国地区) 查看物流url*/
	private static final String REVIEW_DELIVERY_INFO_URL = BASE_URL + "wap/order/logistics/o/";
	/**删除发货条目url*/
	private static final String DELETE_SHIP_URL = BASE_URL + "api/escrow/delete-ship";
	/**添加发货条目url*/
	private static final String ADD_SHIP_URL = BASE_URL + "api/escrow/addship";
	/**延长接单时间*/
	private static final String DELAY_SHIP_URL = BASE_URL + "api/escrow/delay-takeover";
	/**未读消息条数*/
	private static final String UNREAD_MSG_COUNT_URL = BASE_URL + "api/consult/unread-count";
	/**买家访问页面日志上传**/
	private static final String UPLOAD_PIC_LOG_URL = BASE_URL + "api/view-log/piclog";

	/**
	 * The only place where the base is chosen, and it returns RELEASE_URL unconditionally; its
	 * result is fixed into BASE_URL and into every derived endpoint string at class load, so
	 * changing the host afterwards has no effect on them.
	 */
	private static String getBuildUrl() {
		return RELEASE_URL;
	}
	
	public static String getBaseUrl(){
		// Returns the same root that the derived endpoints were built from, so a caller composing
		// its own path stays on that host.
		return BASE_URL;
	}
	
	/**
	 * 获取首页推广信息
	 * @return
	 */
	public static String getHomeLaunchUpdateUrl(){
		return HOME_LAUNCH_UPDATE;
	}
	
	public static String getLoginUrl(){
		return LOGIN_URL;
	}
	
	public static String getWorkbenchUrl(){
		return WORKBENCH_URL;
	}
	
	public static String getUpdateUrl(){
		return UPDATE_URL;
	}
	
	public static String getFansUrl(){
		return FANS_URL;
	}
	/**
	 * 获取直播商品信息列表
	 * @return
	 */
	public static String getLiveProductsListUrl(){
		return LIVE_PRODUCTS_LIST;
	}
	/**
	 * 获取提现url
	 * @return
	 */
	public static String getLiveDrawMoneyUrl(){
		return LIVE_DRAW_MONEY_URL;
	}
	/***
	 * 获取用户退出登录url
	 * @return
	 */
	public static String getUserLoginOutUrl(){
		return USER_LOGIN_OUT_URL;
	}
	
	/**
	 * 找回登录密码的url
	 */
	public static String getFindPswUrl(){
		return FIND_PSW_URL;
	}

    public static String getDebugGoogleLocationUrl() {
        // Fixed-coordinate variant of the template below, with latitude and longitude already
        // filled in; like the template, it requests an XML response with language zh-CN.
        return "http://maps.google.com/maps/api/geocode/xml?latlng=38.250277,-85.511928&language=zh-CN&sensor=false";
    }

    public static String getGoogleLocationUrl() {
        // Template for String.format, where %1$s takes the latitude and %2$s the longitude in the
        // order the latlng parameter expects. For example, String.format(getGoogleLocationUrl(),
        // "10.5", "20.25") yields latlng=10.5,20.25. Passing the arguments the other way round
        // swaps the coordinates without any error.
        return "http://maps.google.com/maps/api/geocode/xml?latlng=%1$s,%2$s&language=zh-CN&sensor=false";
    }

    public static String getAbroadLocateUrl() {
        return ABROAD_HAIMI_LOCATE_URL;
    }
    /**创建一个新的直播*/
    public static String getCreateLiveUrl(){
    	return CREATE_LIVE_URL;
    }
    
    /**修改已经获取到的直播视频信息*/
    public static String getEditLiveUrl(){
    	return EDIT_LIVE_URL;
    }
    /**获取直播详情信息*/
    public static String getLiveDetailUrl(){
    	return GET_LIVE_DETAIL_URL;
    }
    
    /**获取订单列表url*/
    public static String getOrderListUrl(){
    	return ORDER_LIST_URL;
    }

	/**消息列表*/
	public static final String getMsgListUrl() {
		return MSG_LIST_URL;
	}
	/**获取消息详情url**/
	public static final String getMsgDetailUrl() {
		return MSG_DETAIL_URL;
	}
	/**关闭直播 url**/
	public static final String getCloseLiveUrl() {
		return CLOSE_LIVE_URL;
	}
	/**回复消息url**/
	public static final String getReplyMsgUrl() {
		return REPLY_MSG_URL;
	}
	/**上传图片url**/
	public static final String getUploadUrl() {
		return FILE_UPLOAD_URL;
	}
	/**获取商品列表url**/
	public static final String getProductListUrl() {
		return GET_PRODUCT_LIST_URL;
	}
	/**获取商品类目url**/
	public static final String getProductCategoryUrl() {
		return PRODUCT_CATEGORY_URL;
	}
	/**获取类目标签url**/
	public static final String getProductCategoryTagUrl() {
		return PRODUCT_CATEGORY_TAG_URL;
	}
	/***
	 * 编辑商品信息，重新提交
	 * @return
	 */
	public static final String getProductEditUrl() {
		return PRODUCT_EDIT_URL;
	}
	/**
	 * 添加商品信息
	 * @return
	 */
	public static final String getProductAddUrl() {
		return PRODUCT_ADD_URL;
	}
	
	public static final String getProductMeasurementEditUrl() {
		// This path lies under wap/ rather than api/, so it names a web page on the base host,
		// unlike the neighbouring product endpoints.
		return PRODUCT_EDIT_MEASUREMENT;
	}
	/**交付物流信息url*/
	public static final String getDeliveryInfoUrl() {
		return DELIVERY_INFO_URL;
	}
	/**获取所有快递公司*/
	public static final String getDeliveryCompanyUrl() {
		return GET_DELIVERY_COMPANY_URL;
	}
	/**提交发货信息*/
	public static final String getDeliveryUrl() {
		return DELIVERY_URL;
	}
	/**修改订单价格*/
	public static final String getEditPriceUrl() {
		return EDIT_PRICE_URL;
	}
	/***获取发送商家留言URL*/
	public static final String  getOrderLeaveMsgUrl() {
		return ORDER_LEAVER_MSG_URL;
	}
	/**修改登录密码Url*/
	public static String getChangePasswordUrl() {
		return CHANGE_PASSWORD_URL;
	}
	/**获取退款详情url*/
	public static final String getRefundDetailUrl() {
		// REFUND_DETAIL_URL is the only public endpoint field, so it can also be read directly;
		// both routes give the same string.
		return REFUND_DETAIL_URL;
	}
	/**修改用户信息*/
	public static String getUpdateUserInfoUrl(){
		return UPDATE_USER_INFO_URL;
	}
	/**获取在线帮助url*/
	public static String getQAUrl() {
		return QUESTION_ANSWER_URL;
	}
	/**联系我们*/
	public static String getContactUsUrl() {
		return CONTACT_US_URL;
	}
	/**提现url*/
	public static String getFinanceWithdrawUrl() {
		return FINANCE_WITHDRAW_URL;
	}
	/**同意或拒绝退款*/
	public static final String getRefundActionUrl() {
		return REFUND_ACTION_URL;
	}
	/**上架url*/
	public static String getOnShelfUrl() {
		return ON_SHELF_URL;
	}
	/**下架url*/
	public static String getOffShelfUrl() {
		return OFF_SHELF_URL;
	}

	/**(中国地区) 查看物流url**/
	public static final String getReviewDeliveryInfoUrl() {
		// The stored path ends in a slash, so any text a caller appends becomes the final path
		// segment.
		return REVIEW_DELIVERY_INFO_URL;
	}
	/**
	 * 意见反馈url
	 * @return
	 */
	public static final String getFeedbackUrl() {
		return FEEDBACK_URL;
	}
	/**删除发货条目url*/
	public static final String getDeleteShipUrl() {
		return DELETE_SHIP_URL;
	}
	/**添加发货条目url**/
	public static final String getAddShipUrl() {
		return ADD_SHIP_URL;
	}
	/**延长接单时间*/
	public static final String getDelayShipUrl() {
		return DELAY_SHIP_URL;
	}
	/**获取未读消息条数*/
	public static final String getUnreadMsgCountUrl() {
		return UNREAD_MSG_COUNT_URL;
	}
	/**上传页面日志信息*/
	public static final String getUploadPicLogUrl(){
		return UPLOAD_PIC_LOG_URL;
	}
}

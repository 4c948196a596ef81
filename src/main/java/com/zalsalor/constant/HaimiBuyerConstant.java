/*
 * Gathers string constants shared across the app: storage paths, key names, and the status and
 * flag values exchanged with the server. Most are compile-time constants compared as text, so
 * their exact spelling and case matter. The two storage paths are the exception: they are computed
 * from the external storage directory when the class is first initialized. For example, a storage
 * directory of /sdcard gives /sdcard/haitao/ and /sdcard/haitao/upload/. The private constructor
 * prevents instances.
 */
package com.zalsalor.constant;

import android.os.Environment;

public final class HaimiBuyerConstant {
    
    /** 存放缓存的根目录 **/
    public static final String PATH_STORAGE_CARD = Environment.getExternalStorageDirectory() + "/haitao/";
    
    public static final String FLAG_NO = "N";
    public static final String FLAG_YES = "Y";
    
    /**
     * Starts with the same text as CustomConstant.PACKAGE_NAME but is its own literal, so renaming
     * that constant doesn't change this value.
     */
    public static final String FLAG_REFRESH_LIST_PAGE = "com.haitao.activity.flag_refresh_list_page";
    
    public static final String HOME_TO_ORDERPAGE = "home_to_order";

    public static final String USER_INFO_DATA = "user_info_data";
    
    /**
     * 上传图片的路径
     **/
    public static final String UPLOAD_IMAGE_CAMERA_TEMP_DIR = PATH_STORAGE_CARD + "upload/";
    
    public static final String HAIMI_EMPTY_LINE = "\n";
    
    public static final String ADD_PRODUCT_PIC_FLAG = "add_product_pic_flag";
    
    public static final String MAX_SELECT_NUM_FLAG = "max_select_num_flag";

	public static final String HAIMI_MSG_SESSION = "msg_session";
	/**用户Session键名*/
	public static final String PHPSESSID = "PHPSESSID";

	public static final String LIVE_ITEM = "live_item";
	public static final String START_BROWSER_URL_PARAM = "start_browser_url_param";
	public static final String START_BROWSER_TITLE_PARAM = "start_browser_title_param";
	public static final String ORDER_MSG_DATA = "order_msg_data";
	/**
	 * These names mix casing, e.g. "EscrowID" beside "title"; string lookups are case-sensitive,
	 * so each must be matched exactly as written.
	 */
	public static final String ORDER_MSG_ESCROW_ID = "EscrowID";
	public static final String ORDER_MSG_TITLE = "title";
	public static final String ORDER_MSG_PRODUCT = "product";
	public static final String ORDER_MSG_CREATE_TIME = "CreateTime";
	public static final String ORDER_MSG_STATUS = "Status";
	public static final String ORDER_MSG_NO = "OrderNO";
	public static final String ORDER_MSG_RECEIVER_UID = "ReceiveUID";
    /**
     * Kept as the string "1" rather than an int, so comparing it with a numeric page counter needs
     * a conversion first.
     */
    public static final String FIRST_PAGE = "1";
    /**图片库中的图片*/
    public static final String PRODUCT_IMAGES_CURRENT_INDEX = "product_images_current_index";
    /**图片库中所有图片*/
    public static final String PRODUCT_SHOW_IMAGES = "product_show_images";
    
    public static final String PRODUCT_ADD_OR_UPDATE_STATUS = "product_add_or_update_status";
    
    /** 更新信息实体 */
    public static final String UPDATE_ENTITY = "update_entity";
    
	public static final String ORDER_REFUND_NICK_NAME = "nick_name";
    /**sku信息*/
    public static final String SKU_INFO = "sku=";
    /**sku属性*/
    public static final String SKU_ATTR_INFO = "attr=";
    /**sku属性总量*/
    public static final String SKU_ATTR_TOTAL = "total";
    /**sku属性类型*/
    public static final String SKU_ATTR_TYPE = "type";
	public static final String ARGUE_ID = "ArgueID";
    /**异常日志存放地址**/
	public static final String UNCATCH_EXCEPTION_FILE_NAME = "uncatchexception.txt";
	/** 直播商品状态-直播中 **/
	public static final String LIVE_PRODUCT_STATUS_CASTING = "CASTING";
	/** 直播商品状态-待播 **/
	public static final String LIVE_PRODUCT_STATUS_WAITING = "WAITING";
	/** 直播商品状态-直播结束 **/
	public static final String LIVE_PRODUCT_STATUS_ENDED = "ENDED";
	/** 买手认证审核状态- Pending */
    public static final String USER_AUTH_PENDING = "Pending";
    /** 买手认证审核状态 -Processing*/
    public static final String USER_AUTH_PROCESSING = "Processing";
    /** 买手认证审核状态- Verified*/
    public static final String USER_AUTH_VERIFIED = "Verified";
    /** 买手认证审核状态- Failed*/
    public static final String USER_AUTH_FAILED = "Failed";
	public static final String DELIVERY_MANAGER_SHIP_NUM = "ship_num";
	public static final String DELIVERY_MANAGER_SHIP_NAME = "ship_name";
	public static final String ORDER_DELIVERY_RESULT = "order_delivery_result";
	public static final String BACK_DELIVERY_MANAGER_FROM_ADD = "back_from_add";
    public static final String BACK_DETAIL_FROM_DELIVERY_MANAGER = "from_delievery_mamager";
    public static final String BACK_DETAIL_FROM_DELIVERY = "back_from_delivery";
    /**新增订单文件回调标志**/
    public static final String BACK_ORDER_DELIVERY = "back_order_delivery";
	public static final String BACK_ORDER_TYPE = "back_order_type";
	public static final String BACK_DETAIL = "back_detail";
	public static final String PUSH_MSG_TYPE = "PUSH_MSG_TYPE";
	/**
	 * Both receiver ids are plain strings; nothing here checks the build type, so picking the
	 * normal or the test value is up to the caller.
	 */
	public static final String FEEDBACK_RECEIVE_UID = "146714";
	public static final String FEEDBACK_RECEIVE_UID_FOR_TEST = "385";
	/**产品编辑界面直播信息*/
	public static final String PRODUCT_EDIT_LIVE = "product_edit_live";
	/**产品上下架标志*/
	public static final String FLAG_OFF = "OFF";
	/**
	 * FLAG_ON and FLAG_OFF are uppercase words, while FLAG_YES and FLAG_NO are single letters; the
	 * two pairs are separate value sets and are not interchangeable.
	 */
	public static final String FLAG_ON = "ON";
	public static final String FLAG_UNSELECT = "UNSELECT";
	public static final String STATUS_BEFORE = "status_befor";
	public static final String EDIT_PUBLISHED_PRODUCT = "edit_published_product";
	public static final String DM_AUTH = "DM_Auth";

	/**
	 * Private and empty, so no instance can be made outside the class, and together with the final
	 * modifier the class cannot be subclassed.
	 */
	private HaimiBuyerConstant() {
        
    }

}

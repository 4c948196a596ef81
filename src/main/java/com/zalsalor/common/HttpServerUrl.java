/*
 * Builds every server endpoint address the app uses as a public static string, each made by
 * joining a base URL with a fixed path. The base comes from the system property zalsalor.server,
 * read when the class is first loaded, or from the default written beside it. Each endpoint field
 * is computed once, during that same class initialization, from the value baseUrl2 holds at that
 * moment. Assigning a new value to baseUrl2 afterwards therefore leaves every endpoint string
 * already built unchanged. To redirect the endpoints, set the property before any code touches
 * this class.
 */
package com.zalsalor.common;

/**
 * 本类维护应用中所有的地址
 * <p/>
 * 如果服务器应用部署的项目名字有变化，需要重新改这个类中baseUrl2对应的项目名
 *
 */
public class HttpServerUrl {

    /**
     * Declared first so that every later field initializer sees it already set, because static
     * initializers run in textual order. The default ends with a slash and the paths below have
     * none at the front, so with the default "user/login" joins as base plus "user/login" with one
     * slash between them. A property value without a trailing slash is appended to with no
     * separator at all.
     */
    public static String baseUrl2 = System.getProperty("zalsalor.server", "http://203.0.113.10/jcwclient/");


    // 服务
    public static String PeopleService = baseUrl2 + "/page/index.html";
    /**
     * Shares the goods prefix with the hot category, search and detail entries below, so a move of
     * that server module means changing each of them.
     */
    public static String DetailWebView = baseUrl2 + "goods/description";

    //使用协议
    public static String UseProtocol = baseUrl2 + "page/regagreement.html";

    //登录
    public static String loginUrl = baseUrl2 + "user/login";
    /**
     * Sits directly under the base, not under the user prefix that the other account entries use.
     */
    public static String loginUrl2 = baseUrl2 + "login";
    //退出登录
    public static String loginOutUrl = baseUrl2 + "user/loginout";
    //注册
    public static String registerUrl = baseUrl2 + "user/register";
    //验证码校验
    public static String checkCodeUrl = baseUrl2 + "user/checkcode";
    //发送验证码
    public static String sendcodeUrl = baseUrl2 + "user/sendmobilecode";
    //判断手机号是否可用
    public static String checkMobileurl = baseUrl2 + "user/checkmobile";
    //忘记密码
    public static String forgetPass = baseUrl2 + "user/forgetpassword";
    //用户详情
    public static String selectUser = baseUrl2 + "user/detail";
    //修改信息
    public static String updateData = baseUrl2 + "user/updatedata";
    //修改头像信息
    public static String UploadUserImg = baseUrl2 + "user/upload";
    //添加优惠券
    public static String addCoupon = baseUrl2 + "user/addcoupon";
    //查询优惠券
    public static String searchCoupon = baseUrl2 + "user/searchcoupon";
    //查询红包
    public static String searchRedpacket = baseUrl2 + "user/searchred";
    //添加红包
    public static String addRedpacket = baseUrl2 + "user/addred";
    //添加地址
    public static String addAddress = baseUrl2 + "user/addaddress";
    //删除地址
    public static String deleteAddress = baseUrl2 + "user/deleteaddress";
    //更新地址
    public static String updateAddress = baseUrl2 + "user/updateaddress";
    //查询地址列表
    public static String selectAddrress = baseUrl2 + "user/searchaddressList";
    //查询地址所有信息
    public static String selectAddrress2 = baseUrl2 + "member/selectAddress";
    //热售分类
    public static String hotCat = baseUrl2 + "goods/hotcat";
    //猜你喜欢

    public static String guestLike = baseUrl2 + "goods/guestlike";
    //热搜关键字
    public static String hotSearch = baseUrl2 + "goods/hotsearch";
    // 账户余额
    public static String Balance = baseUrl2 + "user/balance";
    // 查询收藏
    public static String SearchFavorite = baseUrl2 + "fav/searchlist";

    // 删除收藏
    public static String DeleteFavorite = baseUrl2 + "fav/deletefav";
    // 添加收藏
    public static String AddFavorites = baseUrl2 + "fav/addfav";
    // 版本检查
    public static String checkSystem = baseUrl2 + "version/check";
    //意见反馈
    public static String FeedBack = baseUrl2 + "inform/sendmessage";
    // 消息通知
    public static String Message = baseUrl2 + "user/message";
    // 消息更新状态
    public static String UpdateStatus = baseUrl2 + "inform/updatstatus";
    // 经常购买商品
    public static String BuyOften = baseUrl2 + "user/buyhistory";
    // 添加购物车普通购物车
    public static String AddShopcart = baseUrl2 + "shopcart/addshopcart";
    // 更新购物车
    public static String UpdateShopcart = baseUrl2 + "shopcart/updateshopcart";
    // 购物车查询
    public static String CheckShopcart = baseUrl2 + "shopcart/getshopcart";

    /**
     * Despite the field name, this resolves to the user/paramconfig path.
     */
    public static String HomeGood = baseUrl2 + "user/paramconfig";

    //根据地址去查询网点
    public static String NearList = baseUrl2 + "store/getNearlist";
    //营业状态
    public static String GetBusiness = baseUrl2 + "getbusiness";
    // 返回所有商品/搜索商品
    public static String SearchGoodSList2 = baseUrl2 + "goods/searchlist";
    // 返回所有商品/搜索商品
    public static String SearchGoodSList = baseUrl2 + "goods/searchlist";
    // 查询商户分店分类
    public static String StoreCatList = baseUrl2 + "user/getstorecatlist";
    // 查询商户分店分类二级
    public static String StoreCatSecondList = baseUrl2 + "user/getstorecatsecondlist";
    //商品查询详情
    public static String SearchGoodSDetail = baseUrl2 + "goods/detail";
    //查询分类
    public static String Classify = baseUrl2 + "cat/searchlist";
    // 查询商户的分类二级
    public static String ClassifySecond = baseUrl2 + "cat/searchlist2";

    // 查询商户的分类三级
    public static String ClassifyThred = baseUrl2 + "cat/searchlist3";

    //商铺商品列表
    public static String MY_SURPENMARKET_URL = baseUrl2 + "store/goodslist";
    //查询商铺商品信息和商铺信息
    public static String GetGoodsList = baseUrl2 + "store/getGoodslist";
    //查询订单列表
    public static String SelectOrderList = baseUrl2 + "order/list";
    // 查询订单详情
    public static String OrderDetail = baseUrl2 + "order/detail";
    // 提交订单
    public static String SubmitOrder = baseUrl2 + "order/addorder";
    // 提交即时购订单
    public static String SubmitSgOrder = baseUrl2 + "order/addQuickOrder";
    // 评价订单
    public static String EvaluationOrder = baseUrl2 + "order/evaluationorder";
    // 取消订单
    public static String CancelOrder = baseUrl2 + "order/cancelorder";
    // 申请退款
    public static String RefundOrder = baseUrl2 + "order/refundorder";
    //订单 支付宝
    public static String Alipay = baseUrl2 + "order/alipay";
    //订单 微信支付
    public static String WxpayOrder = baseUrl2 + "order/wxpay";
    //支付宝充值
    public static String AlipayOrder = baseUrl2 + "recharge/alipay";
    //微信充值
    public static String WxPay = baseUrl2 + "recharge/wxpay";
    //支付宝充值成功后回调更新
    public static String AlipayCallBack = baseUrl2 + "recharge/backpay";

    //配送追踪
    public static String Distributiontrack = baseUrl2 + "user/distributiontrack";
    //查询区域
    public static String Address = baseUrl2 + "user/searcharea";
    //订单 支付宝支付的回调
    public static String ALIPAYCALLBACK = baseUrl2 + "order/paycallback";

    /**
     * Uses its own iwisdompostlogistics prefix rather than any of the shared groups such as user,
     * goods, order or store.
     */
    public static String WisdomLogistics = baseUrl2 + "iwisdompostlogistics/insertiwidom";
    // 查看即时购的商品详情
    public static String CatgoryGoodsDetail = baseUrl2 + "goods/quickdetail";
    //加入即时购
    public static String AddQuickCart = baseUrl2 + "shopcart/addquickcart";
    //更新即时购
    public static String UpdateQuickCart = baseUrl2 + "shopcart/updatequickcart";
    //获得即时购的信息
    public static String GetQuickCart = baseUrl2 + "shopcart/getquickcart";
    //修改密码
    public static String UpdatepassWord = baseUrl2 + "user/updatepassword";
    //搜索商铺商品
    public static String SearchGoodList = baseUrl2 + "store/searchgoodslist";
    //查询收藏数和余额
    public static String QueryCollectionAndBalance = baseUrl2 + "user/searchcount";

    /**
     * Order confirmation goes through the user prefix, not the order prefix used by the other
     * order entries.
     */
    public static String Comfirmorder = baseUrl2 + "user/comfirmorder";
    //设置支付密码
    public static String SetPayPass = baseUrl2 + "user/updatepaypassword";
    //查询购物车的数量
    public static String GetCartNum = baseUrl2 + "shopcart/getcartnum";

    /**
     * Mixed-case path, like the other store lookups getNearlist and getGoodslist above; the case
     * must be kept exactly as written.
     */
    public static String GetCityStationList = baseUrl2 + "store/getCityStationList";

    /**
     * Like the business-status and second login entries, this sits directly under the base with no
     * group prefix.
     */
    public static String getShare = baseUrl2+"getshare";
    //扫码添加购物车
    public static String AddCartByScan = baseUrl2+"store/addCartByScan";
}

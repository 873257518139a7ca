/*
 * Collects the request addresses the app uses: two WeChat OAuth format strings, plus shop
 * endpoints formed by appending act and op query parameters to a base from AppConstants. Most shop
 * entries extend MOBILE_URL_WITH_VERSION, whose value already holds ?v= and a version code, so
 * each one adds its part starting with &. BUY_POINTS_URL and VKA_GOODS_DETAIL_URL instead extend
 * SITE_HOST with a /vka/index.php path and carry no version parameter. All computed values are
 * fixed once, when this class initializes and in turn initializes AppConstants, keeping the
 * environment and version chosen at that moment.
 */
package com.calsatro.mall.constants;

/**
 * The two WeChat format strings are literal compile-time constants that get inlined where read.
 * Every other field is computed, so reading one triggers this class's initialization and, through
 * it, AppConstants'.
 */
public class UrlConstants {

    /**
     * Template for String.format with three %s slots filled in order: app id, app secret, then the
     * authorization code; grant_type is fixed. Passing fewer than three arguments throws
     * MissingFormatArgumentException, and format inserts each value exactly as given, with no URL
     * encoding.
     */
    public static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";

    /**
     * Two %s slots, access token first and open id second; swapping the argument order puts each
     * value under the other parameter name.
     */
    public static final String WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

    /**
     * Example of the shape shared by the entries below: if AppConstants yields a base ending in
     * index.php?v=57, this becomes index.php?v=57&act=index&op=index_ver2_new. Any further request
     * parameters are appended with &, never ?, because the query is already open.
     */
    public static final String HOME_INDEX_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=index_ver2_new";// 首页

    public static final String FLOAT_DATA_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=floating&op=get_float_data";// 首页浮动广告

    public static final String HOME_GOODS_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=index_ver2_goods";// 首页商品

    /**
     * Several act groups reuse op=index (here, WX_PAY_URL, WX_LOGIN_URL, SHARE_URL and others), so
     * for those entries only the act value tells the endpoints apart.
     */
    public static final String CHANNEL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=channel&op=index";// 频道页

    public static final String SPECIAL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=special";// 专题

    public static final String BURST_PAGE_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=burst_page_list";// 爆品分页

    /**
     * Close relatives of this entry are SPECIAL_LIST_NEW_URL, which uses op special_list_new, and
     * INDEX_NEW_SPECIAL_LIST_URL, which uses act index_new with the same op. The three differ only
     * in act or op.
     */
    public static final String SPECIAL_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=special_list";// 专题列表

    /**
     * Carries act only, with no op parameter, as do LOGOUT_URL and GOODS_CLASS_URL.
     * CODE_LOGIN_URL, REGISTER_URL and FIND_PASSWORD_URL share this act=login and add their own
     * op.
     */
    public static final String LOGIN_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=login";// 登录

    public static final String CODE_LOGIN_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=login&op=verificationCodeLogin";// 验证码登录

    public static final String LOGOUT_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=logout";// 退出登录

    public static final String REGISTER_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=login&op=register";// 注册

    public static final String IMPROVE_MEMBER_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_info&op=improveMember";// 完善会员信息

    public static final String FIND_PASSWORD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=login&op=findPwd";// 找回密码

    /**
     * Sits under act=member_info, as does IMPROVE_MEMBER_URL, whereas password recovery above uses
     * act=login.
     */
    public static final String UPDATE_PASSWORD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_info&op=updatePwd";// 修改密码

    public static final String MEMBER_INDEX_BOITE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=index_boite";// 我

    public static final String UPLOAD_AVATAR_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=uploadAvator";// 上传头像

    /**
     * Regular cart entries use act=member_cart, and the BOITE_ cart entries use
     * act=member_cart_boite with some of the same op names (cart_add, cart_del,
     * cart_edit_quantity). So the act value is what separates the two carts.
     */
    public static final String CART_ADD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart&op=cart_add";// 加入购物车

    /**
     * The op here is cart_list_new, while BOITE_CART_LIST_URL uses cart_list.
     */
    public static final String CART_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart&op=cart_list_new";// 购物车列表

    public static final String GUESS_LIKE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart&op=get_guesslike";// 猜你喜欢列表

    public static final String CART_DELETE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart&op=cart_del";// 删除购物车商品

    public static final String CART_CLEAR_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart&op=cart_empty";// 清空购物车

    public static final String CART_EDIT_QUANTITY_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart&op=cart_edit_quantity";// 修改购物车数量

    public static final String ADDRESS_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=address_list";// 地址列表

    public static final String AREA_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=area_list";// 地区列表

    /**
     * Same op=area_list as AREA_LIST_URL but under act=common, while STORE_AREA_LIST_URL uses
     * act=store with op areaList. Each is a separate endpoint string.
     */
    public static final String COMMON_AREA_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=common&op=area_list";// 地区列表

    public static final String STORE_AREA_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=store&op=areaList";// 地区列表

    public static final String DELIVERY_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=delivery_list";// 自提点列表

    public static final String AREA_ID_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=area_id";// 获取地区ID

    /**
     * Pairs with AREA_ID_URL: both use op=area_id, with act common here instead of member_address.
     */
    public static final String COMMON_AREA_ID_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=common&op=area_id";// 获取地区ID

    public static final String ADDRESS_ADD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=address_add";// 添加地址

    /**
     * Delivery points are added under the same act=member_address as regular addresses,
     * distinguished only by op.
     */
    public static final String DELIVERY_ADD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=delivery_add";// 添加自提点

    public static final String ADDRESS_EDIT_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=address_edit";// 编辑地址

    public static final String ADDRESS_DELETE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=address_del";// 删除地址

    public static final String INVOICE_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_invoice&op=invoice_list";// 发票列表

    public static final String INVOICE_ADD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_invoice&op=invoice_add";// 添加发票

    public static final String INVOICE_DELETE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_invoice&op=invoice_del";// 删除发票

    public static final String INVOICE_CONTENT_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_invoice&op=invoice_content_list";// 获取发票内容列表

    /**
     * BUY_STEP1_URL, BUY_CHECK_PASSWORD_URL and BUY_STEP2_URL share act=member_buy. The boite
     * variants reuse that act with op buy_step1_boite and buy_step2_boite.
     */
    public static final String BUY_STEP1_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_buy&op=buy_step1";// 下单第一步

    public static final String BUY_CHECK_PASSWORD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_buy&op=check_password";// 验证密码

    public static final String BUY_STEP2_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_buy&op=buy_step2";// 下单第二步

    public static final String GOODS_CLASS_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_class";// 商品分类列表

    /**
     * Unlike the goods_class entries around it, this one uses act=position.
     */
    public static final String POSITION_GOODS_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=position&op=get_position_goods";//获取分类下的商品

    public static final String BRAND_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_class&op=get_brand_list";// 获取分类下面品牌列表

    public static final String COUNTRY_BRAND_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_class&op=get_country_brand_list";// 获取国家品牌列表

    public static final String GOODS_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods&op=goods_list";// 商品列表

    public static final String GOODS_DETAIL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods&op=goods_detail";// 商品详情

    /**
     * Uses a different act (goods_detail_others) with op=index, while GOODS_DETAIL_URL uses
     * act=goods and VKA_GOODS_DETAIL_URL sits on the /vka path. That makes three separate
     * goods-detail endpoints.
     */
    public static final String GOODS_DETAIL_OTHERS_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_detail_others&op=index";// 商品详情

    public static final String GOODS_BODY_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods&op=goods_body";// 商品详情内容

    public static final String FAVORITES_ADD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_favorites&op=favorites_add";// 收藏商品

    public static final String FAVORITES_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_favorites&op=favorites_list";// 收藏列表

    public static final String FAVORITES_DELETE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_favorites&op=favorites_del";// 取消收藏

    public static final String ORDER_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_order&op=order_list";// 订单列表

    public static final String ORDER_DETAIL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_order&op=order_orderid_detail";// 订单详情

    /**
     * ORDER_DETAIL_URL uses op order_orderid_detail, while this entry and ORDER_PAY_SN_CANCEL_URL
     * use op names containing paysn, all under act=member_order.
     */
    public static final String ORDER_PAY_SN_DETAIL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_order&op=order_paysn_detail";// 支付订单详情

    public static final String ORDER_PAY_SN_CANCEL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_order&op=order_paysn_cancel";// 支付取消

    public static final String ORDER_CANCEL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_order&op=order_cancel";// 订单取消

    public static final String ORDER_RECEIVE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_order&op=order_receive";// 订单确认收货

    /**
     * Uses act=common. SEND_AUTH_CODE_URL below is a different endpoint, under act=member_index
     * with op send_auth_code.
     */
    public static final String SEND_CODE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=common&op=sendCode";// 用于发送验证码

    public static final String VOUCHER_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=voucher&op=voucher_list";// 领券列表

    /**
     * Shares op=voucher_list with VOUCHER_LIST_URL; only the act (member_voucher vs voucher) tells
     * them apart.
     */
    public static final String MEMBER_VOUCHER_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_voucher&op=voucher_list";// 我的券列表

    public static final String VOUCHER_DETAIL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=voucher&op=voucher_detail";// 券详情

    public static final String VOUCHER_EXCHANGE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=voucher&op=voucherexchange";// 领券

    public static final String ADV_POPUP_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=getAdvPopup";// 获取首页广告

    public static final String SEARCH_DELIVER_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_order&op=search_deliver";// 获取快递信息

    /**
     * Same description as SEARCH_DELIVER_URL but under act=common rather than act=member_order,
     * with its own op.
     */
    public static final String EXPRESS_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=common&op=express";// 获取快递信息

    public static final String WX_PAY_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=wxapppay&op=index";// 微信支付

    /**
     * Shares act=wxapppay with WX_PAY_URL and differs only in op; ALIPAY_URL below uses
     * act=alipay_app.
     */
    public static final String WX_PDPAY_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=wxapppay&op=pdwxapppay";// 微信余额支付,充值

    public static final String ALIPAY_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=alipay_app&op=index";// 支付宝支付

    public static final String REFUND_REASON_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_refund&op=refund_reson";// 申请退货原因

    public static final String ADD_REFUND_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_refund&op=add_refund";// 提交申请退货

    /**
     * Same act=member_refund as ADD_REFUND_URL; only the op suffix _all separates the two
     * submissions.
     */
    public static final String ADD_REFUND_ALL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_refund&op=add_refund_all";// 整单退款

    public static final String REFUND_DETAIL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_refund&op=refund_detail";// 退款详情

    public static final String REFUND_SHIP_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_refund&op=ship";// 退货发货

    public static final String REFUND_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_refund&op=refund_list";// 售后服务

    public static final String EVALUATE_INDEX_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_evaluate&op=evaluateIndex";// 待评商品

    public static final String ADD_SERVICE_EVALUATE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_evaluate&op=addServiceEvaluate";// 评价服务

    public static final String ADD_EVALUATE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_evaluate&op=addEvaluate";// 评价商品

    public static final String ADD_EVALUATE_IMAGE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_evaluate&op=add_image_save";// 上传评价图片

    public static final String GOODS_COMMENTS_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods&op=comments";// 查看商品评价

    public static final String APK_VERSION_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=apk_version";// APK版本对比

    /**
     * This op and the one in LOADING_IMAGE_URL both end in _ver2, both under act=picture.
     */
    public static final String FIND_ICON_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=picture&op=findIcon_ver2";// 发现页图标

    public static final String STORE_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=store&op=store_list";// 获取店铺列表

    public static final String LOADING_IMAGE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=picture&op=loadingImg_ver2";// 获取开机图片

    public static final String WX_LOGIN_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=wxapplogin&op=index";// 微信APP登录

    /**
     * Each third-party login has its own act (wxapplogin, qqlogin), both with op=index.
     */
    public static final String QQ_LOGIN_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=qqlogin&op=index";// QQ登录

    public static final String BOITE_GOODS_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_boite&op=goods_list";// 盒子商品列表

    public static final String BOITE_CART_ADD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart_boite&op=cart_add";// 盒子添加购物车

    public static final String BOITE_CART_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart_boite&op=cart_list";// 盒子购物车列表

    public static final String BOITE_CART_DELETE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart_boite&op=cart_del";// 盒子删除购物车商品

    /**
     * Same op as CART_EDIT_QUANTITY_URL; the act member_cart_boite routes it to the boite cart
     * instead.
     */
    public static final String BOITE_CART_EDIT_QUANTITY_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_cart_boite&op=cart_edit_quantity";// 修改购物车数量

    public static final String STORE_DETAIL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=store&op=store_detail";// 店铺详情

    public static final String STORE_COMMENTS_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=store&op=comments";// 店铺评论

    public static final String BOITE_ALBUM_PIC_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=boite_album&op=album_pic_list";// 盒子相册图片列表

    /**
     * Still act=member_address; the _boite suffix on op is all that separates it from
     * ADDRESS_ADD_URL, and likewise for the edit entry below.
     */
    public static final String BOITE_ADDRESS_ADD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=address_add_boite";// 添加盒子提货地址

    public static final String BOITE_ADDRESS_EDIT_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_address&op=address_edit_boite";// 编辑盒子提货地址

    public static final String BOITE_BUY_STEP1_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_buy&op=buy_step1_boite";// 盒子下单第一步

    public static final String BOITE_BUY_STEP2_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_buy&op=buy_step2_boite";// 盒子下单第二步

    public static final String APPLY_CASH_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=apply_cash";// 申请提现

    public static final String CHECK_MOBILE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=check_mobile";// 校验手机号

    public static final String SEND_AUTH_CODE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=send_auth_code";// 发送验证码

    public static final String BANK_NAME_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=common&op=getBankName";// 获取银行名称

    /**
     * All predeposit entries share act=member_predeposit. Plain recharge and card recharge are
     * separate ops, for example recharge_list vs rechargecard_list and recharge_add vs
     * rechargecard_add.
     */
    public static final String PREDEPOSIT_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=index";// 资金管理

    public static final String CASH_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=getCashList";// 提现记录

    public static final String RECHARGE_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=recharge_list";// 充值记录

    public static final String RECHARGE_CARD_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=rechargecard_list";// 充值卡记录

    public static final String CASH_DETAIL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=pdcashDetail";// 提现记录详情

    public static final String RECHARGE_DETAIL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=rechargeDetail";// 充值记录详情

    public static final String RECHARGE_CARD_DETAIL_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=rechargecardDetail";// 充值卡记录详情

    public static final String RECHARGE_ADD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=recharge_add";// 充值

    public static final String RECHARGE_CARD_ADD_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=rechargecard_add";// 充值卡充值

    /**
     * The QR code, popularity, earnings and monthly order entries all use act=member_index and
     * differ only in op.
     */
    public static final String CREATE_APP_QRCODE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=createAppQrcode";// 生成App二维码

    public static final String MY_POPULARITY_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=myPopularity";// 我的人气

    public static final String MY_EARNINGS_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=myEarnings";// 我的收入

    public static final String CUR_MONTH_ORDER_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=curMonthOrder";// 本月订单数

    public static final String CUR_MONTH_REFUND_ORDER_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=curMonthRefundOrder";// 本月退款订单数

    public static final String APPLY_COMMISSION_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_predeposit&op=applyAvailableCommis";// 申请可提现佣金

    public static final String SPECIAL_LIST_NEW_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=special_list_new";// 新专题列表

    public static final String INDEX_NEW_SPECIAL_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index_new&op=special_list";// 新首页专题列表

    /**
     * Built on SITE_HOST rather than MOBILE_URL_WITH_VERSION, so it has no v= parameter and its
     * query starts at act after /vka/index.php?. SITE_HOST has no trailing slash, so this path
     * supplies the leading /.
     */
    public static final String BUY_POINTS_URL = AppConstants.SITE_HOST + "/vka/index.php?act=order&op=buypoints";// 购买积分

    public static final String VKA_GOODS_DETAIL_URL = AppConstants.SITE_HOST + "/vka/index.php?act=goods&op=goodsdetail";// 商品详情

    public static final String XIANSHI_DAY_INFO_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=xianshi&op=day_info";// 当日限时详情

    /**
     * Every assemble entry shares act=goods_assemble. The two pay-launch variants differ only by
     * the op prefix wxapppay_ or aliapppay_ in front of launch.
     */
    public static final String ASSEMBLE_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_assemble&op=assemble_list";// 获取拼团列表

    public static final String ASSEMBLE_INFO_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_assemble&op=assemble_info";// 获取拼团商品详情

    public static final String ASSEMBLE_LAUNCH_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_assemble&op=launch";// 发起拼团购买

    public static final String ASSEMBLE_CONFIRM_LAUNCH_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_assemble&op=confirm_launch";// 确认发起拼团购买

    public static final String ASSEMBLE_WX_PAY_LAUNCH_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_assemble&op=wxapppay_launch";// 微信支付发起拼团购买

    public static final String ASSEMBLE_ALI_PAY_LAUNCH_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_assemble&op=aliapppay_launch";// 支付宝支付发起拼团购买

    public static final String MEMBER_ASSEMBLE_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_assemble&op=member_assemble_list";// 获取拼团订单列表

    public static final String GOODS_CLASS_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_class&op=getGoodsClassList";// 获取商品分类列表

    public static final String GC_GOODS_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_class&op=getGcGoodsList";// 根据商品分类获取商品信息

    /**
     * Already carries an apikey parameter after act and op, so callers append only their own
     * parameters, each with &.
     */
    public static final String PRODUCT_AI_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=productai&op=index&apikey=YOUR_PRODUCTAI_API_KEY";// 商品识别

    public static final String SHARE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=zhuanfa&op=index";// 分享

    public static final String GOODS_ATTRIBUTE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=goods_attribute&op=index";// 获取筛选属性列表

    public static final String RECOMMEND_GOODS_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=indexRecommendGoodsList";// 获取推荐商品列表

    public static final String SEARCH_GOODS_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=indexSearchGoods";// 搜索商品

    public static final String STATISTICS_LOG_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=member_index&op=getStatisticsLog";// 获取统计信息

    /**
     * Uses its own act, index_distribution, and is unrelated to the DISTRIBUTION_HOST base in
     * AppConstants.
     */
    public static final String DISTRIBUTION_QR_CODE_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index_distribution&op=qrCode";// 获取分销二维码

    public static final String BANNER_LIST_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=getBannerList";// 获取首页Banner列表

    /**
     * Same act=index as BANNER_LIST_URL. STATISTICS_LOG_URL reads statistics under
     * act=member_index with op getStatisticsLog, whereas this op, setStatisticsNum, sits under
     * act=index.
     */
    public static final String SET_STATISTICS_NUM_URL = AppConstants.MOBILE_URL_WITH_VERSION + "&act=index&op=setStatisticsNum";// 设置统计点击记录

}

/*
 * Supplies the app's shared constants: action and component name strings, stored-preference keys,
 * base addresses, cache paths and HTML fragments meant to be joined around page content. The base
 * addresses each pick a test or production string from Constant.INSTANCE.isIntranet(), pass it
 * through Constant.INSTANCE.host(), and keep that result for the life of the process. Several
 * fields call TaobaoerApplication.getContext() or Constant.INSTANCE during static initialization.
 * So the first read of a computed field such as SITE_HOST or CACHE_DIR needs the application
 * context ready, and an exception there surfaces as ExceptionInInitializerError.
 */
package com.calsatro.mall.constants;

import com.melmebex.taobaoer.TaobaoerApplication;
import com.melmebex.taobaoer.constant.Constant;
import com.melmebex.taobaoer.utils.Common;

/**
 * Fields that are static final Strings or ints set from a literal are compile-time constants that
 * javac copies into every reading class, so changing one means recompiling those readers too.
 * Reading them also never triggers this class's initialization; only the computed fields do.
 */
public class AppConstants {

    // ACTION
    // 认证
    public static final String AUTH_ACTION = "com.calsatro.mall.auth";
    // 店铺支付
    public static final String STORE_PAY_ACTION = "com.calsatro.mall.store.pay";
    /**
     * Every action string in this class is distinct from the others, so code comparing an incoming
     * action against one constant cannot match a second one by accident.
     */
    public static final String STORE_SUBMIT_ORDER_ACTION = "com.calsatro.mall.store.submit.order";

    public static final String SERVICE_ACTION = "com.calsatro.mall.9rx.service.action";
    /**
     * This is a separate string from the platform's android.intent.action.MAIN because it sits
     * under the app's own com.calsatro.mall prefix, so it does not match the launcher action.
     */
    public static final String MAIN_ACTION = "com.calsatro.mall.intent.action.MAIN";

    // 更新购物车数量
    public static final String UPDATE_CART_NUMBER_ACTION = "update.cart.number";
    /**
     * Distinct from both UPDATE_CART_NUMBER_ACTION above and UPDATE_CART_TIMER_VIEW_ACTION below,
     * despite the shared words; each is compared as a whole string.
     */
    public static final String UPDATE_CART_TIMER_NUMBER_ACTION = "update.cart.timer.number";
    // 向购物车发送刷新列表
    public static final String REQUEST_REFRESH_CART_LIST_ACTION = "request.refresh.cart.list";

    // 显示主界面底部菜单
    public static final String SHOW_BOTTOM_MENU_ACTION = "show.main.bottom.menu";

    // 打开侧滑栏
    public static final String OPEN_DRAWER_ACTION = "open.drawer";

    // 加载用户信息
    public static final String LOAD_USER_INFO_ACTION = "load.userinfo";

    // 切换Tab
    public static final String SWITCH_TAB_ACTION = "switch.tab";

    // 刷新购物车列表
    public static final String REFRESH_CART_LIST_ACTION = "refresh.cart.list";

    // 更新时间
    public static final String UPDATE_TIME_ACTION = "update.time";

    // 更新购物车定时器View
    public static final String UPDATE_CART_TIMER_VIEW_ACTION = "cmd.update.cart.timer.view";

    // 切换底部Tab
    public static final String SWITCH_BOTTOM_TAB_ACTION = "switch.bottom.tab";

    // 切换首页顶部导航Tab
    public static final String SWITCH_HOME_NAV_TAB_ACTION = "switch.home.top.nav.tab";

    public static final String START_ANIMATION_ACTION = "start.animation";

    // 跳转到其它页面
    public static final String JUMP_OTHER_PAGE_ACTION = "jump.other.page";

    // 显示主界面Fragment
    public static final String SHOW_MAIN_FRAGMENT_ACTION = "show.main.fragment";

    public static final String REQUEST_GOODS_DETAIL_ACTION = "request.goods.detail";

    // 支付回调
    public static final String PAY_CALLBACK_ACTION = "callback.pay";

    public static final String UPGRADE_ACTION = "upgrade";

    // 查看券
    public static final String LOOK_VOUCHER_ACTION = "look_voucher";

    // 照片操作回调监听
    public static final String CAMERA_CONTENT_RESOLVER_ACTION = "camera.content.resolver";

    // 更新头像
    public static final String UPDATE_HEADER_ACTION = "update.header";

    // 更新用户中心
    public static final String UPDATE_USER_CENTER_ACTION = "update.user.center";

    // 设置开发票的ID
    public static final String SET_INVOICE_ID_ACTION = "set.invoiceID";

    // 设置新地址
    public static final String SET_ADDRESS_ACTION = "set.address";

    // 登录授权
    public static final String LOGIN_AUTH_ACTION = "login.auth";
    // 微信登录授权
    public static final String LOGIN_AUTH_WX_ACTION = "login.auth.wx";
    // 微信登录失败
    public static final String LOGIN_AUTH_WX_FAILED_ACTION = "login.auth.wx.failed";
    // 微信登录流程结束
    public static final String LOGIN_AUTH_WX_FINISHED_ACTION = "login.auth.wx.finished";
    // QQ登录授权
    public static final String LOGIN_AUTH_QQ_ACTION = "login.auth.qq";
    // 新浪登录授权
    public static final String LOGIN_AUTH_SINA_ACTION = "login.auth.sina";

    // INTENT KEY
    public static final String COME_FROM_NOTIFY_KEY = "comefrom_nofity";

    public static final int REQUEST_CODE = 150;

    // SharePreference Key
    // 是否已经登录过
    public static final String PREF_IS_LOGIN = "user_isLogin";
    // 用户名
    public static final String PREF_USERNAME = "user_username";
    // 是否VIP
    public static final String PREF_IS_VIP = "user_isVip";
    // 用户类型
    public static final String PREF_USER_TYPE = "user_type";
    /**
     * Renaming any PREF_ key string leaves values saved under the old string unread, since stored
     * entries are found by exact key.
     */
    public static final String PREF_CART_NUMBER = "cart_number";
    // APP版本
    public static final String PREF_APP_VERSION = "app_version";

    //find页面所有参数
    //发现页 ICON 图片路径
    public static final String PREF_FIND_ICON_IMG_URL = "find_icon_img_url";

    public static final String PREF_FIND_BG_IMG_URL1 = "find_bg_img_url1";

    public static final String PREF_FIND_BG_IMG_URL2 = "find_bg_img_url2";
    //能否显示
    public static final String PREF_FIND_ICON_STATE = "find_icon_state";
    //发现页 目的类型
    public static final String PREF_FIND_ICON_TYPE = "find_icon_type";

    public static final String PREF_FIND_ICON_TYPE_CONTENT = "find_icon_type_content";

    //发现页 名称
    public static final String PREF_FIND_TITLE = "find_title";


    // COMPONENT NAME
    // 主界面
    public static final String MAIN_COMPONENT = "com.calsatro.mall.main";
    // 购物车
    public static final String CART_COMPONENT = "com.calsatro.mall.cart";
    // 购物车定时器
    public static final String CART_TIMER_COMPONENT = "com.calsatro.mall.cart.timer";
    // 商品详情
    public static final String GOODS_DETAIL_COMPONENT = "com.calsatro.mall.goods.detail";
    // VIP商城
    public static final String VIP_MAIN_COMPONENT = "com.calsatro.mall.main.vip";
    // 支付
    public static final String PAY_COMPONENT = "com.calsatro.mall.pay";
    // 领劵
    public static final String VOUCHER_COMPONENT = "com.calsatro.mall.voucher";
    // 订单提交
    public static final String SUBMIT_ORDER_COMPONENT = "com.calsatro.mall.submit.order";

    // 网络地址
    public static final String SITE_HOST = Constant.INSTANCE.host(Constant.INSTANCE.isIntranet() ? "https://test.shop.example"
            : "https://shop.example");

    /**
     * The version code is concatenated after host() returns, so host() only ever sees the base
     * ending in ?v= and the number is appended to whatever it yields. With a version code of 57
     * and a base host() leaves unchanged, the value ends in index.php?v=57. Because the query is
     * already open, UrlConstants appends &act=...&op=... straight onto this.
     */
    public static final String MOBILE_URL_WITH_VERSION = Constant.INSTANCE.host(Constant.INSTANCE.isIntranet() ? "https://test.shop.example/mobile/index.php?v="
            : "https://shop.example/mobile/index.php?v=") + Common.INSTANCE.getVersionCode(TaobaoerApplication.getContext());

    /**
     * Ends in a #/ fragment, so anything appended lands in the fragment part of the URL, which
     * browsers keep on the client and do not send in the HTTP request line.
     */
    public static final String DISTRIBUTION_HOST = Constant.INSTANCE.host(Constant.INSTANCE.isIntranet() ? "https://test.distribution.example/#/"
            : "https://distribution.example/#/");

    /**
     * No trailing slash, so any path appended to this base has to begin with /.
     */
    public static final String UCENTER_HOST = Constant.INSTANCE.host(Constant.INSTANCE.isIntranet() ? "https://test.account.example"
            : "https://account.example");

    /**
     * Written out in full rather than built from UCENTER_HOST, so it goes through its own host()
     * call and changing one base string does not change the other.
     */
    public static final String SETTLED_IN_SUCCESS_URL = Constant.INSTANCE.host(Constant.INSTANCE.isIntranet() ? "https://test.account.example/user/settledInSuccess.html?type=htqs"
            : "https://account.example/user/settledInSuccess.html?type=htqs");

    /**
     * getCacheDir() returns a File, and concatenating it with a String uses its path text, giving
     * <cache dir>/PPX. Only the path string is built here; nothing creates the directory.
     */
    public static final String CACHE_DIR = TaobaoerApplication.getContext().getCacheDir() + "/PPX";
    /**
     * Static fields initialize in textual order, and a simple-name forward reference would not
     * compile, so this line has to stay below CACHE_DIR.
     */
    public static final String IMAGE_CACHE_DIR = CACHE_DIR + "/images";

    /**
     * Not final, so it is read at run time and any assignment elsewhere changes the symbol every
     * later reader sees.
     */
    public static String CURRENCY_SYMBOL = "¥";

    /**
     * Ends right after </head> without opening <body>, so content appended directly falls into the
     * body that HTML parsing implies; HTML_BODY_END can still close it.
     */
    public static String VOUCHER_HTML_HEAD = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\"><meta name=\"viewport\" " +
            "content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" /><meta name=\"author" +
            "\" content=\"static.example\"><meta content=\"email=no\" name=\"format-detection\" /><meta content=\"telephone=no\" " +
            "name=\"format-detection\" /><title>高铁券</title><link rel=\"stylesheet\" href=\"http://static.example/style/specialList.min" +
            ".css\"><style type=\"text/css\">body{padding-top: 0px;}</style></head>";

    /**
     * Stops inside an open <style> element with no closing </style>, </head> or body, so whatever
     * is appended next is parsed as CSS until a caller adds those closing tags.
     */
    public static String RESET_CSS_HTML_HEAD = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\" /><meta http-equiv=\"X-UA" +
            "-Compatible\" content=\"IE=edge, chrome=1\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
            "minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" /><style type=\"text/css\">html, body {height: 100%;}img {-ms-" +
            "interpolation-mode: bicubic}section, article, aside, header, footer, nav, figure {display: block}body, div, dl, dt, dd, ul" +
            ", ol, li, h1, h2, h3, h4, h5, h6, pre, form,fieldset, input, textarea, p, blockquote, th, td, label {margin: 0;padding: 0;" +
            "}fieldset, img {border: 0;vertical-align: middle}h1, h2, h3, h4, h5, h6, button, input, select, textarea {font-size: 100%}" +
            "ol, ul, li {list-style: none}table {border-collapse: collapse;border-spacing: 0}input::-moz-focus-inner, button::-moz-focus" +
            "-inner {border: 0;padding: 0;outline: 0}address, cite, dfn, em, var {font-style: normal}body, div{overflow-x:hidden;" +
            "overflow-y:hidden;}";

    /**
     * Ends by opening <body>, so the usual layout is HTML_BODY_START + content + HTML_BODY_END;
     * its img rule stretches every image to the full page width.
     */
    public static String HTML_BODY_START = "<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" " +
            "content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" /><meta content=\"email=no\" " +
            "name=\"format-detection\" /><meta content=\"telephone=no\" " +
            "name=\"format-detection\" /><title>高铁券</title><style type=\"text/css\">html{margin: 0 0 0 0}body{background:#FFFFFF;padding: 0 0 0 0;" +
            " margin: 0 0 0 0}img{width:100%;}</style></head><body>";

    /**
     * The body font-size rule holds a literal {0} token that has to be replaced with a number
     * before rendering; for example, 16 gives font-size:16px. If the token is left as is, the
     * value is not valid for font-size and browsers drop that declaration. This fragment also
     * opens <body>, so it is closed with HTML_BODY_END.
     */
    public static String HTML_HEAD_WITH_FONT_SIZE = "<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" " +
            "content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"" +
            " /><meta content=\"email=no\" name=\"format-detection\" /><meta content=\"telephone=no\" name=\"format-detection\" /><title>高铁券</title" +
            "><style type=\"text/css\">body{background:#FFFFFF;padding-top: 0px;}img{width:100%;display:block;border:0;}body {font-size:{0}px;}" +
            "</style></head><body>";

    /**
     * Closes the <body> and <html> opened by HTML_BODY_START or HTML_HEAD_WITH_FONT_SIZE.
     */
    public static String HTML_BODY_END = "</body></html>";

    /**
     * The base already ends in ?, so callers append key=value pairs directly and join any further
     * pairs with &.
     */
    public static final String VKQ_HOST = Constant.INSTANCE.host(Constant.INSTANCE.isIntranet() ? "https://test.vouchers.example/?" : "https://vouchers.example/?");
}

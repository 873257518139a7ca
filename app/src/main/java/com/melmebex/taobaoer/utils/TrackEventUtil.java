/*
 * Builds analytics events for app actions and hands each one to the Analytics tracker. init fills
 * the static channel, preference and device-id fields, and every tracking method copies those
 * fields into numbered attribute slots next to its own event-specific values. init has to run
 * before any event that calls getUserId, because sSP stays null until then; events sent earlier
 * also carry empty ids. Each event's external id comes from getExternalId, which reads stored
 * login data on every call.
 */
package com.melmebex.taobaoer.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import cn.gardelin.util.AndroidUtils;
import cn.gardelin.util.CommonUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.talmetec.Analytics;
import com.talmetec.model.AnalyticsEvent;
import com.calsatro.mall.device.ChannelUtils;
import com.calsatro.mall.model.PayModel;
import com.calsatro.mall.model.entity.GoodsDetailEntity;
import com.calsatro.mall.model.entity.OrderDetailEntity;
import com.melmebex.taobaoer.bean.ShopDetailsBean;

import java.util.Map;

/**
 * @desc: 涟漪事件上传工具类
 */

public class TrackEventUtil {
    /**
     * Channel name from ChannelUtils, filled by init; empty until init runs.
     */
    public static String sChannelName = "";

    /**
     * Stays empty when READ_PHONE_STATE is not granted or the lookup returns an empty value; sIMSI
     * and sDeviceId follow the same rule.
     */
    public static String sIMEI = "";

    public static String sIMSI = "";

    public static String sDeviceId = "";

    public static String sPlatform = "android";

    /**
     * Computed once at class load from the OS release string, so on a device reporting release "9"
     * it reads "android-9".
     */
    public static String sSystemVersion = "android-" + Build.VERSION.RELEASE;

    /**
     * Default shared preferences, assigned by init and read by getUserId.
     */
    private static SharedPreferences sSP;

    /**
     * The channel name and preferences are set before the permission check, so they are available
     * even when phone-state access is denied; only the three id lookups depend on the permission.
     */
    public static void init(Context context) {
        sChannelName = ChannelUtils.INSTANCE.getChannelName(context);

        sSP = android.preference.PreferenceManager.getDefaultSharedPreferences(context);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        sDeviceId = AndroidUtils.getDeviceId(context);

        // Whatever isEmptyString treats as empty is turned into "", so the attribute receives an
        // empty string rather than a null from the lookup.
        if (CommonUtils.isEmptyString(sDeviceId)) {
            sDeviceId = "";
        }

        sIMEI = ViewUtils.Companion.getIMEI(context);

        if (CommonUtils.isEmptyString(sIMEI)) {
            sIMEI = "";
        }

        sIMSI = PhoneUtils.getIMSI();

        if (CommonUtils.isEmptyString(sIMSI)) {
            sIMSI = "";
        }
    }

    /**
     * Logged-in member id stored under "m_id", or "" when none is saved; several events turn this
     * into a "0"/"1" logged-in flag.
     */
    private static String getUserId() {
        return sSP.getString("m_id", "");
    }

    /**
     * Worked cases: logged in with a stored phone and no saved externalId gives the phone; logged
     * in with a saved externalId gives that id; logged out, or logged in without a phone, gives
     * sIMEI, which is "" when init lacked the phone-state permission.
     */
    public static String getExternalId(Context context){
        // 已登录且有手机号：优先使用保存的externalId，否则用手机号；其他情况使用IMEI
        String phone = SharePrenerceUtil.INSTANCE.getStrData(context, "m_phone");
        boolean isLogin = SharePrenerceUtil.INSTANCE.getBolData(context,"isLogin");
        String  externalId = "";
        if(isLogin && !CommonUtils.isEmptyString(phone)){
            externalId =  SharePrenerceUtil.INSTANCE.getStrData(context,"NzEvent.externalId");
            if(CommonUtils.isEmptyString(externalId)){
                externalId = phone;
            }
        }else{
            externalId = sIMEI;
        }
        return externalId;
    }



    /**
     * (应用激活)
     * @param context
     */
    public static void activeAPP(Context context){
        // Activation event layout: device id in attr1, IMEI in attr2, IMSI in attr4, channel in
        // attr5, local time as "yyyy-MM-dd HH:mm:ss" in attr6 and platform in attr7; attr3 is not
        // set.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEvent("UDE_1FWEH3KRB");
        analyticsEvent.setExternalId(getExternalId(context));
        analyticsEvent.setAttr1(sDeviceId);
        analyticsEvent.setAttr2(sIMEI);
        analyticsEvent.setAttr4(sIMSI);
        analyticsEvent.setAttr5(sChannelName);
        analyticsEvent.setAttr6(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
        analyticsEvent.setAttr7(sPlatform);
        Analytics.getInstance().track(analyticsEvent);
    }


    /**
     * (首页banner点击)
     * @param context
     * @param bannerId
     */
    public static void homeBanner(Context context,String bannerId){
        // The banner id takes attr1, so the shared fields move to attr2 through attr8 and the time
        // to attr9; every event type here has its own slot layout.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEvent("UDE_1TKK2LR9V");
        analyticsEvent.setExternalId(getExternalId(context));
        analyticsEvent.setAttr1(bannerId);
        analyticsEvent.setAttr2(sChannelName);
        analyticsEvent.setAttr3(sDeviceId);
        analyticsEvent.setAttr4(sIMEI);
        analyticsEvent.setAttr6(sIMSI);
        analyticsEvent.setAttr8(sPlatform);
        analyticsEvent.setAttr9(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
        Analytics.getInstance().track(analyticsEvent);
    }

    public static void addAddress(Context context,Map<String,String> map){
        // Address fields are copied straight from the map by key, so a missing key puts null in
        // that slot; the current time is written to both attr7 and attr15.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEvent("UDE_1ALLQ6KIK");
        analyticsEvent.setExternalId(getExternalId(context));
        analyticsEvent.setAttr2(map.get("true_name"));
        analyticsEvent.setAttr3(map.get("mob_phone"));
        analyticsEvent.setAttr4(map.get("city"));
        analyticsEvent.setAttr5(map.get("address"));
        analyticsEvent.setAttr6(map.get("is_default"));
        analyticsEvent.setAttr7(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
        analyticsEvent.setAttr8(sChannelName);
        analyticsEvent.setAttr9(sDeviceId);
        analyticsEvent.setAttr10(sIMEI);
        analyticsEvent.setAttr12(sIMSI);
        analyticsEvent.setAttr14(sPlatform);
        analyticsEvent.setAttr15(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
        Analytics.getInstance().track(analyticsEvent);
    }


    public static void clickPayBtn(Context context,OrderDetailEntity orderDetail,PayModel.PayType payType){
        // The order amount goes in as returned by the entity, and payType+"" stores the enum's
        // toString text in attr3; attr4 is the fixed value "1".
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEvent("UDE_1QWXN9MPA");
        analyticsEvent.setExternalId(getExternalId(context));
        analyticsEvent.setAttr2(orderDetail.getOrder_amount());
        analyticsEvent.setAttr3(payType+"");
        analyticsEvent.setAttr4("1");
        analyticsEvent.setAttr5(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));;
        analyticsEvent.setAttr6(sChannelName);
        analyticsEvent.setAttr7(sDeviceId);
        analyticsEvent.setAttr8(sIMEI);
        analyticsEvent.setAttr10(sIMSI);
        analyticsEvent.setAttr12(sPlatform);
        analyticsEvent.setAttr13(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
        Analytics.getInstance().track(analyticsEvent);
    }


    /**
     * (收藏宝贝)
     */
    public static void collectSku(Context context, GoodsDetailEntity goodsDetail){
        // A null detail sends nothing, but getGoods_info() is dereferenced below without a check,
        // so the detail must carry goods info.
        if(goodsDetail == null){
            return;
        }
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEvent("UDE_19RM08ZTG");
        analyticsEvent.setExternalId(getExternalId(context));
        analyticsEvent.setAttr1(getUserId());
        analyticsEvent.setAttr2(goodsDetail.getGoods_info().getGoods_id());
        analyticsEvent.setAttr3(goodsDetail.getGoods_info().getGoods_commonid());
        analyticsEvent.setAttr4("1");
        analyticsEvent.setAttr5(sSystemVersion);
        analyticsEvent.setAttr6(sDeviceId);
        analyticsEvent.setAttr7(sIMEI);
        analyticsEvent.setAttr9(sIMSI);
        analyticsEvent.setAttr10(AppUtils.getAppVersionName());
        analyticsEvent.setAttr11(NetworkUtils.getNetworkType().name());
        analyticsEvent.setAttr12(NetworkUtils.getIPAddress(true));
        analyticsEvent.setAttr13("1");
        analyticsEvent.setAttr14(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
        // Manufacturer and model are joined without a separator, so "ACME" and "X1" become
        // "ACMEX1".
        analyticsEvent.setAttr15(DeviceUtils.getManufacturer()+ DeviceUtils.getModel());
        analyticsEvent.setAttr16("");
        analyticsEvent.setAttr16("");
        // attr16 is written three times and the last write wins, so the event carries the channel
        // name in attr16.
        analyticsEvent.setAttr16(sChannelName);
        Analytics.getInstance().track(analyticsEvent);
    }

    /**
     * (分享事件)
     * @param context
     * @param goodsId
     */
    public static void shareSku(Context context,String goodsId,String publishType){
        // The goods id and caller-supplied publishType fill attr2 and attr3; attr7 and attr14 are
        // not set in this layout.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEvent("UDE_1H0INT5ZT");
        analyticsEvent.setExternalId(getExternalId(context));
        analyticsEvent.setAttr1(getUserId());
        analyticsEvent.setAttr2(goodsId);
        analyticsEvent.setAttr3(publishType);
        analyticsEvent.setAttr4("1");
        analyticsEvent.setAttr5(sDeviceId);
        analyticsEvent.setAttr6(sIMEI);
        analyticsEvent.setAttr8(sPlatform);
        analyticsEvent.setAttr9(AppUtils.getAppVersionName());
        analyticsEvent.setAttr10(NetworkUtils.getNetworkType().name());
        analyticsEvent.setAttr11(NetworkUtils.getIPAddress(true));
        // "0" when no member id is stored, "1" otherwise, so an empty "m_id" marks the share as
        // made while logged out.
        analyticsEvent.setAttr12(CommonUtils.isEmptyString(getUserId()) ? "0" : "1");
        analyticsEvent.setAttr13(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
        analyticsEvent.setAttr15(DeviceUtils.getManufacturer()+ DeviceUtils.getModel());
        analyticsEvent.setAttr16("");
        analyticsEvent.setAttr17("");
        analyticsEvent.setAttr18(sChannelName);
        Analytics.getInstance().track(analyticsEvent);
    }

    /**
     * (读取sku)
     * @param context
     * @param goodsDetail
     */
    public static void readSku(Context context, GoodsDetailEntity goodsDetail,long readSkuTime){
        // Same null guard as collectSku; goods info is still dereferenced unchecked.
        if(goodsDetail == null){
            return;
        }

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEvent("UDE_1LIYR6R0D");
        analyticsEvent.setExternalId(getExternalId(context));
        analyticsEvent.setAttr1(getUserId());
        analyticsEvent.setAttr2(goodsDetail.getGoods_info().getGoods_id());
        analyticsEvent.setAttr3(goodsDetail.getGoods_info().getGoods_commonid());
        // The duration is written as its decimal text, so 1500 becomes "1500"; the unit is
        // whatever the caller passes.
        analyticsEvent.setAttr4(readSkuTime+ "");
        analyticsEvent.setAttr5(sSystemVersion);
        analyticsEvent.setAttr6(sDeviceId);
        analyticsEvent.setAttr7(sIMEI);
        analyticsEvent.setAttr9(sIMSI);
        analyticsEvent.setAttr10(AppUtils.getAppVersionName());
        analyticsEvent.setAttr11(NetworkUtils.getNetworkType().name());
        analyticsEvent.setAttr12(NetworkUtils.getIPAddress(true));
        analyticsEvent.setAttr13(CommonUtils.isEmptyString(getUserId())? "0":"1");
        analyticsEvent.setAttr14(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
        analyticsEvent.setAttr15(DeviceUtils.getManufacturer()+ DeviceUtils.getModel());
        analyticsEvent.setAttr16("");
        analyticsEvent.setAttr17("");
        analyticsEvent.setAttr19(sChannelName);
        Analytics.getInstance().track(analyticsEvent);
    }



    public static void clickSku(Context context,String goodsId){
        // Uses nearly the readSku slot layout but leaves attr1 empty and puts the fixed "1" in
        // attr3 instead of a read time in attr4.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEvent("UDE_1ILAZ05RO");
        analyticsEvent.setExternalId(getExternalId(context));
        analyticsEvent.setAttr2(goodsId);
        analyticsEvent.setAttr3("1");
        analyticsEvent.setAttr4(sSystemVersion);
        analyticsEvent.setAttr5(sDeviceId);
        analyticsEvent.setAttr6(sIMEI);
        analyticsEvent.setAttr7(sIMSI);
        analyticsEvent.setAttr10(AppUtils.getAppVersionName());
        analyticsEvent.setAttr11(NetworkUtils.getNetworkType().name());
        analyticsEvent.setAttr12(NetworkUtils.getIPAddress(true));
        analyticsEvent.setAttr13(CommonUtils.isEmptyString(getUserId())? "0":"1");
        analyticsEvent.setAttr14(CommonUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
        analyticsEvent.setAttr15(DeviceUtils.getManufacturer()+ DeviceUtils.getModel());
        analyticsEvent.setAttr16("");
        analyticsEvent.setAttr17("");
        analyticsEvent.setAttr19(sChannelName);
        Analytics.getInstance().track(analyticsEvent);
    }

    /**
     * Forwards the bean's numIid as the goods id; a null bean throws before any event is built.
     */
    public static void clickSku(Context context,ShopDetailsBean goodsDetail){
        clickSku(context,goodsDetail.getNumIid());
    }


}

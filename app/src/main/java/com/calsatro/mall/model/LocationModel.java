/*
 * Adapts the AMap location client to the app's LocationService interface. The Context constructor
 * creates and configures the client through init, start and stop drive location updates, and the
 * listener methods attach or detach the callback that receives them.
 */
package com.calsatro.mall.model;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calsatro.mall.expand.location.LocationService;

/**
 * When init() could not create locationClient, start, stop and the listener calls do nothing.
 */
public class LocationModel implements LocationService {
	private AMapLocationClient locationClient = null;
	/**
	 * Kept so that unRegisterLocationListener can pass the same listener back to the client.
	 */
	private AMapLocationListener onGDLocationListener;
	private Context context;
	
	/**
	 * Leaves context null and does not call init; a later init would fail on the null context
	 * inside its try block and keep locationClient null.
	 */
	protected LocationModel() {
		
	}

	public LocationModel(Context context) {
		this.context = context;
		init();
	}
	
	@Override
	public void init() {
		try {
			locationClient = new AMapLocationClient(context.getApplicationContext());
			locationClient.setLocationOption(getDefaultOption());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，这里为高精度模式
		option.setGpsFirst(false);//可选，设置是否gps优先
		option.setHttpTimeOut(30000);//可选，设置网络请求超时时间
		option.setInterval(2000);//可选，设置定位间隔
		option.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
		option.setOnceLocation(false);//可选，设置是否单次定位
		option.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
		// This setter is static, so the protocol applies to the class as a whole, not only to this
		// option object.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。
		option.setSensorEnable(false);//可选，设置是否使用传感器
		option.setWifiScan(true); //可选，设置是否开启wifi扫描
		option.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
		return option;
	}

	@Override
	public void start() {
		if (locationClient == null) return;
		// If updates are already running they are stopped first, so calling start again restarts
		// the client with its current options.
		if (!locationClient.isStarted()) {
			locationClient.startLocation();
		} else {
			locationClient.stopLocation();
			locationClient.startLocation();
		}
	}

	@Override
	public void stop() {
		if (locationClient == null) return;
		locationClient.stopLocation();
	}

	@Override
	public void setOnLocationListener(AMapLocationListener onLocationListener) {
		this.onGDLocationListener = onLocationListener;
		if (locationClient == null) return;
		locationClient.setLocationListener(onLocationListener);
	}

	@Override
	public void unRegisterLocationListener() {
		if (locationClient == null) return;
		locationClient.unRegisterLocationListener(onGDLocationListener);
	}
}

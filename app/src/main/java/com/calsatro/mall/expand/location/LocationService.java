/*
 * Puts the location provider behind init, start and stop. Fixes go to the listener given to
 * setOnLocationListener until unRegisterLocationListener is called.
 */
package com.calsatro.mall.expand.location;

import com.amap.api.location.AMapLocationListener;

/**
 * A source of the device's location: set up (init), started and stopped; fixes go to the listener.
 */
public interface LocationService {

    void init();

    void start();

    void stop();

    void setOnLocationListener(AMapLocationListener onLocationListener);

    void unRegisterLocationListener();
}

/*
 * Wraps the map SDK's location client as a lazily created singleton that reports one fix as an
 * Address. startLocation tears down any existing client and builds a fresh one, while
 * requestLocation builds a client only when none exists and otherwise restarts it; both use
 * high-accuracy, single-shot options. onLocationChanged converts the fix and notifies whichever
 * callback was set last, and stopLocation stops, destroys and forgets the client, which a later
 * call then recreates.
 */
package com.utils.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bean.Address;

/**
 * 定位助手（封装高德定位）
 */
public class LocationHelper implements AMapLocationListener {
    
    static LocationHelper instance;
    
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    LocationCallback callback;
    
    public interface LocationCallback {
        void onLocationSuccess(Address address);
        void onLocationFailed();
    }
    
    private LocationHelper() {
    }
    
    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }
    
    /**
     * 开始定位
     */
    public void startLocation(Context context, LocationCallback callback) {
        // Replacing the callback means an earlier caller still waiting gets no result.
        this.callback = callback;
        
        // Always builds a new client; any current one is stopped and destroyed first, instead of
        // being reused as requestLocation does.
        stopLocation();
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        
        locationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        // 20 * 3000 = 60000 ms.
        locationOption.setInterval(20 * 3000);
        
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * The context is used only when no client exists; an existing client keeps the context it was
     * built with. Nothing stops the client after a result, so it stays alive until stopLocation.
     */
    public void requestLocation(LocationCallback callback, Context context){
        if (locationClient == null){
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();

            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setOnceLocation(true);
            locationOption.setInterval(20 * 3000);

            locationClient.setLocationOption(locationOption);

        }
        this.callback = callback;
        locationClient.startLocation();
    }
    
    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Fields are cleared even when no client existed, so a following requestLocation builds a
        // new one.
        locationClient = null;
        locationOption = null;
    }
    
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (callback == null) return;
        
        // An error code of 0 is treated as success; any other code, or a null location, goes to
        // onLocationFailed.
        if (location != null && location.getErrorCode() == 0) {
            // Copies the coordinates plus province, city, district and full address text into a
            // new Address.
            Address address = new Address();
            address.setLatitude(location.getLatitude());
            address.setLongitude(location.getLongitude());
            address.setProvince(location.getProvince());
            address.setCity(location.getCity());
            address.setDistrict(location.getDistrict());
            address.setDetailAddress(location.getAddress());
            
            callback.onLocationSuccess(address);
        } else {
            callback.onLocationFailed();
        }
    }
}

/*
 * Turns an Address's detail text into coordinates with the map SDK's GeocodeSearch, which this
 * helper owns and listens to. geocode or geocodeWithCallback stores the Address and sends an
 * asynchronous query; onGeocodeSearched then writes the first match's latitude and longitude into
 * that same stored object and passes it to the callback. Because the address and callback fields
 * are overwritten on each call, results land on the most recent Address, so one query should run
 * at a time.
 */
package com.utils.map;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bean.Address;

/**
 * 地理编码助手（地址转经纬度）
 */
public class GeocodeHelper implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * 回调接口
     */
    public interface GeocodeCallback {
        void onGeocodeSuccess(Address address);
        void onGeocodeFailed();
    }

    GeocodeSearch geocodeSearch;
    GeocodeCallback callback;
    Address address;

    public GeocodeHelper(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 地址转经纬度
     * @param address 地址对象
     */
    public void geocode(Address address) {
        this.address = address;
        // An empty city leaves the query not narrowed to a city; a callback must be set with
        // setCallback before the result arrives, or the result is dropped.
        GeocodeQuery geocodeQuery = new GeocodeQuery(address.getDetailAddress(), "");
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    public void setCallback(GeocodeCallback callback) {
        this.callback = callback;
    }

    /**
     * 地址转经纬度（带回调）
     * @param address 地址对象
     * @param callback 回调接口
     */
    public void geocodeWithCallback(Address address, GeocodeCallback callback) {
        this.address = address;
        this.callback = callback;
        // Same as geocode, but narrows the lookup to the address's city.
        GeocodeQuery geocodeQuery = new GeocodeQuery(address.getDetailAddress(), address.getCity());
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 逆地址编码不需要处理
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (callback == null) return;

        // Success is judged only by a non-null result with a non-empty list; the status code i is
        // not checked.
        if (geocodeResult != null && geocodeResult.getGeocodeAddressList().size() != 0) {
            GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
            // Mutates the caller's Address in place rather than building a new one.
            address.setLatitude(geocodeAddress.getLatLonPoint().getLatitude());
            address.setLongitude(geocodeAddress.getLatLonPoint().getLongitude());
            callback.onGeocodeSuccess(address);
        } else {
            callback.onGeocodeFailed();
        }
    }
}

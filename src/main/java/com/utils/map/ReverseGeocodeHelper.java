/*
 * Resolves a latitude and longitude to an Address with the map SDK's GeocodeSearch, created in the
 * constructor with this helper as listener. reverseGeocode sends an asynchronous query, and
 * onRegeocodeSearched builds an Address from the returned formatted address and its parts and
 * passes it to the callback set through setCallback. The callback has no failure method, so an
 * error status, a missing result or a missing callback ends with no call at all.
 */
package com.utils.map;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bean.Address;

/**
 * 逆地址编码助手（经纬度转地址）
 */
public class ReverseGeocodeHelper implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * 回调接口
     */
    public interface ReverseGeocodeCallback {
        void onAddressResolved(Address address);
    }

    private GeocodeSearch geocodeSearch;
    ReverseGeocodeCallback callback;
    RegeocodeQuery query;



    public ReverseGeocodeHelper(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 经纬度转地址
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void reverseGeocode(double latitude, double longitude) {
         // The result handler reads the coordinates back from the query that each result carries.
         query = new RegeocodeQuery(
                new LatLonPoint(latitude, longitude),
                SEARCH_RADIUS,
                GeocodeSearch.AMAP
        );
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Search radius in metres around the point; GeocodeSearch.AMAP marks the coordinates as the
     * SDK's own system.
     */
    private static final float SEARCH_RADIUS = 50.0f;

    public void setCallback(ReverseGeocodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // 地理编码不需要处理
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (i != AMapException.CODE_AMAP_SUCCESS ||
                regeocodeResult == null ||
                regeocodeResult.getRegeocodeAddress() == null ||
                callback == null) {
            return;
        }

        String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        String city = regeocodeResult.getRegeocodeAddress().getCity();

        Address address = new Address();

        // Strips the province, city and district text from the formatted address to leave the
        // street part, e.g. province + city + district + "Road 8" gives "Road 8"; replace removes
        // every occurrence, not only a leading one.
        String add = addressName.replace(regeocodeResult.getRegeocodeAddress().getProvince(),"")
                .replace(regeocodeResult.getRegeocodeAddress().getCity(),"")
                .replace(regeocodeResult.getRegeocodeAddress().getDistrict(),"");
        address.setName(add);
        address.setDetailAddress(addressName);
        address.setCity(city);
        address.setProvince(regeocodeResult.getRegeocodeAddress().getProvince());
        address.setCity(regeocodeResult.getRegeocodeAddress().getCity());
        // The township, not the district, is stored in the district field.
        address.setDistrict(regeocodeResult.getRegeocodeAddress().getTownship());
        // Coordinates are the ones requested by this result's query, not a point found in it.
        address.setLatitude(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude());
        address.setLongitude(regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());

        callback.onAddressResolved(address);
    }
}

/*
 * Looks up a single point of interest by keyword with the map SDK's PoiSearch and reports it as an
 * Address. searchPoi builds a query and a new PoiSearch on each call, with this helper as
 * listener. onPoiSearched turns the first hit into an Address for the callback set through
 * setCallback, then logs it through ErrorLogger.
 */
package com.utils.map;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bean.Address;

import util.ErrorLogger;

/**
 * POI 搜索助手
 */
public class PoiSearchHelper implements PoiSearch.OnPoiSearchListener {

    /**
     * 回调接口
     */
    public interface PoiSearchCallback {
        void onPoiFound(Address address);
        void onPoiNotFound();
    }

    PoiSearch poiSearch;
    PoiSearchCallback callback;
    PoiSearch.Query query;

    /**
     * 搜索 POI
     * @param context 上下文
     * @param address 地址信息
     */
    public void searchPoi(Context context, String address) {
         // Empty type and city leave the keyword search unfiltered; page size 1 asks for just the
         // top result.
         query = new PoiSearch.Query(address, "", "");
        query.setPageSize(1);
         poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    public void setCallback(PoiSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (callback == null) return;

        // Needs the success code and at least one item; anything else calls onPoiNotFound.
        if (i == AMapException.CODE_AMAP_SUCCESS && poiResult.getPois().size() > 0) {
            PoiItem poiItem = poiResult.getPois().get(0);

            Address address = new Address();

            address.setLatitude(poiItem.getLatLonPoint().getLatitude());
            address.setLongitude(poiItem.getLatLonPoint().getLongitude());
            // Parts are joined with no separators, so province, city, district name and snippet
            // run together into one string.
            address.setDetailAddress(poiItem.getProvinceName()+poiItem.getCityName()+poiItem.getAdName()+poiItem.getSnippet());
            address.setName(poiItem.getTitle());

            callback.onPoiFound(address);
            ErrorLogger.getInstance().log(address);
        } else {
            callback.onPoiNotFound();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // 不需要实现
    }
}

package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Stand-in for the AMap place search: one page of the places (see GeocodeSearch) whose name or
 * address contains the keyword, sent to the listener on the main thread.
 */
public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int code);

		void onPoiItemSearched(PoiItem item, int code);
	}

	public static class Query {
		final String query;
		final String city;
		int pageSize = 20;

		/** The category is ignored. */
		public Query(String query, String category, String city) {
			this.query = query;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	final Handler handler = new Handler(Looper.getMainLooper());
	final Query query;
	OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final ArrayList<PoiItem> page = new ArrayList<>();
		for (PoiItem p : Places.find(query.query, query.city)) {
			if (page.size() < query.pageSize) {
				page.add(p);
			}
		}
		final int code = page.isEmpty() ? AMapException.CODE_AMAP_NO_RESULT : AMapException.CODE_AMAP_SUCCESS;
		final OnPoiSearchListener l = listener;
		if (l != null) {
			handler.post(() -> l.onPoiSearched(new PoiResult(page), code));
		}
	}
}

/*
 * Loads the area tree from the saved dq_v file in rootDir, or from the server when that throws. It
 * then chains three list dialogs: a province opens its cities, a city opens its counties, and a
 * county hands all three to the callback.
 */
package util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.api.request.CityListRequest;
import com.bean.Category;
import com.bean.CategoryGroup;
import com.bean.CategoryItem;
import com.ui.activity.BaseActivity;

import core.net.base.ApiResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import lib.net.request.BaseRequest;

/**
 * Picks a province, then a city, then a county, each from a list of the city list's names (the
 * copy saved in dq_v, else the server's).
 */
public class AreaPicker {

	public interface Callback {
		void onPicked(CategoryGroup province, Category city, CategoryItem county);
	}

	public static void pick(final BaseActivity activity, final Callback callback) {
		try {
			CityListRequest local = new CityListRequest();
			// Any exception here falls through to the server request, whether a missing file,
			// unreadable text, or one thrown while choose builds the first list.
			local.loadLocal(new String(Files.readAllBytes(new File(FileHelper.rootDir + "dq_v").toPath()), "utf-8"));
			choose(activity, local.getGroups(), callback);
		} catch (Exception e) {
			activity.sendRequest(new CityListRequest(), null, 0, new BaseRequest.Callback() {
				@Override
				public void onRequestSuccess(ApiResponse result) {
					choose(activity, ((CityListRequest) result).getGroups(), callback);
				}

				@Override
				public void onRequestFailed(ApiResponse result, Throwable error) {
					// Failures go to the activity's own handler, and the picker's callback is not
					// called.
					activity.onRequestFailed(result, error);
				}
			});
		}
	}

	static void choose(final BaseActivity activity, final List<CategoryGroup> provinces, final Callback callback) {
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			// Provinces and cities are listed by getKey.
			names[i] = provinces.get(i).getKey();
		}
		list(activity, names, (d, p) -> {
			final CategoryGroup province = provinces.get(p);
			String[] cities = new String[province.getCategories().size()];
			for (int i = 0; i < cities.length; i++) {
				cities[i] = province.getCategories().get(i).getKey();
			}
			list(activity, cities, (d2, c) -> {
				final Category city = province.getCategories().get(c);
				String[] counties = new String[city.getItems().size()];
				for (int i = 0; i < counties.length; i++) {
					// Counties are listed by getCode, not getKey.
					counties[i] = city.getItems().get(i).getCode();
				}
				// p, c and k are row indexes. They match list indexes because each names array was
				// built in list order.
				list(activity, counties, (d3, k) -> callback.onPicked(province, city, city.getItems().get(k)));
			});
		});
	}

	/**
	 * These dialogs have no buttons, so dismissing one ends the chain without calling the
	 * callback.
	 */
	static void list(BaseActivity activity, String[] names, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setItems(names, listener).show();
	}
}

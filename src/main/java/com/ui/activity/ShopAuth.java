/*
 * Fills the certification form from the logged-in shop. The user can replace each of the four
 * photos by uploading a picked image, pick the area, and submit once every field, photo and the
 * county are set. photos holds the URL shown in each slot, and picking remembers which slot was
 * tapped, so an upload's answer lands in that slot. Submitting copies the form into the shop's
 * AuthInfo and sends ShopAuthRequest; on success the status is set to "1" locally.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.api.request.ShopAuthRequest;
import com.api.request.UploadImageRequest;
import com.bean.Order2;
import com.bean.AuthInfo;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;

import core.net.base.ApiResponse;

import org.cj.exception.ApiException;

import util.AreaPicker;
import util.ImageUtils;

/**
 * Shop certification: the shop's name and type, manager, company, licence, four document photos
 * and its province, city and county from the city list, sent with ShopAuthRequest. The form
 * starts with what the shop sent before.
 */
public class ShopAuth extends BaseActivity {

	static final int[] PHOTOS = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4 };
	static final int[] FIELDS = { R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5 };

	Order2 merchant = new Order2();
	String[] photos = new String[4];
	int picking;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_shopauth;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_shop_auth;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// With no logged-in shop, the exception is only printed and the form starts from a blank
		// Order2.
		try {
			merchant = getLoginUser();
		} catch (ApiException e) {
			e.printStackTrace();
		}
		AuthInfo p = merchant.getAuthInfo();
		String[] values = { merchant.getShopName(), p.getManagerName(), p.getManagerIdNumber(), p.getCompany(),
				p.getLicense() };
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) findViewById(FIELDS[i])).setText(values[i]);
		}
		((Spinner) findViewById(R.id.spinner)).setSelection("2".equals(p.getType()) ? 1 : 0);
		String[] images = { p.getImage1(), p.getImage2(), p.getImage3(), p.getImage4() };
		for (int i = 0; i < PHOTOS.length; i++) {
			showPhoto(i, images[i]);
		}
		showArea();
		showStatus();
		initPhotoPicker();
	}

	/**
	 * The URL is recorded even when empty, which leaves the slot counted as missing by submit.
	 * Only a non-empty URL is loaded, with a placeholder until it arrives.
	 */
	void showPhoto(int index, String url) {
		photos[index] = url;
		if (!TextUtils.isEmpty(url)) {
			Glide.with(this).load(url).placeholder(R.drawable.net).into((ImageView) findViewById(PHOTOS[index]));
		}
	}

	/**
	 * Joins province, city and county with spaces and trims the ends, so with nothing chosen the
	 * button shows empty text.
	 */
	void showArea() {
		((TextView) findViewById(R.id.button2)).setText((merchant.getContact().getProvince() + " "
				+ merchant.getContact().getCity() + " " + merchant.getContact().getCounty()).trim());
	}

	/**
	 * Status "1" or "2" picks that index of auth_status_names, e.g. "2" shows names[2]. Any other
	 * value, empty included, shows names[0].
	 */
	void showStatus() {
		String[] names = getResources().getStringArray(R.array.auth_status_names);
		String status = merchant.getAuthInfo().getStatus();
		((TextView) findViewById(R.id.textView1)).setText(getString(R.string.auth_status,
				"1".equals(status) || "2".equals(status) ? names[Integer.parseInt(status)] : names[0]));
	}

	public void Click(View v) {
		for (int i = 0; i < PHOTOS.length; i++) {
			if (v.getId() == PHOTOS[i]) {
				// picking is read again only when an upload succeeds, so the slot tapped last
				// receives the uploaded URL.
				picking = i;
				showPhotoPicker();
			}
		}
		if (v.getId() == R.id.button2) {
			AreaPicker.pick(this, (province, city, county) -> {
				merchant.getContact().setProvince(province.getKey());
				merchant.getContact().setCity(city.getKey());
				// Province and city keep their keys, but the county keeps its code, and submit
				// tests that code for completeness.
				merchant.getContact().setCounty(county.getCode());
				showArea();
			});
		} else if (v.getId() == R.id.button1) {
			submit();
		}
	}

	void submit() {
		String[] values = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			values[i] = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
		}
		// complete starts from the county and is ANDed with each trimmed field and each photo. One
		// empty value toasts auth_need_all and sends nothing.
		boolean complete = !TextUtils.isEmpty(merchant.getContact().getCounty());
		for (String value : values) {
			complete &= !value.isEmpty();
		}
		for (String photo : photos) {
			complete &= !TextUtils.isEmpty(photo);
		}
		if (!complete) {
			showToast(R.string.auth_need_all);
			return;
		}
		AuthInfo p = merchant.getAuthInfo();
		merchant.setShopName(values[0]);
		p.setManagerName(values[1]);
		p.setManagerIdNumber(values[2]);
		p.setCompany(values[3]);
		p.setLicense(values[4]);
		// Spinner position 0 or 1 is sent as type "1" or "2". This matches initView, which selects
		// position 1 only for type "2".
		p.setType(String.valueOf(((Spinner) findViewById(R.id.spinner)).getSelectedItemPosition() + 1));
		p.setImage1(photos[0]);
		p.setImage2(photos[1]);
		p.setImage3(photos[2]);
		p.setImage4(photos[3]);
		sendRequest(new ShopAuthRequest(merchant), null, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = pickedPhoto(requestCode, resultCode, data);
		if (path != null) {
			// A photo from the camera or the gallery is compressed and uploaded under a progress
			// dialog; its slot changes only when the upload answers.
			sendRequest(new UploadImageRequest("2", ImageUtils.compressImage(this, path, 1000, 1000, 1)), null, 0);
		}
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		if (result instanceof UploadImageRequest) {
			showPhoto(picking, ((UploadImageRequest) result).getImageUrl());
		} else if (result instanceof ShopAuthRequest) {
			merchant.getAuthInfo().setStatus("1");
			showStatus();
			showToast(R.string.auth_submitted, true);
		}
	}
}

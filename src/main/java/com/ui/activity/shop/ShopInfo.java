/*
 * Edits the shop's profile. The fields start from the logged-in user, a picked avatar is uploaded
 * at once, and the save button geocodes the typed address before sending. The address field holds
 * the coordinates that are sent; they come first from the user and then from any located position,
 * and the class comes from the BusinessClass result. Saving runs from button3 through a geocoder
 * callback, then fill into a fresh Order2 with the user's id, then ModifyShopInfoRequest. Only on
 * that request's success is the form copied into the held user and the page closed.
 */
package com.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.request.ModifyShopInfoRequest;
import com.api.request.UploadImageRequest;
import com.bean.Address;
import com.bean.Order2;
import com.bean.SectionItem;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.goods.BusinessClass;
import com.utils.map.GeocodeHelper;
import com.utils.map.LocationHelper;

import core.net.base.ApiResponse;

import org.cj.exception.ApiException;

import util.ImageUtils;

/**
 * The shop's own information: avatar, name, service phone, signature, class and address (its
 * coordinates from the location or from the address), sent with ModifyShopInfoRequest.
 */
public class ShopInfo extends BaseActivity implements GeocodeHelper.GeocodeCallback, LocationHelper.LocationCallback {

	/**
	 * Request code for the class picker, told apart from photo results in onActivityResult.
	 */
	static final int REQUEST_CLASS = 1;

	Order2 user = new Order2();
	SectionItem shopClass = new SectionItem();
	Address address = new Address();

	@Override
	public int getLayoutRes() {
		return R.layout.activity_shopinfo;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_shop_info;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		try {
			user = getLoginUser();
		} catch (ApiException e) {
			e.printStackTrace();
		}
		setText(R.id.editText1, user.getShopName());
		setText(R.id.editText2, user.getServicePhone());
		setText(R.id.editText3, user.getSignature());
		setText(R.id.editText4, user.getAddress().getDetailAddress());
		// The id stays empty until a class is picked; only the title is known from the user.
		shopClass.setId("");
		shopClass.setTitle(user.getBusinessClassName());
		setText(R.id.button1, shopClass.getTitle());
		// Only the coordinates are copied here; the detail address is taken from the text field
		// when saving.
		address.setLatitude(user.getAddress().getLatitude());
		address.setLongitude(user.getAddress().getLongitude());
		showAvatar();
		initPhotoPicker();
	}

	void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	String text(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	void showAvatar() {
		Glide.with(this).load(user.getAvatar()).placeholder(R.drawable.touxiang)
				.into((ImageView) findViewById(R.id.imageView));
	}

	public void Click(View v) {
		if (v.getId() == R.id.imageView) {
			showPhotoPicker();
		} else if (v.getId() == R.id.button1) {
			// The extra under this class's simple name marks that BusinessClass was opened from
			// here.
			startActivityForResult(new Intent(this, BusinessClass.class).putExtra(ShopInfo.class.getSimpleName(), true),
					REQUEST_CLASS);
		} else if (v.getId() == R.id.button2) {
			LocationHelper.getInstance().startLocation(this, this);
		} else if (v.getId() == R.id.button3) {
			// The typed text is what gets sent, even after a location was found.
			address.setDetailAddress(text(R.id.editText4));
			new GeocodeHelper(this).geocodeWithCallback(address, this);
		}
	}

	@Override
	public void onLocationSuccess(Address located) {
		// Located coordinates replace the held ones. The located text only goes into the field,
		// from which button3 reads it.
		address.setLatitude(located.getLatitude());
		address.setLongitude(located.getLongitude());
		setText(R.id.editText4, located.getDetailAddress());
	}

	@Override
	public void onLocationFailed() {
		showToast(R.string.location_failed);
	}

	/** The address's coordinates are known: the form is sent. */
	@Override
	public void onGeocodeSuccess(Address found) {
		// found is not read here: fill sends the coordinates held in the address field.
		Order2 edit = new Order2();
		edit.setId(user.getId());
		fill(edit);
		sendRequest(new ModifyShopInfoRequest(edit), null, 0);
	}

	/** Not found: the form is sent with the coordinates it had. */
	@Override
	public void onGeocodeFailed() {
		onGeocodeSuccess(address);
	}

	/**
	 * Copies the form and the address field into shop. It is used both to build the request and,
	 * after success, to update the held user.
	 */
	void fill(Order2 shop) {
		shop.setShopName(text(R.id.editText1));
		shop.setServicePhone(text(R.id.editText2));
		shop.setSignature(text(R.id.editText3));
		shop.getAddress().setDetailAddress(address.getDetailAddress());
		shop.getAddress().setLatitude(address.getLatitude());
		shop.getAddress().setLongitude(address.getLongitude());
		shop.setBusinessClass(shopClass);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Asked for every result, before the class check runs.
		String path = pickedPhoto(requestCode, resultCode, data);
		if (requestCode == REQUEST_CLASS && resultCode == RESULT_OK) {
			// The picker returns its SectionItem under the "data" extra.
			shopClass = (SectionItem) data.getSerializableExtra("data");
			setText(R.id.button1, shopClass.getTitle());
		} else if (path != null) {
			// The picked photo is compressed with bounds 400 by 400 and uploaded at once, apart
			// from the save.
			sendRequest(new UploadImageRequest("1", ImageUtils.compressImage(this, path, 400, 400, 1)), null, 0);
		}
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		if (result instanceof UploadImageRequest) {
			user.setAvatar(((UploadImageRequest) result).getImageUrl());
			showAvatar();
		} else {
			fill(user);
			showToast(R.string.EDIT_SUCCESS);
			closePage();
		}
	}
}

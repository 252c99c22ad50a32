/*
 * Loads the brand sections from the server with a GoodsBrandRequest, appends a local "other"
 * section, and then shows a ShopFragment in the container. Choosing a section shows a
 * BrandFragment on the back stack, and returnResult sends the chosen SectionItem back to the
 * starting screen. The two fragments are found and replaced by the tags "1" and "2", and the back
 * key clears the whole stack and restores the list title.
 */
package com.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.api.request.GoodsBrandRequest;
import com.bean.Section;
import com.bean.SectionItem;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.shop.fragment.BrandFragment;
import com.ui.activity.shop.fragment.ShopFragment;

import core.net.base.ApiResponse;

import java.util.List;

public class BrandList extends BaseActivity {

	/**
	 * Stays null until onRequestSuccess fills it, so getBrands returns null before the request has
	 * finished.
	 */
	List<Section> brands;
	FragmentManager fragmentManager;
	ShopFragment shopFragment;
	BrandFragment brandFragment;

	@Override
	public int getTitleRes() {
		return R.string.brand_list;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_framelayout;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setNavigationIcons(R.drawable.back, -1);
		fragmentManager = getSupportFragmentManager();
		showDefaultFragment();
	}

	@Override
	public void showDefaultFragment() {
		// Only starts the request; the first fragment appears later, from onRequestSuccess.
		sendRequest(new GoodsBrandRequest(), null, 0);
	}

	void showShopFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		// Reuses a fragment already held by the manager under tag "1" and creates one only when
		// none exists.
		shopFragment = (ShopFragment) fragmentManager.findFragmentByTag("1");
		if (shopFragment == null)
			shopFragment = ShopFragment.newInstance();
		transaction.replace(R.id.container, shopFragment, "1");
		transaction.commit();
	}

	public void showBrand(Section section) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(org.cj.R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in,
				R.anim.fade_out);
		brandFragment = (BrandFragment) fragmentManager.findFragmentByTag("2");
		// The section is passed in only when a new fragment is created; a fragment found by tag
		// "2" is reused as it is.
		if (brandFragment == null)
			brandFragment = BrandFragment.newInstance(section);
		transaction.replace(R.id.container, brandFragment, "2");
		// Puts the change on the back stack, so the back key reaches the branch in onBackPressed
		// with a count above zero.
		transaction.addToBackStack(null);
		transaction.commit();
		setTitleText(section.getTitle());
	}

	@Override
	public void onBackPressed() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// A null name with the inclusive flag pops every entry and returns to the shop
			// fragment in one step.
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			setTitle(R.string.brand_list);
		} else
			super.onBackPressed();
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		super.onRequestSuccess(result);
		brands = ((GoodsBrandRequest) result).getClassList();
		Section section = new Section();
		section.setId("-1");
		section.setTitle(getString(R.string.other));
		// Appends to the list the response returned, so 5 brands from the server become 6 sections
		// with "other" last.
		brands.add(section);
		showShopFragment();

	}

	public void returnResult(SectionItem item) {
		// The item goes under the "data" key, which GoodsAdd reads in onActivityResult.
		setResult(RESULT_OK, new Intent().putExtra("data", item));
		closePage();
	}

	public List<Section> getBrands() {
		return brands;
	}

}

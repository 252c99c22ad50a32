/*
 * Loads the goods class sections with a GoodsClassRequest, shows them in a ShopFragment, and on
 * selection shows a BrandFragment on the back stack. returnResult sends the chosen SectionItem
 * back to the caller. A boolean extra keyed by ShopInfo's simple class name picks which title the
 * screen shows, both at start and after the back key clears the stack.
 */
package com.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.api.request.GoodsClassRequest;
import com.bean.Section;
import com.bean.SectionItem;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.shop.ShopInfo;
import com.ui.activity.shop.fragment.BrandFragment;
import com.ui.activity.shop.fragment.ShopFragment;

import core.net.base.ApiResponse;

import java.util.List;

public class BusinessClass extends BaseActivity {

	List<Section> classes;
	FragmentManager fragmentManager;
	ShopFragment shopFragment;
	BrandFragment brandFragment;
	/**
	 * Read from the intent in initView; it is false when the extra is missing.
	 */
	boolean fromShop;

	@Override
	public int getTitleRes() {
		return R.string.zylm;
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
		// The key is the simple class name of ShopInfo, and the default false applies when no such
		// extra was put.
		fromShop = getIntent().getBooleanExtra(
				ShopInfo.class.getSimpleName(), false);
		if (!fromShop) {
			// Without the flag, this title text replaces the one from getTitleRes, and
			// onBackPressed sets it again.
			setTitleText(getString(R.string.goods_fl));
		}
		fragmentManager = getSupportFragmentManager();
		showDefaultFragment();
	}

	@Override
	public void showDefaultFragment() {
		// Only starts the request; the fragment is shown in onRequestSuccess once the classes have
		// arrived.
		sendRequest(new GoodsClassRequest(), null, 0);
	}

	void showShopFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		// Reuses a fragment already held under tag "1" and creates a new one only when none is
		// found.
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
		// The section reaches newInstance only when no fragment tagged "2" exists yet.
		if (brandFragment == null)
			brandFragment = BrandFragment.newInstance(section);
		transaction.replace(R.id.container, brandFragment, "2");
		// Puts the change on the back stack, so onBackPressed can pop it rather than close the
		// screen.
		transaction.addToBackStack(null);
		transaction.commit();
		setTitleText(section.getTitle());
	}

	@Override
	public void onBackPressed() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// Pops every entry at once, back to the shop fragment, and then sets the title that
			// matches fromShop again.
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			if (!fromShop)
				setTitleText(getString(R.string.goods_fl));
			else
				setTitle(R.string.zylm);

		} else
			super.onBackPressed();
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		super.onRequestSuccess(result);
		// Unlike the brand list, no extra section is appended here.
		classes = ((GoodsClassRequest) result).getClassList();
		showShopFragment();
	}

	public void returnResult(SectionItem item) {
		// The item goes under the "data" key that GoodsAdd reads for REQUEST_CLASS.
		setResult(RESULT_OK, new Intent().putExtra("data", item));
		closePage();
	}

	public List<Section> getClasses() {
		return classes;
	}

}

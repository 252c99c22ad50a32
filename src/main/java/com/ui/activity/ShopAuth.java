package com.ui.activity;

import com.selnovia.common.R;

/**
 * Shop certification: the owner submits the shop's papers for review.
 */
public class ShopAuth extends BaseActivity {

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
}

package com.ui.activity.shop;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * The shop's own information.
 */
public class ShopInfo extends BaseActivity {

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
}

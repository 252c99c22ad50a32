package com.ui.activity;

import com.selnovia.common.R;

/**
 * The platform's messages to the shop.
 */
public class InfoList extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_infolist;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_info_list;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

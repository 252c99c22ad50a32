package com.ui.activity.income;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * The shop's income and its withdrawal; callers may pass INDEX.
 */
public class Income extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_income;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_income;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

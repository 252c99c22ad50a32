package com.ui.activity.statistics;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * The shop's sales figures.
 */
public class Statistics extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_statistics;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_statistics;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

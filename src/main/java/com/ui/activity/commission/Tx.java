package com.ui.activity.commission;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * Withdraws commission to a bank card; callers may pass INDEX.
 */
public class Tx extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_tx;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_tx;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

package com.ui.activity.commission;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * The shop's commission.
 */
public class CommissionInfo extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_commissioninfo;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_commission_info;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

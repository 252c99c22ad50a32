package com.ui.activity.set;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * Settings: password, phone number, log out.
 */
public class SystemSet extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_systemset;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_system_set;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

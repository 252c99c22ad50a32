package com.ui.activity;

import com.selnovia.common.R;

/**
 * Retrieves a forgotten password with a code sent by SMS.
 */
public class ForgetPassword extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_forgetpassword;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_forget_password;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

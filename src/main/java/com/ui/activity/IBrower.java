package com.ui.activity;

import com.bean.Order;
import com.selnovia.common.R;

/**
 * A web page of the platform, chosen by the int code passed under IBrower's simple name; an
 * order page also gets the Order under Order's class name.
 */
public class IBrower extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_ibrower;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_ibrower;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	/** The order this page was given, or null. */
	public Order getOrder() {
		return (Order) getIntent().getParcelableExtra(Order.class.getName());
	}
}

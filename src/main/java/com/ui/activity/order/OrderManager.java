package com.ui.activity.order;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * The shop's orders by status; callers may pass INDEX and an Order.
 */
public class OrderManager extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_ordermanager;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_order_manager;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

/*
 * Shows the shop's commission balance and total, and opens Tx to withdraw. The amounts are
 * requested in onResume, so they are fetched again each time the screen comes back into view, for
 * example after returning from Tx.
 */
package com.ui.activity.commission;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.api.request.CommissionInfoRequest;
import com.bean.Product;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import core.net.base.ApiResponse;

/**
 * The shop's commission: balance and total, loaded on every showing; the button opens Tx.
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

	@Override
	protected void onResume() {
		super.onResume();
		sendRequest(new CommissionInfoRequest(), null, 0);
	}

	public void Click(View v) {
		startActivity(new Intent(this, Tx.class));
	}

	@Override
	public void onRequestSuccess(ApiResponse response) {
		// The response is the request object itself, filled from the reply, so it is cast back to
		// CommissionInfoRequest to read the amounts.
		Product c = ((CommissionInfoRequest) response).getCommissionInfo();
		((TextView) findViewById(R.id.amounts)).setText(getString(R.string.commission_amounts, c.getBalance(), c.getTotal()));
	}
}

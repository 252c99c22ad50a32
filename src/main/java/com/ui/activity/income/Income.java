/*
 * Shows the shop's income figures and requests a withdrawal. The figures are fetched in initView
 * and again after the withdrawal reply, so the screen then shows what is left. Any reply other
 * than the info request is taken as the withdrawal's.
 */
package com.ui.activity.income;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.api.request.IncomeWithdrawRequest;
import com.api.request.SrInfoRequest;
import com.bean.Amounts;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import core.net.base.ApiResponse;

/**
 * The shop's income and its withdrawal; callers may pass INDEX (the screen has one part).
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

	@Override
	public void initView(Bundle savedInstanceState) {
		sendRequest(new SrInfoRequest(), null, 0);
	}

	/** The withdraw button: all of the withdrawable income. */
	public void Click(View v) {
		sendRequest(new IncomeWithdrawRequest(), null, 0);
	}

	@Override
	public void onRequestSuccess(ApiResponse response) {
		if (response instanceof SrInfoRequest) {
			// The five values fill income_amounts in order: withdrawable, withdrawn, pending,
			// total income and note.
			Amounts a = ((SrInfoRequest) response).getInfo();
			((TextView) findViewById(R.id.amounts)).setText(getString(R.string.income_amounts, a.getWithdrawable(),
					a.getWithdrawn(), a.getPending(), a.getTotalIncome(), a.getNote()));
		} else {
			showToast(R.string.withdraw_sent);
			sendRequest(new SrInfoRequest(), null, 0);
		}
	}
}

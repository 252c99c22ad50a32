/*
 * Fetches the shop's statistics once, when the view is built, and shows each figure as a
 * label-and-value row in the stats layout.
 */
package com.ui.activity.statistics;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.request.StatsInfoRequest;
import com.bean.OrderStats;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import core.net.base.ApiResponse;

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

	@Override
	public void initView(Bundle savedInstanceState) {
		sendRequest(new StatsInfoRequest(), null, 0);
	}

	/** One row per figure, labelled in the order of stats_labels. */
	@Override
	public void onRequestSuccess(ApiResponse response) {
		OrderStats s = ((StatsInfoRequest) response).getStatsInfo();
		// Fifteen values, paired with stats_labels by index, so both must keep the same order.
		String[] values = { s.getViewCount(), s.getFavoriteCount(), s.getOrderCount(), s.getTotalIncome(),
				s.getTotalSales(), s.getMonthOrderCount(), s.getYesterdayOrderCount(), s.getYesterdaySales(),
				s.getMonthSales(), s.getOnSaleCount(), s.getSoldCount(), s.getYesterdayFavoriteCount(),
				s.getYesterdayViewCount(), s.getTotalFavoriteCount(), s.getTotalViewCount() };
		String[] labels = getResources().getStringArray(R.array.stats_labels);
		LinearLayout rows = (LinearLayout) findViewById(R.id.stats);
		// Clears earlier rows so a repeated reply does not add duplicates.
		rows.removeAllViews();
		// Runs over the labels. With fewer labels, the trailing values are not shown; with more
		// than fifteen, the loop would index past values.
		for (int i = 0; i < labels.length; i++) {
			// Inflated against rows for its layout params but attached only by addView.
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_text, rows, false);
			row.setText(getString(R.string.label_value, labels[i], values[i]));
			rows.addView(row);
		}
	}
}

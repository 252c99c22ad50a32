package com.ui.activity.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.common.R;

import core.base.BaseFragment;

/**
 * GoodsDetail's second page: the goods' information; it is given GoodsDetail's selected tab.
 */
public class GoodsInfoFragment extends BaseFragment {

	int selectedTab;

	/** For the system, which recreates fragments by their empty constructor. */
	public GoodsInfoFragment() {
	}

	public GoodsInfoFragment(int selectedTab) {
		this.selectedTab = selectedTab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setText(R.string.title_goods_info);
		return text;
	}
}

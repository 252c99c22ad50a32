/*
 * Builds the description page in code: a padded vertical list inside a scroll view, with one view
 * per item of GoodsDetail's goods, read when the view is created. Items of type 2 become images
 * loaded by Glide, and every other type is shown as text.
 */
package com.ui.activity.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bean.GoodsItem;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;

import core.base.BaseFragment;

import java.util.List;

/**
 * GoodsDetail's second page: the goods' description items, texts (type 1) and pictures (type 2);
 * it is given GoodsDetail's selected tab.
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
		List<GoodsItem> items = ((GoodsDetail) getActivity()).getGoods().getDetail();
		LinearLayout list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		// The padding is 12dp converted to pixels. At density 2 this is 24px, so images are 20
		// times that, 480px high.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		list.setPadding(padding, padding, padding, padding);
		for (GoodsItem item : items) {
			if (item.getType() == 2) {
				ImageView image = new ImageView(getActivity());
				Glide.with(getActivity()).load(item.getContent()).placeholder(R.drawable.net).into(image);
				list.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, padding * 20);
			} else {
				TextView text = new TextView(getActivity());
				text.setText(item.getContent());
				list.addView(text);
			}
		}
		// An empty description shows a placeholder text instead of a blank page.
		if (items.isEmpty()) {
			TextView text = new TextView(getActivity());
			text.setText(R.string.goods_detail_none);
			list.addView(text);
		}
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(list);
		return scroll;
	}
}

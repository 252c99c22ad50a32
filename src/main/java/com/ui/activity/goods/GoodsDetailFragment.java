package com.ui.activity.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.Goods;
import com.selnovia.common.R;

import core.base.BaseFragment;

/**
 * GoodsDetail's first page: the goods' details.
 */
public class GoodsDetailFragment extends BaseFragment {

	Goods goods;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setText(R.string.title_goods_detail);
		return text;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}
}

/*
 * Fills the goods detail page. It uses the goods given to setGoods, or GoodsDetail's getGoods when
 * none was set before the view was built. setGoods redraws at once only when the view already
 * exists; otherwise onCreateView uses the stored goods.
 */
package com.ui.activity.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adapter.SellingAdapter;
import com.bean.Goods;
import com.selnovia.common.R;

import core.base.BaseFragment;

/**
 * GoodsDetail's first page: the goods' picture, name, price, sales and stock, class, brand, spec,
 * minimum order and description.
 */
public class GoodsDetailFragment extends BaseFragment {

	Goods goods;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
		show(view, goods != null ? goods : ((GoodsDetail) getActivity()).getGoods());
		return view;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
		if (getView() != null)
			show(getView(), goods);
	}

	void show(View view, Goods goods) {
		// The shared row fields come from SellingAdapter.goodsRow; class, brand, spec, minimum
		// quantity with its unit, and description are formatted into textView1.
		SellingAdapter.goodsRow(getActivity(), view, null, goods);
		((TextView) view.findViewById(R.id.textView1)).setText(getString(R.string.goods_detail_more,
				goods.getCategory().getTitle(), goods.getBrand().getTitle(), goods.getSpec(),
				goods.getQuantity(), goods.getUnit(), goods.getDescription()));
	}
}

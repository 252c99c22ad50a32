package com.adapter;

import android.content.Context;

import com.bean.Goods;

import java.util.List;

/**
 * Search results of any status: each row's actions follow its goods' shelf status ("1" on sale).
 */
public class GoodsAdapter extends SellingAdapter {

	public GoodsAdapter(Context context, List<Goods> goodsList) {
		super(context, goodsList, 0);
	}

	@Override
	boolean isOnSale(Goods goods) {
		return "1".equals(goods.getShelfStatus());
	}
}

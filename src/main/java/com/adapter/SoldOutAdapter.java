package com.adapter;

import android.content.Context;

import com.bean.Goods;

import java.util.List;

/**
 * The rows of the off-sale tab: put on sale and delete.
 */
public class SoldOutAdapter extends SellingAdapter {

	public SoldOutAdapter(Context context, List<Goods> goodsList, int tabType) {
		super(context, goodsList, tabType);
	}
}

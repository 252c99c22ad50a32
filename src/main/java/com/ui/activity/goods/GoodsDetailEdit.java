package com.ui.activity.goods;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * Edits the description of the Goods passed under Goods' class name.
 */
public class GoodsDetailEdit extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_goodsdetailedit;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_goods_detail_edit;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

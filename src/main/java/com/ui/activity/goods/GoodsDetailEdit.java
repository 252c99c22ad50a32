/*
 * Lets the user edit the text of a goods' description as plain lines while keeping its other
 * items. initView joins the type-1 items into the edit box, one per line. Saving splits the box
 * back into type-1 items and puts the kept items after them. Goods without an id are returned at
 * once; others are sent to the server first and returned on success.
 */
package com.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.api.request.GoodsInfoEditRequest;
import com.bean.Goods;
import com.bean.GoodsItem;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import core.net.base.ApiResponse;

import java.util.ArrayList;

/**
 * Edits the description of the Goods passed under Goods' class name: its text items, one a line
 * (its picture items are kept). Saved goods are sent with GoodsInfoEditRequest; the edited goods
 * goes back to the caller under the same name.
 */
public class GoodsDetailEdit extends BaseActivity {

	Goods goods;
	EditText textEdit;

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

	@Override
	public void initView(Bundle savedInstanceState) {
		goods = getIntent().getParcelableExtra(Goods.class.getName());
		textEdit = (EditText) findViewById(R.id.editText1);
		StringBuilder text = new StringBuilder();
		for (GoodsItem item : goods.getDetail())
			if (item.getType() == 1)
				text.append(item.getContent()).append('\n');
		// trim removes the newline left after the last item.
		textEdit.setText(text.toString().trim());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != 0)
			return super.onOptionsItemSelected(item);
		ArrayList<GoodsItem> detail = new ArrayList<GoodsItem>();
		// Blank lines are dropped and each line is trimmed, so "a\n\n  b " gives two text items,
		// "a" and "b".
		for (String line : textEdit.getText().toString().split("\n")) {
			if (line.trim().length() > 0) {
				GoodsItem text = new GoodsItem();
				text.setType(1);
				text.setContent(line.trim());
				detail.add(text);
			}
		}
		// Non-text items keep their order among themselves but now all follow the text items,
		// whatever their earlier positions.
		for (GoodsItem old : goods.getDetail())
			if (old.getType() != 1)
				detail.add(old);
		goods.setDetail(detail);
		// Goods without an id are returned unsent; any other goods is saved first and returned in
		// onRequestSuccess.
		if (TextUtils.isEmpty(goods.getGoodsId()))
			returnGoods();
		else
			sendRequest(new GoodsInfoEditRequest(goods), null, 0);
		return true;
	}

	@Override
	public void onRequestSuccess(ApiResponse response) {
		showToast(R.string.EDIT_SUCCESS);
		returnGoods();
	}

	void returnGoods() {
		setResult(RESULT_OK, new Intent().putExtra(Goods.class.getName(), goods));
		closePage();
	}
}

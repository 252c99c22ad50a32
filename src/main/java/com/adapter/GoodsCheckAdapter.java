/*
 * Shows goods rows for bulk selection. Each row is built by SellingAdapter.goodsRow, its action
 * buttons are hidden and its check box is shown. The box is set from Goods.getChecked, and a click
 * reports the new state to the listener. The listener must store that state with setChecked,
 * because this adapter never writes the flag back.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.bean.Goods;
import com.selnovia.common.R;

import java.util.List;

/**
 * Goods rows with a check box each, for bulk operations; the box shows the goods' checked flag.
 */
public class GoodsCheckAdapter extends BaseAdapter {

	/** A row's box was clicked: isChecked is 1 when now ticked, else 0. */
	public interface OnCheckChangeListener {
		void onCheckChanged(int position, int isChecked);
	}

	final Context context;
	List<Goods> goodsList;
	OnCheckChangeListener listener;

	public GoodsCheckAdapter(Context context, List<Goods> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
	}

	public void setData(List<Goods> goodsList) {
		this.goodsList = goodsList;
		notifyDataSetChanged();
	}

	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows can be recycled, so the actions and the box get their visibility set on every call,
		// not only when a row is first inflated.
		View row = SellingAdapter.goodsRow(context, convertView, parent, goodsList.get(position));
		row.findViewById(R.id.goods_actions).setVisibility(View.GONE);
		final CheckBox box = (CheckBox) row.findViewById(R.id.goods_check);
		box.setVisibility(View.VISIBLE);
		box.setChecked(goodsList.get(position).getChecked() == 1);
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener the box still toggles on screen, but the Goods flag keeps its
				// old value and the next getView resets the box.
				if (listener != null)
					listener.onCheckChanged(position, box.isChecked() ? 1 : 0);
			}
		});
		return row;
	}
}

/*
 * Lists goods with two action buttons per row, and isOnSale decides what they mean. By default it
 * follows the tab given at construction; subclasses may decide per goods instead. Clicks go to one
 * of two listeners set after construction, and setData swaps the list and redraws. goodsRow is
 * static so that GoodsCheckAdapter can reuse the common row fields.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;
import com.ui.activity.saleslist.SellingFragment;

import java.util.List;

/**
 * Goods rows of one tab with their actions: on-sale rows take off sale (op "1") and share,
 * off-sale rows put on sale (op "2") and delete (op "5").
 */
public class SellingAdapter extends BaseAdapter {

	/** An operation on goods, their ids each followed by a comma ("7,"). */
	public interface OnActionListener {
		void onAction(String op, String goodsIds);
	}

	/** The share button of an on-sale row. */
	public interface OnItemClickListener {
		void onItemClick(Goods goods);
	}

	final Context context;
	final int tabType;
	List<Goods> goodsList;
	OnActionListener actionListener;
	OnItemClickListener itemClickListener;

	/** tabType is SellingFragment.STATE_ON or STATE_OFF. */
	public SellingAdapter(Context context, List<Goods> goodsList, int tabType) {
		this.context = context;
		this.goodsList = goodsList;
		this.tabType = tabType;
	}

	public void setData(List<Goods> goodsList) {
		this.goodsList = goodsList;
		notifyDataSetChanged();
	}

	public void setOnActionListener(OnActionListener listener) {
		actionListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * The answer comes from the tab alone, so every row of one adapter matches; GoodsAdapter
	 * overrides this to read each goods' shelf status.
	 */
	boolean isOnSale(Goods goods) {
		return tabType == SellingFragment.STATE_ON;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final Goods goods = goodsList.get(position);
		final boolean onSale = isOnSale(goods);
		View row = goodsRow(context, convertView, parent, goods);
		Button first = (Button) row.findViewById(R.id.goods_action1);
		Button second = (Button) row.findViewById(R.id.goods_action2);
		first.setText(onSale ? R.string.goods_row_off_sale : R.string.goods_row_on_sale);
		second.setText(onSale ? R.string.goods_row_share : R.string.goods_row_delete);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons share one listener, so the clicked view's id tells them apart.
				boolean firstButton = v.getId() == R.id.goods_action1;
				// Share on an on-sale row goes only to the item listener; every other click
				// becomes an op code for the action listener.
				if (onSale && !firstButton) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(goods);
				} else if (actionListener != null) {
					// For goods id 7, the first button sends ("1", "7,") on an on-sale row and
					// ("2", "7,") on an off-sale row; the second button on an off-sale row sends
					// ("5", "7,"). Nothing is sent while the listener is null.
					actionListener.onAction(firstButton ? (onSale ? "1" : "2") : "5", goods.getGoodsId() + ",");
				}
			}
		};
		first.setOnClickListener(listener);
		second.setOnClickListener(listener);
		return row;
	}

	/** A goods row (item_goods) showing the image, name, price, sales and stock of goods. */
	public static View goodsRow(Context context, View convertView, ViewGroup parent, Goods goods) {
		// A recycled row is refilled field by field; only a null convertView inflates item_goods.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
		// The placeholder shows until the image has loaded.
		Glide.with(context).load(goods.getImageUrl()).placeholder(R.drawable.net)
				.into((ImageView) row.findViewById(R.id.goods_image));
		((TextView) row.findViewById(R.id.goods_name)).setText(goods.getName());
		((TextView) row.findViewById(R.id.goods_price)).setText(context.getString(R.string.goods_row_price,
				goods.getPrice()));
		((TextView) row.findViewById(R.id.goods_info)).setText(context.getString(R.string.goods_row_info,
				goods.getXl(), goods.getStock()));
		return row;
	}
}

/*
 * Lets the user tick goods in a paged list and apply one bulk action to all of them: a shelf
 * status change through GoodsOperateRequest, or a category move through GoodsCategoryRequest once
 * a category has been picked in BusinessClass. The fragmentType extra sets two things: the status
 * filter of the list query and the status code that the confirm button sends. Ticks arrive from
 * GoodsCheckAdapter and are stored in selectedGoods, keyed by list position. Both the initial load
 * and a successful status change go through onRefresh, and onRefresh empties that map.
 */
package com.ui.activity.commodity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.adapter.GoodsCheckAdapter;
import com.api.request.GoodsCategoryRequest;
import com.api.request.GoodsListRequest;
import com.api.request.GoodsOperateRequest;
import com.bean.Goods;
import com.bean.OrderQuery;
import com.bean.SectionItem;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.goods.BusinessClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import core.net.base.ApiResponse;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class BulkManage extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		RefreshListView.IListViewListener {
	private static final int REQUEST_BUSINESS_CLASS = 0x2c2;
	private PullListView listView;
	private GoodsCheckAdapter adapter;
	ArrayList<Goods> goodsList = new ArrayList<Goods>();
	// Selected goods keyed by list position, kept in selection order
	private HashMap<Integer, Goods> selectedGoods = new LinkedHashMap<Integer, Goods>();
	private String fragmentType;
	private TextView statusText;
	OrderQuery goodsRequest = new OrderQuery();

	@Override
	public int getLayoutRes() {
		return R.layout.activity_builk_manage;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle(R.string.bulk_manage);
		setNavigationIcons(R.drawable.back, -1);
		// fragmentType must hold an integer string, because Integer.parseInt throws
		// NumberFormatException on anything else, null included; the same string later picks the
		// label and the operate code.
		fragmentType = getIntent().getStringExtra("fragmentType");
		goodsRequest.setStatus(Integer.parseInt(fragmentType));
		listView = (PullListView) findViewById(R.id.pull03);
		statusText = (TextView) findViewById(org.cj.R.id.textView1);
		// Only "1" and "2" set a label. With any other value the layout's default text stays, and
		// the confirm handler sends nothing.
		if (fragmentType.equals("1")) {
			statusText.setText("下架");
		} else if (fragmentType.equals("2")) {
			statusText.setText("上架");
		}
		findViewById(R.id.add_commodity).setOnClickListener(this);
		findViewById(R.id.ll_right).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setIListViewListener(this);
		listView.setPullRefreshEnable(true);
		adapter = new GoodsCheckAdapter(this, goodsList);
		listView.setAdapter(adapter);
		adapter.setOnCheckChangeListener(new GoodsCheckAdapter.OnCheckChangeListener() {
			@Override
			public void onCheckChanged(int position, int isChecked) {
				// Only the values 1 and 0 are acted on. The flag is written to the Goods itself as
				// well as to the map. The map key is the list position, so a reload makes the keys
				// stale, and onRefresh clears the map for that reason.
				if (isChecked == 1) {
					goodsList.get(position).setChecked(1);
					selectedGoods.put(position, goodsList.get(position));
				} else if (isChecked == 0) {
					goodsList.get(position).setChecked(0);
					selectedGoods.remove(position);
				}
			}

		});

		// Loads the first page at start-up through the same path a pull refresh uses.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_commodity:
			// Both buttons need at least one ticked item and show the same toast otherwise.
			if (selectedGoods.size() == 0) {
				showToast(R.string.down_selecter);
			} else {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确认操作?")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Joins the ids in selection order, each followed by a comma:
								// ticking ids 12 and then 5 gives "12,5,".
								Iterator<Map.Entry<Integer, Goods>> iterator = selectedGoods.entrySet().iterator();
								String string = "";
								while (iterator.hasNext()) {
									string = string + iterator.next().getValue().getGoodsId() + ",";
								}
								// The operate code sent equals fragmentType; a success reply runs
								// onRefresh, which reloads the list and drops the selection.
								if (fragmentType.equals("1")) {
									sendRequest(new GoodsOperateRequest(string, "1"),
											null, 0);
								} else if (fragmentType.equals("2")) {
									sendRequest(new GoodsOperateRequest(string, "2"),
											null, 0);
								}
							}
						}).create().show();
			}
			break;
		case R.id.ll_right:
			if (selectedGoods.size() == 0) {
				showToast(R.string.down_selecter);
			} else {
				// The selection is kept while BusinessClass is open and is read again in
				// onActivityResult.
				startActivityForResult(new Intent(BulkManage.this, BusinessClass.class), REQUEST_BUSINESS_CLASS);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRequestSuccess(ApiResponse response) {
		super.onRequestSuccess(response);
		if (response instanceof GoodsListRequest) {
			GoodsListRequest listRequest = (GoodsListRequest) response;
			// A first-page reply replaces the list and a later page appends to it. The check reads
			// goodsRequest's page, which onRefresh or onLoadMore sets just before sending.
			if (goodsRequest.isFirstPage())
				goodsList.clear();
			goodsList.addAll(listRequest.getGoodsList());
			if (goodsRequest.isFirstPage()) {
				// The second argument tells the list whether everything is loaded: with a total of
				// 25 and 20 items held it is false, so loading more stays possible.
				listView.stopRefresh(true, goodsList.size() == listRequest.getSum(),
						R.string.GOODS_LOADED, null);
			} else {
				listView.stopLoadMore(goodsList.size() == listRequest.getSum(), false);
			}
			adapter.setData(goodsList);
		}
		if (response instanceof GoodsOperateRequest) {
			onRefresh();
		}
		// A category move closes the screen instead of reloading it.
		if (response instanceof GoodsCategoryRequest) {
			showToastText("操作成功！");
			closePage();
		}
	}

	@Override
	public void onRequestFailed(ApiResponse response, Throwable e) {
		super.onRequestFailed(response, e);
		// Only list-request failures are handled here, by stopping whichever indicator, refresh or
		// load-more, matches the current page.
		if (response instanceof GoodsListRequest) {
			if (goodsRequest.isFirstPage()) {
				listView.stopRefreshOnError(false, e);
			} else {
				listView.stopLoadMore(false, true);
			}
		}
	}

	@Override
	public void onRefresh() {
        goodsRequest.resetPage();
        selectedGoods.clear();
		sendRequest(new GoodsListRequest(goodsRequest), null, -1);
	}

	@Override
	public void onLoadMore() {
        // The page sent is the held item count plus one: with 20 goods loaded it is "21".
        goodsRequest.setPage(String.valueOf(goodsList.size() + 1));
		sendRequest(new GoodsListRequest(goodsRequest), null, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_BUSINESS_CLASS:
			// Only the presence of data is checked. The chosen SectionItem's id becomes the target
			// category, and the ids string is built the same way as for a status change.
			if (data != null) {
				SectionItem sectionItem = (SectionItem) data.getSerializableExtra("data");
				String clsId = sectionItem.getId();
				Iterator<Map.Entry<Integer, Goods>> iterator = selectedGoods.entrySet().iterator();
				String string = "";
				while (iterator.hasNext()) {
					string = string + iterator.next().getValue().getGoodsId() + ",";
				}
				sendRequest(new GoodsCategoryRequest(string, clsId), null, 0);
			}
			break;
			default:
				break;
		}
		
		
	}
}

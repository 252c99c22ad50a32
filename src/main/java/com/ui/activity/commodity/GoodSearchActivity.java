/*
 * Searches goods by keyword and shows the results in a paged pull list, where each row can be
 * opened, shared, or given a shelf operation. A keyboard search stores the keyword in goodsRequest
 * and restarts paging through onRefresh. Load-more pages reuse that same query object, so every
 * page carries the keyword. Row operations are confirmed in a dialog and sent as
 * GoodsOperateRequest, and a success reloads the first page.
 */
package com.ui.activity.commodity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.GoodsAdapter;
import com.adapter.SellingAdapter;
import com.api.request.GoodsListRequest;
import com.api.request.GoodsOperateRequest;
import com.bean.Goods;
import com.bean.OrderQuery;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.goods.GoodsDetail;
import com.umeng.socialize.UMShareAPI;
import com.utils.ShareUtils;

import java.util.ArrayList;

import core.net.base.ApiResponse;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class GoodSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
		RefreshListView.IListViewListener {
	PullListView listView;
	GoodsAdapter adapter;
	ArrayList<Goods> goodsList = new ArrayList<Goods>();
	OrderQuery goodsRequest = new OrderQuery();
	EditText searchEdit;

	@Override
	public void initView(Bundle savedInstanceState) {
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme(R.style.SearchTheme);
		setContentView(R.layout.activity_good_search);
		listView = (PullListView) findViewById(R.id.listView);
		searchEdit = (EditText) findViewById(R.id.editText1);
		findViewById(R.id.textView).setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
		listView.setIListViewListener(this);
		listView.setPullRefreshEnable(true);
		adapter = new GoodsAdapter(this, goodsList);
		listView.setAdapter(adapter);

		// The adapter supplies both the operation code and the goods id string; this screen only
		// confirms them and forwards them.
		adapter.setOnActionListener(new SellingAdapter.OnActionListener() {
			@Override
			public void onAction(final String op, final String goodsIds) {
				new AlertDialog.Builder(GoodSearchActivity.this).setTitle(R.string.tishi)
						.setMessage("是否确认操作?").setNegativeButton(R.string.cancel, null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sendRequest(new GoodsOperateRequest(goodsIds, op), null, 0);
							}
						}).create().show();
			}
		});
		adapter.setOnItemClickListener(new SellingAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Goods goods) {
				ShareUtils.shareGoods(GoodSearchActivity.this, goods);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one ahead of goodsList indices: tapping row 1 opens
				// goodsList.get(0).
				startActivity(new Intent(GoodSearchActivity.this, GoodsDetail.class).putExtra(Goods.class.getName(), goodsList.get(position - 1)));
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result also goes to the Umeng share API, so that it can finish callbacks for shares
		// started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
        // Restarts at the first page with whatever search key is already stored. Nothing is
        // fetched until a search or a pull refresh calls this.
        goodsRequest.resetPage();
        listView.setPullLoadEnable(false);
		sendRequest(new GoodsListRequest(goodsRequest), null, -1);
	}

	@Override
	public void onLoadMore() {
        // The page number is the held count plus one, for example "11" with 10 results shown.
        goodsRequest.setPage(String.valueOf(goodsList.size() + 1));
		sendRequest(new GoodsListRequest(goodsRequest), null, -1);
	}

	@Override
	public void onRequestSuccess(ApiResponse response) {
		super.onRequestSuccess(response);
		if (response instanceof GoodsListRequest) {
			GoodsListRequest listRequest = (GoodsListRequest) response;
			// An empty later page shows a toast; an empty first page just leaves the list empty.
			if (goodsRequest.isFirstPage())
				goodsList.clear();
			else if (((GoodsListRequest) response).getGoodsList().size() == 0) {
				showToast(R.string.no_more_goods);
			}
			goodsList.addAll(listRequest.getGoodsList());
			if (goodsRequest.isFirstPage()) {
				// Completeness is judged by comparing the held count with the reported total, so
				// 10 held out of 10 marks the end.
				listView.stopRefresh(true, goodsList.size() == listRequest.getSum(),
						R.string.GOODS_LOADED, null);
			} else {
				listView.stopLoadMore(goodsList.size() == listRequest.getSum(), false);
			}
			adapter.setData(goodsList);
		}
		// After an operation the list is reloaded from page one under the current keyword.
		if (response instanceof GoodsOperateRequest)
			onRefresh();
	}

	@Override
	public void onRequestFailed(ApiResponse response, Throwable e) {
		super.onRequestFailed(response, e);
		if (response instanceof GoodsListRequest) {
			if (goodsRequest.isFirstPage()) {
				listView.stopRefreshOnError(false, e);
			} else {
				listView.stopLoadMore(false, true);
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action starts a query, yet true is returned for every action, so the
		// editor consumes them all.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			hideSoftInput();
			// The key is stored before onRefresh() so the new request carries it.
			goodsRequest.setSearchKey(searchEdit.getText().toString());
			onRefresh();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView:
			closePage();
			break;

		default:
			break;
		}
	}
}

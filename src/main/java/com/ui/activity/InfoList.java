/*
 * Fills a pull list with the shop's messages from SjMsgListRequest, sent quietly so the list's own
 * refresh and load-more indicators show progress. A refresh resets the query page and replaces the
 * held messages; a load-more asks from the next position and appends. Each answer stops the
 * indicator for its kind of page and tells the list whether everything is held. A failure toasts
 * through BaseActivity, then stops that indicator with the error.
 */
package com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.api.request.SjMsgListRequest;
import com.bean.OrderQuery;
import com.bean.ResultHolder;
import com.selnovia.common.R;

import java.util.ArrayList;
import java.util.List;

import core.net.base.ApiResponse;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * The platform's messages to the shop, paged like the goods lists: a page starts at the count
 * already held plus one, until the list holds the server's sum.
 */
public class InfoList extends BaseActivity implements RefreshListView.IListViewListener {

	PullListView listView;
	OrderQuery query = new OrderQuery();
	List<ResultHolder> messages = new ArrayList<ResultHolder>();
	ArrayAdapter<ResultHolder> adapter;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_infolist;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_info_list;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		listView = (PullListView) findViewById(R.id.listView);
		listView.setIListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		adapter = new ArrayAdapter<ResultHolder>(this, R.layout.item_msg, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.item_msg, parent, false);
				ResultHolder msg = getItem(position);
				((TextView) row.findViewById(R.id.msg_title)).setText(msg.getTitle());
				((TextView) row.findViewById(R.id.msg_content)).setText(msg.getContent());
				((TextView) row.findViewById(R.id.msg_date)).setText(msg.getDate());
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.startRefresh(1, "");
	}

	@Override
	public void onRefresh() {
		query.resetPage();
		sendRequest(new SjMsgListRequest(query), null, -1);
	}

	@Override
	public void onLoadMore() {
		// The page is the position after the last held message, counted in messages: with 20 held
		// it asks for page "21".
		query.setPage(String.valueOf(messages.size() + 1));
		sendRequest(new SjMsgListRequest(query), null, -1);
	}

	@Override
	public void onRequestSuccess(ApiResponse response) {
		SjMsgListRequest request = (SjMsgListRequest) response;
		// A first-page answer replaces what is held, so a refresh never duplicates rows; later
		// pages are appended.
		if (query.isFirstPage()) {
			messages.clear();
		}
		messages.addAll(request.getMessages());
		adapter.notifyDataSetChanged();
		if (query.isFirstPage()) {
			// The list counts as complete when its size equals the server's sum, e.g. 35 held of a
			// sum of 35.
			listView.stopRefresh(true, messages.size() == request.getSum(), R.string.pull_list_pull, null);
		} else {
			listView.stopLoadMore(messages.size() == request.getSum(), false);
		}
	}

	@Override
	public void onRequestFailed(ApiResponse response, Throwable error) {
		super.onRequestFailed(response, error);
		if (query.isFirstPage()) {
			listView.stopRefreshOnError(false, error);
		} else {
			listView.stopLoadMore(false, true);
		}
	}
}

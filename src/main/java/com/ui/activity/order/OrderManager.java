/*
 * Lists the shop's orders by status tab, with search, pull-to-refresh and paging, and runs
 * per-order actions from a dialog. Choosing a tab sets the query's status and reloads from the
 * first page. Tapping an order stores it in order and offers the actions its status allows.
 * onRequestSuccess tells the replies apart by their class. Every reply it does not handle
 * otherwise counts as a finished change, so the list and the tab counts are loaded again.
 */
package com.ui.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.api.request.CancelOrderRequest;
import com.api.request.ChangeAddressRequest;
import com.api.request.ChangePriceRequest;
import com.api.request.CustomOrderInfoRequest;
import com.api.request.DeliveryRequest;
import com.api.request.ExpressListRequest;
import com.api.request.OrderListRequest;
import com.api.request.OrderSumRequest;
import com.bean.Address;
import com.bean.Order;
import com.bean.OrderQuery;
import com.bean.Post;
import com.bean.ResultHolder.OrderStatus;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;

import core.net.base.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import util.AreaPicker;
import util.DialogUtil;
import util.InputDialog;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * The shop's orders by status; callers may pass INDEX and an Order.
 */
public class OrderManager extends BaseActivity implements RefreshListView.IListViewListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	/** The tabs' statuses, named by R.array.order_status_names. */
	static final int[] STATUSES = { OrderStatus.unpaid, OrderStatus.paid, OrderStatus.shipped, OrderStatus.received,
			OrderStatus.refunding, OrderStatus.refunded, OrderStatus.cancelled };
	/** The actions, named by R.array.order_actions. */
	static final int DETAIL = 0, INFO = 1, CANCEL = 2, PRICE = 3, ADDRESS = 4, DELIVER = 5;

	/**
	 * Holds the list's search key, status and page; the page is reset on every refresh.
	 */
	OrderQuery query = new OrderQuery();
	/**
	 * Backs the adapter. It is cleared by a first-page reply and appended to by later pages.
	 */
	List<Order> orders = new ArrayList<Order>();
	ArrayAdapter<Order> adapter;
	PullListView listView;
	RadioGroup tabs;
	/**
	 * The latest list request. Replies and failures from any other list request are ignored by
	 * comparing them with it by identity.
	 */
	OrderListRequest listRequest;
	/** The order an action is taken on. */
	Order order;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_ordermanager;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_order_manager;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		adapter = new ArrayAdapter<Order>(this, R.layout.item_order, R.id.textView1, orders) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				Order o = getItem(position);
				((TextView) view.findViewById(R.id.textView1)).setText(getString(R.string.order_row, o.getOrderNo(),
						statusName(o.getStatus()), o.getDate(), o.getAddress().getReceiverName()));
				Glide.with(OrderManager.this).load(o.getGoods().getImageUrl()).placeholder(R.drawable.net)
						.into((ImageView) view.findViewById(R.id.imageView));
				return view;
			}
		};
		listView = (PullListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setIListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(this);
		tabs = (RadioGroup) findViewById(R.id.radioGroup1);
		// The tab names are set before the listener is attached; the counts are added later from
		// OrderSumRequest.
		showCounts();
		tabs.setOnCheckedChangeListener(this);
		// Checking the tab at INDEX (0 by default) fires onCheckedChanged, which sets the status
		// and loads the first page, so no separate first load is sent.
		tabs.check(tabs.getChildAt(getIntent().getIntExtra("INDEX", 0)).getId());
		sendRequest(new OrderSumRequest(), null, -1);
		Order given = getIntent().getParcelableExtra(Order.class.getName());
		if (given != null) {
			showDetail(given);
		}
	}

	/** The tabs' names, the first ones with their counts. */
	void showCounts(String... counts) {
		// Counts go on the first tabs in order. With three counts, tabs 0 to 2 read like "name(5)"
		// and the rest show just their names.
		String[] names = getResources().getStringArray(R.array.order_status_names);
		for (int i = 0; i < names.length; i++) {
			((TextView) tabs.getChildAt(i)).setText(i < counts.length ? names[i] + "(" + counts[i] + ")" : names[i]);
		}
	}

	/**
	 * Finds the status's tab name by its position in STATUSES; a status not listed shows as its
	 * number.
	 */
	String statusName(int status) {
		for (int i = 0; i < STATUSES.length; i++) {
			if (STATUSES[i] == status) {
				return getResources().getStringArray(R.array.order_status_names)[i];
			}
		}
		return String.valueOf(status);
	}

	/** What the status allows: the detail and the order's information always, changes while unpaid or paid. */
	static int[] actions(int status) {
		if (status == OrderStatus.unpaid) {
			return new int[] { DETAIL, INFO, CANCEL, PRICE, ADDRESS };
		}
		return status == OrderStatus.paid ? new int[] { DETAIL, INFO, ADDRESS, DELIVER } : new int[] { DETAIL, INFO };
	}

	void showDetail(Order o) {
		// IBrower is opened with the value 7 under its simple name and the order as a parcelable
		// extra.
		startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 7)
				.putExtra(Order.class.getName(), o));
	}

	public void Click(View v) {
		query.setSearchKey(((EditText) findViewById(R.id.editText1)).getText().toString().trim());
		listView.startRefresh(1, "");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's position indexes STATUSES, so the radio buttons must stay in the
		// same order as that array.
		query.setStatus(STATUSES[group.indexOfChild(findViewById(checkedId))]);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		query.resetPage();
		// listRequest is replaced before sending, so a reply still pending from an earlier list
		// request is dropped.
		sendRequest(listRequest = new OrderListRequest(query), null, -1);
	}

	@Override
	public void onLoadMore() {
		query.setPage(String.valueOf(orders.size() + 1));
		sendRequest(listRequest = new OrderListRequest(query), null, -1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		order = (Order) parent.getItemAtPosition(position);
		// actions maps each dialog row to an action constant, and the row names come from
		// order_actions by those constants. For a paid order, rows 0 to 3 are DETAIL, INFO,
		// ADDRESS and DELIVER.
		final int[] actions = actions(order.getStatus());
		String[] all = getResources().getStringArray(R.array.order_actions), names = new String[actions.length];
		for (int i = 0; i < actions.length; i++) {
			names[i] = all[actions[i]];
		}
		new AlertDialog.Builder(this).setTitle(order.getOrderNo()).setItems(names, (d, which) -> act(actions[which]))
				.show();
	}

	/**
	 * Works on the order field set by onItemClick. The dialogs and callbacks started here read
	 * that field when they fire, not when they are created.
	 */
	void act(int action) {
		if (action == DETAIL) {
			showDetail(order);
		} else if (action == INFO) {
			sendRequest(new CustomOrderInfoRequest(order), null, 0);
		} else if (action == CANCEL) {
			DialogUtil.getInstance().showConfirm(getString(R.string.tishi), getString(R.string.order_cancel_confirm),
					this, new DialogUtil.Callback() {
						@Override
						public void onConfirm() {
							sendRequest(new CancelOrderRequest(order.getId()), null, 0);
						}

						@Override
						public void onCancel() {
						}
					}, true);
		} else if (action == PRICE) {
			input(R.string.order_new_price, v -> sendRequest(new ChangePriceRequest(order.getId(), text(v)), null, 0));
		} else if (action == ADDRESS) {
			// The new Address takes the picked area's ids and the receiver, phone and detail
			// fields from the form. The form starts with the current receiver's name.
			AreaPicker.pick(this, (province, city, county) -> {
				View form = getLayoutInflater().inflate(R.layout.dialog_address, null);
				((TextView) form.findViewById(R.id.textView1)).setText(province.getKey() + " " + city.getKey() + " "
						+ county.getCode());
				((TextView) form.findViewById(R.id.editText2)).setText(order.getAddress().getReceiverName());
				InputDialog.show(this, R.string.order_address, form, v -> {
					Address a = new Address();
					a.setProvinceId(province.getId());
					a.setCityId(city.getId());
					a.setCountyId(county.getId());
					a.setReceiverName(text(v.findViewById(R.id.editText2)));
					a.setPhone(text(v.findViewById(R.id.editText3)));
					a.setDetailAddress(text(v.findViewById(R.id.editText4)));
					sendRequest(new ChangeAddressRequest(order.getId(), a), null, 0);
				});
			});
		} else if (action == DELIVER) {
			// Delivery starts by fetching the express companies; their reply opens the company
			// list in onRequestSuccess.
			sendRequest(new ExpressListRequest(), null, 0);
		}
	}

	/** A dialog with one text field (id editText2). */
	void input(int hint, InputDialog.ViewCallback callback) {
		EditText field = new EditText(this);
		field.setId(R.id.editText2);
		field.setHint(hint);
		InputDialog.show(this, hint, field, callback);
	}

	static String text(View field) {
		return ((TextView) field).getText().toString().trim();
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		if (result instanceof OrderListRequest) {
			if (result != listRequest) {
				return;
			}
			// The first page replaces the list, and later pages are appended to it.
			if (query.isFirstPage()) {
				orders.clear();
			}
			orders.addAll(listRequest.getOrders());
			// Everything is loaded once the list holds at least the total: 20 of 45 orders keeps
			// loading, 45 of 45 stops.
			boolean all = orders.size() >= listRequest.getTotal();
			if (query.isFirstPage()) {
				listView.stopRefresh(true, all, R.string.orders_loaded, null);
			} else {
				listView.stopLoadMore(all, false);
			}
			adapter.notifyDataSetChanged();
		} else if (result instanceof OrderSumRequest) {
			OrderSumRequest sum = (OrderSumRequest) result;
			// The three counts label the unpaid, paid and shipped tabs, the first three entries of
			// STATUSES.
			showCounts(sum.getPendingPay(), sum.getPendingShip(), sum.getPendingReceive());
		} else if (result instanceof CustomOrderInfoRequest) {
			Order o = ((CustomOrderInfoRequest) result).getOrder();
			new AlertDialog.Builder(this).setTitle(getResources().getStringArray(R.array.order_actions)[INFO])
					.setMessage(getString(R.string.order_info, o.getOrderNo(), statusName(o.getStatus()), o.getDate(),
							o.getPrice(), o.getAddress().getReceiverName(), o.getAddress().getPhone(),
							o.getAddress().getDetailAddress())).setPositiveButton(android.R.string.ok, null).show();
		} else if (result instanceof ExpressListRequest) {
			final List<Post> posts = ((ExpressListRequest) result).getPosts();
			String[] names = new String[posts.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = posts.get(i).getName();
			}
			// Picking a company asks for the tracking code. The order's post then gets that
			// company's id and the code, and the order is sent with DeliveryRequest.
			new AlertDialog.Builder(this).setItems(names, (d, which) -> input(R.string.order_tracking_code, v -> {
				order.getPost().setId(posts.get(which).getId());
				order.getPost().setCode(text(v));
				sendRequest(new DeliveryRequest(order), null, 0);
			})).show();
		} else {
			// Cancel, price, address and delivery replies end up here; the list and counts are
			// reloaded to show the change.
			showToast(R.string.order_done);
			onRefresh();
			sendRequest(new OrderSumRequest(), null, -1);
		}
	}

	@Override
	public void onRequestFailed(ApiResponse result, Throwable error) {
		super.onRequestFailed(result, error);
		// After super handles the failure, only the current list request updates the list view. A
		// first-page failure ends the refresh with the error, and a later page's failure ends the
		// load-more.
		if (result == listRequest && query.isFirstPage()) {
			listView.stopRefreshOnError(false, error);
		} else if (result == listRequest) {
			listView.stopLoadMore(false, true);
		}
	}
}

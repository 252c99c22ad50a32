/*
 * Shows goods whose status is SellingFragment.STATE_OFF in a list with pull-to-refresh and
 * load-more, sorted by one of three tabs whose direction toggles between "0" and "1". The flow
 * matches SellingFragment: queryParams is the shared query, tab clicks and onRefresh reload from
 * the first page, and onLoadMore sets the next page. onRequestSuccess and onRequestFailed use
 * isFirstPage to replace or extend goodsList. Adapter actions are confirmed in a dialog and sent
 * as GoodsOperateRequest, and a successful one reloads the list. It differs in using
 * SoldOutAdapter, the fragment_sold_out layout and list pull02, reporting fragment type "2" and
 * setting no share callback.
 */
package com.ui.activity.saleslist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.adapter.SellingAdapter;
import com.adapter.SoldOutAdapter;
import com.api.request.GoodsListRequest;
import com.api.request.GoodsOperateRequest;
import com.bean.Goods;
import com.bean.OrderQuery;
import com.selnovia.common.R;
import com.ui.activity.commodity.GoodsManager;
import com.ui.activity.goods.GoodsAdd;

import java.util.ArrayList;

import core.base.BaseFragment;
import core.net.base.ApiResponse;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class SoldOutFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, RefreshListView.IListViewListener {
    PullListView listView;
    SoldOutAdapter adapter;
    private TextView tvTab1, tvTab2, tvTab3;
    /**
     * Arrow names are shifted from tab numbers: ivArrow2 is iv_01 for tab 1, ivArrow3 is iv_02 for
     * tab 2, and ivArrow1 is iv_03 for tab 3.
     */
    private ImageView ivArrow1, ivArrow2, ivArrow3;
    /**
     * The adapter holds this same instance. It is cleared for a first page and appended to
     * otherwise, and onLoadMore reads its size.
     */
    ArrayList<Goods> goodsList = new ArrayList<>();
    // Sort direction toggles per tab: 0 sends "0", 1 sends "1"
    int arrowState1 = 0;
    /**
     * Clicking a tab resets the other two states to 0, so the next visit to those tabs begins with
     * direction "0".
     */
    int arrowState2 = 0;
    int arrowState3 = 0;
    /**
     * Taken from the arguments in onViewCreated and passed straight to SoldOutAdapter.
     */
    int tabType = -1;

    /**
     * Only one sort field is non-empty at a time, and every tab click rewrites all three.
     */
    OrderQuery queryParams = new OrderQuery();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_sold_out, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // getArguments must be non-null, and the creator must store the int under
        // SellingFragment's class name, because this fragment reads that key rather than its own.
        tabType = getArguments().getInt(SellingFragment.class.getName());

        // The starting sort is timeSort at "0",
        // matching the highlighted tab.
        queryParams.setStatus(SellingFragment.STATE_OFF);
        queryParams.setTimeSort("0");
        queryParams.setSalesSort("");
        queryParams.setStockSort("");
        // Views are bound first. The following cast throws ClassCastException unless the hosting
        // activity is a GoodsManager.
        initViews(view);
        ((GoodsManager) getActivity()).setFragmentType("2");

        listView = (PullListView) view.findViewById(R.id.pull02);
        listView.setOnItemClickListener(this);
        listView.setIListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        adapter = new SoldOutAdapter(getActivity(), goodsList, tabType);
        // Unlike SellingFragment, no adapter item callback is registered, so a row leads only to
        // onItemClick and GoodsAdd.
        listView.setAdapter(adapter);

        // Nothing is sent until the user confirms. A completed operation makes onRequestSuccess refresh
        // from the first page.
        adapter.setOnActionListener(new SellingAdapter.OnActionListener() {
            @Override
            public void onAction(final String op, final String goodsIds) {
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否确认操作?").setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRequest(new GoodsOperateRequest(goodsIds, op), null, 0);
                    }
                }).create().show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including returning from GoodsAdd, so the list view is asked to
        // refresh every time the fragment comes back.
        listView.startRefresh(1, "");
    }

    @Override
    public void onRequestSuccess(ApiResponse response) {
        super.onRequestSuccess(response);
        if (response instanceof GoodsListRequest) {
            GoodsListRequest request = (GoodsListRequest) response;
            if (queryParams.isFirstPage()) {
                goodsList.clear();
            }
            goodsList.addAll(request.getGoodsList());
            if (queryParams.isFirstPage()) {
                // The completion flag compares the held count with getSum. For example, 12 held of
                // getSum 12 passes true, and 10 of 12 passes false.
                listView.stopRefresh(true, goodsList.size() == request.getSum(), R.string.GOODS_LOADED, null);
            } else {
                listView.stopLoadMore(goodsList.size() == request.getSum(), false);
            }
            adapter.setData(goodsList);
        }
        if (response instanceof GoodsOperateRequest) {
            // A completed operation reloads from the first page with the current sort.
            onRefresh();
        }
    }

    @Override
    public void onRequestFailed(ApiResponse response, Throwable throwable) {
        super.onRequestFailed(response, throwable);
        if (response instanceof GoodsListRequest) {
            if (queryParams.isFirstPage()) {
                listView.stopRefreshOnError(false, throwable);
            } else {
                listView.stopLoadMore(false, true);
            }
        }
    }

    /**
     * Binds tab text and radio views to onClick, then marks tab 1 as selected with only its arrow
     * visible.
     */
    private void initViews(View view) {
        tvTab1 = (TextView) view.findViewById(R.id.tv_01);
        tvTab2 = (TextView) view.findViewById(R.id.tv_02);
        tvTab3 = (TextView) view.findViewById(R.id.tv_03);
        ivArrow2 = (ImageButton) view.findViewById(R.id.iv_01);
        ivArrow3 = (ImageButton) view.findViewById(R.id.iv_02);
        ivArrow1 = (ImageButton) view.findViewById(R.id.iv_03);
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvTab3.setOnClickListener(this);
        view.findViewById(R.id.radio01).setOnClickListener(this);
        view.findViewById(R.id.radio2).setOnClickListener(this);
        view.findViewById(R.id.radio3).setOnClickListener(this);
        // This moves arrowState1 from 0 to 1 without touching queryParams. So the first tap on tab
        // 1 sends timeSort "1", while the initial load already used "0".
        if (arrowState1 == 0) {
            ivArrow2.setBackgroundResource(R.mipmap.huishang);
            ivArrow2.setVisibility(View.VISIBLE);
            arrowState1 = 1;
        } else {
            ivArrow2.setBackgroundResource(R.mipmap.huixia);
            ivArrow2.setVisibility(View.GONE);
            arrowState1 = 0;
        }
        tvTab1.setTextColor(getResources().getColor(R.color.red));
        tvTab2.setTextColor(getResources().getColor(R.color.black));
        tvTab3.setTextColor(getResources().getColor(R.color.black));
        // These run after the branch and override its visibility, leaving only tab 1's arrow
        // shown.
        ivArrow2.setVisibility(View.VISIBLE);
        ivArrow1.setVisibility(View.INVISIBLE);
        ivArrow3.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header row, so positions are offset by one
        startActivity(new Intent(getActivity(), GoodsAdd.class).putExtra(Goods.class.getName(), goodsList.get(position - 1)));
    }

    @Override
    public void onRefresh() {
        // Called by pull-down, each tab click and each completed operation. The page is reset
        // before the request is built from queryParams.
        queryParams.resetPage();
        sendRequest(new GoodsListRequest(queryParams), null, -1);
    }

    @Override
    public void onLoadMore() {
        // The page comes from the count already held: 20 goods loaded gives page "21".
        queryParams.setPage(String.valueOf(goodsList.size() + 1));
        sendRequest(new GoodsListRequest(queryParams), null, -1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio2:
            case R.id.tv_02:
                selectTab2();
                break;
            case R.id.radio01:
            case R.id.tv_01:
                selectTab1();
                break;
            case R.id.radio3:
            case R.id.tv_03:
                selectTab3();
                break;
        }
    }

    /**
     * Flips arrowState1 and sends timeSort with the pre-flip direction (state 0 gives "0", state 1
     * gives "1"). It clears the other sorts and states, then reloads.
     */
    private void selectTab1() {
        tvTab1.setTextColor(getResources().getColor(R.color.red));
        tvTab2.setTextColor(getResources().getColor(R.color.black));
        tvTab3.setTextColor(getResources().getColor(R.color.black));

        if (arrowState1 == 0) {
            ivArrow2.setBackgroundResource(R.mipmap.huishang);
            ivArrow2.setVisibility(View.VISIBLE);
            arrowState1 = 1;
            queryParams.setTimeSort("0");
            queryParams.setSalesSort("");
            queryParams.setStockSort("");

        } else {
            ivArrow2.setBackgroundResource(R.mipmap.huixia);
            ivArrow2.setVisibility(View.GONE);
            arrowState1 = 0;
            queryParams.setTimeSort("1");
            queryParams.setSalesSort("");
            queryParams.setStockSort("");

        }
        // Tab 1's arrow always ends VISIBLE here, so only its huishang or huixia image shows the
        // direction.
        ivArrow2.setVisibility(View.VISIBLE);
        ivArrow1.setVisibility(View.INVISIBLE);
        ivArrow3.setVisibility(View.INVISIBLE);
        arrowState2 = 0;
        arrowState3 = 0;

        onRefresh();
    }

    /**
     * Same toggle for salesSort, drawn on ivArrow3, the arrow of tab 2.
     */
    private void selectTab2() {
        tvTab2.setTextColor(getResources().getColor(R.color.red));
        tvTab1.setTextColor(getResources().getColor(R.color.black));
        tvTab3.setTextColor(getResources().getColor(R.color.black));

        if (arrowState2 == 0) {
            ivArrow3.setBackgroundResource(R.mipmap.huishang);
            ivArrow3.setVisibility(View.VISIBLE);
            arrowState2 = 1;
            queryParams.setTimeSort("");
            queryParams.setSalesSort("0");
            queryParams.setStockSort("");
        } else {
            ivArrow3.setBackgroundResource(R.mipmap.huixia);
            ivArrow3.setVisibility(View.GONE);
            arrowState2 = 0;
            queryParams.setTimeSort("");
            queryParams.setSalesSort("1");
            queryParams.setStockSort("");
        }
        ivArrow2.setVisibility(View.INVISIBLE);
        ivArrow3.setVisibility(View.VISIBLE);
        ivArrow1.setVisibility(View.INVISIBLE);
        arrowState1 = 0;
        arrowState3 = 0;

        onRefresh();
    }

    /**
     * Same toggle for stockSort on ivArrow1. For example, from another tab, two taps send "0" and
     * then "1".
     */
    private void selectTab3() {
        tvTab3.setTextColor(getResources().getColor(R.color.red));
        tvTab1.setTextColor(getResources().getColor(R.color.black));
        tvTab2.setTextColor(getResources().getColor(R.color.black));

        if (arrowState3 == 0) {
            ivArrow1.setBackgroundResource(R.mipmap.huishang);
            ivArrow1.setVisibility(View.VISIBLE);
            arrowState3 = 1;
            queryParams.setTimeSort("");
            queryParams.setSalesSort("");
            queryParams.setStockSort("0");
        } else {
            ivArrow1.setBackgroundResource(R.mipmap.huixia);
            ivArrow1.setVisibility(View.GONE);
            arrowState3 = 0;
            queryParams.setTimeSort("");
            queryParams.setSalesSort("");
            queryParams.setStockSort("1");
        }
        ivArrow2.setVisibility(View.INVISIBLE);
        ivArrow3.setVisibility(View.INVISIBLE);
        ivArrow1.setVisibility(View.VISIBLE);
        arrowState1 = 0;
        arrowState2 = 0;


        // Reloads through onRefresh, so the new sort starts from the first page.
        onRefresh();
    }


}

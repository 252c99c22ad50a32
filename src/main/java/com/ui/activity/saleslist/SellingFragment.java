/*
 * Shows the goods whose status is STATE_ON in a list that supports pull-to-refresh and load-more,
 * sorted by one of three tabs whose direction flips between "0" and "1" on each click. Every query
 * goes through the shared queryParams: tab clicks and onRefresh reset it to the first page,
 * onLoadMore moves the page, and each GoodsListRequest built from it goes to sendRequest. Replies
 * come back through onRequestSuccess or onRequestFailed, which check queryParams.isFirstPage to
 * decide whether to replace or extend goodsList and which stop call the list view gets. Adapter
 * actions are confirmed in a dialog, and a successful GoodsOperateRequest triggers a fresh
 * first-page load.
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
import com.api.request.GoodsListRequest;
import com.api.request.GoodsOperateRequest;
import com.bean.Goods;
import com.bean.OrderQuery;
import com.selnovia.common.R;
import com.ui.activity.commodity.GoodsManager;
import com.ui.activity.goods.GoodsAdd;
import com.utils.ShareUtils;

import java.util.ArrayList;

import core.base.BaseFragment;
import core.net.base.ApiResponse;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class SellingFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, RefreshListView.IListViewListener {
    /**
     * Status values written through OrderQuery.setStatus: this fragment queries STATE_ON and
     * SoldOutFragment queries STATE_OFF.
     */
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;
    PullListView listView;
    SellingAdapter adapter;
    private TextView tvTab1, tvTab2, tvTab3;
    /**
     * Arrow fields do not match tab numbers: ivArrow2 is view iv_01 and belongs to tab 1, ivArrow3
     * is iv_02 for tab 2, and ivArrow1 is iv_03 for tab 3.
     */
    private ImageView ivArrow1, ivArrow2, ivArrow3;

    /**
     * The adapter is given this same instance. onRequestSuccess clears it for a first page and
     * appends otherwise, and onItemClick and onLoadMore read its items and size.
     */
    ArrayList<Goods> goodsList = new ArrayList<>();
    // Sort direction toggles per tab: 0 sends "0", 1 sends "1"
    int arrowState1 = 0;
    /**
     * Only the clicked tab keeps its state, because selecting a tab resets the other two to 0. So
     * coming back to a tab always starts with direction "0".
     */
    int arrowState2 = 0;
    int arrowState3 = 0;
    /**
     * Read from the fragment arguments and passed unchanged to the adapter. It stays -1 only until
     * onViewCreated runs.
     */
    int tabType = -1;

    /**
     * Holds status, the three sort fields and the page. After setup and after any tab click, at
     * most one sort field is non-empty.
     */
    OrderQuery queryParams = new OrderQuery();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.sellingfragment_radiogroup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // getArguments must be non-null here, so the fragment has to be created with a Bundle. The
        // int is stored under SellingFragment's class name, the same key SoldOutFragment reads.
        tabType = getArguments().getInt(SellingFragment.class.getName());

        // The starting sort is timeSort at "0" with the other two
        // fields empty, matching the tab that initViews highlights.
        queryParams.setStatus(STATE_ON);
        queryParams.setTimeSort("0");
        queryParams.setSalesSort("");
        queryParams.setStockSort("");
        // Views are bound before the host cast below, which throws ClassCastException unless the
        // hosting activity is a GoodsManager.
        initViews(view);
        ((GoodsManager) getActivity()).setFragmentType("1");

        listView = (PullListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Registers this fragment for the IListViewListener callbacks onRefresh and onLoadMore.
        listView.setIListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The adapter receives goodsList itself, and onRequestSuccess also hands it over through
        // setData after each change.
        adapter = new SellingAdapter(getActivity(), goodsList, tabType);
        listView.setAdapter(adapter);

        // An operation is sent only after the user confirms, and the negative button just closes
        // the dialog. Its response triggers a full refresh in onRequestSuccess.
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
        // The adapter's own item callback shares the goods through ShareUtils. Tapping the list
        // row is a separate path, handled by onItemClick, which opens GoodsAdd.
        adapter.setOnItemClickListener(new SellingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Goods goods) {
                ShareUtils.shareGoods(getActivity(), goods);
            }
        });
    }

    /**
     * Binds the tab views and routes both the text view and the radio view of each tab to onClick.
     * It then draws tab 1 as selected, in red, with only its arrow visible.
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

        // arrowState1 starts at 0, so this sets the huishang image and moves the state to 1
        // without touching queryParams. As a result, the first tap on tab 1 takes selectTab1's
        // else branch and sends timeSort "1", not a repeat of "0".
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
        // These calls run after the branch above and override its VISIBLE or GONE, leaving only
        // tab 1's arrow shown.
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
    public void onResume() {
        super.onResume();
        // Asks the list view to start a refresh on every resume, including the first one and each
        // return from GoodsAdd.
        listView.startRefresh(1, "");
    }

    @Override
    public void onRefresh() {
        // Resetting the page makes onRequestSuccess treat the result as a first page, so it replaces the
        // list instead of appending.
        queryParams.resetPage();
        sendRequest(new GoodsListRequest(queryParams), null, -1);
    }

    @Override
    public void onLoadMore() {
        // The page is derived from the number of goods already held: with 20 loaded, the request
        // asks for page "21".
        queryParams.setPage(String.valueOf(goodsList.size() + 1));
        sendRequest(new GoodsListRequest(queryParams), null, -1);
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
            // The second argument is whether the held count equals the server total. For example,
            // 45 held with getSum 45 passes true, and 30 of 45 passes false.
            if (queryParams.isFirstPage()) {
                listView.stopRefresh(true, goodsList.size() == request.getSum(), R.string.GOODS_LOADED, null);
            } else {
                listView.stopLoadMore(goodsList.size() == request.getSum(), false);
            }
            adapter.setData(goodsList);
        }
        // A finished operation reloads from the first page, so changed goods appear under the
        // current sort.
        if (response instanceof GoodsOperateRequest) {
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

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {

        }
    }

    /**
     * Each tab has a radio view and a text view, and both route to the same selectTab method.
     */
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
     * Colors tab 1 red, flips arrowState1 and sends timeSort with the direction the state held
     * before the flip (0 gives "0", 1 gives "1"). It clears the other two sorts, resets the other
     * tabs' states and reloads.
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
        // Whatever the branch did, tab 1's arrow ends VISIBLE, and only its image, huishang or
        // huixia, shows the direction.
        ivArrow2.setVisibility(View.VISIBLE);
        ivArrow1.setVisibility(View.INVISIBLE);
        ivArrow3.setVisibility(View.INVISIBLE);
        arrowState2 = 0;
        arrowState3 = 0;

        onRefresh();
    }

    /**
     * Same pattern as selectTab1, but for salesSort, with ivArrow3 (view iv_02) as tab 2's arrow.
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
     * Same pattern for stockSort, with ivArrow1 (view iv_03). For example, two taps after another
     * tab send stockSort "0" and then "1".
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

        // onRefresh resets the page, so every new sort starts from the first page.
        onRefresh();
    }
}

/*
 * Shows one goods item on two ViewPager pages, a detail fragment and an info fragment, switched by
 * two radio tabs. It starts from the Goods in the intent and loads the full item with a
 * GoodsInfoRequest. Only when that succeeds are the pager and tabs built and the goods passed to
 * the detail fragment. Tabs and pager follow each other: checking a tab moves the pager and swaps
 * the text sizes, and swiping checks the matching tab. A failed load offers a dialog whose confirm
 * closes the screen.
 */
package com.ui.activity.goods;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.adapter.FragmentsAdapter;
import com.api.request.GoodsInfoRequest;
import com.bean.Goods;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import util.DialogUtil;

import core.net.base.ApiResponse;

import java.util.ArrayList;

/**
 * 商品详情主界面
 * 
 */
public class GoodsDetail extends BaseActivity implements View.OnClickListener {

	public static Handler mainHandler = new Handler();
	public Goods goods = new Goods();

	ViewPager pager;
	RadioGroup tabGroup;
	RadioButton firstTab;
	RadioButton secondTab;
	/**
	 * 1 starts on the first tab and 2 on the second; the value is also passed to
	 * GoodsInfoFragment.
	 */
	int selectedTab = 1;

	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	FragmentsAdapter pagerAdapter;
	GoodsDetailFragment detailFragment;
	GoodsInfoFragment infoFragment;

	@Override
	public void initView(Bundle savedInstanceState) {
		// Set before setContentView so that the inflated layout uses this theme.
		setTheme(R.style.SearchTheme);
		setContentView(R.layout.home_gooddetail);
		goods = getIntent().getParcelableExtra(
				Goods.class.getName());
		bindViews();
		loadGoods();
	}

	public void loadGoods() {
		sendRequest(new GoodsInfoRequest(goods), null, 0);
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		super.onRequestSuccess(result);
		if (result instanceof GoodsInfoRequest) {
			goods = ((GoodsInfoRequest) result).getGoods();
			initPager();
			// Runs on every successful load, while initPager builds the fragments only once, so a
			// repeated loadGoods only passes on the new goods.
			detailFragment.setGoods(goods);
		}
	}

	@Override
	public void onRequestFailed(ApiResponse result, Throwable error) {
		if (result instanceof GoodsInfoRequest) {
			DialogUtil.getInstance().showConfirm(getString(R.string.tishi),
					getString(R.string.LOAD_GOOD_FAILED),
					GoodsDetail.this, new DialogUtil.Callback() {

						@Override
						public void onConfirm() {
							finish();
						}

						@Override
						public void onCancel() {

						}
					}, false);
		} else
			super.onRequestFailed(result, error);
	}

	public Goods getGoods() {
		return goods;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case org.cj.R.id.left:
			finish();
			break;
		}
	}

	void initPager() {
		// The empty list guards against a second adapter and second set of listeners when
		// loadGoods runs again.
		if (fragments.size() == 0) {
			detailFragment = new GoodsDetailFragment();
			infoFragment = new GoodsInfoFragment(selectedTab);
			fragments.add(detailFragment);
			fragments.add(infoFragment);
			pagerAdapter = new FragmentsAdapter(fragments,
					getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(new PageChangeListener());
			// Bound after the adapter is set, so the first setChecked at the end of
			// bindTabListeners can move the pager.
			bindTabListeners();
		}
	}

	/**
	 * 标签点击事件
	 */
	public void bindTabListeners() {
		// Dividing a pixel dimension by scaledDensity gives sp for setTextSize, for example 42 px
		// / 3.0 = 14 sp.
		final float density = getResources().getDisplayMetrics().scaledDensity;
		firstTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Unchecks the other tab directly, so only one tab is checked at a time.
					secondTab.setChecked(false);
					firstTab.setTextSize(getResources().getDimension(
							R.dimen.tv_4)
							/ density);
					secondTab.setTextSize(getResources().getDimension(
							R.dimen.tv_3)
							/ density);
					// This fires onPageSelected, which checks the same tab again; checking a
					// button that is already checked fires no further change, so the calls stop
					// there.
					pager.setCurrentItem(0);
				}

			}
		});
		secondTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					firstTab.setChecked(false);
					firstTab.setTextSize(getResources().getDimension(
							R.dimen.tv_3)
							/ density);
					secondTab.setTextSize(getResources().getDimension(
							R.dimen.tv_4)
							/ density);
					pager.setCurrentItem(1);
				}
			}
		});
		// Picks the first tab from selectedTab, which runs the listener above and moves the pager
		// to match.
		if (selectedTab == 2)
			secondTab.setChecked(true);
		else
			firstTab.setChecked(true);
	}

	public void bindViews() {
		pager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		firstTab = (RadioButton) findViewById(R.id.radio0);
		secondTab = (RadioButton) findViewById(R.id.radio1);
		// The left view closes the screen through onClick.
		findViewById(org.cj.R.id.left).setOnClickListener(this);
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(final int index) {
			switch (index) {
			case 0:
				firstTab.setChecked(true);
				break;
			case 1:
				secondTab.setChecked(true);
				break;
			}
		}

	}

}

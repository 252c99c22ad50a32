/*
 * Hosts the goods management screen: two radio tabs swap a selling list and a sold-out list in the
 * content container, and header buttons open goods creation, bulk management and search. Every tab
 * change builds a fresh fragment, hides any earlier ones and replaces the container in one
 * transaction. The bulk button forwards the fragmentType value held here, which only
 * setFragmentType assigns. Back closes the whole page and then clears Glide's memory cache.
 */
package com.ui.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.goods.GoodsAdd;
import com.ui.activity.saleslist.SellingFragment;
import com.ui.activity.saleslist.SoldOutFragment;
import com.umeng.socialize.UMShareAPI;

public class GoodsManager extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	SellingFragment sellingFragment;
	SoldOutFragment soldOutFragment;
	ImageButton backButton;
	private RadioGroup tabGroup;
	private String fragmentType;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_goods_manager);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		backButton = (ImageButton) findViewById(org.cj.R.id.left);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePage();
			}
		});
		findViewById(R.id.search_bt).setOnClickListener(this);
		findViewById(R.id.ll_right).setOnClickListener(this);
		findViewById(R.id.add_commodity).setOnClickListener(this);
		// The listener is attached before check(radio0), so that call already runs
		// onCheckedChanged and loads the selling tab at start-up.
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.check(R.id.radio0);
		((RadioButton) findViewById(R.id.radio0)).setText(R.string.selling);
		((RadioButton) findViewById(R.id.radio1)).setText(R.string.sold_out);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
		// Each switch creates a new fragment instance, so a tab's list starts over on every
		// selection. Earlier instances are hidden first and then displaced by replace.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (id) {
			case R.id.radio0:
				sellingFragment = new SellingFragment();
                Bundle bundle = new Bundle();
                // Both tabs use SellingFragment's class name as the argument key. Only the value
                // differs: STATE_ON for selling, STATE_OFF for sold out.
                bundle.putInt(SellingFragment.class.getName(), SellingFragment.STATE_ON);
                sellingFragment.setArguments(bundle);
				// Each switch is pushed on the back stack, but onBackPressed closes the page
				// without popping it.
				transaction.addToBackStack(null);
				transaction.replace(R.id.content, sellingFragment);
				break;
			case R.id.radio1:
                soldOutFragment = new SoldOutFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt(SellingFragment.class.getName(), SellingFragment.STATE_OFF);
                soldOutFragment.setArguments(bundle2);
				transaction.addToBackStack(null);
				transaction.replace(R.id.content, soldOutFragment);
				break;
				default:
					break;
		}
		transaction.commit();
	}

	/**
	 * Holds the type that is forwarded to BulkManage; it stays null until a caller sets it.
	 */
	public void setFragmentType(String fragmentType) {
		this.fragmentType = fragmentType;
	}

	/**
	 * The null checks cover the first switch, when neither tab has been built yet.
	 */
	void hideFragments(FragmentTransaction transaction) {
		if (sellingFragment != null)
			transaction.hide(sellingFragment);
		if (soldOutFragment != null)
			transaction.hide(soldOutFragment);
	}

	@Override
	public void onBackPressed() {
		closePage();
		// Clearing Glide's in-memory cache on leaving releases the images held for the lists.
		Glide.get(getApplicationContext()).clearMemory();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_commodity:
			startActivity(new Intent(this, GoodsAdd.class));
			break;
		case R.id.ll_right:
			// setFragmentType must have stored a numeric string before this tap, because
			// BulkManage parses this extra with Integer.parseInt.
			startActivity(new Intent(this, BulkManage.class).putExtra("fragmentType", fragmentType));
			break;
		case R.id.search_bt:
			startActivity(new Intent(this, GoodSearchActivity.class));
			break;
		default:
			break;
		}
	}
}

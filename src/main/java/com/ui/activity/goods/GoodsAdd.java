/*
 * A form for adding or editing one goods item. With no goods id it starts blank; with an id it
 * first loads the full item with a GoodsInfoRequest and then fills the form. Class, brand and
 * detail are picked on other screens and come back through onActivityResult. A photo from the
 * camera or the gallery is compressed, uploaded, and shown by its URL as a cell placed before the
 * add cell. Save validates and copies the inputs into goods before a GoodsEditRequest; the shelf
 * and delete buttons send GoodsOperateRequest with op codes that onRequestSuccess handles. Each
 * price change recomputes the margin from the merchant's percents.
 */
package com.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.request.GoodsEditRequest;
import com.api.request.GoodsGgRequest;
import com.api.request.GoodsInfoRequest;
import com.api.request.GoodsOperateRequest;
import com.api.request.UploadImageRequest;
import com.app.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bean.GgItem;
import com.bean.Goods;
import com.bean.Order2;
import com.bean.SectionItem;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.utils.PriceCalculator;
import com.utils.RoundedTransformation;
import com.view.AnimatedDialog;
import com.view.FlowLayout;

import util.AppStateChecker;
import util.DialogUtil;
import util.FileHelper;
import util.ImageUtils;
import util.InputDialog;

import core.net.base.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.cj.exception.ApiException;

import v.Widget.Button.ToggleButton;

public class GoodsAdd extends BaseActivity implements TextWatcher,
		ToggleButton.OnToggleChanged {

	/**
	 * Codes for the screens started from Click; onActivityResult also uses code 1 for its upload
	 * step, so none of these may equal 1.
	 */
	private static final int REQUEST_CLASS = 706;
	private static final int REQUEST_DETAIL = 750;
	private static final int REQUEST_BRAND = 158;
	/**
	 * Side of one of three image columns: screen width less four 10dp gaps, divided by 3; for
	 * example 1080 px at density 3 gives (1080 - 120) / 3 = 320.
	 */
	int cellSize;
	/**
	 * Replaced in initView by the intent extra, then by the GoodsInfoRequest result and by the
	 * copy GoodsDetailEdit returns.
	 */
	Goods goods = new Goods();
	TextView labelView;
	TextView detailView;
	TextView classView;
	TextView brandView;
	TextView specView;
	EditText descriptionEdit;
	EditText nameEdit;
	EditText unitEdit;
	EditText quantityEdit;
	EditText priceEdit;
	EditText stockEdit;
	FlowLayout imageFlow;
	ToggleButton shelfToggle;
	AnimatedDialog animatedDialog;
	/**
	 * -1 and -2 are the match_parent and wrap_content values.
	 */
	LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
			-1, -2);
	FlowLayout.LayoutParams cellParams;
	List<GgItem> specItems = new ArrayList<GgItem>();
	/**
	 * Stays null if getLoginUser throws; afterTextChanged reads its percents.
	 */
	Order2 merchant;
	TextView marginView;

	@Override
	public int getTitleRes() {
		return R.string.edit_goods;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_add_commodity;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Null when the screen is started without a Goods extra, which is the add case handled
		// just below.
		goods = getIntent().getParcelableExtra(
				Goods.class.getName());
		if (goods == null) {
			goods = new Goods();
			setTitle(R.string.add_goods);
		}

		// Without a logged-in user there is no merchant for the margin, so the screen closes.
		try {
			merchant = getLoginUser();
		} catch (ApiException e) {
			e.printStackTrace();
			closePage();
		}

		setNavigationIcons(R.drawable.back, -1);
		labelView = (TextView) findViewById(org.cj.R.id.textView1);
		detailView = (TextView) findViewById(R.id.textView2);
		classView = (TextView) findViewById(R.id.textView3);
		brandView = (TextView) findViewById(R.id.textView4);
		marginView=(TextView) findViewById(R.id.textView5);
		specView = (TextView) findViewById(R.id.textView6);

		descriptionEdit = (EditText) findViewById(R.id.editText0);
		nameEdit = (EditText) findViewById(R.id.editText1);
		unitEdit = (EditText) findViewById(R.id.editText2);
		quantityEdit = (EditText) findViewById(R.id.editText3);
		priceEdit = (EditText) findViewById(R.id.editText4);
		stockEdit = (EditText) findViewById(R.id.editText5);

		imageFlow = (FlowLayout) findViewById(R.id.flowlayout);
		shelfToggle = (ToggleButton) findViewById(R.id.toggleButton);
		shelfToggle.setOnToggleChanged(this);

		cellSize = (AppConfig.getInstance().getScreenWidth() - (AppStateChecker.dip2px(this,
				10) * 4)) / 3;
		cellParams = new FlowLayout.LayoutParams(cellSize, cellSize);

		// The add cell gets the same size as an image cell: cellSize less 10dp, plus a 5dp margin
		// on each side, so with 320 px cells it is 290 px with 15 px margins.
		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) findViewById(R.id.imageView0)
				.getLayoutParams();
		int margins = AppStateChecker.dip2px(this, 5);
		fl.setMargins(margins, margins, margins, margins);
		fl.width = cellSize - AppStateChecker.dip2px(this, 10);
		fl.height = fl.width;
		findViewById(R.id.imageView0).setLayoutParams(fl);
		initPhotoPicker();
		// A new item fills the blank form at once; an existing one is filled in onRequestSuccess
		// once its data has arrived.
		if (TextUtils.isEmpty(goods.getGoodsId()))
			fillForm();
		else
			sendRequest(new GoodsInfoRequest(goods), null, 0);
		// In the add path the listener is attached after fillForm, so setting the blank price
		// there does not compute a margin.
		priceEdit.addTextChangedListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.save).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The request is sent only when every check passed and the inputs were copied into goods;
		// otherwise a toast names the first failing field.
		if (saveFormInputs())
			sendRequest(new GoodsEditRequest(goods), null, 0);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends each click to the matching action by view id: photo picker, spec dialog, the detail,
	 * class and brand screens, and the shelf and delete confirmations.
	 */
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imageView0:
			showPhotoPicker();
			break;
		case R.id.button6:
			editSpecification();
			break;
		case R.id.textView2:
			startActivityForResult(
					new Intent(this, GoodsDetailEdit.class).putExtra(
							Goods.class.getName(), goods), REQUEST_DETAIL);
			break;
		case R.id.button3:
			startActivityForResult(new Intent(this, BusinessClass.class),
					REQUEST_CLASS);
			break;
		case R.id.button4:
			startActivityForResult(new Intent(this, BrandList.class),
					REQUEST_BRAND);
			break;
		case R.id.button1:
			DialogUtil.getInstance().showConfirm(
					getString(R.string.tishi),
					onShelf ? getString(R.string.CONFIRM_XJ)
							: getString(R.string.CONFIRM_SJ), this,
					new DialogUtil.Callback() {

						@Override
						public void onConfirm() {
							// Op "1" is sent while the item is on the shelf and "2" otherwise;
							// onRequestSuccess maps "2" to shelf status "1" and "1" to "0".
							if (onShelf)
								sendRequest(new GoodsOperateRequest(goods.getGoodsId(), "1"), null, 0);
							else
								sendRequest(new GoodsOperateRequest(goods.getGoodsId(), "2"), null, 0);
						}

						@Override
						public void onCancel() {

						}
					}, true);
			break;
		case R.id.button2:
			DialogUtil.getInstance().showConfirm(getString(R.string.tishi),
					getString(R.string.CONFIRM_DEL), this, new DialogUtil.Callback() {

						@Override
						public void onConfirm() {
							// Op "5" leads onRequestSuccess to show DEL_SUCCESS and close the
							// screen.
							sendRequest(new GoodsOperateRequest(goods.getGoodsId(), "5"), null, 0);
						}

						@Override
						public void onCancel() {

						}
					}, true);
			break;
		}
	}

	void editSpecification() {
		final EditText input = (EditText) LayoutInflater.from(this).inflate(
				R.layout.view_input, null);
		input.setText(goods.getSpec());
		// Puts the cursor after the current spec text.
		input.setSelection(goods.getSpec().length());
		InputDialog.show(this, R.string.xggg, input, new InputDialog.ViewCallback() {

			@Override
			public void onConfirm(View view) {
				// Only the label changes here; saveFormInputs later copies this label into goods.
				specView.setText(input.getText().toString());
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Shared upload step that the camera and gallery cases call again with code 1; nothing is
		// sent while photoPath is empty.
		case 1:
			if (!TextUtils.isEmpty(photoPath)) {
				sendRequest(new UploadImageRequest("5",
						photoPath), null, 0);
			}
			break;
		case REQUEST_CAMERA:
			// Compresses the captured photo with the 1000, 1000, 1 arguments, then goes on to the
			// upload step.
			photoPath = ImageUtils.compressImage(this, photoPath,
					1000, 1000, 1);
			onActivityResult(1, resultCode, data);
			break;
		case REQUEST_GALLERY:
			// Data is null when the gallery returns nothing, and then nothing is uploaded.
			if (data != null) {
				photoPath = ImageUtils
						.getPathFromUri(this, data.getData());
				photoPath = ImageUtils.compressImage(this, photoPath,
						1000, 1000, 1);
				onActivityResult(1, resultCode, data);
			}
			break;
		case REQUEST_CLASS:
			if (data != null) {
				// The item comes under the "data" key that BusinessClass and BrandList set in
				// returnResult.
				SectionItem item = (SectionItem) data
						.getSerializableExtra("data");
				goods.setCategory(item);
				classView.setText(item.getTitle());
			}
			break;
		case REQUEST_BRAND:
			if (data != null) {
				SectionItem item = (SectionItem) data
						.getSerializableExtra("data");
				goods.setBrand(item);
				brandView.setText(item.getTitle());
			}
			break;
		case REQUEST_DETAIL:
			if (data != null) {
				// Replaces the whole goods object with the edited copy; the form fields are not
				// refilled, and saveFormInputs copies them again from the views.
				goods = data
						.getParcelableExtra(Goods.class.getName());
			}
			break;
		}
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		super.onRequestSuccess(result);
		// Each response type has its own independent check, so one handler serves every request
		// this screen sends.
		if (result instanceof UploadImageRequest) {
			addImageView(((UploadImageRequest) result).getImageUrl());
			// The local file is deleted once uploaded; the cell keeps only the remote URL.
			FileHelper.delete(photoPath);
		}
		if (result instanceof GoodsGgRequest) {
			specItems = ((GoodsGgRequest) result).getItems();
		}
		if (result instanceof GoodsEditRequest) {
			showToast(R.string.EDIT_SUCCESS);
			finish();
		}
		if (result instanceof GoodsInfoRequest) {
			goods = ((GoodsInfoRequest) result).getGoods();
			fillForm();
		}
		if (result instanceof GoodsOperateRequest) {
			String op = ((GoodsOperateRequest) result).getOp();
			if (op.equals("2")) {// 上架
				goods.setShelfStatus("1");
				showToast(R.string.UP_SUCCESS);
				updateShelfButton();
			} else if (op.equals("1")) {// 下架
				goods.setShelfStatus("0");
				showToast(R.string.DOWN_SUCCESS);
				updateShelfButton();
			} else {
				if (op.equals("5")) {
					showToast(R.string.DEL_SUCCESS);
				}
				finish();
			}

		}
	}

	@Override
	public void onRequestFailed(ApiResponse result, Throwable error) {
		// A failed load shows a dialog whose confirm closes the screen; other failures go to the
		// base handling.
		if (result instanceof GoodsInfoRequest) {
			DialogUtil.getInstance().showConfirm(getString(R.string.tishi),
					getString(R.string.LOAD_GOOD_FAILED), GoodsAdd.this,
					new DialogUtil.Callback() {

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

	void showImages() {
		for (String url : goods.getImages()) {
			addImageView(url);
		}
	}

	/**
	 * Each cell is tagged with its URL, and saveFormInputs rebuilds the image list from these
	 * tags, so the tag must stay the URL.
	 */
	void addImageView(final String url) {
		final View itemView = LayoutInflater.from(this).inflate(
				R.layout.item_grid_icon, null);
		itemView.setTag(url);
		ImageView icon = (ImageView) itemView.findViewById(R.id.imageView);
		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) icon
				.getLayoutParams();
		fl.width = cellParams.width - AppStateChecker.dip2px(this, 10);
		fl.height = fl.width;
		icon.setLayoutParams(fl);
		Glide.with(this).load(url).placeholder(R.drawable.net)
				.override(cellSize, cellSize)
				.transform(new BitmapTransformation[] { new RoundedTransformation(this, 5) }).into(icon);
		itemView.findViewById(R.id.imageButton1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						imageFlow.removeView(itemView);
						// Removes the URL from goods as well as the cell, so both stay in step
						// until the next save rebuilds the list.
						goods.getImages().remove(url);
					}
				});
		// Inserts before the last child, the add cell, so it stays last; with 2 images and the add
		// cell (3 children) the new cell goes to index 2.
		imageFlow.addView(itemView, imageFlow.getChildCount() - 1);
	}

	void showSpecification() {
		specView.setText(goods.getSpec());
	}

	void fillForm() {
		nameEdit.setText(goods.getName());
		descriptionEdit.setText(goods.getDescription());
		descriptionEdit.setSelection(goods.getDescription().length());
		unitEdit.setText(goods.getUnit());
		quantityEdit.setText(goods.getQuantity());
		priceEdit.setText(goods.getPrice());
		stockEdit.setText(goods.getStock());
		classView.setText(goods.getCategory().getTitle());
		brandView.setText(goods.getBrand().getTitle());
		// The toggle is only turned on here, when the switch state is "1"; any other value leaves
		// it as it is.
		if (goods.getSwitchState().equals("1"))
			shelfToggle.setToggleOn();
		showImages();
		showSpecification();
		// A new item has no id for GoodsOperateRequest, so the shelf and delete buttons are
		// hidden.
		if (TextUtils.isEmpty(goods.getGoodsId())) {
			findViewById(R.id.button1).setVisibility(View.GONE);
			findViewById(R.id.button2).setVisibility(View.GONE);
		} else {
			updateShelfButton();
		}
	}

	/**
	 * True when the shelf status is "1"; chooses the prompt and op code for the shelf button.
	 */
	boolean onShelf;

	void updateShelfButton() {
		onShelf = goods.getShelfStatus().equals("1");
		if (onShelf)
			((Button) findViewById(R.id.button1)).setText(R.string.DOWN);
		else
			((Button) findViewById(R.id.button1)).setText(R.string.UP);
	}

	/**
	 * Checks the fields in a fixed order and stops with a toast at the first one that fails; each
	 * field that passes is written into goods first, so a failed save still leaves the earlier
	 * fields updated. The price must parse to at least 0.01, so "0" and "0.005" are rejected.
	 */
	boolean saveFormInputs() {
		boolean valid = false;
		if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
			showToast(R.string.GOODS_SM_NOT_NULL);
		} else {
			goods.setDescription(
					descriptionEdit.getText().toString());
			if (TextUtils.isEmpty(nameEdit.getText().toString())) {
				showToast(R.string.NAME_NOT_NULL);
			} else {
				goods.setName(nameEdit.getText().toString());
				if (TextUtils.isEmpty(unitEdit.getText().toString())) {
					showToast(R.string.UNIT_NOT_NULL);
				} else {
					goods.setUnit(
							unitEdit.getText().toString());
					if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
						showToast(R.string.QD_NOT_NULL);
					} else {
						goods.setQuantity(
								quantityEdit.getText().toString());

						if (TextUtils.isEmpty(priceEdit.getText().toString())) {
							showToast(R.string.JG_NOT_NULL);
						} else if (Double.parseDouble(priceEdit.getText()
								.toString()) < 0.01) {
							showToast(R.string.PRICE_NEED_0);
						} else {
							goods.setPrice(
									priceEdit.getText().toString());
							if (TextUtils
									.isEmpty(stockEdit.getText().toString())) {
								showToast(R.string.KC_NOT_NULL);
							} else {
								goods.setStock(stockEdit
										.getText().toString());
								if (goods.getCategory() == null) {
									showToast(R.string.NEEDS_FL);
								} else {
									goods.setSpec(
											specView.getText().toString());
									// The list is rebuilt in screen order from the cell tags,
									// skipping the add cell at the end.
									goods.getImages().clear();
									// the last child of the flow layout is the add button
									for (int i = 0; i < imageFlow
											.getChildCount() - 1; i++) {
										View cell = imageFlow.getChildAt(i);
										String url = String.valueOf(cell
												.getTag());
										goods.getImages().add(url);
									}
									valid = true;
								}
							}
						}
					}
				}

			}
		}
		return valid;
	}

	@Override
	public void onToggleChanged(boolean on) {
		// Stored as "1" or "0", the same values fillForm checks when it sets the toggle.
		goods.setSwitchState(on ? "1" : "0");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String priceStr = priceEdit.getText().toString();
		// An empty price counts as "0", so the margin is still computed after the field is
		// cleared.
		if(TextUtils.isEmpty(priceStr))
			priceStr="0";
		// The cost uses a rate taken from the shop's platform and city percents. The margin shown is the
		// profit of the entered price over that cost.
		double costPrice = PriceCalculator.cost(priceStr, String.valueOf(PriceCalculator.rate(merchant.getPlatformPercent(), merchant.getCityPercent())));
		double earn = PriceCalculator.profit(priceStr, String.valueOf(costPrice));
		marginView.setText(String.valueOf(earn));
	}

}

/*
 * Withdraws commission and binds the bank card it goes to. initView asks for the current card
 * information and for the list of banks, which fills the spinner and is kept in banks. Click sends
 * one of three requests chosen by the pressed view's id. onRequestSuccess tells the replies apart
 * by their class and fetches the card information again after a bind.
 */
package com.ui.activity.commission;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.api.request.BankAuthRequest;
import com.api.request.BankInfoRequest;
import com.api.request.BankListRequest;
import com.api.request.SendCodeRequest;
import com.api.request.VipWithdrawRequest;
import com.bean.BankItem;
import com.bean.Settings;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import core.net.base.ApiResponse;

import org.cj.exception.ApiException;

import util.Encryptor;

/**
 * Withdraws commission to the bank card, shows the card (before and after a change, its status and
 * remark) and binds or changes it; callers may pass INDEX (the screen has one part).
 */
public class Tx extends BaseActivity {

	/**
	 * Banks in spinner order, so a spinner position indexes this list. It is empty until the bank
	 * list arrives, which keeps Click's bind branch from running before then.
	 */
	List<BankItem> banks = new ArrayList<BankItem>();

	@Override
	public int getLayoutRes() {
		return R.layout.activity_tx;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_tx;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		sendRequest(new BankInfoRequest(), null, 0);
		sendRequest(new BankListRequest(), null, -1);
	}

	String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	/**
	 * Any view other than withdraw and send_code is taken as the bind button. The selected bank
	 * gets the typed card number, and the password is sent encrypted together with the code and
	 * the remark. An ApiException thrown while building a request is shown as a toast.
	 */
	public void Click(View v) {
		try {
			String tel = getLoginUser().getPhone();
			if (v.getId() == R.id.withdraw) {
				sendRequest(new VipWithdrawRequest(text(R.id.money)), null, 0);
			} else if (v.getId() == R.id.send_code) {
				sendRequest(new SendCodeRequest(tel, 2), null, 0);
			} else if (!banks.isEmpty()) {
				BankItem bank = banks.get(((Spinner) findViewById(R.id.banks)).getSelectedItemPosition());
				bank.setAccountNumber(text(R.id.card));
				sendRequest(new BankAuthRequest(Encryptor.encrypt(text(R.id.password)), text(R.id.code), bank,
						text(R.id.remark), tel), null, 0);
			}
		} catch (ApiException e) {
			showToastText(e.getMessage());
		}
	}

	@Override
	public void onRequestSuccess(ApiResponse response) {
		if (response instanceof BankInfoRequest) {
			Settings s = ((BankInfoRequest) response).getBankInfo();
			// The changed card gets its own line only when its account number is set; otherwise
			// the text shows just the card before the change.
			String after = TextUtils.isEmpty(s.getEnd().getAccountNumber()) ? "" : "\n" + card(R.string.bank_after, s.getEnd());
			((TextView) findViewById(R.id.bank)).setText(getString(R.string.bank_info, getResources().getStringArray(
					R.array.bank_status)[Integer.parseInt(s.getMode())], card(R.string.bank_before, s.getStart()), after,
					s.getRemark()));
		} else if (response instanceof BankListRequest) {
			banks = ((BankListRequest) response).getBankList();
			List<String> names = new ArrayList<String>();
			for (BankItem bank : banks) {
				names.add(bank.getBankName());
			}
			((Spinner) findViewById(R.id.banks)).setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, names));
		} else if (response instanceof SendCodeRequest) {
			showToast(R.string.CODE_SEND_U_PHONE);
		} else if (response instanceof VipWithdrawRequest) {
			showToast(R.string.withdraw_sent);
		} else {
			// Only the bind reply reaches this branch, so the card information is fetched again to
			// show its new status.
			showToast(R.string.bank_sent);
			sendRequest(new BankInfoRequest(), null, 0);
		}
	}

	/**
	 * One card line: its label, then the bank name, account name and account number.
	 */
	String card(int label, BankItem bank) {
		return getString(R.string.bank_card, getString(label), bank.getBankName(), bank.getAccountName(),
				bank.getAccountNumber());
	}
}

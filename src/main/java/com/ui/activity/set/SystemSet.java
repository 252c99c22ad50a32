/*
 * Lets the logged-in user change the password, change the phone number with an SMS code, check for
 * an app upgrade, and log out. Click routes each button through its checks to sendRequest.
 * onRequestSuccess later tells the replies apart by request type and updates the held user, the
 * form and the saved account. The user loaded in initView and the newPassword set in Click are the
 * state these two steps share.
 */
package com.ui.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.api.request.ModifyPasswordRequest;
import com.api.request.SendCodeRequest;
import com.api.request.TelModifyRequest;
import com.api.request.UpgradeRequest;
import com.bean.Order2;
import com.selnovia.common.R;
import com.ui.activity.AppVersionChecker;
import com.ui.activity.BaseActivity;
import com.ui.activity.Login;

import core.net.base.ApiResponse;

import org.cj.exception.ApiException;

import tools.SharedPrefs;
import util.Encryptor;
import util.Validator;

/**
 * Settings: password, phone number, log out.
 */
public class SystemSet extends BaseActivity {

	/**
	 * Replaced by the logged-in user in initView, and stays this empty instance if loading it
	 * throws.
	 */
	Order2 user = new Order2();
	/**
	 * Kept from the click so the success branch can store its encrypted form once the reply
	 * arrives.
	 */
	String newPassword;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_systemset;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_system_set;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		try {
			user = getLoginUser();
		} catch (ApiException e) {
			e.printStackTrace();
		}
		showPhone();
	}

	void showPhone() {
		((TextView) findViewById(R.id.textView1)).setText(getString(R.string.current_phone, user.getPhone()));
	}

	String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	public void Click(View v) {
		// Read on every click, though only the two phone buttons use it.
		String phone = text(R.id.editText4).trim();
		switch (v.getId()) {
		// The checks run in order and stop at the first failure: old password not empty, new one
		// passing the length check with bounds 6 and 18, and confirmation equal to it.
		case R.id.button1:
			newPassword = text(R.id.editText2);
			if (TextUtils.isEmpty(text(R.id.editText1))) {
				showToast(R.string.password_old_empty);
			} else if (!Validator.isLengthBetween(newPassword, 6, 18)) {
				showToast(R.string.INPUT_SIX_PW);
			} else if (!newPassword.equals(text(R.id.editText3))) {
				showToast(R.string.PASSWORD_SURE_IS_NOT_SAMEE);
			} else {
				// The new password is passed first, then the old one.
				sendRequest(new ModifyPasswordRequest(newPassword, text(R.id.editText1)), null, 0);
			}
			break;
		case R.id.button2:
		// Both buttons need a valid phone. button2 only asks for the code, while button3 also
		// needs a non-empty code before it changes the number.
		case R.id.button3:
			if (!Validator.isPhone(phone)) {
				showToast(R.string.PHONE_IS_NOT_RIGHT);
			} else if (v.getId() == R.id.button2) {
				sendRequest(new SendCodeRequest(phone, 3), null, 0);
			} else if (TextUtils.isEmpty(text(R.id.editText5))) {
				showToast(R.string.VCCODE_IS_NOT_RIGHT);
			} else {
				sendRequest(new TelModifyRequest(phone, text(R.id.editText5).trim(), text(R.id.editText6)), null, 0);
			}
			break;
		case R.id.button4:
			sendRequest(new UpgradeRequest(), null, 0);
			break;
		// Log out drops the saved account and the cached user, stops push, and opens Login before
		// exitApp is called.
		case R.id.button5:
			SharedPrefs.getInstance().remove("ACCOUNT");
			MyApplication.getInstance().removeValue(Order2.class.getName());
			JPushInterface.stopPush(getApplicationContext());
			startActivity(new Intent(this, Login.class));
			MyApplication.getInstance().exitApp();
			break;
		}
	}

	/** Saves the account as Login does, for the next start. */
	void saveAccount(int message) {
		// Stored as phone and password joined by a comma. The password is whatever user holds,
		// which after a change is the encrypted form.
		SharedPrefs.getInstance().putString("ACCOUNT", user.getPhone() + "," + user.getPassword());
		showToast(message);
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		// Replies are the request objects themselves, so instanceof tells which call succeeded.
		if (result instanceof ModifyPasswordRequest) {
			user.setPassword(Encryptor.encrypt(newPassword));
			for (int id : new int[] { R.id.editText1, R.id.editText2, R.id.editText3 }) {
				((EditText) findViewById(id)).setText("");
			}
			saveAccount(R.string.password_changed);
		} else if (result instanceof SendCodeRequest) {
			showToast(R.string.CODE_SEND_U_PHONE, true);
		} else if (result instanceof TelModifyRequest) {
			// The new phone is read again from the field when the reply arrives.
			user.setPhone(text(R.id.editText4).trim());
			showPhone();
			saveAccount(R.string.phone_changed);
		} else if (result instanceof UpgradeRequest) {
			new AppVersionChecker().checkUpgrade((UpgradeRequest) result, this, true, new Handler(msg -> {
				// Only what == -1 is reported, and returning true marks every message as handled.
				if (msg.what == -1) {
					showToast(R.string.UPGRADE_FAILED);
				}
				return true;
			}));
		}
	}
}

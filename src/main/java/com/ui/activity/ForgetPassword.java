/*
 * Checks the form in a fixed order and sends one of two requests under a progress dialog. The code
 * button needs only a valid phone and sends SendCodeRequest with type 2. Any other button also
 * needs a code, a password of 6 to 18 characters and a matching confirmation, then sends
 * RetrievePasswordRequest. A successful answer either toasts that the code was sent, or toasts
 * success and closes the screen.
 */
package com.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.api.request.RetrievePasswordRequest;
import com.api.request.SendCodeRequest;
import com.selnovia.common.R;

import core.net.base.ApiResponse;

import util.Validator;

/**
 * Retrieves a forgotten password: the phone, the code texted to it and the new password twice.
 */
public class ForgetPassword extends BaseActivity {

	EditText phoneInput, codeInput, passwordInput, confirmPasswordInput;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_forgetpassword;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_forget_password;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		phoneInput = (EditText) findViewById(R.id.editText1);
		codeInput = (EditText) findViewById(R.id.editText2);
		passwordInput = (EditText) findViewById(R.id.editText3);
		confirmPasswordInput = (EditText) findViewById(R.id.editText4);
	}

	/**
	 * The phone is checked before the button id, so a bad phone stops both requests. Only the
	 * first failed check is toasted.
	 */
	public void Click(View v) {
		String phone = phoneInput.getText().toString();
		if (!Validator.isPhone(phone)) {
			showToast(R.string.PHONE_IS_NOT_RIGHT);
		} else if (v.getId() == R.id.button2) {
			sendRequest(new SendCodeRequest(phone, 2), null, 0);
		} else if (TextUtils.isEmpty(codeInput.getText().toString())) {
			showToast(R.string.VCCODE_IS_NOT_RIGHT);
		} else if (!Validator.isLengthBetween(passwordInput.getText().toString(), 6, 18)) {
			showToast(R.string.INPUT_SIX_PW);
		} else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
			showToast(R.string.PASSWORD_SURE_IS_NOT_SAMEE);
		} else {
			sendRequest(new RetrievePasswordRequest(phone, passwordInput.getText().toString(),
					codeInput.getText().toString()), null, 0);
		}
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		// Any success that is not the code request is taken as the retrieval, the only other
		// request this screen sends.
		if (result instanceof SendCodeRequest) {
			showToast(R.string.CODE_SEND_U_PHONE, true);
		} else {
			showToast(R.string.retrieve_success, true);
			closePage();
		}
	}
}

/*
 * Registration screen: the user requests an SMS code for a phone, then submits that same phone
 * with the code and a confirmed password. A shared countdown from CallbackRegistry updates the
 * get-code button through countdownHandler; it starts when the code request succeeds and is
 * cancelled when the screen is destroyed. After a successful registration the account is saved for
 * auto-login, the city list flag is raised when versions differ, and the user moves on to
 * ShopAuth.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.api.request.RegisterRequest;
import com.api.request.SendCodeRequest;
import com.bean.Order2;
import com.selnovia.common.R;

import util.ErrorLogger;
import tools.SharedPrefs;
import util.Validator;

import core.net.base.ApiResponse;
import core.util.CallbackRegistry;

public class Register extends BaseActivity {
	EditText phoneInput, codeInput, passwordInput, confirmPasswordInput;
	Button getCodeButton;
	/**
	 * The phone the last code was requested for; registration goes ahead only while the phone
	 * field still matches it.
	 */
	String sentPhone;
	
	@Override
	public int getTitleRes() {
		return R.string.register;
	}
	
	@Override
	public int getLayoutRes() {
		return R.layout.activity_register;
	}


	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setNavigationIcons(R.drawable.back, -1);
		phoneInput = (EditText) findViewById(R.id.editText1);
		codeInput = (EditText) findViewById(R.id.editText2);
		passwordInput = (EditText) findViewById(R.id.editText3);
		confirmPasswordInput = (EditText) findViewById(R.id.editText4);
		getCodeButton = (Button) findViewById(R.id.button2);
		// The countdown reports through this handler, which is registered before any code request
		// can start the countdown.
		CallbackRegistry.getInstance().setHandler(countdownHandler);
		SpannableString ss = new SpannableString(
				Html.fromHtml(getString(R.string.agree_protocol)));
		// The clickable, coloured range runs from 《 through 》 inclusive, hence the +1 on the end
		// index. The agree_protocol text must contain both marks, because a -1 index is rejected
		// by setSpan.
		int s = ss.toString().indexOf("《");
		int e = ss.toString().indexOf("》") + 1;
		ss.setSpan(new AgreementSpan(), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		((TextView) findViewById(R.id.checkedTextView)).setText(ss);
		((TextView) findViewById(R.id.checkedTextView)).setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	
	/**
	 * Draws the agreement link in text_color without an underline, and a click opens the browser
	 * screen with page extra 0.
	 */
	class AgreementSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(org.cj.R.color.text_color));
			ds.setUnderlineText(false);
		}
		
		@Override
		public void onClick(View widget) {
			startActivity(new Intent(Register.this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 0));				
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared countdown so it no longer posts to this screen's handler after destroy.
		CallbackRegistry.getInstance().cancel();
	}
	
	Handler countdownHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 is a tick: msg.obj is the remaining time in milliseconds as a String, shown
			// in whole seconds, so "59000" becomes 59, and the button stays disabled. what 2 ends
			// the countdown and re-enables the button.
			case 1:
				getCodeButton.setEnabled(false);
				getCodeButton.setText(getString(R.string.bt_get_vc_count, Long.valueOf((String) msg.obj) / 1000));
				break;
			case 2:
				getCodeButton.setEnabled(true);
				getCodeButton.setText(R.string.re_get_code);
				break;
			}

			return false;
		}
	});

	public void Click(View v) {
		switch (v.getId()) {
		// 注册按钮
		case R.id.button1:
			// Checks run in order and stop at the first failure: phone present, phone format, code
			// present, code requested, phone unchanged since the request, password length 6 to 18
			// via Validator, and a matching confirmation.
			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				showToastText(getString(R.string.PLEASE_WRITE_TEL), false);
				return;
			}
			if (!Validator.isPhone(phoneInput.getText().toString())) {
				showToastText(getString(R.string.PHONE_IS_NOT_RIGHT), false);
				return;
			}
			if (TextUtils.isEmpty(codeInput.getText().toString())) {
				showToastText(getString(R.string.VCCODE_IS_NOT_RIGHT), false);
				return;
			}
			if (TextUtils.isEmpty(sentPhone)) {
				showToastText(getString(R.string.PLEASE_FIRST_GET_CODE), false);
				return;
			}
			if (!TextUtils.isEmpty(sentPhone) && sentPhone.equals(phoneInput.getText().toString())) {
				if (!Validator.isLengthBetween(passwordInput.getText().toString(), 6, 18)) {
					showToastText(getString(R.string.INPUT_SIX_PW), false);
					return;
				}
				if (!passwordInput
						.getText()
						.toString()
						.equals(confirmPasswordInput
								.getText().toString())) {
					showToastText(getString(R.string.PASSWORD_SURE_IS_NOT_SAMEE), false);
					return;
				}

				// The password is sent as typed, whereas Login passes it through Encryptor first.
				sendRequest(new RegisterRequest(phoneInput.getText().toString(),
						passwordInput.getText().toString(),codeInput.getText().toString()), null, 0);
			} else {
				// A phone changed after the code was requested is reported as an invalid phone.
				showToastText(getString(R.string.PHONE_IS_NOT_RIGHT), false);
			}

			break;
		// 获取验证码
		case R.id.button2:

			if (!Validator.isPhone(phoneInput.getText().toString())) {
				showToastText(getString(R.string.PHONE_IS_NOT_RIGHT), false);
				return;
			}
			// Recorded before the request is sent, so it stays set even if the request then fails.
			sentPhone = phoneInput.getText().toString();
			sendRequest(new SendCodeRequest(phoneInput.getText()
					.toString(), 1), null, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		super.onRequestSuccess(result);
		if (result instanceof SendCodeRequest) {
			// The countdown starts only after the server accepts the code request.
			CallbackRegistry.getInstance().start();
			showToast(R.string.CODE_SEND_U_PHONE, true);
		}
		if (result instanceof RegisterRequest) {
			showToast(R.string.REGISTER_SUCCESS, true);
			String version = ((RegisterRequest) result).getDqVersion();
			// With no dq_v value stored, the default is the key text itself. A version that
			// differs raises the flag, so Main fetches the city list.
			if (!MyApplication.getInstance().getValueOrDefault("dq_v",
					"dq_v").equals(version)) {
				MyApplication.getInstance().setFlag("dq_v", Boolean.valueOf(true));
			}
			Order2 merchant = ((RegisterRequest) result).getMerchant();
			ErrorLogger.getInstance().log(merchant);
			// Saved as phone,password for Launcher's auto-login on the next start.
			SharedPrefs.getInstance().putString("ACCOUNT",
							merchant.getPhone() + ","
									+ merchant.getPassword());
			if (JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.resumePush(getApplicationContext());
			}
			MyApplication.getInstance().putValue(Order2.class.getName(), merchant);
			// New accounts go straight to ShopAuth, without the auth status check that Login uses.
			startActivity(new Intent(this, ShopAuth.class));
			finish();
		}
	}

	@Override
	public void onRequestFailed(ApiResponse result, Throwable error) {
		super.onRequestFailed(result, error);
	}

}

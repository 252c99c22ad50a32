/*
 * Login screen: it checks that a phone was entered and sends the phone with the encrypted
 * password. On success it saves the account for auto-login and opens the next screen based on the
 * merchant's auth status. The phone field is prefilled from a user already held in the application
 * store.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import app.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.api.request.LoginRequest;
import com.bean.Order2;
import com.selnovia.common.R;

import util.Encryptor;
import tools.SharedPrefs;

import core.net.base.ApiResponse;

public class Login extends BaseActivity {
	public static final int LOGIN_REQUEST_CODE = 1;
	/** 请求标记，默认 0 */
	int requestSource;
	EditText phoneInput, passwordInput;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_login;
	}

	@Override
	public int getTitleRes() {
		return R.string.login;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setNavigationIcons(R.drawable.back, -1);
		requestSource = getIntent().getIntExtra(Login.class.getName(), 0);

		phoneInput = (EditText) findViewById(R.id.editText1);
		passwordInput = (EditText) findViewById(R.id.editText2);
		// Prefills the phone from a user left in the application store by an earlier login and
		// moves focus to the password field.
		if (MyApplication.getInstance().getValue(Order2.class.getName()) instanceof Order2) {
			Order2 merchant = (Order2) MyApplication
					.getInstance().getValue(Order2.class.getName());
			if (merchant != null) {
				phoneInput.setText(merchant.getPhone());
				passwordInput.requestFocus();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu item carries its own intent, so selecting it opens Register without an
		// options-item handler.
		menu.add(0, 0, 0, R.string.register)
				.setIntent(new Intent(Login.this, Register.class))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				showToastText(getString(R.string.PHONE_IS_NULL), false);
				return;
			}
			// Only the phone is checked for emptiness; the password is passed through Encryptor
			// before it is sent.
			sendRequest(new LoginRequest(phoneInput
					.getText().toString(), Encryptor.encrypt(passwordInput
					.getText().toString())), null, 0);
			break;
		case R.id.button2:
			startActivity(new Intent(Login.this, ForgetPassword.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		super.onRequestSuccess(result);
		if (result instanceof LoginRequest) {
			Order2 merchant = ((LoginRequest) result)
					.getUser();
			// Saved as phone,password using the values the server returned; Launcher splits this
			// at the first comma and replays it on the next start.
			SharedPrefs.getInstance()
					.putString(
							"ACCOUNT",
							merchant.getPhone() + ","
									+ merchant.getPassword());
			MyApplication.getInstance().putValue(Order2.class.getName(), merchant);
			if (JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.resumePush(getApplicationContext());
			}
			// Auth status 2 opens Main and any other status opens ShopAuth; Login finishes either
			// way, so back does not return here.
			switch (Integer.parseInt(merchant.getAuthInfo().getStatus())) {
			case 2:
				startActivity(new Intent(this, Main.class));
				break;
			default:
				startActivity(new Intent(this, ShopAuth.class));
				break;
			}
			finish();
		}
	}

}

/*
 * Checks where start-up lands through AppDriver. With no saved account the app must reach Login,
 * and with a saved ACCOUNT it must reach Main and show the shop's name. Each test builds its own
 * driver in start, and stop releases it.
 */
package com;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ui.activity.Login;
import com.ui.activity.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tools.SharedPrefs;
import util.Encryptor;

/**
 * The program's start: Launcher goes to Login on a fresh install and to Main with a saved account.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	AppDriver app;

	@Before
	public void start() {
		app = new AppDriver(0);
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void freshInstallReachesLogin() {
		app.launch();
		assertNotNull(app.waitFor(Login.class, 10000));
	}

	@Test
	public void savedAccountReachesMainWithTheShopName() {
		// The saved form is the phone, a comma, then Encryptor's form of the password, the same
		// form Login stores after a successful sign-in.
		SharedPrefs.getInstance().putString("ACCOUNT", "13800000000," + Encryptor.encrypt("123456"));
		app.launch();
		assertNotNull(app.waitFor(Main.class, 10000));
		app.idle(300);
		assertTrue(((TextView) app.view("textView1")).getText().toString().startsWith("宏达建材商行"));
	}
}

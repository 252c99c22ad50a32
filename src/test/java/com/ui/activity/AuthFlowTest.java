/*
 * Walks the sign-in screens from Launcher with AppDriver. Launch lands on Login or Main depending
 * on the saved ACCOUNT, and Login checks its input before saving the account. Register and
 * ForgetPassword take the code the server last sent, and ShopAuth submits a form with an area and
 * four photos. Other tests cover the no-network dialog at start, the start image cache, and the
 * dialogs and handler messages of AppVersionChecker. Views are reached by resource name through
 * the driver, toasts through ShadowToast and started screens through shadowOf.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.AppDriver;
import com.api.request.RegisterRequest;
import com.api.request.SendCodeRequest;
import com.api.request.UpgradeRequest;
import com.selnovia.common.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tools.SharedPrefs;
import util.Base64Util;
import util.CipherUtil;
import util.Encryptor;
import util.FileHelper;

/**
 * Start, log in, register, forgotten password and shop authentication, from Launcher on.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

	static final String SHOP = "13800000000";
	static final String NEW = "13900001111";

	AppDriver app;

	@Before
	public void start() {
		app = new AppDriver(0);
	}

	@After
	public void stop() {
		app.stop();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	String text(int res) {
		return app.current.getString(res);
	}

	/**
	 * With no saved account, or a refused one, start-up must reach Login within 10 seconds.
	 */
	Login toLogin() {
		app.launch();
		return app.waitFor(Login.class, 10000);
	}

	@Test
	public void loginChecksThePhoneSavesTheAccountAndOpensItsScreens() {
		Login login = toLogin();
		// With an empty phone, the click only toasts PHONE_IS_NULL.
		app.click("button1");
		assertEquals(text(R.string.PHONE_IS_NULL), toast());
		// Menu item 0 opens Register and button2 opens ForgetPassword. getNextStartedActivity
		// removes the intent it returns, so each check sees only the newest start.
		shadowOf(login).getOptionsMenu().performIdentifierAction(0, 0);
		assertEquals(Register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		app.click("button2");
		assertEquals(ForgetPassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		app.type("editText1", SHOP);
		app.type("editText2", "123456");
		app.click("button1");
		assertNotNull(app.waitFor(Main.class, 10000));
		// Login saves the account in the form StartTest seeds: the phone, a comma, then the
		// encrypted password.
		assertEquals(SHOP + "," + Encryptor.encrypt("123456"), SharedPrefs.getInstance().getString("ACCOUNT"));
	}

	@Test
	public void refusedSavedAccountGoesToLogin() {
		SharedPrefs.getInstance().putString("ACCOUNT", SHOP + "," + Encryptor.encrypt("wrong"));
		assertNotNull(toLogin());
	}

	@Test
	public void networkFailureShowsTheDialogWhoseOkCloses() {
		// app.stop shuts the server down. Pointing server.url back at its URL sends start-up
		// requests where nothing answers, and after 3.5 seconds the no_internet dialog is showing.
		app.stop();
		System.setProperty("server.url", app.server.getUrl());
		Activity launcher = app.launch();
		app.idle(3500);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.no_internet), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle(50);
		// The dialog's OK button must finish Launcher.
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void startImageIsDownloadedOnceAndShownAtTheNextStart() throws Exception {
		SharedPrefs.getInstance().putString("ACCOUNT", SHOP + "," + Encryptor.encrypt("123456"));
		app.launch();
		app.waitFor(Main.class, 10000);
		File image = new File(FileHelper.DOWNLOAD_DIR + "start.png");
		assertTrue(image.exists());
		// After the first start the image is in DOWNLOAD_DIR and the START preference holds its
		// path.
		assertEquals(image.getPath(), SharedPrefs.getInstance().get("START", ""));
		long written = image.lastModified();
		// Backdating the file by 60 seconds marks it. If the second start downloaded it again, its
		// modification time would change, so an equal time shows the saved copy was reused.
		image.setLastModified(written - 60000);
		app.launch();
		app.waitFor(Main.class, 10000);
		assertEquals(written - 60000, image.lastModified());
	}

	/** The answer of gg_upgrade with an upgrade announced, made as the server makes it. */
	UpgradeRequest upgrade(String url) throws Exception {
		// Encrypting the reply the way the server does lets checkUpgrade see an announced upgrade
		// without asking the server.
		String reply = "<resp dq_v=\"1\" dq2_v=\"1\"><upgrade des=\"新版本\" url=\"" + url + "\" size=\"4096\"/></resp>";
		UpgradeRequest request = new UpgradeRequest();
		request.parseResponse(Base64Util.encode(CipherUtil.encrypt(reply.getBytes("UTF-8"), "Jw5hopRspKey2016")));
		return request;
	}

	@Test
	public void upgradeIsOfferedAndTheHandlerAlwaysHearsTheEnd() throws Exception {
		Activity activity = toLogin();
		final List<Integer> codes = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				codes.add(msg.what);
				return true;
			}
		});
		AppVersionChecker checker = new AppVersionChecker();
		// A fresh request announces no upgrade, and with the third argument true the check toasts
		// upgrade_latest.
		checker.checkUpgrade(new UpgradeRequest(), activity, true, handler);
		app.idle(100);
		assertEquals(text(R.string.upgrade_latest), toast());
		checker.checkUpgrade(upgrade(app.server.getUrl() + "download/shop-1.0.8.apk"), activity, false, handler);
		// The first announced upgrade is declined. The second is accepted, which downloads the
		// file, and the loop then waits up to 4 seconds for the third handler message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		checker.checkUpgrade(upgrade(app.server.getUrl() + "download/shop-1.0.8.apk"), activity, false, handler);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 200 && codes.size() < 3; i++) {
			app.idle(20);
		}
		Intent install = shadowOf(activity).getNextStartedActivity();
		// The finished download starts an install intent with the APK MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
		checker.checkUpgrade(upgrade(app.server.getUrl() + "missing/shop.apk"), activity, false, handler);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 200 && codes.size() < 4; i++) {
			app.idle(20);
		}
		// The handler must hear 0, 3, 3 and -1 in that order. The -1 arrives only after the
		// download from a path that does not exist.
		assertEquals(List.of(0, 3, 3, -1), codes);
	}

	@Test
	public void registerChecksInOrderCountsDownAndOpensShopAuth() throws Exception {
		Login login = toLogin();
		shadowOf(login).getOptionsMenu().performIdentifierAction(0, 0);
		Register register = (Register) app.next(1000);
		// Each step fixes one more field: phone, code, password, then confirmation. The toasts
		// show the checks run in order and stop at the first failure: empty phone, a phone of the
		// wrong form, an empty code, then a code typed before one was requested.
		String[][] steps = { { "", "", "", "" }, { "123", "", "", "" }, { NEW, "", "", "" }, { NEW, "1", "", "" } };
		int[] toasts = { R.string.PLEASE_WRITE_TEL, R.string.PHONE_IS_NOT_RIGHT, R.string.VCCODE_IS_NOT_RIGHT,
				R.string.PLEASE_FIRST_GET_CODE };
		for (int i = 0; i < steps.length; i++) {
			fill(steps[i]);
			app.click("button1");
			assertEquals(text(toasts[i]), toast());
		}
		app.click("button2");
		app.idle(500);
		Button codeButton = (Button) app.view("button2");
		assertFalse(codeButton.isEnabled());
		// Formatting the countdown text with 0 and dropping its first character leaves the text
		// after the number, so the check holds whatever seconds remain.
		assertTrue(codeButton.getText().toString().endsWith(app.current.getString(R.string.bt_get_vc_count, 0).substring(1)));
		// Advancing the looper clock by 61 seconds must end the countdown and re-enable the button
		// with the re_get_code text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(codeButton.isEnabled());
		assertEquals(text(R.string.re_get_code), codeButton.getText().toString());
		// A five-character password is rejected with INPUT_SIX_PW even though both password fields
		// match.
		fill(new String[] { NEW, app.server.lastCode(NEW), "12345", "12345" });
		app.click("button1");
		assertEquals(text(R.string.INPUT_SIX_PW), toast());
		fill(new String[] { NEW, app.server.lastCode(NEW), "654321", "654320" });
		app.click("button1");
		assertEquals(text(R.string.PASSWORD_SURE_IS_NOT_SAMEE), toast());
		fill(new String[] { NEW, app.server.lastCode(NEW), "654321", "654321" });
		app.click("button1");
		// A valid form opens ShopAuth, saves the new account and finishes Register.
		assertNotNull(app.waitFor(ShopAuth.class, 10000));
		assertEquals(NEW + "," + Encryptor.encrypt("654321"), SharedPrefs.getInstance().getString("ACCOUNT"));
		assertTrue(register.isFinishing());
	}

	/**
	 * Value i goes to editText i+1, so the array's length decides how many fields are typed.
	 */
	void fill(String[] values) {
		for (int i = 0; i < values.length; i++) {
			app.type("editText" + (i + 1), values[i]);
		}
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		Login login = toLogin();
		app.click("button2");
		Activity forget = app.next(1000);
		app.type("editText1", SHOP);
		app.click("button2");
		app.idle(500);
		// The code comes from the server's record for this phone. Once the new password is
		// accepted, the screen finishes and the same Login instance is current again.
		fill(new String[] { SHOP, app.server.lastCode(SHOP), "abcdef", "abcdef" });
		app.click("button1");
		app.idle(500);
		assertTrue(forget.isFinishing());
		assertEquals(text(R.string.retrieve_success), toast());
		assertEquals(login, app.current);
		app.type("editText1", SHOP);
		app.type("editText2", "123456");
		app.click("button1");
		app.idle(500);
		// After the reset the old password must be refused with the server's message.
		assertEquals("密码错误", toast());
		app.type("editText2", "abcdef");
		app.click("button1");
		assertNotNull(app.waitFor(Main.class, 10000));
	}

	/** A shop registered but not approved, saved as the app saves it. */
	void registerNewShop() throws Exception {
		// execute runs the requests in the test thread without any screen. The account is saved
		// with the password in the form RegisterRequest returns it, so the next launch logs in as
		// this unapproved shop.
		new SendCodeRequest(NEW, 1).execute();
		RegisterRequest register = new RegisterRequest(NEW, "654321", app.server.lastCode(NEW));
		register.execute();
		SharedPrefs.getInstance().putString("ACCOUNT", NEW + "," + register.getMerchant().getPassword());
	}

	@Test
	public void shopAuthSendsTheFormAndShowsItAtEveryStart() throws Exception {
		registerNewShop();
		app.launch();
		ShopAuth auth = app.waitFor(ShopAuth.class, 10000);
		app.click("button1");
		// Submitting an empty form must toast auth_need_all.
		assertEquals(text(R.string.auth_need_all), toast());
		fill(new String[] { "新店", "王五", "330106199001011234", "新店建材有限公司", "91330100MA2XXXXX" });
		((Spinner) app.view("spinner")).setSelection(1);
		// The area button opens three list dialogs in a row. Picking the first item of each leaves
		// three space-separated parts on the button.
		app.click("button2");
		for (int i = 0; i < 3; i++) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			app.idle(50);
		}
		String area = ((TextView) app.view("button2")).getText().toString();
		assertEquals(3, area.split(" ").length);
		// Each of the four image views offers a choice whose item 0 starts an outside activity.
		// The test writes a 40 by 30 PNG where ShopAuth expects the photo, returns RESULT_OK, then
		// waits up to 2 seconds for that photo slot to fill.
		for (int i = 1; i <= 4; i++) {
			app.click("imageView" + i);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Intent camera = shadowOf(auth).getNextStartedActivity();
			BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			ImageIO.write(image, "png", new File(auth.photoPath));
			shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
			for (int wait = 0; wait < 100 && auth.photos[i - 1].isEmpty(); wait++) {
				app.idle(20);
			}
		}
		app.click("button1");
		app.idle(1000);
		assertEquals(text(R.string.auth_submitted), toast());
		// The shop is still unapproved, so the next start opens ShopAuth again. The form must be
		// refilled with the sent values and the status text must end with the under-review label.
		app.launch();
		app.waitFor(ShopAuth.class, 10000);
		assertEquals("新店建材有限公司", ((EditText) app.view("editText4")).getText().toString());
		assertEquals(area, ((TextView) app.view("button2")).getText().toString());
		assertEquals(1, ((Spinner) app.view("spinner")).getSelectedItemPosition());
		assertTrue(((TextView) app.view("textView1")).getText().toString().endsWith("审核中"));
	}
}

package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.AppDriver;
import com.bean.Order2;
import com.selnovia.common.R;
import com.utils.PriceCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tools.SharedPrefs;
import util.Validator;

/**
 * Rules of the framework pieces the screens stand on.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	@Test
	public void failedRequestToastsTheServerMessageOrNoInternet() {
		AppDriver app = new AppDriver(0);
		app.launch();
		app.waitFor(Login.class, 10000);
		app.type("editText1", "13800000000");
		app.type("editText2", "wrong");
		app.click("button1");
		app.idle(1000);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		app.stop();
		System.setProperty("server.url", app.server.getUrl());
		app.click("button1");
		app.idle(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
				ShadowToast.getTextOfLatestToast());
		System.clearProperty("server.url");
	}

	@Test
	public void priceCalculatorDeductsThePercentages() {
		assertEquals(0.03, PriceCalculator.rate("1", "2"), 1e-9);
		assertEquals(0.01, PriceCalculator.rate("1", "x"), 1e-9);
		assertEquals(97.0, PriceCalculator.cost("100", "0.03"), 1e-9);
		assertEquals(12.35, PriceCalculator.cost("12.345", "0"), 1e-9);
		assertEquals(3.0, PriceCalculator.profit("100", "97"), 1e-9);
	}

	@Test
	public void validatorRules() {
		assertTrue(Validator.isPhone("13800000000"));
		assertFalse(Validator.isPhone("23800000000"));
		assertFalse(Validator.isPhone("1380000000"));
		assertFalse(Validator.isPhone("1380000000a"));
		assertTrue(Validator.isLengthBetween("123456", 6, 18));
		assertFalse(Validator.isLengthBetween("12345", 6, 18));
		assertFalse(Validator.isLengthBetween("1234567890123456789", 6, 18));
	}

	@Test
	public void sharedPrefsKeepObjects() throws Exception {
		SharedPrefs prefs = SharedPrefs.getInstance();
		Order2 shop = new Order2();
		shop.setBuyerNote("宏达建材商行");
		shop.getPayment().setStatus("2");
		prefs.putObject("shop", shop);
		prefs.putObject("First", Boolean.TRUE);
		Order2 back = (Order2) prefs.get("shop", null);
		assertEquals("宏达建材商行", back.getBuyerNote());
		assertEquals("2", back.getPayment().getStatus());
		assertEquals(Boolean.TRUE, prefs.get("First", false));
		assertEquals("none", prefs.get("missing", "none"));
		prefs.remove("shop");
		assertEquals(null, prefs.get("shop", null));
	}
}

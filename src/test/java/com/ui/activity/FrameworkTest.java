/*
 * Checks pieces the screens stand on. A login with no server answering must toast no_internet, and
 * PriceCalculator and Validator must keep the rules pinned below.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.AppDriver;
import com.selnovia.common.R;
import com.utils.PriceCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.Validator;

/**
 * Rules of the framework pieces the screens stand on.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	@Test
	public void requestWithoutServerToastsNoInternet() {
		AppDriver app = new AppDriver(0);
		app.launch();
		app.waitFor(Login.class, 10000);
		app.type("editText1", "13800000000");
		app.type("editText2", "123456");
		// The fields are filled while the server still runs. The server then stops and server.url
		// points at its dead URL, so the login click fails. No @After exists here, so the property
		// is cleared at the end.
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
		// rate("1","2") is 0.03, and a second argument that isn't a number gives 0.01. cost takes
		// the rate's share off the price, so 100 at 0.03 gives 97, and rounds to two places, so
		// 12.345 gives 12.35. profit is price minus cost.
		assertEquals(0.03, PriceCalculator.rate("1", "2"), 1e-9);
		assertEquals(0.01, PriceCalculator.rate("1", "x"), 1e-9);
		assertEquals(97.0, PriceCalculator.cost("100", "0.03"), 1e-9);
		assertEquals(12.35, PriceCalculator.cost("12.345", "0"), 1e-9);
		assertEquals(3.0, PriceCalculator.profit("100", "97"), 1e-9);
	}

	@Test
	public void validatorRules() {
		// A phone must be 11 digits starting with 1. Length bounds include both ends, so 6 and 18
		// pass while 5 and 19 fail.
		assertTrue(Validator.isPhone("13800000000"));
		assertFalse(Validator.isPhone("23800000000"));
		assertFalse(Validator.isPhone("1380000000"));
		assertFalse(Validator.isPhone("1380000000a"));
		assertTrue(Validator.isLengthBetween("123456", 6, 18));
		assertFalse(Validator.isLengthBetween("12345", 6, 18));
		assertFalse(Validator.isLengthBetween("1234567890123456789", 6, 18));
	}
}

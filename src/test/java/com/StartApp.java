package com;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README start command: the stand-in server and the app from Launcher, printing each screen's
 * texts and writing its screenshot. -Dsteps="type:editText1=13800000000;click:button1;back" drives
 * the screens one step after another ("relaunch" starts Launcher again, as a new start of the
 * app with what it saved); -Dport sets the server's port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	int shot;

	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver(Integer.getInteger("port", 0));
		System.out.println("server at " + app.server.getUrl());
		show(app, app.launch());
		follow(app);
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			if (step.equals("back")) {
				app.current.onBackPressed();
			} else if (step.equals("relaunch")) {
				app.launch();
			} else if (step.startsWith("click:")) {
				app.click(step.substring(6));
			} else if (step.startsWith("type:")) {
				String[] idText = step.substring(5).split("=", 2);
				app.type(idText[0], idText[1]);
			}
			app.idle(1500);
			show(app, app.current);
			follow(app);
		}
		app.stop();
	}

	void follow(AppDriver app) throws Exception {
		for (Activity next = app.next(5000); next != null; next = app.next(5000)) {
			show(app, next);
		}
	}

	void show(AppDriver app, Activity activity) throws Exception {
		app.idle(300);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		for (String text : app.texts()) {
			System.out.println("  " + text);
		}
		System.out.println("  screenshot: " + app.screenshot(String.format("%02d-%s", ++shot, activity.getClass().getSimpleName())));
	}
}

package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The README start command: the stand-in server and the app from Launcher, printing each screen's
 * texts and writing its screenshot. -Dsteps="type:editText1=13800000000;click:button1;back" drives
 * the screens one step after another ("relaunch" starts Launcher again, as a new start of the
 * app with what it saved; "click:id@n" clicks in the row of list item n, "row:n" taps item n,
 * "ok"/"cancel"/"item:n" answer the dialog, "menu:n" picks menu item n, "search:id" presses the
 * keyboard's search action, "scroll" drags the list to its end, "photo" answers the camera or gallery); -Dport sets the server's port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	int shot;
	String toast;

	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver(Integer.getInteger("port", 0));
		System.out.println("server at " + app.server.getUrl());
		show(app, app.launch());
		follow(app, 5000);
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
			} else if (step.startsWith("row:")) {
				app.tapRow(Integer.parseInt(step.substring(4)));
			} else if (step.equals("ok") || step.equals("cancel")) {
				app.dialog(step.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
			} else if (step.startsWith("item:")) {
				app.dialog(Integer.parseInt(step.substring(5)));
			} else if (step.startsWith("menu:")) {
				shadowOf(app.current).clickMenuItem(Integer.parseInt(step.substring(5)));
			} else if (step.startsWith("search:")) {
				((TextView) app.view(step.substring(7))).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			} else if (step.equals("scroll")) {
				app.scrollDown();
			} else if (step.equals("photo")) {
				app.answerPhoto();
			}
			app.idle(1500);
			show(app, app.current);
			follow(app, 1000);
		}
		app.stop();
	}

	void follow(AppDriver app, long ms) throws Exception {
		for (Activity next = app.next(ms); next != null; next = app.next(ms)) {
			show(app, next);
		}
	}

	void show(AppDriver app, Activity activity) throws Exception {
		app.idle(300);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		for (String text : app.texts()) {
			System.out.println("  " + text);
		}
		if (ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast))
			System.out.println("  toast: " + (toast = ShadowToast.getTextOfLatestToast()));
		System.out.println("  screenshot: " + app.screenshot(String.format("%02d-%s", ++shot, activity.getClass().getSimpleName())));
	}
}

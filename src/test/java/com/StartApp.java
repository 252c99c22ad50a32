package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.umeng.socialize.ShareAction;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README start command: the stand-in server and the app from Launcher, printing each screen's
 * texts and writing its screenshot. -Dsteps="type:editText1=13800000000;click:button1;back" drives
 * the screens one step after another ("relaunch" starts Launcher again, as a new start of the
 * app with what it saved); -Dport sets the server's port. Each screen also shows the new toast,
 * notification, share and server calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	int shot, notified;
	Object toast, share;
	Map<String, Integer> calls = new TreeMap<>();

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
			String[] kv = step.substring(step.indexOf(':') + 1).split("=", 2);
			if (step.startsWith("back")) {
				// back:2 twice at once
				for (int i = step.equals("back") ? 1 : Integer.parseInt(kv[0]); i > 0; i--) {
					app.back();
				}
			} else if (step.startsWith("push:")) {
				// push:MESSAGE_RECEIVED=json, push:REGISTRATION=id, push:NOTIFICATION_OPENED=extra
				app.push(kv[0], kv[1]);
			} else if (step.equals("tap")) {
				AppDriver.notification().getNotification().contentIntent.send();
			} else if (step.startsWith("item:")) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(kv[0]));
			} else if (step.startsWith("add:")) {
				// add:orders=<order .../>, add:msgs=<msg .../>
				app.server.add("13800000000", kv[0], kv[1]);
			} else if (step.startsWith("chat:")) {
				EMClient.getInstance().chatManager().addIncomingMessage(new EMMessage(kv[0], kv[1]));
			} else if (step.equals("wechat")) {
				AppDriver.installWeChat();
			} else if (step.startsWith("map:")) {
				// map:locate=lat,lon, map:geocode=address, map:regeo=lat,lon, map:poi=keyword
				System.out.println("  map: " + AppDriver.map(kv[0], kv[1]));
			} else if (step.equals("relaunch")) {
				app.launch();
			} else if (step.startsWith("click:")) {
				app.click(step.substring(6));
			} else if (step.startsWith("type:")) {
				app.type(kv[0], kv[1]);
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
		if (ShadowToast.getLatestToast() != toast) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			toast = ShadowToast.getLatestToast();
		}
		if (AppDriver.notification() != null && AppDriver.notification().getId() != notified) {
			notified = AppDriver.notification().getId();
			Intent tap = AppDriver.target();
			System.out.println("  notification: " + AppDriver.notification().getNotification().extras + " -> "
					+ (tap == null ? "none" : tap.getComponent().getClassName() + " " + tap.getExtras()));
		}
		if (ShareAction.last != share) {
			System.out.println("  share: " + (share = ShareAction.last));
		}
		String sent = "";
		for (Map.Entry<String, Integer> call : app.server.calls().entrySet()) {
			sent += call.getValue().equals(calls.put(call.getKey(), call.getValue())) ? "" : " " + call.getKey();
		}
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : "")
				+ " ==" + (sent.isEmpty() ? "" : "\n  server calls:" + sent));
		for (String text : app.texts()) {
			System.out.println("  " + text);
		}
		System.out.println("  screenshot: " + app.screenshot(String.format("%02d-%s", ++shot, activity.getClass().getSimpleName())));
	}
}

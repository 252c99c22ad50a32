package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.umeng.socialize.ShareAction;

import java.io.File;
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
 * the screens one step after another: type:id=text, click:id, back, menu:n (options item n),
 * item:n and dialog:ok|cancel (on the shown dialog), photo:file (answers the picture request with
 * that file), code:id=phone (types the code the server texted to that phone) and relaunch (a new
 * start of the app with what it saved), back:2 (twice at once), push:ACTION=value (a JPush
 * broadcast), tap (the newest notification), add:orders|msgs=xml (new on the server), chat:from=text,
 * wechat (counts as installed), map:locate|geocode|regeo|poi=arg (a map helper's answer);
 * -Dport sets the server's port. Each screen also shows the new notification, share and server calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	int shot;
	Toast lastToast;
	int notified;
	String share;
	Map<String, Integer> calls = new TreeMap<>();

	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver(Integer.getInteger("port", 0));
		System.out.println("server at " + app.server.getUrl());
		show(app, app.launch());
		follow(app, 4000);
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			String[] kv = step.substring(step.indexOf(':') + 1).split("=", 2);
			if (step.startsWith("back")) {
				for (int i = step.equals("back") ? 1 : Integer.parseInt(kv[0]); i > 0; i--) {
					app.current.onBackPressed();
				}
			} else if (step.startsWith("push:")) {
				app.push(kv[0], kv[1]);
			} else if (step.equals("tap")) {
				AppDriver.notification().getNotification().contentIntent.send();
			} else if (step.startsWith("add:")) {
				app.server.add("13800000000", kv[0], kv[1]);
			} else if (step.startsWith("chat:")) {
				EMClient.getInstance().chatManager().addIncomingMessage(new EMMessage(kv[0], kv[1]));
			} else if (step.equals("wechat")) {
				AppDriver.installWeChat();
			} else if (step.startsWith("map:")) {
				System.out.println("  map: " + app.map(kv[0], kv[1]));
			} else if (step.equals("relaunch")) {
				app.launch();
			} else if (step.startsWith("click:")) {
				app.click(step.substring(6));
			} else if (step.startsWith("menu:")) {
				shadowOf(app.current).getOptionsMenu().performIdentifierAction(Integer.parseInt(step.substring(5)), 0);
			} else if (step.startsWith("item:")) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(step.substring(5)));
			} else if (step.startsWith("dialog:")) {
				ShadowAlertDialog.getLatestAlertDialog().getButton(step.endsWith("ok") ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE).performClick();
			} else if (step.startsWith("photo:")) {
				shadowOf(app.current).receiveResult(app.external, Activity.RESULT_OK,
						new Intent().setData(Uri.fromFile(new File(step.substring(6)))));
			} else if (step.startsWith("code:")) {
				String[] idPhone = step.substring(5).split("=", 2);
				app.type(idPhone[0], app.server.lastCode(idPhone[1]));
			} else if (step.startsWith("type:")) {
				String[] idText = step.substring(5).split("=", 2);
				app.type(idText[0], idText[1]);
			}
			app.idle(500);
			show(app, app.current);
			follow(app, step.equals("relaunch") ? 4000 : 1000);
		}
		app.stop();
	}

	/** Shows each screen the app opens until none opens within wait ms. */
	void follow(AppDriver app, long wait) throws Exception {
		for (Activity next = app.next(wait); next != null; next = app.next(wait)) {
			show(app, next);
		}
	}

	void show(AppDriver app, Activity activity) throws Exception {
		app.idle(300);
		String sent = "";
		for (Map.Entry<String, Integer> call : app.server.calls().entrySet()) {
			sent += call.getValue().equals(calls.put(call.getKey(), call.getValue())) ? "" : " " + call.getKey();
		}
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : "")
				+ " ==" + (sent.isEmpty() ? "" : "\n  server calls:" + sent));
		for (String text : app.texts()) {
			System.out.println("  " + text);
		}
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
			lastToast = ShadowToast.getLatestToast();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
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
		System.out.println("  screenshot: " + app.screenshot(String.format("%02d-%s", ++shot, activity.getClass().getSimpleName())));
	}
}

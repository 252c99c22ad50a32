package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README start command: the stand-in server and the app from Launcher, printing each screen's
 * texts and writing its screenshot. -Dsteps="type:editText1=13800000000;click:button1;back" drives
 * the screens one step after another: type:id=text, click:id, back, menu:title (an options
 * item), item:n and dialog:ok|cancel (on the shown dialog), photo:file (answers the picture
 * request with that file), code:id=tel (types the code last texted to tel), select:id=n (item n
 * of a list), link:id (the link in a text), push:json (a push message, then a tap on its
 * notification), relaunch (a new start of the app with what it saved), click:id@n (in the row
 * of list item n), row:n (taps list item n), search:id (the keyboard's search action), scroll
 * (drags the list to its end) and chat:from=text (a chat message arrives); -Dport sets the
 * server's port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	int shot;
	String share;
	android.app.Notification notified;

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
			if (step.equals("back")) {
				app.current.onBackPressed();
			} else if (step.equals("back:2")) {
				app.current.onBackPressed();
				app.current.onBackPressed();
			} else if (step.startsWith("jpush:")) {
				app.push(kv[0], kv[1]);
			} else if (step.equals("tap")) {
				notified.contentIntent.send();
			} else if (step.startsWith("add:")) {
				app.server.add("13800000000", kv[0], kv[1]);
			} else if (step.equals("wechat")) {
				AppDriver.installWeChat();
			} else if (step.startsWith("map:")) {
				System.out.println("  map: " + app.map(kv[0], kv[1]));
			} else if (step.equals("relaunch")) {
				app.launch();
			} else if (step.startsWith("click:")) {
				app.click(step.substring(6));
			} else if (step.startsWith("item:")) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(step.substring(5)));
			} else if (step.startsWith("dialog:")) {
				ShadowAlertDialog.getLatestAlertDialog().getButton(step.endsWith("ok") ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE).performClick();
			} else if (step.startsWith("photo:")) {
				shadowOf(app.current).receiveResult(app.external, Activity.RESULT_OK,
						new Intent().setData(Uri.fromFile(new File(step.substring(6)))));
			} else if (step.startsWith("type:")) {
				String[] idText = step.substring(5).split("=", 2);
				app.type(idText[0], idText[1]);
			} else if (step.startsWith("code:")) {
				String[] idTel = step.substring(5).split("=", 2);
				app.type(idTel[0], app.server.lastCode(idTel[1]));
			} else if (step.startsWith("select:")) {
				String[] idPos = step.substring(7).split("=", 2);
				((AdapterView<?>) app.view(idPos[0])).setSelection(Integer.parseInt(idPos[1]));
			} else if (step.startsWith("link:")) {
				app.link(step.substring(5));
			} else if (step.startsWith("menu:")) {
				app.menu(step.substring(5));
			} else if (step.startsWith("push:")) {
				app.push(step.substring(5));
			} else if (step.startsWith("row:")) {
				app.tapRow(Integer.parseInt(step.substring(4)));
			} else if (step.startsWith("search:")) {
				((TextView) app.view(step.substring(7))).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			} else if (step.equals("scroll")) {
				app.scrollDown();
			} else if (step.startsWith("chat:")) {
				String[] fromText = step.substring(5).split("=", 2);
				EMClient.getInstance().chatManager().addIncomingMessage(new EMMessage(fromText[0], fromText[1]));
			}
			app.idle(500);
			show(app, app.current);
			follow(app, step.equals("relaunch") ? 4000 : 1000);
		}
		System.out.println("server calls: " + app.server.calls());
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
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : "") + " ==");
		for (String text : app.texts()) {
			System.out.println("  " + text);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		android.app.Notification n = AppDriver.notification();
		if (n != null) {
			Intent tap = AppDriver.target(notified = n);
			System.out.println("  notification: " + n.extras + " -> " + (tap == null ? "none" : tap.getComponent().getClassName() + " " + tap.getExtras()));
		}
		if (com.umeng.socialize.ShareAction.last != share) {
			System.out.println("  share: " + (share = com.umeng.socialize.ShareAction.last));
		}
		System.out.println("  screenshot: " + app.screenshot(String.format("%02d-%s", ++shot, activity.getClass().getSimpleName())));
	}
}

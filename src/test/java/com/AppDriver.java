package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.MyApplication;

import com.ui.activity.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.PlatformServer;

/**
 * Runs the app as a user would under Robolectric: the stand-in server, Launcher first, then every
 * screen the app starts, driven by clicks and typing on the real views.
 */
public class AppDriver {

	public final PlatformServer server;
	public Activity current;
	/** The last intent the app started for another app (camera, album, installer). */
	public Intent external;
	final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	public AppDriver(int port) {
		server = PlatformServer.start(port);
		System.setProperty("server.url", server.getUrl());
	}

	public Activity launch() {
		return show(Robolectric.buildActivity(Launcher.class));
	}

	/**
	 * Lets the main looper and the clock run for about ms milliseconds; when the shown screen has
	 * closed, the screen under it is shown (paused and resumed, as it comes to the front again).
	 */
	public void idle(long ms) {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(5);
		}
		Activity shown = current;
		for (Activity open : MyApplication.getInstance().getActivities()) {
			if (current.isFinishing() && !open.isFinishing()) {
				current = open;
			}
		}
		if (shown != current && controllers.containsKey(current)) {
			controllers.get(current).pause().resume();
		}
	}

	Activity show(ActivityController<? extends Activity> controller) {
		controllers.put(current = controller.setup().get(), controller);
		return current;
	}

	/** Idles until the app starts a screen (within ms), opens it and returns it; else null. */
	public Activity next(long ms) {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() == null) {
				external = intent;
			} else if (intent != null) {
				try {
					Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class);
					return show(Robolectric.buildActivity(cls, intent));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(5);
		}
		return null;
	}

	/** Follows the screens the app opens until one of this class is shown. */
	public <T extends Activity> T waitFor(Class<T> cls, long ms) {
		for (long end = System.currentTimeMillis() + ms; !cls.isInstance(current) && System.currentTimeMillis() < end;) {
			next(end - System.currentTimeMillis());
		}
		return cls.isInstance(current) ? cls.cast(current) : null;
	}

	/** The view of the shown dialog, else of the shown screen. */
	public View view(String idName) {
		int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		view = view != null ? view : current.findViewById(id);
		if (view == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
		}
		return view;
	}

	public void click(String idName) {
		view(idName).performClick();
		idle(50);
	}

	public void type(String idName, String text) {
		((TextView) view(idName)).setText(text);
	}

	/** Taps the link in the text of the view idName. */
	public void link(String idName) {
		TextView text = (TextView) view(idName);
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
		idle(50);
	}

	/** Taps the options-menu item titled title. */
	public void menu(String title) {
		Menu menu = shadowOf(current).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
			}
		}
		idle(50);
	}

	/** The push service delivers a message (JSON) to the app, then the user taps its notification. */
	public void push(String json) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", json));
		idle(200);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
		manager.cancelAll();
	}

	/** The title and the texts of the visible views of the shown screen (a web view: its address and the page's text). */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		texts.add("[" + current.getTitle() + "]");
		collect(current.getWindow().getDecorView(), texts);
		return texts;
	}

	static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			String url = shadowOf((WebView) view).getLastLoadedUrl(), page;
			try (InputStream in = new URL(url).openStream()) {
				page = new String(in.readAllBytes(), "UTF-8").replaceAll("(?s)<!--.*?-->|<[^>]*>", " ");
			} catch (Exception e) {
				page = e.toString();
			}
			texts.add("<web " + url + "> " + page.replaceAll("\\s+", " ").trim());
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the shown screen at 720x1280 into target/screens/name.png. */
	public File screenshot(String name) throws Exception {
		View root = current.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	public void stop() {
		server.stop();
		System.clearProperty("server.url");
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

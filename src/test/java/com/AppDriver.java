package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.MyApplication;

import com.ui.activity.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
	/** The screens opened here, the shown one last; a closed one gives way to the one below it. */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	public AppDriver(int port) {
		server = PlatformServer.start(port);
		System.setProperty("server.url", server.getUrl());
	}

	public Activity launch() {
		stack.clear();
		return open(Launcher.class, null);
	}

	/** Opens the screen over the shown one, as the app's startActivity would. */
	public Activity open(Class<? extends Activity> cls, Intent intent) {
		if (!stack.isEmpty() && !current.isFinishing())
			stack.get(stack.size() - 1).pause();
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		return current = stack.get(stack.size() - 1).get();
	}

	/** A closed screen hands its result to the one below it, which is resumed and shown. */
	void settle() {
		while (current.isFinishing() && stack.size() > 1 && stack.get(stack.size() - 1).get() == current) {
			Activity done = stack.remove(stack.size() - 1).get();
			current = stack.get(stack.size() - 1).get();
			try {
				shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
						shadowOf(done).getResultIntent());
			} catch (RuntimeException notForResult) {
			}
			stack.get(stack.size() - 1).resume();
		}
	}

	/**
	 * Lets the main looper and the clock run for about ms milliseconds; when the shown screen has
	 * closed, the screen under it is shown.
	 */
	public void idle(long ms) {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(5);
		}
		settle();
		for (Activity open : MyApplication.getInstance().getActivities()) {
			if (current.isFinishing() && !open.isFinishing()) {
				current = open;
			}
		}
	}

	/** Idles until the app starts a screen (within ms), opens it and returns it; else null. */
	public Activity next(long ms) {
		settle();
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() == null) {
				external = intent;
			} else if (intent != null) {
				try {
					Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class);
					return open(cls, intent);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(5);
		}
		return null;
	}

	/** Idles in short steps until done says so (within ms); returns whether it did. */
	public boolean until(BooleanSupplier done, long ms) {
		for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); idle(20)) {
			if (System.currentTimeMillis() > end)
				return false;
		}
		return true;
	}

	/** Follows the screens the app opens until one of this class is shown. */
	public <T extends Activity> T waitFor(Class<T> cls, long ms) {
		for (long end = System.currentTimeMillis() + ms; !cls.isInstance(current) && System.currentTimeMillis() < end;) {
			next(end - System.currentTimeMillis());
		}
		return cls.isInstance(current) ? cls.cast(current) : null;
	}

	/**
	 * The view of this id on the shown screen, else on the shown dialog; "id@n" looks in the row
	 * of item n of the screen's list.
	 */
	public View view(String idName) {
		String[] at = idName.split("@");
		int id = current.getResources().getIdentifier(at[0], "id", current.getPackageName());
		View view = at.length > 1 ? row(Integer.parseInt(at[1])).findViewById(id) : current.findViewById(id);
		if (view == null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
			view = ShadowDialog.getLatestDialog().findViewById(id);
		if (view == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
		}
		return view;
	}

	/** The first list shown on the screen. */
	public ListView list() {
		return list(current.getWindow().getDecorView());
	}

	static ListView list(View view) {
		ListView found = view instanceof ListView ? (ListView) view : null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found == null; i++)
			found = list(((ViewGroup) view).getChildAt(i));
		return view.getVisibility() == View.VISIBLE ? found : null;
	}

	/** Drags the shown list up a step at a time until its last row shows. */
	public void scrollDown() {
		ListView list = list();
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
			idle(20);
		}
	}

	/** The row that the list's adapter makes for item n (header rows not counted). */
	public View row(int n) {
		ListView list = list();
		return list.getAdapter().getView(n + list.getHeaderViewsCount(), null, list);
	}

	/** Taps item n of the shown list (header rows not counted). */
	public void tapRow(int n) {
		ListView list = list();
		int position = n + list.getHeaderViewsCount();
		list.performItemClick(row(n), position, list.getItemIdAtPosition(position));
		idle(50);
	}

	public void click(String idName) {
		view(idName).performClick();
		idle(50);
	}

	public void type(String idName, String text) {
		((TextView) view(idName)).setText(text);
	}

	/** Answers the camera or album that the app started (see next) with a small picture. */
	public void answerPhoto() throws Exception {
		Uri output = external.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = output != null ? new File(output.getPath()) : new File(current.getCacheDir(), "picked.jpg");
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(current).receiveResult(external, Activity.RESULT_OK,
				output != null ? null : new Intent().setData(Uri.fromFile(file)));
		idle(50);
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
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
			collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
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

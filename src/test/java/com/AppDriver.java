package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.MyApplication;

import com.bean.Address;
import com.ui.activity.Launcher;
import com.utils.map.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

	public AppDriver(int port) {
		server = PlatformServer.start(port);
		System.setProperty("server.url", server.getUrl());
	}

	public Activity launch() {
		return current = Robolectric.buildActivity(Launcher.class).setup().get();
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
		for (Activity open : MyApplication.getInstance().getActivities()) {
			if (current.isFinishing() && !open.isFinishing()) {
				current = open;
			}
		}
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
					return current = Robolectric.buildActivity(cls, intent).setup().get();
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

	public View view(String idName) {
		int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
		View view = current.findViewById(id);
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
		// again, cross-faded
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** A JPush broadcast: REGISTRATION's id, MESSAGE_RECEIVED's JSON, others' extra. */
	public void push(String action, String value) {
		String key = action.startsWith("REG") ? "REGISTRATION_ID" : action.startsWith("MES") ? "MESSAGE" : "EXTRA";
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android." + key, value));
		idle(100);
	}

	/** The notification posted since the last look, or null. */
	public static Notification notification() {
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		manager.cancelAll();
		return posted.isEmpty() ? null : posted.get(0);
	}

	/** The page the notification's tap opens, or null. */
	public static Intent target(Notification n) {
		return n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
	}

	/** Installs WeChat on the device. */
	public static void installWeChat() {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	/** A map helper's answer (Address, failed or null): locate|regeo "lat,lon", geocode|poi a name. */
	public Object map(String helper, String arg) {
		Application c = RuntimeEnvironment.getApplication();
		Object[] answer = { null };
		Object back = Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { LocationHelper.LocationCallback.class,
				GeocodeHelper.GeocodeCallback.class, ReverseGeocodeHelper.ReverseGeocodeCallback.class,
				PoiSearchHelper.PoiSearchCallback.class }, (proxy, method, args) -> answer[0] = args == null ? "failed" : args[0]);
		String[] ll = (arg.matches("[\\d.,-]+") ? arg : "0,0").split(",");
		Location at = new Location("gps");
		at.setLatitude(Double.parseDouble(ll[0]));
		at.setLongitude(Double.parseDouble(ll[1]));
		Address address = new Address();
		address.setDetailAddress(arg);
		ReverseGeocodeHelper regeo = new ReverseGeocodeHelper(c);
		regeo.setCallback((ReverseGeocodeHelper.ReverseGeocodeCallback) back);
		PoiSearchHelper poi = new PoiSearchHelper();
		poi.setCallback((PoiSearchHelper.PoiSearchCallback) back);
		if (helper.equals("locate")) {
			shadowOf(c.getSystemService(LocationManager.class)).setLastKnownLocation("gps", arg.isEmpty() ? null : at);
			LocationHelper.getInstance().startLocation(c, (LocationHelper.LocationCallback) back);
		} else if (helper.equals("geocode")) {
			new GeocodeHelper(c).geocodeWithCallback(address, (GeocodeHelper.GeocodeCallback) back);
		} else if (helper.equals("regeo")) {
			regeo.reverseGeocode(at.getLatitude(), at.getLongitude());
		} else {
			poi.searchPoi(c, arg);
		}
		idle(100);
		return answer[0];
	}

	/** The count an IndexImageButton draws, or null. */
	public static String badge(View button) {
		String[] drawn = { null };
		button.draw(new Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn[0] = text;
			}
		});
		return drawn[0];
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

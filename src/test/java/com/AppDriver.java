package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.MyApplication;

import com.bean.Address;
import com.ui.activity.Launcher;
import com.utils.map.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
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

	/** The title and the texts of the visible views of the shown screen. */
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
		// a second frame, as a screen keeps drawing: cross-fades that started on the first end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** A JPush broadcast as the push service sends it: REGISTRATION's id, MESSAGE_RECEIVED's JSON, others' extra. */
	public void push(String action, String value) {
		String key = action.startsWith("REG") ? "REGISTRATION_ID" : action.startsWith("MES") ? "MESSAGE" : "EXTRA";
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android." + key, value));
		idle(100);
	}

	/** The newest notification posted, or null. */
	public static StatusBarNotification notification() {
		StatusBarNotification newest = null;
		for (StatusBarNotification n : RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
				.getActiveNotifications()) {
			newest = newest == null || n.getId() > newest.getId() ? n : newest;
		}
		return newest;
	}

	/** The page the newest notification's tap opens, or null. */
	public static Intent target() {
		return notification().getNotification().contentIntent == null ? null
				: shadowOf(notification().getNotification().contentIntent).getSavedIntent();
	}

	/** Installs WeChat on the device. */
	public static void installWeChat() {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	/**
	 * Runs a map helper as ShopInfo would: locate (the device at "lat,lon", or nowhere), geocode (an
	 * address), regeo ("lat,lon"), poi (a keyword); its Address, "failed", or null for no answer.
	 */
	public Object map(String helper, String arg) {
		android.app.Application context = RuntimeEnvironment.getApplication();
		Object[] answer = { null };
		Object callback = Proxy.newProxyInstance(AppDriver.class.getClassLoader(), new Class<?>[] {
				LocationHelper.LocationCallback.class, GeocodeHelper.GeocodeCallback.class,
				ReverseGeocodeHelper.ReverseGeocodeCallback.class, PoiSearchHelper.PoiSearchCallback.class },
				(proxy, method, args) -> answer[0] = args == null ? "failed" : args[0]);
		String[] ll = ((arg.isEmpty() ? "0" : arg) + ",0").split(",");
		if (helper.equals("locate")) {
			Location at = new Location("gps");
			at.setLatitude(Double.parseDouble(ll[0]));
			at.setLongitude(Double.parseDouble(ll[1]));
			shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
			shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation("gps", arg.isEmpty() ? null : at);
			LocationHelper.getInstance().startLocation(context, (LocationHelper.LocationCallback) callback);
		} else if (helper.equals("geocode")) {
			Address address = new Address();
			address.setDetailAddress(arg);
			new GeocodeHelper(context).geocodeWithCallback(address, (GeocodeHelper.GeocodeCallback) callback);
		} else if (helper.equals("regeo")) {
			ReverseGeocodeHelper regeo = new ReverseGeocodeHelper(context);
			regeo.setCallback((ReverseGeocodeHelper.ReverseGeocodeCallback) callback);
			regeo.reverseGeocode(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
		} else {
			PoiSearchHelper poi = new PoiSearchHelper();
			poi.setCallback((PoiSearchHelper.PoiSearchCallback) callback);
			poi.searchPoi(context, arg);
		}
		idle(100);
		Address a = answer[0] instanceof Address ? (Address) answer[0] : null;
		return a == null ? answer[0] : a.getName() + "|" + a.getProvince() + "|" + a.getCity() + "|" + a.getDistrict()
				+ "|" + a.getDetailAddress() + "|" + a.getLatitude() + "," + a.getLongitude();
	}

	/** The count a badge button (IndexImageButton) draws on itself, or null when it draws none. */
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

/*
 * Posts each push message as a notification. Every call takes the next nextId value. That value is
 * both the notification id and the PendingIntent request code, so later messages don't replace
 * earlier ones or share their tap intent.
 */
package m.b.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.bean.ResultHolder;
import com.selnovia.common.R;
import com.ui.activity.Launcher;

import core.util.push.PushMessage;

import util.AppStateChecker;

/**
 * Shows a push message as a notification whose tap opens its page.
 */
public class NotificationSender {

	static final String CHANNEL_ID = "push";
	static final NotificationSender instance = new NotificationSender();

	/**
	 * Starts at 1 and grows by one per send. It is guarded by send being synchronized and starts
	 * over with each new process.
	 */
	int nextId = 1;

	public static NotificationSender getInstance() {
		return instance;
	}

	/**
	 * Posts msg's title and content; the tap opens target with extras, or, when target is null,
	 * Launcher carrying msg while no screen is open, else no page.
	 */
	public synchronized void send(Context context, ResultHolder msg, int iconRes, Class<?> target, Bundle extras) {
		Intent intent = null;
		if (target != null) {
			intent = new Intent(context, target);
			if (extras != null) {
				intent.putExtras(extras);
			}
		} else if (!AppStateChecker.isAppCreated(context)) {
			// With no target and no open screen, Launcher starts with the message under the
			// PushMessage class name key. With screens open and no target, intent stays null.
			intent = new Intent(context, Launcher.class).putExtra(PushMessage.class.getName(), msg);
		}
		int id = nextId++;
		// A null intent leaves the notification without a tap action.
		PendingIntent tap = intent == null ? null : PendingIntent.getActivity(context, id,
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are required from Android O on. Creating the same channel id on every send
			// does not make duplicates.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.helper_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// setAutoCancel removes the notification once it is tapped.
		builder.setSmallIcon(iconRes).setContentTitle(msg.getTitle()).setContentText(msg.getContent())
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(tap);
		manager.notify(id, builder.build());
	}
}

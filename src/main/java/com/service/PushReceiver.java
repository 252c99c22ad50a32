/*
 * Receives JPush broadcasts, logs each one together with all its extras, and then dispatches by
 * action. A registration ID is stored under "PUSH_CID", and a custom message is handed to
 * PushMessageHandler. A notification tap starts Main with the same extras, and every other action
 * is only logged.
 */
package com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.MyApplication;

import com.ui.activity.Main;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** 极光推送消息接收器 */
public class PushReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// describeExtras runs for every broadcast, before the action is checked.
		Log.i(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			// The registration ID is kept in app storage under "PUSH_CID" for later use.
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			MyApplication.getInstance().putString("PUSH_CID", regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.i(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			handleCustomMessage(context, bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.i(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
			Log.i(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.i(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
			Intent i = new Intent(context, com.ui.activity.Main.class);
			i.putExtras(bundle);
			// NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
			// removes any activities above an existing Main.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.i(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.i(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 拼接所有的 intent extra 数据
	private static String describeExtras(Bundle bundle) {
		// Builds one "\nkey:..., value:..." line per key. The notification ID and connection flag
		// are read with their own types because Bundle.getString gives null for non-String values.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or missing EXTRA is logged and skipped, so it adds no line.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(LOG_TAG, "This message has no Extra data");
					continue;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					// Expands the EXTRA JSON into one line per field; for example {"a":1} gives
					// "key:cn.jpush.android.EXTRA, value: [a - 1]".
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String k = it.next();
						sb.append("\nkey:" + key + ", value: [" + k + " - " + json.optString(k) + "]");
					}
				} catch (JSONException e) {
					// A malformed EXTRA is only logged, and the loop carries on with the remaining
					// keys.
					Log.e(LOG_TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 将自定义消息交给推送消息处理类
	private void handleCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		bundle.getString("cn.jpush.android.EXTRA");
		// Only the message body reaches the handler; the extras are not passed on.
		PushMessageHandler.handlePushMessage(message, context);
	}
}

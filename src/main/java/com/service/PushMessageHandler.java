/*
 * Turns a push payload JSON string into a ResultHolder and chooses a target activity and Bundle
 * from the numeric type and the current page. It then posts a notification and may store the
 * message. Payloads without "type" are ignored, and unknown types return before anything is sent.
 * If the app is not yet created, it is initialised and the notification opens no page. JSON errors
 * are printed and swallowed.
 */
package com.service;

import android.content.Context;
import android.os.Bundle;

import app.MyApplication;
import com.ui.activity.BaseActivity;

import com.bean.Order;
import com.bean.ResultHolder;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.commission.Tx;
import com.ui.activity.income.Income;
import com.ui.activity.order.OrderManager;

import util.AppStateChecker;

import m.b.a.NotificationSender;
import m.b.a.MessageStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息处理类
 */
public class PushMessageHandler {

	public static void handlePushMessage(String message, Context context) {
		try {
			JSONObject json = new JSONObject(message);
			if (json.has("type")) {
				// "type" is read as a string and parsed, so both "3" and 3 give 3.
				int type = Integer.parseInt(json.getString("type"));
				ResultHolder msg = new ResultHolder();
				msg.setType(type);
				// "title" and "content" are required; if either is missing, getString throws
				// JSONException and the message is dropped.
				msg.setTitle(json.getString("title"));
				msg.setContent(json.getString("content"));
				if (json.has("data")) {
					msg.setData(json.getString("data"));
				}
				if (json.has("date")) {
					msg.setDate(json.getString("date"));
				}

				// Read before the switch; it decides both the notification target and whether the
				// message is saved.
				boolean appHasCreate = AppStateChecker.isAppCreated(context);
				String pageName = MyApplication.getInstance().getCurrentActivityName();
				Class<?> cls = null;
				Bundle bd = null;
				switch (type) {
				case 1:
					// 仅发送通知，不跳转页面
					break;
				case 2:
					// 仅发送通知，不跳转页面
					break;
				case 3:
					if (json.has("id")) {
						msg.setId(json.getString("id"));
					}
					if (json.has("status")) {
						// "status" replaces any "data" value with an Integer, which the cast below
						// expects.
						msg.setData(Integer.valueOf(json.getInt("status")));
					}
					Order od = new Order();
					od.setStatus(((Integer) msg.getData()).intValue());
					od.setId(msg.getId());
					bd = new Bundle();
					bd.putParcelable(Order.class.getName(), od);
					// On any other page, tapping the notification opens OrderManager at INDEX 1.
					// On the order list or the browser page, it goes to IBrower with key value 7.
					if (!OrderManager.class.getName().equals(pageName)
							&& !IBrower.class.getName().equals(pageName)) {
						bd.putInt("INDEX", 1);
						cls = OrderManager.class;
					} else {
						bd.putInt(IBrower.class.getSimpleName(), 7);
						// 判断当前页是否和订单推送一致，若不一致则把该订单详情显示出来，否则不作处理
						BaseActivity activity = MyApplication.getInstance().findActivity(pageName);
						if (activity instanceof IBrower) {
							Order shownOrder = ((IBrower) activity).getOrder();
							// If the current IBrower already shows this order id, cls stays null
							// and tapping opens no page; a different or missing order opens
							// IBrower.
							if (shownOrder != null && shownOrder.getId().equals(od.getId())) {

							} else {
								cls = IBrower.class;
							}
						} else {
							cls = IBrower.class;
						}
					}
					break;
				case 20:
					// Here "status" is required, and "bk", when present, overwrites it as the
					// data.
					msg.setData(Integer.valueOf(json.getInt("status")));
					if (json.has("id")) {
						msg.setId(json.getString("id"));
					}
					if (json.has("bk")) {
						msg.setData(json.get("bk"));
					}
					// Like types 1 and 2, type 20 leaves cls and bd null, so the notification has
					// no target page.
					break;
				case 21:
					if (!Income.class.getName().equals(pageName)
							&& !IBrower.class.getName().equals(pageName)) {
						bd = new Bundle();
						bd.putInt("INDEX", 1);
						cls = Income.class;
					} else {
						bd = new Bundle();
						bd.putInt(IBrower.class.getSimpleName(), 4);
						cls = IBrower.class;
					}
					break;
				case 22:
					if (!Tx.class.getName().equals(pageName)
							&& !IBrower.class.getName().equals(pageName)) {
						bd = new Bundle();
						bd.putInt("INDEX", 1);
						cls = Tx.class;
					} else {
						bd = new Bundle();
						bd.putInt(IBrower.class.getSimpleName(), 14);
						cls = IBrower.class;
					}
					break;
				default:
					// Unknown types skip both the notification and the save.
					return;
				}

				// 发送通知
				if (appHasCreate) {
					NotificationSender.getInstance().send(context, msg, R.mipmap.logo,
							cls, bd);
				} else {
					// Before the app is created, it is initialised first, and the notification is
					// sent without a target class or Bundle.
					MyApplication.getInstance().initApp();
					NotificationSender.getInstance().send(context, msg, R.mipmap.logo,
							null, null);
				}

				// 保存消息
				if (appHasCreate || AppStateChecker.isProcessRunning(context)) {
					MessageStore.getInstance().save(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

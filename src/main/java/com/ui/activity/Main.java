/*
 * Home screen of a signed-in merchant: it shows the shop header, opens feature screens from a grid
 * of buttons and keeps order, info and chat counts on three badge buttons. On each resume it
 * reloads the stored user, logs into the chat server and requests message counts. If no user can
 * be loaded, it goes back to Launcher. At start it fetches each city list whose flag marks it
 * stale and, after a short delay, opens any push or chat message that Launcher forwarded. Chat
 * message listening is added on resume and removed on pause.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.MyApplication;

import com.api.request.CityList2Request;
import com.api.request.CityListRequest;
import com.api.request.MsgCountRequest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.bean.Order;
import com.bean.Order2;
import com.bean.ResultHolder;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selnovia.common.R;
import com.ui.activity.chat.ConversationList;
import com.ui.activity.commission.CommissionInfo;
import com.ui.activity.commodity.GoodsManager;
import com.ui.activity.income.Income;
import com.ui.activity.order.OrderManager;
import com.ui.activity.set.SystemSet;
import com.ui.activity.shop.ShopInfo;
import com.ui.activity.statistics.Statistics;
import com.umeng.socialize.UMShareAPI;
import com.utils.AvatarCropTransform;
import com.utils.FlagStore;
import com.utils.ShareUtils;
import com.utils.html.ScaledFontTagHandler;
import com.view.IndexImageButton;

import util.AppStateChecker;
import util.ErrorLogger;

import java.util.List;

import core.net.base.ApiResponse;
import core.util.push.PushMessage;

import org.cj.exception.ApiException;

public class Main extends BaseActivity implements EMConnectionListener,
		EMMessageListener {

	Order2 currentUser;
	/**
	 * Time of the last back press; a second press within 2000 ms exits the app, otherwise a hint
	 * toast is shown and the time is reset.
	 */
	long lastBackPressTime;

	// message数有用
	IndexImageButton orderButton, messageButton, infoButton;

	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			showToast(R.string.click_again_exit);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// prepareExit runs before the activity's own back handling, and then the application
			// exit is requested.
			prepareExit();
			super.onBackPressed();
			MyApplication.getInstance().exitApp();
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		// Each city list request is sent only when its flag marks the cached list as stale.
		requestCityListIfNeeded();
		requestCityList2IfNeeded();
		setupPage();
		orderButton = (IndexImageButton) findViewById(R.id.imageButton2);
		messageButton = (IndexImageButton) findViewById(R.id.imageButton3);
		infoButton = (IndexImageButton) findViewById(R.id.imageButton6);
		// The three buttons that show counts through setNum get the same offsets, 20 dp left and
		// 10 dp down, converted to pixels for the screen density.
		orderButton.setOffsetX(-AppStateChecker.dip2px(this, 20));
		messageButton.setOffsetX(-AppStateChecker.dip2px(this, 20));
		infoButton.setOffsetX(-AppStateChecker.dip2px(this, 20));
		orderButton.setOffsetY(AppStateChecker.dip2px(this, 10));
		messageButton.setOffsetY(AppStateChecker.dip2px(this, 10));
		infoButton.setOffsetY(AppStateChecker.dip2px(this, 10));
		// The forwarded extras are handled 50 ms later rather than inside initView; an order push
		// opens OrderManager, and any chat message opens the conversation list.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = getIntent();
				openFromPush((PushMessage) getIntent().getSerializableExtra(
						PushMessage.class.getName()));
				if (intent.hasExtra(EMMessage.class.getName())
						&& intent.getParcelableExtra(EMMessage.class.getName()) != null) {
					startActivity(new Intent(Main.this, ConversationList.class));
				}
			}
		}, 50);

	}

	public void Click(View v) {
		switch (v.getId()) {
		// 商品管理
		case R.id.imageButton1:
			startActivity(new Intent(this, GoodsManager.class));
			break;
		// 订单管理
		case R.id.imageButton2:
			startActivity(new Intent(this, OrderManager.class));
			break;
		// 聊天记录
		case R.id.imageButton3:
			startActivity(new Intent(this, ConversationList.class));
			break;
		// 统计分析
		case R.id.imageButton4:
			startActivity(new Intent(this, Statistics.class));
			break;
		// 收益信息
		case R.id.imageButton5:
			startActivity(new Intent(this, Income.class));
			break;
		// 信息管理
		case R.id.imageButton6:
			startActivity(new Intent(this, InfoList.class));
			break;
		// Buttons 7, 8, 9 and 12 open the same browser screen and pick the page with the integer
		// extras 9, 10, 11 and 13.
		case R.id.imageButton7:
			startActivity(new Intent(this, IBrower.class).putExtra(
					IBrower.class.getSimpleName(), 9));
			break;
		case R.id.imageButton8:
			startActivity(new Intent(this, IBrower.class).putExtra(
					IBrower.class.getSimpleName(), 10));
			break;
		case R.id.imageButton9:
			startActivity(new Intent(this, IBrower.class).putExtra(
					IBrower.class.getSimpleName(), 11));
			break;
		case R.id.imageButton10:
			// Uses currentUser, which refreshUserInfo sets on each resume before any click can
			// arrive.
			ShareUtils.shareVipPage(this, currentUser.getPhone());
			break;
		case R.id.imageButton11:
			startActivity(new Intent(this, CommissionInfo.class));
			break;
		case R.id.imageButton12:
			startActivity(new Intent(this, IBrower.class).putExtra(
					IBrower.class.getSimpleName(), 13));
			break;
		// 个人中心
		case R.id.layoutTop:
			startActivity(new Intent(this, ShopInfo.class));
			break;
		case R.id.button2:
			startActivity(new Intent(this, SystemSet.class));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user, header and counts reload on every resume, so edits made on other screens show
		// on return; the listener added here is removed in onPause.
		refreshUserInfo();
		EMClient.getInstance().chatManager().addMessageListener(this);
	}

	void requestCityListIfNeeded() {
		// An in-memory flag set by Launcher or Register decides first: true requests the list,
		// false skips it. With no flag in memory, the persisted FlagStore value decides, and the
		// list is requested when it reads false.
		Object obj = MyApplication.getInstance().getFlag("dq_v");
		if (obj != null && obj instanceof Boolean) {
			if ((Boolean) obj) {
				requestCityList();
			}
		} else {
			if (!FlagStore.getInstance().getBoolean(false, "dq_v")) {
				requestCityList();
			}
		}
	}

	void requestCityList2IfNeeded() {
		// Same rule as requestCityListIfNeeded, applied to the second list under the dq_v2 key.
		Object obj = MyApplication.getInstance().getFlag("dq_v2");
		if (obj != null && obj instanceof Boolean) {
			if ((Boolean) obj) {
				requestCityList2();
			}
		} else {
			if (!FlagStore.getInstance().getBoolean(false, "dq_v2")) {
				requestCityList2();
			}
		}
	}

	public void requestCityList() {
		sendRequest(new CityListRequest(), null, -1);
	}

	public void requestCityList2() {
		sendRequest(new CityList2Request(), null, -1);
	}

	void refreshUserInfo() {

		try {
			// When getLoginUser throws ApiException, the catch below restarts at Launcher.
			currentUser = getLoginUser();
			Glide.with(this).load(currentUser.getAvatar()).placeholder(R.drawable.touxiang)
					.transform(new BitmapTransformation[] { new AvatarCropTransform(this) })
					.into((ImageView) findViewById(R.id.imageView));
			String phone = currentUser.getPhone();
			StringBuffer sb = new StringBuffer(phone);
			// An 11-digit phone gets dashes after the 3rd and 7th digits. The second insert uses
			// index 8 because the first dash has shifted the text, so 12345678901 becomes
			// 123-4567-8901. Other lengths are shown as stored.
			if (phone.length() == 11) {
				sb.insert(3, "-");
				sb.insert(8, "-");
			}

			((TextView) findViewById(org.cj.R.id.textView1)).setText(Html.fromHtml(
					getString(R.string._1_f_main, currentUser.getShopName(), sb.toString()), null,
					new ScaledFontTagHandler(0.9f)));

			((TextView) findViewById(R.id.textView2)).setText(currentUser.getSignature());
			((TextView) findViewById(R.id.textView3)).setText(currentUser.getAddress().getDetailAddress());
			// The chat login and the count request repeat on every resume.
			loginChatServer();
			sendRequest(new MsgCountRequest(), null, -1);
		} catch (ApiException e) {
			e.printStackTrace();
			// Without a loadable user the app restarts at Launcher, which checks the saved account
			// again.
			startActivity(new Intent(this, Launcher.class));
			closePage();
		}

	}

	/**
	 * Empty and without a call to super, so failed requests from this screen are not passed on to
	 * BaseActivity's handling.
	 */
	@Override
	public void onRequestFailed(ApiResponse result, Throwable error) {
	}

	@Override
	public void onRequestSuccess(ApiResponse result) {
		super.onRequestSuccess(result);
		if (result instanceof MsgCountRequest) {
			// The order count goes to the order button and the message count to the info button;
			// the chat button's count comes from the chat client.
			orderButton.setNum(((MsgCountRequest) result).getOrder());
			infoButton.setNum(((MsgCountRequest) result).getMsg());
		}
		if (result instanceof CityListRequest || result instanceof CityList2Request) {
			// the reply is cached now at the version Launcher was told
			String key = result instanceof CityListRequest ? "dq_v" : "dq_v2";
			// Clearing the flag stops another fetch this session, and the version Launcher stored
			// becomes FlagStore's cached version for the next comparison; if none was stored,
			// String.valueOf records the text null.
			MyApplication.getInstance().setFlag(key, Boolean.FALSE);
			FlagStore.getInstance().setCached(key, String.valueOf(MyApplication.getInstance().getValue(key)));
		}
	}

	void loginChatServer() {
		// Logs into the chat client with the user's chat id; only success updates the nickname and
		// the unread count, and errors are only logged.
		EMClient.getInstance().login(currentUser.getChatId(), "IM_PASSWORD", new EMCallBack() {
			@Override
			public void onProgress(int arg0, String arg1) {
			}

			@Override
			public void onError(int arg0, String arg1) {
				ErrorLogger.getInstance().log("im login error " + arg1);
			}

			@Override
			public void onSuccess() {
				ErrorLogger.getInstance().log("im login success");
				updateChatNickname();

				messageButton.setNum(EMClient.getInstance().chatManager().getUnreadMessageCount());
			}
		});
	}

	void updateChatNickname() {
		EMClient.getInstance().updateCurrentUserNick(currentUser.getShopName());
	}

	void openFromPush(PushMessage pushMessage) {
		if (pushMessage != null) {
			// Only type 3 is handled: it builds an Order from the message id and, as the status,
			// the Integer in its ResultHolder data, then opens OrderManager at INDEX 1. Type 3
			// messages must therefore be ResultHolder instances that hold an Integer.
			switch (pushMessage.getType()) {
			case 3:
				Order order = new Order();
				order.setId(pushMessage.getId());
				order.setStatus(((Integer) ((ResultHolder) pushMessage).getData()).intValue());
				startActivity(new Intent(this, OrderManager.class).putExtra("INDEX", 1)
						.putExtra(Order.class.getName(), order));
				break;
			}
		}
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected(int arg0) {

	}

	@Override
	public void onAppEvent(PushMessage pushMessage) {
		if (pushMessage != null) {
			// A type 3 app event refreshes the counts instead of opening a screen.
			switch (pushMessage.getType()) {
			case 3:
				sendRequest(new MsgCountRequest(), null, -1);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMClient.getInstance().chatManager().removeMessageListener(this);
	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		// Each received batch reloads the total unread count from the chat client rather than
		// adding the batch size.
		messageButton.setNum(EMClient.getInstance().chatManager().getUnreadMessageCount());
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> list) {

	}

	@Override
	public void onMessageRead(List<EMMessage> list) {

	}

	@Override
	public void onMessageDelivered(List<EMMessage> list) {

	}

	@Override
	public void onMessageRecalled(List<EMMessage> list) {
	}

	@Override
	public void onMessageChanged(EMMessage emMessage, Object change) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so the share started from imageButton10 receives its
		// callback.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}

package com.ui.activity;

import static com.AppDriver.badge;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.*;

import app.MyApplication;

import com.AppDriver;
import com.bean.Order;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.hyphenate.chat.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** Main as Launcher opens it with a saved account, against the server, chat and push stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

	static final String ORDER_PUSH = "{\"type\":\"3\",\"title\":\"新订单\",\"content\":\"已付款\",\"id\":\"4\",\"status\":2}";

	AppDriver app = new AppDriver(0);

	@Before
	public void account() {
		tools.SharedPrefs.getInstance().putString("ACCOUNT", "13800000000," + util.Encryptor.encrypt("123456"));
	}

	@After
	public void stop() {
		app.stop();
	}

	Main main() {
		app.launch();
		Main main = app.waitFor(Main.class, 10000);
		app.idle(500);
		return main;
	}

	/** The calls of the two city lists so far. */
	String cityLists() {
		return app.server.calls().get("gg_city_alllist_new") + " " + app.server.calls().get("gg_city_alllist2_new");
	}

	/** What Main started last: the screen with its IBrower code, or none. */
	String opened() {
		Intent next = shadowOf(app.current.getApplication()).getNextStartedActivity();
		return next == null ? "none" : next.getComponent().getShortClassName().replaceAll(".*\\.", "")
				+ (next.hasExtra("IBrower") ? next.getIntExtra("IBrower", 0) : "");
	}

	@Test
	public void shopCardShowsTheShopAndOpensItsPages() {
		main();
		Spanned line = (Spanned) ((TextView) app.view("textView1")).getText();
		assertEquals(0.9f, line.getSpans(7, 8, RelativeSizeSpan.class)[0].getSizeChange(), 0);
		assertEquals("[[示例店铺端], 宏达建材商行\n138-0000-0000, 正品建材，满 500 元送货上门, 杭州市西湖区文一西路 588 号建材市场 B 区 12 号]",
				app.texts().subList(0, 4).toString());
		// the server's avatar, cut round, fades in over touxiang
		Bitmap avatar = ((GlideBitmapDrawable) ((TransitionDrawable) ((ImageView) app.view("imageView")).getDrawable())
				.getDrawable(1).getCurrent()).getBitmap();
		assertEquals("0 255", (avatar.getPixel(0, 0) >>> 24) + " " + (avatar.getPixel(32, 32) >>> 24));
		app.click("layoutTop");
		String opened = opened();
		app.click("button2");
		assertEquals("ShopInfo SystemSet", opened + " " + opened());
	}

	@Test
	public void badgesShowTheServersCountsAndTheChatsUnread() {
		main();
		assertEquals("im_shop_10001", EMClient.getInstance().getCurrentUser());
		assertEquals("2 3", badge(app.view("imageButton2")) + " " + badge(app.view("imageButton6")));
		EMClient.getInstance().chatManager().addIncomingMessage(new EMMessage("buyer_1", "瓷砖还有货吗"));
		assertEquals("" + EMClient.getInstance().chatManager().getUnreadMessageCount(), badge(app.view("imageButton3")));
	}

	@Test
	public void cityListsAreCachedAndSentAgainForANewVersion() {
		main();
		assertTrue(new java.io.File(util.FileHelper.rootDir + "dq_v2").exists());
		main();
		assertEquals("1 1", cityLists());
		app.server.set("app", "dq_v", "20170101");
		main();
		assertEquals("2 1", cityLists());
	}

	@Test
	public void flagOfTheRunElseFlagStoreDecides() {
		Main main = main();
		String sent = "";
		// per list: the flag of the run, the flag kept by FlagStore (cached)
		for (String key : new String[] { "dq_v", "dq_v2" }) {
			for (Boolean[] rule : new Boolean[][] { { true, true }, { false, false }, { null, true }, { null, false } }) {
				MyApplication.getInstance().setFlag(key, rule[0]);
				main.getSharedPreferences("config", 0).edit().putBoolean(key, rule[1]).commit();
				main.requestAppVersionIfNeeded();
				main.requestStaticDataIfNeeded();
				app.idle(500);
				sent += " " + cityLists();
			}
		}
		assertEquals(" 2 1 2 1 2 1 3 1 3 2 3 2 3 2 3 3", sent);
	}

	@Test
	public void everyButtonOpensItsScreen() {
		main();
		String opened = "";
		for (int i = 1; i <= 12; i++) {
			app.click("imageButton" + i);
			opened += " " + opened();
		}
		assertEquals(" GoodsManager OrderManager ConversationList Statistics Income InfoList IBrower9 IBrower10 IBrower11"
				+ " none CommissionInfo IBrower13", opened);
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void pushesOpenTheirPagesAndRefreshTheCounts() throws Exception {
		// a type 3 push while the app is not running: the tap starts Launcher, and Main opens the order
		app.push("MESSAGE_RECEIVED", ORDER_PUSH);
		AppDriver.notification().getNotification().contentIntent.send();
		Intent orders = app.waitFor(com.ui.activity.order.OrderManager.class, 15000).getIntent();
		assertEquals("1 4", orders.getIntExtra("INDEX", 0) + " " + ((Order) orders.getParcelableExtra(Order.class.getName())).getId());
		// back on Main, a new order and message come with a type 3 push
		app.current.onBackPressed();
		app.server.add("13800000000", "orders", "<order id='50' status='2' price='99.00' goods_id='1'/>");
		app.server.add("13800000000", "msgs", "<msg id='50' read='0'><title>新订单</title><content>请发货</content></msg>");
		app.push("MESSAGE_RECEIVED", ORDER_PUSH);
		app.idle(500);
		assertEquals("3 4", badge(app.view("imageButton2")) + " " + badge(app.view("imageButton6")));
		// a chat message's Launcher intent opens the conversations
		app.current.startActivity(new Intent(app.current, Launcher.class).putExtra(EMMessage.class.getName(), new EMMessage("b", "在吗")));
		assertNotNull(app.waitFor(com.ui.activity.chat.ConversationList.class, 15000));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() {
		Main main = main();
		main.onBackPressed();
		main.lastBackPressTime -= 2001;
		main.onBackPressed();
		assertEquals("2 再按一次退出程序 false", ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast() + " " + main.isFinishing());
		main.onBackPressed();
		for (BaseActivity open : MyApplication.getInstance().getActivities()) {
			assertTrue(open.isFinishing());
		}
	}

	@Test
	public void pushIdReachesTheServerOnLogin() {
		app.push("REGISTRATION", "1a0018970a8b3c2d");
		main();
		assertEquals("1a0018970a8b3c2d", app.server.get("13800000000", "cid"));
	}
}

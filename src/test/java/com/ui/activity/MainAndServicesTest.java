/*
 * Opens Main through Launcher with an account saved in @Before, then checks the shop card,
 * server-driven badges, city-list caching, button navigation, push routing, back-to-exit, sharing,
 * map helpers and two widgets. Results are built into one string and compared once. counts mixes
 * server call counts with badge text, opened turns the next started screen into a short code, and
 * push reports where a pushed message's notification leads. stop resets the static share outcome
 * that one test changes.
 */
package com.ui.activity;

import static com.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.*;

import app.MyApplication;

import com.AppDriver;
import com.app.AppConfig;
import com.bean.*;
import com.hyphenate.chat.*;
import com.selnovia.common.R;
import com.umeng.socialize.ShareAction;
import com.utils.ShareUtils;
import com.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Main as Launcher opens it; push, share, map helpers and widgets; on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainAndServicesTest {

	/**
	 * counts(LISTS) reports how many times the server answered each of the two city-list calls.
	 */
	static final String[] LISTS = { "gg_city_alllist_new", "gg_city_alllist2_new" };
	AppDriver app = new AppDriver(0);
	Goods goods = new Goods();

	@After
	public void stop() {
		app.stop();
		// ShareAction.outcome is static, so it is reset here to keep one test's value from
		// reaching the next.
		ShareAction.outcome = 0;
	}

	@Before
	public void account() {
		tools.SharedPrefs.getInstance().putString("ACCOUNT", "13800000000," + util.Encryptor.encrypt("123456"));
	}

	Main main() {
		app.launch();
		Main main = app.waitFor(Main.class, 10000);
		app.idle(500);
		return main;
	}

	String counts(String... ids) {
		String counts = "";
		for (String id : ids) {
			// An id starting with "gg" reads the server's call count for that API, and any other
			// id reads the badge on that view. Each entry adds a space, so two badges of 2 and 3
			// give " 2 3". An API never called gives "null".
			counts += " " + (id.startsWith("gg") ? app.server.calls().get(id) : badge(app.view(id)));
		}
		return counts;
	}

	/** The screen started last, with its IBrower code. */
	String opened() {
		Intent next = shadowOf(app.current.getApplication()).getNextStartedActivity();
		// The short class name plus the IBrower extra, which is 0 when absent, gives values such
		// as "ShopInfo0".
		return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "") + next.getIntExtra("IBrower", 0);
	}

	@Test
	public void shopCardShowsTheShopAndOpensItsPages() {
		main();
		assertEquals("[[示例店铺端], 宏达建材商行\n138-0000-0000, 正品建材，满 500 元送货上门, 杭州市西湖区文一西路 588 号建材市场 B 区 12 号]",
				app.texts().subList(0, 4).toString());
		assertTrue(((ImageView) app.view("imageView")).getDrawable() instanceof TransitionDrawable);
		app.click("layoutTop");
		String opened = opened();
		app.click("button2");
		assertEquals("ShopInfo0 SystemSet0", opened + " " + opened());
	}

	@Test
	public void badgesShowTheServersCounts() {
		main();
		assertEquals(" 2 3", counts("imageButton2", "imageButton6"));
	}

	@Test
	public void cityListsAreCachedAndSentAgainForANewVersion() {
		main();
		main();
		// Two starts send each list once, so the lists are cached. Raising dq_v on the server
		// makes the third start resend only the first list, so the counts go from " 1 1" to " 2
		// 1".
		app.server.set("app", "dq_v", "20170101");
		String before = counts(LISTS);
		main();
		assertEquals(" 1 1 2 1", before + counts(LISTS));
	}

	@Test
	public void flagOfTheRunElseFlagStoreDecides() {
		Main main = main();
		String sent = "";
		// the run's flag, FlagStore's flag
		for (String key : new String[] { "dq_v", "dq_v2" }) {
			for (Boolean[] rule : new Boolean[][] { { true, true }, { false, false }, { null, true }, { null, false } }) {
				MyApplication.getInstance().setFlag(key, rule[0]);
				// commit writes at once, so the checks below read the stored flag.
				main.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(key, rule[1]).commit();
				main.requestCityListIfNeeded();
				main.requestCityList2IfNeeded();
				app.idle(500);
				sent += counts(LISTS);
			}
		}
		// Read in pairs, a run flag of true sends the list and false doesn't. With no run flag, a
		// stored true doesn't send and a stored false does. dq_v drives only the first list's
		// count and dq_v2 only the second.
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
		// Ten of the twelve buttons open a screen. Button 10 starts nothing ("null"), and button
		// 12 opens the share dialog whose title ends the string.
		assertEquals(" GoodsManager0 OrderManager0 ConversationList0 Statistics0 Income0 InfoList0 IBrower9 IBrower10 IBrower11"
				+ " null CommissionInfo0 IBrower13 分享到", opened + " " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void pushesOpenTheirPagesAndRefreshTheCounts() throws Exception {
		// not running: Launcher, Main, the order
		String order = "{'type':3,'title':'T','content':'C','id':4,'status':2}";
		app.push(order);
		// With the app not running, a type 3 push goes through Launcher and Main to OrderManager
		// at index 1 with order 4. It then opens a detail page showing the order page for id 4.
		Intent orders = app.waitFor(com.ui.activity.order.OrderManager.class, 15000).getIntent();
		assertEquals("1 4", orders.getIntExtra("INDEX", 0) + " " + ((Order) orders.getParcelableExtra(Order.class.getName())).getId());
		Activity detail = app.next(2000);
		app.idle(300);
		assertTrue(String.join(" ", app.texts()).contains("[订单详情] <web " + app.server.getUrl() + "html/page/7.html?id=4>"));
		detail.finish();
		app.idle(100);
		app.current.onBackPressed();
		app.server.add("13800000000", "orders", "<order id='50' status='2'/>");
		app.server.add("13800000000", "msgs", "<msg id='50' read='0'/>");
		// After the server gains an order and a message, a received push must refresh the two
		// badges to 3 and 4.
		app.push("MESSAGE_RECEIVED", order);
		assertEquals(" 3 4", counts("imageButton2", "imageButton6"));
		// a chat message: the conversations
		app.current.startActivity(new Intent(app.current, Launcher.class).putExtra(EMMessage.class.getName(), new EMMessage("b", "在吗")));
		assertNotNull(app.waitFor(com.ui.activity.chat.ConversationList.class, 15000));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() {
		Main main = main();
		// The first back press toasts the exit prompt and keeps Main open. A second press right
		// after finishes it.
		main.onBackPressed();
		assertEquals("再按一次退出程序 false", ShadowToast.getTextOfLatestToast() + " " + main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushIdReachesTheServerOnLogin() {
		// A registration id pushed before start must be sent to the server as "cid" once the
		// account logs in.
		app.push("REGISTRATION", "1a0018970a8b3c2d");
		main();
		assertEquals("1a0018970a8b3c2d", app.server.get("13800000000", "cid"));
	}

	/** The page a pushed message's notification opens: - none, x no notification. */
	String push(String typeAndMore) {
		app.push("MESSAGE_RECEIVED", "{'title':'T','content':'C','type':" + typeAndMore + "}");
		Notification n = notification();
		Intent tap = n == null ? null : target(n);
		return n == null ? "x" : tap == null ? "-" : tap.getComponent().getClassName().replaceAll(".*\\.", "")
				+ tap.getIntExtra("INDEX", tap.getIntExtra("IBrower", 0));
	}

	@Test
	public void receiverNotifiesAndOpensMain() {
		app.push("MESSAGE_RECEIVED", "{'type':1,'title':'T','content':'C','data':'x','date':'2026-12-01'}");
		Notification n = notification();
		ResultHolder held = (ResultHolder) target(n).getSerializableExtra(core.util.push.PushMessage.class.getName());
		// A type 1 notification carries the message as a ResultHolder keeping its data and date.
		// Opening a notification starts Main with the pushed JSON as its extra.
		assertEquals("x 2026-12-01", held.getData() + " " + held.getDate());
		app.push("NOTIFICATION_OPENED", "{'id':4}");
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("T C true " + Main.class.getName() + "{'id':4}", n.extras.get("android.title") + " " + n.extras.get("android.text")
				+ " " + (n.getSmallIcon().getResId() == R.mipmap.logo) + " " + main.getComponent().getClassName() + main.getStringExtra("cn.jpush.android.EXTRA"));
	}

	@Test
	public void handlerRoutesByTypeAndShownPage() throws Exception {
		String opened = "", order4 = "3,'id':4,'status':2";
		Order shown = new Order();
		shown.setId("4");
		// type (+JSON), page (else InfoList; IBrower4 shows order 4)
		for (String row : new String[] { "1", "2", "20,'status':21", order4, order4 + " order.OrderManager",
				"3,'id':5,'status':3 IBrower4", order4 + " IBrower4", "21", "21 income.Income", "22", "22 commission.Tx",
				"22 IBrower", "5", "3,'title':" }) {
			// Each row gives the type plus extra JSON, then the page showing when the push
			// arrives, with InfoList appended as the default. The page name loses its "4", and a
			// name ending in 4 gets order 4 as its intent extra. For example, type 3 for order 4
			// opens OrderManager1 over InfoList and gives "-" over the page already showing order
			// 4. Type 5 and the cut-off title post no notification.
			String[] r = (row + " InfoList").split(" ");
			BaseActivity page = (BaseActivity) Robolectric.buildActivity((Class<Activity>) Class.forName("com.ui.activity."
					+ r[1].replace("4", "")), new Intent().putExtra(Order.class.getName(), r[1].endsWith("4") ? shown : null)).get();
			// The page is made current both in the driver and in MyApplication, so the push
			// handler routes by it.
			MyApplication.getInstance().addActivity((BaseActivity) (app.current = page));
			MyApplication.getInstance().setCurrentActivity(page);
			opened += " " + push(r[0]);
			// Removing the page leaves the next row's page as the only one registered.
			MyApplication.getInstance().removeActivity(page);
		}
		assertEquals(" - - - OrderManager1 IBrower7 IBrower7 - Income1 IBrower4 Tx1 IBrower14 IBrower14 x x", opened);
	}

	/** Shares on the dialog's channel (0 WeChat friends, 1 moments): the toast and the share. */
	String share(Runnable share, int channel) {
		share.run();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(channel);
		app.idle(100);
		// Channel 0 shares to WEIXIN and channel 1 to WEIXIN_CIRCLE. ShareAction.last records the
		// channel, title, text, link and image.
		return ShadowToast.getTextOfLatestToast() + " " + ShareAction.last;
	}

	@Test
	public void goodsAndVipPageAreSharedToTheChosenChannel() {
		Main activity = main();
		installWeChat();
		goods.setGoodsId("1");
		goods.setName("G");
		goods.setDescription("D");
		goods.setImageUrl("g1.png");
		goods.setCountyId("330106");
		assertEquals("分享成功 WEIXIN | G | D | " + com.ixdavik.AppLinks.callbackUrl + "goods_id=1&type=1&county_id=330106&stu=5 | g1.png",
				share(() -> ShareUtils.shareGoods(activity, goods), 0));
		assertEquals("分享成功 WEIXIN_CIRCLE | 示例店铺端 | 建材商品销售平台，海量优质好货！ | " + app.server.getUrl()
				+ "v2/shop/page/yh_vip_tj_1_0.html?tel=13800000000 | res:share", share(() -> ShareUtils.shareVipPage(activity, "13800000000"), 1));
	}

	@Test
	public void weChatMustBeInstalledAndEachResultIsToasted() {
		Main activity = main();
		// With last cleared, a refused share shows as null. Without WeChat installed, both
		// channels only toast that it isn't installed.
		ShareAction.last = null;
		String shared = share(() -> ShareUtils.shareToWeChat(activity, goods), 0) + share(() -> ShareUtils.shareToWeChat(activity, goods), 1);
		installWeChat();
		// Outcomes 0, 1 and 2 give success, failure and cancellation, with the channel alternating
		// by outcome % 2. The split keeps only the toast and the channel.
		for (; ShareAction.outcome < 3; ShareAction.outcome++) {
			shared += ";" + share(() -> ShareUtils.shareToWeChat(activity, goods), ShareAction.outcome % 2).split(" \\|")[0];
		}
		assertEquals("未安装微信 null未安装微信 null;分享成功 WEIXIN;分享失败 WEIXIN_CIRCLE;分享已取消 WEIXIN", shared);
	}

	@Test
	public void mapHelpersFindPlacesOrFail() {
		// locate and regeo give pipe-separated province, city, district, street and a lat,lng
		// pair. geocode and poi fill only the fields they find. An empty position and an unknown
		// place give "failed", and regeo at 0,0 gives null.
		assertEquals("|浙江省|杭州市|西湖区|文三路478号|30.2801,120.129 ||||新街口|32.0418,118.7841 阅江西路222号|广东省|广州市||"
				+ "广东省广州市海珠区阅江西路222号|23.1066,113.3244 春熙路||||四川省成都市锦江区春熙路|30.6553,104.0808 failed failed failed null",
				app.map("locate", "30.2801,120.129") + " " + app.map("geocode", "新街口") + " " + app.map("regeo", "23.1066,113.3244")
						+ " " + app.map("poi", "春熙路") + " " + app.map("locate", "") + " " + app.map("geocode", "火星") + " "
						+ app.map("poi", "火星") + " " + app.map("regeo", "0,0"));
	}

	@Test
	public void badgeByCountDialogAtBottomOrCentred() {
		Main activity = main();
		IndexImageButton button = new IndexImageButton(activity, null);
		button.setImageResource(R.mipmap.logo);
		// With no number the badge is null. "7" and "99" show as they are, "100" and "x" show
		// "99+", and "0" clears the badge.
		String drawn = badge(button);
		for (String num : new String[] { "7", "99", "100", "x", "0" }) {
			button.setNum(num);
			drawn += " " + badge(button);
		}
		AnimatedDialog dialog = new AnimatedDialog(activity);
		TextView content = new TextView(activity);
		// Gravity 80 is Android's BOTTOM and 17 is CENTER: a new dialog sits at the bottom, and
		// fillWidthContent centres it. The content gets four fifths of the screen width, so a
		// 1000-pixel screen gives 800.
		drawn += " " + dialog.getWindow().getAttributes().gravity + " "
				+ dialog.fillWidthContent(content).getWindow().getAttributes().gravity + " " + content.getLayoutParams().width * 5;
		assertEquals("null 7 99 99+ 99+ null 80 17 " + AppConfig.getInstance().getScreenWidth() * 4, drawn);
	}
}

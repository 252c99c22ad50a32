package com;

import static com.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import app.MyApplication;

import com.app.AppConfig;
import com.bean.*;
import com.selnovia.common.R;
import com.ui.activity.*;
import com.ui.activity.commission.Tx;
import com.ui.activity.income.Income;
import com.ui.activity.order.OrderManager;
import com.umeng.socialize.*;
import com.umeng.socialize.c.c_2;
import com.utils.ShareUtils;
import com.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Push, share and the map helpers over their stand-ins, and the two widgets as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	AppDriver app = new AppDriver(0);
	Activity activity = Robolectric.buildActivity(InfoList.class).setup().get();
	Goods goods = new Goods();

	@After
	public void stop() {
		app.stop();
		ShareAction.outcome = 0;
	}

	static String push(int type, String more) {
		return "{\"type\":\"" + type + "\",\"title\":\"标题" + type + "\",\"content\":\"内容" + type + "\"" + more + "}";
	}

	@Test
	public void receiverSavesTheIdNotifiesAndOpensMain() {
		MyApplication.getInstance().removeActivity((BaseActivity) activity);
		app.push("REGISTRATION", "1a0018970a8b3c2d");
		app.push("MESSAGE_RECEIVED", push(1, ""));
		Notification n = notification().getNotification();
		assertEquals("1a0018970a8b3c2d 标题1 内容1 " + R.mipmap.logo, MyApplication.getInstance().getString("PUSH_CID") + " "
				+ n.extras.get("android.title") + " " + n.extras.get("android.text") + " " + n.getSmallIcon().getResId());
		// no screen open: the tap starts Launcher carrying the message
		assertEquals(1, ((core.util.push.PushMessage) target().getSerializableExtra(core.util.push.PushMessage.class.getName())).getType());
		app.push("NOTIFICATION_OPENED", "{\"id\":\"4\"}");
		Intent main = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Main.class.getName() + "{\"id\":\"4\"}", main.getComponent().getClassName() + main.getStringExtra("cn.jpush.android.EXTRA"));
	}

	@Test
	public void handlerRoutesByTypeAndShownPage() {
		Order order = new Order();
		order.setId("4");
		Intent showing4 = new Intent().putExtra(Order.class.getName(), order);
		String id4 = ",\"id\":\"4\",\"status\":2", id5 = ",\"id\":\"5\",\"status\":3";
		// type, more JSON, shown page and its intent, what the tap opens with its INDEX or IBrower code
		Object[][] table = { { 1, "", InfoList.class, null, "" }, { 2, "", InfoList.class, null, "" },
				{ 20, ",\"status\":21", InfoList.class, null, "" }, { 3, id4, InfoList.class, null, "OrderManager1" },
				{ 3, id4, OrderManager.class, null, "IBrower7" }, { 3, id5, IBrower.class, showing4, "IBrower7" },
				{ 3, id4, IBrower.class, showing4, "" }, { 21, "", InfoList.class, null, "Income1" },
				{ 21, "", Income.class, null, "IBrower4" }, { 22, "", InfoList.class, null, "Tx1" },
				{ 22, "", Tx.class, null, "IBrower14" }, { 22, "", IBrower.class, null, "IBrower14" } };
		for (Object[] row : table) {
			BaseActivity page = (BaseActivity) Robolectric.buildActivity((Class<Activity>) row[2], (Intent) row[3]).get();
			MyApplication.getInstance().addActivity(page);
			MyApplication.getInstance().setCurrentActivity(page);
			app.push("MESSAGE_RECEIVED", push((Integer) row[0], (String) row[1]));
			Intent tap = target();
			assertEquals(row[4], tap == null ? "" : tap.getComponent().getClassName().replaceAll(".*\\.", "")
					+ tap.getIntExtra("INDEX", tap.getIntExtra("IBrower", 0)));
			MyApplication.getInstance().removeActivity(page);
		}
		int last = notification().getId();
		for (String none : new String[] { push(5, ""), "{\"type\":\"3\",\"title\":", "{\"title\":\"标题\"}" }) {
			app.push("MESSAGE_RECEIVED", none);
		}
		assertEquals(last, notification().getId());
	}

	/** Shares through the share dialog's channel (0 WeChat friends, 1 moments); the toast. */
	String share(Runnable share, int channel) {
		share.run();
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(channel);
		app.idle(100);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void goodsAndVipPageAreSharedToTheChosenChannel() {
		installWeChat();
		goods.setGoodsId("1");
		goods.setName("抛光砖");
		goods.setDescription("亮面抛光");
		goods.setImageUrl("g1.png");
		goods.setCountyId("330106");
		assertEquals("分享成功", share(() -> ShareUtils.shareGoods(activity, goods), 0));
		assertEquals("WEIXIN | 抛光砖 | 亮面抛光 | " + com.ixdavik.AppLinks.callbackUrl
				+ "goods_id=1&type=1&county_id=330106&stu=5 | g1.png", ShareAction.last);
		assertEquals("分享成功", share(() -> ShareUtils.shareVipPage(activity, "13800000000"), 1));
		assertEquals("WEIXIN_CIRCLE | 示例店铺端 | 建材商品销售平台，海量优质好货！ | " + AppConfig.getInstance().getServerUrl()
				+ "v2/shop/page/yh_vip_tj_1_0.html?tel=13800000000 | res:share", ShareAction.last);
	}

	@Test
	public void weChatMustBeInstalledAndEachResultIsToasted() {
		UMShareAPI.get(null).setInstalled(c_2.WEIXIN, false);
		ShareAction.last = null;
		String toasts = share(() -> ShareUtils.shareGoods(activity, goods), 0);
		for (int channel = 0; channel < 2; channel++) {
			toasts += share(() -> ShareUtils.shareToWeChat(activity, goods), channel);
		}
		assertEquals("分享失败未安装微信未安装微信null", toasts + ShareAction.last);
		installWeChat();
		for (toasts = ""; ShareAction.outcome < 3; ShareAction.outcome++) {
			toasts += share(() -> ShareUtils.shareToWeChat(activity, goods), ShareAction.outcome % 2) + ShareAction.last.split(" ")[0];
		}
		assertEquals("分享成功WEIXIN分享失败WEIXIN_CIRCLE分享已取消WEIXIN", toasts);
	}

	@Test
	public void mapHelpersFindThePlacesOfTheFile() {
		assertEquals("|浙江省|杭州市|西湖区|文三路478号|30.2801,120.129", map("locate", "30.2801,120.129"));
		assertEquals("||||新街口|32.0418,118.7841", map("geocode", "新街口"));
		assertEquals("阅江西路222号|广东省|广州市||广东省广州市海珠区阅江西路222号|23.1066,113.3244", map("regeo", "23.1066,113.3244"));
		assertEquals("春熙路||||四川省成都市锦江区春熙路|30.6553,104.0808", map("poi", "春熙路"));
	}

	@Test
	public void mapHelpersFailOnPlacesNotThere() {
		assertEquals("failed failed failed null", map("locate", "") + " " + map("geocode", "火星基地") + " "
				+ map("poi", "火星基地") + " " + map("regeo", "0,0"));
	}

	@Test
	public void badgeDrawnByCountAndDialogAtTheBottomOrCentred() {
		IndexImageButton button = new IndexImageButton(activity, null);
		button.setImageResource(R.mipmap.logo);
		String drawn = badge(button);
		for (String num : new String[] { "7", "99", "100", "x", "0" }) {
			button.setNum(num);
			drawn += " " + badge(button);
		}
		assertEquals("null 7 99 99+ 99+ null", drawn);
		AnimatedDialog dialog = new AnimatedDialog(activity);
		TextView content = new TextView(activity);
		drawn = dialog.getWindow().getAttributes().gravity + " " + dialog.fillWidthContent(content).getWindow().getAttributes().gravity;
		assertEquals(Gravity.BOTTOM + " " + Gravity.CENTER + " " + AppConfig.getInstance().getScreenWidth() * 4 / 5,
				drawn + " " + content.getLayoutParams().width);
	}
}

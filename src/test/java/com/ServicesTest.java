package com;

import static com.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.TextView;

import app.MyApplication;

import com.app.AppConfig;
import com.bean.*;
import com.selnovia.common.R;
import com.ui.activity.*;
import com.umeng.socialize.ShareAction;
import com.utils.ShareUtils;
import com.view.*;

import core.util.push.PushMessage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Push, share and the map helpers over their stand-ins, and the two widgets as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	AppDriver app = new AppDriver(0);
	Activity activity = app.current = Robolectric.buildActivity(InfoList.class).setup().get();
	Goods goods = new Goods();

	@After
	public void stop() {
		app.stop();
		ShareAction.outcome = 0;
	}

	/** A pushed message of this type (and more JSON), as the push service sends it. */
	void push(String typeAndMore) {
		app.push("MESSAGE_RECEIVED", "{'title':'T','content':'C','type':" + typeAndMore + "}");
	}

	@Test
	public void receiverSavesTheIdNotifiesAndOpensMain() {
		MyApplication.getInstance().removeActivity((BaseActivity) activity);
		app.push("REGISTRATION", "1a0018970a8b3c2d");
		push("1");
		Notification n = notification().getNotification();
		// no screen open: the tap starts Launcher carrying the message
		PushMessage carried = (PushMessage) target().getSerializableExtra(PushMessage.class.getName());
		app.push("NOTIFICATION_OPENED", "{'id':4}");
		Intent main = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("1a0018970a8b3c2d T C true 1 " + Main.class.getName() + "{'id':4}",
				MyApplication.getInstance().getString("PUSH_CID") + " " + n.extras.get("android.title") + " "
						+ n.extras.get("android.text") + " " + (n.getSmallIcon().getResId() == R.mipmap.logo) + " "
						+ carried.getType() + " " + main.getComponent().getClassName() + main.getStringExtra("cn.jpush.android.EXTRA"));
	}

	@Test
	public void handlerRoutesByTypeAndShownPage() throws Exception {
		String order4 = ",'id':4,'status':2 ", opened = "";
		// type and more JSON, the page shown (IBrower4: showing order 4)
		for (String row : new String[] { "1 InfoList", "2 InfoList", "20,'status':21 InfoList", "3" + order4 + "InfoList",
				"3" + order4 + "order.OrderManager", "3,'id':5,'status':3 IBrower4", "3" + order4 + "IBrower4",
				"21 InfoList", "21 income.Income", "22 InfoList", "22 commission.Tx", "22 IBrower" }) {
			String[] r = row.split(" ");
			Order shown = new Order();
			shown.setId("4");
			Intent showing = r[1].endsWith("4") ? new Intent().putExtra(Order.class.getName(), shown) : null;
			BaseActivity page = (BaseActivity) Robolectric.buildActivity(
					(Class<Activity>) Class.forName("com.ui.activity." + r[1].replace("4", "")), showing).get();
			MyApplication.getInstance().addActivity(page);
			MyApplication.getInstance().setCurrentActivity(page);
			push(r[0]);
			Intent tap = target();
			opened += " " + (tap == null ? "-" : tap.getComponent().getClassName().replaceAll(".*\\.", "")
					+ tap.getIntExtra("INDEX", tap.getIntExtra("IBrower", 0)));
			MyApplication.getInstance().removeActivity(page);
		}
		assertEquals(" - - - OrderManager1 IBrower7 IBrower7 - Income1 IBrower4 Tx1 IBrower14 IBrower14", opened);
		// other types and malformed JSON post nothing
		int last = notification().getId();
		push("5");
		push("3,'title':");
		app.push("MESSAGE_RECEIVED", "{'title':'T'}");
		assertEquals(last, notification().getId());
	}

	/** Shares on the share dialog's channel (0 WeChat friends, 1 moments): the toast and the share. */
	String share(Runnable share, int channel) {
		share.run();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(channel);
		app.idle(100);
		return ShadowToast.getTextOfLatestToast() + " " + ShareAction.last;
	}

	@Test
	public void goodsAndVipPageAreSharedToTheChosenChannel() {
		installWeChat();
		goods.setGoodsId("1");
		goods.setName("G");
		goods.setDescription("D");
		goods.setImageUrl("g1.png");
		goods.setCountyId("330106");
		assertEquals("分享成功 WEIXIN | G | D | " + com.ixdavik.AppLinks.callbackUrl + "goods_id=1&type=1&county_id=330106&stu=5 | g1.png",
				share(() -> ShareUtils.shareGoods(activity, goods), 0));
		assertEquals("分享成功 WEIXIN_CIRCLE | 示例店铺端 | 建材商品销售平台，海量优质好货！ | " + AppConfig.getInstance().getServerUrl()
				+ "v2/shop/page/yh_vip_tj_1_0.html?tel=13800000000 | res:share",
				share(() -> ShareUtils.shareVipPage(activity, "13800000000"), 1));
	}

	@Test
	public void weChatMustBeInstalledAndEachResultIsToasted() {
		ShareAction.last = null;
		String shared = share(() -> ShareUtils.shareGoods(activity, goods), 0) + ";"
				+ share(() -> ShareUtils.shareToWeChat(activity, goods), 0) + ";" + share(() -> ShareUtils.shareToWeChat(activity, goods), 1);
		assertEquals("分享失败 null;未安装微信 null;未安装微信 null", shared);
		installWeChat();
		for (shared = ""; ShareAction.outcome < 3; ShareAction.outcome++) {
			shared += share(() -> ShareUtils.shareToWeChat(activity, goods), ShareAction.outcome % 2).split(" \\|")[0] + ";";
		}
		assertEquals("分享成功 WEIXIN;分享失败 WEIXIN_CIRCLE;分享已取消 WEIXIN;", shared);
	}

	@Test
	public void mapHelpersFindThePlacesOfTheFile() {
		assertEquals("|浙江省|杭州市|西湖区|文三路478号|30.2801,120.129", app.map("locate", "30.2801,120.129"));
		assertEquals("||||新街口|32.0418,118.7841", app.map("geocode", "新街口"));
		assertEquals("阅江西路222号|广东省|广州市||广东省广州市海珠区阅江西路222号|23.1066,113.3244", app.map("regeo", "23.1066,113.3244"));
		assertEquals("春熙路||||四川省成都市锦江区春熙路|30.6553,104.0808", app.map("poi", "春熙路"));
	}

	@Test
	public void mapHelpersFailOnPlacesNotThere() {
		assertEquals("failed failed failed null", app.map("locate", "") + " " + app.map("geocode", "火星基地") + " "
				+ app.map("poi", "火星基地") + " " + app.map("regeo", "0,0"));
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
		AnimatedDialog dialog = new AnimatedDialog(activity);
		TextView content = new TextView(activity);
		drawn += " " + dialog.getWindow().getAttributes().gravity + " "
				+ dialog.fillWidthContent(content).getWindow().getAttributes().gravity + " " + content.getLayoutParams().width * 5;
		assertEquals("null 7 99 99+ 99+ null 80 17 " + AppConfig.getInstance().getScreenWidth() * 4, drawn);
	}
}

/*
 * Drives the shop-management screens reached from Main through an AppDriver. Each test starts from
 * a logged-in Main, clicks views by id name, waits for the next Activity and answers dialogs
 * through Robolectric's shadows. The helpers wrap the repeated steps: open clicks and waits for a
 * screen, row and rows read orders off the current list, and choose, item and ok tap a row and
 * then its latest AlertDialog. Assertions cover both what is shown (tab counts, toasts, list rows)
 * and stored state such as the ACCOUNT preference, the push-stopped flag and the chat unread
 * count.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import app.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.AppDriver;
import com.api.request.CustomOrderInfoRequest;
import com.bean.Order;
import com.bean.Order2;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ui.activity.chat.ConversationList;
import com.ui.activity.goods.BusinessClass;
import com.ui.activity.order.OrderManager;
import com.ui.activity.set.SystemSet;
import com.ui.activity.shop.ShopInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tools.SharedPrefs;
import util.Encryptor;

/**
 * Orders, settings, shop information and chat conversations, opened from Main as a user opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageScreensTest {

	/**
	 * Account name stored in front of the encrypted password; the password test expects it to stay
	 * the prefix of ACCOUNT after the password changes.
	 */
	static final String SHOP = "13800000000";

	AppDriver app;

	@Before
	public void start() {
		app = new AppDriver(0);
		// A stored "name,encrypted password" entry makes launch log in and reach Main; the logout
		// test shows that without it launch ends at Login.
		SharedPrefs.getInstance().putString("ACCOUNT", SHOP + "," + Encryptor.encrypt("123456"));
		app.launch();
		app.waitFor(Main.class, 10000);
		app.idle(300);
	}

	@After
	public void stop() {
		app.stop();
	}

	void until(BooleanSupplier done) {
		// Fails the test unless the condition turns true within 10 s; used wherever the screen
		// changes only after a server reply.
		assertTrue(app.until(done, 10000));
	}

	String text(String id) {
		// Throws ClassCastException if the id names a view that is not a TextView.
		return ((TextView) app.view(id)).getText().toString();
	}

	void open(String button, Class<? extends Activity> screen) {
		app.click(button);
		// Five seconds for the screen to start, then half a second so its first list request can
		// finish.
		assertNotNull(app.waitFor(screen, 5000));
		app.idle(500);
	}

	/** The shown order n (the pull list's header not counted). */
	Order row(int n) {
		// Casts to Order, so it is only valid on the order list.
		return (Order) app.list().getItemAtPosition(n + 1);
	}

	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		// Subtracting 2 drops the header and footer rows, so two shown orders give a count of 4
		// and indices 0 and 1.
		for (int i = 0; i < app.list().getCount() - 2; i++) {
			rows.add(row(i).getOrderNo());
		}
		return rows;
	}

	AlertDialog choose(int n) {
		app.tapRow(n);
		// The dialog opened by tapping the row is the action menu that
		// eachStatusOffersOnlyTheActionsItAllows lists.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void item(int which) {
		// Always acts on the latest dialog, so nested pickers can be answered one after another.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		app.idle(500);
	}

	void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle(500);
	}

	@Test
	public void ordersAreRepricedReaddressedCancelledAndDeliveredWithListAndCountsFollowing() throws Exception {
		open("imageButton2", OrderManager.class);
		// Each tab label carries the number of orders in that status.
		assertEquals(Arrays.asList("待付款(2)", "待发货(2)", "待收货(1)"), Arrays.asList(text("radio0"), text("radio1"), text("radio2")));
		assertEquals(Arrays.asList("201608150001", "201608150002"), rows());
		// Kept so the server's copy of the same order can be fetched after it is edited.
		Order first = row(0);
		choose(0);
		// An unpaid order's menu is the two fixed entries followed by cancel, reprice and
		// readdress, so entry 3 is the price change.
		item(3);
		app.type("editText2", "3200");
		ok();
		choose(0);
		item(4);
		// Entry 4 opens the address change, which asks three list dialogs in turn; the picks here
		// lead to the county id checked below.
		for (int pick : new int[] { 2, 0, 1 }) {
			item(pick);
		}
		app.type("editText2", "张三");
		app.type("editText3", "13911112222");
		app.type("editText4", "文三路 100 号");
		ok();
		CustomOrderInfoRequest info = new CustomOrderInfoRequest(first);
		// Reads the order back from the server, so the asserts check what was saved: the price
		// comes back with two decimals.
		info.execute();
		assertEquals("3200.00", info.getOrder().getPrice());
		assertEquals("13911112222 330106 文三路 100 号", info.getOrder().getAddress().getPhone() + " "
				+ info.getOrder().getAddress().getCountyId() + " " + info.getOrder().getAddress().getDetailAddress());
		until(() -> row(0).getAddress().getReceiverName().equals("张三"));
		choose(1);
		// Entry 2 is cancel; the unpaid count then drops from 2 to 1.
		item(2);
		ok();
		until(() -> text("radio0").equals("待付款(1)") && rows().size() == 1);
		// radio6 is the last tab (status 22 in the next test), where the cancelled order is
		// expected to appear.
		app.click("radio6");
		until(() -> rows().contains("201608150002"));
		app.click("radio1");
		app.idle(500);
		choose(0);
		// On the awaiting-shipment tab the menu is the two fixed entries, readdress and ship, so
		// entry 3 ships; the next pick answers a list dialog before the tracking number is typed.
		item(3);
		item(0);
		app.type("editText2", "SF100200300");
		ok();
		// Shipping moves one order between tabs: 2 to 1 awaiting shipment and 1 to 2 awaiting
		// receipt.
		until(() -> text("radio1").equals("待发货(1)") && text("radio2").equals("待收货(2)") && rows().size() == 1);
		// Searches the current tab by the typed text; only one order is expected to match.
		app.type("editText1", "陈静");
		app.click("button1");
		until(() -> rows().equals(Arrays.asList("201608150003")));
	}

	@Test
	public void eachStatusOffersOnlyTheActionsItAllows() {
		open("imageButton2", OrderManager.class);
		// Each row gives the extra menu entries for the tab of the same index, and statuses gives
		// that tab's order status.
		String[][] allowed = { { "取消订单", "修改价格", "修改地址" }, { "修改地址", "发货" }, {}, {}, {}, {}, {} };
		int[] statuses = { 1, 2, 3, 4, 20, 21, 22 };
		// Walks from the last tab down to the first, so the dialog left open at the end belongs to
		// tab 0.
		for (int tab = 6; tab >= 0; tab--) {
			final int status = statuses[tab];
			app.click("radio" + tab);
			// Waiting for a row of the tab's own status makes sure the list has been reloaded
			// before its menu is read.
			until(() -> rows().size() > 0 && row(0).getStatus() == status);
			List<String> items = new ArrayList<String>(Arrays.asList("订单详情", "订单信息"));
			items.addAll(Arrays.asList(allowed[tab]));
			AlertDialog actions = choose(0);
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < actions.getListView().getCount(); i++) {
				shown.add(actions.getListView().getItemAtPosition(i).toString());
			}
			assertEquals(items, shown);
		}
		// The first menu entry opens the order's page in IBrower.
		item(0);
		assertEquals(IBrower.class, app.next(2000).getClass());
	}

	@Test
	public void passwordIsCheckedChangedAndUsedAtTheNextStart() throws Exception {
		open("button2", SystemSet.class);
		// Each row fills old, new and confirm password; the five rows test one rule each in turn:
		// empty old password, a five-character new password, mismatched confirmation, wrong old
		// password, and finally a valid change.
		String[][] tries = { { "", "654321", "654321" }, { "123456", "12345", "12345" }, { "123456", "654321", "654320" },
				{ "111111", "654321", "654321" }, { "123456", "654321", "654321" } };
		String[] toasts = { "请输入原密码", "请输入6-18位密码", "两次输入的密码不一致", "原密码错误", "密码修改成功" };
		for (int i = 0; i < tries.length; i++) {
			for (int f = 0; f < 3; f++) {
				app.type("editText" + (f + 1), tries[i][f]);
			}
			app.click("button1");
			app.idle(500);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// A successful change rewrites the stored account with the new password encrypted.
		assertEquals(SHOP + "," + Encryptor.encrypt("654321"), SharedPrefs.getInstance().getString("ACCOUNT"));
		app.type("editText4", "13900001234");
		app.click("button2");
		app.idle(500);
		// Uses the code the server last sent to the new phone number; button2 must be clicked
		// first so that code exists.
		app.type("editText5", app.server.lastCode("13900001234"));
		app.type("editText6", "654321");
		app.click("button3");
		until(() -> text("textView1").endsWith("13900001234"));
		app.click("button4");
		until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// A relaunch must log in with the rewritten credentials, which now hold both the new phone
		// and the new password.
		app.launch();
		assertNotNull(app.waitFor(Main.class, 10000));
		assertEquals("13900001234," + Encryptor.encrypt("654321"), SharedPrefs.getInstance().getString("ACCOUNT"));
	}

	@Test
	public void logOutClearsTheAccountStopsPushAndLauncherGoesToLogin() {
		open("button2", SystemSet.class);
		// button5 logs out; the checks that follow need it to drop the stored account and the
		// cached Order2 user and stop push.
		app.click("button5");
		assertNotNull(app.waitFor(Login.class, 2000));
		assertNull(SharedPrefs.getInstance().getString("ACCOUNT"));
		assertNull(MyApplication.getInstance().getValue(Order2.class.getName()));
		assertTrue(JPushInterface.isPushStopped(app.current));
		// With ACCOUNT gone, a fresh launch has nothing to log in with and ends at Login.
		app.launch();
		assertNotNull(app.waitFor(Login.class, 10000));
	}

	@Test
	public void shopInfoIsEditedAndMainShowsIt() throws Exception {
		open("layoutTop", ShopInfo.class);
		ShopInfo info = (ShopInfo) app.current;
		// Kept to check the avatar, which the screen updates on this same object once the upload
		// finishes.
		Order2 user = info.getLoginUser();
		app.click("imageView");
		item(0);
		app.next(300);
		// The driver answers the picture request that picking entry 0 started.
		app.answerPhoto();
		until(() -> user.getAvatar().contains("/upload/"));
		app.click("button1");
		BusinessClass picker = app.waitFor(BusinessClass.class, 2000);
		// The picker is told through this extra that ShopInfo opened it.
		assertTrue(picker.getIntent().getBooleanExtra(ShopInfo.class.getSimpleName(), false));
		app.idle(1000);
		// The first tap opens a section and the second picks an item inside it.
		app.tapRow(1);
		app.idle(500);
		app.tapRow(2);
		app.idle(500);
		assertEquals("防水涂料", text("button1"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.28);
		here.setLongitude(120.129);
		// The location client reads this last known GPS fix and fills the address from the nearest
		// entry of the places file, which the next asserts expect in editText4.
		shadowOf((LocationManager) info.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(
				LocationManager.GPS_PROVIDER, here);
		app.click("button2");
		app.idle(200);
		assertEquals("文三路478号", text("editText4"));
		app.type("editText1", "宏达建材旗舰店");
		app.click("button3");
		assertNotNull(app.waitFor(Main.class, 5000));
		assertTrue(text("textView1").startsWith("宏达建材旗舰店"));
		assertEquals("文三路478号", text("textView3"));
		app.launch();
		app.waitFor(Main.class, 10000);
		// The user Main loads after the relaunch, checked for category, latitude and the uploaded
		// avatar.
		Order2 saved = ((Main) app.current).getLoginUser();
		assertEquals("防水涂料 30.2799 " + user.getAvatar(), saved.getBusinessClassName() + " "
				+ saved.getAddress().getLatitude() + " " + saved.getAvatar());
	}

	@Test
	public void aChatMessageIsUnreadUntilItsConversationIsOpened() {
		Main main = (Main) app.current;
		EMClient.getInstance().chatManager().addIncomingMessage(new EMMessage("buyer_wang", "还有货吗？"));
		// The badge count is read from the button's private num field.
		assertEquals(1, (int) ReflectionHelpers.getField(main.messageButton, "num"));
		open("imageButton3", ConversationList.class);
		assertEquals("buyer_wang（未读 1）", ((TextView) app.row(0).findViewById(android.R.id.text1)).getText().toString());
		app.tapRow(0);
		// Tapping the conversation marks its message read.
		assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());
		app.current.finish();
		app.idle(300);
		// Main's badge follows the read state once the conversation list is closed and Main
		// resumes.
		assertEquals(0, (int) ReflectionHelpers.getField(main.messageButton, "num"));
	}
}

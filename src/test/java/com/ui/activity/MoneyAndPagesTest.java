/*
 * Opens the statistics, income, commission, message and web-page screens the way a user reaches
 * them, mostly from Main's buttons, and compares their visible text. shown() joins every text on
 * screen with newlines, so a single contains check can demand label lines in their displayed
 * order. The money tests also act, withdrawing and binding a card, and check that the figures
 * change by the amount moved, reopening the screen where a change only shows after reload. The
 * last two tests read the title and URL IBrower shows for a page.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.AppDriver;
import com.bean.ResultHolder;
import com.ui.activity.commission.CommissionInfo;
import com.ui.activity.commission.Tx;
import com.ui.activity.income.Income;
import com.ui.activity.statistics.Statistics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tools.SharedPrefs;

/**
 * Statistics, income, commission and its withdrawal, messages and the web pages, opened as the app
 * opens them (Main's buttons, Register's link), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndPagesTest {

	AppDriver app;

	@Before
	public void start() {
		// No login here: registerLinkOpensTheAgreement must start from Login, so each other test
		// calls main() itself.
		app = new AppDriver(0);
	}

	@After
	public void stop() {
		app.stop();
	}

	void main() {
		// Called again inside a test to relaunch, so a reopened screen reloads its figures from
		// the server.
		SharedPrefs.getInstance().putString("ACCOUNT", "13800000000," + util.Encryptor.encrypt("123456"));
		app.launch();
		assertNotNull(app.waitFor(Main.class, 10000));
		app.idle(300);
	}

	<T extends android.app.Activity> T open(Class<T> cls) {
		T screen = app.waitFor(cls, 10000);
		assertNotNull(screen);
		// The pause lets the screen's request finish before its texts are read.
		app.idle(800);
		return screen;
	}

	String shown() {
		// Also passed as the assertion message, so a failure prints the whole screen.
		return String.join("\n", app.texts());
	}

	void clickAndWait(String id) {
		app.click(id);
		app.idle(800);
	}

	@Test
	public void statisticsShowsEachFigureWithItsLabel() {
		main();
		app.click("imageButton4");
		open(Statistics.class);
		// The four figures must appear as consecutive lines in this order.
		assertTrue(shown(), shown().contains("总浏览量：8650\n总收藏量：312\n订单总数：9\n总收入：7236.50"));
		assertTrue(shown().contains("在售商品：9"));
	}

	@Test
	public void incomeWithdrawsOnceThenIsRefused() {
		main();
		app.click("imageButton5");
		open(Income.class);
		assertTrue(shown(), shown().contains("可提现收入：1280.50 元\n已提现收入：5600.00 元"));
		clickAndWait("withdraw");
		// The withdrawal moves the whole available amount: 1280.50 + 5600.00 = 6880.50 withdrawn,
		// 0.00 left.
		assertTrue(shown(), shown().contains("可提现收入：0.00 元\n已提现收入：6880.50 元"));
		clickAndWait("withdraw");
		assertEquals("暂无可提现的收入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commissionWithdrawalIsRefusedWhenEmptyOrOverTheBalance() {
		main();
		app.click("imageButton11");
		open(CommissionInfo.class);
		assertTrue(shown(), shown().contains("佣金余额：368.80 元\n佣金总额：1520.00 元"));
		app.click("withdraw");
		open(Tx.class);
		// Three tries in order: an empty amount, 400 over the 368.80 balance, then 100, which is
		// accepted.
		clickAndWait("withdraw");
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		app.type("money", "400");
		clickAndWait("withdraw");
		assertEquals("提现金额超过可提现余额", ShadowToast.getTextOfLatestToast());
		app.type("money", "100");
		clickAndWait("withdraw");
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		main();
		app.click("imageButton11");
		open(CommissionInfo.class);
		// After the 100 withdrawal the balance reloads as 368.80 - 100 = 268.80.
		assertTrue(shown(), shown().contains("佣金余额：268.80 元"));
	}

	@Test
	public void txShowsTheCardBeforeAndAfterAChange() {
		main();
		app.click("imageButton11");
		open(CommissionInfo.class);
		app.click("withdraw");
		open(Tx.class);
		String before = "当前银行卡：中国工商银行 杭州宏达建材有限公司 6222021202041234567";
		assertTrue(shown(), shown().contains("银行卡状态：已绑定\n" + before + "\n备注："));
		clickAndWait("send_code");
		// The code is only there after send_code has been clicked.
		app.type("code", app.server.lastCode("13800000000"));
		((Spinner) app.view("banks")).setSelection(5);
		app.type("card", "6225880011112222");
		app.type("remark", "换卡");
		app.type("password", "123456");
		clickAndWait("bind");
		// After binding, the old card is still shown as current, with the new card listed beneath
		// it and the remark.
		assertTrue(shown(), shown().contains("银行卡状态：审核中\n" + before
				+ "\n变更后银行卡：招商银行 杭州宏达建材有限公司 6225880011112222\n备注：换卡"));
	}

	@Test
	public void messagesArePagedUntilTheServersSum() {
		main();
		app.click("imageButton6");
		ListView list = (ListView) open(InfoList.class).findViewById(com.selnovia.common.R.id.listView);
		assertTrue(shown(), shown().contains("新订单待发货\n订单 201608150004 已付款，请尽快发货。"));
		// Subtracting 2 leaves out the header and footer rows, so the first page holds five
		// messages.
		assertEquals(5, list.getAdapter().getCount() - 2);
		// The footer view is the last list row; its first child is the clickable text.
		TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		app.idle(1000);
		assertEquals(8, list.getAdapter().getCount() - 2);
		// Adapter positions count the header at 0, so position 6 is the sixth message and 8 the
		// last of eight.
		assertEquals("订单已完成", ((ResultHolder) list.getAdapter().getItem(6)).getTitle());
		assertEquals("店铺认证通过", ((ResultHolder) list.getAdapter().getItem(8)).getTitle());
		assertEquals("已全部加载", footer.getText().toString());
	}

	@Test
	public void mainButtonOpensItsPage() {
		main();
		app.click("imageButton7");
		open(IBrower.class);
		// Each page URL is built from the server's base URL.
		assertTrue(shown(), shown().contains("[使用帮助]\n<web " + app.server.getUrl() + "html/page/9.html> 使用帮助"));
	}

	@Test
	public void registerLinkOpensTheAgreement() {
		app.launch();
		open(Login.class);
		app.menu("注册");
		open(Register.class);
		app.link("checkedTextView");
		open(IBrower.class);
		assertTrue(shown(), shown().contains("[店铺服务协议]\n<web " + app.server.getUrl() + "html/page/0.html> 店铺服务协议"));
	}
}

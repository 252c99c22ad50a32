/*
 * Drives the goods screens: setup logs in, opens GoodsManager from Main and waits for its first
 * five rows. Helpers read goods names off whatever list is current, wait on conditions and toasts,
 * answer the latest dialog, save through options menu item 0, search through the editor's search
 * action, and pick from two-level pickers by tapping a section and then an item. started() takes
 * intents from Robolectric's queue of started activities, so a test can check what a click would
 * open without following it. Tests cover paging, sorting, bulk moves, search, creating, editing,
 * shelving and deleting goods, the detail tabs and picker back navigation.
 */
package com.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.MyApplication;

import com.AppDriver;
import com.api.request.GoodsOperateRequest;
import com.bean.Goods;
import com.bean.Order2;
import com.selnovia.common.R;
import com.ui.activity.Main;
import com.ui.activity.commodity.BulkManage;
import com.ui.activity.commodity.GoodSearchActivity;
import com.ui.activity.commodity.GoodsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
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

import tools.SharedPrefs;
import util.Encryptor;

/**
 * The goods screens from Main's goods button, against the stand-in server's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	AppDriver app;

	@Before
	public void openGoodsManager() {
		app = new AppDriver(0);
		SharedPrefs.getInstance().putString("ACCOUNT", "13800000000," + Encryptor.encrypt("123456"));
		app.launch();
		app.waitFor(Main.class, 10000);
		app.idle(300);
		app.click("imageButton1");
		app.waitFor(GoodsManager.class, 3000);
		// Each test starts with the first page of the list loaded.
		waitRows(5);
	}

	@After
	public void stop() {
		app.stop();
	}

	/** The goods names of the shown list. */
	List<String> names() {
		ListView list = app.list();
		List<String> names = new ArrayList<String>();
		// A missing list yields no names; null rows are skipped, and rows of other lists such as
		// the brand picker contribute their toString().
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null)
				names.add(item instanceof Goods ? ((Goods) item).getName() : item.toString());
		}
		return names;
	}

	void until(BooleanSupplier done) {
		assertTrue(app.until(done, 5000));
	}

	void waitRows(int n) {
		// At least n rows, since a page may load more than the count waited for.
		until(() -> names().size() >= n);
	}

	void waitFirst(String name) {
		// The name must be the first row, not merely present.
		until(() -> names().indexOf(name) == 0);
	}

	void waitToast(int res) {
		String text = RuntimeEnvironment.getApplication().getString(res);
		// The resolved text doubles as the failure message.
		assertTrue(text, app.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle(50);
	}

	void item(int n) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(n);
		app.idle(50);
	}

	String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	Intent started() {
		// Each call removes the intent it returns, so consecutive calls see consecutive starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void save() {
		// The screens under test use their first options menu item as save.
		shadowOf(app.current).clickMenuItem(0);
		app.idle(100);
	}

	void search(String key) {
		app.type("editText1", key);
		((TextView) app.view("editText1")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	void pick(Class<? extends Activity> picker, int section, int item) {
		app.waitFor(picker, 3000);
		until(() -> app.list() != null);
		// The first tap opens a section and the second taps an item in the list it shows.
		app.tapRow(section);
		app.tapRow(item);
	}

	@Test
	public void managerTabsPageEndAndRowActions() {
		assertEquals(5, names().size());
		app.scrollDown();
		// Scrolling to the end loads the next page: 5 rows become 9.
		waitRows(9);
		app.scrollDown();
		app.idle(500);
		// A further scroll must add no duplicates, so the 9 names stay distinct.
		assertEquals("start_id follows the count", 9, new HashSet<String>(names()).size());
		assertTrue(app.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.pull_list_all_loaded)));
		// Ids written as "id@row" name a view inside that list row.
		app.click("goods_action1@0");
		ok();
		waitFirst("五孔插座面板");
		app.click("goods_action2@0");
		item(0);
		waitToast(R.string.share_failed);
		app.click("add_commodity");
		// A new goods form is started without a Goods extra.
		assertNull(started().getParcelableExtra(Goods.class.getName()));
		app.click("search_bt");
		assertEquals(GoodSearchActivity.class.getName(), started().getComponent().getClassName());
		app.click("radio1");
		waitFirst("恒温花洒套装");
		app.click("goods_action2@0");
		ok();
		waitFirst("木器清漆 5L");
		app.click("ll_right");
		// ll_right starts its screen with fragmentType "2".
		assertEquals("2", started().getStringExtra("fragmentType"));
		app.tapRow(0);
		assertEquals("6", ((Goods) started().getParcelableExtra(Goods.class.getName())).getGoodsId());
	}

	@Test
	public void eachHeaderSortsAndTogglesItsDirection() {
		// Taps and expected first rows pair up by index; a second tap on a header reverses the
		// order it set.
		String[] taps = { "tv_01", "tv_01", "tv_02", "tv_02", "tv_03", "tv_03", "tv_01" };
		String[] firsts = { "抛光砖 800×800mm", "恒温花洒套装", "PPR 冷热水管 25mm", "恒温花洒套装", "PPR 冷热水管 25mm",
				"恒温花洒套装", "恒温花洒套装" };
		for (int i = 0; i < taps.length; i++) {
			app.click(taps[i]);
			app.idle(300);
			waitFirst(firsts[i]);
		}
	}

	@Test
	public void bulkManageMovesAndOperatesOnTheCheckedIds() {
		app.click("radio1");
		waitRows(3);
		app.click("ll_right");
		app.waitFor(BulkManage.class, 3000);
		waitRows(3);
		app.click("goods_check@0");
		((BulkManage) app.current).onRefresh();
		app.idle(500);
		app.click("add_commodity");
		waitToast(R.string.down_selecter);
		app.click("goods_check@0");
		app.click("goods_check@2");
		app.click("ll_right");
		// Moves the two ticked goods to item 0 of section 4 in the category picker; the edited row
		// then shows the new category.
		pick(BusinessClass.class, 4, 0);
		until(() -> app.current instanceof GoodsManager);
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		app.tapRow(2);
		app.waitFor(GoodsAdd.class, 3000);
		until(() -> text("textView3").equals("马桶"));
		app.current.onBackPressed();
		app.idle(100);
		app.click("ll_right");
		app.waitFor(BulkManage.class, 3000);
		waitRows(3);
		// Row 1 is ticked twice, so only rows 0 and 2 stay ticked when the action runs.
		for (int row : new int[] { 2, 1, 0, 1 })
			app.click("goods_check@" + row);
		app.click("add_commodity");
		ok();
		until(() -> names().equals(Arrays.asList("大理石台面")));
	}

	@Test
	public void searchListsPagesAndActsOnTheResults() {
		app.click("search_bt");
		GoodSearchActivity screen = app.waitFor(GoodSearchActivity.class, 3000);
		// An empty key lists every goods, paged 5, 10, then 12.
		search("");
		waitRows(5);
		app.scrollDown();
		waitRows(10);
		app.scrollDown();
		waitRows(12);
		search("漆");
		until(() -> names().equals(Arrays.asList("环保乳胶漆 20kg", "木器清漆 5L")));
		app.click("goods_action1@1");
		ok();
		// The row's action label flips once the change is saved.
		until(() -> ((TextView) app.view("goods_action1@1")).getText().equals("下架"));
		app.click("textView");
		// textView closes the search screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void newGoodsChecksItsFormThenSavesIntoTheList() throws Exception {
		app.click("add_commodity");
		GoodsAdd add = app.waitFor(GoodsAdd.class, 3000);
		// Each save should fail on the next check in this order; inputs then supplies the field id
		// and value that clear it.
		int[] checks = { R.string.GOODS_SM_NOT_NULL, R.string.NAME_NOT_NULL, R.string.UNIT_NOT_NULL,
				R.string.QD_NOT_NULL, R.string.JG_NOT_NULL, R.string.PRICE_NEED_0, R.string.KC_NOT_NULL };
		String[] inputs = { "editText0", "防滑耐磨", "editText1", "防滑地砖", "editText2", "片", "editText3", "50",
				"editText4", "0.001", "editText4", "100", "editText5", "800" };
		for (int i = 0; i < checks.length; i++) {
			save();
			waitToast(checks[i]);
			app.type(inputs[2 * i], inputs[2 * i + 1]);
		}
		assertEquals("1.0", text("textView5"));
		save();
		until(() -> "请选择商品分类".equals(ShadowToast.getTextOfLatestToast()));
		app.click("button3");
		// Category and brand come from two-level pickers: section 0 item 0, then section 0 item 1.
		pick(BusinessClass.class, 0, 0);
		app.click("button4");
		pick(BrandList.class, 0, 1);
		assertEquals("瓷砖 森林木语", text("textView3") + " " + text("textView4"));
		app.click("button6");
		app.type("input", "尺寸:300×300mm");
		ok();
		app.click("textView2");
		app.waitFor(GoodsDetailEdit.class, 3000);
		app.type("editText1", "釉面防滑\n耐磨耐污");
		save();
		// Adds one photo from each source, entries 0 and 1 of the image dialog; after both the
		// image strip holds three children.
		for (int source = 0; source < 2; source++) {
			app.click("imageView0");
			item(source);
			app.next(200);
			app.answerPhoto();
		}
		until(() -> add.imageFlow.getChildCount() == 3);
		app.click("imageButton1");
		save();
		waitToast(R.string.EDIT_SUCCESS);
		waitFirst("防滑地砖");
		// Reopening the saved goods checks that category, brand, spec, images and detail came back
		// from the server.
		app.tapRow(0);
		GoodsAdd edit = app.waitFor(GoodsAdd.class, 3000);
		until(() -> text("editText2").equals("片"));
		assertEquals("瓷砖 森林木语 尺寸:300×300mm 2 2", text("textView3") + " " + text("textView4") + " "
				+ text("textView6") + " " + edit.imageFlow.getChildCount() + " " + edit.goods.getDetail().size());
		MyApplication.getInstance().removeValue(Order2.class.getName());
		// Without a logged-in user in MyApplication, GoodsAdd finishes as soon as it opens.
		assertTrue(app.open(GoodsAdd.class, new Intent()).isFinishing());
	}

	@Test
	public void savedGoodsShelvesEditsDetailAndDeletes() {
		app.tapRow(0);
		GoodsAdd edit = app.waitFor(GoodsAdd.class, 3000);
		until(() -> text("button1").equals("下架"));
		app.click("button1");
		ok();
		waitToast(R.string.DOWN_SUCCESS);
		assertEquals("上架", text("button1"));
		app.click("textView2");
		app.waitFor(GoodsDetailEdit.class, 3000);
		assertEquals("全铜主体，三档出水。", text("editText1"));
		app.type("editText1", "全铜主体");
		save();
		waitToast(R.string.EDIT_SUCCESS);
		// The detail edit is written back into the GoodsAdd screen's goods object.
		assertEquals("全铜主体", edit.goods.getDetail().get(0).getContent());
		app.click("button2");
		ok();
		waitToast(R.string.DEL_SUCCESS);
		assertTrue(edit.isFinishing());
		// Reopening with the same intent after the delete makes the load fail, which shows a
		// dialog and finishes the screen once it is answered.
		GoodsAdd failed = (GoodsAdd) app.open(GoodsAdd.class, edit.getIntent());
		String message = failed.getString(R.string.LOAD_GOOD_FAILED);
		until(() -> message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ok();
		assertTrue(failed.isFinishing());
	}

	@Test
	public void searchResultOpensItsDetailWithBothTabs() throws Exception {
		app.click("search_bt");
		app.waitFor(GoodSearchActivity.class, 3000);
		search("砖");
		waitFirst("仿古砖 600×600mm");
		app.tapRow(0);
		GoodsDetail detail = app.waitFor(GoodsDetail.class, 3000);
		until(() -> app.texts().containsAll(Arrays.asList("仿古砖 600×600mm", "¥45.00")));
		app.click("radio1");
		// Radio and pager stay in step both ways: checking radio1 moves the pager, and moving the
		// pager checks radio0.
		assertEquals(1, detail.pager.getCurrentItem());
		assertTrue(app.texts().contains("复古哑光表面，质感温润。"));
		detail.pager.setCurrentItem(0);
		assertTrue(((RadioButton) app.view("radio0")).isChecked());
		detail.finish();
		app.idle(100);
		// Sent straight to the server for this goods' id; afterwards opening the same search row
		// fails to load.
		new GoodsOperateRequest(detail.goods.getGoodsId(), "5").execute();
		app.tapRow(0);
		GoodsDetail failed = app.waitFor(GoodsDetail.class, 3000);
		String message = failed.getString(R.string.LOAD_GOOD_FAILED);
		until(() -> message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ok();
		assertTrue(failed.isFinishing());
	}

	@Test
	public void pickerBackReturnsToTheSections() {
		app.click("add_commodity");
		app.waitFor(GoodsAdd.class, 3000);
		app.click("button4");
		BrandList brands = app.waitFor(BrandList.class, 3000);
		waitRows(5);
		app.tapRow(0);
		// Tapping section 0 shows its brands, with the section name as the title.
		assertEquals("瓷砖地板 [华陶, 森林木语]", brands.getTitle() + " " + names());
		brands.onBackPressed();
		app.idle(100);
		// Back pops the brand fragment, leaving the section list so another section can be picked.
		assertEquals(0, brands.fragmentManager.getBackStackEntryCount());
		app.tapRow(1);
		app.tapRow(0);
		until(() -> text("textView4").equals("彩虹漆"));
	}
}

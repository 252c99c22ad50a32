/*
 * Exercises PullListView on its own, with a listener that only counts onRefresh and onLoadMore
 * calls. Tests click the footer, call pulled() and the stop methods, and check the counts and the
 * header and footer texts. Both features stay off until enabled, only one refresh or load runs at
 * a time, a load cannot start during a refresh, a failed load can be retried, and loading stops
 * once all is loaded or after a refresh error.
 */
package v.Widget.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnovia.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list's refresh and load-more states.
 */
@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {

	/**
	 * JUnit makes a new instance for each test, so both counts start at zero.
	 */
	int refreshes;
	int loads;

	PullListView list() {
		// Built with no attribute set; pull refresh and load more stay disabled until a test turns
		// them on.
		PullListView list = new PullListView(RuntimeEnvironment.getApplication(), null);
		list.setIListViewListener(new RefreshListView.IListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		return list;
	}

	static String text(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	@Test
	public void loadMoreRunsOnceAtATimeUntilAllIsLoaded() {
		PullListView list = list();
		list.footerText.performClick();
		assertEquals("disabled", 0, loads);
		list.setPullLoadEnable(true);
		list.footerText.performClick();
		// The second click comes while the first load is still running, so the count stays 1.
		list.footerText.performClick();
		assertEquals("one at a time", 1, loads);
		// Ending the load this way shows the failed-load text and allows another click to retry.
		list.stopLoadMore(false, true);
		assertEquals(text(R.string.pull_list_load_failed), list.footerText.getText().toString());
		list.footerText.performClick();
		assertEquals("retried", 2, loads);
		// Ending the load this way shows the all-loaded text, after which footer clicks start
		// nothing.
		list.stopLoadMore(true, false);
		assertEquals(text(R.string.pull_list_all_loaded), list.footerText.getText().toString());
		list.footerText.performClick();
		assertEquals(2, loads);
	}

	@Test
	public void refreshEndsWithItsMessageOrTheError() {
		PullListView list = list();
		list.pulled();
		assertEquals("disabled", 0, refreshes);
		list.setPullRefreshEnable(true);
		list.pulled();
		// A pull during a refresh in progress is ignored.
		list.pulled();
		assertEquals(1, refreshes);
		list.setPullLoadEnable(true);
		list.footerText.performClick();
		assertEquals("no load during a refresh", 0, loads);
		list.stopRefresh(true, false, R.string.GOODS_LOADED, null);
		assertEquals(text(R.string.GOODS_LOADED), list.headerText.getText().toString());
		list.pulled();
		// The exception's message ends the header text, and the footer then stays inactive.
		list.stopRefreshOnError(false, new Exception("服务器错误"));
		assertTrue(list.headerText.getText().toString().endsWith("服务器错误"));
		list.footerText.performClick();
		assertEquals("load disabled after the error", 0, loads);
	}
}

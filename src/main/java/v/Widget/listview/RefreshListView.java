package v.Widget.listview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.common.R;

/**
 * A ListView with a header row showing the refresh state and a footer row that loads more. The
 * header is always row 0, so item positions start at 1; neither row is an item. Clicking the
 * footer, or scrolling it into view, calls onLoadMore once while more is left to load.
 */
public class RefreshListView extends ListView {

	/** Asked for the first page again, or for the next page. */
	public interface IListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	final TextView headerText;
	final TextView footerText;
	IListViewListener listener;
	boolean refreshEnabled;
	boolean loadEnabled;
	boolean refreshing;
	boolean loading;
	boolean allLoaded;
	boolean loadFailed;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerText = addRow(true, R.string.pull_list_pull);
		footerText = addRow(false, R.string.pull_list_more);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// A failed load waits for a click on the footer.
				if (total > getHeaderViewsCount() + getFooterViewsCount() && first + visible >= total
						&& !loadFailed)
					loadMore();
			}
		});
		setPullRefreshEnable(false);
		setPullLoadEnable(false);
	}

	/** The text sits in a wrapper so that hiding it leaves no gap. */
	TextView addRow(boolean header, int textRes) {
		LinearLayout row = new LinearLayout(getContext());
		TextView text = new TextView(getContext());
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setGravity(Gravity.CENTER);
		text.setText(textRes);
		row.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		if (header)
			addHeaderView(row, null, false);
		else
			addFooterView(row, null, false);
		return text;
	}

	public void setIListViewListener(IListViewListener listener) {
		this.listener = listener;
	}

	/** A pull at the top refreshes only when enabled; the header text shows only then. */
	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
		headerText.setVisibility(enable ? VISIBLE : GONE);
	}

	/** The footer shows, and loads more, only when enabled. */
	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * Refreshes as a pull does: the header shows text ("正在刷新…" when empty), scrolled into view
	 * when scrollToTop is not 0, and onRefresh is called.
	 */
	public void startRefresh(int scrollToTop, String text) {
		if (scrollToTop != 0)
			setSelection(0);
		refresh(TextUtils.isEmpty(text) ? getContext().getString(R.string.pull_list_refreshing) : text);
	}

	/** Called by a pull; ignored while refresh is disabled. */
	void pulled() {
		if (refreshEnabled)
			refresh(getContext().getString(R.string.pull_list_refreshing));
	}

	void refresh(String text) {
		if (refreshing || listener == null)
			return;
		refreshing = true;
		headerText.setText(text);
		listener.onRefresh();
	}

	/**
	 * Ends a refresh: the header shows message, or messageRes when message is null; loading more
	 * is enabled as loadEnable says, and allLoaded tells whether anything is left.
	 */
	public void stopRefresh(boolean loadEnable, boolean allLoaded, int messageRes, String message) {
		refreshing = false;
		headerText.setText(message != null ? message : getContext().getString(messageRes));
		stopLoadMore(allLoaded, false);
		setPullLoadEnable(loadEnable);
	}

	/** Ends a failed refresh: the header shows the failure and the error's message. */
	public void stopRefreshOnError(boolean loadEnable, Throwable error) {
		refreshing = false;
		String text = getContext().getString(R.string.pull_list_refresh_failed);
		if (error != null && !TextUtils.isEmpty(error.getMessage()))
			text += "\n" + error.getMessage();
		headerText.setText(text);
		setPullLoadEnable(loadEnable);
	}

	/** Ends a load-more: the footer shows failed (click to retry), all loaded, or more to load. */
	public void stopLoadMore(boolean allLoaded, boolean failed) {
		loading = false;
		this.allLoaded = allLoaded;
		loadFailed = failed;
		footerText.setText(failed ? R.string.pull_list_load_failed
				: allLoaded ? R.string.pull_list_all_loaded : R.string.pull_list_more);
	}

	void loadMore() {
		if (!loadEnabled || loading || refreshing || allLoaded || listener == null)
			return;
		loading = true;
		loadFailed = false;
		footerText.setText(R.string.pull_list_loading);
		listener.onLoadMore();
	}
}

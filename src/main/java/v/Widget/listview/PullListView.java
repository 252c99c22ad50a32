package v.Widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The RefreshListView that the screens use: a touch dragged down at least 50dp from the top of
 * the list, and let go there, refreshes it.
 */
public class PullListView extends RefreshListView {

	static final int PULL_DP = 50;
	float downY = -1;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && atTop()
					&& event.getY() - downY >= PULL_DP * getResources().getDisplayMetrics().density)
				pulled();
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}
}

package m.b.a;

import android.os.Handler;
import android.os.Looper;

import app.MyApplication;

import com.bean.ResultHolder;
import com.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages of this run; each one is passed to the open screens.
 */
public class MessageStore {

	static final MessageStore instance = new MessageStore();

	final List<ResultHolder> messages = new ArrayList<ResultHolder>();

	public static MessageStore getInstance() {
		return instance;
	}

	/** Keeps msg and calls onAppEvent(msg) on each open screen, on the main thread. */
	public synchronized void save(final ResultHolder msg) {
		messages.add(msg);
		Runnable deliver = new Runnable() {
			@Override
			public void run() {
				for (BaseActivity activity : MyApplication.getInstance().getActivities()) {
					activity.onAppEvent(msg);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver.run();
		} else {
			new Handler(Looper.getMainLooper()).post(deliver);
		}
	}
}

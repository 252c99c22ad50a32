package core.util;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * The 60-second wait before a verification code may be asked again: each second the handler gets
 * what=1 with the remaining milliseconds as a String, at the end what=2.
 */
public class CallbackRegistry {

	static final CallbackRegistry instance = new CallbackRegistry();

	Handler handler;
	CountDownTimer timer;

	public static CallbackRegistry getInstance() {
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Starts the countdown over; call on the main thread. */
	public void start() {
		cancel();
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				send(1, String.valueOf(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				send(2, null);
			}
		}.start();
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	void send(int what, Object obj) {
		if (handler != null) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}
}

package com.hyphenate.easeui;

/**
 * Stand-in for the EaseUI chat kit: only its notifier. The stand-in posts no new-message
 * notifications, so reset() has nothing to clear.
 */
public class EaseUI {
	static final EaseUI instance = new EaseUI();

	final EaseNotifier notifier = new EaseNotifier();

	public static EaseUI getInstance() {
		return instance;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	public static class EaseNotifier {
		public void reset() {
		}
	}
}

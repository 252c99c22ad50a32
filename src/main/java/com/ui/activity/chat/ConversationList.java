package com.ui.activity.chat;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * The shop's chat conversations.
 */
public class ConversationList extends BaseActivity {

	@Override
	public int getLayoutRes() {
		return R.layout.activity_conversationlist;
	}

	@Override
	public int getTitleRes() {
		return R.string.title_conversation_list;
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}
}

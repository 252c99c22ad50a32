/*
 * Lists the chat client's conversations, two lines per row: the conversation id with its unread
 * count, then the text of its last message. The list is reloaded from EMClient each time the
 * screen resumes, so counts changed elsewhere show on return. An empty view stands in when there
 * are none. Tapping a row marks its messages read, redraws the rows and shows the last message in
 * a dialog.
 */
package com.ui.activity.chat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * The shop's chat conversations: who, the last message and how many are unread; opening one shows
 * its last message and marks it read.
 */
public class ConversationList extends BaseActivity implements AdapterView.OnItemClickListener {

	ArrayAdapter<EMConversation> adapter;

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

	@Override
	public void initView(Bundle savedInstanceState) {
		adapter = new ArrayAdapter<EMConversation>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
				new ArrayList<EMConversation>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				EMConversation c = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(getString(R.string.chat_row,
						c.conversationId(), c.getUnreadMsgCount()));
				((TextView) view.findViewById(android.R.id.text2)).setText(last(c));
				return view;
			}
		};
		ListView list = (ListView) findViewById(R.id.listView);
		list.setEmptyView(findViewById(R.id.textView1));
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	static String last(EMConversation c) {
		// A conversation with no last message shows an empty line instead of dereferencing null.
		return c.getLastMessage() == null ? "" : c.getLastMessage().getText();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps each resume from adding the same conversations twice.
		adapter.clear();
		adapter.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation c = adapter.getItem(position);
		c.markAllMessagesAsRead();
		// Redraws the rows so the tapped row shows the unread count the client now reports.
		adapter.notifyDataSetChanged();
		new AlertDialog.Builder(this).setTitle(c.conversationId()).setMessage(last(c))
				.setPositiveButton(android.R.string.ok, null).show();
	}
}

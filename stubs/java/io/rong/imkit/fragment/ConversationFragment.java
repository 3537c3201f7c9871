/*
 * Shows the stored messages of one conversation as plain "sender: content" text rows over a text
 * box and send button, reloading on each client change while resumed and clearing the unread count
 * on every reload; unlike the SDK's chat screen, rows have no per-type message views and the input
 * sends typed text only.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the IM SDK's chat screen part (io.rong.imkit.fragment, not served): a plain list of
 * the stored messages of the conversation its activity was opened on
 * (rong://pkg/conversation/&lt;type&gt;?targetId=..), each as "sender: content", over an input bar
 * (tags "rc_edit_text", "rc_send") that sends a text. While shown, the conversation counts as read.
 * Taps go to the app's ConversationBehaviorListener.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType mType;
    private String mTargetId;
    private ArrayAdapter<Message> mAdapter;
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        if (data != null && data.getLastPathSegment() != null) {
            mTargetId = data.getQueryParameter("targetId");
            mType = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
        }
        mAdapter = new ArrayAdapter<Message>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Message message = getItem(position);
                UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
                view.setText((sender == null ? message.getSenderUserId() : sender.getName()) + ": " + message.getContent());
                return view;
            }
        };
        ListView listView = new ListView(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(getActivity(), view, mAdapter.getItem(position));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(getActivity(), view, mAdapter.getItem(position));
            }
        });
        // The input bar: the text typed here is sent to the conversation as a TextMessage.
        final EditText input = new EditText(getActivity());
        input.setTag("rc_edit_text");
        Button send = new Button(getActivity());
        send.setTag("rc_send");
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (mType != null && text.trim().length() > 0) {
                    RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mType, TextMessage.obtain(text)), null, null, null);
                    input.setText("");
                }
            }
        });
        LinearLayout bar = new LinearLayout(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(mRefresh);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeObserver(mRefresh);
        super.onPause();
    }

    private void refresh() {
        if (mType == null) {
            return;
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
        RongIMClient.getInstance().getMessages(mType, mTargetId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (mAdapter != null && isAdded()) {
                    mAdapter.clear();
                    mAdapter.addAll(messages);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}

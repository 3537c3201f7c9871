package io.rong.imkit.widget.adapter;

import android.content.Context;

/**
 * Stand-in for the IM SDK's adapter of a one-type conversation list (io.rong.imkit.widget.adapter,
 * not served): the same rows as ConversationListAdapter.
 */
public class SubConversationListAdapter extends ConversationListAdapter {

    public SubConversationListAdapter(Context context) {
        super(context);
    }
}

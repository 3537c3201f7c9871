package io.rong.imkit.fragment;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;

/**
 * Stand-in for the IM SDK's list of the conversations of one type (io.rong.imkit.fragment, not
 * served): the plain conversation list, shown through a SubConversationListAdapter.
 */
public class SubConversationListFragment extends ConversationListFragment {

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new SubConversationListAdapter(context);
    }
}

package com.zalriza.houe.ui.home.sesion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalriza.houe.bean.OnReceiveXZSMsg;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * Conversation list of the message tab. Subclasses give the row adapter through onResolveAdapter;
 * a new message redraws the rows.
 */
public class MyCLFragment extends ConversationListFragment {

    /**
     * Called by the host when a new message has arrived.
     */
    public void onNewMsgCome(OnReceiveXZSMsg msg) {
        ListView listView = findListView(getView());
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

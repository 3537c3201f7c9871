/*
 * Swaps the kit's sub-conversation list adapter for a MySubConversationListAdapter and relays its
 * three row callbacks to a listener set through setItemClick. The relay checks the listener at
 * click time, so setItemClick may be called before or after the adapter is created.
 */
package com.zalriza.houe.ui.home.sesion;

import android.content.Context;

import io.rong.imkit.fragment.SubConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class MySubConversationListFragment extends SubConversationListFragment {
    private MySubConversationListAdapter mySubConversationListAdapter;
    private OnItemClick onItemClick;

    /**
     * Returns null until onResolveAdapter has run; SubConversationListActivity checks for this
     * before redrawing.
     */
    public MySubConversationListAdapter getMySubConversationListAdapter() {
        return mySubConversationListAdapter;
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // The anonymous relay passes each callback on only when a listener is set, so taps made
        // before setItemClick are dropped.
        mySubConversationListAdapter = new MySubConversationListAdapter(context, new MySubConversationListAdapter.OnItemClick() {
            @Override
            public void onItemClick(UIConversation data) {
                if(onItemClick!=null){
                    onItemClick.onItemClick(data);
                }
            }

            @Override
            public void onAgreeClick(UIConversation data) {
                if(onItemClick!=null){
                    onItemClick.onAgreeClick(data);
                }
            }

            @Override
            public void onRefuseClick(UIConversation data) {
                if(onItemClick!=null){
                    onItemClick.onRefuseClick(data);
                }
            }
        });
        return mySubConversationListAdapter;
    }

    public interface OnItemClick{
        public void onItemClick(UIConversation data);
        public void onAgreeClick(UIConversation data);
        public void onRefuseClick(UIConversation data);
    }

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}

/*
 * Makes the MyCLFragment conversation list render through a MyConversationListAdapter. The adapter
 * is created when the base class asks for one and is kept in a field.
 */
package com.zalriza.houe.ui.home.sesion;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class MySesionFragment extends MyCLFragment {

    private MyConversationListAdapter myConversationListAdapter;

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        myConversationListAdapter = new MyConversationListAdapter(context);
        return myConversationListAdapter;
    }
}

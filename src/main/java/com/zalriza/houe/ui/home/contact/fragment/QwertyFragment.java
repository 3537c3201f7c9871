/*
 * Shows the phone's address-book contacts in a list and, when an unregistered one is tapped, posts
 * a MobileContactEvent with its name and number on the default EventBus. The search box does no
 * filtering here; a tap on it opens QwertySearchActivity. The list adapter and the click handler
 * share mContacts, so a row position maps straight to a contact.
 */
package com.zalriza.houe.ui.home.contact.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.ContactsInfo;
import com.zalriza.houe.event.MobileContactEvent;
import com.zalriza.houe.ui.home.contact.activity.QwertySearchActivity;
import com.zalriza.houe.ui.home.contact.model.Contacts;
import com.zalriza.houe.ui.home.contact.util.ContactUtils;
import com.zalriza.houe.ui.home.fragment.adapter.PhoneBookAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 手机联系人列表，点上面的搜索框进入键盘搜索，点未注册的联系人邀请他
 */
public class QwertyFragment extends BaseFragment {

    private ListView mListView;
    private PhoneBookAdapter mAdapter;
    /**
     * Null until start() fills it. The adapter gets this same list, so click positions index it
     * directly.
     */
    private List<ContactsInfo> mContacts;

    @Override
    public int initContentView() {
        return R.layout.fragment_qwerty;
    }

    @Override
    public void getBundle(Bundle bundle) {
    }

    @Override
    public void initInjector() {
    }

    @Override
    public void initView(View view) {
        EditText searchEdit = (EditText) view.findViewById(R.id.qwerty_search_edit);
        // 这里只是入口，输入在搜索页
        searchEdit.setFocusable(false);
        // The field can't take focus, so the first tap reaches this listener and opens the search
        // screen.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QwertySearchActivity.class));
            }
        });
        mListView = (ListView) view.findViewById(R.id.qwerty_list);
        mAdapter = new PhoneBookAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ContactsInfo info = mContacts.get(position);
                // Only contacts whose is_register is 0 post the event. Taps on any other row do
                // nothing here.
                if (info.getIs_register() == 0) {
                    EventBus.getDefault().post(new MobileContactEvent(new Contacts(info.getName(), info.getPhone())));
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void start() {
        // Rereads the address book each time start() runs. Without contacts permission this gives
        // an empty list and an empty screen.
        mContacts = ContactUtils.getAllContacts(getActivity());
        mAdapter.setData(mContacts);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }
}

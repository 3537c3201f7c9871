/*
 * Searches the phone's contacts as the user types and lists the matches. Tapping an unregistered
 * match posts a MobileContactEvent on the default EventBus. start() loads all contacts into
 * mContacts. Every text change reruns search(), which rebuilds mResult from mContacts and hands it
 * to the adapter. The click handler indexes mResult, so it must stay the list the adapter shows.
 * onBackPress is for the hosting screen to call.
 */
package com.zalriza.houe.ui.home.contact.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.ContactsInfo;
import com.zalriza.houe.event.MobileContactEvent;
import com.zalriza.houe.ui.home.contact.model.Contacts;
import com.zalriza.houe.ui.home.contact.util.ContactUtils;
import com.zalriza.houe.ui.home.fragment.adapter.PhoneBookAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用键盘搜索手机联系人：按姓名、拼音或号码匹配，点未注册的联系人邀请他
 */
public class QwertySearchFragment extends BaseFragment {

    private EditText mSearchEdit;
    private PhoneBookAdapter mAdapter;
    /**
     * Whole address book, replaced in start(). It starts empty, so a search before start() finds
     * nothing.
     */
    private List<ContactsInfo> mContacts = new ArrayList<>();
    /**
     * Reused for each search and passed to the adapter each time. It is final, so the same
     * instance backs both the adapter and the click handler.
     */
    private final List<ContactsInfo> mResult = new ArrayList<>();

    @Override
    public int initContentView() {
        // Reuses the plain contact list's layout, so the ids looked up below are the same as
        // there.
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
        mSearchEdit = (EditText) view.findViewById(R.id.qwerty_search_edit);
        ListView listView = (ListView) view.findViewById(R.id.qwerty_list);
        mAdapter = new PhoneBookAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position counts rows of the current result, which is mResult, not the full
                // mContacts.
                ContactsInfo info = mResult.get(position);
                if (info.getIs_register() == 0) {
                    EventBus.getDefault().post(new MobileContactEvent(new Contacts(info.getName(), info.getPhone())));
                }
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, including setText("") from onBackPress, so the list
                // follows the box.
                search(s.toString());
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void start() {
        mContacts = ContactUtils.getAllContacts(getActivity());
        // An empty keyword clears mResult, so the list starts empty until something is typed.
        search("");
    }

    private void search(String keyword) {
        mResult.clear();
        // The key is trimmed and lowercased with Locale.US, and name and pinyin are lowercased the
        // same way, so matching ignores case. For example, "ZH " becomes "zh" and matches a pinyin
        // of "zhangsan", while "138" matches a phone of "13800001111". A contact is kept if any of
        // the three fields contains the key. Null fields count as empty strings.
        String key = keyword.trim().toLowerCase(Locale.US);
        if (!TextUtils.isEmpty(key)) {
            for (ContactsInfo info : mContacts) {
                String name = info.getName() == null ? "" : info.getName().toLowerCase(Locale.US);
                String pinyin = info.getPinyin() == null ? "" : info.getPinyin().toLowerCase(Locale.US);
                // Phone isn't lowercased. ContactUtils has already stripped spaces and dashes from
                // numbers, so a typed "138-0" won't match.
                String phone = info.getPhone() == null ? "" : info.getPhone();
                if (name.contains(key) || pinyin.contains(key) || phone.contains(key)) {
                    mResult.add(info);
                }
            }
        }
        mAdapter.setData(mResult);
    }

    /**
     * 返回键：有搜索内容时先清空，否则退出搜索页
     */
    public void onBackPress() {
        // Clearing the text triggers afterTextChanged, which empties the result list. Only a back
        // press with an empty box finishes the activity.
        if (mSearchEdit != null && mSearchEdit.getText().length() > 0) {
            mSearchEdit.setText("");
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }
}

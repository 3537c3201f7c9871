/*
 * Contact list screen. start() reads the phone's contacts into mContacts, shows them, and if there
 * are any, posts every number as one comma-separated string to the server to find which ones are
 * registered. The reply marks each contact and refreshes the list. Tapping a contact whose
 * is_register is 0 posts a MobileContactEvent, sets the result with the ContactsInfo as
 * "contactsInfo", and closes. The network call is unsubscribed in onDestroy.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.ContactsInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.event.MobileContactEvent;
import com.zalriza.houe.ui.home.contact.model.Contacts;
import com.zalriza.houe.ui.home.contact.util.ContactUtils;
import com.zalriza.houe.ui.home.fragment.adapter.PhoneBookAdapter;
import com.zalriza.houe.utils.AccountUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

/**
 * 通讯录：列出手机联系人，已注册的标出来；点未注册的联系人邀请他（发 MobileContactEvent，
 * 以 startActivityForResult 打开时也把 ContactsInfo 以 "contactsInfo" 返回）
 */
public class PhoneBookActivity extends BaseActivity {

    private ListView mListView;
    private TextView mEmptyView;
    private PhoneBookAdapter mAdapter;
    /**
     * One list serves three roles: it feeds the adapter, is indexed by click position, and is
     * updated in place by the registration reply.
     */
    private List<ContactsInfo> mContacts;
    /**
     * Held only so that onDestroy can cancel a request still in flight.
     */
    private Subscription mSubscription;

    @Override
    protected int initContentView() {
        return R.layout.activity_phone_book;
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.header_title)).setText("通讯录");
        findViewById(R.id.header_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.phone_book_list);
        mEmptyView = (TextView) findViewById(R.id.phone_book_empty);
        mAdapter = new PhoneBookAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mContacts because the adapter was given this
                // same list.
                ContactsInfo info = mContacts.get(position);
                // 已注册的不用邀请
                if (info.getIs_register() == 0) {
                    invite(info);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void start() {
        // Contacts are read again each time start() runs, replacing any earlier list and its
        // registration flags.
        mContacts = ContactUtils.getAllContacts(mContext);
        mAdapter.setData(mContacts);
        // The empty view shows when there are no contacts; no request is sent then.
        mEmptyView.setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
        if (!mContacts.isEmpty()) {
            matchRegistered();
        }
    }

    /**
     * 向服务器查哪些号码已注册
     */
    private void matchRegistered() {
        // Numbers are joined with commas and no trailing comma. Contacts A and B give "A,B".
        StringBuilder mobiles = new StringBuilder();
        for (ContactsInfo info : mContacts) {
            if (mobiles.length() > 0) {
                mobiles.append(',');
            }
            mobiles.append(info.getPhone());
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountUtil.getUserId(mContext));
        params.put("mobile", mobiles.toString());
        // Posts to the MATCHING_PHONE endpoint with uid and mobile, and expects the body back as a
        // raw string.
        mSubscription = RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // An empty body leaves the list as it was.
                        if (TextUtils.isEmpty(resultData)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(resultData);
                            // data is read only when code is 1. Any other code is treated like a
                            // missing array, and nothing changes.
                            JSONArray data = json.optInt("code") == 1 ? json.optJSONArray("data") : null;
                            if (data == null) {
                                return;
                            }
                            // A set makes each lookup constant-time. Repeated numbers in the reply
                            // collapse into one.
                            Set<String> registered = new HashSet<>();
                            for (int i = 0; i < data.length(); i++) {
                                registered.add(data.getString(i));
                            }
                            for (ContactsInfo info : mContacts) {
                                // Every contact is set, so a contact absent from the reply is
                                // reset to 0 even if it was 1 before.
                                info.setIs_register(registered.contains(info.getPhone()) ? 1 : 0);
                            }
                            // The same list is passed again, only so the adapter redraws with the
                            // new flags.
                            mAdapter.setData(mContacts);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                    }
                }, String.class, ServerConstant.MATCHING_PHONE, params);
    }

    private void invite(ContactsInfo info) {
        // The event goes out before the result is set and the screen finishes. Callers get the
        // contact both through EventBus and, if they asked, through onActivityResult.
        EventBus.getDefault().post(new MobileContactEvent(new Contacts(info.getName(), info.getPhone())));
        setResult(RESULT_OK, new Intent().putExtra("contactsInfo", info));
        finish();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels the request so its callback cannot update views of a destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}

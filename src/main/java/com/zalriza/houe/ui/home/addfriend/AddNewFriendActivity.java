/*
 * Searches for users by keyword, lists the matches, and opens a user's profile when a row is
 * tapped. Pressing the keyboard's search action calls searchFriend. searchFriend cancels any
 * pending request, empties the shared result list and posts the user id and query to the server.
 * On success it refills the list, switches between the list and a no-data view, and adds a
 * recommendation header when the server flags one. The friendInfos object is handed to
 * FriendAdaper, so clearing or filling it and then calling setListData is what redraws the rows.
 * The pending request is kept in subscription so that a new search or onDestroy can cancel it.
 */
package com.zalriza.houe.ui.home.addfriend;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.FriendInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zalriza.houe.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class AddNewFriendActivity extends BaseActivity {

    /**
     * Once setListData receives this list, mFriendAdapter holds it by reference. It is cleared at
     * the start of every search and refilled only on a successful response.
     */
    private ArrayList<FriendInfo> friendInfos = new ArrayList<>();
    private ImageView home_establish;
    private TextView add_search_quxiao;
    private EditText edit;
    private ListView listView;
    /**
     * Handle of the search request in flight, null until the first search. It is cancelled before
     * each new search and in onDestroy.
     */
    private Subscription subscription;
    /**
     * Inflated the first time it is needed and reused after that. It is added to listView only
     * when there are results and the server sets is_recommend to 1.
     */
    private View header;
    /**
     * Looked up in errorPage and shown when the server answers with code 0.
     */
    private RelativeLayout error_not_data;
    private FriendAdaper mFriendAdapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_add_new_friend;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        home_establish = ((ImageView) findViewById(R.id.home_establish));
        add_search_quxiao = ((TextView) findViewById(R.id.add_search_quxiao));
        edit = ((EditText) findViewById(R.id.add_search_edit));
        listView = (ListView) findViewById(R.id.add_search_list);

        // The adapter starts with no list, so getCount returns 0 until the first search calls
        // setListData.
        mFriendAdapter = new FriendAdaper(mContext);
        listView.setAdapter(mFriendAdapter);

        // Must run after listView is assigned, because errorPage hides the list when there is no
        // network.
        errorPage();

        // Both the cancel text and the icon below only close the screen.
        add_search_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        home_establish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions include the optional recommendation header
                int index = position - listView.getHeaderViewsCount();
                // Example: with the header shown, position 0 gives index -1 (the header itself)
                // and is ignored, and position 1 maps to friendInfos.get(0). Without a header,
                // position and index are equal.
                if (index < 0 || index >= friendInfos.size()) {
                    return;
                }
                FriendInfo friendInfo = friendInfos.get(index);
                // Opens the profile only when the stored id is not the empty string.
                if(!"".equals(friendInfo.getId())){
                    GotoUtils.gotoUserData(mContext,friendInfo.getId());
                }

            }
        });

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action starts a query. The text is trimmed first, so
                // an empty or all-space field sends an empty search string.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search_content = edit.getText().toString().trim();
                    if (!"".equals(search_content)) {
                        searchFriend(search_content);
                    } else {
                        searchFriend("");
                    }
                }

                // Returning true marks every editor action as handled, including actions other
                // than search, so TextView skips its default handling for them.
                return true;
            }
        });

    }

    //错误数据界面
    private void errorPage() {
        // rlError is made visible only here, when there is no network at the moment the view is
        // built. Nothing in this class hides it again.
        RelativeLayout rlError = (RelativeLayout) findViewById(R.id.rlError);
        // Kept in a field for searchFriend's callback, which toggles it against the list.
        error_not_data = ((RelativeLayout) findViewById(R.id.searchError));

        if (!Utils.isNetworkConnected(this)) {
            rlError.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // No ViewAnimator is supplied to the base class for this screen.
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending search stops its callback from touching views after the activity
        // is destroyed.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Runs one search for the given text. Any earlier request is cancelled first, so results from
     * an older query cannot be appended after the list has been cleared.
     */
    private void searchFriend(String search) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Emptying the list and notifying at once blanks the rows while the new request runs. On
        // the first search this call is also what makes friendInfos the adapter's list.
        if (friendInfos != null) {
            friendInfos.clear();
            mFriendAdapter.setListData(friendInfos);
        }
        String uid = AccountUtil.getUserId(this);
        // Without a logged-in user id no request is sent, and the list stays empty.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("uid", uid);
        params.put("search", search);
        // Posts uid and search to SEARCH_FRIEND_PATH on the common server base address. The body
        // is requested as a raw String, which onSuccess parses by hand.
        subscription = RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                // An empty body is ignored, which leaves the list cleared.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        int code = JsonUtils.getJsonInt(json, "code");
                        int is_recommend = JsonUtils.getJsonInt(json, "is_recommend");
                        // data is read before code is checked. A body without a data array
                        // therefore throws JSONException and goes to the catch, and the views stay
                        // as they were.
                        JSONArray dataArray = json.getJSONArray("data");
                        // code 1 shows the list with results and code 0 shows the no-data view.
                        // Any other code changes nothing on screen.
                        if (1 == code) {

                            error_not_data.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            for (int i = 0; i < dataArray.length(); i++) {
                                FriendInfo mFriendInfo;
                                JSONObject info = (JSONObject) dataArray.get(i);
                                String id = JsonUtils.getJsonString(info, "uid");
                                String nickname = JsonUtils.getJsonString(info, "nickname");
                                String headimg = JsonUtils.getJsonString(info, "headimg");
                                String sex = JsonUtils.getJsonString(info, "sex");
                                String company = JsonUtils.getJsonString(info, "company");
                                String zhiwei = JsonUtils.getJsonString(info, "position");
                                String area = JsonUtils.getJsonString(info, "area");
                                String name_spell = JsonUtils.getJsonString(info, "name_spell");
                                String autograph = JsonUtils.getJsonString(info, "autograph");
                                String type = JsonUtils.getJsonString(info, "type");
                                String friend = JsonUtils.getJsonString(info, "friend");

                                mFriendInfo = new FriendInfo();
                                mFriendInfo.setId(id);
                                mFriendInfo.setNickname(nickname);
                                mFriendInfo.setHeadimg(headimg);
                                mFriendInfo.setSex(sex);
                                mFriendInfo.setCompany(company);
                                mFriendInfo.setPosition(zhiwei);
                                mFriendInfo.setArea(area);
                                mFriendInfo.setName_spell(name_spell);
                                mFriendInfo.setAutograph(autograph);
                                mFriendInfo.setFriend(friend);
                                // Entries with an empty or missing uid are parsed but dropped, so
                                // every entry in friendInfos has an id to open.
                                if(!TextUtils.isEmpty(id)) {
                                    friendInfos.add(mFriendInfo);
                                }
                            }

                            // The header is removed first so repeated searches never stack it.
                            // header is the only header view this screen adds, so any header
                            // present is this one.
                            if(listView.getHeaderViewsCount() != 0){
                                listView.removeHeaderView(header);
                            }
                            // Example: three results with is_recommend 1 show the header, while
                            // zero results or is_recommend 0 leave the list without it.
                            if (friendInfos != null && friendInfos.size()>0 && is_recommend == 1) {
                                if (header == null) {
                                    header = getLayoutInflater().inflate(R.layout.item_search_header, null);
                                }
                                listView.addHeaderView(header);
                            }

                            mFriendAdapter.setListData(friendInfos);
                        } else if (code == 0) {
                            error_not_data.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        // Parse errors are only printed. setListData is not called, so the adapter
                        // is not told about any rows added before the error.
                        e.printStackTrace();
                    }
                }
            }

            // An invalid session is ignored here, and the list stays as it was cleared.
            @Override
            public void onCookieInvalid(String errMessage) {

            }

            @Override
            public void onFailure(String errMessage) {
                // Shows the failure message as a short toast.
                ToastUtil.showToast(AddNewFriendActivity.this, errMessage, Toast.LENGTH_SHORT);

            }
        }, String.class, ServerConstant.SEARCH_FRIEND_PATH, params);
    }

    /**
     * TextWatcher that runs a search with the trimmed field text after every change. Because
     * searchFriend cancels the previous request, only the latest input's results reach the list.
     */
    public class MyTextTouch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String search_content = edit.getText().toString().trim();
            if (!"".equals(search_content)) {
                searchFriend(search_content);
            } else {
                searchFriend("");
            }
        }

    }


}

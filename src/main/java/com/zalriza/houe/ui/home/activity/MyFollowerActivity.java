/*
 * Displays a paged list of users fetched from the GET_MY_FANS_LIST endpoint. The list is for the
 * uid in the "uid" extra, or for the signed-in user when that extra is empty. initViews builds the
 * adapter, sends the page 1 request, then calls initHeader, which picks the title and the
 * adapter's other-user flag from whether that uid matches the signed-in one. followerList and
 * pageIndex are shared by the response callback, the pull-to-refresh handlers and the item click
 * handler. Each response with code 1 advances pageIndex and appends rows, while refresh resets
 * both before requesting again.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.a.b_2;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.jwenfeng.library.pulltorefresh.a_2;
import com.zalriza.common.constant.NetConstant;
import com.zalriza.common.net.http.core.callback.ApiCallback;
import com.zalriza.common.net.http.core.client.ApiClient;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.fragment.adapter.UserListAdapter;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.LiveLauncher;
import com.zalriza.houe.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowerActivity extends BaseActivity {

    private ImageView headerLeftImg;
    private TextView headerTitle;
    private PullToRefreshLayout refreshLayout;
    private ListView visitList;
    private UserListAdapter followerAdapter;

    /**
     * The same list object is passed to the adapter through setData, so click positions map
     * straight onto it.
     */
    private List<UserInfo> followerList = new ArrayList<>();
    /**
     * Next page to request; starts at 1 and advances only on code 1, so a failed page is asked for
     * again on the next load-more.
     */
    private int pageIndex = 1;

    /**
     * Uid from the "uid" extra; null or empty selects the signed-in user's list.
     */
    protected String targetUid = null;
    private String currentUid = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_visit_record;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onPostLoad() {

    }

    @Override
    protected void readIntentExtras(Intent intent) {
        targetUid = getIntent().getStringExtra("uid");

    }

    @Override
    protected void initViews() {

        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);
        visitList = (ListView) findViewById(R.id.visit_list);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_visit);
        followerAdapter = new UserListAdapter(context);
        followerAdapter.setVisitMode(false);
        followerAdapter.setFollowMode(true);

        // Every non-empty uid marks the list as another user's here. initHeader sets it back to
        // false when the uid equals the signed-in uid.
        if(!TextUtils.isEmpty(targetUid)){
            followerAdapter.setOtherUser(true);
        }

        visitList.setAdapter(followerAdapter);

        // The first request is sent before initHeader sets the title and overrides the flag chosen
        // above.
        showLoading();
        loadFollowerList();
        initHeader();

        visitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions outside followerList are ignored so get(i) cannot throw.
                if (i < 0 || i >= followerList.size()) {
                    return;
                }
                UserInfo user = followerList.get(i);
                if (user != null) {
                    // Profiles are opened by id, falling back to uid when id is empty.
                    LiveLauncher.openUserPage(MyFollowerActivity.this, TextUtils.isEmpty(user.getId())?user.getUid():user.getId());
                }
            }
        });
        refreshLayout.setRefreshListener(new a_2() {
            @Override
            public void a() {
                //刷新
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // After the 2000 ms delay, refresh restarts from page 1 with an empty
                        // list; refreshLayout.a() is called right after the request is sent, not
                        // when its response arrives.
                        pageIndex = 1;
                        followerList.clear();
                        loadFollowerList();
                        refreshLayout.a();
                    }
                }, 2000);
            }

            @Override
            public void b() {
                //加载操作
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Load-more asks for the current pageIndex, e.g. page 3 once pages 1 and 2
                        // have succeeded.
                        loadFollowerList();
                        refreshLayout.b();
                    }
                }, 2000);


            }
        });

    }

    private void initHeader() {

        //Header
        headerLeftImg = (ImageView) findViewById(R.id.header_left_img);
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("我的粉丝");
        currentUid = UserUtils.getUid(context);
        if (!TextUtils.isEmpty(targetUid)) {
            if (!TextUtils.isEmpty(currentUid) && currentUid.equals(targetUid)) {
                headerTitle.setText("我的粉丝");
                followerAdapter.setOtherUser(false);
            } else {
                headerTitle.setText("TA的粉丝");
                followerAdapter.setOtherUser(true);
            }
        }
        headerLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void loadFollowerList() {
        Map<String, String> params = new HashMap<>();
        // Uid falls back to the signed-in user when targetUid is null or empty; page is sent as a
        // decimal string, e.g. "2".
        params.put("uid", TextUtils.isEmpty(targetUid) ? UserUtils.getUid(context) : targetUid);
        params.put("page", "" + pageIndex);

        ApiClient.create(context, NetConstant.serverAddress + NetConstant.apiPath, null).request(context, new ApiCallback<String>(){
            @Override
            public void onSuccess(String result) {
                // An empty response leaves the list, pageIndex and the visible state unchanged.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(1 == JsonUtils.getInt(jsonObject, "code")) {
                            // pageIndex grows before the check, so reaching 2 means page 1 just
                            // came back; the old rows are cleared so a refreshed first page
                            // replaces them instead of appending.
                            pageIndex++;
                            if (pageIndex == 2) {
                                if (followerList != null) {
                                    followerList.clear();
                                }
                            }
                            // getString throws JSONException when "data" is missing, which skips
                            // the append and lands in the catch below.
                            List<UserInfo> userList = b_2.parseArray(jsonObject.getString("data"), UserInfo.class);
                            if (followerList == null) {
                                followerList = new ArrayList<>();
                            }
                            followerList.addAll(userList);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // After showError the code still falls through to the size check below,
                        // which then either hands the current rows to the adapter or calls
                        // showEmpty.
                        showError();
                    }

                    // A code other than 1 also reaches here, so a rejected first page shows the
                    // empty state while a rejected later page keeps the earlier rows.
                    if(followerList.size() > 0) {
                        stateLayout.setVisibility(View.GONE);
                        visitList.setVisibility(View.VISIBLE);
                        followerAdapter.setData(followerList);
                    } else {
                        visitList.setVisibility(View.GONE);
                        showEmpty();
                    }
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure only the error state is shown; followerList and pageIndex stay as
                // they were.
                showError();
            }
        }, String.class, ServerConstant.GET_MY_FANS_LIST, params);
    }
    @Override
    protected ViewAnimator getStateLayout() {
        // Looks the view up by id on each call rather than returning the field set in initViews;
        // both come from R.id.state_layout.
        return (ViewAnimator) findViewById(R.id.state_layout);
    }

    @Override
    protected boolean isHeaderEnabled() {
        return false;
    }



}

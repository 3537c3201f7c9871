/*
 * Displays a paged list of users fetched from the GET_MY_FOLLOW_LIST endpoint. The list is for the
 * uid passed in the "uid" extra, or for the signed-in user when that extra is empty. initViews
 * builds the adapter, sends the first page request and then calls initHeader, which picks the
 * title and the adapter's other-user flag by comparing that uid with the signed-in one. followList
 * and pageIndex are shared by the response callback, the pull-to-refresh handlers and the item
 * click handler: each successful response advances pageIndex and appends to followList, and
 * refresh resets both before requesting again.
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

public class IFollowActivity extends BaseActivity {

    private ImageView headerLeftImg;
    private TextView headerTitle;
    private PullToRefreshLayout refreshLayout;
    private ListView visitList;
    private UserListAdapter followAdapter;

    /**
     * The same list object is handed to the adapter through setData, so click positions map
     * straight onto it.
     */
    private List<UserInfo> followList = new ArrayList<>();
    /**
     * Page number sent with the next request; it starts at 1 and only grows when a response has
     * code 1, so a failed request is retried with the same page.
     */
    private int pageIndex = 1;
    /**
     * Uid from the "uid" extra; null or empty means the signed-in user's own list.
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
        followAdapter = new UserListAdapter(context);
        followAdapter.setVisitMode(false);
        followAdapter.setFollowMode(true);

        // Any non-null uid, even an empty one, clears the other-user flag here; initHeader later
        // sets it to true only for a non-empty uid that differs from the signed-in uid, so an
        // empty uid keeps false.
        if(targetUid != null){
            followAdapter.setOtherUser(false);
        }

        visitList.setAdapter(followAdapter);

        // The first page request goes out before initHeader sets the title and the final
        // other-user flag.
        showLoading();
        loadFollowList();
        initHeader();
        visitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions outside followList are ignored so get(i) cannot throw.
                if (i < 0 || i >= followList.size()) {
                    return;
                }
                UserInfo user = followList.get(i);
                if (user != null) {
                    // Profiles are opened by id, falling back to uid when id is empty.
                    LiveLauncher.openUserPage(IFollowActivity.this, TextUtils.isEmpty(user.getId())?user.getUid():user.getId());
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
                        followList.clear();
                        loadFollowList();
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
                        // Load-more requests the current pageIndex, which the last successful
                        // response already advanced, e.g. after pages 1 and 2 succeeded this asks
                        // for page 3.
                        loadFollowList();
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
        headerTitle.setText("我的关注");
        currentUid = UserUtils.getUid(context);
        if (!TextUtils.isEmpty(targetUid)) {
            if (!TextUtils.isEmpty(currentUid) && currentUid.equals(targetUid)) {
                headerTitle.setText("我的关注");
                followAdapter.setOtherUser(false);
            } else {
                headerTitle.setText("TA的关注");
                followAdapter.setOtherUser(true);
            }
        }
        headerLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void loadFollowList() {
        Map<String, String> params = new HashMap<>();
        // Uid falls back to the signed-in user when targetUid is null or empty; page is sent as a
        // decimal string, e.g. "1".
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
                            // came back and the old rows are cleared so page 1 replaces rather
                            // than appends; e.g. refresh sets 1, the response moves it to 2 and
                            // clears again before adding.
                            pageIndex++;
                            if (pageIndex == 2) {
                                if (followList != null) {
                                    followList.clear();
                                }
                            }
                            // jsonObject.getString throws JSONException when "data" is absent,
                            // which skips the append and lands in the catch below.
                            List<UserInfo> userList = b_2.parseArray(jsonObject.getString("data"), UserInfo.class);
                            if (followList == null) {
                                followList = new ArrayList<>();
                            }
                            followList.addAll(userList);

                        }

                    } catch (JSONException e) {
                        // Parse errors are only logged; the code below still shows whatever
                        // followList holds, or the empty state.
                        e.printStackTrace();
                    }

                    // A code other than 1 also reaches here, so a rejected first page shows the
                    // empty state while a rejected later page keeps the earlier rows.
                    if(followList.size() > 0){
                        stateLayout.setVisibility(View.GONE);
                        visitList.setVisibility(View.VISIBLE);
                        followAdapter.setData(followList);
                    } else {
                        visitList.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.VISIBLE);
                        showEmpty();
                    }
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure only the error state is shown; followList and pageIndex stay as they
                // were.
                showError();
            }
        }, String.class, ServerConstant.GET_MY_FOLLOW_LIST, params);
    }
    @Override
    protected ViewAnimator getStateLayout() {
        // Returns the view found by id in initViews, so it is null before initViews runs.
        return stateLayout;
    }

    @Override
    protected boolean isHeaderEnabled() {
        return false;
    }
}

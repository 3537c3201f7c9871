/*
 * Shows the signed-in user's interaction notifications as a paged list that can be pulled to
 * refresh or to load more. Each page is fetched by `getDataList`, which posts the user id and
 * `indexPage` to the server. Every page that parses appends its rows to `invteraciveInfos` and
 * hands that list back to the adapter. A refresh resets `indexPage` and clears the list before
 * fetching again. Tapping a row picks a destination screen from the row's type code.
 */
package com.zalriza.houe.ui.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.InvteraciveInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.fragment.adapter.InvteractiveNotificationAdapter;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveNotificationActivity extends BaseActivity {

    private ListView mListView;
    private PullToRefreshLayout refresh_interactive;
    private ImageView header_left_img;
    private TextView header_title;

    private InvteractiveNotificationAdapter mAdapter;
    /**
     * Holds the rows of every page loaded so far. The adapter is given this same list, and item
     * clicks index into it by position, so rows must only be added or cleared here.
     */
    private List<InvteraciveInfo> invteraciveInfos = new ArrayList<>();

    /**
     * The 1-based page number that the next request will ask for. It is advanced only after a
     * successful response and reset to 1 by a pull-to-refresh.
     */
    private int indexPage = 1;
    @Override
    protected int initContentView() {
        return R.layout.activity_interactive_notification;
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
        mListView = findViewById(R.id.interactive_list);
        refresh_interactive = findViewById(R.id.refresh_interactive);
        mAdapter = new InvteractiveNotificationAdapter(mContext);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvteraciveInfo mInfo = invteraciveInfos.get(position);
                // The type code decides the target. Codes 1 and 7 open a user profile. Code 2
                // opens a comment web page. Codes 3, 4 and 6 open a detail screen for the row's
                // bid and uid. Code 5 opens a story web page. Any other code does nothing.
                if ("1".equals(mInfo.getType()) || "7".equals(mInfo.getType())) {
                    GotoUtils.gotoUserData(mContext, mInfo.getUid());
                } else if ("2".equals(mInfo.getType())) {
                    // The URL is built by appending to a fixed prefix. For example, user id "42"
                    // and row uid "7" give the prefix plus "42/fid/7/type/app".
                    String webUrl = WebUrl.INTERACTIVE_ADD_MY_COMMENT +
                            AccountUtil.getUserId(mContext) + "/fid/" + mInfo.getUid() + "/type/app";
                    GotoUtils.gotoConsultation(mContext, webUrl);
                } else if ("3".equals(mInfo.getType()) || "4".equals(mInfo.getType()) || "6".equals(mInfo.getType())) {
                    GotoUtils.gotoShangJiDetails(InteractiveNotificationActivity.this , mInfo.getBid(), mInfo.getUid());
                } else if ("5".equals(mInfo.getType())) {
                    String webUrl = WebUrl.BOSS_STORY + AccountUtil.getUserId(mContext) + "/type/3";
                    GotoUtils.gotoConsultation(mContext, webUrl);
                }

            }
        });

        // The first page is requested only after the adapter is attached, so its rows have a list
        // to appear in.
        initHead();
        getDataList();
        refresh_interactive.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 is requested again and the old rows are dropped first, so the
                        // refreshed rows are not appended after stale ones.
                        indexPage = 1;
                        invteraciveInfos.clear();
                        mAdapter.setData(invteraciveInfos);
                        getDataList();
                        // The pull indicator closes as soon as the request is sent; the loading
                        // dialog covers the wait for the response.
                        refresh_interactive.finishRefresh();
                    }
                }, 2000);

            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This uses the current `indexPage`, which the last successful load
                        // already moved forward. After a failed load the page is unchanged, so the
                        // next pull asks for the same page again.
                        getDataList();
                        refresh_interactive.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    private void initHead() {
        header_left_img = findViewById(R.id.header_left_img);
        header_title = findViewById(R.id.header_title);
        header_title.setText("互动通知");
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDataList() {
        // A new dialog is created on each call. Each of the three callbacks closes it, so it is
        // dismissed whatever the outcome.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "Loading...");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountUtil.getUserId(mContext));
        hashMap.put("page", indexPage + "");

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH,
                null).executePost(mContext,new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                // The dialog is closed before parsing, so it is dismissed even when the body is
                // empty or invalid.
                WeiboDialogUtils.closeDialog(loadingDialog);
                if (!TextUtils.isEmpty(resultData)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(resultData);
                        // Only a code of 1 counts as success. Any other code leaves both the list
                        // and the page number unchanged.
                        if (JsonUtils.getJsonInt(jsonObject, "code") == 1) {
                            // The page advances before "data" is read. If "data" is missing,
                            // `getString` throws after the increment, so the page moves on with no
                            // rows added. An empty array also advances the page.
                            indexPage++;
                            String array = jsonObject.getString("data");
                            List<InvteraciveInfo> mList = JSONArray.parseArray(array, InvteraciveInfo.class);
                            invteraciveInfos.addAll(mList);
                            mAdapter.setData(invteraciveInfos);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                WeiboDialogUtils.closeDialog(loadingDialog);
            }
        }, String.class, ServerConstant.GET_MY_DYNAMICLIST, hashMap);
    }

}

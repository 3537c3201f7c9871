/*
 * Shows a paged list of one user's followers. Pages come from the fans-list endpoint, are appended
 * to itemList, and that list is handed to a UserAdaper whose follow buttons are hidden. The user
 * whose followers are listed is the uid from the launching intent, or the logged-in account when
 * none is given, and the header title follows from that. Pull-to-refresh resets the page counter
 * and the list before fetching again, load-more fetches the next page, and tapping a row opens
 * that user's profile. indexPage is the state these paths share, and it moves forward only when a
 * response reports success.
 */
package com.zalriza.houe.ui.home.mine;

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
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.fragment.adapter.UserAdaper;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谁的粉丝列表
 */

public class MyFollowerActivity extends BaseActivity {

    private ListView visit_list;
    private PullToRefreshLayout refresh_visit;
    private UserAdaper usetAdapter;
    /**
     * Holds every loaded row in adapter order. Item clicks index it by list position, so it has to
     * stay in step with what the adapter was last given.
     */
    private List<UserInfo> itemList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. getDataList increments it after each successful reply,
     * so the first load-more asks for page 2.
     */
    private int indexPage = 1;
    private TextView header_title;
    private ImageView header_left_img;
    /**
     * Whose followers are listed. When null or empty, requests use the logged-in account's id
     * instead.
     */
    protected String uid = null;
    private String accountId = null;

    @Override
    protected int initContentView() {
        return R.layout.activity_visit_record;
    }

    @Override
    protected void getIntentData(Intent intent) {
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        viewAnimator = (ViewAnimator) findViewById(R.id.state_layout);
        visit_list = (ListView) findViewById(R.id.visit_list);
        refresh_visit = (PullToRefreshLayout) findViewById(R.id.refresh_visit);
        usetAdapter = new UserAdaper(mContext);
        usetAdapter.setShowClass(false);
        usetAdapter.setClass(true);
        // initHead sets follow buttons hidden again in both of its branches, so no row shows one
        // whichever user is viewed.
        usetAdapter.setFollowButtonGone(true);
        visit_list.setAdapter(usetAdapter);
        // The progress state stays until a non-empty reply arrives or a request fails. An empty
        // reply string changes nothing on screen.
        showProgressBar();
        getDataList();
        initHead();
        visit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo = itemList.get(position);
                if (userInfo != null) {
                    // Opens the profile by the row's id, falling back to uid when id is empty.
                    GotoUtils.gotoUserData(MyFollowerActivity.this, TextUtils.isEmpty(userInfo.getId()) ? userInfo.getUid() : userInfo.getId());
                }
            }
        });
        refresh_visit.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both handlers wait two seconds before acting. finishRefresh and finishLoadMore
                // then run as soon as the request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 and emptying both list and adapter first means the
                        // screen clears while the new first page loads.
                        indexPage = 1;
                        itemList.clear();
                        usetAdapter.setListData(itemList);
                        getDataList();
                        refresh_visit.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses indexPage as the last success left it, so after a failed
                        // load-more the same page is requested again.
                        getDataList();
                        refresh_visit.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("我的粉丝");
        accountId = AccountUtil.getUserId(mContext);
        // The title is chosen only when a uid was passed: the logged-in id keeps 我的粉丝, and any
        // other id shows TA的粉丝.
        if (!TextUtils.isEmpty(uid)) {
            if (!TextUtils.isEmpty(accountId) && accountId.equals(uid)) {
                header_title.setText("我的粉丝");
                usetAdapter.setFollowButtonGone(true);
            } else {
                header_title.setText("TA的粉丝");
                usetAdapter.setFollowButtonGone(true);
            }
        }
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDataList() {
        Map<String, String> hashMap = new HashMap();
        // With no uid passed and account id "7", the body becomes uid=7 and page=1 on the first
        // call.
        hashMap.put("uid", TextUtils.isEmpty(uid) ? AccountUtil.getUserId(mContext) : uid);
        hashMap.put("page", indexPage + "");
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        // Only code 1 counts as success. Any other code leaves the page and the
                        // list as they were and falls through to the size check below.
                        if (JsonUtils.getJsonInt(jsonObject, "code") == 1) {
                            indexPage++;
                            // When the counter has just moved from 1 to 2, this reply is a first
                            // page, so earlier rows are dropped before it is appended.
                            if (indexPage == 2 && itemList != null) {
                                itemList.clear();
                            }
                            String array = jsonObject.getString("data");
                            List<UserInfo> itemListChild = JSONArray.parseArray(array, UserInfo.class);
                            if (itemList == null) {
                                itemList = new ArrayList<>();
                            }
                            itemList.addAll(itemListChild);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorView();
                    }
                    // Also runs after a JSONException, so rows loaded earlier stay visible instead
                    // of the error view, and with no rows the empty view replaces it.
                    if (itemList.size() > 0) {
                        viewAnimator.setVisibility(View.GONE);
                        visit_list.setVisibility(View.VISIBLE);
                        usetAdapter.setListData(itemList);
                    } else {
                        visit_list.setVisibility(View.GONE);
                        showEmptyView();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                showErrorView();
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.GET_MY_FANS_LIST, hashMap);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return (ViewAnimator) findViewById(R.id.state_layout);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

}

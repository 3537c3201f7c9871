/*
 * Shows a pull-to-refresh, paged list of the users followed by a given user, loaded from the
 * follow-list endpoint. The user is the "uid" intent extra, or the logged-in account when the
 * extra is empty. getDataList posts the uid and indexPage and appends each page to itemList.
 * refresh resets the page to 1 and loadMore asks for the next page. The header title and the
 * adapter's follow buttons depend on whether uid matches the logged-in account.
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

public class IFollowActivity extends BaseActivity {

    private PullToRefreshLayout refresh_visit;
    private ListView visit_list;
    private UserAdaper usetAdapter;
    /**
     * Accumulates all pages loaded so far; item clicks index into it by list position.
     */
    private List<UserInfo> itemList = new ArrayList<>();
    private int indexPage = 1;//下一次访问的页数
    protected String uid = null;
    private TextView header_title;
    private ImageView header_left_img;
    private String accountId = null;

    @Override
    protected int initContentView() {
        return R.layout.activity_visit_record;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // May be null or empty, in which case the logged-in account's id is used for requests.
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
        // The adapter starts with follow buttons hidden; initHead may show them when the list
        // belongs to the logged-in user.
        usetAdapter.setFollowButtonGone(true);
        visit_list.setAdapter(usetAdapter);
        showProgressBar();
        getDataList();
        initHead();
        visit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo itemInfo = itemList.get(position);
                if (itemInfo != null)
                    GotoUtils.gotoUserData(IFollowActivity.this, TextUtils.isEmpty(itemInfo.getId()) ? itemInfo.getUid() : itemInfo.getId());
            }
        });
        refresh_visit.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reset and reload run two seconds after the pull, and finishRefresh is called
                // once the request has been issued.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        header_title.setText("我的关注");
        accountId = AccountUtil.getUserId(mContext);
        if (!TextUtils.isEmpty(uid)) {
            // Follow buttons are shown only when a uid was passed and it equals the logged-in
            // account id. With no uid the adapter keeps the setting from initView.
            if (!TextUtils.isEmpty(accountId) && accountId.equals(uid)) {
                header_title.setText("我的关注");
                usetAdapter.setFollowButtonGone(false);
            } else {
                header_title.setText("TA的关注");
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

        Map<String, String> map = new HashMap<>();
        map.put("uid", TextUtils.isEmpty(uid) ? AccountUtil.getUserId(mContext) : uid);
        // page is sent as a decimal string, for example "1" for the first request.
        map.put("page", "" + indexPage);
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH,null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response body leaves the current view and progress state unchanged.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = JsonUtils.getJsonInt(object, "code");
                        if (code == 1) {
                            // indexPage reaching 2 means the first page has just arrived. The list
                            // is then cleared, so a first page replaces the earlier items instead
                            // of adding to them.
                            indexPage++;
                            if (indexPage == 2 && itemList != null) {
                                itemList.clear();
                            }
                            String data = object.getString("data");
                            // The "data" field is parsed as an array of UserInfo by fastjson,
                            // separately from the org.json object that holds it.
                            List<UserInfo> itemListChild = JSONArray.parseArray(data, UserInfo.class);
                            if (itemList == null) {
                                itemList = new ArrayList<>();
                            }
                            itemList.addAll(itemListChild);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list or the empty view is chosen from the whole accumulated list, so a
                    // later empty page still leaves earlier items on screen.
                    if (itemList.size() > 0) {
                        viewAnimator.setVisibility(View.GONE);
                        visit_list.setVisibility(View.VISIBLE);
                        usetAdapter.setListData(itemList);
                    } else {
                        visit_list.setVisibility(View.GONE);
                        viewAnimator.setVisibility(View.VISIBLE);
                        showEmptyView();
                    }
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // A request failure switches the state layout to its error view.
                showErrorView();
            }

            @Override
            public void onCookieInvalid(String showMessage) {

            }
        }, String.class, ServerConstant.GET_MY_FOLLOW_LIST, map);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return viewAnimator;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}

/*
 * Lists, page by page with pull-to-refresh, the users shown under the title "访问过我的人", fetched from
 * the GET_MY_INFO_LOOK_USERS endpoint. initView builds the adapter, starts the first load and
 * installs refresh and load-more listeners that call getDataList after a 2-second delay.
 * getDataList shares three fields with its callbacks: indexPage as the page cursor, loading as a
 * busy flag, and requestGeneration, which each refresh bumps so replies to earlier requests are
 * dropped. Parsed UserInfo rows accumulate in itemList, which the adapter receives after each
 * successful reply.
 */
package com.zalriza.houe.ui.home.mine;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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
import com.zalriza.houe.ui.home.fragment.adapter.VisitMeRecordAdaper;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitRecordActivity extends BaseActivity {

    private ListView visit_list;
    private PullToRefreshLayout refresh_visit;
    private VisitMeRecordAdaper usetAdapter;
    /**
     * Accumulates rows across pages; a refresh clears it and hands the emptied list to the adapter
     * before reloading.
     */
    private List<UserInfo> itemList = new ArrayList<>();
    private int indexPage = 1;
    /**
     * Bumped by each refresh; a request captures the value when sent, and onSuccess and onFailure
     * return early if it has changed. Example: page 2 is sent with generation 0, the user
     * refreshes, generation becomes 1, and the late page 2 reply is ignored rather than appended
     * to the cleared list.
     */
    private int requestGeneration = 0;
    /**
     * Set when getDataList sends and cleared by a current-generation callback or by
     * onCookieInvalid; load-more skips sending while it is true.
     */
    private boolean loading;
    private ImageView header_left_img;
    private TextView header_title;
    /**
     * Assigned in initView and returned to BaseActivity through initViewAnimator.
     */
    private ViewAnimator stateLayout;

    @Override
    protected int initContentView() {
        return R.layout.activity_visit_record;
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
    protected ViewAnimator initViewAnimator() {
        return stateLayout;
    }

    @Override
    protected void initView() {
        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);
        visit_list = (ListView) findViewById(R.id.visit_list);
        refresh_visit = (PullToRefreshLayout) findViewById(R.id.refresh_visit);
        usetAdapter = new VisitMeRecordAdaper(this);
        usetAdapter.setShowClass(false);
        usetAdapter.setFollowButtonGone(true);
        visit_list.setAdapter(usetAdapter);
        // The first load starts before initHead, since it does not depend on the header views; no
        // progress state is shown first.
        getDataList();
        initHead();
        refresh_visit.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        indexPage = 1;
                        // Bumping the generation before clearing discards any reply still in
                        // flight; giving the adapter the emptied list at once removes the old rows
                        // before the new page arrives.
                        requestGeneration++;
                        itemList.clear();
                        usetAdapter.setListData(itemList);
                        getDataList();
                        // finishRefresh is called right after the request is sent, not when its
                        // reply arrives.
                        refresh_visit.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses indexPage, which advances only after a code 1 response, so no
                        // second request goes out while one is still loading.
                        if (!loading) {
                            getDataList();
                        }
                        // finishLoadMore runs whether or not a request was sent.
                        refresh_visit.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("访问过我的人");
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDataList() {
        Map<String, String> hashMap = new HashMap<>();
        //自己的uid
        hashMap.put("uid", AccountUtil.getUserId(mContext));
        //索引页码
        hashMap.put("page", "" + indexPage);
        // Captured in a final local so the callbacks can compare the value at send time with the
        // field at reply time.
        final int generation = requestGeneration;
        loading = true;
        // Posts to SERVER_IP_PORT plus SERVER_PATH; the endpoint and the uid and page parameters
        // are passed last.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // A stale reply returns before touching loading, because the newer request
                        // set that flag and still owns it.
                        if (generation != requestGeneration) {
                            return;
                        }
                        loading = false;
                        // An empty body changes nothing on screen; a non-1 code or a JSONException
                        // still falls through to the list-or-empty choice with itemList unchanged.
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                if (code == 1) {
                                    // indexPage is incremented before "data" is read, so a code 1
                                    // reply whose "data" cannot be read still moves on to the next
                                    // page.
                                    indexPage++;
                                    String array = jsonObject.getString("data");
                                    List<UserInfo> itemListChild = JSONArray.parseArray(array, UserInfo.class);
                                    if (itemList == null) {
                                        itemList = new ArrayList<>();
                                    }
                                    itemList.addAll(itemListChild);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // With rows, the list is shown, the adapter gets the whole accumulated
                            // list and showNone is called; otherwise the list is hidden and the
                            // empty view shown.
                            if (itemList != null && itemList.size() > 0) {

                                visit_list.setVisibility(View.VISIBLE);
                                usetAdapter.setListData(itemList);
                                showNone();
                            } else {
                                visit_list.setVisibility(View.GONE);
                                showEmptyView();
                            }
                        }
                    }

                    // A failed request shows the empty view only when no rows are listed.
                    @Override
                    public void onFailure(String errMessage) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        loading = false;
                        if (itemList == null || itemList.size() == 0) {
                            visit_list.setVisibility(View.GONE);
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        // Only the busy flag is cleared here, with no generation check and no view
                        // change.
                        loading = false;
                    }

                }, String.class, ServerConstant.GET_MY_INFO_LOOK_USERS, hashMap);
    }
}

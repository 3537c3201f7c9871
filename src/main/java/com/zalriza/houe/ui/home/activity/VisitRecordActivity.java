/*
 * Lists, page by page, the users who visited the signed-in user, with the same layout and
 * pull-to-refresh gestures as the live list plus guards against overlapping requests. loadVisitors
 * posts the uid and page to the visitors endpoint and appends the parsed UserInfo rows to
 * visitors. It then updates VisitorListAdapter and the state layout. A refresh bumps
 * requestGeneration so that callbacks from requests sent earlier are dropped. The loading flag
 * stops load-more from sending a second request while one is in flight.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.config.ApiConfig;
import com.zalriza.common.net.http.core.callback.RequestCallback;
import com.zalriza.common.net.http.core.client.RequestClient;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.fragment.adapter.VisitorListAdapter;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitRecordActivity extends BaseActivity {

    //访问列表
    private VisitorListAdapter visitorAdapter;

    private TextView headerTitle;

    private ImageView headerLeftImage;

    private ListView listView;

    private PullToRefreshLayout refreshLayout;

    private ViewAnimator stateLayout;

    /**
     * Accumulates every page loaded since the last refresh; the adapter always receives this whole
     * list.
     */
    private List<UserInfo> visitors = new ArrayList<>();

    /**
     * The next page to fetch. It advances only on a reply with code 1.
     */
    private int page = 1;

    /**
     * A counter captured by each request. A callback whose captured value no longer matches is
     * ignored, so a page requested before a refresh cannot land in the list that the refresh
     * cleared.
     */
    private int requestGeneration = 0;

    /**
     * Set when a request is sent and cleared when a current-generation callback arrives. Load-more
     * is skipped while it is set.
     */
    private boolean loading;


    @Override
    protected void parseIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);

        listView = (ListView) findViewById(R.id.visit_list);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_visit);

        visitorAdapter = new VisitorListAdapter(this);
        // The adapter is put in read-only visit mode before it is attached, so rows render for
        // viewing rather than selection.
        visitorAdapter.setSelectable(false);
        visitorAdapter.setVisitMode(true);
        listView.setAdapter(visitorAdapter);
        loadVisitors();
        initHeader();

        refreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // Bumping the generation first means that, for example, a page-3 reply
                        // sent under generation 0 arrives after the refresh set it to 1, sees 0 !=
                        // 1, and returns without appending to the cleared list.
                        requestGeneration++;
                        visitors.clear();
                        loadVisitors();
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check is made after the 2000 ms delay, so a request still in flight
                        // at that moment causes this load-more to be skipped, though the spinner
                        // is still closed.
                        if (!loading) {
                            loadVisitors();
                        }
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initHeader() {
        headerLeftImage = (ImageView) findViewById(R.id.header_left_img);
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("访问过我的人");
        headerLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadVisitors() {
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserUtils.getUserId(context));
        params.put("page", page + "");
        // Captured as final so the anonymous callback can compare it with the field's value when
        // the reply comes in.
        final int generation = requestGeneration;
        // Unlike the live list, the base URL here has ApiConfig.API_PATH appended before the
        // endpoint constant.
        RequestClient.getInstance(context, ApiConfig.BASE_URL + ApiConfig.API_PATH, null)
                .request(context, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        loading = false;
                        List<UserInfo> userInfoList = null;
                        // An empty response body leaves the list, the adapter and the state layout
                        // untouched; only the loading flag is cleared.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject j = new JSONObject(response);
                                int code = JsonUtils.getInt(j, "code");
                                if (code == 1) {
                                    page++;
                                    // Rows come from the "data" field. A JSONException while
                                    // reading it skips the page increment's effect on parsing but
                                    // still falls through to the view update with userInfoList
                                    // null.
                                    String data = j.getString("data");
                                    userInfoList = JSON.parseArray(data, UserInfo.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (visitors == null) {
                                visitors = new ArrayList<>();
                            }
                            if (userInfoList != null) {
                                visitors.addAll(userInfoList);
                            }
                            // showContent runs only when at least one row exists. Otherwise the
                            // list is hidden and the empty view shown, so a first page with no
                            // visitors reads as empty.
                            if (visitors != null && visitors.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                visitorAdapter.setData(visitors);
                                showContent();
                            } else {
                                listView.setVisibility(View.GONE);
                                showEmpty();
                            }
                        }

                    }

                    // A failed request keeps page; the empty state shows only when no rows are listed.
                    @Override
                    public void onFailure(String msg) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        loading = false;
                        if (visitors == null || visitors.size() == 0) {
                            listView.setVisibility(View.GONE);
                            showEmpty();
                        }
                    }
                }, String.class, ServerConstant.GET_MY_INFO_LOOK_USERS, params);

    }


    @Override
    protected ViewAnimator getStateLayout() {
        return stateLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_record;
    }

    @Override
    protected boolean isStateEnabled() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }
}

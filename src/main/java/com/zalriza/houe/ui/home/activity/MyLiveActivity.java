/*
 * Shows a paged, pull-to-refresh list of live-stream entries for the signed-in user. The list runs
 * in one of three modes picked by the "type" intent extra: "1" for the user's own lives, "2" for
 * streams that are live now, and any other value for replays. listType must be set before
 * initViews runs, because initHeader and getRequestUrl both call equals on it. loadLiveList posts
 * the uid and the current page, appends the parsed rows to liveList and passes the whole list to
 * LiveListAdapter. A refresh resets the page and the list before loading, while load-more just
 * asks for the next page.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.config.ApiConfig;
import com.zalriza.common.net.http.core.callback.RequestCallback;
import com.zalriza.common.net.http.core.client.RequestClient;
import com.zalriza.common.utils.ToastUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.LiveBean;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.live.LivePlaybackActivity;
import com.zalriza.houe.ui.home.fragment.adapter.LiveListAdapter;
import com.zalriza.houe.utils.ToastHelper;
import com.zalriza.houe.utils.LiveLauncher;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.UserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLiveActivity extends BaseActivity {

    /**
     * Created in initViews and given the full accumulated list after every successful load, not
     * only the newest page.
     */
    private LiveListAdapter liveAdapter;

    private TextView headerTitle;

    private ImageView headerLeftImage;

    private ListView liveListView;

    private PullToRefreshLayout refreshLayout;

    /**
     * Holds the rows from every page loaded so far, so a click position maps straight to an entry
     * here; only a refresh clears it.
     */
    private ArrayList<LiveBean> liveList = new ArrayList<>();

    /**
     * The next page to request. It is incremented only when the server answers with code 1, so a
     * rejected or unparsable reply asks for the same page again on the next load-more.
     */
    private int page = 1;

    private static int initialPage = 1;

    private TextView headerRightText;

    /**
     * Mode selector from the intent. "1" and "2" pick the my-lives and live-now endpoints and
     * titles, and anything else, including "3", falls through to replay.
     */
    protected String listType = null;

    private String userId = null;

    @Override

    protected void parseIntent(Intent intent) {
        listType = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews() {
        stateView = (ViewAnimator) findViewById(R.id.state_layout);

        headerRightText = (TextView) findViewById(R.id.header_right_text);
        liveListView = (ListView) findViewById(R.id.visit_list);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_visit);

        // The adapter is attached before the first load, so the success callback only has to hand
        // it data.
        liveAdapter = new LiveListAdapter(context);
        liveListView.setAdapter(liveAdapter);
        // The loading state is shown before the request starts; the callback later swaps it for
        // the list, the empty view or the error view.
        showLoading();
        loadLiveList();
        initHeader();

        liveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The expired toast for apply_from "1" does not return, so the check-status branch
                // below still runs. For example, apply_from "1" with check_status "0" shows the
                // toast and then opens playback anyway.
                if ("1".equals(liveList.get(position).getApply_from())) {
                    ToastHelper.show(EApplication.getContext(), "已过期", Toast.LENGTH_SHORT);
                }

                // Statuses "0" and "1" open playback with the bean passed as a Serializable extra,
                // along with a flag marking the launch as coming from this screen. "2" shows a
                // rejected toast and "4" an expired one. Any other status, such as "3", does
                // nothing.
                if ("0".equals(liveList.get(position).getCheck_status()) || "1".equals(liveList.get(position).getCheck_status())) {
                    Intent intent = new Intent(MyLiveActivity.this, LivePlaybackActivity.class);
                    intent.putExtra("livebean", (Serializable) liveList.get(position));
                    intent.putExtra("from_mylive", true);

                    startActivity(intent);
                } else if ("2".equals(liveList.get(position).getCheck_status())) {
                    ToastHelper.show(EApplication.getContext(), "审核未通过，请改进后重试", Toast.LENGTH_SHORT);
                } else if ("4".equals(liveList.get(position).getCheck_status())) {
                    ToastHelper.show(EApplication.getContext(), "已过期", Toast.LENGTH_SHORT);
                }

            }
        });

        refreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both gestures wait 2000 ms on the main thread before acting. finishRefresh and
                // finishLoadMore run right after the request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page and list are reset before loading so that page 1 replaces,
                        // rather than extends, the rows already shown.
                        page = 1;
                        liveList.clear();
                        loadLiveList();
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLiveList();
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });

        // The right-hand header text becomes a "start live" button that hands off to LiveLauncher.
        headerRightText.setVisibility(View.VISIBLE);
        headerRightText.setText("发起直播");
        headerRightText.setTextColor(ContextCompat.getColor(this, R.color.black_000000));
        headerRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveLauncher.launchLive(MyLiveActivity.this);
            }
        });

    }

    private void initHeader() {
        headerLeftImage = (ImageView) findViewById(R.id.header_left_img);
        headerTitle = (TextView) findViewById(R.id.header_title);
        userId = UserUtils.getUserId(context);

        // The title follows the same three-way branch on listType as getRequestUrl: my lives, live
        // now, or replay.
        if (listType.equals(String.valueOf(1)))
            headerTitle.setText("我的直播");
        else if (listType.equals(String.valueOf(2)))
            headerTitle.setText("直播中");
        else
            headerTitle.setText("回看");
        headerLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps listType to an endpoint path, which is joined to ApiConfig.BASE_URL by the request in
     * loadLiveList.
     */
    public String getRequestUrl() {

        if (listType.equals(String.valueOf(1)))
            return ServerConstant.GET_MYLIVE_LIST;
        else if (listType.equals(String.valueOf(2)))
            return ServerConstant.HOUELIVE_WATCHLIVELIST;
        else
            return ServerConstant.HOUELIVE_GETREPLAYLIVE;
    }

    private void loadLiveList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserUtils.getUserId(context));
        // The page is sent as a decimal string, for example "2" after one successful load.
        params.put("page", page + "");
        RequestClient.getInstance(context, ApiConfig.BASE_URL, null)
                .request(context, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) {

                        Log.i("数据", "我的直播:" + response);
                        List<LiveBean> liveTempList = null;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject j = new JSONObject(response);
                                int code = JsonUtils.getInt(j, "code");
                                // getString throws JSONException when "message" is absent, so such
                                // a reply skips the code check and leaves liveTempList null.
                                String msg = j.getString("message");
                                if (code == 1) {
                                    page++;
                                    String data = j.getString("result");
                                    if (!TextUtils.isEmpty(data)) {
                                        // Each parsed entry is tagged with the current listType,
                                        // which travels with the bean into playback.
                                        liveTempList = JSON.parseArray(data, LiveBean.class);
                                        for (LiveBean bean : liveTempList) {
                                            bean.setType(listType);
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(MyLiveActivity.this, msg, Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (liveList == null) {
                            liveList = new ArrayList<>();
                        }
                        if (liveTempList != null) {
                            liveList.addAll(liveTempList);
                        }
                        // The view update runs even when nothing new was parsed. An empty or
                        // failed page therefore keeps the earlier rows on screen, and the empty
                        // view appears only when liveList has no rows at all.
                        if (liveList != null && liveList.size() > 0) {
                            stateView.setVisibility(View.GONE);
                            liveListView.setVisibility(View.VISIBLE);
                            liveAdapter.setData(liveList);
                        } else {
                            liveListView.setVisibility(View.GONE);
                            showEmpty();
                        }

                    }

                    // Any transport failure switches to the error view, whatever rows were already
                    // listed.
                    @Override
                    public void onFailure(String msg) {
                        showError();
                    }
                }, String.class, getRequestUrl(), params);
    }


    @Override
    protected ViewAnimator getStateLayout() {
        return stateView;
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

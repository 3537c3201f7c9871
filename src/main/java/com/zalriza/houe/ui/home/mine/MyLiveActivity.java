/*
 * Shows a paged, pull-to-refresh list of live sessions for the current user, where the intent's
 * "type" extra picks both the header title and the server endpoint. initView wires the list and
 * adapter, then getDataList posts uid and page to the URL from getPostUrl, and each successful
 * page is appended to itemList, which both the adapter and the row click handler read by position.
 * indexPage is the shared page cursor: it advances only on a code 1 reply and is reset to 1 by a
 * pull-down refresh. Tapping a row opens playback or shows a status toast depending on its
 * check_status.
 */
package com.zalriza.houe.ui.home.mine;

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

import com.alibaba.fastjson.JSONArray;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.LiveBean;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.live.LivePlaybackActivity;
import com.zalriza.houe.ui.home.fragment.adapter.LiveOrderAdapter;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的直播
 */

public class MyLiveActivity extends BaseActivity {

    private ListView visit_list;
    private PullToRefreshLayout refresh_visit;
    private LiveOrderAdapter usetAdapter;
    /**
     * Holds every loaded page in order; the adapter is handed this list and the click handler
     * indexes into it by position.
     */
    private ArrayList<LiveBean> itemList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it is incremented in onSuccess only when the server
     * reports code 1, so a failed or rejected load asks for the same page again.
     */
    private int indexPage = 1;
    private TextView header_right_text;
    private ImageView header_left_img;
    private TextView header_title;
    /**
     * Raw "type" extra, compared with "1" (TYPE_ORDER) and "2" (TYPE_LIVE); any other value, "3"
     * included, falls through to the replay branch in both initHead and getPostUrl. initHead and
     * getPostUrl call equals on it, so it must be non-null by then.
     */
    protected String type = null;
    private String accountId = null;
    private static final int TYPE_ORDER = 1;
    private static final int TYPE_LIVE = 2;
    private static final int TYPE_VISIT = 3;
    private static int mCurrentType = TYPE_ORDER;

    @Override
    protected int initContentView() {
        return R.layout.activity_visit_record;
    }

    @Override
    protected void getIntentData(Intent intent) {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return viewAnimator;
    }

    @Override
    protected void initView() {
        viewAnimator = (ViewAnimator) findViewById(R.id.state_layout);
        header_right_text = (TextView) findViewById(R.id.header_right_text);
        visit_list = (ListView) findViewById(R.id.visit_list);
        refresh_visit = (PullToRefreshLayout) findViewById(R.id.refresh_visit);
        usetAdapter = new LiveOrderAdapter(mContext);
        visit_list.setAdapter(usetAdapter);
        // The progress state stays until the first reply: onSuccess then hides the state layout or
        // shows the empty view, and onFailure shows the error view.
        showProgressBar();
        // The first load runs before initHead; it only needs type (through getPostUrl) and
        // mContext, not the header views.
        getDataList();
        initHead();
        visit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose apply_from is "1" shows the expired toast but still goes through the
                // check_status branch below, so it can toast and also open playback.
                if ("1".equals(itemList.get(position).getApply_from())) {
                    ToastUtil.showToastCenter(EApplication.getApplication(), "已过期", Toast.LENGTH_SHORT);
                }
                // check_status "0" or "1" opens LivePlaybackActivity with the whole bean cast to
                // Serializable plus a from_mylive flag; "2" (rejected) and "4" (expired) only
                // toast, and any other status does nothing.
                if ("0".equals(itemList.get(position).getCheck_status())
                        || "1".equals(itemList.get(position).getCheck_status())) {
                    Intent intent = new Intent(MyLiveActivity.this, LivePlaybackActivity.class);
                    intent.putExtra("livebean", (Serializable) itemList.get(position));
                    intent.putExtra("from_mylive", true);
                    startActivity(intent);

                } else if ("2".equals(itemList.get(position).getCheck_status())) {
                    //未通过
                    ToastUtil.showToastCenter(EApplication.getApplication(), "审核未通过，请改进后重试", Toast.LENGTH_SHORT);
                } else if ("4".equals(itemList.get(position).getCheck_status())) {
                    ToastUtil.showToastCenter(EApplication.getApplication(), "已过期", Toast.LENGTH_SHORT);
                }

            }
        });
        refresh_visit.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reload runs 2000 ms later on a Handler tied to the calling thread's looper;
                // resetting indexPage to 1 and clearing itemList makes the next onSuccess rebuild
                // the list from page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        indexPage = 1;
                        itemList.clear();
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
                        // Load-more requests whatever indexPage holds; after a failed or non-1
                        // reply the same page is requested again.
                        getDataList();
                        refresh_visit.finishLoadMore();
                    }
                }, 2000);
            }
        });

        // The right header text becomes a "发起直播" button that opens the create-live screen.
        header_right_text.setVisibility(View.VISIBLE);
        header_right_text.setText("发起直播");
        header_right_text.setTextColor(ContextCompat.getColor(this, R.color.black_000000));
        header_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoCreateLiveActivity(MyLiveActivity.this);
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
        accountId = AccountUtil.getUserId(mContext);
        // Title follows the same type mapping as getPostUrl: "1" gives 我的直播, "2" gives 直播中,
        // anything else 回看.
        if (type.equals(String.valueOf(TYPE_ORDER))) {
            header_title.setText("我的直播");
        } else if (type.equals(String.valueOf(TYPE_LIVE))) {
            header_title.setText("直播中");
        } else {
            header_title.setText("回看");
        }

        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Picks the endpoint from type: "1" the user's own live list, "2" the live-now list, any other
     * value the replay list.
     */
    public String getPostUrl() {
        if (type.equals(String.valueOf(TYPE_ORDER))) {//直播管理
            return ServerConstant.GET_MYLIVE_LIST;
        } else if (type.equals(String.valueOf(TYPE_LIVE))) {//直播中
            return ServerConstant.HOUELIVE_WATCHLIVELIST;
        } else {//回看
            return ServerConstant.HOUELIVE_GETREPLAYLIVE;
        }
    }

    private void getDataList() {
        // Each request carries only the user id and the current page; the endpoint is what varies
        // with type.
        Map<String, String> hashMap = new HashMap<>();
        //自己的uid
        hashMap.put("uid", AccountUtil.getUserId(mContext));
        //索引页码
        hashMap.put("page", "" + indexPage);
        // Posts to SERVER_IP_PORT with the path from getPostUrl and asks for the raw body as a
        // String.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据", "我的直播:" + resultData);
                        //获取数据，显示数据
                        List<LiveBean> itemListChild = null;
                        // An empty body, a JSONException or a non-1 code leaves itemListChild
                        // null, so nothing is appended, yet the list-or-empty choice below still
                        // runs on what itemList already holds.
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                String message = jsonObject.getString("message");
                                if (code == 1) {//成功
                                    // The page advances even when the result array is empty, so
                                    // repeated load-more keeps moving past the last page.
                                    indexPage++;
                                    String array = jsonObject.getString("result");
                                    if (!TextUtils.isEmpty(array)) {
                                        // Each parsed bean is tagged with this screen's type
                                        // string before being appended.
                                        itemListChild = JSONArray.parseArray(array, LiveBean.class);
                                        for (LiveBean liveBean : itemListChild) {
                                            liveBean.setType(type);
                                        }
                                    }
                                } else {
                                    // A non-success reply shows the server's message as a long
                                    // toast and leaves indexPage unchanged.
                                    com.zalriza.common.utils.ToastUtil.showToast(MyLiveActivity.this, message, Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (itemList == null) {
                            itemList = new ArrayList<LiveBean>();
                        }
                        if (itemListChild != null)
                            itemList.addAll(itemListChild);
                        // With rows, the whole state layout is hidden and the accumulated list
                        // goes to the adapter; otherwise the list is hidden and the empty view
                        // shown. Example: after a refresh clears itemList, a code 1 reply with an
                        // empty result leaves size 0 and takes the empty branch.
                        if (itemList != null && itemList.size() > 0) {
                            viewAnimator.setVisibility(View.GONE);
                            visit_list.setVisibility(View.VISIBLE);
                            usetAdapter.setData(itemList);
                        } else {
                            visit_list.setVisibility(View.GONE);
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // The error view is shown whether or not rows are already listed.
                        showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                    }

                }, String.class, getPostUrl(), hashMap);
    }

}

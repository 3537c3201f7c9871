/*
 * Shows a week's course schedule for a class as one flat list, with each day's courses following a
 * date title row. initView builds the list, its header tip and the adapter, then requests the
 * schedule. getCoursesOrderList posts the user id, page and class number; on success it flattens
 * the per-day groups from the "result" array into itemList and hands that list to the adapter
 * whole. Pull-to-refresh waits two seconds, resets the page to 1, empties itemList and requests
 * again; loading more is switched off. A uid extra, when present, replaces the signed-in user's id
 * in the request and hides the adapter's follow button.
 */
package com.zalriza.houe.ui.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.zalriza.houe.bean.CourseOrderBean;
import com.zalriza.houe.bean.GetCourseListBean;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.fragment.adapter.CoursesAdaper;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursesOrderListActivity extends BaseActivity {

    private ListView visit_list;
    private ImageView header_left_img;
    private TextView header_title;
    private PullToRefreshLayout refresh_visit;
    /**
     * Flat list of title rows and course rows in display order. It is appended to on each
     * successful response and emptied only by a refresh.
     */
    private List<CourseOrderBean> itemList = new ArrayList<>();
    private CoursesAdaper mCoursesAdapter;
    private TextView tipTv;
    /**
     * Page number sent with the request. It starts at 1, goes up by one after each successful
     * response and is set back to 1 by a refresh.
     */
    private int indexPage = 1;
    protected String uid = null;
    private String accountId = null;
    /**
     * Cached signed-in user, read in initData. getCoursesOrderList reads it again while it is
     * still null, so the class number can be sent once it becomes available.
     */
    private UserInfo mUserInfo = null;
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
        mUserInfo = AccountUtil.getUserInfoBean(this);
    }

    @Override
    protected void initView() {
        viewAnimator = (ViewAnimator) findViewById(R.id.state_layout);
        visit_list = (ListView) findViewById(R.id.visit_list);
        refresh_visit = (PullToRefreshLayout) findViewById(R.id.refresh_visit);
        // Only refresh is used; the loadMore callback below is empty.
        refresh_visit.setCanLoadMore(false);
        visit_list.setDividerHeight(0);
        visit_list.setPadding(DensityUtil.dp2px(this, 15), 0, DensityUtil.dp2px(this, 15), 0);
        mCoursesAdapter = new CoursesAdaper(mContext);
        mCoursesAdapter.setShowClass(true);
        // A uid passed in the intent means the list is requested for that id rather than for the
        // signed-in user, and the follow button is hidden.
        if (uid != null) {
            mCoursesAdapter.setFollowButtonGone(true);
        }
        visit_list.setAdapter(mCoursesAdapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.item_search_header, null);
        tipTv = (TextView) headerView.findViewById(R.id.id_tv_tip);
        // The tip names the cached user's class number and falls back to class 99 when none is
        // known, the same value the request sends when the user's class number is empty.
        if(mUserInfo!=null&&!TextUtils.isEmpty(mUserInfo.getClass_num())){
            tipTv.setText("您所在的"+mUserInfo.getClass_num()+"班，本周课程预告如下：");
        }else{
            tipTv.setText("您好，您所在的99班，本周课程预告：");
        }
        tipTv.setTextSize(16);
        // The header view takes list position 0, so item positions are shifted by one against
        // itemList.
        visit_list.addHeaderView(headerView);

        // The progress view covers the list until the response picks between the list, empty and
        // error views.
        showProgressBar();
        getCoursesOrderList();
        initHead();
        visit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            }
        });
        refresh_visit.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // After a two-second delay the page and list are reset before asking again, so the
                // new response replaces the rows rather than extending them. finishRefresh is
                // called as soon as the request call returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        indexPage = 1;
                        itemList.clear();
                        getCoursesOrderList();
                        refresh_visit.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
            }
        });
    }

    private void initHead() {
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("课程预告列表");
        accountId = AccountUtil.getUserId(mContext);
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void getCoursesOrderList() {
        Map<String, String> hashMap = new HashMap<>();
        // An empty or absent uid extra falls back to the signed-in user's id.
        hashMap.put("uid", TextUtils.isEmpty(uid) ? AccountUtil.getUserId(mContext) : uid);
        hashMap.put("page", indexPage + "");
        if(mUserInfo==null){
            mUserInfo = AccountUtil.getUserInfoBean(this);
        }
        // class_num is sent only when a user record exists. An empty class number is sent as 99,
        // and with no user record the key is left out.
        if(mUserInfo!=null){
            if(!TextUtils.isEmpty(mUserInfo.getClass_num())){
                hashMap.put("class_num", mUserInfo.getClass_num());
            }else{
                hashMap.put("class_num","99");
            }
        }
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(mContext, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据","获取课程列表:"+resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = 0;
                                code = JsonUtils.getJsonInt(jsonObject, "code");
                                // Any code other than 1 leaves the list untouched, but the size
                                // check below still runs and shows the list or the empty view from
                                // the rows already collected.
                                if (code == 1) {
                                    indexPage++;
                                    String array = jsonObject.getString("result");
                                    List<GetCourseListBean> itemListChild = JSONArray.parseArray(array, GetCourseListBean.class);
                                    if (itemList == null) {
                                        itemList =new ArrayList<>();
                                    }
                                    // Each non-null day whose course list has entries becomes one
                                    // title row of type 1 followed by all its courses, so a day
                                    // with two courses adds three rows. A day that is null or has
                                    // no courses adds nothing, not even a title.
                                    for(GetCourseListBean day:itemListChild){
                                        if(day!=null){
                                            // 每天的课程前插入一行日期标题
                                            CourseOrderBean titleRow = new CourseOrderBean();
                                            titleRow.setWeekday(day.getWeekday());
                                            titleRow.setType(1);
                                            titleRow.setClass_date(day.getClass_date());
                                            if(day.getList()!=null&&day.getList().size()>0){
                                                // The title row borrows the time notes of the day's
                                                // first course.
                                                titleRow.setTime_notes(day.getList().get(0).getTime_notes());
                                                itemList.add(titleRow);
                                                itemList.addAll(day.getList());
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // After a parse error the error view is shown, yet the size check
                                // below still runs: rows collected earlier are shown again, and an
                                // empty list switches to the empty view.
                                showErrorView();
                            }
                            if (itemList.size() > 0) {
                                viewAnimator.setVisibility(View.GONE);
                                visit_list.setVisibility(View.VISIBLE);
                                    // The adapter gets the whole accumulated list each time, not
                                    // only the new rows.
                                    mCoursesAdapter.setListData(itemList);
                            } else {
                                visit_list.setVisibility(View.GONE);
                                showEmptyView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // A failed request shows the error view and leaves the rows and the page
                        // as they were.
                        showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_COURSE_LIST, hashMap);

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

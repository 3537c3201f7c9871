/*
 * Shows a paged list of the members of one group, whose id and title come from the launching
 * intent, and opens a member's profile on tap. initView wires the list and the pull-to-refresh
 * callbacks, then starts the first load. Each load goes through getGroupMember, which sends gid,
 * uid, limit 10 and the current page as a GET request. The reply is parsed as a JSON array into
 * UserInfo objects, appended to userBeanList, and the whole list is handed to the adapter. mPage
 * and isFirst are shared between the gesture callbacks and the reply callbacks, and a failed page
 * request rolls mPage back. onDestroy cancels the latest request and dismisses the loading dialog.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.fragment.adapter.UserAdaper;
import com.zalriza.houe.ui.home.homeview.PullableListView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscription;

public class GroupChildActivity extends BaseActivity {

    /**
     * Replaced in initView by the "mTargetId" intent extra and sent as the gid parameter; a
     * missing extra makes it null, not "".
     */
    private String mTargetId = "";
    private String nickName = "";
    private UserAdaper adapter;
    private RelativeLayout error_not_data;
    private Subscription groupMemberSubscription;

    @Override
    protected int initContentView() {
        return R.layout.activity_group_child;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    private PullToRefreshLayout oRefreshlayout;
    private Dialog mLoadingDialog;

    private ImageView header_left_img;
    private TextView header_title;
    private ViewAnimator stateLayout;
    /**
     * Stays false only for the initial load, so only that load shows the modal loading dialog; any
     * pull gesture sets it true and later loads rely on the refresh layout's own indicator.
     */
    private boolean isFirst;
    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    private PullableListView group_child_list;
    @Override
    protected void initView() {
        mTargetId = getIntent().getStringExtra("mTargetId");
        nickName  = getIntent().getStringExtra("nickName");
        group_child_list = (PullableListView) findViewById(R.id.group_child_list);
        stateLayout = (ViewAnimator) findViewById(R.id.state_layout);
        adapter = new UserAdaper(mContext);
        adapter.setFollowButtonGone(true);
        adapter.setClass(true);
        group_child_list.setAdapter(adapter);
        group_child_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as an index into userBeanList, which is the
                // same list the adapter was given, so positions and list indexes must stay
                // aligned.
                UserInfo userInfo  = userBeanList.get(position);
                GotoUtils.gotoUserData(mContext,userInfo.getUid());

            }
        });
        oRefreshlayout = (PullToRefreshLayout) findViewById(R.id.alummus_RefreshLayout);
        oRefreshlayout.setCanRefresh(true);
        oRefreshlayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A zero delay still posts the work to this thread's message queue, so the request
                // starts after the gesture callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirst = true;
                        // Resetting to page 1 makes onSuccess clear userBeanList before adding, so
                        // a refresh replaces the rows instead of appending duplicates.
                        mPage = 1;
                        getGroupMember();
                    }
                }, 0);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirst = true;
                        // The page advances before the request; if it fails, the failure callbacks
                        // move it back. For example, from page 2, loadMore asks for 3, and on
                        // failure mPage returns to 2, so the next pull asks for 3 again.
                        mPage++;
                        getGroupMember();
                    }
                }, 0);
            }
        });
        // First load: isFirst is still false, so getGroupMember also shows the loading dialog on
        // top of this progress state.
        showProgressBar();
        getGroupMember();
        initHead();
    }

    private void initHead(){
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText(nickName);
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return stateLayout;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }



    /**
     * 1-based page number of the most recent request; each page holds up to 10 members, the limit
     * sent with the request.
     */
    private int mPage = 1;
    /**
     * Accumulates members across pages and is cleared only when a page-1 reply arrives, so a
     * failed refresh keeps the old rows.
     */
    private ArrayList<UserInfo> userBeanList = new ArrayList<>();
    private void getGroupMember() {
        // Created once on first use and reused by every later load.
        if (mLoadingDialog == null) {
            mLoadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        }
        if (!isFirst){
            mLoadingDialog.show();
        }

        // Only a pull-to-refresh back to page 1 brings the state layout forward with a progress
        // view; loadMore keeps the current rows visible.
        if (mPage == 1 && isFirst){
            stateLayout.setVisibility(View.VISIBLE);
            showProgressBar();
        }

        String userId = AccountUtil.getUserId(mContext);
        Map<String, String> param = new ArrayMap<>();

        param.put("gid",mTargetId);
        param.put("uid",userId);
        param.put("limit","10");
        param.put("page",String.valueOf(mPage));

        // Captured because mPage can change before the reply arrives, for example when the user
        // pulls again. The callbacks therefore judge the page this request actually asked for.
        final int requestPage = mPage;
        groupMemberSubscription = RxBaseApi.getDefault(GroupChildActivity.this, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executeGet(GroupChildActivity.this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        mLoadingDialog.dismiss();
                        Log.i("数据", "获取群组成员:" + resultData);
                        stateLayout.setVisibility(View.GONE);
                        oRefreshlayout.setVisibility(View.VISIBLE);
                        oRefreshlayout.finishLoadMore();
                        oRefreshlayout.finishRefresh();
                        showNone();
                        if (!TextUtils.isEmpty(resultData)) {
                            try {

                                JsonParser parser = new JsonParser();
                                // Malformed JSON, or a reply that is not an array, throws here;
                                // the catch below turns that into the error toast without changing
                                // the list.
                                JsonArray jsonArray = parser.parse(resultData).getAsJsonArray();

                                // An empty array on a later page means the end of the list: a
                                // toast is shown and the list is left untouched. An empty page 1
                                // falls through, clears the list and shows it empty.
                                if (requestPage > 1 && jsonArray.size() < 1){
                                    ToastUtil.showToast(EApplication.getApplication(), "已没有更多学员",Toast.LENGTH_SHORT);
                                    return;
                                }

                                if (requestPage == 1){
                                    userBeanList.clear();
                                }

                                Gson gson = new Gson();
                                for (JsonElement user : jsonArray) {
                                    UserInfo userBean = gson.fromJson(user, UserInfo.class);
                                    userBeanList.add(userBean);

                                }
                                // The adapter is always handed the list, so an emptied list is
                                // shown as empty.
                                if (userBeanList != null) {
                                    adapter.setListData(userBeanList);

                                }

                            } catch (Exception e) {
                                LogUtil.i("失败" + e.getMessage());
                                ToastUtil.showToast(mContext, "访问出错", Toast.LENGTH_LONG);
                            }

                        } else {
                            ToastUtil.showToast(mContext, "访问出错", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        oRefreshlayout.finishLoadMore();
                        oRefreshlayout.finishRefresh();
                        // The page is rolled back only if no newer gesture has moved mPage since.
                        // For example, if a page-3 request fails after the user refreshed to page
                        // 1, mPage is 1, not 3, and stays put.
                        if (requestPage > 1 && mPage == requestPage) {
                            mPage--;
                        }
                        showErrorView();
                        mLoadingDialog.dismiss();
                        stateLayout.setVisibility(View.VISIBLE);
                        LogUtil.i("失败" + errMessage);
                        showNone();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        oRefreshlayout.finishLoadMore();
                        oRefreshlayout.finishRefresh();
                        if (requestPage > 1 && mPage == requestPage) {
                            mPage--;
                        }
                        // An invalid session shows the empty view rather than the error view used
                        // by onFailure; otherwise both callbacks reset the indicators and the page
                        // the same way.
                        showEmptyView();
                        mLoadingDialog.dismiss();
                        stateLayout.setVisibility(View.VISIBLE);
                        LogUtil.i("失败");
                    }
                }, String.class, ServerConstant.GROUPUSERSNEWLIMITNUM, param);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent request is tracked, because each call overwrites groupMemberSubscription.
        // Unsubscribing keeps its callbacks from touching views after destroy.
        if (groupMemberSubscription != null && !groupMemberSubscription.isUnsubscribed()){
            groupMemberSubscription.unsubscribe();
        }
        // A dialog still showing when its activity is destroyed triggers Android's leaked-window
        // error, so it is dismissed here.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

    }
}

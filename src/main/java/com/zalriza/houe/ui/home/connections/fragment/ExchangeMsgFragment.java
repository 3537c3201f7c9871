/*
 * Shows the current user's interaction messages as a paged list with pull-to-refresh and
 * load-more. Refresh and load-more both go through getDataList, which posts the user id and
 * pageIndex to the server. On a reply with code 1 for the expected page, it advances pageIndex and
 * either replaces the list (first page) or hands the rows to onLoadMoreFinish. Tapping a row opens
 * a user page, a web page or a detail screen depending on the row's type string. pageIndex and
 * mMsgList are the state shared between the request callback and the click handler.
 */
package com.zalriza.houe.ui.home.connections.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseRecyclerViewFragment;
import com.zalriza.houe.bean.InvteraciveInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.connections.adapter.ExchangeMsgAdapter;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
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

/**
 * 互动消息
 *
 */

public class ExchangeMsgFragment extends BaseRecyclerViewFragment {

    /**
     * Next page to request, starting at 1. It moves forward only after a successful reply for that
     * same page, so a failed request leaves it in place and the next load-more asks for the same
     * page again.
     */
    int pageIndex = 1;
    /**
     * Stays null until the first successful reply. The click handler reads rows by position from
     * it, which is why the first page is copied into it and then passed to setNewData.
     */
    private ArrayList<InvteraciveInfo> mMsgList;

    public static ExchangeMsgFragment newInstance() {
        Bundle args = new Bundle();
        ExchangeMsgFragment fragment = new ExchangeMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initInjector() {

    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        View baseTitleView = view.findViewById(R.id.base_list_title);
        baseTitleView.setVisibility(View.GONE);//隐藏标题栏


    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        BaseQuickAdapter mAdapter = new ExchangeMsgAdapter(R.layout.item_travel_study, getActivity(), mMsgList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InvteraciveInfo mInfo = mMsgList.get(position);
                // Rows are routed by exact type string. A type outside the listed values, or a
                // null type, matches no branch, and the tap does nothing.
                if ("1".equals(mInfo.getType()) || "7".equals(mInfo.getType())) {
                    GotoUtils.gotoUserData(getActivity(), mInfo.getUid());
                } else if ("2".equals(mInfo.getType())) {
                    String webUrl = WebUrl.INTERACTIVE_ADD_MY_COMMENT + AccountUtil.getUserId(getActivity()) + "/fid/" + mInfo.getUid() + "/type/app";
                    GotoUtils.gotoConsultation(getActivity(), webUrl);

                } else if ("3".equals(mInfo.getType()) || "4".equals(mInfo.getType()) || "6".equals(mInfo.getType())) {
                    GotoUtils.gotoShangJiDetails(getActivity(), mInfo.getBid(), mInfo.getUid());

                } else if ("5".equals(mInfo.getType())) {
                    String webUrl = WebUrl.BOSS_STORY + AccountUtil.getUserId(getActivity()) + "/type/3";
                    GotoUtils.gotoConsultation(getActivity(), webUrl);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Records the adapter's starting item count in the base class counter.
        mCurrentCounter = mAdapter.getData().size();
        return mAdapter;

    }

    @Override
    protected void start() {
        super.start();
        getDataList();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    public void onRecyclerViewRefresh() {
        // Resetting to 1 means the next successful reply is treated as the first page, which
        // clears and replaces the list instead of appending.
        pageIndex = 1;
        getDataList();
    }

    @Override
    public void onLoadMoreData() {
        getDataList();
    }


    private void getDataList() {
        // A new loading dialog is created for each request, and each of the three callbacks closes
        // it, so every outcome removes it.
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "Loading...");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountUtil.getUserId(getActivity()));
        // The page is captured at send time so the callback can tell whether pageIndex has moved
        // since. For example, load-more sends page 3, then a refresh resets pageIndex to 1 and
        // sends page 1. When the page-3 reply arrives, requestPage is 3 but pageIndex is 1, so the
        // reply is ignored.
        final int requestPage = pageIndex;
        hashMap.put("page", requestPage + "");
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(getActivity(), new HttpResultSubscriber<String>() {

                    @Override
                    public void onSuccess(String resultData) {
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        Log.i("数据", "互动通知:" + resultData);
                        List<InvteraciveInfo> mList;
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsobject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsobject, "code");
                                // Only code 1 for the page still expected is applied. Other codes,
                                // an empty body or malformed JSON leave the list and pageIndex
                                // untouched.
                                if (code == 1 && requestPage == pageIndex) {
                                    pageIndex++;
                                    String array = jsobject.getString("data");
                                    mList = JSONArray.parseArray(array, InvteraciveInfo.class);
                                    if (mMsgList == null) {
                                        mMsgList = new ArrayList<InvteraciveInfo>();
                                    }
                                    // pageIndex has just been incremented, so 2 means page 1 was
                                    // loaded: the list is rebuilt from scratch and given to the
                                    // adapter. Any later page is passed on as a load-more batch.
                                    if (pageIndex == 2) {
                                        mMsgList.clear();
                                        mMsgList.addAll(mList);
                                        setNewData(mMsgList);
                                    } else {
                                        onLoadMoreFinish(mList);//上拉加载
                                    }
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

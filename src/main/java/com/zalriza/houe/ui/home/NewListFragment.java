/*
 * Shows a paged news list for the type id passed in the arguments, fetched by POST and shown in a
 * RecyclerView inside a pull-to-refresh view. Pulling down and reaching the bottom both post a
 * delayed message to MyHandler, which calls refreshData or getDataList on the main thread 500 ms
 * later. getDataList sends the current page, and its callback appends the returned items, advances
 * indexPage and keeps two marker rows at the end of mList: a load-more row while a next page is
 * pending, and an end row once a page returns fewer than 10 items. Tapping a row opens WebActivity
 * on a detail URL built from the user id and the item's id and type.
 */
package com.zalriza.houe.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.andview.refreshview.XRefreshView;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.GetNewsListUserTypeIdDataBean;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.adapter.NewListAdapter;
import com.zalriza.houe.ui.home.adapter.OnItemClickListener;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewListFragment extends BaseFragment {

    private XRefreshView refresh_visit;
    private RecyclerView rv_fragment_new_list;

    /**
     * Message codes handled by MyHandler: REFRESH_DATA restarts from page 1, and LOAD_MORE
     * requests the page held in indexPage.
     */
    public static final int REFRESH_DATA = 1;
    public static final int LOAD_MORE = 2;
    private NewListAdapter mNewListAdapter;
    /**
     * Backing list shared with the adapter: the fetched items followed by any marker rows. Every
     * change is pushed to the adapter with setList and notifyDataSetChanged.
     */
    private List<GetNewsListUserTypeIdDataBean> mList = new ArrayList<>();
    /**
     * Type id read from the arguments in initData and sent as the "type" request parameter.
     */
    private String mId;
    /**
     * 第几页   默认第一页
     */
    private int indexPage = 1;
    public Handler handler;
    /**
     * True from the moment a load-more row is appended until a response or failure clears it, so
     * repeated idle-at-bottom scroll events start only one request.
     */
    private boolean mIsLoadMore;
    /**
     * Load-more row. While it is non-null, the success callback and stopLoading treat it as the
     * last element of mList and remove that element.
     */
    private GetNewsListUserTypeIdDataBean mLoadMore;
    /**
     * End row, set when a page returns fewer than 10 items. While it is non-null the scroll
     * listener starts no further loads; refreshData clears it.
     */
    private GetNewsListUserTypeIdDataBean mGetNewsListUserTypeIdDataBean;
    private Dialog mDialog;
    private String webUrl;
    private String mUid;
    private View divider;
    private RelativeLayout id_rl_title;
    private LinearLayout ll_main;
    private int height;//状态栏高度


    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.fragment_new_list;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {

        handler = new MyHandler(this);
        divider = view.findViewById(R.id.id_v_divider);
        id_rl_title = (RelativeLayout) view.findViewById(R.id.id_rl_title);
        //是tab页面
        if (getArguments().getBoolean("isTab")) {

            // As a tab, the title bar is shown and ll_main is padded by the status bar height so
            // its content starts below the bar. The height stays 0 if the platform dimen is not
            // found.
            divider.setVisibility(View.VISIBLE);
            id_rl_title.setVisibility(View.VISIBLE);

            //获取status_bar_height资源的ID
            height = 0;
            int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                height = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            ll_main.setPadding(0, height, 0, 0);
        }
        refresh_visit = (XRefreshView) view.findViewById(R.id.prl_fragment_new_list);
        rv_fragment_new_list = (RecyclerView) view.findViewById(R.id.rv_fragment_new_list);
        rv_fragment_new_list.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_fragment_new_list.setLayoutManager(layoutManager);

        refresh_visit.setPinnedContent(false);//设置刷新内容是否滑动
        refresh_visit.setPullRefreshEnable(true);//是否可以下拉刷新
        refresh_visit.setPullLoadEnable(false);//是否可以上拉加载
        refresh_visit.setMoveForHorizontal(false); //屏蔽横向的滚动事件
        // The refresh goes through the handler, so refreshData runs on the main thread 500 ms
        // after the pull.
        refresh_visit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                handler.sendEmptyMessageDelayed(REFRESH_DATA, 500);
            }
        });
        mNewListAdapter = new NewListAdapter(getActivity(), mList);
        rv_fragment_new_list.setAdapter(mNewListAdapter);
        mNewListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //跳转详情页
                mUid = AccountUtil.getUserId(getContext());
                // A missing user id is sent as 0, so the path becomes
                // .../detail/uid/0/id/<id>/type/<type>.
                if (mUid == null || "".equals(mUid)) {

                    mUid = "0";
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                webUrl = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVision/vision/#!/detail/uid/" + mUid + "/id/" + mList.get(position).getId() + "/type/" + mList.get(position).getType();
                intent.putExtra("webUrl", webUrl);
                getActivity().startActivity(intent);
            }
        });
        rv_fragment_new_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Fires only when scrolling stops with the last item visible. With 12 items,
                // lastVisibleItemPosition must reach 11.
                if ((visibleItemCount > 0) && (newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisibleItemPosition >= totalItemCount - 1)) {
                    // Returns early while a load is in flight, and once the end row has been
                    // added.
                    if (mIsLoadMore) {
                        return;
                    }
                    if (mGetNewsListUserTypeIdDataBean != null) {

                        return;
                    }
                    // Reuses the current load-more row if one exists, otherwise creates it.
                    if (mLoadMore == null) {
                        //初始化数据
                        mLoadMore = new GetNewsListUserTypeIdDataBean("5");
                    }
                    mList.add(mLoadMore);
                    mNewListAdapter.setList(mList);
                    mNewListAdapter.notifyDataSetChanged();
                    //滚动到指定位置
                    rv_fragment_new_list.scrollToPosition(mNewListAdapter.getItemCount() - 1);
                    // The flag is set before the delayed message, so scroll events in the next 500
                    // ms return early.
                    mIsLoadMore = true;
                    handler.sendEmptyMessageDelayed(LOAD_MORE, 500);
                }
            }
        });
    }

    private void refreshData() {

        // Clears both markers and the list and restarts at page 1 before requesting, so the
        // response fills an empty list.
        mLoadMore = null;
        mGetNewsListUserTypeIdDataBean = null;
        indexPage = 1;
        mList.clear();
        getDataList();
    }


    @Override
    public void initData() {

        //接受传过来的数据
        mId = getArguments().getString("id");
        getDataList();
    }

    //获取服务端数据
    public void getDataList() {

        // The loading dialog is created the first time the list holds more than 10 rows. Once it
        // exists, each later call shows it again.
        if (mList != null && mList.size() > 10 && mDialog == null) {

            mDialog = WeiboDialogUtils.createLoadingDialog(getContext(), "数据加载中");
        } else if (mDialog != null) {

            mDialog.show();
        }
        // Request body: type = mId and page = indexPage, for example page=3 for the third page.
        Map<String, String> map = new HashMap<>();
        map.put("type", mId);
        map.put("page", String.valueOf(indexPage));
        RxBaseApi.getDefault(getContext(), CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(getContext(), new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        WeiboDialogUtils.closeDialog(mDialog);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // Any other code leaves the list and the page as they are and
                                // only ends the pending load or refresh.
                                if (1 == JsonUtils.getJsonInt(jsonObject, "code")) {
                                    refresh_visit.stopRefresh();
                                    // indexPage advances only on code 1, so a page that failed is
                                    // requested again on the next load.
                                    indexPage++;
                                    /**-- 取到能用的json数据  --*/
                                    String array = jsonObject.getString("data");
                                    List<GetNewsListUserTypeIdDataBean> itemListChild = JSONArray.parseArray(array, GetNewsListUserTypeIdDataBean.class);
                                    // Drops the load-more row before appending, so the new items
                                    // follow the previous last real item.
                                    if (mLoadMore != null) {

                                        mList.remove(mList.get(mList.size() - 1));
                                        mNewListAdapter.setList(mList);
                                        mNewListAdapter.notifyDataSetChanged();
                                        mLoadMore = null;
                                    }
                                    mIsLoadMore = false;
                                    if (itemListChild.size() > 0) {
                                        mList.addAll(itemListChild);
                                    }
                                    // A short page marks the end. If 7 items come back, the end
                                    // row is appended and the scroll listener stops loading.
                                    if (itemListChild.size() < 10) {
                                        mGetNewsListUserTypeIdDataBean = new GetNewsListUserTypeIdDataBean("4");
                                        if (!mList.contains(mGetNewsListUserTypeIdDataBean)) {
                                            mList.add(mGetNewsListUserTypeIdDataBean);
                                        }
                                    }
                                    setDataToView();
                                } else {
                                    stopLoading();
                                }
                            } catch (Exception e) {
                                stopLoading();
                                WeiboDialogUtils.closeDialog(mDialog);
                            }
                        } else {
                            stopLoading();
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        stopLoading();
                        /**--提示错误信息--*/
                        ToastUtil.showToast(getContext(), errMessage, Toast.LENGTH_SHORT);
                        WeiboDialogUtils.closeDialog(mDialog);
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {
                        // Only the loading flag and the dialog are reset here; the list and the
                        // refresh state are left as they are.
                        mIsLoadMore = false;
                        WeiboDialogUtils.closeDialog(mDialog);
                    }
                }, String.class, ServerConstant.GETNEWSLISTUSERTYPEID, map);
    }

    /**
     * Ends a refresh or load-more without new data: it stops the refresh animation and clears the
     * loading flag. If a load-more row is present, it removes the last element and redraws.
     */
    private void stopLoading() {
        refresh_visit.stopRefresh();
        mIsLoadMore = false;
        if (mLoadMore != null) {
            mList.remove(mList.size() - 1);
            mLoadMore = null;
            setDataToView();
        }
    }

    private void setDataToView() {

        mNewListAdapter.setList(mList);
        mNewListAdapter.notifyDataSetChanged();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    /**
     * Drops pending REFRESH_DATA and LOAD_MORE messages so none is handled after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {

            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Passes the delayed messages posted by the refresh and scroll listeners on to the fragment's
     * refreshData or getDataList.
     */
    public static class MyHandler extends Handler {

        private NewListFragment mNewListFragment;
        private final WeakReference<NewListFragment> mynewListFragment;

        public MyHandler(NewListFragment newListFragment) {
            mynewListFragment = new WeakReference<NewListFragment>(newListFragment);
            mNewListFragment = mynewListFragment.get();
        }


        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_DATA:
                    mNewListFragment.refreshData();
                    break;
                case LOAD_MORE:
                    mNewListFragment.getDataList();
                    break;
            }
        }
    }
}

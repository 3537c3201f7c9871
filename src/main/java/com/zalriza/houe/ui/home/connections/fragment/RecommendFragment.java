/*
 * Shows a paged list of friends by filling the hooks of the base recycler-view fragment: layout,
 * view setup, adapter, and the refresh and load-more callbacks. initView hands the nested
 * InnerRecyclerView1 to the base as mRecyclerView, which initAdapter then uses to attach the
 * adapter and its load-more listener. start, refresh and load-more all call getDataList. It
 * requests the page in pageIndex and advances it only on success, so a failed page is asked for
 * again next time.
 */
package com.zalriza.houe.ui.home.connections.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ViewAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseRecyclerViewFragment;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.connections.adapter.MyEFriendAdapter;
import com.zalriza.houe.ui.home.connections.view.InnerRecyclerView1;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseRecyclerViewFragment implements InnerRecyclerView1.NeedIntercepectListener {



    private int height;
    private InnerRecyclerView1 mRv;
    private String title;
    private ArrayList<UserInfo> mEFriendList;

    public static RecommendFragment newInstance(String title) {//静态传参数
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_pager;
    }

    @Override
    public void initView(View view) {
        mRv = (InnerRecyclerView1) view.findViewById(R.id.rv);
        // initAdapter reads mRecyclerView, so this assignment has to happen before the adapter is
        // built.
        mRecyclerView = mRv;
        mRv.setNestedScrollingEnabled(true);
        if (getArguments() != null) {
            title = getArguments().getString("title");//得到bundle然后通过bundle拿到我们的参数
        }
        int statusBarHeight = 0;
        //获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics dm;
        dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        float density = dm.density;
        int titleBarHeight = (int) (54 * density + 0.5f);
        height = statusBarHeight + titleBarHeight;
        mRv.setMaxY(height);
        mRv.setNeedIntercepectListener(this);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }
    /**
     * Kept so the response callback can mark load-more as failed on the adapter that initAdapter
     * created.
     */
    MyEFriendAdapter myEFriendAdapter = null;
    @Override
    protected BaseQuickAdapter initAdapter() {
        MyEFriendAdapter mAdapter = new MyEFriendAdapter(R.layout.item_travel_study, getActivity(), mEFriendList);
        myEFriendAdapter = mAdapter;
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mAdapter.openLoadAnimation(1);

        mRecyclerView.setAdapter(mAdapter);
        // mEFriendList is still null before the first response, so the counter reflects whatever
        // data the adapter starts with.
        mCurrentCounter = mAdapter.getData().size();

        return mAdapter;
    }

    @Override
    public void initInjector() {

    }

    @Override
    protected void start() {
        super.start();
        getDataList();
    }

    @Override
    public void onRecyclerViewRefresh() {

        // Resetting to 1 makes the next success count as the first page, which replaces the list
        // instead of appending.
        pageIndex = 1;//初始化页数
        getDataList();
    }

    @Override
    public void onLoadMoreData() {
        getDataList();
    }


    int pageIndex = 1;

    public void getDataList() {

        // pageIndex is sent as text, so the page number the server sees always matches the
        // counter.
        FirstPageConn.getFriends(getActivity(), "", pageIndex + "", "0", new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {
                try {
                    JSONObject jsobject = new JSONObject(data);
                    String state = jsobject.getString("state");
                    String friendsInfo = jsobject.getString("friendsInfo");


                    // An empty state leaves the page unchanged and the list untouched; a load-more
                    // shows its retry footer.
                    if ("".equals(state)) {
                        if (pageIndex > 1) {
                            myEFriendAdapter.loadMoreFail();
                        }
                    } else {
                        if (state.equals("1")) {
                            // Example: a request for page 1 succeeds, pageIndex becomes 2, and the
                            // list is replaced. The next load-more asks for page 2, pageIndex
                            // becomes 3, and that page is appended.
                            pageIndex++;
                            ArrayList<UserInfo> mSearchingResultList = new Gson().fromJson(friendsInfo, new TypeToken<ArrayList<UserInfo>>() {
                            }.getType());

                            if (mEFriendList == null) {
                                mEFriendList = new ArrayList<UserInfo>();
                            }

                            // 第一页替换数据，之后的页追加
                            if (pageIndex == 2) {
                                mEFriendList.clear();
                                mEFriendList.addAll(mSearchingResultList);

                                setNewData(mEFriendList);
                            } else {
                                onLoadMoreFinish(mSearchingResultList);
                            }
                        } else if (pageIndex > 1) {
                            myEFriendAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageIndex > 1) {
                        myEFriendAdapter.loadMoreFail();
                    }
                }

                // When nothing has loaded, for example after a failed or empty first page, the
                // base still receives the null or empty list.
                if (mEFriendList == null || mEFriendList.size() < 1) {
                    setNewData(mEFriendList);
                }
            }
        });

    }

    @Override
    public void getBundle(Bundle bundle) {

    }



    @Override
    public void needIntercepect(boolean needIntercepect) {
        ((HomeActivity) getActivity()).adjustIntercept(!needIntercepect);
    }
}

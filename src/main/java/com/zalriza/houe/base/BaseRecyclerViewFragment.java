/*
 * Builds a base fragment for a paged, pull-to-refresh list that uses BaseQuickAdapter. initView
 * wires the swipe layout and a vertical linear layout manager. start() gets the adapter from the
 * subclass through initAdapter and registers this class as its load-more listener. A pull calls
 * onRefresh, which asks the subclass to reload after a delay; reaching the end calls
 * onLoadMoreRequested, which either ends paging or asks for the next page. Subclasses report
 * results through setNewData or onLoadMoreFinish, which update the adapter and release the swipe
 * layout.
 */
package com.zalriza.houe.base;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.houe.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page length for the last-page test in onLoadMoreRequested; a list whose size is not a
     * multiple of it is treated as complete.
     */
    protected  int PAGE_SIZE = 10;
    protected int mCurrentCounter = 0;
    protected boolean mLoadMoreEndGone = false;
    protected boolean isErr;
    protected List mData;
    protected BaseQuickAdapter mBaseQuickAdapter;
    private BaseQuickAdapter recyclerViewAdapter;
    protected LinearLayout mToolbar;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public BaseRecyclerViewFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both parameters are read under the keys param1 and param2; without an arguments bundle
        // they stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_base_recyclerview_new;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        mRecyclerView = view.findViewById(R.id.base_list_rv);
        mSwipeRefreshLayout=view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(
                Color.rgb(47, 223, 189));
        // A LinearLayoutManager built this way lays items out in one vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    protected  void initViewNext(View view){

    }

    @Override
    protected void start() {
        super.start();

        // If initAdapter returns null no load-more listener is registered, and onRefresh,
        // setNewData and onLoadMoreFinish, which use mBaseQuickAdapter without a check, would
        // fail.
        mBaseQuickAdapter = initAdapter();
        if(mBaseQuickAdapter != null){
            mBaseQuickAdapter.setOnLoadMoreListener(this,mRecyclerView);
        }
    }

    /**
     * 返回一个BaseQuickAdapter
     * @return
     */
    protected abstract BaseQuickAdapter initAdapter();

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {

        // Load-more is off while the refresh is pending and is turned back on right after
        // onRecyclerViewRefresh returns, whether or not its data has arrived yet.
        mBaseQuickAdapter.setEnableLoadMore(false);
        // The Handler binds to the calling thread's looper, so the delayed reload runs on the
        // thread that delivered onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRecyclerViewRefresh();
                mBaseQuickAdapter.setEnableLoadMore(true);
            }
        }, delayMillis);
    }

    /**
     * As a field initializer this is set at construction, before onRefresh can read it.
     */
    private int delayMillis=1000;
    /**
     * 刷新的时候，需要分页
     */
    public abstract void onRecyclerViewRefresh();

    /**
     *  刷新完成时调用
     */
    public void setNewData(List data) {
        // A null result becomes an empty list, so the adapter is cleared rather than handed null.
        if (data == null) {
            data = new ArrayList<>();
        }
        mBaseQuickAdapter.setNewData(data);
        mBaseQuickAdapter.setEnableLoadMore(true);
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the page check runs and is re-enabled when paging ends
        // or once the delayed load has been requested.
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setEnabled(false);
        }

        // Example: 20 items gives 20 % 10 = 0, so the next page is requested after 2000 ms; 25
        // gives 5, so paging ends. An empty list also gives 0 and triggers a load.
        if (mBaseQuickAdapter.getData().size() % PAGE_SIZE != 0) {
            mBaseQuickAdapter.loadMoreEnd(true);
        } else {
             mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    onLoadMoreData();
                    if(mSwipeRefreshLayout != null){
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }
            }, 2000);
        }
        // The size cannot change between the two checks in one call, so this only runs on the
        // last-page branch and releases the swipe layout at once.
        if(mSwipeRefreshLayout != null && mBaseQuickAdapter.getData().size() % PAGE_SIZE != 0){
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * 加载更多时调用
     */
    public abstract void onLoadMoreData();


    /**
     * 加载更多完成时调用
     *
     * @param data RecyclerView最新的数据
     */
    public void onLoadMoreFinish(List<? extends Object> data) {
        if (data == null) {
            data = new ArrayList();
        }
        if (data != null) {
            mBaseQuickAdapter.addData(data);
        }
        // An empty page puts the adapter in its end state; otherwise loadMoreComplete lets the
        // next scroll to the bottom call onLoadMoreRequested again, where the size test decides,
        // for example 10 new items after 10 gives 20 and another page.
        if (data.size() == 0) {
            mBaseQuickAdapter.loadMoreEnd();
        } else {
            mBaseQuickAdapter.loadMoreComplete();
        }

        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }
}

/*
 * Builds a base activity for a paged, pull-to-refresh list on BaseQuickAdapter, using the same
 * layout as the fragment variant. initView finds the header, divider, swipe layout and list, then
 * initRecyclerView wires the swipe layout and asks the subclass for an adapter, and initTitle
 * passes the header title to the subclass. A pull resets mPageIndex to 1 and calls onRefreshNext
 * after a delay; reaching the end calls onLoadMoreRequested, which ends paging or calls
 * onLoadMoreData. Subclasses deliver results through setNewData, addData or onLoadMoreFinish.
 */
package com.zalriza.houe.base;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.houe.R;

import java.util.ArrayList;
import java.util.List;

public abstract  class BaseSwipeRecyclerViewActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    protected  TextView mHeaderTitle;
    protected  View mDivider;
    protected  SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout mId_ll_container;

    RecyclerView mRecyclerView;
    /**
     * Static, so one value is shared by every instance and subclass; reassigning it changes the
     * last-page test for all of them.
     */
    protected  static int PAGE_SIZE = 10;
    /**
     * Page number starting at 1; this class only resets it in onRefresh and nothing here advances
     * it.
     */
    protected int mPageIndex = 1;
    protected BaseQuickAdapter mBaseQuickAdapter;
    protected boolean mLoadMoreEndGone = false;

    /**
     * Hook called at the end of initView with the header title view; empty by default.
     */
    protected void initTitle(TextView mTitleView) {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_base_recyclerview_new;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The swipe layout must be found before initRecyclerView runs, because that method
        // registers the refresh listener on it.
        mId_ll_container=(LinearLayout)findViewById(R.id.id_ll_container);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mRecyclerView = findViewById(R.id.base_list_rv);
        mHeaderTitle =   findViewById(R.id.header_title);
        mDivider=  findViewById(R.id.id_v_divider_header);
        mDivider.setVisibility(View.VISIBLE);
        initRecyclerView(mRecyclerView);
        initTitle(mHeaderTitle);
    }

    @Override
    protected void start() {
        super.start();

    }


    protected  void initRecyclerView(RecyclerView mRecyclerView){

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(
                Color.rgb(47, 223, 189));

        // The subclass may return null here and supply the adapter later through
        // setRecyclerViewAdapter; load-more is only registered once an adapter exists.
        mBaseQuickAdapter = initRecyclerViewWithSwipeRefreshLayout(mRecyclerView,mSwipeRefreshLayout);
        setLoadMoreListener(mRecyclerView);
    }

    private void setLoadMoreListener(RecyclerView mRecyclerView) {
        if(mBaseQuickAdapter != null){
            mBaseQuickAdapter.setOnLoadMoreListener(this,mRecyclerView);
        }
    }

    /**
     * 初始化RecyclerView的Adapter
     * @return 返回初始化好的Adapter
     */
    protected abstract
    BaseQuickAdapter initRecyclerViewWithSwipeRefreshLayout(RecyclerView rv, SwipeRefreshLayout swipeRefreshLayout);


    /**
     * 设置Adapter
     * @param adapter
     */
    protected void setRecyclerViewAdapter(BaseQuickAdapter adapter){
        mBaseQuickAdapter = adapter;
        // important! setListener should be called after initialization of recyclerView

        setLoadMoreListener(mRecyclerView);
    }


    @Override
    public void onRefresh() {
        // Load-more stays off after the delayed task, which does not re-enable it; setNewData or
        // addData turn it back on.
        if(mBaseQuickAdapter != null){
            mBaseQuickAdapter.setEnableLoadMore(false);
        }
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override public void run() {
                // The counter returns to 1 before the subclass reloads, so onRefreshNext starts
                // from the first page.
                mPageIndex = 1;
                onRefreshNext();
            }
        }, 1000);
    }

    protected abstract void onRefreshNext();

    /**
     *  刷新完成时调用
     * @param data RecyclerView最新的数据
     */
    public void setNewData(List data){
        // Null is treated as an empty result, which clears the list.
        if (data == null) {
            data = new ArrayList<>();
        }
        mBaseQuickAdapter.setNewData(data);
        // Unlike the fragment version the swipe layout is used without a null check, so initView
        // must have run first.
        mSwipeRefreshLayout.setRefreshing(false);
        mBaseQuickAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setEnabled(true);

    }

    /**
     * 加载完成时调用
     * @param data 最新的数据
     */
    public void addData(List data){
        // Appends without calling loadMoreComplete or loadMoreEnd, so unlike onLoadMoreFinish it
        // only re-enables load-more and the swipe layout and leaves the adapter's loading state as
        // it is.
        if (data == null) {
            data = new ArrayList<>();
        }
        mBaseQuickAdapter.addData(data);
        mSwipeRefreshLayout.setRefreshing(false);
        mBaseQuickAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setEnabled(true);
    }


    @Override
    public void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(false);
        // Same last-page rule as the fragment: 25 items gives 25 % 10 = 5, so paging ends. A full
        // multiple requests the next page after 1000 ms.
        // Pull-to-refresh stays disabled until paging ends or the delayed load has been requested.
        if ( mBaseQuickAdapter.getData().size() % PAGE_SIZE != 0) {
            mBaseQuickAdapter.loadMoreEnd(true);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            // Load-more is kept enabled while the call to onLoadMoreData is pending.
            mBaseQuickAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override public void run() {
                    onLoadMoreData();
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }, 1000);

        }
    }

    public abstract void onLoadMoreData();

    /**
     * 加载更多完成时调用
     * @param data RecyclerView最新的数据
     */
    public void onLoadMoreFinish(List<? extends Object> data){
        if (data == null) {
            data = new ArrayList();
        }
        if (data != null) {
            mBaseQuickAdapter.addData(data);
        }
        // Example: a page of 0 items ends paging; a page of 10 after 10 gives 20, so the next
        // bottom scroll requests page three through onLoadMoreRequested.
        if (data.size() == 0) {
            mBaseQuickAdapter.loadMoreEnd();
        } else {
            mBaseQuickAdapter.loadMoreComplete();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

}

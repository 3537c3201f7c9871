/*
 * Shows the photos of one album in a four-column grid, loaded a page at a time from the album-list
 * endpoint using the album_type and travel_id extras from the launching intent. start and
 * pull-to-refresh fetch from page 1, and load-more fetches whatever page mPageIndex currently
 * names. Each successful response advances mPageIndex. After that increment, a value of 2 marks
 * the first page, which replaces mTravelList and the adapter data; later pages go to the base
 * class's onLoadMoreFinish. Tapping a cell opens a photo viewer with the image URLs of mTravelList
 * and the tapped position.
 */
package com.zalriza.houe.ui.home.travelstudy;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseSwipeRecyclerViewActivity;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.adapter.PhotoListAdapter;
import com.zalriza.houe.ui.view.divider.DividerGridItemDecoration;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoListActivity extends BaseSwipeRecyclerViewActivity {

    /**
     * Created on the first successful response, then cleared and refilled whenever a first page
     * arrives; the click handler reads it to build the viewer's URL list.
     */
    private List<TopNoticeBean> mTravelList;
    PhotoListAdapter mTravelStudyAdapter;
    private String mAlbumType;
    private String mTravelId;

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initTitle(TextView mTitleView) {
        super.initTitle(mTitleView);
        mTitleView.setText("相册列表详情");
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected BaseQuickAdapter initRecyclerViewWithSwipeRefreshLayout(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        // The adapter starts with no data; items arrive only through setNewData or
        // onLoadMoreFinish after a request returns.
        mTravelStudyAdapter = new PhotoListAdapter(this, R.layout.item_photo_list, null);
        swipeRefreshLayout.setEnabled(true);
        mTravelStudyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mTravelStudyAdapter);

        findViewById(R.id.id_tv_tip).setVisibility(View.VISIBLE);
        mTravelStudyAdapter.bindToRecyclerView(recyclerView);
        mTravelStudyAdapter.setNewData(mTravelList);
        mTravelStudyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // URLs are collected in list order, so the adapter position lines up with the list
                // index, e.g. tapping the third cell passes position 2 along with the whole list.
                ArrayList<String> imageUrl = new ArrayList<>();
                for (TopNoticeBean topNoticeBean : mTravelList) {
                    imageUrl.add(topNoticeBean.getImage());
                }

                GotoUtils.gotolookPhotoDetails(mContext, imageUrl, position);
            }
        });
        return mTravelStudyAdapter;
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mAlbumType = intent.getStringExtra("album_type");
        mTravelId = intent.getStringExtra("travel_id");

    }

    @Override
    protected void start() {
        super.start();
        // Sets the base class's PAGE_SIZE before the first fetch; the request below sends its own
        // limit value in the map.
        PAGE_SIZE = 20;
        getTravelTypeList();
    }

    @Override
    protected void onRefreshNext() {
        // Resetting to 1 makes the next successful response count as the first page, so it clears
        // and replaces the list instead of appending.
        mPageIndex = 1;
        getTravelTypeList();
    }

    @Override
    public void onLoadMoreData() {
        // Reuses mPageIndex as it stands, which the last successful response already moved past
        // the page it loaded.
        getTravelTypeList();
    }


    /**
     * Posts uid, page, limit, album_type and travel_id as form fields; all results come back
     * through the subscriber on this activity.
     */
    private void getTravelTypeList() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", AccountUtil.getUserId(this));
        map.put("page",  mPageIndex+"");
        map.put("limit", "10");
        map.put("album_type", mAlbumType);
        map.put("travel_id", mTravelId);
        RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT, null).executePost(this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "中外游学分类接口:" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(jsonObject, "code");
                        if (code == 1) {
                            // Incremented before the checks below: a request for page 1 leaves the
                            // index at 2, so both mPageIndex == 2 tests mean "this response was
                            // the first page", while a page-2 response leaves 3 and takes the
                            // onLoadMoreFinish branch.
                            mPageIndex++;
                            if (mTravelList == null) {
                                mTravelList = new ArrayList<>();
                            }
                            if (mPageIndex == 2 && mTravelList != null) {
                                mTravelList.clear();
                            }
                            String result = jsonObject.getString("result");
                            List<TopNoticeBean> itemListChild = JSONArray.parseArray(result, TopNoticeBean.class);
                            if (mPageIndex == 2) {
                                mTravelList.addAll(itemListChild);
                                setNewData(mTravelList);
                            } else {
                                onLoadMoreFinish(itemListChild);
                            }
                        } else {
                            // A non-success code ends load-more with no items, whatever page was
                            // asked for.
                            onLoadMoreFinish(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorView();
                    }
                } else {
                    // An empty body only ends load-more when the index is above 2, that is once at
                    // least two pages have loaded; an empty first or second page triggers no
                    // callback here.
                    if (mPageIndex > 2) {
                        onLoadMoreFinish(null);
                    }
                }

            }

            @Override
            public void onFailure(String errMessage) {
                // Any transport failure shows the error view; load-more is ended only under the
                // same index condition as an empty body.
                showErrorView();
                if (mPageIndex > 2) {
                    onLoadMoreFinish(null);
                }
            }

            @Override
            public void onCookieInvalid(String errMessage) {
            }
        }, String.class, ServerConstant.GET_TRAVEL_ALBUM_LIST, map);
    }
}

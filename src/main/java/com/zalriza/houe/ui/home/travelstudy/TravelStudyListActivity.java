/*
 * Shows a two-column grid of travel-study categories that it fetches from the server page by page.
 * Tapping a category opens TravelStudySecondListActivity with the category's id and
 * TRAVEL_STUDY_LIST. The first load in start, pull-to-refresh (which first resets mPageIndex to 1)
 * and load-more all go through getTravelTypeList. On a successful response it advances mPageIndex.
 * A first page replaces the contents of mTravelList, and later pages are passed to
 * onLoadMoreFinish.
 */
package com.zalriza.houe.ui.home.travelstudy;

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
import com.zalriza.houe.ui.home.adapter.TravelStudyAdapter;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelStudyListActivity extends BaseSwipeRecyclerViewActivity{

    TravelStudyAdapter mTravelStudyAdapter;
    /**
     * Null until the first successful response creates it, so the adapter is first given null data
     * and the click handler reads items from this list by position.
     */
    private List<TopNoticeBean> mTravelList;

    @Override
    protected BaseQuickAdapter initRecyclerViewWithSwipeRefreshLayout(final RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        // The adapter starts with no items; rows arrive through setNewData once the first page has
        // been parsed.
        mTravelStudyAdapter = new TravelStudyAdapter(R.layout.item_travel_study,null);
        swipeRefreshLayout.setEnabled(true);
        mTravelStudyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Puts 7dp of horizontal padding on each side of the two-column grid.
        recyclerView.setPadding(DensityUtil.dp2px(this,7),0,DensityUtil.dp2px(this,7),0);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapter(mTravelStudyAdapter);
        findViewById(R.id.id_tv_tip).setVisibility(View.VISIBLE);
        mTravelStudyAdapter.bindToRecyclerView(recyclerView);
        mTravelStudyAdapter.setNewData(mTravelList);
        mTravelStudyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passing TRAVEL_STUDY_LIST makes the next screen use the travel-study request,
                // titles and tap target for this category id.
                GotoUtils.gotoTravelStudySecondListActivity(TravelStudyListActivity.this,mTravelList.get(position).getId(), TravelStudySecondListActivity.TRAVEL_STUDY_LIST);
            }
        });
        return  mTravelStudyAdapter;
    }

    @Override
    protected void initTitle(TextView mTitleView) {
        super.initTitle(mTitleView);
        mTitleView.setText("游学方向");
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void start() {
        super.start();

        getTravelTypeList();
    }

    @Override
    protected void onRefreshNext() {
        // Resetting to 1 makes the next successful response count as a first page: mPageIndex
        // becomes 2, and the list is cleared and replaced.
        mPageIndex = 1;
        getTravelTypeList();
    }

    @Override
    public void onLoadMoreData() {
        // Requests whatever page mPageIndex already points at, because each success has advanced
        // it; after page 1 has loaded it is 2.
        getTravelTypeList();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    private  void getTravelTypeList(){
        // All parameters are sent as strings: the page number comes from mPageIndex and the limit
        // is fixed at 15.
        Map<String,String> hashMap = new HashMap<String,String>();
        hashMap.put("uid", AccountUtil.getUserId(this));
        hashMap.put("page",mPageIndex+"");
        hashMap.put("limit","15");
        RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT,null)
                .executePost(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据","中外游学分类接口:"+resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                // Only code 1 is handled. Any other code shows nothing and leaves
                                // mPageIndex unchanged, so the next request asks for the same page
                                // again.
                                if (code==1){
                                    // The increment happens before the checks below, so mPageIndex
                                    // == 2 means the page just received was page 1.
                                    mPageIndex ++;
                                    if (mTravelList==null){
                                        mTravelList = new ArrayList<TopNoticeBean>();
                                    }
                                    if (mPageIndex==2&&mTravelList!=null) {
                                        mTravelList.clear();
                                    }
                                    // getString throws JSONException when "result" is missing,
                                    // which leads to the catch block and the error view.
                                    String result = jsonObject.getString("result");
                                    List<TopNoticeBean> itemListChild = JSONArray.parseArray(result,TopNoticeBean.class);
                                    if (mPageIndex==2) {
                                        mTravelList.addAll(itemListChild);
                                        setNewData(mTravelList);
                                    }
                                    else {
                                        onLoadMoreFinish(itemListChild);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showErrorView();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        // A failed request shows the error view and keeps mPageIndex, so a retry
                        // fetches the same page.
                        showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_TRAVEL_TYPE_LIST,hashMap);

    }
}

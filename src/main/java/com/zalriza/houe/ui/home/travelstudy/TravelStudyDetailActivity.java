/*
 * Builds an activity home page whose scrolling list carries a header with a square banner, title,
 * content text, a report grid and an album grid, all filled from one detail request keyed by the
 * id extra. initRecyclerViewWithSwipeRefreshLayout creates the header views, grid adapters and
 * click listeners and works out the banner size; start then sizes the banner and fires the first
 * request, and pull-to-refresh repeats it. getTravelDetail parses reportList, albumList and
 * typeList into newsList, albumList and titleBean, which the grid click listeners later read by
 * position. A scroll listener fades the toolbar, title and divider in as the banner scrolls away.
 */
package com.zalriza.houe.ui.home.travelstudy;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.ScreenUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseSwipeRecyclerViewActivity;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.HumanVeinConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.ui.home.adapter.TravelStudySecondAdapter;
import com.zalriza.houe.ui.home.fragment.adapter.NewsGridAdapter;
import com.zalriza.houe.ui.home.fragment.adapter.PhotosGridAdapter;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonParserUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelStudyDetailActivity extends BaseSwipeRecyclerViewActivity {
    /**
     * Header banner image; its height is set in start and its picture is loaded from titleBean's
     * image.
     */
    private ImageView id_iv_talk_1eft;
    private TextView id_tv_content;
    private TextView id_tv_title;
    private LinearLayout id_ll_photo_container;
    private LinearLayout id_ll_report_container;
    private TextView id_tv_photos_more;
    private TextView id_tv_news_more;
    private NotGridView haoe_grid_view_photo;
    private NotGridView haoe_grid_view_news;
    private NewsGridAdapter mGridNewsAdapter;
    private PhotosGridAdapter gridPhotoAdapter;
    private View id_v_divider_photo;
    private View id_v_divider_report;

    /**
     * Both values are set in initRecyclerViewWithSwipeRefreshLayout; the banner height equals the
     * screen width, so the banner is square.
     */
    private int mScreenWidth;
    private int mBannerHeight;

    /**
     * Public list-kind codes; the report "more" link in this class passes
     * TravelStudySecondListActivity.REPORT_LIST rather than these.
     */
    public static final int TRAVEL_STUDY_LIST = 0;
    public static final int REPORT_LIST = 1;
    public static final int HEAD_REPORT_LIST = 3;
    public static final int COURSE_LIST = 2;
    public static final int INFOMATION_LIST = 4;

    private String mId;
    private List<TopNoticeBean> mTravelList;
    TravelStudySecondAdapter mTravelStudyAdapter;
    @Override
    protected void initInjector() {

    }



    @Override
    protected void initTitle(TextView mTitleView) {
        mTitleView.setText("活动主页");
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mId = intent.getStringExtra("id");
        mTitle = intent.getStringExtra("title");
        // mType defaults to 0 when the extra is absent and is passed on unchanged to the report
        // detail page.
        mType = intent.getIntExtra("type",0);
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return (ViewAnimator) findViewById(R.id.state_layout);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_travel_study_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // Assigns the same state_layout view that initViewAnimator returns, so viewAnimator points
        // at it.
        viewAnimator = (ViewAnimator) findViewById(R.id.state_layout);
    }
    private   List<HumanVeinInfo> bannerList;
    private int mType;

    /**
     * bannerList is replaced only when the response code is 1; a JSON error is printed and leaves
     * bannerList as it was.
     */
    private void getAppList() {
        HumanVeinConn.getAppList(this, new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i("数据", "我的应用：" + resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    int code = JsonUtils.getJsonInt(jsonObject, "code");
                    if (code == 1) {
                        String data = JsonUtils.getJsonString(jsonObject, "result");
                        bannerList = JSONArray.parseArray(data, HumanVeinInfo.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void start() {
        super.start();
        // Depends on initRecyclerViewWithSwipeRefreshLayout having already run, since that is
        // where id_iv_talk_1eft is found and mBannerHeight is computed; otherwise the view would
        // be null and the height 0.
        LinearLayout.LayoutParams cl = (LinearLayout.LayoutParams) id_iv_talk_1eft.getLayoutParams();
        cl.height = mBannerHeight;
        id_iv_talk_1eft.setLayoutParams(cl);
        getTravelDetail();
    }
    private int height;
    @Override
    protected BaseQuickAdapter initRecyclerViewWithSwipeRefreshLayout(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        mScreenWidth = ScreenUtil.getScreenWidth(this);
        mBannerHeight = mScreenWidth;
        mToolbar = (LinearLayout) findViewById(R.id.toolbar);
        // The trailing 1 is passed to TravelStudySecondAdapter as given; the list starts with no
        // data.
        mTravelStudyAdapter = new TravelStudySecondAdapter(this, R.layout.home_fragment_child_item, null, 1);
        swipeRefreshLayout.setEnabled(true);
        mTravelStudyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mTravelStudyAdapter);
        mTravelStudyAdapter.setEnableLoadMore(true);
        // Inflated without a parent so it can be handed to addHeaderView; every header view is
        // looked up here before the header is attached.
        View headerView = getLayoutInflater().inflate(R.layout.travel_study_detail_header, null);
        haoe_grid_view_photo = (NotGridView) headerView.findViewById(R.id.haoe_grid_view_photo);
        haoe_grid_view_news = (NotGridView) headerView.findViewById(R.id.haoe_grid_view);
        id_ll_photo_container = (LinearLayout) headerView.findViewById(R.id.id_ll_photo_container);
        id_ll_report_container = (LinearLayout) headerView.findViewById(R.id.id_ll_report_container);
        id_v_divider_photo = (View) headerView.findViewById(R.id.id_v_divider_photo);
        id_v_divider_report = (View) headerView.findViewById(R.id.id_v_divider_report);
        id_tv_title = (TextView) headerView.findViewById(R.id.id_tv_title);
        id_tv_content = (TextView) headerView.findViewById(R.id.id_tv_content);
        id_tv_photos_more = (TextView) headerView.findViewById(R.id.id_tv_photos_more);
        id_tv_news_more = (TextView) headerView.findViewById(R.id.id_tv_news_more);
        mGridNewsAdapter = new NewsGridAdapter(this);
        gridPhotoAdapter = new PhotosGridAdapter(this);
        // Indexes albumList by grid position; the photo grid only receives items from albumList in
        // getTravelDetail, so positions match that list.
        gridPhotoAdapter.setItemClickListener(new PhotosGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TravelStudyDetailActivity.this,PhotoListActivity.class);
                // PhotoListActivity reads these two extras. The album's id becomes album_type, and
                // travel_id comes from the parsed typeList bean, or is the id this page asked for
                // when the type list was empty.
                intent.putExtra("album_type",albumList.get(position).getId());
                intent.putExtra("travel_id",titleBean != null ? titleBean.getId() : mId);
                startActivity(intent);
            }
        });
        haoe_grid_view_photo.setAdapter(gridPhotoAdapter);
        haoe_grid_view_news.setAdapter(mGridNewsAdapter);
        mGridNewsAdapter.setItemClickListener(new NewsGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // When typeList was parsed, its content and image go along with the report;
                // otherwise empty strings are sent for both.
                if (titleBean != null){
                    GotoUtils.gotoReportDetailActivity(TravelStudyDetailActivity.this, newsList.get(position).getTitle(),
                            newsList.get(position).getId(), mType,titleBean.getContent(),titleBean.getImage());
                }else {
                    GotoUtils.gotoReportDetailActivity(TravelStudyDetailActivity.this, newsList.get(position).getTitle(), newsList.get(position).getId(), mType,"","");
                }
            }
        });
        id_iv_talk_1eft = (ImageView) headerView.findViewById(R.id.id_iv_talk_1eft);
        mTravelStudyAdapter.addHeaderView(headerView);
        mTravelStudyAdapter.bindToRecyclerView(recyclerView);
        mTravelStudyAdapter.setNewData(mTravelList);
        // Opens the full report list for the same id this page was opened with.
        id_tv_news_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoTravelStudySecondListActivity(TravelStudyDetailActivity.this, mId, TravelStudySecondListActivity.REPORT_LIST);
            }
        });
        // scroll distance over which the toolbar fades in
        height = mBannerHeight - DensityUtil.dp2px(this, 45.0F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollUnm is the running total of dy since the listener was attached, used as
                // the offset from the top; nothing in this class resets it.
                scrollUnm += dy;
                Log.v("dy", dy + "");
                Log.v("overallXScroll", scrollUnm+"");

                // Three ranges: at or above the top the bars are fully transparent, between 0 and
                // height the alpha rises in proportion, and past height they are fully opaque.
                if (scrollUnm <= 0) { // 设置标题的背景颜色
                    mToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    mHeaderTitle.setTextColor(Color.argb(0, 0, 0, 0));
                    mDivider.setBackgroundColor(Color.argb(0, 223, 223, 223));
                } else if (scrollUnm > 0 && scrollUnm <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                    // Example: with height 945 (a 1080-px banner less 135 px) and scrollUnm 472,
                    // scale is about 0.4995 and alpha 127.37, which casts to 127, about half
                    // opaque.
                    double scale = (double) scrollUnm / height;
                    double alpha = (255.0 * scale);
                    mToolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    mHeaderTitle.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                    mDivider.setBackgroundColor(Color.argb((int) alpha, 223, 223, 223));
                } else { //滑动到banner下面设置普通颜色
                    mToolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    mHeaderTitle.setTextColor(Color.argb(255, 0, 0, 0));
                    mDivider.setBackgroundColor(Color.argb(255, 223, 223, 223));
                }
            } 
        });
        return mTravelStudyAdapter;
    }
    private String mTitle;

    @Override
    protected void onRefreshNext() {
        // Refresh refetches the whole detail; this page keeps no page index.
        getTravelDetail();
    }

    @Override
    public void onLoadMoreData() {

    }


    /**
     * Posts uid and travel_id; the response carries a result object holding reportList, albumList
     * and typeList.
     */
    private void getTravelDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", AccountUtil.getUserId(this));
        map.put("travel_id", mId);
        RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT, null).executePost(this, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "中外游学活动主页接口:" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(jsonObject, "code");
                        if (code == 1) {
                            // Created if needed and emptied on every successful response; nothing
                            // in this class adds items to it.
                            if (mTravelList == null) {
                                mTravelList = new ArrayList<>();
                            }
                            if (mTravelList != null) {
                                mTravelList.clear();
                            }
                            String result = jsonObject.getString("result");
                            // A non-null result shows the swipe layout and hides the state layout,
                            // and the reverse otherwise.
                            if (result != null) {
                                viewAnimator.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            } else {
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                                viewAnimator.setVisibility(View.VISIBLE);
                            }
                            // org.json's getString throws JSONException when any of the three keys
                            // is missing; the catch below then shows the error view.
                            JSONObject listObject = new JSONObject(result);
                            String arrayTravel = listObject.getString("reportList");
                            String arrayAlbum = listObject.getString("albumList");
                            String titleJson = listObject.getString("typeList");
                            // An empty string skips the parse, so the value from an earlier
                            // response stays in place for that section.
                            if (!TextUtils.isEmpty(arrayTravel)) {
                                newsList = JSONArray.parseArray(arrayTravel, TopNoticeBean.class);
                            }
                            if (!TextUtils.isEmpty(arrayAlbum)) {
                                albumList = JSONArray.parseArray(arrayAlbum, HumanVeinInfo.class);

                            }
                            if (!TextUtils.isEmpty(titleJson)) {
                                titleBean = JsonParserUtils.getInstance().getBeanByJson(titleJson, TopNoticeBean.class);
                            }
                            // Sections are only ever switched to visible here, never hidden, so a
                            // later refresh with an empty list leaves a section as it was.
                            if (newsList != null && newsList.size() > 0) {
                                id_v_divider_report.setVisibility(View.VISIBLE);
                                id_ll_report_container.setVisibility(View.VISIBLE);
                                haoe_grid_view_news.setVisibility(View.VISIBLE);
                                mGridNewsAdapter.setData(newsList);
                            }
                            if (albumList != null && albumList.size() > 0) {
                                id_v_divider_photo.setVisibility(View.VISIBLE);
                                id_ll_photo_container.setVisibility(View.VISIBLE);
                                haoe_grid_view_photo.setVisibility(View.VISIBLE);
                                gridPhotoAdapter.setData(albumList);
                            }

                            // Called even when typeList was empty; onGetTitleData then leaves the
                            // header text and image unchanged.
                            onGetTitleData(titleBean);
                        } else {
                            // A code other than 1 shows the empty view and leaves every list and
                            // bean untouched.
                            showEmptyView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorView();
                    }
                    // Runs after every non-empty response, whichever branch ran, so the refresh
                    // spinner stops and refresh and load-more are enabled again even after an
                    // error.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mBaseQuickAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setEnabled(true);

                } else {
                    // An empty body gets the same reset as a failure, then the error view.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mBaseQuickAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setEnabled(true);
                    showErrorView();
                }

            }

            @Override
            public void onFailure(String errMessage) {
                mSwipeRefreshLayout.setRefreshing(false);
                mBaseQuickAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setEnabled(true);
                showErrorView();
            }

            @Override
            public void onCookieInvalid(String errMessage) {
            }
        }, String.class, ServerConstant.GET_TRAVEL_STUDENT_INFO, map);
    }

    /**
     * Written only by getTravelDetail and read by the grid click listeners and onGetTitleData;
     * each stays null until its section first parses.
     */
    private List<TopNoticeBean> newsList;
    private List<HumanVeinInfo> albumList;
    private TopNoticeBean titleBean;
    /**
     * 获取标题信息
     */
    private void onGetTitleData(TopNoticeBean bean) {
        // A null bean leaves the title, content and banner image as they were.
        if (bean != null) {
            id_tv_content.setText(bean.getContent());
            id_tv_title.setText(bean.getTitle());
            PicassoUtils.loadImage(this, bean.getImage(), id_iv_talk_1eft);
        }

    }


    private LinearLayout mToolbar;
    /**
     * Accumulated vertical scroll offset that drives the toolbar fade.
     */
    private int scrollUnm;
    private TopNoticeBean mTopNoticeBean;

}

/*
 * Shows one of five list kinds, chosen by the "type" intent extra, and each kind has its own
 * endpoint, item layout, title, header and tap target. getIntentData has to read the type and the
 * id first, because initRecyclerViewWithSwipeRefreshLayout picks the layout and header from the
 * type. initView then sets the title and banner visibility, and start sizes the banner and sends
 * the first request. getTravelSecondList pages the same way as the category list: a refresh resets
 * mPageIndex to 1, each code-1 response increments it, and a first page replaces mTravelList.
 * Travel-study responses also carry a type object that retitles the screen and fills the banner,
 * while headline lists move their first item into the header.
 */
package com.zalriza.houe.ui.home.travelstudy;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.adapter.TravelStudySecondAdapter;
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

public class TravelStudySecondListActivity extends BaseSwipeRecyclerViewActivity{
    /**
     * The type codes arrive in the "type" extra, and every branch below compares mCurrentListType
     * against them.
     */
    public static final int TRAVEL_STUDY_LIST = 0;
    public static final int REPORT_LIST = 1;
    public static final int COURSE_LIST = 2;
    public static final int HEAD_REPORT_LIST = 3;
    public static final int INFOMATION_LIST = 4;

    TravelStudySecondAdapter mTravelStudyAdapter;
    private List<TopNoticeBean> mTravelList;
    /**
     * Taken from the "id" extra. It is sent as travel_id for REPORT_LIST, as type_id for
     * TRAVEL_STUDY_LIST, and not sent for the other types.
     */
    private String mId;
    /**
     * Payload handed to the course play screen; transferPlayData rebuilds it on every COURSE_LIST
     * tap.
     */
    private GetAllListBean getAllListBean;

    /**
     * Stays TRAVEL_STUDY_LIST unless getIntentData finds a "type" extra.
     */
    private int mCurrentListType = TRAVEL_STUDY_LIST;
    /**
     * Banner image inside the header view, looked up for every type. start sizes it, and
     * onGetTitleData or handleHeaderData fills it.
     */
    private ImageView id_iv_talk_1eft;
    private TextView mTitleView;


    private int mScreenWidth;
    private int mBannerHeight;
    //头部banner数据
    private TextView id_tv_browser_count;
    private TextView id_tv_date;
    private TextView id_title;
    /**
     * First item of the first headline page, removed from the list. handleHeaderData and the
     * banner click both read it.
     */
    private TopNoticeBean headerBean;
    private  TopNoticeBean mTopNoticeBean;
    private TextView header_right_text;

    /**
     * JSON text that getIntentData parses into the initial getAllListBean.
     */
    String  backPlay  = " {\n" +
            "            \"id\": \"169\",\n" +
            "            \"title\": \"特特特度\",\n" +
            "            \"content\": \"特咳特\",\n" +
            "            \"image\": \"http://static.app.example/Public/assets/Uploads/2018-09-18/5ba072fc83a64.jpg\",\n" +
            "            \"uid\": \"5450\",\n" +
            "            \"live_code\": \"YOUR_BIZ_ID_5450_1537241852\",\n" +
            "            \"push_url\": \"rtmp://livepush.app.example/live/YOUR_BIZ_ID_5450_1537241852?bizid=YOUR_BIZ_ID&txSecret=YOUR_TX_SECRET&txTime=5BA08EFC\",\n" +
            "            \"past_time\": \"1537249020\",\n" +
            "            \"tag\": null,\n" +
            "            \"live_time\": \"1537241940\",\n" +
            "            \"order_url\": \"\",\n" +
            "            \"order_num\": \"0\",\n" +
            "            \"live_num\": \"0\",\n" +
            "            \"like_num\": \"0\",\n" +
            "            \"status\": \"1\",\n" +
            "            \"check_status\": \"1\",\n" +
            "            \"check_content\": \"\",\n" +
            "            \"apply_from\": \"2\",\n" +
            "            \"device\": \"1\",\n" +
            "            \"mobile\": \"10000000000\",\n" +
            "            \"add_time\": \"1537241852\",\n" +
            "            \"nickname\": \"100****0000\",\n" +
            "            \"hostimg\": \"http://cdn.app.example/2018-09-18_5ba0b4a8532ec.jpg\",\n" +
            "            \"code\": 3,\n" +
            "            \"video_url\": \"http://vod.app.example/YOUR_VOD_PATH/20fd74ff5285890781886607729/playlist.m3u8\",\n" +
            "            \"live_time_str\": \"2018-09-18 11:39\"\n" +
            "        }";


    @Override
    protected BaseQuickAdapter initRecyclerViewWithSwipeRefreshLayout(final RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        // Information lists use their own row layout, and every other type shares
        // home_fragment_child_item.
        if (mCurrentListType == INFOMATION_LIST){
            mTravelStudyAdapter = new TravelStudySecondAdapter(this,R.layout.item_infomation,null,mCurrentListType);
        }else{
            mTravelStudyAdapter = new TravelStudySecondAdapter(this,R.layout.home_fragment_child_item,null,mCurrentListType);
        }
        
        swipeRefreshLayout.setEnabled(true);
        mTravelStudyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // A one-column grid, so each row spans the full width.
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        recyclerView.setAdapter(mTravelStudyAdapter);
        mTravelStudyAdapter.setEnableLoadMore(true);
        View headerView;
        // Headline lists get a header with count, date and title views; the others get a plain
        // image header. In both layouts the banner is found by id_iv_talk_1eft.
        if (mCurrentListType==HEAD_REPORT_LIST){
            headerView = getLayoutInflater().inflate(R.layout.item_head_report_header,null);
            id_tv_browser_count = headerView.findViewById(R.id.id_tv_browser_count);
            id_tv_date = headerView.findViewById(R.id.id_tv_date);
            id_title = headerView.findViewById(R.id.id_title);
        }else {
            headerView = getLayoutInflater().inflate(R.layout.item_img_header,null);
        }
        id_iv_talk_1eft = headerView.findViewById(R.id.id_iv_talk_1eft);
        // For INFOMATION_LIST the header is still inflated and its banner looked up, so initView
        // and start have a view to work on, but it is never added to the list.
        if (mCurrentListType!=INFOMATION_LIST)mTravelStudyAdapter.addHeaderView(headerView);
        mTravelStudyAdapter.bindToRecyclerView(recyclerView);
        mTravelStudyAdapter.setNewData(mTravelList);
        mTravelStudyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each type opens its own destination. COURSE_LIST first converts the tapped item
                // into the play screen's bean.
                if (mCurrentListType ==REPORT_LIST){
                    //报道详情
                    GotoUtils.gotoReportDetailActivity(TravelStudySecondListActivity.this,mTravelList.get(position).getTitle(),mTravelList.get(position).getId(),REPORT_LIST,"","");
                }else if (mCurrentListType == COURSE_LIST){
                    //直播间
                    transferPlayData(mTravelList.get(position)); //讲数据转换成直播间需要的数据
                    // getAllListBean was rebuilt for this position on the line above, so the play
                    // screen gets the tapped course and not the sample bean.
                    GotoUtils.gotoCoursePlayActivity(TravelStudySecondListActivity.this,getAllListBean,true,mTravelList.get(position).getId());
                }else if (mCurrentListType ==TRAVEL_STUDY_LIST){
                    GotoUtils.gotoTravelStudyDetailActivity(TravelStudySecondListActivity.this,0,mTravelList.get(position).getId(),mTravelList.get(position).getTitle());
                }else if (mCurrentListType ==HEAD_REPORT_LIST){
                    //头条报道
                    GotoUtils.gotoReportDetailActivity(TravelStudySecondListActivity.this,mTravelList.get(position).getTitle(),mTravelList.get(position).getId(),HEAD_REPORT_LIST,getResources().getString(R.string.share_content1),mTravelList.get(position).getImage());
                }else if (mCurrentListType ==INFOMATION_LIST){
                    //资讯
                    GotoUtils.gotoReportDetailActivity(TravelStudySecondListActivity.this,mTravelList.get(position).getTitle(),mTravelList.get(position).getId(),INFOMATION_LIST,getResources().getString(R.string.share_content1),mTravelList.get(position).getImg1());
                }
            }
        });
        return  mTravelStudyAdapter;
    }
    /**
     * Copies the tapped item into a new GetAllListBean. apply_from "2", code 3 and check_status "4"
     * are always fixed here; the fields not set here stay empty, so no sample data or earlier tap
     * reaches the play screen.
     */
    private  void transferPlayData(TopNoticeBean course){
        getAllListBean =new GetAllListBean();
        getAllListBean.setApply_from("2");
        getAllListBean.setCode(3);
        getAllListBean.setId(course.getId());
        getAllListBean.setImage(course.getImage());
        getAllListBean.setTitle(course.getTitle());
        getAllListBean.setPrice(course.getPrice());
        getAllListBean.setBuy_type(course.getBuy_type());
        getAllListBean.setCheck_status("4");
        getAllListBean.setHas_buy(course.isHas_bought());

    }

    @Override
    protected void initInjector() {

    }



    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Stays null if the extra is absent, and in that case the id parameter sent by
        // getTravelSecondList is null as well.
        mId = intent.getStringExtra("id");
        // The adapter layout, the header, the request URL and the parameters all depend on this
        // value, so it must be set before any of them is built.
        mCurrentListType = intent.getIntExtra("type",TRAVEL_STUDY_LIST);
        // A sample bean until the first tap, which replaces it with the tapped course's.
        getAllListBean = JsonParserUtils.getInstance().getBeanByJson(backPlay,GetAllListBean.class);

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_travel_study_2;
    }

    @Override
    protected void initTitle(TextView titleView) {
        // Kept so that initView and onGetTitleData can change the title later.
        mTitleView = titleView;
        mTitleView.setText("游学列表");
    }

    @Override
    protected void initView() {
        // The branches below dereference mTitleView and id_iv_talk_1eft, so both must already be
        // set when this runs.
        super.initView();
        if (mCurrentListType==REPORT_LIST){
            mTitleView.setText("报道列表");
            // Report and course lists hide the banner, and headline and information lists show it;
            // travel-study leaves it as inflated.
            id_iv_talk_1eft.setVisibility(View.GONE);
        }else if (mCurrentListType == TRAVEL_STUDY_LIST){
            mTitleView.setText("游学");
        }else if (mCurrentListType ==COURSE_LIST){
            id_iv_talk_1eft.setVisibility(View.GONE);
            mTitleView.setText("课程列表");
        }else if (mCurrentListType ==HEAD_REPORT_LIST){
            id_iv_talk_1eft.setVisibility(View.VISIBLE);
            mTitleView.setText("头条列表");
        }
        else if (mCurrentListType ==INFOMATION_LIST){
            id_iv_talk_1eft.setVisibility(View.VISIBLE);
            mTitleView.setText("资讯列表");

            // The right-hand header text is wired up only for information lists. Tapping it opens
            // the interest-industry chooser and closes this screen.
            header_right_text = findViewById(R.id.header_right_text);
            header_right_text.setText("设置");
            // Fully opaque black.
            header_right_text.setTextColor(Color.parseColor("#FF000000"));
            header_right_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoUtils.gotoChooseInterestIndustryActivity(TravelStudySecondListActivity.this);
                    finish();
                }
            });
        }
    }

    @Override
    protected void start() {
        super.start();
        mScreenWidth = ScreenUtil.getScreenWidth(this);
        if (mCurrentListType==INFOMATION_LIST){
            // The banner is kept at a 16:9 ratio. With a 1080px-wide screen it is 1080*9/16 =
            // 607px, because integer division drops the .5. Information lists first take 20dp off
            // the width.
            mBannerHeight = (mScreenWidth-DensityUtil.dp2px(this,20))*9/16;
        }else {
            mBannerHeight = mScreenWidth*9/16;
        }
        // The cast requires the banner's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams)id_iv_talk_1eft.getLayoutParams();
        cl.height = mBannerHeight;
        id_iv_talk_1eft.setLayoutParams(cl);
        // The first request is sent only once the banner has its height.
        getTravelSecondList();
    }

    @Override
    protected void onRefreshNext() {
        // Resetting to 1 makes the next response replace the list and, for headline lists, refill
        // the header.
        mPageIndex = 1;
        getTravelSecondList();
    }

    @Override
    public void onLoadMoreData() {
        // Requests the page that mPageIndex already points at after the last success.
        getTravelSecondList();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    private  void getTravelSecondList(){
        Map<String,String> hashMap = new HashMap<String,String>();
        // No limit is sent here, unlike the category list.
        hashMap.put("uid", AccountUtil.getUserId(this));
        hashMap.put("page",mPageIndex+"");
        // The id key depends on the type; the other types send only uid and page.
        if (mCurrentListType ==REPORT_LIST)hashMap.put("travel_id",mId);
        else if (mCurrentListType == TRAVEL_STUDY_LIST)hashMap.put("type_id",mId);

        RxBaseApi.getDefault(this, CommonServerConstant.SERVER_IP_PORT,null)
                .executePost(this, new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据","中外游学分类第二列表接口:"+resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);

                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                if (code==1){
                                    // Incremented first, so mPageIndex == 2 below means page 1 was
                                    // just received.
                                    mPageIndex ++;
                                    if (mTravelList==null){
                                        mTravelList = new ArrayList<TopNoticeBean>();
                                    }
                                    if (mPageIndex==2&&mTravelList!=null) {
                                        mTravelList.clear();
                                    }

                                    String result = jsonObject.getString("result");
                                    List<TopNoticeBean> itemListChild = null;
                                    TopNoticeBean titleBean =null;
                                    // For these four types "result" is a JSON array. For
                                    // TRAVEL_STUDY_LIST it is an object that holds the rows under
                                    // travelList and the category under typeList.
                                    if (mCurrentListType==REPORT_LIST||mCurrentListType==COURSE_LIST || mCurrentListType==HEAD_REPORT_LIST||mCurrentListType==INFOMATION_LIST){
                                        itemListChild = JSONArray.parseArray(result,TopNoticeBean.class);
                                        // Only on a non-empty first page is item 0 removed and
                                        // shown as the header; a first page of 10 items gives a
                                        // header and 9 rows.
                                        if (mCurrentListType==HEAD_REPORT_LIST&&itemListChild!=null&&itemListChild.size()>0&&mPageIndex==2){
                                            headerBean = itemListChild.remove(0);
                                            handleHeaderData();
                                        }

                                    }else {
                                        // A missing "travelList" or "typeList" key throws
                                        // JSONException, which leads to the catch block and the
                                        // error view.
                                        JSONObject listObject = new JSONObject(result);
                                        String array = listObject.getString("travelList");
                                        String titleJson=listObject.getString("typeList");
                                        itemListChild =JSONArray.parseArray(array,TopNoticeBean.class);
                                        // titleBean is set only on this branch, so for every other
                                        // type onGetTitleData receives null and returns at once.
                                        titleBean = JsonParserUtils.getInstance().getBeanByJson(titleJson,TopNoticeBean.class);
                                    }
                                    if (mPageIndex==2) {
                                        mTravelList.addAll(itemListChild);
                                        setNewData(mTravelList);
                                        // Set to 9 after the first headline page because one item
                                        // went into the header.
                                        if (mCurrentListType == HEAD_REPORT_LIST)PAGE_SIZE = 9;
                                    }
                                    else {
                                        // Worked example: after the second page mPageIndex is 3,
                                        // giving (3-2)*10+9 = 19; after the third it is 4, giving
                                        // 29. The value grows by 10 per page from the first page's
                                        // 9.
                                        if (mCurrentListType == HEAD_REPORT_LIST)PAGE_SIZE = (mPageIndex-2)*10+9;
                                        onLoadMoreFinish(itemListChild);
                                    }
                                    // Called for every type on a successful response, including
                                    // load-more pages; null input ends it early.
                                    onGetTitleData(titleBean);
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
                }, String.class, getCurrentRequestUrl(),hashMap);

    }

    private void handleHeaderData() {
        // Also returns when headerBean is null, before any header view is touched.
        if (headerBean==null)return;
        // A null or empty browse count is formatted as an empty string, so the format never
        // receives null.
        id_tv_browser_count.setText(String.format(getResources().getString(R.string.visit_persons),
                TextUtils.isEmpty(headerBean.getBrowser())?"":headerBean.getBrowser()));
        id_tv_date.setText(headerBean.getDate_time());
        id_title.setText(headerBean.getTitle());
        // The banner shows the headline image and, once this listener is set, opens that story
        // when tapped.
        PicassoUtils.loadImage(this,headerBean.getImage(),id_iv_talk_1eft);
        id_iv_talk_1eft.setOnClickListener(onHeadListHeaderClick);
    }

    private String getCurrentRequestUrl() {
        // Stays null when mCurrentListType matches none of the five codes.
        String url =null;
        if (mCurrentListType ==REPORT_LIST){
            url = ServerConstant.GET_TRAVEL_REPORT_LIST;
        }else if (mCurrentListType == TRAVEL_STUDY_LIST)url = ServerConstant.GET_TRAVEL_SECOND_LIST;
        else if (mCurrentListType ==COURSE_LIST)url = ServerConstant.GET_COURSES_LIST;
        else if (mCurrentListType ==HEAD_REPORT_LIST)url = ServerConstant.GET_TOP_NOTICE_LIST;
        else if (mCurrentListType ==INFOMATION_LIST)url = ServerConstant.GET_INFOMATION_LIST;
        return url;
    }

    //头部title 根据网络请求结果设置标题
    private void onGetTitleData(TopNoticeBean item) {
        // Only TRAVEL_STUDY_LIST responses produce a non-null item.
        if (item==null)return;
        if (mCurrentListType ==TRAVEL_STUDY_LIST)mTitleView.setText(item.getTitle()+"游学");
        // Loads the category image into the banner for any non-null item, while only the
        // travel-study type changes the title.
        PicassoUtils.loadImage(this,item.getImage(),id_iv_talk_1eft);
    }

    /**
     * Reads headerBean when the click happens, not when the listener is created; it is attached
     * only in handleHeaderData after headerBean has been checked for null.
     */
    private View.OnClickListener onHeadListHeaderClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GotoUtils.gotoReportDetailActivity(TravelStudySecondListActivity.this,headerBean.getTitle(),headerBean.getId(),HEAD_REPORT_LIST,getResources().getString(R.string.share_content1),headerBean.getImage());

        }
    };
}

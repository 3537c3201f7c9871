/*
 * Builds the home screen as one header view placed on top of a recycler list: a banner carousel, a
 * headline block, a class order block, and course, travel and discussion sections. start() and
 * pull-to-refresh run the same set of POST loaders. Each loader acts only on a JSON reply whose
 * code is 1, writes into the header views, and switches to the error view on failure or bad JSON.
 * Section slots carry their bean as a view tag, and shared click listeners read that tag to open
 * the matching detail screen. Scrolling fades the top bar in over the banner height, and banner
 * auto-play pauses while the list is dragged.
 */
package com.zalriza.houe.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.ScreenUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseRecyclerViewFragment;
import com.zalriza.houe.bean.CarouselInfo;
import com.zalriza.houe.bean.CourseOrderBean;
import com.zalriza.houe.bean.GetCourseListBean;
import com.zalriza.houe.bean.GetTalkAndTravelInfoBean;
import com.zalriza.houe.bean.IndexModelBean;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.HomeFragmentConn;
import com.zalriza.houe.content.OnResponseDataWithFailLinstener;
import com.zalriza.houe.event.RefreshCourseEvent;
import com.zalriza.houe.live.LiveRoomActivity;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.adapter.TravelStudyAdapter;
import com.zalriza.houe.ui.home.homeview.PullableScrollView;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onScroll comes from PullableScrollView.OnScrollListener and pins ll_tab. onClick handles the
 * search, scan and establish ids. EventBus registration is done in initHomeView and undone in
 * onDestroy.
 */
public class HomeFragmentNew extends BaseRecyclerViewFragment implements PullableScrollView.OnScrollListener, View.OnClickListener {

    /**
     * highlightTab reads tvList and ivList in parallel, so index i of tvList pairs with index i of
     * ivList, and ivList must be at least as long as tvList.
     */
    private List<TextView> tvList = new ArrayList<>();
    private List<ImageView> ivList = new ArrayList<>();
    private List<LinearLayout> linearvList = new ArrayList<>();
    /**
     * Holds the banner items from the last successful carousel reply. The banner click handler
     * indexes it by page position, so it has to be replaced together with the pages given to
     * mMZBanner.
     */
    private List<CarouselInfo> list_path = new ArrayList<>();

    private static final String TAG = "HomeFragment1";

    private HomeFragment1 homeFragment1;
    private HomeFragment1 homeFragment2;
    private ArrayList<Fragment> fragments;

    private LinearLayout home_fragment_serch;
    private ImageView home_establish;

    private HomeFragmentChild1 home1;
    private HomeFragmentChild2 home2;
    private HomeFragmentChild3 home3;

    /**
     * bannerHeight and goneHeight are filled by getViewHeight once layout has run.
     */
    private int bannerHeight;
    private int goneHeight;

    private LinearLayout my_sc;
    private LinearLayout my_sj;
    private LinearLayout hezuo_sj;
    /**
     * Bottom edge of home_fragment_banner in pixels, taken in onWindowFocusChanged. While it is 0,
     * onScroll does nothing.
     */
    private int picBottom;

    private LinearLayout home_fragment_banner;
    private TabLayout mTabs;

    /**
     * Gates the establish menu in onClick and starts out false.
     */
    private boolean isTeacher = false;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private int mCurrentType = 0;

    private int mScreenWidth = 0;
    /**
     * Banner height in pixels, worked out as screen width times 5/8 in initHomeView. It sizes the
     * banner view and each banner image, and it sets the length of the top bar fade.
     */
    private int mBannerHeight = 0;

    private MZBannerView mMZBanner;
    private PullableScrollView mScrollView;
    private PullToRefreshLayout oRefreshlayout;

    private AppBarLayout app_barlayout;
    private CoordinatorLayout cl_content;

    private ImageView scan_code;
    ImageView ivSearchBtn;
    private ImageView id_iv_course_1eft;
    private ImageView id_iv_talk_1eft;
    private ImageView id_iv_course_right;
    private ImageView id_iv_course_right_go;
    private ImageView id_iv_visit_1eft;
    private ImageView id_iv_talk_right;
    private ImageView id_iv_talk_right_go;
    private ImageView id_iv_visit_right;
    private ImageView id_iv_visit_right_go;
    private ImageView id_iv_course;
    private ImageView id_iv_talk;
    private ImageView id_iv_visitor;

    private TextView id_tv_title;
    private TextView id_tv_time_add;
    private TextView id_tv_title_visit_right;
    private TextView id_tv_model_tile;
    private TextView id_tv_course_left;
    private TextView id_tv_course_right;
    private TextView id_tv_talk_left;
    private TextView id_tv_talk_right;
    private TextView id_tv_visit_left;
    private TextView id_tv_visit_right;
    private TextView id_tv_live;
    private TextView id_tv_title_news_right;
    private TextView id_tv_title_course_right;
    private TextView id_tv_title_talk_right;
    private TextView id_tv_left_place;
    private TextView id_tv_left_country;
    private TextView id_tv_right_country;
    private TextView id_tv_right_talk;
    private TextView id_tv_title_course;
    private TextView id_tv_title_talk;
    private TextView id_tv_title_visit;
    private Toolbar toolbar;

    /**
     * tablayout的布局
     */
    private LinearLayout ll_tab;
    /**
     * Running sum of the list's vertical scroll deltas in pixels. It drives the top bar alpha and
     * is carried across state save and restore under the key scrollUnm.
     */
    private int scrollUnm;

    private TabLayout home_tabs;
    private LinearLayout id_ll_four_tab_container;
    private LinearLayout id_ll_msg;
    private LinearLayout id_ll_news_container;
    private LinearLayout id_ll_visit_content;
    private LinearLayout id_ll_course_container;
    private LinearLayout id_ll_talk_content;
    private LinearLayout id_ll_course_content;

    private View id_v_divider;
    private View id_v_divider1;
    private View id_v_divider2;

    private RelativeLayout id_rl_talk_left;
    private RelativeLayout id_rl_talk_right;
    private RelativeLayout id_rl_visit_container;
    private RelativeLayout id_rl_course_order;
    private RelativeLayout id_rl_visit_left;
    private RelativeLayout id_rl_visit_right;
    private RelativeLayout id_rl_course_container;
    private RelativeLayout id_rl_course_left;
    private RelativeLayout id_rl_course_right;
    private RelativeLayout id_rl_talk_container;

    private LinearLayout mToolbar;
    private ImageView iv_search_btn;
    private TextView header_title;
    /**
     * Scroll distance over which the top bar goes from transparent to opaque: the banner height
     * minus 68dp.
     */
    private int mCountHeight;
    /**
     * Collects the titles of travel items added by getTravelList. getTopNoticeList clears it on
     * success, and both replies arrive asynchronously, so what it holds depends on which reply
     * came last.
     */
    private ArrayList<String> mTopNoticeList;
    /**
     * userInfo is read once in initHomeView and decides whether the class order block is
     * requested. mUserInfo, read in initData, supplies the class_num that is sent.
     */
    private UserInfo userInfo;
    private UserInfo mUserInfo=null;
    /**
     * Account id cached in initData. When it is empty, loaders fall back to a fresh AccountUtil
     * lookup.
     */
    private String uid;

    @Override
    public void initInjector() {

    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    /**
     * Binds every view of the inflated header, wires its click targets and sizes the banner.
     * initAdapter calls it with the header layout. It needs header_title and iv_search_btn, which
     * initView sets from the fragment's own layout, to be bound already. It also registers the
     * fragment with EventBus, which throws if the same subscriber registers twice, so it must run
     * once per fragment instance, matching the single unregister in onDestroy.
     */
    public void initHomeView(View view) {
        EventBus.getDefault().register(this);

        mScreenWidth = ScreenUtil.getScreenWidth(getActivity());
        // Example: a 1080px wide screen gives 1080 * 5 / 8 = 675px. Integer division drops any
        // remainder, so 1000px gives 625.
        mBannerHeight = mScreenWidth * 5 / 8;

        home_tabs = (TabLayout) view.findViewById(R.id.home_tabs);

        id_ll_four_tab_container = (LinearLayout) view.findViewById(R.id.id_ll_four_tab_container);
        hezuo_sj = (LinearLayout) view.findViewById(R.id.hezuo_sj);
        my_sc = (LinearLayout) view.findViewById(R.id.my_sc);
        my_sj = (LinearLayout) view.findViewById(R.id.my_sj);

        id_ll_msg = (LinearLayout) view.findViewById(R.id.id_ll_msg);
        id_v_divider1 = view.findViewById(R.id.id_v_divider1);
        id_ll_course_container = (LinearLayout) view.findViewById(R.id.id_ll_course_container);
        id_v_divider2 = view.findViewById(R.id.id_v_divider2);


        id_tv_title_news_right = (TextView) view.findViewById(R.id.id_tv_title_news_right);
        id_tv_model_tile = (TextView) view.findViewById(R.id.id_tv_model_tile);
        id_tv_title = (TextView) view.findViewById(R.id.id_tv_title);
        id_tv_time_add = (TextView) view.findViewById(R.id.id_tv_time_add);

        id_rl_visit_container = (RelativeLayout) view.findViewById(R.id.id_rl_visit_container);
        id_iv_visitor = (ImageView) view.findViewById(R.id.id_iv_visitor);
        id_tv_title_visit = (TextView) view.findViewById(R.id.id_tv_title_visit);
        id_tv_title_visit_right = (TextView) view.findViewById(R.id.id_tv_title_visit_right);
        id_iv_visit_right_go = (ImageView) view.findViewById(R.id.id_iv_visit_right_go);
        id_ll_visit_content = (LinearLayout) view.findViewById(R.id.id_ll_visit_content);
        id_rl_visit_left = (RelativeLayout) view.findViewById(R.id.id_rl_visit_left);
        id_iv_visit_1eft = (ImageView) view.findViewById(R.id.id_iv_visit_1eft);
        id_tv_left_country = (TextView) view.findViewById(R.id.id_tv_left_country);
        id_tv_visit_left = (TextView) view.findViewById(R.id.id_tv_visit_left);
        id_rl_visit_right = (RelativeLayout) view.findViewById(R.id.id_rl_visit_right);
        id_iv_visit_right = (ImageView) view.findViewById(R.id.id_iv_visit_right);
        id_tv_right_country = (TextView) view.findViewById(R.id.id_tv_right_country);
        id_tv_visit_right = (TextView) view.findViewById(R.id.id_tv_visit_right);


        id_rl_course_order = (RelativeLayout) view.findViewById(R.id.id_rl_course_order);
        id_rl_course_container = (RelativeLayout) view.findViewById(R.id.id_rl_course_container);
        id_iv_course = (ImageView) view.findViewById(R.id.id_iv_course);
        id_tv_title_course = (TextView) view.findViewById(R.id.id_tv_title_course);
        id_tv_title_course_right = (TextView) view.findViewById(R.id.id_tv_title_course_right);
        id_iv_course_right_go = (ImageView) view.findViewById(R.id.id_iv_course_right_go);
        id_ll_course_content = (LinearLayout) view.findViewById(R.id.id_ll_course_content);
        id_rl_course_left = (RelativeLayout) view.findViewById(R.id.id_rl_course_left);
        id_iv_course_1eft = (ImageView) view.findViewById(R.id.id_iv_course_1eft);
        id_tv_course_left = (TextView) view.findViewById(R.id.id_tv_course_left);
        id_rl_course_right = (RelativeLayout) view.findViewById(R.id.id_rl_course_right);
        id_iv_course_right = (ImageView) view.findViewById(R.id.id_iv_course_right);
        id_tv_course_right = (TextView) view.findViewById(R.id.id_tv_course_right);

        id_rl_talk_container = (RelativeLayout) view.findViewById(R.id.id_rl_talk_container);
        id_ll_news_container = (LinearLayout) view.findViewById(R.id.id_ll_news_container);
        id_iv_talk = (ImageView) view.findViewById(R.id.id_iv_talk);
        id_tv_title_talk = (TextView) view.findViewById(R.id.id_tv_title_talk);
        id_tv_title_talk_right = (TextView) view.findViewById(R.id.id_tv_title_talk_right);
        id_iv_talk_right_go = (ImageView) view.findViewById(R.id.id_iv_talk_right_go);
        id_ll_talk_content = (LinearLayout) view.findViewById(R.id.id_ll_talk_content);
        id_rl_talk_left = (RelativeLayout) view.findViewById(R.id.id_rl_talk_left);
        id_iv_talk_1eft = (ImageView) view.findViewById(R.id.id_iv_talk_1eft);
        id_tv_left_place = (TextView) view.findViewById(R.id.id_tv_left_place);
        id_tv_talk_left = (TextView) view.findViewById(R.id.id_tv_talk_left);
        id_rl_talk_right = (RelativeLayout) view.findViewById(R.id.id_rl_talk_right);
        id_iv_talk_right = (ImageView) view.findViewById(R.id.id_iv_talk_right);
        id_tv_right_talk = (TextView) view.findViewById(R.id.id_tv_right_talk);
        id_tv_talk_right = (TextView) view.findViewById(R.id.id_tv_talk_right);

        header_title.setText("首页");

        mTopNoticeList = new ArrayList<>();

        // Opens the secondary list screen in mode 3. The course title link uses mode 2 and the
        // message row uses mode 4 on the same screen.
        id_tv_title_news_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoTravelStudySecondListActivity(getActivity(),
                        "", 3);
            }


        });
        id_tv_title_visit_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoTravelStudyListActivity(getActivity());
            }
        });

        // The whole order block opens the full course order list, whether or not an order has been
        // shown in it.
        id_rl_course_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//所有课程
                GotoUtils.gotoCoursesOrderListActivity(getActivity());
            }
        });
        iv_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoHomeSearch(getContext());
            }
        });

        id_tv_title_course_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoTravelStudySecondListActivity(getActivity(),
                        "", 2);
            }
        });

        mMZBanner = (MZBannerView) view.findViewById(R.id.banner);
        // The cast requires the banner's parent in home_fragment_new to be a RelativeLayout,
        // otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) mMZBanner.getLayoutParams();
        cl.height = mBannerHeight;
        Log.v("TAG", "mBannerHeight1111:" + mBannerHeight);
        mMZBanner.setLayoutParams(cl);

        // Orders are requested up front only when the stored user has a class number. The same
        // test guards the call in onRecyclerViewRefresh, and start() does not request orders at
        // all.
        userInfo = AccountUtil.getUserInfoBean(getActivity());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getClass_num())) {
            getCoursesOrderList();
        }
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // position indexes list_path, which getphone replaces at the same moment it sets
                // new banner pages, so the two stay the same length.
                CarouselInfo ci = list_path.get(position);
                if (ci != null) {
                    String userId = AccountUtil.getUserId(getContext());
                    // type_id is compared as a string. Any value other than 1 to 7 falls to
                    // default and the click does nothing.
                    switch (ci.getType_id()) {
                        case "1":
                            // 活动资讯详情
                            String activityUrl;
                            // A user with an empty id gets "uid/0" in the URL, otherwise the id (or
                            // "visitor"); both open the item's info_id.
                            if ("".equals(AccountUtil.getUserId(getActivity()))) {
                                activityUrl = WebUrl.ACTIVIVY_DETAILS + "uid/0/id/" + ci.getInfo_id() + "/type/2/grade/" + AccountUtil.getUserType(getActivity());
                            } else {
                                activityUrl = WebUrl.ACTIVIVY_DETAILS + "uid/" + (TextUtils.isEmpty(userId) ? "visitor" : userId)
                                        + "/id/" + ci.getInfo_id() + "/type/2/grade/" + AccountUtil.getUserType(getActivity());
                            }

                            // Both URL branches open the activity detail page inside WebActivity
                            // through the webUrl extra.
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("webUrl", activityUrl);
                            startActivity(intent);
                            break;
                        case "2":
                            // Report detail in mode 1 with empty share text and image. Cases 3 and
                            // 4 pass modes 4 and 3 along with the share_content1 string and the
                            // banner image.
                            GotoUtils.gotoReportDetailActivity(getActivity(), ci.getTitle(), ci.getInfo_id(), 1,"","");
                            break;
                        case "3":
                            GotoUtils.gotoReportDetailActivity(getActivity(),ci.getTitle(),ci.getInfo_id(),4, getResources().getString(R.string.share_content1), ci.getImage());
                            break;
                        case "4":
                            GotoUtils.gotoReportDetailActivity(getActivity(),ci.getTitle(),ci.getInfo_id(),3, getResources().getString(R.string.share_content1), ci.getImage());
                            break;
                        case "5":
                            //中/外游学
                            GotoUtils.gotoTravelStudyDetailActivity(getActivity(), 0,
                                    ci.getInfo_id(), ci.getTitle());
                            break;
                        case "6":
                            // One bean is created on first use and then overwritten on every
                            // course banner click. The play screen therefore gets the same
                            // instance each time, holding the latest click's fields.
                            if (bannerCourseBean == null) {
                                bannerCourseBean = new GetAllListBean();
                            }
                            // Uses the same fixed values as transferPlayData (apply_from 2, code
                            // 3, check_status 4). Only the id, image, title, buy type and bought
                            // flag come from the banner item, and no price is set here.
                            bannerCourseBean.setApply_from("2");
                            bannerCourseBean.setCode(3);
                            bannerCourseBean.setId(ci.getInfo_id());
                            bannerCourseBean.setImage(ci.getImage());
                            bannerCourseBean.setTitle(ci.getTitle());
                            bannerCourseBean.setCheck_status("4");
                            bannerCourseBean.setBuy_type(ci.getBuy_type());
                            bannerCourseBean.setHas_buy(ci.isHas_bought());
                            GotoUtils.gotoCoursePlayActivity(getActivity(), bannerCourseBean, true, ci.getInfo_id());
                            break;
                        case "7":
                            // An empty user id is sent as visitor. The type segment is fixed at 1,
                            // and the page opens through gotoConsultation rather than WebActivity
                            // directly.
                            String webUrl = WebUrl.ACTIVIVY_INFORMATION_DETAILS + "uid/" + (TextUtils.isEmpty(userId) ? "visitor" : userId)
                                    + "/id/" + ci.getInfo_id() + "/type/1";
                            GotoUtils.gotoConsultation(getContext(), webUrl);
                            break;
                        default:
                            break;
                    }
                }
            }
        });


        // 教育合作商
        hezuo_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three shortcut rows opens the same tab screen and differs only in
                // the start index 0, 1 or 2.
                GotoUtils.gotoHomeFragmentTabActivity(getActivity(), 0);
            }
        });

        // 我的收藏
        my_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoHomeFragmentTabActivity(getActivity(), 1);
            }
        });

        // 我是教育者
        my_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoHomeFragmentTabActivity(getActivity(), 2);
            }
        });
        // 消息
        id_ll_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoTravelStudySecondListActivity(getActivity(),
                        "", 4);
            }
        });

        id_tv_title_talk_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoCourseActLiveActivity(getActivity(), 3, false);
            }
        });
    }

    /**
     * Shared by both travel slots. The bean is read from view_tag_id5 at click time, so rebinding
     * a slot's tag changes its target without adding the listener again. A view without that tag
     * is ignored.
     */
    private View.OnClickListener onTravelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TopNoticeBean tnb = (TopNoticeBean) v.getTag(R.id.view_tag_id5);
            if (tnb != null) {
                GotoUtils.gotoTravelStudyDetailActivity(getActivity(),
                        0, tnb.getTravel_id(), tnb.getTitle());
            }
        }
    };

    /**
     * Clicks need talk, which getTravelList sets, because the URL carries its news_type. Until a
     * reply has supplied a discussion block, clicks do nothing.
     */
    private View.OnClickListener onTalkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TopNoticeBean tnb = (TopNoticeBean) v.getTag(R.id.view_tag_id5);
            if (tnb != null&&talk!=null) {
                // An empty uid is sent as "0" in this URL only. The uid field is left as it
                // is, so later requests still fall back to the account id.
                String talkUid = TextUtils.isEmpty(uid) ? "0" : uid;
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Example: an empty uid, item id 12 and news_type 2 give SERVER_IP_PORT followed
                // by /Admin/HoueVision/vision/#!/detail/uid/0/id/12/type/2.
                String webUrl = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVision/vision/#!/detail/uid/" + talkUid + "/id/" + tnb.getId() + "/type/" + talk.getNews_type();

                intent.putExtra("webUrl", webUrl);
                getActivity().startActivity(intent);
            }
        }
    };
    /**
     * Created lazily by the banner click handler for type 6 and reused on every later course
     * banner click.
     */
    private GetAllListBean bannerCourseBean;

    /**
     * Copies a clicked course item into the shared getAllListBean, creating it on first use, with
     * fixed apply_from 2, code 3 and check_status 4. Each call overwrites the same instance, so
     * any screen still holding it sees the newest values.
     */
    private void transferPlayData(TopNoticeBean tnb) {
        if(getAllListBean==null){
            getAllListBean = new GetAllListBean();
        }
        getAllListBean.setApply_from("2");
        getAllListBean.setCode(3);
        getAllListBean.setId(tnb.getId());
        getAllListBean.setImage(tnb.getImage());
        getAllListBean.setTitle(tnb.getTitle());
        getAllListBean.setPrice(tnb.getPrice());
        getAllListBean.setCheck_status("4");
        getAllListBean.setBuy_type(tnb.getBuy_type());
        getAllListBean.setHas_buy(tnb.isHas_bought());
    }

    private GetAllListBean getAllListBean;
    /**
     * transferPlayData must run before navigation, because the play screen receives getAllListBean
     * rather than the tagged bean itself.
     */
    private View.OnClickListener onCourseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TopNoticeBean tnb = (TopNoticeBean) v.getTag(R.id.view_tag_id5);
            if (tnb != null) {
                // 课程详情
                transferPlayData(tnb);
                GotoUtils.gotoCoursePlayActivity(getActivity(), getAllListBean, true, tnb.getId());
            }
        }
    };

    /**
     * Binds the fragment's own layout: the top bar, its title, divider and search icon, and the
     * state ViewAnimator. initHomeView later uses header_title and iv_search_btn from here, so
     * this binding has to come first.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        mToolbar = (LinearLayout) view.findViewById(R.id.toolbar);
        header_title = (TextView) view.findViewById(R.id.header_title);
        id_v_divider = view.findViewById(R.id.id_v_divider);
        iv_search_btn = (ImageView) view.findViewById(R.id.iv_search_btn);
        // The empty listener makes the bar clickable, so taps on it are consumed and do not reach
        // the list content drawn beneath it.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);
        // The retry button in the error state runs the full refresh again, including clearing the
        // list.
        viewAnimator.findViewById(R.id.id_bt_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecyclerViewRefresh();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.home_fragment_1;
    }

    /**
     * Creates the list adapter with no data, attaches the home header built by initHomeView and
     * installs the scroll listener for the banner and the top bar. mCountHeight is computed after
     * initHomeView because that is where mBannerHeight gets set.
     */
    @Override
    protected BaseQuickAdapter initAdapter() {
        BaseQuickAdapter<TopNoticeBean, BaseViewHolder> mAdapter = new TravelStudyAdapter(R.layout.item_travel_study, null);
        // Load-more calls land in onLoadMoreData, which is empty here, so they fetch nothing.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        // Read right after construction with a null data list, before any items are added.
        mCurrentCounter = mAdapter.getData().size();
        View headerView = getLayoutInflater().inflate(R.layout.home_fragment_new, null);
        this.initHomeView(headerView);
        mAdapter.setHeaderView(headerView);
        // Example: a 675px banner and 68dp at density 3 (204px) give 471px. If 68dp is larger than
        // the banner height, the value is negative and any positive scroll jumps straight to
        // opaque.
        mCountHeight = mBannerHeight -DensityUtil.dp2px(getActivity(), 68);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play resumes when the list comes to rest and pauses while the user drags.
                // The settling state leaves the banner as it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mMZBanner != null) {
                        mMZBanner.start();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mMZBanner != null) {
                        mMZBanner.pause();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content moves up, so the sum tracks the net offset from the
                // top. Nothing in this class resets it on refresh.
                scrollUnm += dy;
                if (scrollUnm <= 0) {
                    mToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    // At or above the top, the bar background, the title and the divider are all
                    // fully transparent.
                    header_title.setTextColor(Color.argb(0, 000, 000, 000));
                    id_v_divider.setBackgroundColor(Color.argb(0, 223, 223, 223));
                } else if (scrollUnm > 0 && scrollUnm <= mCountHeight) {
                    // Example: mCountHeight 471 and scrollUnm 235 give rat of about 0.499, so
                    // alpha truncates to 127 and the bar, title and divider are half visible.
                    double rat = ((double) scrollUnm) / ((double) mCountHeight);
                    double alpha = 255 * rat;
                    mToolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    header_title.setTextColor(Color.argb((int) alpha, 000, 000, 000));
                    id_v_divider.setBackgroundColor(Color.argb((int) alpha, 223, 223, 223));


                } else {
                    // Past the fade distance, all three stay fully opaque.
                    mToolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    header_title.setTextColor(Color.argb(255, 000, 000, 000));
                    id_v_divider.setBackgroundColor(Color.argb(255, 223, 223, 223));

                }
            }
        });
        return mAdapter;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the accumulated offset so that the next scroll continues the fade from the
        // saved position instead of from zero.
        if (savedInstanceState != null) {
            scrollUnm = savedInstanceState.getInt("scrollUnm");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("scrollUnm", scrollUnm);
        }
    }

    /**
     * Runs the same four loaders as start(), plus the order loader for users with a class number,
     * then clears the list items. The requests are asynchronous, so the header fills in as each
     * reply arrives, in no fixed order.
     */
    @Override
    public void onRecyclerViewRefresh() {
        getphone();
        getTopNoticeList();
        getTravelList();
        getCourseList();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getClass_num())) {
            getCoursesOrderList();
        }
        // Clears only the list items below the header. Header sections keep their old content
        // until their replies rebind them.
        this.setNewData(null);
    }

    @Override
    public void onLoadMoreData() {
    }

    /**
     * The tab at postion gets a visible indicator and dark red text, and every other tab gets a
     * hidden indicator and grey text. A position outside the list leaves every tab unselected.
     */
    public void highlightTab(int postion) {
        for (int i = 0; i < tvList.size(); i++) {
            if (postion == i) {
                ImageView imageView = ivList.get(i);
                imageView.setVisibility(View.VISIBLE);
                TextView textView = tvList.get(i);
                textView.setTextColor(Color.parseColor("#9a0000"));
            } else {
                ImageView imageView = ivList.get(i);
                imageView.setVisibility(View.GONE);
                TextView textView = tvList.get(i);
                textView.setTextColor(Color.parseColor("#585657"));
            }
        }

    }


    /**
     * 获取精品课程列表
     */
    private void getCourseList() {
        final Map<String, String> hashMap = new HashMap<>();
        // Unlike the other loaders, this one always asks AccountUtil for the id instead of using
        // the cached uid field.
        hashMap.put("uid", AccountUtil.getUserId(getActivity()));
        hashMap.put("page", "1");
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(getActivity(), new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据", "首页课程:" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                // Only code 1 is acted on. Any other code leaves the course slots
                                // unchanged and shows no error, and an empty body is skipped
                                // entirely.
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                if (code == 1) {
                                    String result = jsonObject.getString("result");
                                    // fastjson maps result into beans. Only the first two entries
                                    // are shown, in the left and right course slots.
                                    List<TopNoticeBean> courseList = JSONArray.parseArray(result, TopNoticeBean.class);
                                    HomeFragmentNew.this.onGetCourseListData(courseList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showErrorView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        HomeFragmentNew.this.showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_INDEX_COURSE_LIST, hashMap);
    }

    /**
     * 单班课程订单列表
     */
    private void getCoursesOrderList() {
        final Map<String, String> hashMap = new HashMap<>();
        // class_num is the stored class number, or 99 when that is empty. When no user info can be
        // loaded at all, the key is left out of the request.
        hashMap.put("uid", TextUtils.isEmpty(uid) ? AccountUtil.getUserId(getActivity()) : uid);
        hashMap.put("page", "1");
        if(mUserInfo==null){
            mUserInfo=AccountUtil.getUserInfoBean(this.getActivity());
        }
        if(mUserInfo!=null) {
            if(!TextUtils.isEmpty(mUserInfo.getClass_num())) {
                hashMap.put("class_num", mUserInfo.getClass_num());
            }else {
                hashMap.put("class_num", "99");
            }
        }
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(getActivity(), new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据", "获取课程列表:" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                if (code == 1) {

                                    String array = jsonObject.getString("result");
                                    List<GetCourseListBean> itemList = JSONArray.parseArray(array, GetCourseListBean.class);
                                    if (itemList != null && itemList.size() > 0) {
                                        // Only the first order of the first date group is shown.
                                        // An empty result leaves the order block as it was.
                                        GetCourseListBean firstGroup = itemList.get(0);
                                        if (firstGroup != null) {
                                            if (firstGroup.getList() != null && firstGroup.getList().size() > 0) {
                                                CourseOrderBean firstOrder = firstGroup.getList().get(0);
                                                if (firstOrder != null) {
                                                    // Revealing the order block hides id_v_divider2.
                                                    id_ll_course_container.setVisibility(View.VISIBLE);
                                                    id_v_divider2.setVisibility(View.GONE);
                                                    id_tv_title.setText(firstOrder.getClass_title());
                                                    // Example: class_date D, weekday W and address A
                                                    // render as D(W),A.
                                                    id_tv_time_add.setText(firstGroup.getClass_date() + "(" + firstGroup.getWeekday() + ")," + firstOrder.getAddress());
                                                }

                                            }

                                        }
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
                        HomeFragmentNew.this.showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_COURSE_LIST, hashMap);
    }

    /**
     * Cleared on both outcomes of the carousel request in getphone.
     */
    private boolean isRefreshing;

    /**
     * 获取Home页面轮播图列
     */
    public void getphone() {
        // Loads the carousel through HomeFragmentConn. Here code is compared as the string 1, not
        // as an int. On success it replaces list_path and the banner pages together and starts
        // auto-play. A failure shows the error view and toasts the returned message. A JSON error
        // is only logged.
        HomeFragmentConn.getHoueIndex(getContext(), new OnResponseDataWithFailLinstener() {
            @Override
            public void onBackData(String responseData) {
                isRefreshing = false;
                Log.i(TAG, "获取轮播图数据：" + responseData);

                try {
                    JSONObject jsObject = new JSONObject(responseData);
                    String state = JsonUtils.getJsonString(jsObject, "code");
                    if ("1".equals(state)) { //获取轮播图成功
                        String data = jsObject.getString("result");
                        // list_path is replaced rather than merged, so its indices line up with
                        // the new pages used by the click handler.
                        list_path = JSONArray.parseArray(data, CarouselInfo.class);
                        mMZBanner.setPages(list_path, new MZHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createViewHolder() {
                                return new BannerViewHolder();
                            }
                        });
                        // 开始轮播
                        mMZBanner.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String resultData) {
                isRefreshing = false;
                showErrorView();
                ToastUtil.showToast(HomeFragmentNew.this.getActivity().getApplicationContext(), resultData, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Builds one banner page per CarouselInfo. createView inflates banner_item and forces the
     * image height to mBannerHeight, so each page matches the banner view. The title view is
     * hidden, so the text set in onBind is not displayed.
     */
    public class BannerViewHolder implements MZViewHolder<CarouselInfo> {
        private ImageView mImageView;
        private TextView banner_title;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            banner_title = (TextView) view.findViewById(R.id.banner_title);
            // The cast requires the image's parent in banner_item to be a FrameLayout.
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
            fl.height = mBannerHeight;
            mImageView.setLayoutParams(fl);
            banner_title.setVisibility(View.GONE);
            return view;
        }

        @Override
        public void onBind(Context context, int position, CarouselInfo data) {
            // 数据绑定
            PicassoUtils.loadImage(getContext(), data.getImage(), mImageView);
            banner_title.setText(data.getTitle());

        }
    }

    /**
     * 获取后E头条数据
     */
    private void getTopNoticeList() {

        // Requests page 1 limited to 3 headlines. On success it clears mTopNoticeList and rebuilds
        // id_ll_news_container from scratch, so a refresh replaces the rows instead of stacking
        // them. Null entries are skipped.
        final Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", TextUtils.isEmpty(uid) ? AccountUtil.getUserId(getActivity()) : uid);
        hashMap.put("page", "1");
        hashMap.put("limit", "3");
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(getActivity(), new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据", "获取后E头条:" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                if (code == 1) {
                                    String array = jsonObject.getString("result");
                                    List<TopNoticeBean> itemListChild = JSONArray.parseArray(array, TopNoticeBean.class);
                                    if (mTopNoticeList == null) {
                                        mTopNoticeList = new ArrayList<>();
                                    } else {
                                        mTopNoticeList.clear();
                                    }
                                    id_ll_news_container.removeAllViews();
                                    for (TopNoticeBean t : itemListChild) {
                                        if (t != null) {
                                            id_ll_news_container.addView(getNewsItem(t));
                                        }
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
                        HomeFragmentNew.this.showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_TOP_NOTICE_LIST, hashMap);
    }

    /**
     * Inflates one headline row. The tag value is formatted through the news_tag string resource,
     * and the title becomes a clickable span through setUnderLineJump.
     */
    private View getNewsItem(TopNoticeBean t) {
        View item = getLayoutInflater().inflate(R.layout.item_home_news, null);
        TextView tvTag = (TextView) item.findViewById(R.id.id_tv_tag);
        tvTag.setText(String.format(getActivity().getResources().getString(R.string.news_tag), t.getTag() + ""));

        TextView contengTv = (TextView) item.findViewById(R.id.id_tv_news_title);
        setUnderLineJump(t, contengTv);
        return item;
    }

    /**
     * Turns the whole title into a single clickable, gray, non-underlined span that opens the
     * report detail in mode 3 with the share text and image. An empty title returns early, leaving
     * the row's title as inflated and with no click.
     */
    private void setUnderLineJump(final TopNoticeBean t, TextView tv) {
        if (TextUtils.isEmpty(t.getTitle())) {
            return;
        }
        SpannableString sp = new SpannableString(t.getTitle());
        sp.setSpan(new ClickableSpan() {              //跳转到报告详情
            @Override
            public void onClick(View widget) {
                GotoUtils.gotoReportDetailActivity(getActivity(), t.getTitle(), t.getId(), 3, getResources().getString(R.string.share_content1), t.getImage());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//取消下划线
            }
        }, 0, t.getTitle().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray_333333)), 0, t.getTitle().length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(sp);
        // Without LinkMovementMethod the TextView never passes touches to the ClickableSpan, so
        // the title would not react.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 获取中/外游学列表
     */
    private void getTravelList() {
        // Loads the travel and discussion sections from one reply. On code 1 it hides the state
        // view and shows the refresh layout. On failure it reverses both, forces the title text to
        // opaque black so it shows over the error screen, and shows the error view.
        final Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", TextUtils.isEmpty(uid) ? AccountUtil.getUserId(getActivity()) : uid);
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT, null)
                .executePost(getActivity(), new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        Log.i("数据", "获取中外游学:" + resultData);
                        if (!TextUtils.isEmpty(resultData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultData);
                                int code = JsonUtils.getJsonInt(jsonObject, "code");
                                if (code == 1) {
                                    viewAnimator.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                    String array = jsonObject.getString("result");
                                    // Gson parses result as a single object carrying the travel
                                    // block and the world discussion block.
                                    GetTalkAndTravelInfoBean gt = new Gson().fromJson(array, new TypeToken<GetTalkAndTravelInfoBean>() {
                                    }.getType());
                                    if (gt != null) {
                                        IndexModelBean travle = gt.getTravelInfo();
                                        if (travle != null) {
                                            // An order of 1 places travel right after the order
                                            // block, and any other value places discussion first.
                                            // The layout is rearranged before the slots are
                                            // filled.
                                            isTravelFirst = travle.getOrder() == 1;
                                            onGetTravelAndTalkOrder();
                                            List<TopNoticeBean> itemListChild = travle.getList();
                                            onGetTravelStudyData(itemListChild);
                                            if (itemListChild != null) {
                                                for (TopNoticeBean t : itemListChild) {
                                                    if (t != null && !TextUtils.isEmpty(t.getTitle())) {
                                                        // Non-empty travel titles are appended to
                                                        // mTopNoticeList. A headline reply that arrives
                                                        // afterwards clears them.
                                                        mTopNoticeList.add(t.getTitle());
                                                    }
                                                }
                                            }
                                        }
                                        // talk is stored even when it is null. A null value turns
                                        // onTalkClick off until a later reply supplies it.
                                        talk = gt.getWorldDisc();
                                        if (talk != null) {
                                            List<TopNoticeBean> itemListChild = talk.getList();
                                            onGetTalkData(itemListChild);
                                        }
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
                        header_title.setTextColor(Color.argb(255, 000, 000, 000));
                        viewAnimator.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        HomeFragmentNew.this.showErrorView();
                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.GET_TRAVEL_LIST, hashMap);
    }

    private IndexModelBean talk;
    private boolean isTravelFirst;

    /**
     * Reorders the three section headers through RelativeLayout BELOW rules. addRule replaces a
     * view's previous BELOW anchor, so calling again with the other order switches cleanly. With
     * travel first the sequence is order block, travel, discussion, course; otherwise it is order
     * block, discussion, travel, course.
     */
    private void onGetTravelAndTalkOrder() {
        if (isTravelFirst) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) id_rl_visit_container.getLayoutParams();
            rl.addRule(RelativeLayout.BELOW, R.id.id_ll_course_container);
            id_rl_visit_container.setLayoutParams(rl);

            RelativeLayout.LayoutParams rlTalk = (RelativeLayout.LayoutParams) id_rl_talk_container.getLayoutParams();
            rlTalk.addRule(RelativeLayout.BELOW, R.id.id_ll_visit_content);
            id_rl_talk_container.setLayoutParams(rlTalk);

            RelativeLayout.LayoutParams rlCourse = (RelativeLayout.LayoutParams) id_rl_course_container.getLayoutParams();
            rlCourse.addRule(RelativeLayout.BELOW, R.id.id_ll_talk_content);
            id_rl_course_container.setLayoutParams(rlCourse);
        } else {
            RelativeLayout.LayoutParams rlTalk = (RelativeLayout.LayoutParams) id_rl_talk_container.getLayoutParams();
            rlTalk.addRule(RelativeLayout.BELOW, R.id.id_ll_course_container);
            id_rl_talk_container.setLayoutParams(rlTalk);

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) id_rl_visit_container.getLayoutParams();
            rl.addRule(RelativeLayout.BELOW, R.id.id_ll_talk_content);
            id_rl_visit_container.setLayoutParams(rl);

            RelativeLayout.LayoutParams rlCourse = (RelativeLayout.LayoutParams) id_rl_course_container.getLayoutParams();
            rlCourse.addRule(RelativeLayout.BELOW, R.id.id_ll_visit_content);
            id_rl_course_container.setLayoutParams(rlCourse);
        }
    }

    /**
     * Fills up to two discussion slots from the first two items and ignores any more. With a
     * single item, the right slot keeps whatever it showed before, together with its earlier tag.
     * Images come from getImg1.
     */
    private void onGetTalkData(List<TopNoticeBean> itemListChild) {
        if (itemListChild == null || itemListChild.size() < 1) {
            return;
        }
        TopNoticeBean left = itemListChild.get(0);
        PicassoUtils.loadImageRoundCorner(getActivity(), left.getImg1(), id_iv_talk_1eft);
        id_tv_left_place.setText(left.getType_title());

        id_tv_talk_left.setText(left.getTitle());

        id_rl_talk_left.setTag(R.id.view_tag_id5, left);
        id_rl_talk_left.setOnClickListener(onTalkClick);

        if (itemListChild.size() < 2) {
            return;
        }
        TopNoticeBean right = itemListChild.get(1);
        PicassoUtils.loadImageRoundCorner(getActivity(), right.getImg1(), id_iv_talk_right);
        id_tv_right_talk.setText(right.getType_title());
        id_tv_talk_right.setText(right.getTitle());
        id_rl_talk_right.setTag(R.id.view_tag_id5, right);
        id_rl_talk_right.setOnClickListener(onTalkClick);
    }

    /**
     * Same two-slot fill as the discussion section, but images come from getImage and the label
     * colors come from the item. The color strings must be in a form Color.parseColor accepts,
     * such as #RRGGBB, because it throws IllegalArgumentException otherwise, and only
     * JSONException is caught by the caller.
     */
    private void onGetTravelStudyData(List<TopNoticeBean> itemListChild) {
        if (itemListChild == null || itemListChild.size() < 1) {
            return;
        }
        TopNoticeBean left = itemListChild.get(0);
        PicassoUtils.loadImageRoundCorner(getActivity(), left.getImage(), id_iv_visit_1eft);
        id_tv_left_country.setText(left.getType_title());
        id_tv_visit_left.setText(left.getTitle());
        id_rl_visit_left.setTag(R.id.view_tag_id5, left);
        id_rl_visit_left.setOnClickListener(onTravelClick);
        if (!TextUtils.isEmpty(left.getBack_color())) {
            id_tv_left_country.setBackgroundColor(Color.parseColor(left.getBack_color()));
        }
        if (!TextUtils.isEmpty(left.getFont_color())) {
            id_tv_left_country.setTextColor(Color.parseColor(left.getFont_color()));
        }
        if (itemListChild.size() < 2) {
            return;
        }
        TopNoticeBean right = itemListChild.get(1);

        id_tv_right_country.setText(right.getType_title());
        id_tv_visit_right.setText(right.getTitle());
        id_rl_visit_right.setTag(R.id.view_tag_id5, right);
        id_rl_visit_right.setOnClickListener(onTravelClick);
        if (!TextUtils.isEmpty(right.getBack_color())) {
            id_tv_right_country.setBackgroundColor(Color.parseColor(right.getBack_color()));
        }
        if (!TextUtils.isEmpty(right.getFont_color())) {
            id_tv_right_country.setTextColor(Color.parseColor(right.getFont_color()));
        }
        PicassoUtils.loadImageRoundCorner(getActivity(), right.getImage(), id_iv_visit_right);
    }

    /**
     * Fills the two course slots and tags each with its bean for onCourseClick. Items past the
     * second are ignored.
     */
    private void onGetCourseListData(List<TopNoticeBean> itemListChild) {
        if (itemListChild == null || itemListChild.size() < 1) {
            return;
        }
        TopNoticeBean left = itemListChild.get(0);
        PicassoUtils.loadImageRoundCorner(getActivity(), left.getImage(), id_iv_course_1eft);
        id_tv_course_left.setText(left.getTitle());
        id_rl_course_left.setTag(R.id.view_tag_id5, left);
        id_rl_course_left.setOnClickListener(onCourseClick);

        if (itemListChild.size() < 2) {
            return;
        }
        TopNoticeBean right = itemListChild.get(1);
        PicassoUtils.loadImageRoundCorner(getActivity(), right.getImage(), id_iv_course_right);
        id_tv_course_right.setText(right.getTitle());
        id_rl_course_right.setTag(R.id.view_tag_id5, right);
        id_rl_course_right.setOnClickListener(onCourseClick);
    }

    /**
     * First load, running the same four loaders as refresh. The order list is left out here
     * because initHomeView already requests it when the user has a class number.
     */
    @Override
    protected void start() {
        super.start();
        getphone();
        getTopNoticeList();
        getTravelList();
        getCourseList();
    }

    @java.lang.Override
    public void onPause() {
        super.onPause();
        // Pauses banner auto-play while the fragment is not visible, and onResume restarts it.
        mMZBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMZBanner.start();
        // home3 is refreshed on each resume, but only when it has been set.
        if (home3 != null) {
            home3.oRefreshListData();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Example: with picBottom 600, a scrollY of 200 keeps the tab bar at 600, and a scrollY of
        // 750 moves it to 750, so it stays at the top of the visible area once the banner has
        // scrolled past.
        if (picBottom != 0) {
            int top = Math.max(scrollY, picBottom);
            ll_tab.layout(0, top, ll_tab.getWidth(), top + ll_tab.getHeight());
        }
    }

    /**
     * Not an override in this class. It records the banner's bottom edge so that onScroll can
     * start pinning.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (home_fragment_banner == null) return;
        picBottom = home_fragment_banner.getBottom();
    }

    @Override
    public void onClick(View view) {
        // Search opens the home search screen and the scan icon opens LiveRoomActivity.
        switch (view.getId()) {
            // 搜索
            case R.id.home_fragment_serch:
                GotoUtils.gotoHomeSearch(this.getContext());
                break;
            case R.id.scan_code:
                Intent intent = new Intent(getActivity(), LiveRoomActivity.class);
                startActivity(intent);
                break;

            // 建立活动
            case R.id.home_establish:
                // 只有老师可以建立
                if (isTeacher) {
                    showEstablishMenu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 在使用该BaseFragment的子类中初始化相关资源
     */
    @Override
    public void initData() {
        // Caches the account id and user info used by the loaders. getCoursesOrderList reloads the
        // user info itself if it is still null.
        uid = AccountUtil.getUserId(getActivity());
        mUserInfo=AccountUtil.getUserInfoBean(getActivity());
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // Returns whatever initView stored, which is null before initView has run.
        return viewAnimator;
    }

    /**
     * Waits for the next global layout, then removes itself so it fires only once, recording the
     * banner height and the tab bar height.
     */
    private void getViewHeight() {
        ViewTreeObserver vto = home_fragment_banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                home_fragment_banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ll_tab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bannerHeight = home_fragment_banner.getHeight();
                goneHeight = ll_tab.getHeight();
            }
        });
    }

    /**
     * 建立活动课程点击弹出的PopWindow
     */
    private void showEstablishMenu() {
        // The base URL plus the user id. Course creation appends /type/2 and activity creation
        // appends /type/1.
        final String webUrl = WebUrl.ESTABLISH_ACTIVIVTY_OR_CURRICULUN + AccountUtil.getUserId(this.getContext());
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.home_add_pop, null);

        TextView establish_kecheng = (TextView) view.findViewById(R.id.establish_kecheng);
        TextView establish_huodong = (TextView) view.findViewById(R.id.establish_huodong);
        // The last argument makes the popup focusable, so it takes key events and a back press
        // dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets every touch go on to the popup content as normal.
                return false;
            }
        });

        //建立课程
        if (establish_kecheng != null) {
            establish_kecheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each choice dismisses the popup after starting navigation, so it does not
                    // stay open behind the new page.
                    GotoUtils.gotoConsultation(HomeFragmentNew.this.getContext(), webUrl + "/type/2");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        //建立活动
        if (establish_huodong != null) {
            establish_huodong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoUtils.gotoConsultation(HomeFragmentNew.this.getContext(), webUrl + "/type/1");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }

        // Drops the popup below home_establish, shifted 8dp to the left.
        popupWindow.showAsDropDown(home_establish, -DensityUtil.dp2px(getActivity(), 8), 0);
    }

    public void onLoginRefresh() {

    }

    /**
     * Any non-null RefreshCourseEvent reloads only the course section.
     */
    @Subscribe
    public void onReceiveRefreshEvent(RefreshCourseEvent e) {
        if (e != null) {
            getCourseList();
        }
    }

    @Subscribe
    public void onEvent(String msg) {
        // Messages 1 and 2 are accepted and ignored. Each child fragment name finishes the
        // pull-to-refresh on oRefreshlayout when it exists, and any other string is ignored.
        if ("2".equals(msg) || "1".equals(msg)) {
        } else if ("HomeFragmentChild1".equals(msg)) {
            if (oRefreshlayout != null) {
                oRefreshlayout.finishRefresh();
            }
        } else if ("HomeFragmentChild2".equals(msg)) {
            if (oRefreshlayout != null) {
                oRefreshlayout.finishRefresh();
            }
        } else if ("HomeFragmentChild3".equals(msg)) {
            if (oRefreshlayout != null) {
                oRefreshlayout.finishRefresh();
            }
        }
    }

    @java.lang.Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initHomeView. Without it, EventBus would keep a reference to the
        // destroyed fragment and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ViewPage adapter
     */
    class ActionNewFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Serves pages from fragments and their titles from mTitleList at the same position, with
         * the count taken from fragments. Both lists therefore need the same length, and fragments
         * must be non-null before the pager asks for pages.
         */
        public ActionNewFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

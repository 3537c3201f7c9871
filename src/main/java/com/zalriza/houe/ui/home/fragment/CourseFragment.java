/*
 * Builds the master-class home page: a banner carousel, a header showing the user's level and an
 * entry link, and a tab strip with one CourseListFragment page per course type. initData starts
 * two requests, for the carousel images and the type list, and their replies go to
 * CarouselCallback and NewsTypeCallback. setupTabs turns newsTypes into tab titles and pages, and
 * configureTabMode picks fixed or scrollable tabs from the type count. The ButterKnife binding
 * made in onCreateView fills the view fields, and a RefreshCourseEvent makes the header re-read
 * the login state and level.
 */
package com.zalriza.houe.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalriza.common.config.AppConfig;
import com.zalriza.common.net.http.request.client.NetworkClient;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.CarouselInfo;
import com.zalriza.houe.bean.GetNewsTypeListData;
import com.zalriza.houe.bean.TopNoticeBean;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.event.RefreshCourseEvent;
import com.zalriza.houe.ui.home.account.login.LoginPageLauncher;
import com.zalriza.houe.ui.web.WebActivity;
import com.zalriza.houe.utils.ImageLoader;
import com.zalriza.houe.utils.LoginUtils;
import com.zalriza.houe.utils.UserSession;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能 大师课
 */
public class CourseFragment extends BaseFragment {

    TextView headerLeftImg;
    TextView headerLeftText;
    RelativeLayout headerLeftLayout;
    TextView headerTitle;
    TextView headerRightText;
    ImageView headerRightImg;
    LinearLayout headerRightLayout;
    private  List<CarouselInfo> carousels = new ArrayList<>();
    MZBannerView fragmentCourseBanner;
    TabLayout fragmentCourseTabs;
    List<TopNoticeBean> topNotices;
    List<GetNewsTypeListData> newsTypes;
    LinearLayout llMain;
    ViewPager vpFragmentCourse;
    /**
     * Filled together with tabFragments in setupTabs, so the same index names a tab and its page.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    /**
     * A single object that is reused; setCourseItemFromNotice overwrites its fields on each call.
     */
    com.zalriza.houe.live.model.CourseInfoBean courseItem;

    Unbinder unbinder;

    /**
     * Requests the course-type list for the current uid; the reply goes to a NewsTypeCallback that
     * holds this fragment.
     */
    private void loadCourseTypes() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserSession.getUid(getActivity()));
        NetworkClient.getInstance(getActivity(), AppConfig.DEFAULT_SERVER,null).request(getActivity(), new NewsTypeCallback(this), String.class, ServerConstant.MASTER_TYPELIST, paramsMap);


    }

    /**
     * newsTypes must be set before this runs. For each type it appends a title and a
     * CourseListFragment built from the type id, then attaches the pager adapter and links the
     * tabs to the pager. Calling it again appends another full set of pages instead of replacing
     * the first.
     */
    final void setupTabs() {

        for (int i = 0; i < newsTypes.size(); i++) {
            tabTitles.add(newsTypes.get(i).getTitle());
            tabFragments.add(CourseListFragment.newInstance(newsTypes.get(i).getId()));
        }

        vpFragmentCourse.setAdapter(new CoursePagerAdapter(getChildFragmentManager()));
        fragmentCourseTabs.setupWithViewPager(vpFragmentCourse);
        configureTabMode(fragmentCourseTabs);
    }

    @Override
    public void readArguments(Bundle bundle) {

    }

    @Override
    public void initData() {
        loadCarousel();
        loadCourseTypes();
    }


    @Override
    protected ViewAnimator getViewAnimator() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    //进入大师课
    public void openCourseEntry() {

        // A logged-in user goes straight to LoginUtils.openPage; anyone else is sent to the login
        // page with request code 10021.
        if (LoginUtils.isLoggedIn(getActivity())) {
            LoginUtils.openPage(getActivity(), "", 5, "", "");
        } else {
            LoginPageLauncher.launch(getActivity(), 10021);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates the layout, and ButterKnife then fills the view fields, so they
        // stay null until this has run. The Unbinder is kept for onDestroyView.
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void initView(View view) {

        EventBus.getDefault().b(this);
        // Starts at 0, so if the platform's status_bar_height dimen is not found (getIdentifier
        // returns 0), no top padding is added.
        int statusBarHeight = 0;
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }

        if (LoginUtils.isLoggedIn(getActivity())) {
            // An empty level falls back to the label Lv2; a logged-out user sees no level at all.
            headerLeftText.setText(TextUtils.isEmpty(UserSession.getLevel()) ? "Lv2" : UserSession.getLevel());
        } else {
            headerLeftText.setVisibility(View.GONE);
        }

        llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        // Top padding equal to the status-bar height pushes the content below the status bar.
        llMain.setPadding(0, statusBarHeight, 0, 0);
        // Keeps up to five pages on each side of the current one alive, so with six or fewer
        // course types no page is destroyed while swiping.
        vpFragmentCourse.setOffscreenPageLimit(5);
        fragmentCourseBanner.setBannerPageClickListener(new BannerClickListener(this));
    }

    /**
     * 把数据全部设置到课程信息对象
     */
    private void setCourseItemFromNotice(TopNoticeBean bean) {

        // Copies the notice's id, image, title, price, buy type and bought flag, and sets fixed
        // apply_from, code and check_status values.
        if (courseItem == null) {
            courseItem = new com.zalriza.houe.live.model.CourseInfoBean();
        }
        courseItem.setApply_from("2");
        courseItem.setCode(3);
        courseItem.setId(bean.getInfo_id());
        courseItem.setImage(bean.getImage());
        courseItem.setTitle(bean.getTitle());
        courseItem.setPrice(bean.getPrice());
        courseItem.setBuy_type(bean.getBuy_type());
        courseItem.setCheck_status("4");
        courseItem.setHas_buy(bean.isHas_bought());
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            // The level area opens the level page in WebActivity, passing the address under the
            // webUrl extra.
            case R.id.header_left_layout:
                /*
                 *我的等级
                 */
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra( "webUrl",  "http://service.example/Admin/VisionDetail/detail/#!/greadList");
                getActivity().startActivity(intent);
                break;
            // The right header text leads to the course entry, which checks login first.
            case R.id.header_right_text:
                openCourseEntry();
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroyView() {
        // The binding's unbind clears every view field and throws IllegalStateException if it is
        // called a second time.
        super.onDestroyView();
        EventBus.getDefault().c(this);
        unbinder.unbind();
    }

    public void configureTabMode(TabLayout tabs) {
        // newsTypes must be non-null. Five or fewer types share the width equally, e.g. 4 tabs
        // each take a quarter; six or more, e.g. 8, scroll sideways.
        if (newsTypes.size() <= 5) {
            tabs.setTabMode(TabLayout.MODE_FIXED);
            tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * Serves the pages and titles built in setupTabs by index, so both lists must stay the same
     * length.
     */
    class CoursePagerAdapter extends FragmentPagerAdapter {

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    /**
     * Requests the carousel images for the current uid; the reply goes to CarouselCallback.
     */
    public void loadCarousel() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserSession.getUid(getActivity()));
        NetworkClient.getInstance(getActivity(), AppConfig.DEFAULT_SERVER,null).request(getActivity(), new CarouselCallback(this), String.class, ServerConstant.CLASSCAROUSELIMAGE, paramsMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onReceiveRefreshEvent(RefreshCourseEvent event) {
        if (LoginUtils.isLoggedIn(getActivity())) {
            headerLeftText.setVisibility(View.VISIBLE);
            headerLeftText.setText(TextUtils.isEmpty(UserSession.getLevel()) ? "Lv2" : UserSession.getLevel());
        } else {
            headerLeftText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one banner page per TopNoticeBean. The image is loaded through ImageLoader, and the
     * title view stays hidden even though onBind sets its text.
     */
    public class BannerViewHolder implements MZViewHolder<TopNoticeBean> {
        private ImageView bannerImage;
        private TextView bannerTitle;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.mz_banner_item, null);
            bannerImage = (ImageView) view.findViewById(R.id.banner_image);
            bannerTitle = (TextView) view.findViewById(R.id.banner_title);
            ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
            // The cast needs the image's parent in mz_banner_item to be a FrameLayout; any other
            // parent throws ClassCastException.
            FrameLayout.LayoutParams ps = (FrameLayout.LayoutParams) params;
            bannerImage.setLayoutParams(ps);
            bannerTitle.setVisibility(View.GONE);
            return view;
        }

        @Override
        public void onBind(Context context, int position, TopNoticeBean data) {
            // Loads with the fragment's context rather than the context passed in.
            ImageLoader.displayBannerImage(CourseFragment.this.getContext(), data.getImage(), bannerImage);
            bannerTitle.setText(data.getTitle());
        }
    }


}

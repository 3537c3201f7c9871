/*
 * Builds a home screen with a pull-to-refresh scroll area that holds an image carousel, a tab
 * strip and a pager of three child lists. It also pins the tab strip once the page scrolls past
 * the carousel. initView wires the views, registers with EventBus and calls getphone. getphone
 * fetches the carousel entries into list_path and hands them to the banner, or swaps in the error
 * view when the request fails. A pull refresh reloads the carousel and the child list chosen by
 * mCurrentType, and the refresh indicator closes on failure or when an EventBus string naming one
 * of the child classes arrives.
 */
package com.zalriza.houe.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.CarouselInfo;
import com.zalriza.houe.content.HomeFragmentConn;
import com.zalriza.houe.content.OnResponseDataWithFailLinstener;
import com.zalriza.houe.live.LiveRoomActivity;
import com.zalriza.houe.ui.home.homeview.PullableScrollView;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.JurisdictionUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment1 extends BaseFragment implements PullableScrollView.OnScrollListener, View.OnClickListener {

    private static final String TAG = "HomeFragment1";

    private MZBannerView mMZBanner;

    private ImageView home_establish;

    /**
     * True only between a pull refresh starting getphone and that request's callback, so onFail
     * knows whether a refresh indicator is open and must be finished.
     */
    private boolean isRefreshing;

    private TextView id_tv_live;

    private HomeFragmentChild1 home1;

    private HomeFragmentChild2 home2;

    private HomeFragmentChild3 home3;

    private PullToRefreshLayout oRefreshlayout;

    private LinearLayout ll_tab;
    private PullableScrollView mScrollView;

    private ImageView scan_code;

    private LinearLayout id_ll_mine_root;

    private LinearLayout home_fragment_banner;
    private LinearLayout home_fragment_serch;
    /**
     * Status bar height in pixels, used as top padding so content starts below the status bar; it
     * stays 0 when the platform has no such dimension.
     */
    private int height;

    private List<TextView> tvList = new ArrayList<>();
    private List<ImageView> ivList = new ArrayList<>();
    private List<LinearLayout> linearvList = new ArrayList<>();
    /**
     * Carousel entries in banner order. The list is cleared and refilled on each successful
     * response and read by position when a banner page is tapped, so it must match the pages
     * handed to the banner.
     */
    private List<CarouselInfo> list_path = new ArrayList<>();
    private boolean isTeacher = false;
    /**
     * Heights recorded once, after the first layout, by getViewHeight.
     */
    private int bannerHeight,goneHeight;

    @Override
    public void initInjector() {

    }

    /**
     * Child pages in tab order; the index matches mTitleList and the values of mCurrentType.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private List<String> mTitleList = new ArrayList<>();

    /**
     * Index of the selected pager page, updated by onPageSelected and read when a pull refresh
     * picks which child list to reload.
     */
    private int mCurrentType = 0;

    private TabLayout mTabs;

    private ViewPager mViewPager;

    @Override
    public int initContentView() {
        return R.layout.home_fragment1;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    /**
     * Bottom edge of the carousel container; while it is 0 onScroll does nothing, and only
     * onWindowFocusChanged sets it.
     */
    private int picBottom;

    @Override
    public void initView(View view) {
        height = 0;
        Resources resources = getActivity().getApplicationContext().getResources();
        // getIdentifier returns 0 when the resource does not exist, which leaves height at 0 and
        // the top padding at 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        id_ll_mine_root = (LinearLayout) view.findViewById(R.id.ll_main);
        id_ll_mine_root.setPadding(0, height, 0, 0);
        // Pairs with the unregister in onDestroy; onEvent receives the string events for page
        // switching and refresh completion.
        EventBus.getDefault().register(this);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_home);
        mTabs = (TabLayout) view.findViewById(R.id.home_tabs);
        // Titles are course, activity and live, and must stay in the same order as home1, home2
        // and home3 in mFragmentList.
        mTitleList.add("课程");
        mTitleList.add("活动");
        mTitleList.add("直播");
        mScrollView = (PullableScrollView) view.findViewById(R.id.mScrollView);
        mScrollView.setListener(this);
        ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
        //绑定layout监听
        view.findViewById(R.id.ll_main).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A layout pass can put ll_tab back at its normal position, so the manual
                        // pinning done by onScroll is reapplied after every global layout.
                        onScroll(mScrollView.getScrollY());
                    }
                });


        mMZBanner = (MZBannerView) view.findViewById(R.id.banner);
        home_establish = (ImageView) view.findViewById(R.id.home_establish);
        onLoginRefresh();
        id_tv_live = (TextView) view.findViewById(R.id.id_tv_live);
        scan_code = (ImageView) view.findViewById(R.id.scan_code);

        home_establish.setOnClickListener(this);
        scan_code.setOnClickListener(this);
        home_fragment_banner = (LinearLayout) view.findViewById(R.id.home_fragment_banner);
        home_fragment_serch = (LinearLayout) view.findViewById(R.id.home_fragment_serch);
        home_fragment_serch.setOnClickListener(this);

        home1 = new HomeFragmentChild1();
        home2 = new HomeFragmentChild2();
        home3 = new HomeFragmentChild3();
        mFragmentList.add(home1);
        mFragmentList.add(home2);
        mFragmentList.add(home3);

        // Starts the first carousel request; the response fills list_path and the banner later, on
        // its callback.
        getphone();
        getViewHeight();
        mTabs.setupWithViewPager(mViewPager);
        // With three pages this limit keeps every child fragment alive, so home1 to home3 stay
        // attached when a refresh calls into them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new ActionNewFragmentPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentType = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {

            @Override
            public void onPageClick(View view, int position) {
                // The tap only navigates when JurisdictionUtils grants "activity_detail";
                // otherwise it is ignored.
                boolean jurisdiction = JurisdictionUtils.getJurisdictionType(getContext(), "activity_detail");
                if (jurisdiction) {
                    CarouselInfo carouselInfo = list_path.get(position);
                    // For example, user id 5 and entry id 12 give ACTIVIVY_INFORMATION_DETAILS
                    // followed by "uid/5/id/12/type/1".
                    String webUrl = WebUrl.ACTIVIVY_INFORMATION_DETAILS + "uid/" + AccountUtil.getUserId(getContext()) + "/id/" + carouselInfo.getId() + "/type/" + "1";
                    GotoUtils.gotoConsultation(getContext(), webUrl);
                }
            }
        });
        oRefreshlayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_fragment_one);
        // Load more is switched off, so the loadMore callback below would only close the footer
        // after 2 seconds if it ever ran.
        oRefreshlayout.setCanLoadMore(false);
        oRefreshlayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The application flag is set at once, while the reload itself runs 100 ms later
                // from a posted runnable.
                EApplication.getApplication().isRefresh = true;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isRefreshing = true;
                        getphone();
                        // Only the child for the selected page reloads. For example, with the
                        // activity tab selected mCurrentType is 1 and home2 reloads. A value
                        // outside 0 to 2 reloads no child.
                        if (mCurrentType == 0) {
                            home1.oRefreshListData();
                        } else if (mCurrentType == 1) {

                            home2.oRefreshListData();
                        } else if (mCurrentType == 2) {
                            home3.oRefreshListData();
                        }
                    }
                }, 100);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        oRefreshlayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        viewAnimator.findViewById(R.id.id_bt_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats only the carousel request and leaves isRefreshing false, so a
                // failure here does not call finishRefresh.
                getphone();
            }
        });
        id_tv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is skipped while the host activity is finishing.
                if (!getActivity().isFinishing()) {
                    GotoUtils.gotoCreateLiveActivity(getActivity());
                }
            }
        });

    }


    /**
     * Shows the indicator image and dark red text for the tab at postion, and hides the indicator
     * and uses grey text on every other tab. ivList must hold at least as many entries as tvList.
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
     * Requests the home index. On state "1" it replaces list_path with the entries of img_list and
     * restarts the banner with them. The success path resets isRefreshing but does not close the
     * refresh indicator; that happens in onEvent.
     */
    public void getphone() {
        HomeFragmentConn.getHoueIndex(getContext(), new OnResponseDataWithFailLinstener() {
            @Override
            public void onBackData(String resultData) {
                isRefreshing = false;
                Log.i(TAG, "获取轮播图数据：" + resultData);
                try {

                    JSONObject jsObject = new JSONObject(resultData);
                    String state = JsonUtils.getJsonString(jsObject, "state");
                    // Any other state leaves the previous carousel and the current view visibility
                    // in place.
                    if ("1".equals(state)) {
                        viewAnimator.setVisibility(View.GONE);
                        oRefreshlayout.setVisibility(View.VISIBLE);
                        JSONArray data = jsObject.getJSONArray("img_list");
                        // Clearing before the loop keeps repeated refreshes from appending
                        // duplicate pages.
                        list_path.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json = data.getJSONObject(i);
                            String img_id = JsonUtils.getJsonString(json, "img_id");
                            String carousel_img = JsonUtils.getJsonString(json, "carousel_img");
                            String title = JsonUtils.getJsonString(json, "title");
                            CarouselInfo info = new CarouselInfo(img_id, null, carousel_img);
                            info.setTitle(title);
                            list_path.add(info);
                        }

                        mMZBanner.setPages(list_path, new MZHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createViewHolder() {
                                return new BannerViewHolder();
                            }
                        });
                        mMZBanner.start();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errMessage) {
                // The indicator is finished only when this request came from a pull refresh.
                if (isRefreshing) {
                    oRefreshlayout.finishRefresh();
                }
                isRefreshing = false;
                oRefreshlayout.setVisibility(View.GONE);
                viewAnimator.setVisibility(View.VISIBLE);
                showErrorView();
                // The toast needs an attached activity; when the fragment is detached, the message
                // is dropped but the views still switch to the error state.
                if (getActivity() != null) {
                    ToastUtil.showToast(getActivity().getApplicationContext(), errMessage, Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void initData() {


    }

    public void onLoginRefresh() {
    }


    @Override
    protected ViewAnimator initViewAnimator() {
        return viewAnimator;
    }

    @Subscribe
    public void onEvent(String showLive) {
        // "2" selects the live page and "1" the activity page. A child class name closes the
        // refresh indicator, and any other string is ignored.
        if ("2".equals(showLive)) {
            mViewPager.setCurrentItem(2);
        } else if ("1".equals(showLive)) {
            mViewPager.setCurrentItem(1);
        } else {
            if ("HomeFragmentChild1".equals(showLive) || "HomeFragmentChild2".equals(showLive) || "HomeFragmentChild3".equals(showLive)) {
                if (oRefreshlayout != null) {
                    oRefreshlayout.finishRefresh();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates each carousel page from banner_item and binds one entry's image and title to it.
     */
    public class BannerViewHolder implements MZViewHolder<CarouselInfo> {
        private ImageView mImageView;
        private TextView banner_title;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            banner_title = (TextView) view.findViewById(R.id.banner_title);
            return view;
        }

        @Override
        public void onBind(Context context, int position, CarouselInfo bannerInfo) {
            // The image is loaded from the entry's carousel_img address.
            PicassoUtils.loadImage(getContext(), bannerInfo.getCarousel_img(), mImageView);
            banner_title.setText(bannerInfo.getTitle());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停轮播
        mMZBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mMZBanner.start();
        // The live list reloads on every resume, whichever page is selected; the null check skips
        // this while home3 has not been created.
        if (home3!=null) {
            home3.oRefreshListData();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Pins ll_tab with its top at the larger of the scroll offset and picBottom. For example,
        // with picBottom 600, scrollY 200 gives top 600 and the tab sits under the carousel.
        // scrollY 800 gives top 800, so the tab follows the scroll and stays at the visible top.
        if (picBottom == 0)
            return;
        int top = Math.max(scrollY, picBottom);
        ll_tab.layout(0, top, ll_tab.getWidth(), top + ll_tab.getHeight());
    }

    /**
     * This is not an override of a fragment callback. Pinning stays off until some caller runs it
     * after the banner container has been laid out.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if(home_fragment_banner == null){
            return;
        }
        picBottom = home_fragment_banner.getBottom();//获得pic_bottom
    }

    /**
     * Serves mFragmentList and mTitleList by position. getCount follows mFragmentList, so
     * mTitleList needs at least as many entries.
     */
    class ActionNewFragmentPagerAdapter extends FragmentPagerAdapter {

        public ActionNewFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_establish:
                // The menu opens only when isTeacher is true; otherwise the tap does nothing.
                if (isTeacher) {
                    showEstablishMenu();
                }

                break;
            case R.id.home_fragment_serch:
                GotoUtils.gotoHomeSearch(getContext());
                break;
            case R.id.scan_code:
                // The scan icon starts LiveRoomActivity directly, with no extras.
                Intent intent = new Intent(getActivity(), LiveRoomActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Adds a one-shot listener. On the first global layout it removes itself and records
     * bannerHeight and goneHeight, so later layouts do not change them.
     */
    private void getViewHeight() {

        ViewTreeObserver vto = home_fragment_banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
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
     * Shows a popup below home_establish, shifted 8 dp to the left, with two entries that open the
     * create page. The course entry appends "/type/2" and the activity entry "/type/1" to a URL
     * that ends in the user id, and each entry dismisses the popup after navigating.
     */
    private void showEstablishMenu() {
        //发起课程活动
        final String webUrl = WebUrl.ESTABLISH_ACTIVIVTY_OR_CURRICULUN + AccountUtil.getUserId(getContext());

        final View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.home_add_pop,
                null);
        TextView establish_kecheng = (TextView) view.findViewById(R.id.establish_kecheng);
        TextView establish_huodong = (TextView) view.findViewById(R.id.establish_huodong);
        // The last argument makes the popup focusable, so it takes key input such as back while it
        // is shown.
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        popupWindow.setTouchable(true);

        // Returning false lets every touch go on to the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The null checks let the popup layout leave out either entry without a crash.
        if (establish_kecheng != null) {
            establish_kecheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoUtils.gotoConsultation(getContext(), webUrl + "/type/" + "2");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        if (establish_huodong != null) {
            establish_huodong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoUtils.gotoConsultation(getContext(), webUrl + "/type/" + "1");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        popupWindow.showAsDropDown(home_establish, -DensityUtil.dp2px(getActivity(), 8), 0);
    }
}

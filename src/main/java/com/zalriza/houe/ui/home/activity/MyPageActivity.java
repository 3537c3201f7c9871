/*
 * Shows a profile page for the signed-in user, for another user, or for a company when the
 * isCompany extra is true. parseIntent reads user_id, com_name and isCompany. initViews binds the
 * floating card and its buttons, createAdapter inflates the list header (company fields, photo
 * grid, four-entry menu grid), and initData requests the follow and follower counts and then
 * either loadCompanyInfo or loadUserInfo. Network callbacks feed bindUserInfo and
 * bindCompanyDetail, which share userInfo, userInfoBean, galleryList and companyName with the
 * click handlers. On personal pages a scroll listener fades the floating card out past a 50dp
 * offset, and the avatar and gallery flows upload to the server before refreshing the page.
 */
package com.zalriza.houe.ui.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import rx.Subscription;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zalriza.common.config.HostConfig;
import com.zalriza.common.net.http.retrofit.callback.HttpCallback;
import com.zalriza.common.net.http.retrofit.client.RetrofitClient;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.api.CompanyApi;
import com.zalriza.houe.api.FollowApi;
import com.zalriza.houe.api.FriendApi;
import com.zalriza.houe.api.UserInfoApi;
import com.zalriza.houe.api.UserRelationApi;
import com.zalriza.houe.base.BaseSwipeRecyclerViewActivity;
import com.zalriza.houe.bean.CompanyDetail;
import com.zalriza.houe.bean.EmployeeBean;
import com.zalriza.houe.bean.GetAllUserInfoBean;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.ui.home.adapter.TravelStudySecondAdapter;
import com.zalriza.houe.ui.home.dialog.LoadingDialogUtils;
import com.zalriza.houe.ui.home.fragment.adapter.CompanyMenuAdapter;
import com.zalriza.houe.ui.home.fragment.adapter.PhotoGridAdapter;
import com.zalriza.houe.ui.home.homeview.ExpandTextView;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.utils.UserUtils;
import com.zalriza.houe.utils.ToastHelper;
import com.zalriza.houe.utils.ScreenUtils;
import com.zalriza.houe.utils.LiveLauncher;
import com.zalriza.houe.utils.ImageCompressUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.PhoneUtils;
import com.zalriza.houe.utils.ImageLoadUtils;
import com.yanzhenjie.album.Album;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页或他人主页的专面
 */

public class MyPageActivity extends BaseSwipeRecyclerViewActivity {
    /**
     * Anchor view for the bottom popup built in showMorePopup.
     */
    private FrameLayout rootLayout;

    /**
     * Tapping opens the follow list for userId, which is null or empty on the user's own page.
     */
    private RelativeLayout followLayout;
    private RelativeLayout fansLayout;

    private RelativeLayout titleLayout;
    private LinearLayout containerLayout;
    private TextView tipText;
    private View dividerView;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;

    //浮动卡片
    private CardView floatCard;

    //卡片
    private RelativeLayout cardLayout, profileContainer;
    private CircleImageView avatarView;
    private ImageView rightImage;
    private ImageView levelImage;
    private TextView classText, nameText, jobText, companyText, provinceText, cityText, featureText, industryText, stockCodeText, followCountText;
    private View centerView;
    private TextView followerLabel, followerCountText, followButton, addFriendButton;


    private LinearLayout connectionLayout;

    /**
     * Holds the animator from the latest floatCard.animate() call in animateCardVisibility.
     */
    private ViewPropertyAnimator cardAnimator;
    //初始状态显示
    boolean isCardShowing = true;
    /**
     * Set while a fade runs and cleared only in the fade's end action, together with the flip of
     * isCardShowing, so onScrolled does not start a second fade-out mid-animation.
     */
    boolean isAnimating = false;

    private RelativeLayout talkLeftLayout;
    private View talkDivider;
    private RelativeLayout companyContainer;
    private ImageView talkImage;
    private TextView talkTitleText, companyTitleText, companyNameText, registMoneyTitleText, registMoneyText, bossTitleText, bossText;
    private TextView bossPresenterTitleText, bossPresenterText;
    private TextView addressTitleText, bossAddressText;
    private TextView phoneTitleText, bossPhoneText;
    private TextView introduceTitleText, roundTitleText;
    private View talkDivider1;
    private RelativeLayout dataContainer;
    private ImageView dataImage;
    private TextView dataText;
    private View talkDivider2;
    private NotGridView honorGrid;
    private View talkDivider3;
    private RelativeLayout photoContainer;
    private ImageView photoImage;
    private TextView photoText, editText;
    private NotGridView photoGrid, photoGridCard;
    private View talkDivider4;
    private ImageView tagImage;

    /**
     * Looked up from the activity layout in initCompanyViews, not from the inflated header.
     */
    private TextView titleText;

    /**
     * Screen width minus 92dp, set in createAdapter before setExpandText first uses it; if 92dp
     * converts to 276px on a 1080px-wide screen, the collapse width is 804px.
     */
    private int collapseWidth;

    //子类adapter
    private TravelStudySecondAdapter adapter;

    /**
     * Compared with myUserId and the stored signed-in id throughout; null or empty is treated as
     * the own page by the avatar, gallery and button logic.
     */
    private String userId;//id不存在则是个人的id，存在则是别人的id
    /**
     * Starts as the intent extra, is overwritten by bindCompanyDetail with the fetched name, and
     * must be non-empty for the company menu to react.
     */
    private String companyName;//点击来的企业名字
    /**
     * Read in initData before any user info is requested, so bindUserInfo and deleteFriend can use
     * it.
     */
    private String myUserId;

    private ExpandTextView introduceView, roundText;

    /**
     * Kept so deleteFriend and toggleFollow can rebind the whole page after changing a flag on its
     * user info.
     */
    private GetAllUserInfoBean userInfoBean;
    private UserInfo userInfo;
    /**
     * Last popup shown, dismissed by deleteFriend once the friend is removed.
     */
    private PopupWindow morePopup;

    private PhotoGridAdapter photoAdapter;


    /**
     * Only the avatar upload's subscription is stored here; onDestroy unsubscribes it.
     */
    private Subscription subscription;
    private Dialog loadingDialog;

    private CompanyMenuAdapter companyTypeAdapter;
    /**
     * From the intent; chooses company loading in initData and onRefresh and turns off the
     * floating-card scroll logic.
     */
    private boolean isCompany;
    private NotGridView companyTypeGrid;
    /**
     * Running sum of every dy seen by the scroll listener, used as the list's vertical offset.
     */
    private int scrollY;
    private int scrollThreshold;
    /**
     * Null until bindUserInfo runs; on the own page it may end with an add-image entry, which the
     * photo handlers skip.
     */
    private List<HumanVeinInfo> galleryList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_page;
    }

    /**
     * Finds the floating card, count rows and connection buttons in the activity layout and wires
     * their clicks; header views are found separately by initCompanyViews.
     */
    @Override
    protected void initViews() {
        super.initViews();
        rootLayout = (FrameLayout) findViewById(R.id.id_fl_root);
        followLayout = (RelativeLayout) findViewById(R.id.id_rl_i_follow);
        fansLayout = (RelativeLayout) findViewById(R.id.id_rl_my_fance);
        titleLayout = (RelativeLayout) findViewById(R.id.base_list_title);
        containerLayout = (LinearLayout) findViewById(R.id.id_ll_container);
        tipText = (TextView) findViewById(R.id.id_tv_tip);
        dividerView = findViewById(R.id.id_v_divider);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.base_list_rv);

        //顶部浮动卡片
        floatCard = (CardView) findViewById(R.id.id_cv_float);
        cardLayout = (RelativeLayout) findViewById(R.id.id_rl_card);
        profileContainer = (RelativeLayout) findViewById(R.id.id_rl_profile_container);
        avatarView = (CircleImageView) findViewById(R.id.id_user_avatar);
        rightImage = (ImageView) findViewById(R.id.header_right_img);
        levelImage = (ImageView) findViewById(R.id.id_iv_level);
        classText = (TextView) findViewById(R.id.id_tv_class);
        nameText = (TextView) findViewById(R.id.id_tv_name);
        jobText = (TextView) findViewById(R.id.id_tv_job);
        companyText = (TextView) findViewById(R.id.id_tv_company);
        provinceText = (TextView) findViewById(R.id.id_tv_province);
        cityText = (TextView) findViewById(R.id.id_tv_city);
        featureText = (TextView) findViewById(R.id.id_tv_feature);
        industryText = (TextView) findViewById(R.id.id_tv_industry);
        stockCodeText = (TextView) findViewById(R.id.id_tv_code);
        followCountText = (TextView) findViewById(R.id.id_tv_follow_count);
        centerView = (View) findViewById(R.id.me_center_view);
        followerLabel = (TextView) findViewById(R.id.id_tv_follower);
        followerCountText = (TextView) findViewById(R.id.id_tv_follower_count);
        followButton = (TextView) findViewById(R.id.id_tv_follow1);
        addFriendButton = (TextView) findViewById(R.id.id_tv_add_friend);
        connectionLayout = (LinearLayout) findViewById(R.id.id_ll_connection);

        // The right icon opens the more-actions popup; bindUserInfo hides or shows it depending on
        // follow and friend state.
        rightImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_del_user));

        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveLauncher.startFollowList(MyPageActivity.this,userId);
            }
        });

        fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveLauncher.startFansList(MyPageActivity.this,userId);
            }
        });

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMorePopup();
            }
        });

        // Only the own page (empty userId or one equal to the stored signed-in id) opens the
        // album; the chosen image returns through onActivityResult with request code 10011.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //修改头像
                if (TextUtils.isEmpty(userId) || userId.equals(UserUtils.getUserId(MyPageActivity.this))) {
                    openAlbum();
                }
            }
        });
    }

    /**
     * A fresh popup is inflated on each call; the cancel-follow and delete-friend entries only
     * become visible and clickable under the checks below, otherwise they keep the layout's
     * default visibility.
     */
    private void showMorePopup() {
        //展示更多的操作
        View contentView = getLayoutInflater().inflate(R.layout.choose_con_type, null);
        TextView followTip = (TextView) contentView.findViewById(R.id.id_tv_cancel_follow);
        TextView delTip = (TextView) contentView.findViewById(R.id.id_tv_del_friend);
        //动态展示
        if (userInfo != null && (TextUtils.isEmpty(userId) || TextUtils.isEmpty(myUserId) || !userId.equals(myUserId))) {
            // Cancel follow appears only when is_follow is "1"; toggleFollow then flips it to "0"
            // and rebinds.
            if (!TextUtils.isEmpty(userInfo.getIs_follow()) && userInfo.getIs_follow().equals("1")) {
                followTip.setVisibility(View.VISIBLE);
                followTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleFollow();
                    }
                });
            }

            // Delete friend appears only when is_friend is "1"; deleteFriend sets it to "0" on
            // success.
            if (!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("1")) {
                delTip.setVisibility(View.VISIBLE);
                delTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteFriend();
                    }
                });
            }
        }

        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false) {
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };

        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //在底部显示，外部可点击
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        // Stored so a successful deleteFriend can close it.
        morePopup = popupWindow;
    }

    /**
     * Binds header field references from the inflated header; tagImage and the photo widgets come
     * from the header, while titleText comes from the activity layout.
     */
    private void initCompanyViews(View headerView) {
        talkLeftLayout = (RelativeLayout) headerView.findViewById(R.id.id_rl_talk_left);
        talkDivider = (View) headerView.findViewById(R.id.id_v);
        companyContainer = (RelativeLayout) headerView.findViewById(R.id.id_rl_company_container);
        talkImage = (ImageView) headerView.findViewById(R.id.id_iv_talk);
        talkTitleText = (TextView) headerView.findViewById(R.id.id_tv_title_talk);
        companyTitleText = (TextView) headerView.findViewById(R.id.id_tv_title_compay);
        companyNameText = (TextView) headerView.findViewById(R.id.id_tv_company);
        registMoneyTitleText = (TextView) headerView.findViewById(R.id.id_tv_title_regist_money);
        registMoneyText = (TextView) headerView.findViewById(R.id.id_tv_regist_money);
        bossTitleText = (TextView) headerView.findViewById(R.id.id_tv_title_boss);
        bossText = (TextView) headerView.findViewById(R.id.id_tv_boss);
        bossPresenterTitleText = (TextView) headerView.findViewById(R.id.id_tv_title_boss_presenter);
        bossPresenterText = (TextView) headerView.findViewById(R.id.id_tv_boss_presenter);
        addressTitleText = (TextView) headerView.findViewById(R.id.id_tv_title_cp_address);
        bossAddressText = (TextView) headerView.findViewById(R.id.id_tv_boss_address);
        phoneTitleText = (TextView) headerView.findViewById(R.id.id_tv_title_phone);
        bossPhoneText = (TextView) headerView.findViewById(R.id.id_tv_boss_phone);
        introduceTitleText = (TextView) headerView.findViewById(R.id.id_tv_title_cp_introduce);
        roundTitleText = (TextView) headerView.findViewById(R.id.id_tv_title_round);
        talkDivider1 = (View) headerView.findViewById(R.id.id_v_divider1);

        dataContainer = (RelativeLayout) headerView.findViewById(R.id.id_rl_data_container);
        dataImage = (ImageView) headerView.findViewById(R.id.id_iv_data);
        dataText = (TextView) headerView.findViewById(R.id.id_tv_data);
        talkDivider2 = (View) headerView.findViewById(R.id.id_v_divider2);
        honorGrid = (NotGridView) headerView.findViewById(R.id.haoe_grid_view);
        talkDivider3 = (View) headerView.findViewById(R.id.id_v_divider3);
        photoContainer = (RelativeLayout) headerView.findViewById(R.id.id_rl_photo_container);
        photoImage = (ImageView) headerView.findViewById(R.id.id_iv_photo);
        photoText = (TextView) headerView.findViewById(R.id.id_tv_photo);
        editText = (TextView) headerView.findViewById(R.id.id_tv_edit);
        photoGridCard = (NotGridView) headerView.findViewById(R.id.id_gridview_photo);
        talkDivider4 = (View) headerView.findViewById(R.id.id_v_divider4);

        titleText = (TextView) findViewById(R.id.header_title);
        tagImage = (ImageView) headerView.findViewById(R.id.id_iv_tag);

        // The edit button, which toggles delete mode on the gallery, stays visible only on the own
        // page.
        if (!TextUtils.isEmpty(userId) && !userId.equals(UserUtils.getUserId(this))) {
            editText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list adapter, the header with its grids and listeners, and the scroll listener,
     * then returns the adapter to the base class.
     */
    @Override
    protected BaseQuickAdapter createAdapter(RecyclerView recyclerView, SwipeRefreshLayout swipeLayout) {
        adapter = new TravelStudySecondAdapter(this, R.layout.item_infomation, null, 1);
        swipeLayout.setEnabled(true);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // A grid layout manager with one span lays the items out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);

        collapseWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 92);

        //初始化头部-Profile Card
        View headView = getLayoutInflater().inflate(R.layout.item_head_my_page, null);
        // editText, tagImage and photoContainer are only assigned here, and initData uses them, so
        // this method must run before initData.
        initCompanyViews(headView);
        //简介展开控件
        introduceView = (ExpandTextView) headView.findViewById(R.id.id_tv_title_introduce);

        // companyTypeGrid and honorGrid look up the same view id, as do photoGrid and
        // photoGridCard, so each pair refers to one header view.
        companyTypeGrid = (NotGridView) headView.findViewById(R.id.haoe_grid_view);
        photoGrid = (NotGridView) headView.findViewById(R.id.id_gridview_photo);

        photoAdapter = new PhotoGridAdapter(this);
        companyTypeAdapter = new CompanyMenuAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        companyTypeGrid.setAdapter(companyTypeAdapter);
        // Four fixed entries; their order must match the positions handled in onMenuClick below.
        companyTypeAdapter.setData(buildMenuItems());

        companyTypeAdapter.setItemClickListener(new CompanyMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(int position) {
                // Before a company name is known, from the intent or from bindCompanyDetail, every
                // menu tap only shows this toast.
                if (TextUtils.isEmpty(companyName)) {
                    ToastHelper.show(MyPageActivity.this, "对不起，用户暂未登记企业相关信息", Toast.LENGTH_LONG);
                    return;
                }

                // Each position opens a web page whose URL ends with the company name and /type/
                // followed by the same position, so position 2 ends in /type/2.
                switch (position) {
                    case 0://企业登记信息
                    {
                        LiveLauncher.startWebPage(MyPageActivity.this, "http://portal.example/Admin/UserCenter/usercenter/#!/company/keyword/" + companyName + "/type/0");
                    }
                    break;
                    case 1://各类财务指标
                    {
                        LiveLauncher.startWebPage(MyPageActivity.this, "http://portal.example/Admin/UserCenter/usercenter/#!/company/keyword/" + companyName + "/type/1");
                    }
                    break;
                    case 2://成长能力洞察
                    {
                        LiveLauncher.startWebPage(MyPageActivity.this, "http://portal.example/Admin/UserCenter/usercenter/#!/company/keyword/" + companyName + "/type/2");
                    }
                    break;
                    case 3://其它相关信息
                    {
                        LiveLauncher.startWebPage(MyPageActivity.this, "http://portal.example/Admin/UserCenter/usercenter/#!/company/keyword/" + companyName + "/type/3");
                    }
                    break;
                }
            }
        });

        photoAdapter.setItemClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                // The position indexes galleryList directly, which matches the list handed to
                // photoAdapter in bindUserInfo.
                HumanVeinInfo veinInfo = (HumanVeinInfo) galleryList.get(position);
                // The add entry opens the upload screen with request code 12345; a result of 12346
                // makes onActivityResult refresh the page.
                if (veinInfo.isIs_add_img()) {
                    startActivityForResult(new Intent(MyPageActivity.this, UploadPhotodActivity.class).putExtra("photoSize", 1).putExtra("photoType", 1).putExtra("gone_des", true), 12345);
                } else {
                    // Preview URLs skip the add entry; because that entry is appended last, real
                    // photo positions match indexes here, so with [a, b, add] tapping b at
                    // position 1 previews index 1 of [a, b].
                    ArrayList<String> imageUrls = new ArrayList<>();
                    for (HumanVeinInfo info : galleryList) {
                        if (!info.isIs_add_img()) {
                            imageUrls.add(info.getImg());
                        }
                    }
                    LiveLauncher.startImagePreview(context, imageUrls, position);
                }
            }

            @Override
            public void onPhotoDelete(int position) {
                // The photo is removed locally only after the server confirms. The entry is the
                // one tapped when delete was pressed.
                final HumanVeinInfo deletedItem = galleryList.get(position);
                // Deletes using the signed-in id and the gallery entry's id; remove(Object) then
                // drops the first entry equal to deletedItem and the grid is redrawn.
                UserRelationApi.deletePhoto(MyPageActivity.this, UserUtils.getUserId(MyPageActivity.this), deletedItem.getId(), new UserRelationApi.DeleteCallback
                        () {
                    @Override
                    public void onDeleted(String galleryId) {
                        galleryList.remove(deletedItem);
                        photoAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // The header becomes the first row of the list, above the items the adapter loads.
        adapter.addHeaderView(headView);
        adapter.bindToRecyclerView(recyclerView);

        roundText = (ExpandTextView) headView.findViewById(R.id.id_tv_round);
        // Both expandable texts start empty until bindCompanyDetail fills them.
        setExpandText(introduceView, "");
        setExpandText(roundText, "");

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            }
        });

        // Offset, in pixels, past which the floating card fades out on personal pages.
        scrollThreshold = ScreenUtils.dp2px(this, 50);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so with a
                // threshold of 150px, moves of 100 and then 60 reach 160 and start the fade-out,
                // and scrolling back below 150 starts the fade-in.
                scrollY += dy;
                Log.v("dy", "" + dy);
                Log.v("overallXScroll", "" + scrollY);

                // On company pages initData already hides the card, so scrolling leaves it alone.
                if (!isCompany) {
                    if (scrollY >= scrollThreshold) {
                        //消失
                        if (isAnimating) return;
                        if (isCardShowing) {
                            Log.v("TAG", "1111111显示中，要隐藏isCardShowing" + isCardShowing);
                            // Kept visible so the fade starts from its current alpha; the end
                            // action sets it GONE.
                            floatCard.setVisibility(View.VISIBLE);
                            tagImage.setVisibility(View.VISIBLE);
                            animateCardVisibility();
                        }
                    } else if (scrollY < scrollThreshold && !isCardShowing) {
                        //展示
                        Log.v("TAG", "222222222隐藏中，要显示isCardShowing" + isCardShowing);
                        floatCard.setVisibility(View.VISIBLE);
                        tagImage.setVisibility(View.GONE);
                        animateCardVisibility();
                    }
                }
            }
        });

        return adapter;
    }

    /**
     * Chooses the direction from isCardShowing at call time: a shown card fades to alpha 0 over
     * 200ms and becomes GONE, a hidden one fades to alpha 1 over 500ms; the flags flip only when
     * the fade ends, so scroll events during the fade still see the old state.
     */
    private void animateCardVisibility() {
        isAnimating = true;
        cardAnimator = floatCard.animate();
        if (isCardShowing) {
            cardAnimator.alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    floatCard.setVisibility(View.GONE);
                    tagImage.setVisibility(View.VISIBLE);
                    isCardShowing = !isCardShowing;
                    isAnimating = false;
                }
            }).start();
        } else {
            cardAnimator.alpha(1f).setDuration(500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    floatCard.setVisibility(View.VISIBLE);
                    tagImage.setVisibility(View.GONE);
                    isCardShowing = !isCardShowing;
                    isAnimating = false;
                }
            }).start();
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Posts uid=myUserId and fid=userId to the delete-users endpoint; only a response with code 1
     * changes local state.
     */
    private void deleteFriend() {
        UserUtils.getUserId(context);

        Map<String, String> map = new ArrayMap<>();
        map.put("uid", myUserId);
        map.put("fid", userId);

        RetrofitClient.getInstance(context, HostConfig.HOST + HostConfig.API_PATH, null).post(context, new HttpCallback<String>() {
            @Override
            public void onSuccess(String match) {
                // Empty bodies, non-JSON bodies and codes other than 1 leave the page unchanged,
                // and parse exceptions are swallowed.
                if (!TextUtils.isEmpty(match)) {
                    try {
                        JSONObject object = new JSONObject(match);
                        int code = JsonUtils.getInt(object, "code");
                        if (code == 1) {
                            // The flag changes, the menu closes and the page is bound again so
                            // the friend button reads + 好友.
                            userInfo.setIs_friend("0");
                            if (morePopup != null) {
                                morePopup.dismiss();
                            }
                            // Rebinding reads userInfo from userInfoBean again, so the "0" set
                            // above shows only if getUserInfo returns the same object just
                            // changed.
                            bindUserInfo(userInfoBean);
                            ToastHelper.show(context, "删除成功", 1);
                        }
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Server or network errors are shown as a toast.
                ToastHelper.show(context, errorMsg, 0);
            }
        }, String.class, ServerConstant.DELETE_USERS, map);
    }

    @Override
    protected ViewAnimator getStateView() {
        return null;
    }

    /**
     * A missing user_id leaves userId null, which the page treats as the user's own profile; a
     * missing isCompany defaults to false.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

        if (intent != null) {
            userId = intent.getStringExtra("user_id");
            companyName = intent.getStringExtra("com_name");
            isCompany = intent.getBooleanExtra("isCompany", false);
        }
    }

    /**
     * Sets the title and signed-in id, requests both counts, then loads company or user data; the
     * edit click handler is also installed here.
     */
    @Override
    protected void initData() {
        super.initData();
        titleText.setText("个人主页");
        // Must be set before loadUserInfo, whose callback compares userId with it in bindUserInfo.
        myUserId = UserUtils.getUserId(this);

        // Counts are requested for userId in both branches, including a null userId on the own
        // page.
        loadFollowCount();
        loadFollowerCount();

        if (isCompany) {
            titleText.setText("企业主页");
            floatCard.setVisibility(View.GONE);
            tagImage.setVisibility(View.VISIBLE);
            tagImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_com_def));
            // The cast assumes swipeLayout sits in a FrameLayout; the company page gets a 20dp top
            // margin and no bottom margin.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) swipeLayout.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2px(this, 20);
            layoutParams.bottomMargin = ScreenUtils.dp2px(this, 0);
            swipeLayout.setLayoutParams(layoutParams);
            loadCompanyInfo(companyName);
        } else {
            tagImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.iv_image));
            loadUserInfo();
        }

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //展开编辑-整个列表全部显示编辑状态的按钮
                if (galleryList == null) return;
                // The first entry's flag decides for all: if entry 0 is editing, every entry, the
                // add entry included, turns editing off, otherwise all turn it on.
                if (galleryList.size() > 0) {
                    //改状态，显示编辑按钮
                    if (galleryList.get(0).isEditting()) {
                        //标记不展开编辑
                        for (HumanVeinInfo item : galleryList) {
                            item.setEditting(false);
                        }
                    } else {
                        for (HumanVeinInfo item : galleryList) {
                            item.setEditting(true);
                        }
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取关注数量
     */
    private void loadFollowCount() {
        // The count string from the server is shown as is in the follow row.
        UserRelationApi.getFollowCount(this, userId, new UserRelationApi.CountCallback() {
            @Override
            public void onCount(String count) {
                followCountText.setText(count);
            }
        });
    }

    /**
     * 获取粉丝数量
     */
    private void loadFollowerCount() {
        // Same as the follow count, but for followers of userId.
        UserRelationApi.getFollowerCount(this, userId, new UserRelationApi.CountCallback() {
            @Override
            public void onCount(String count) {
                followerCountText.setText(count);
            }
        });
    }

    /**
     * Fetches all user info for userId, parses it into GetAllUserInfoBean and binds it only when
     * the code is 1; errors are ignored.
     */
    public void loadUserInfo() {
        UserInfoApi.getAllUserInfo(this, userId, new UserInfoApi.Callback() {
            @Override
            public void onSuccess(String match) {
                if (!TextUtils.isEmpty(match)) {
                    try {
                        userInfoBean = (GetAllUserInfoBean) GsonUtil.getInstance().fromJson(match, new TypeToken<GetAllUserInfoBean>() {

                        }.getType());
                    } catch (Exception ex) {
                        // A parse failure clears the stored bean, so later rebinds from
                        // deleteFriend or toggleFollow return early in bindUserInfo.
                        userInfoBean = null;
                        ex.printStackTrace();
                    }
                    if (userInfoBean != null && userInfoBean.getCode() == 1) {
                        bindUserInfo(userInfoBean);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }


    /**
     * Hides the photo section, fetches the company by name, and on code 1 parses the nested data
     * object into CompanyDetail for bindCompanyDetail; the parameter shadows the companyName
     * field, which bindCompanyDetail then overwrites.
     */
    public void loadCompanyInfo(String companyName) {
        photoContainer.setVisibility(View.GONE);
        photoGridCard.setVisibility(View.GONE);

        CompanyApi.getCompanyInfo(MyPageActivity.this, companyName, new CompanyApi.Callback() {
            @Override
            public void onSuccess(String json) {
                LogUtil.v("获取企业信息：" + json, MyPageActivity.this);
                if (!TextUtils.isEmpty(json)) {
                    //解析数据
                    try {
                        JSONObject object = new JSONObject(json);
                        if (JsonUtils.getInt(object, "code") == 1) {
                            // The outer envelope is dropped; only the data field is parsed as
                            // CompanyDetail.
                            json = object.getString("data");
                            CompanyDetail companyDetail = null;
                            companyDetail = (CompanyDetail) GsonUtil.getInstance().fromJson(json, new TypeToken<CompanyDetail>() {
                            }.getType());
                            if (companyDetail != null) {

                                bindCompanyDetail(companyDetail);
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });

    }


    /**
     * Fills the card, gallery, follow and friend buttons and company fields from the bean; it runs
     * after loading, after a friend delete and after an unfollow, so it must be repeatable over
     * already-bound views.
     */
    private void bindUserInfo(GetAllUserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }

        userInfo = userInfoBean.getUserInfo();
        if (userInfo == null) {
            return;
        }

        ImageLoadUtils.load(this, userInfo.getHeadimg(), R.drawable.iv_image, avatarView);
        nameText.setText(userInfo.getNickname());
        jobText.setText(userInfo.getPosition());
        if (TextUtils.isEmpty(userInfo.getClass_num())) {
            classText.setVisibility(View.GONE);
        } else {
            classText.setVisibility(View.VISIBLE);
            // With class_num "12" the label reads 后E12班.
            classText.setText("后E" + (TextUtils.isEmpty(userInfo.getClass_num()) ? "T" : (userInfo.getClass_num() + "班")));
        }
        companyText.setText(userInfo.getCompany());

        //绑定照片数据
        galleryList = userInfo.getGallery();
        if (galleryList == null) {
            galleryList = new ArrayList<>();
        }

        int size = galleryList.size();

        if (TextUtils.isEmpty(userId) || userId.equals(UserUtils.getUserId(this))) {
            //末尾追加一个添加图片的入口
            if (size < 8) {
                HumanVeinInfo veinInfo = new HumanVeinInfo();
                veinInfo.setIs_add_img(true);
                veinInfo.setPosition(size);
                // The drawable resource id is stored as a string in the img field.
                veinInfo.setImg(String.valueOf(R.drawable.icon_add));
                galleryList.add(veinInfo);
            }
        } else {
            // On another user's page with no photos, the whole photo section is hidden.
            if (size < 1) {
                photoContainer.setVisibility(View.GONE);
                photoGridCard.setVisibility(View.GONE);
            }
        }

        if (photoAdapter != null) {
            photoAdapter.setData(galleryList);
        }

        // Only a non-empty code overwrites the text, so a previous value stays otherwise.
        if (!TextUtils.isEmpty(userInfo.getStock_code())) {
            stockCodeText.setText(userInfo.getStock_code());
        }

        // Follow and friend buttons are hidden when userId is empty or equals the signed-in id.
        if (TextUtils.isEmpty(userId) || userId.equals(myUserId)) {
            //自己的则隐藏这两个按钮
            connectionLayout.setVisibility(View.GONE);
            // With the follow and friend bar hidden, the list needs no bottom margin.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) swipeLayout.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2px(this, 0);
            swipeLayout.setLayoutParams(layoutParams);
        } else {
            connectionLayout.setVisibility(View.VISIBLE);
            // The more icon is hidden first and shown again only if the user is followed or a
            // friend, the only cases where the popup has entries.
            rightImage.setVisibility(View.GONE);
            //关注相关信息
            if (!TextUtils.isEmpty(userInfo.getIs_follow()) && userInfo.getIs_follow().equals("1")) {
                //已关注
                followButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_r_b_gray_bg_white));
                followButton.setText("已关注");
                followButton.setTextColor(ContextCompat.getColor(context, R.color.text_gray_light));
                rightImage.setVisibility(View.VISIBLE);
            } else {
                //没有关注
                followButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_r_b_ffc6a887_bg_white));
                followButton.setText("+ 关注");
                followButton.setTextColor(ContextCompat.getColor(context, R.color.color_FFC6A887));
            }
            // Keyed tag 0 marks this as the follow button for friendActionListener, and the
            // add-friend button gets 1; setTag(userInfo) uses the separate unkeyed slot.
            followButton.setTag(R.id.view_tag_id5, 0);
            followButton.setTag(userInfo);
            followButton.setOnClickListener(friendActionListener);

            //好友信息
            if (!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("1")) {
                rightImage.setVisibility(View.VISIBLE);
                addFriendButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_r_b_gray_bg_white));
                addFriendButton.setText("开始聊天");
                addFriendButton.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
            } else if (!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("0")) {
                addFriendButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_r_bg_ffc6a887));
                addFriendButton.setText("+ 好友");
                addFriendButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("3")) {
                addFriendButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_r_bg_ffc6a887));
                addFriendButton.setText("已申请加好友");
                addFriendButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

            addFriendButton.setTag(R.id.view_tag_id5, 1);
            addFriendButton.setTag(userInfo);
            addFriendButton.setOnClickListener(friendActionListener);
        }

        //企业相关信息
        CompanyDetail companyDetail = userInfo.getCompanyDetail();
        if (companyDetail != null) {
            //企业信息
            provinceText.setText(companyDetail.getProvince());
            cityText.setText(companyDetail.getCity());
            featureText.setText(companyDetail.getEcon_kind());
            ArrayList<String> domainList = companyDetail.getDomains();
            if (domainList != null && domainList.size() > 0) {
                // Only the first domain is shown; an empty list leaves the old text.
                industryText.setText(domainList.get(0));
            }

            bindCompanyDetail(companyDetail);
        }
    }

    /**
     * 关注与取消关注
     */
    private void toggleFollow() {
        // Toggles the follow on the server; on code "1" the current is_follow decides the
        // direction: unfollowing rebinds the page, following only restyles the button. Codes "0"
        // and others show the server message, and a missing code or message field throws
        // JSONException, which is only logged.
        FollowApi.toggleFollow(context, userId, new FollowApi.Callback() {
            @Override
            public void onResult(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String result = object.getString("code");//响应码
                    String resultInfo = object.getString("message");
                    if (!TextUtils.isEmpty(result)) {
                        if (result.equals("1")) {
                            //获取状态信息-更新当前用户关注状态
                            if (!TextUtils.isEmpty(userInfo.getIs_follow()) && userInfo.getIs_follow().equals("1")) {
                                //已关注，改为未关注
                                followButton.setBackground(ContextCompat.getDrawable(MyPageActivity.this, R.drawable.shape_r_b_ffc6a887_bg_white));
                                followButton.setText("+ 关注");
                                followButton.setTextColor(ContextCompat.getColor(context, R.color.color_FFC6A887));
                                userInfo.setIs_follow("0");
                                ToastHelper.show(context.getApplicationContext(), "已取消关注", Toast.LENGTH_LONG);

                                // Rebinding with is_follow "0" hides the more icon unless the user
                                // is still a friend.
                                bindUserInfo(userInfoBean);
                            } else {
                                //没有关注，改为已关注
                                followButton.setBackground(ContextCompat.getDrawable(MyPageActivity.this, R.drawable.shape_r_b_gray_bg_white));
                                followButton.setText("已关注");
                                followButton.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
                                userInfo.setIs_follow("1");
                                ToastHelper.show(context.getApplicationContext(), "已关注", Toast.LENGTH_LONG);
                            }
                        } else if (result.equals("0")) {
                            ToastHelper.show(context.getApplicationContext(), resultInfo, Toast.LENGTH_LONG);
                        } else {
                            ToastHelper.show(context.getApplicationContext(), resultInfo, Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the header company section and replaces companyName with the fetched name so the menu
     * links use it.
     */
    private void bindCompanyDetail(CompanyDetail companyDetail) {
        if (companyDetail == null) {
            return;
        }
        companyNameText.setText(companyDetail.getName());
        companyName = companyDetail.getName();
        registMoneyText.setText(companyDetail.getRegist_capi());
        // The company icon goes into tagImage, with icon_personal as the placeholder.
        ImageLoadUtils.load(this, companyDetail.getIcon(), R.drawable.icon_personal, tagImage);
        //董事长
        ArrayList<EmployeeBean> employeeBeans = companyDetail.getEmployees();
        if (employeeBeans != null && employeeBeans.size() > 0) {
            // The last employee titled 董事长 wins; with none, bossText keeps its previous text.
            for (EmployeeBean bean : employeeBeans) {
                if (bean != null && !TextUtils.isEmpty(bean.getJob_title()) &&
                        bean.getJob_title().equals("董事长")) {
                    bossText.setText(bean.getName());
                }
            }
        }
        bossPresenterText.setText(companyDetail.getOper_name());
        //地址
        bossAddressText.setText(companyDetail.getAddress());
        //联系方式，手机号中间四位打码
        if (companyDetail.getContact() != null && !TextUtils.isEmpty(companyDetail.getContact().getTelephone())) {
            String phone = companyDetail.getContact().getTelephone();
            // Mobile numbers keep the first three and last four digits, so 13800001111 shows as
            // 138****1111; other numbers are shown unchanged.
            if (PhoneUtils.isMobile(phone)) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            }
            bossPhoneText.setText(phone);
        }
        //简介
        setExpandText(introduceView, TextUtils.isEmpty(companyDetail.getBrie()) || companyDetail.getBrie().equals("null") ? "" : companyDetail.getBrie());
        //经营范围
        setExpandText(roundText, companyDetail.getScope() == null ? "" : "" + companyDetail.getScope());
    }

    /**
     * Applies collapseWidth before setting the text on each call, for both the introduction and
     * the business-scope views.
     */
    private void setExpandText(ExpandTextView introduceView, String s) {
        introduceView.initWidth(collapseWidth);
        introduceView.setCloseText(s);
    }

    /**
     * Both buttons share this listener: keyed tag view_tag_id5 picks follow (0) or friend (1), and
     * bindUserInfo sets that tag before attaching the listener.
     */
    View.OnClickListener friendActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //添加好友或聊天
            int pos = (int) view.getTag(R.id.view_tag_id5);
            if (pos == 0) {
                //关注操作
                toggleFollow();
            } else {
                // Friends open a RongIM private chat with userId and the nickname; is_friend "0"
                // sends a friend request; "3" and other values do nothing.
                if (!TextUtils.isEmpty(userInfo.getIs_friend())
                        && userInfo.getIs_friend().equals("1")) {
                    RongIM.getInstance().startPrivateChat(MyPageActivity.this, userId
                            , userInfo.getNickname());
                } else if (!TextUtils.isEmpty(userInfo.getIs_friend())
                        && userInfo.getIs_friend().equals("0")) {
                    FriendApi.applyFriend(context, userId, userInfo.getNickname(), new FriendApi.ApplyCallback() {
                        @Override
                        public void onApplied() {
                            // Marking the request as sent ("3") makes later taps fall through both
                            // branches, so no duplicate request is sent.
                            userInfo.setIs_friend("3");
                            addFriendButton.setBackground(ContextCompat.getDrawable(MyPageActivity.this, R.drawable.shape_r_bg_ffc6a887));
                            addFriendButton.setText("已申请加好友");
                            addFriendButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        }
                    });
                }
            }
        }
    };

    /**
     * Returns the four company-menu entries, each with a drawable id stored as a string; their
     * order gives positions 0 to 3 in onMenuClick.
     */
    private List<HumanVeinInfo> buildMenuItems() {
        List<HumanVeinInfo> list = new ArrayList<>();
        HumanVeinInfo one = new HumanVeinInfo();
        one.setImage(String.valueOf(R.drawable.com_msg));
        one.setName("企业登记信息");
        list.add(one);
        one = new HumanVeinInfo();
        one.setImage(String.valueOf(R.drawable.money_data));
        one.setName("各类财务指标");
        list.add(one);
        one = new HumanVeinInfo();
        one.setImage(String.valueOf(R.drawable.ipro_abl));
        one.setName("成长能力洞察");
        list.add(one);
        one = new HumanVeinInfo();
        one.setImage(String.valueOf(R.drawable.other_msg));
        one.setName("其它相关信息");
        list.add(one);

        return list;
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Reloads the same data initData chose, but not the counts; the spinner is stopped at once
     * instead of waiting for the response.
     */
    @Override
    protected void onRefresh() {
        if (isCompany) {
            loadCompanyInfo(companyName);
        } else {
            loadUserInfo();
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    private void openAlbum() {
        // Request code 10011 and a single selection; onActivityResult handles the returned paths.
        Album.startAlbum(this, 10011, 1
                , ContextCompat.getColor(this, R.color.red_a63030)
                , ContextCompat.getColor(this, R.color.red_a63030));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Upload-screen result: a new gallery photo was added, so the page reloads.
        if (requestCode == 12345 &&
                resultCode == 12346) {
            //添加完照片，刷新数据列表
            onRefresh();
        }

        if (requestCode == 10011
                && resultCode == RESULT_OK) {
            // Each returned path is compressed and uploaded; with a limit of one, a single upload
            // normally runs.
            List<String> photoList = Album.parseResult(data);
            //更新头像
            for (int i = 0; i < photoList.size(); i++) {
                String path = photoList.get(i);
                uploadAvatar(ImageCompressUtils.compress(context, path));
            }
        }
    }

    //把图片压缩后上传
    public void uploadAvatar(String path) {
        //弹框
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            // Reuses a dialog that is already showing instead of stacking a second one.
            loadingDialog = LoadingDialogUtils.show(MyPageActivity.this, "头像上传中");
        }

        Map<String, RequestBody> fileMaps = new HashMap<>();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*")
                , file);
        // The part key carries the file name into the multipart header, so for a.jpg the part is
        // named img with filename a.jpg.
        fileMaps.put("img\"; filename=\"" + file.getName(), requestBody);

        // Kept so onDestroy can cancel the upload.
        subscription = RetrofitClient.getInstance(this, HostConfig.HOST + HostConfig.API_PATH, null).upload(this, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String match) {
                        if (!TextUtils.isEmpty(match)) {
                            try {
                                JSONObject object = new JSONObject(match);
                                // The upload response uses a state field; on 1 the img field holds
                                // the server-side name passed to updateAvatar.
                                int code = object.getInt("state");
                                if (code == 1) {
                                    String imgName = object.getString("img");
                                    // The compressed temporary file is removed once the server
                                    // accepts it.
                                    if (file != null && file.exists()) {
                                        //及时删除掉头像照片
                                        file.delete();
                                    }
                                    //更新头像
                                    updateAvatar(imgName);
                                }
                            } catch (Exception ex) {
                                LoadingDialogUtils.dismiss(loadingDialog);
                                ex.printStackTrace();
                            } finally {
                                // The finally block closes the dialog after any non-empty
                                // response, including state values other than 1.
                                LoadingDialogUtils.dismiss(loadingDialog);
                            }
                        } else {
                            LoadingDialogUtils.dismiss(loadingDialog);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LoadingDialogUtils.dismiss(loadingDialog);
                    }
                }, String.class
                , ServerConstant.UPLOAD_PIC_URL, fileMaps);
    }

    /**
     * 把用户头像更新到用户信息
     *
     * @param imgName
     */
    public void updateAvatar(String imgName) {
        // Posts the signed-in id and new image name; on code 1 onRefresh reloads the user info so
        // the new avatar shows.
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtils.getUserId(context));
        map.put("headimg", imgName);

        RetrofitClient.getInstance(context, HostConfig.HOST + HostConfig.API_PATH, null).post(context, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String match) {
                        if (!TextUtils.isEmpty(match)) {
                            try {
                                JSONObject object = new JSONObject(match);
                                int code = JsonUtils.getInt(object, "code");
                                if (code == 1) {
                                    //更新成功
                                    onRefresh();
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastHelper.show(context, errorMsg, 0);
                    }
                }, String.class
                , ServerConstant.UPHEADIMGBYUSERINFO, map);
    }

    @Override
    protected void onDestroy() {
        // Cancels a running avatar upload so its callback no longer reaches the dialog or views
        // after the activity is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        super.onDestroy();
    }
}

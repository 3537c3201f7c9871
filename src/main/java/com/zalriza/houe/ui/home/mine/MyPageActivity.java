/*
 * Shows a profile page for a person or a company, as a swipe-refresh list whose header holds the
 * profile card, a company section, a four-entry data grid and a photo gallery. getIntentData reads
 * the viewed user id, the company name and the company flag. start fetches the follow and follower
 * counts and then either the company detail or the full user info; their callbacks fill the views
 * through setUserInfo and setCompanyInfo. The fields userInfo, getAllUserInfoBean, gallerys and
 * mCompanyName hold the last server data, and the follow and friend buttons, the popup menu and
 * the photo grid read and change them before setUserInfo runs again. An empty viewed id, or one
 * equal to the logged-in id, counts as the user's own page: it allows avatar upload, gallery
 * editing and an add-photo tile, while other pages get follow and friend buttons instead.
 */
package com.zalriza.houe.ui.home.mine;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseSwipeRecyclerViewActivity;
import com.zalriza.houe.bean.CompanyDetail;
import com.zalriza.houe.bean.EmployeeBean;
import com.zalriza.houe.bean.GetAllUserInfoBean;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.AddFollowConn;
import com.zalriza.houe.content.AddFriemdConn;
import com.zalriza.houe.content.LoginConn;
import com.zalriza.houe.content.MyPageConn;
import com.zalriza.houe.content.UserConn;
import com.zalriza.houe.ui.home.activity.UploadPhotodActivity;
import com.zalriza.houe.ui.home.adapter.TravelStudySecondAdapter;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.fragment.adapter.DataDetailAdapter;
import com.zalriza.houe.ui.home.fragment.adapter.PagePhotoAdapter;
import com.zalriza.houe.ui.home.homeview.ExpandTextView;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.ImageUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.MyLogUtils;
import com.zalriza.houe.utils.PhoneUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;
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

import rx.Subscription;

public class MyPageActivity extends BaseSwipeRecyclerViewActivity {

    private TextView header_title;
    private ImageView header_right_img;
    //个人信息：
    private CircleImageView mId_user_avatar;
    private ImageView mId_iv_level;
    private TextView mId_tv_class;
    private TextView mId_tv_name;
    private TextView mId_tv_job;
    private TextView mId_tv_company;
    private TextView mId_tv_province;
    private TextView mId_tv_city;
    private TextView mId_tv_feature;
    private TextView mId_tv_industry;
    private TextView mId_tv_code;
    private TextView mId_tv_follow_count;
    private TextView mId_tv_follower;
    private TextView mId_tv_follower_count;

    private NotGridView fyghGridView;
    private NotGridView photoGridView;
    private NotGridView id_gridview_photo;

    /**
     * Width in pixels handed to both ExpandTextViews, set to the screen width minus 92 dp; for
     * example a 1080 px screen at density 3 gives 1080 - 276 = 804.
     */
    private int screenWidthPix;
    private View mId_v_divider;
    private LinearLayout mId_ll_container;
    private View mMe_center_view;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mBase_list_rv;

    private TravelStudySecondAdapter mTravelStudyAdapter;
    private DataDetailAdapter fyjhAdapter;
    private PagePhotoAdapter gridPhotoAdapter;

    /**
     * Logged-in user's id, read in start; compared with mFromUserId to tell the own page from
     * someone else's.
     */
    private String mUserId ;
    /**
     * Kept so onDestroy can unsubscribe an avatar upload that is still running.
     */
    private Subscription uploadPicSubscription;
    /**
     * Loading dialog for avatar uploads, created on the first upload and shown again on later
     * ones.
     */
    private Dialog mDialog;
    /**
     * Read from the intent; picks company mode in start and onRefreshNext and turns off the
     * floating-card fade in the scroll listener.
     */
    private boolean isCompany;
    /**
     * Starts as the intent's company name and is overwritten by setCompanyInfo with the name from
     * the server; the data-grid links use it as their keyword and show a toast when it is empty.
     */
    private String mCompanyName;
    private RelativeLayout mBase_list_title;
    private TextView mId_tv_tip;
    private CardView mId_cv_float;
    /**
     * Property animator of the floating card, taken again on each fade.
     */
    private ViewPropertyAnimator animate;
    private RelativeLayout id_rl_card;
    /**
     * Scroll threshold of 50 dp converted to pixels in initRecyclerViewWithSwipeRefreshLayout.
     */
    private int height;
    /**
     * Running sum of every vertical scroll delta since the listener was added, used as the list's
     * scroll offset.
     */
    private int scrollUnm;
    /**
     * Id of the profile being viewed; null or empty means the logged-in user's own page.
     */
    private String mFromUserId;
    private RelativeLayout id_rl_my_fance;
    private RelativeLayout id_rl_i_follow;
    private TextView id_tv_photo;
    private TextView id_tv_edit;
    /**
     * Most recent popup menu; each showChooseTypePopupWindow call replaces it, and
     * dismissPopupWindow closes only this one.
     */
    private PopupWindow mPopupWindow;
    private FrameLayout id_fl_root;
    private ImageView id_iv_tag;
    private RelativeLayout id_rl_talk_left;
    private RelativeLayout id_rl_company_container;
    private ImageView id_iv_talk;
    private TextView id_tv_title_compay;
    private TextView id_tv_title_regist_money;
    private TextView id_tv_company;
    private TextView id_tv_regist_money;
    private TextView id_tv_title_boss;
    private TextView id_tv_boss;
    private TextView id_tv_title_boss_presenter;
    private TextView id_tv_boss_presenter;
    private TextView id_tv_title_cp_address;
    private TextView id_tv_boss_address;
    private TextView id_tv_title_phone;
    private TextView id_tv_boss_phone;
    private TextView id_tv_title_cp_introduce;
    private TextView id_tv_follow;
    private LinearLayout id_ll_connection;
    private TextView id_tv_add_friend;

    /**
     * Request code for the album picker; the photo-upload screen uses 12345 instead and answers
     * with result code 12346.
     */
    private static final int REQUEST_CODE_CHOOSE = 10011;
    private TextView id_tv_title_talk;
    private TextView id_tv_title_round;
    private ExpandTextView id_tv_title_introduce;
    private ExpandTextView id_tv_round;
    /**
     * Entries behind the photo grid, in grid order; on the own page it can end with one add-photo
     * tile.
     */
    private List<HumanVeinInfo> gallerys;
    /**
     * Last successfully parsed user-info response; setUserInfo is re-run on it after follow or
     * friend changes.
     */
    private GetAllUserInfoBean getAllUserInfoBean;
    /**
     * User part of getAllUserInfoBean, set by setUserInfo; the follow and friend handlers change
     * its is_follow and is_friend values locally.
     */
    private UserInfo userInfo;
    private RelativeLayout id_rl_photo_container;
    private RelativeLayout id_rl_data_container;
    private ImageView id_iv_photo;
    private ImageView id_iv_data;
    private NotGridView haoe_grid_view;
    private TextView id_tv_data;
    private RelativeLayout mId_rl_profile_container;
    private View id_v_divider1;
    private View id_v_divider2;
    private View id_v_divider3;
    private View id_v_divider4;
    private View id_v;


    @Override
    protected int initContentView() {
        return R.layout.activity_my_page;
    }

    @Override
    protected void initInjector() {

    }

    /**
     * Binds the activity-level views and wires the clicks: the follow and follower rows open lists
     * for mFromUserId, the right header icon opens the popup menu, and the avatar opens the album
     * picker only on the own page.
     */
    @Override
    protected void initView() {
        super.initView();


        id_fl_root = (FrameLayout) findViewById(R.id.id_fl_root);
        id_rl_i_follow = (RelativeLayout) findViewById(R.id.id_rl_i_follow);
        id_rl_my_fance = (RelativeLayout) findViewById(R.id.id_rl_my_fance);
        mBase_list_title = (RelativeLayout)findViewById(R.id.base_list_title);
        mId_ll_container = (LinearLayout)findViewById(R.id.id_ll_container);
        mId_tv_tip = (TextView)findViewById(R.id.id_tv_tip);
        mId_v_divider = findViewById(R.id.id_v_divider);
        mSwipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        mBase_list_rv = (RecyclerView)findViewById(R.id.base_list_rv);
        mId_cv_float = (CardView) findViewById(R.id.id_cv_float);

        id_rl_card = (RelativeLayout) findViewById(R.id.id_rl_card);
        mId_rl_profile_container = (RelativeLayout) findViewById(R.id.id_rl_profile_container);
        mId_user_avatar = (CircleImageView)findViewById(R.id.id_user_avatar);
        header_right_img = (ImageView) findViewById(R.id.header_right_img);
        mId_iv_level = (ImageView)findViewById(R.id.id_iv_level);

        mId_tv_class= (TextView) findViewById(R.id.id_tv_class);
        mId_tv_name= (TextView) findViewById(R.id.id_tv_name);
        mId_tv_job= (TextView) findViewById(R.id.id_tv_job);
        mId_tv_company= (TextView) findViewById(R.id.id_tv_company);
        mId_tv_province= (TextView) findViewById(R.id.id_tv_province);
        mId_tv_city= (TextView) findViewById(R.id.id_tv_city);
        mId_tv_feature= (TextView) findViewById(R.id.id_tv_feature);
        mId_tv_industry= (TextView) findViewById(R.id.id_tv_industry);
        mId_tv_code= (TextView) findViewById(R.id.id_tv_code);
        mId_tv_follow_count= (TextView) findViewById(R.id.id_tv_follow_count);
        mMe_center_view = (View)findViewById(R.id.me_center_view);
        mId_tv_follower= (TextView) findViewById(R.id.id_tv_follower);
        mId_tv_follower_count= (TextView) findViewById(R.id.id_tv_follower_count);
        id_tv_follow = (TextView) findViewById(R.id.id_tv_follow1);
        id_tv_add_friend = (TextView) findViewById(R.id.id_tv_add_friend);
        id_ll_connection = (LinearLayout) findViewById(R.id.id_ll_connection);

        // The right header icon starts as the delete-user icon; setUserInfo decides later whether
        // it is visible.
        header_right_img.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_del_user));
        id_rl_i_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoIFollowActivity(MyPageActivity.this,mFromUserId);
            }
        });

        id_rl_my_fance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoMyFollowerActivity(MyPageActivity.this,mFromUserId);
            }
        });

        header_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseTypePopupWindow();
            }
        });

        mId_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Own page means no viewed id or the logged-in id, so tapping another user's
                // avatar does nothing.
                if (TextUtils.isEmpty(mFromUserId) || mFromUserId.equals(AccountUtil.getUserId(MyPageActivity.this))) {
                    startImage();
                }
            }
        });


    }

    /**
     * Builds the bottom popup menu with a cancel-follow entry and a delete-friend entry, each made
     * visible and wired only when userInfo's state calls for it.
     */
    private void showChooseTypePopupWindow() {
        View patientChatView = getLayoutInflater().inflate(R.layout.choose_con_type, null);
        TextView id_tv_cancel_follow = (TextView) patientChatView.findViewById(R.id.id_tv_cancel_follow);
        TextView id_tv_del_friend = (TextView) patientChatView.findViewById(R.id.id_tv_del_friend);

        // Because && binds tighter than ||, the empty branch runs when userInfo is null or when
        // both ids are set and equal; for example mFromUserId "12" with mUserId "12" leaves both
        // entries as inflated.
        if(userInfo == null || !TextUtils.isEmpty(mFromUserId) && !TextUtils.isEmpty(mUserId) && mFromUserId.equals(mUserId)) {

        } else {

            // With is_follow "1" the entry calls dealIsAttension, which sees the "1" and
            // unfollows.
            if(!TextUtils.isEmpty(userInfo.getIs_follow()) && userInfo.getIs_follow().equals("1")) {
                id_tv_cancel_follow.setVisibility(View.VISIBLE);
                id_tv_cancel_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消关注
                        dealIsAttension();
                    }
                });

            }

            // Only is_friend "1" adds the delete entry; "0", empty and "3" leave it as inflated.
            if(!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("1")) {

                id_tv_del_friend.setVisibility(View.VISIBLE);
                id_tv_del_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除好友
                        deleteUser();
                    }
                });
            } else if((TextUtils.isEmpty(userInfo.getIs_friend())) || (!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("0") )) {

            } else if(!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("3") ) {
                //申请好友：
            }


        }



        // Created unfocusable and then made focusable and outside-touchable, so a tap outside the
        // menu dismisses it; it is anchored to the bottom of the root frame at full width.
        mPopupWindow = new PopupWindow(patientChatView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false) {


            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(id_fl_root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing if no popup was created yet or the last one is already closed.
     */
    public void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Binds the header views, which live in the inflated header layout rather than the activity
     * layout, so they are looked up on headerView.
     */
    private void initHeaderView(View headerView) {

        id_rl_talk_left = (RelativeLayout) headerView.findViewById(R.id.id_rl_talk_left);
        id_v = headerView.findViewById(R.id.id_v);
        id_rl_company_container = (RelativeLayout) headerView.findViewById(R.id.id_rl_company_container);

        id_iv_talk = (ImageView) headerView.findViewById(R.id.id_iv_talk);
        id_tv_title_talk = (TextView) headerView.findViewById(R.id.id_tv_title_talk);
        id_tv_title_compay = (TextView) headerView.findViewById(R.id.id_tv_title_compay);
        id_tv_company = (TextView) headerView.findViewById(R.id.id_tv_company);
        id_tv_title_regist_money = (TextView) headerView.findViewById(R.id.id_tv_title_regist_money);
        id_tv_regist_money = (TextView) headerView.findViewById(R.id.id_tv_regist_money);
        id_tv_title_boss = (TextView) headerView.findViewById(R.id.id_tv_title_boss);
        id_tv_boss = (TextView) headerView.findViewById(R.id.id_tv_boss);
        id_tv_title_boss_presenter = (TextView) headerView.findViewById(R.id.id_tv_title_boss_presenter);
        id_tv_boss_presenter = (TextView) headerView.findViewById(R.id.id_tv_boss_presenter);
        id_tv_title_cp_address = (TextView) headerView.findViewById(R.id.id_tv_title_cp_address);
        id_tv_boss_address = (TextView) headerView.findViewById(R.id.id_tv_boss_address);
        id_tv_title_phone = (TextView) headerView.findViewById(R.id.id_tv_title_phone);
        id_tv_boss_phone = (TextView) headerView.findViewById(R.id.id_tv_boss_phone);
        id_tv_title_cp_introduce = (TextView) headerView.findViewById(R.id.id_tv_title_cp_introduce);
        id_tv_title_round = (TextView) headerView.findViewById(R.id.id_tv_title_round);
        id_v_divider1 = headerView.findViewById(R.id.id_v_divider1);
        id_rl_data_container = (RelativeLayout) headerView.findViewById(R.id.id_rl_data_container);
        id_iv_data = (ImageView) headerView.findViewById(R.id.id_iv_data);
        id_tv_data = (TextView) headerView.findViewById(R.id.id_tv_data);
        id_v_divider2 = headerView.findViewById(R.id.id_v_divider2);
        haoe_grid_view = (NotGridView) headerView.findViewById(R.id.haoe_grid_view);
        id_v_divider3 = headerView.findViewById(R.id.id_v_divider3);
        id_rl_photo_container = (RelativeLayout) headerView.findViewById(R.id.id_rl_photo_container);
        id_iv_photo = (ImageView) headerView.findViewById(R.id.id_iv_photo);
        id_tv_photo = (TextView) headerView.findViewById(R.id.id_tv_photo);
        id_tv_edit = (TextView) headerView.findViewById(R.id.id_tv_edit);
        id_gridview_photo = (NotGridView) headerView.findViewById(R.id.id_gridview_photo);
        id_v_divider4 = headerView.findViewById(R.id.id_v_divider4);

        // The title sits in the activity's own layout, so it is found through the activity and not
        // through headerView.
        header_title = (TextView) findViewById(R.id.header_title);

        id_iv_tag = (ImageView) headerView.findViewById(R.id.id_iv_tag);

        // The gallery edit link is hidden on other users' pages; this reads mFromUserId, so it is
        // correct only if getIntentData has already run.
        if(!TextUtils.isEmpty(mFromUserId) && !mFromUserId.equals(AccountUtil.getUserId(this))){
            id_tv_edit.setVisibility(View.GONE);
        }

    }


    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    /**
     * Sets up the one-column list, inflates and binds the header with its two grids and their
     * click handlers, and adds the scroll listener that fades the floating card; returns the main
     * adapter to the base class.
     */
    @Override
    protected BaseQuickAdapter initRecyclerViewWithSwipeRefreshLayout(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {


        mTravelStudyAdapter = new TravelStudySecondAdapter(this, R.layout.item_infomation, null,1);
        swipeRefreshLayout.setEnabled(true);
        mTravelStudyAdapter.openLoadAnimation(1);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(mTravelStudyAdapter);
        mTravelStudyAdapter.setEnableLoadMore(true);


        // Text width for the expandable text views is the screen width less 92 dp of padding,
        // computed once here.
        screenWidthPix = DensityUtil.getScreenWidthPix(mContext) - DensityUtil.dp2px(mContext, 92f);
        View headerView = getLayoutInflater().inflate(R.layout.item_head_my_page, null);
        initHeaderView(headerView);
        id_tv_title_introduce = (ExpandTextView) headerView.findViewById(R.id.id_tv_title_introduce);

        // These are the same views initHeaderView already stored in haoe_grid_view and
        // id_gridview_photo, looked up again under the names the adapters are set on.
        fyghGridView = (NotGridView) headerView.findViewById(R.id.haoe_grid_view);
        photoGridView = (NotGridView) headerView.findViewById(R.id.id_gridview_photo);

        gridPhotoAdapter = new PagePhotoAdapter(this);
        fyjhAdapter = new DataDetailAdapter(this);
        photoGridView.setAdapter(gridPhotoAdapter);
        fyghGridView.setAdapter(fyjhAdapter);

        // Four fixed entries in a fixed order, whose positions 0 to 3 match the switch cases
        // below.
        fyjhAdapter.setData(getDataDetailData());

        fyjhAdapter.setItemClickListener(new DataDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without a company name only a toast appears; otherwise the page opens with
                // mCompanyName as the keyword and type equal to the tapped position, so position 2
                // opens type 2.
                if(TextUtils.isEmpty(mCompanyName)) {
                    ToastUtil.showToast(MyPageActivity.this,"对不起，用户暂未登记企业相关信息",Toast.LENGTH_LONG);
                } else {
                    switch (position) {
                        case 0:
                            //企业登记信息
                            GotoUtils.gotoConsultation(MyPageActivity.this, CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/company/keyword/"+ mCompanyName +"/type/0");
                            break;
                        case 1:
                            //各类财务指标
                            GotoUtils.gotoConsultation(MyPageActivity.this, CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/company/keyword/"+ mCompanyName +"/type/1");
                            break;
                        case 2:
                            //成长能力洞察
                            GotoUtils.gotoConsultation(MyPageActivity.this, CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/company/keyword/"+ mCompanyName +"/type/2");
                            break;
                        case 3:
                            //其它相关信息
                            GotoUtils.gotoConsultation(MyPageActivity.this, CommonServerConstant.SERVER_IP_PORT + "/Admin/UserCenter/usercenter/#!/company/keyword/"+ mCompanyName +"/type/3");
                            break;
                    }
                }



            }
        });

        gridPhotoAdapter.setItemClickListener(new PagePhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes gallerys directly, which works because the grid adapter was
                // given this same list in setUserInfo.
                HumanVeinInfo humanVeinInfo = gallerys.get(position);
                // The add tile opens the upload screen for one photo with its description hidden;
                // onActivityResult refreshes the page when it returns 12346.
                if(humanVeinInfo.isIs_add_img()) {
                    startActivityForResult(new Intent(MyPageActivity.this, UploadPhotodActivity.class).putExtra("photoSize", 1).putExtra("photoType", 1).putExtra("gone_des", true), 12345);
                } else {
                     //图片浏览
                    ArrayList<String> imageUrl  = new ArrayList<>();
                    for(HumanVeinInfo h : gallerys) {
                        if(!h.isIs_add_img()) {
                            imageUrl.add(h.getImg());
                        }
                    }
                    GotoUtils.gotolookPhotoDetails(mContext,imageUrl,position);
                }

            }

            @Override
            public void onDeleteClick(final int position) {
                final HumanVeinInfo deleted = gallerys.get(position);
                // The request carries the logged-in user's id and the photo's id, and only the
                // success callback is overridden here.
                UserConn.delUserImg(MyPageActivity.this,AccountUtil.getUserId(MyPageActivity.this),deleted.getId(),new UserConn.OnRequest() {
                    @Override
                    public void onRequestSuccess(String data) {
                        // The list is changed only after the server confirms the deletion.
                        // The entry removed is the one tapped when the delete was pressed.
                        gallerys.remove(deleted);
                        gridPhotoAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The header becomes position 0 of the list, so the profile scrolls together with the
        // items below it.
        mTravelStudyAdapter.addHeaderView(headerView);
        mTravelStudyAdapter.bindToRecyclerView(recyclerView);
        id_tv_round = (ExpandTextView) headerView.findViewById(R.id.id_tv_round);
        // Both expandable texts start empty at the computed width, and setCompanyInfo fills them
        // once data arrives.
        setExpandTextView(id_tv_title_introduce,"");
        setExpandTextView(id_tv_round,"");

        mTravelStudyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // 50 dp in pixels, e.g. 150 px at density 3.
        height = DensityUtil.dp2px(this,50);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down; at density 3, moves of 90 and 70 give 160,
                // which passes the 150 px threshold.
                scrollUnm = scrollUnm + dy;
                Log.v("dy",""+dy);
                Log.v("overallXScroll",""+scrollUnm);
                // Company pages skip the fade entirely; start already hid the card for them.
                if(!isCompany) {
                    if(scrollUnm >= height)
                    {
                        if(!isAnimating) {
                            if (isCardShowing) {

                                Log.v("TAG","1111111显示中，要隐藏isCardShowing"+isCardShowing);
                                // The card is made visible before the fade so the alpha change can
                                // be seen; the end action hides it once it reaches 0.
                                mId_cv_float.setVisibility(View.VISIBLE);
                                id_iv_tag.setVisibility(View.VISIBLE);
                                startPropertyAnim();
                            }
                        }

                    } else if(scrollUnm < height) {
                        if(!isCardShowing) {

                            Log.v("TAG","222222222隐藏中，要显示isCardShowing"+isCardShowing);
                            mId_cv_float.setVisibility(View.VISIBLE);
                            id_iv_tag.setVisibility(View.GONE);
                            startPropertyAnim();
                        }
                    }
                }

            }
        });

        return mTravelStudyAdapter;
    }


    boolean isCardShowing = true;//卡片状态:
    /**
     * Checked before starting a hide so a fade that is already running is not started again.
     */
    boolean isAnimating = false;
    /**
     * isAnimating marks a fade in progress and is cleared in the end action. Hiding takes 200 ms and
     * leaves the tag icon visible; showing takes 500 ms and hides the icon. Callers set the card
     * VISIBLE before starting, so both fades are seen.
     */
    private void startPropertyAnim() {
        isAnimating = true;
        animate = mId_cv_float.animate();
        // The direction comes from isCardShowing, which flips only in the end action, so scroll
        // events during a fade still see the old state.
        if(isCardShowing){
            //隐藏
            animate.alpha(0f).setDuration(200).withEndAction(new Runnable() {

                @Override
                public void run() {
                    mId_cv_float.setVisibility(View.GONE);
                    id_iv_tag.setVisibility(View.VISIBLE);
                    isCardShowing = !isCardShowing;
                    isAnimating = false;
                }
            }).start();
        }else {
            //显示
            animate.alpha(1f).setDuration(500).withEndAction(new Runnable() {

                @Override
                public void run() {
                    mId_cv_float.setVisibility(View.VISIBLE);
                    id_iv_tag.setVisibility(View.GONE);
                    isCardShowing = !isCardShowing;
                    isAnimating = false;
                }
            }).start();
        }
    }

    /**
     * Posts the logged-in id as uid and the viewed id as fid to the delete endpoint; with response
     * code 1 it marks the user as not a friend, closes the menu and re-renders, while a parse
     * error or another code changes nothing.
     */
    private void deleteUser() {
        AccountUtil.getUserId(mContext);
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", mUserId);
        param.put("fid", mFromUserId);

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT +CommonServerConstant.SERVER_PATH,null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject json = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(json,"code");
                        if(code == 1) {
                            userInfo.setIs_friend("0");
                            dismissPopupWindow();
                            // setUserInfo reads userInfo back from getAllUserInfoBean, the bean it
                            // came from, so the buttons show the new "0" state.
                            setUserInfo(getAllUserInfoBean);
                            ToastUtil.showToast(mContext,"删除成功",Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                ToastUtil.showToast(mContext,errMessage,Toast.LENGTH_SHORT);
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.DELETE_USERS, param);
    }

    /**
     * Reads the extras user_id, com_name and isCompany, with false when the flag is absent; a
     * missing user_id leaves mFromUserId null, which counts as the own page.
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        if (intent != null) {
            mFromUserId =intent.getStringExtra("user_id");
            mCompanyName = intent.getStringExtra("com_name");
            isCompany = intent.getBooleanExtra("isCompany",false);

        }
    }

    /**
     * Sets the title, stores the logged-in id, requests both counts for the viewed id, then loads
     * either company data or user data depending on isCompany.
     */
    @Override
    protected void start() {
        super.start();
        header_title.setText("个人主页");
        mUserId = AccountUtil.getUserId(this);
        getMyFollowCount();
        getMyFanceCount();

        // Company mode hides the floating card and shows the default company icon in its place,
        // pushes the list 45 dp down with no bottom margin, hides the photo section and loads by
        // company name.
        if(isCompany) {
            header_title.setText("企业主页");

            mId_cv_float.setVisibility(View.GONE);
            id_iv_tag.setVisibility(View.VISIBLE);
            id_iv_tag.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_com_def));
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams)mSwipeLayout.getLayoutParams();
            fl.topMargin = DensityUtil.dp2px(this,45.0f);
            fl.bottomMargin = DensityUtil.dp2px(this,0.0f);
            mSwipeLayout.setLayoutParams(fl);
            id_rl_photo_container.setVisibility(View.GONE);
            id_gridview_photo.setVisibility(View.GONE);
            getCompanyDetail(mCompanyName);

        } else {
            id_iv_tag.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_com_def));
            getUserAllInfo();

        }

        // Toggles edit mode for every entry, taking the first entry's flag as the current state;
        // with an empty list only the grid is refreshed.
        id_tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gallerys != null) {

                    if(gallerys.size() > 0) {
                        if(gallerys.get(0).isEditting()) {
                            for (HumanVeinInfo h : gallerys) {
                                h.setEditting(false);
                            }
                        } else {

                            for (HumanVeinInfo h : gallerys) {
                                h.setEditting(true);
                            }
                        }
                    }


                    gridPhotoAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void getMyFollowCount(){
        UserConn.getMyFollowCount(this, mFromUserId,new UserConn.OnGetFanceCount() {
            @Override
            public void getFanceCountSuccess(String data) {
                // The server's value is shown as returned, without formatting.
                mId_tv_follow_count.setText(data);
            }
        });
    }

    private void getMyFanceCount(){
        UserConn.getMyFanceCount(this, mFromUserId,new UserConn.OnGetFanceCount() {
            @Override
            public void getFanceCountSuccess(String data) {
                mId_tv_follower_count.setText(data);
            }
        });


    }
    /**
     * Loads the viewed user's full info; companyDetail is parsed on its own from the nested
     * userInfo object and then attached to the bean parsed from the whole response.
     */
    public void getUserAllInfo() {

        LoginConn.getUserAllInfo(this, mFromUserId, new LoginConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int state = jsonObject.getInt("code");
                        if(state == 1) {
                            String userInfo = jsonObject.getString("userInfo");
                            JSONObject userInfoObject = new JSONObject(userInfo);
                            CompanyDetail companyDetail = null;
                            // The test is a substring check on the raw userInfo text; when the key
                            // is missing getString throws and the catch skips the rest of this
                            // parse.
                            if(!TextUtils.isEmpty(userInfo) && userInfo.contains("companyDetail")) {
                                String companyDetailJson = userInfoObject.getString("companyDetail");
                                userInfoObject.remove("companyDetail");
                                MyLogUtils.v(companyDetailJson);
                                companyDetail =  GsonUtil.getInstance().fromJson(companyDetailJson, new TypeToken<CompanyDetail>() {}.getType());
                            }
                            getAllUserInfoBean = GsonUtil.getInstance().fromJson(resultData, new TypeToken<GetAllUserInfoBean>() {}.getType());
                            // Sets the detail explicitly, leaving it null when the response had
                            // none.
                            getAllUserInfoBean.getUserInfo().setCompanyDetail(companyDetail);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after an exception, so a bad refresh re-renders the previously
                    // loaded bean if one exists.
                    if(getAllUserInfoBean != null && getAllUserInfoBean.getCode() == 1) {
                        setUserInfo(getAllUserInfoBean);
                    }
                }
            }

            @Override
            public void onFail(String errMessage) {

            }
        });
    }

    /**
     * The parameter shadows the field; the detail is read from the result key and rendered only
     * for code 1 and a non-null object.
     */
    public void getCompanyDetail(String mCompanyName) {
        MyPageConn.getCompanyDetail(this,mCompanyName,new MyPageConn.OngetDataListener() {

            @Override
            public void onData(String resultData) {
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int state =  JsonUtils.getJsonInt(jsonObject,"code");
                        if(state == 1) {
                            String data = jsonObject.getString("result");
                            CompanyDetail companyDetail = new Gson().fromJson(data, new TypeToken<CompanyDetail>() {}.getType());
                            if(companyDetail != null) {
                                setCompanyInfo(companyDetail);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String errMessage) {

            }
        });
    }

    // 用接口返回的用户信息填充页面
    private void setUserInfo(GetAllUserInfoBean allUserInfoBean) {
        if(allUserInfoBean == null) {
            return;
        }
        // A null user part returns early and leaves every view as it was.
        userInfo = allUserInfoBean.getUserInfo();
        if(userInfo == null) {
            return;
        } else {

            PicassoUtils.setImageForCircleImageView(this,userInfo.getHeadimg(),R.drawable.iv_image,mId_user_avatar);
            // The tag icon first gets the user's logo; setCompanyInfo further down replaces it
            // with the company logo when a company detail exists.
            PicassoUtils.setImageForCircleImageView(this,userInfo.getLogo(),R.drawable.icon_com_def,id_iv_tag);

            mId_tv_name.setText(userInfo.getNickname());
            mId_tv_job.setText(userInfo.getPosition());
            // An empty class number hides the label; otherwise it reads 后E plus the number plus 班.
            if (TextUtils.isEmpty(userInfo.getClass_num())) {
                mId_tv_class.setVisibility(View.GONE);
            } else {
                mId_tv_class.setVisibility(View.VISIBLE);
                mId_tv_class.setText("后E" + (TextUtils.isEmpty(userInfo.getClass_num())?"T":userInfo.getClass_num() + "班"));
            }
            mId_tv_company.setText(userInfo.getCompany());
            gallerys = userInfo.getGallery();

            if(gallerys == null) {
                gallerys = new ArrayList<>();
            }
            // Removes earlier add tiles, walking backwards so removals do not shift unvisited
            // indexes; [p1, p2, add] becomes [p1, p2], so repeated renders never stack tiles.
            for (int i = gallerys.size() - 1; i >= 0; i--) {
                if (gallerys.get(i).isIs_add_img()) {
                    gallerys.remove(i);
                }
            }

            int size = gallerys.size();
            // Other users' pages never get an add tile and hide the whole photo section when they
            // have no photos.
            if(!TextUtils.isEmpty(mFromUserId) && !mFromUserId.equals(AccountUtil.getUserId(this))) {
                if (size < 1) {

                    id_rl_photo_container.setVisibility(View.GONE);
                    id_gridview_photo.setVisibility(View.GONE);

                }
            } else {

                // The own page gets one add tile at the end while there are fewer than 8 photos: 7
                // photos give a tile at index 7, and 8 photos give none.
                if(size < 8) {

                    HumanVeinInfo humanVeinInfo = new HumanVeinInfo();
                    humanVeinInfo.setIs_add_img(true);
                    humanVeinInfo.setPosition(size);
                    // The tile's image holds a drawable resource id written as a string, not a
                    // URL.
                    humanVeinInfo.setImg(String.valueOf(R.drawable.icon_add));
                    gallerys.add(humanVeinInfo);
                }

            }

            // Skipped if the grid adapter has not been created yet.
            if(gridPhotoAdapter != null) {
                gridPhotoAdapter.setData(gallerys);
            }

            // With an empty stock code the previous text stays.
            if(!TextUtils.isEmpty(userInfo.getStock_code())) {

                mId_tv_code.setText(userInfo.getStock_code());
            }

            //状态不同，功能不同：
            if(TextUtils.isEmpty(mFromUserId) || mFromUserId.equals(mUserId)) {
                id_ll_connection.setVisibility(View.GONE);

                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams)mSwipeLayout.getLayoutParams();
                fl.bottomMargin = DensityUtil.dp2px(this,0.0f);
                mSwipeLayout.setLayoutParams(fl);
            } else {
                id_ll_connection.setVisibility(View.VISIBLE);
                // The right icon is hidden first and shown again only for a followed user or a
                // friend, the cases in which the popup menu has an entry.
                header_right_img.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(userInfo.getIs_follow()) && userInfo.getIs_follow().equals("1")) {
                    id_tv_follow.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_r_b_gray_bg_white));
                    id_tv_follow.setText("已关注");
                    id_tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.text_gray_light));
                    header_right_img.setVisibility(View.VISIBLE);

                } else {
                    id_tv_follow.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_r_b_ffc6a887_bg_white));
                    id_tv_follow.setText("+ 关注");
                    id_tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.color_FFC6A887));

                }
                // The keyed tag tells the shared listener which button was tapped (0 follow, 1
                // friend); the plain tag carries userInfo.
                id_tv_follow.setTag(R.id.view_tag_id5,0);
                id_tv_follow.setTag(userInfo);
                id_tv_follow.setOnClickListener(onClickListener);
                if(!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("1")) {
                    //聊天：
                    header_right_img.setVisibility(View.VISIBLE);
                    id_tv_add_friend.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_r_b_gray_bg_white));
                    id_tv_add_friend.setText("开始聊天");
                    id_tv_add_friend.setTextColor(ContextCompat.getColor(mContext,R.color.gray_666666));
                } else if(!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("0")) {
                    id_tv_add_friend.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_r_bg_ffc6a887));
                    id_tv_add_friend.setText("+ 好友");
                    id_tv_add_friend.setTextColor(ContextCompat.getColor(mContext,R.color.white));

                } else if(!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("3") ) {
                    id_tv_add_friend.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_r_bg_ffc6a887));
                    id_tv_add_friend.setText("已申请加好友");
                    id_tv_add_friend.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                }
                id_tv_add_friend.setTag(R.id.view_tag_id5,1);
                id_tv_add_friend.setTag(userInfo);
                id_tv_add_friend.setOnClickListener(onClickListener);

            }

            // A company detail from the user response fills province, city, kind and industry,
            // then the header's company section.
            CompanyDetail companyDetail = userInfo.getCompanyDetail();
            if(companyDetail != null) {
                mId_tv_province.setText(companyDetail.getProvince());
                mId_tv_city.setText(companyDetail.getCity());
                mId_tv_feature.setText(companyDetail.getEconKind());
                ArrayList<String> domains = companyDetail.getDomains();
                if(domains != null && domains.size() > 0) {
                    // Only the first domain is shown.
                    mId_tv_industry.setText(domains.get(0));
                }
                setCompanyInfo(companyDetail);
            }

        }

    }

    /**
     * Shared by the follow button and the friend button, told apart by the view_tag_id5 tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int type =  (int) v.getTag(R.id.view_tag_id5);
          if(type == 0) {
              TextView tv = (TextView) v;
              // An already-followed button does nothing here; unfollowing goes through the popup
              // menu.
              if (tv.getText().equals("已关注")) {
                  return;
              }
              dealIsAttension();
          } else {

              // Friends open a private chat with the viewed user, "0" sends a friend request and
              // on success switches the button to the requested state without re-rendering, and
              // "3" does nothing.
              if(!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("1")) {
                  //聊天
                  RongIM.getInstance().startPrivateChat(MyPageActivity.this, mFromUserId, userInfo.getNickname());
              } else if (!TextUtils.isEmpty(userInfo.getIs_friend()) && userInfo.getIs_friend().equals("0")) {
                  //申请加好友
                      AddFriemdConn.addFriend(mContext, mFromUserId, userInfo.getNickname(), new AddFriemdConn.AddFriendLinener() {
                          @Override
                          public void addfriend() {

                              userInfo.setIs_friend("3");

                              id_tv_add_friend.setBackground(ContextCompat.getDrawable(MyPageActivity.this,R.drawable.shape_r_bg_ffc6a887));
                              id_tv_add_friend.setText("已申请加好友");
                              id_tv_add_friend.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                          }
                      });

              } else if(!TextUtils.isEmpty(userInfo.getIs_friend())) {
                  if(userInfo.getIs_friend().equals("3")) {
                      //已申请加好友
                  }
              }
          }
        }
    };


    /**
     * Calls a single endpoint that follows or unfollows; with code "1" the local state is flipped
     * according to the current is_follow and the page is re-rendered.
     */
    private void dealIsAttension() {

        AddFollowConn.mAddFollowOrCancel(mContext,mFromUserId,new AddFollowConn.OnAddFollowLintener() {
            @Override
            public void pageLintener(String inputStr) {

                try {
                    JSONObject jsobject=new JSONObject(inputStr);
                    // getString turns a numeric code into text, so a code of 1 matches "1"; a
                    // missing code or message key throws, and the catch makes the response change
                    // nothing.
                    String state=jsobject.getString("code");
                    String message=jsobject.getString("message");
                    if (!TextUtils.isEmpty(state)) {
                        if(state.equals("1")) {

                            if(!TextUtils.isEmpty(userInfo.getIs_follow()) && userInfo.getIs_follow().equals("1")) {
                                //取消关注：
                                id_tv_follow.setBackground(ContextCompat.getDrawable(MyPageActivity.this,R.drawable.shape_r_b_ffc6a887_bg_white));
                                id_tv_follow.setText("+ 关注");
                                id_tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.color_FFC6A887));

                                userInfo.setIs_follow("0");
                                // Only the unfollow path closes the menu, since the menu's only
                                // follow entry is cancel-follow.
                                dismissPopupWindow();
                                ToastUtil.showToast(mContext.getApplicationContext(), "已取消关注", Toast.LENGTH_LONG);

                                setUserInfo(getAllUserInfoBean);


                            } else {

                                id_tv_follow.setBackground(ContextCompat.getDrawable(MyPageActivity.this,R.drawable.shape_r_b_gray_bg_white));
                                id_tv_follow.setText("已关注");
                                id_tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.gray_666666));
                                userInfo.setIs_follow("1");

                                ToastUtil.showToast(mContext.getApplicationContext(), "已关注", Toast.LENGTH_LONG);
                                // setUserInfo then re-applies its own button styling from the
                                // updated is_follow.
                                setUserInfo(getAllUserInfoBean);

                            }
                        } else if(state.equals("0")) {
                            ToastUtil.showToast(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
                        } else {
                            ToastUtil.showToast(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Fills the header's company section and replaces mCompanyName with the server's name, so the
     * data-grid links use that name from then on.
     */
    private void setCompanyInfo(CompanyDetail companyDetail) {
        if(companyDetail == null) {
            return;
        }

        id_tv_company.setText(companyDetail.getName());
        mCompanyName = companyDetail.getName();
        id_tv_regist_money.setText(companyDetail.getRegistCapi());

        PicassoUtils.setImageForCircleImageView(this,companyDetail.getLogo(), R.drawable.icon_personal,id_iv_tag);
        ArrayList<EmployeeBean> employees = companyDetail.getEmployees();
        if(employees != null && employees.size() > 0) {
            for(EmployeeBean employee : employees) {
                // The last employee titled 董事长 wins; if none matches, the text is left unchanged.
                if (employee != null && !TextUtils.isEmpty(employee.getJob_title()) && employee.getJob_title().equals("董事长")) {
                    id_tv_boss.setText(employee.getName());
                }
            }
        }
        id_tv_boss_presenter.setText(companyDetail.getOperName());
        id_tv_boss_address.setText(companyDetail.getAddress());
        if(companyDetail.getContact() != null && !TextUtils.isEmpty(companyDetail.getContact().getTelephone())) {
            String telephone = companyDetail.getContact().getTelephone();
            //隐藏号码：
            if(PhoneUtils.isMobileNO(telephone)) {
                // A valid mobile number keeps its first three characters and everything from index
                // 7 on, so an 11-digit number shows three digits, four stars and its last four
                // digits.
                telephone = telephone.substring(0,3) + "****" + telephone.substring(7,telephone.length());
            }
            id_tv_boss_phone.setText(telephone);

        }
        // An empty brief or the literal text "null" shows as empty.
        setExpandTextView(id_tv_title_introduce,TextUtils.isEmpty(companyDetail.getBrie()) || companyDetail.getBrie().equals("null")? "" : companyDetail.getBrie());
        setExpandTextView(id_tv_round,companyDetail.getScope() == null ? "" : companyDetail.getScope()+"");

    }

    /**
     * Applies the width before the text on every call.
     */
    private void setExpandTextView(ExpandTextView expandTextView,String str) {

        expandTextView.initWidth(screenWidthPix);
        expandTextView.setCloseText(str);
    }


    /**
     * Four fixed data-grid entries whose image field holds a drawable resource id as a string;
     * their order must match the switch in the grid click handler.
     */
    private List<HumanVeinInfo> getDataDetailData(){
        List<HumanVeinInfo> dataDetailList = new ArrayList<>();

        HumanVeinInfo compInfo = new HumanVeinInfo();
        compInfo.setImage(String.valueOf(R.drawable.com_msg));
        compInfo.setName("企业登记信息");

        dataDetailList.add(compInfo);

        HumanVeinInfo finance = new HumanVeinInfo();
        finance.setImage(String.valueOf(R.drawable.money_data));
        finance.setName("各类财务指标");

        dataDetailList.add(finance);

        HumanVeinInfo growAbility = new HumanVeinInfo();
        growAbility.setImage(String.valueOf(R.drawable.ipro_abl));
        growAbility.setName("成长能力洞察");

        dataDetailList.add(growAbility);

        HumanVeinInfo aboutInfo = new HumanVeinInfo();
        aboutInfo.setImage(String.valueOf(R.drawable.other_msg));
        aboutInfo.setName("其它相关信息");

        dataDetailList.add(aboutInfo);
        return dataDetailList;
    }

    /**
     * Builds four fixed entries that all point to one remote image.
     */
    private List<HumanVeinInfo> getPhotoData(){
        List<HumanVeinInfo> dataDetailList = new ArrayList<>();

        HumanVeinInfo compInfo = new HumanVeinInfo();
        compInfo.setImage("http://apptest.example/assets/Uploads/2018-10-23/5bced4f672288.jpg");
        compInfo.setName("企业登记信息");

        dataDetailList.add(compInfo);

        HumanVeinInfo finance = new HumanVeinInfo();
        finance.setImage("http://apptest.example/assets/Uploads/2018-10-23/5bced4f672288.jpg");
        finance.setName("各类财务指标");

        dataDetailList.add(finance);

        HumanVeinInfo growAbility = new HumanVeinInfo();
        growAbility.setImage("http://apptest.example/assets/Uploads/2018-10-23/5bced4f672288.jpg");
        growAbility.setName("成长能力洞察");

        dataDetailList.add(growAbility);

        HumanVeinInfo aboutInfo = new HumanVeinInfo();
        aboutInfo.setImage("http://apptest.example/assets/Uploads/2018-10-23/5bced4f672288.jpg");
        aboutInfo.setName("其它相关信息");

        dataDetailList.add(aboutInfo);
        return dataDetailList;
    }

    /**
     * Re-requests data for the current mode and stops the spinner at once, without waiting for the
     * response; upload and photo results also call this to reload.
     */
    @Override
    protected void onRefreshNext() {
        if(isCompany) {
            getCompanyDetail(mCompanyName);
        } else {
            getUserAllInfo();

        }
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onLoadMoreData() {

    }

    /**
     * Opens the album picker for one image, using the same color twice.
     */
    private void startImage() {

        int size = 1;

        // 参数说明：上下文， 请求码， 最大选择数量。
        Album.startAlbum(this, REQUEST_CODE_CHOOSE, size, ContextCompat.getColor(this, R.color.red_a63030),
                ContextCompat.getColor(this, R.color.red_a63030));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12346 from the upload screen means a photo was added, so the page reloads.
        if (requestCode == 12345 && resultCode == 12346) {
            onRefreshNext();
        }
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Each picked path is first copied by ImageUtils.saveBitmap and that copy is uploaded;
            // with a limit of one, this loop runs at most once.
            List<String> pathList = Album.parseResult(data);
            for (int i = 0; i < pathList.size(); i++) {
                String realPathFromUri =  pathList.get(i);
                String usrPath = ImageUtils.saveBitmap(mContext, realPathFromUri);
                uploadPic(usrPath);
            }

        }
    }

    /**
     * Shows the loading dialog, uploads the file as a multipart part and, on success, stores the
     * returned URL as the user's avatar.
     */
    public void uploadPic(String path) {
        if (mDialog == null) {
            mDialog = WeiboDialogUtils.createLoadingDialog(this, "头像上传中");

        } else {
            mDialog.show();
        }

        Map<String, RequestBody> partMap = new HashMap<>();
        final File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        partMap.put("img\"; filename=\"" + file.getName(), fileBody);
        uploadPicSubscription = RxBaseApi.getDefault(this,CommonServerConstant.SERVER_IP_PORT +CommonServerConstant.SERVER_PATH,null).uploadMulFiles(this, new HttpResultSubscriber<String>() {

            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        // This endpoint reports success in state rather than code; on 1 the local
                        // copy is deleted and the returned URL is saved as the avatar.
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            String resultUrl = jsonObject.getString("img");
                            if(file != null && file.exists()) {
                                file.delete();
                            }

                            upHeadImgByUserInfo(resultUrl);

                        }
                    } catch (Exception e) {
                        WeiboDialogUtils.closeDialog(mDialog);
                        e.printStackTrace();
                    } finally {
                        // finally closes the dialog on every parsed outcome, whether or not the
                        // state was 1.
                        WeiboDialogUtils.closeDialog(mDialog);
                    }
                } else {
                    WeiboDialogUtils.closeDialog(mDialog);
                }
            }

            @Override
            public void onFailure(String errMessage) {
                WeiboDialogUtils.closeDialog(mDialog);

            }

            @Override
            public void onCookieInvalid(String errMessage) {
                WeiboDialogUtils.closeDialog(mDialog);
                ToastUtil.showToast(mContext,"图片上传失败",Toast.LENGTH_SHORT);
            }
        }, String.class, ServerConstant.UPLOAD_PIC_URL, partMap);
    }

    /**
     * Posts the logged-in id with the new image URL, and on code 1 reloads the page so the avatar
     * shows the new image.
     */
    public void upHeadImgByUserInfo(final String imageurl) {

        Map<String, String> param = new HashMap<>();
        param.put("uid", AccountUtil.getUserId(mContext));
        param.put("headimg", imageurl);

        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT +CommonServerConstant.SERVER_PATH,null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject json = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(json,"code");
                        if(code == 1) {
                            onRefreshNext();
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                ToastUtil.showToast(mContext,errMessage,Toast.LENGTH_SHORT);
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.UPHEADIMGBYUSERINFO, param);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the upload callback from reaching views and the dialog after the
        // activity is gone.
        if (uploadPicSubscription != null && !uploadPicSubscription.isUnsubscribed()) {
            uploadPicSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}

/*
 * Builds the signed-in user's profile page, with name, company, avatar, level badge, follow and
 * fan counts, recent visitors, an app grid and an update badge. initView binds the views and
 * starts six independent network requests, and each callback fills only its own views. onResume
 * and onRefresh repeat some or all of those requests. getDataList saves the returned account
 * through AccountUtil before setUserInfo redraws the header. Clicks open other screens through
 * GotoUtils or switch HomeActivity tabs. A picked contact comes back through onActivityResult and,
 * after a confirm dialog, is posted as an SMS request.
 */
package com.zalriza.houe.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.reflect.TypeToken;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;
import com.zalriza.common.utils.LogUtil;
import com.zalriza.houe.EApplication;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.CheckVersionBean;
import com.zalriza.houe.bean.ContactsInfo;
import com.zalriza.houe.bean.GetAllUserInfoBean;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.HumanVeinConn;
import com.zalriza.houe.content.LoginConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.content.UserConn;
import com.zalriza.houe.ui.home.activity.InvitationActivity;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.fragment.adapter.MessageGridAdapter;
import com.zalriza.houe.ui.home.fragment.adapter.UserAdaper;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.CommonUtils;
import com.zalriza.houe.utils.DensityUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.JurisdictionUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * 我的页面
 */

public class MineNewFragment extends BaseFragment {

    private List<UserInfo> mList = new ArrayList<>();

    private LinearLayout id_ll_mine_root;
    private FrameLayout class_frame;

    //头像
    private ImageView id_user_avatar;
    //设置
    private ImageView id_iv_setting;
    private ImageView scan_code;

    //账号信息头像
    private RelativeLayout id_rl_avatar;
    //来访
    private LinearLayout id_ll_iv_container;
    //关注
    private RelativeLayout id_rl_i_follow;
    private TextView id_tv_follow_count;

    //粉丝
    private RelativeLayout id_rl_my_fance;
    private TextView id_tv_follower_count;
    //新版本提示
    private TextView id_tv_msg_count;
    //级别
    private ImageView id_iv_level;

    private TextView why_class;
    //姓名及职位
    private TextView id_tv_name_and_job;
    //股票代码及公司名称
    private TextView id_tv_gpdm_and_company_name;
    //我的收藏
    private LinearLayout id_ll_collection_container;
    //我的交易
    private LinearLayout id_ll_trade_container;
    //我的关注号
    private LinearLayout linear_my_guanzhu;
    //我的粉丝
    private LinearLayout linear_my_fans;
    //我的小友
    private LinearLayout linear_xiaoyou;
    //我的商机
    private LinearLayout linear_my_bussiness;
    //我的课程
    private LinearLayout linear_my_cou;
    //我的直播
    private LinearLayout linear_my_live;
    //邀请好友
    private TextView invitation;
    //我的应用
    private NotGridView haoe_grid_view;
    //我的群
    private LinearLayout linear_my_groups;
    /**
     * Items of the app grid, assigned in getAppList when the reply has code 1; the grid click
     * listener indexes this same list, so it stays null until that first successful reply.
     */
    private List<HumanVeinInfo> bannerList;
    ArrayList<HumanVeinInfo> gridList = new ArrayList<>();
    private MessageGridAdapter gridAdapter;
    private RefreshReceiver mRefreshReceiver;
    /**
     * Broadcast action the receiver registered in initView listens for; it is public so senders
     * can build a matching Intent.
     */
    public static final String ACTION_HAOYOU = "com.broadcast.haoyou";
    private UserAdaper userAdapter;
    private int pageIndex = 1;
    /**
     * Update flag set by checkForceUpdate and passed to the settings page; it stays false until a
     * version check returns a different version.
     */
    private boolean hasNewVersion;
    /**
     * Status bar height in pixels, used as the root view's top padding; it stays 0 when the system
     * dimension is not found.
     */
    private int height;
    /**
     * Current user id, first read from storage in initView and then replaced by the uid that
     * setUserInfo receives; the avatar and settings clicks refuse to navigate while it is null.
     */
    private String mUserId = null;

    private TextView another_batch;
    /**
     * Last user info shown in the header; initData fills it from storage and setUserInfo replaces
     * it with each fresh server answer.
     */
    private UserInfo mUserInfo;
    /**
     * Only the latest SMS request is kept here, so onDestroy can cancel that one.
     */
    private Subscription subscription;

    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        //状态栏高度
        height = 0;
        // The status bar height comes from the system "status_bar_height" dimension; getIdentifier
        // returns 0 when that name does not exist, which leaves height at 0.
        int resourceId = this.getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = this.getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        id_ll_mine_root = (LinearLayout) view.findViewById(R.id.id_ll_mine_root);
        // The top padding pushes the page content below the status bar.
        id_ll_mine_root.setPadding(0, height, 0, 0);

        // Read before the count requests below, which pass mUserId, so they use the stored id and
        // not the one getDataList later returns.
        mUserId = AccountUtil.getUserId(getActivity());

        //设置
        id_iv_setting = (ImageView) view.findViewById(R.id.id_iv_setting);
        scan_code = (ImageView) view.findViewById(R.id.scan_code);
        //昵称和班级
        id_tv_name_and_job = (TextView) view.findViewById(R.id.id_tv_name_and_job);
        //头像
        id_user_avatar = (ImageView) view.findViewById(R.id.id_user_avatar);
        //级别
        id_iv_level = (ImageView) view.findViewById(R.id.id_iv_level);
        //为什么上课
        why_class = (TextView) view.findViewById(R.id.why_class);
        //关注数
        id_tv_follow_count = (TextView) view.findViewById(R.id.id_tv_follow_count);
        //粉丝数
        id_tv_follower_count = (TextView) view.findViewById(R.id.id_tv_follower_count);
        //新版本提示
        id_tv_msg_count = (TextView) view.findViewById(R.id.id_tv_msg_count);
        class_frame = (FrameLayout) view.findViewById(R.id.class_frame);

        //股票代码和公司名称
        id_tv_gpdm_and_company_name = (TextView) view.findViewById(R.id.id_tv_gpdm_and_company_name);
        //账号信息
        id_rl_avatar = (RelativeLayout) view.findViewById(R.id.id_rl_avatar);
        //我关注的个数
        id_rl_i_follow = (RelativeLayout) view.findViewById(R.id.id_rl_i_follow);
        //我的粉丝
        id_rl_my_fance = (RelativeLayout) view.findViewById(R.id.id_rl_my_fance);
        //我的收藏
        id_ll_collection_container = (LinearLayout) view.findViewById(R.id.id_ll_collection_container);
        //我的交易
        id_ll_trade_container = (LinearLayout) view.findViewById(R.id.id_ll_trade_container);
        //我的关注号
        linear_my_guanzhu = (LinearLayout) view.findViewById(R.id.linear_my_guanzhu);
        //我的小友
        linear_xiaoyou = (LinearLayout) view.findViewById(R.id.linear_xiaoyou);
        //我的应用
        haoe_grid_view = (NotGridView) view.findViewById(R.id.haoe_grid_view);
        //我的群
        linear_my_groups = (LinearLayout) view.findViewById(R.id.linear_my_groups);
        //我的粉丝
        linear_my_fans = (LinearLayout) view.findViewById(R.id.linear_my_fans);
        //来访
        id_ll_iv_container = (LinearLayout) view.findViewById(R.id.id_ll_iv_container);
        //我的商机
        linear_my_bussiness = (LinearLayout) view.findViewById(R.id.linear_my_bussiness);
        //我的课程
        linear_my_cou = (LinearLayout) view.findViewById(R.id.linear_my_cou);
        //我的直播
        linear_my_live = (LinearLayout) view.findViewById(R.id.linear_my_live);
        //邀请好友
        invitation = (TextView) view.findViewById(R.id.invitation);
        another_batch = (TextView) view.findViewById(R.id.another_batch);
        // The adapter is attached before getAppList runs, because that request's callback hands
        // its list straight to gridAdapter.
        gridAdapter = new MessageGridAdapter(getContext());
        haoe_grid_view.setAdapter(gridAdapter);

        // These requests run independently and finish in any order; each callback writes only to
        // its own views, so no ordering between them is needed.
        getDataList();
        getAppList();
        getMyFollowCount();
        getMyFanceCount();
        getVisitMe();
        checkForceUpdate();

        //注册广播
        mRefreshReceiver = new RefreshReceiver();
        IntentFilter mRefreshFilter = new IntentFilter();
        mRefreshFilter.addAction(ACTION_HAOYOU);
        // The receiver is registered on getContext(), and onDestroyView unregisters it on that
        // same context.
        getContext().registerReceiver(mRefreshReceiver, mRefreshFilter);
        // The receiver is unregistered in onDestroyView, so each created view holds exactly one.

        //点击事件
        id_rl_i_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoIFollowActivity(getActivity());
            }
        });

        id_rl_my_fance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的粉丝
                GotoUtils.gotoMyFollowerActivity(getActivity(), AccountUtil.getUserId(getActivity()));
            }
        });

        linear_xiaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的小友
                GotoUtils.gotoCourseActLiveActivity(getActivity(), 1, true);
            }
        });
        //我的课程
        linear_my_cou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoCourseActLiveActivity(getActivity(), 0, true);
            }
        });
        //我的商机
        linear_my_bussiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoMyShangji(getActivity());
            }
        });
        //我的直播
        linear_my_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoLive(getActivity(), "1");
            }
        });
        //我的关注号
        linear_my_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page URL appends the current id twice, once after "/uid/" and once after
                // "/fid/".
                GotoUtils.gotoConsultation(getActivity(), ServerConstant.VIP_BANEFIT + "/uid/" + AccountUtil.getUserId(getActivity()) + "/fid/" + AccountUtil.getUserId(getActivity()));
            }
        });

        //我的粉丝
        linear_my_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //个人报名详情
                GotoUtils.gotoConsultation(getActivity(), ServerConstant.SIGN_COUNT + mUserId);
            }
        });

        id_ll_collection_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoMyActivityCollection(getActivity());
            }
        });
        id_ll_trade_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoMyTradeActivity(getActivity());
            }
        });
        invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invitation screen opens only when JurisdictionUtils grants the
                // "invitation_friends_add_houe" key; otherwise the click does nothing.
                boolean jurisdictionType = JurisdictionUtils.getJurisdictionType(getContext(), "invitation_friends_add_houe");
                if (jurisdictionType) {
                    getContext().startActivity(new Intent(getContext(), InvitationActivity.class));
                }

            }
        });
        gridAdapter.setItemClickListener(new MessageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes bannerList, the same list given to gridAdapter in
                // getAppList, so grid positions line up with it. Titles are matched exactly: the
                // first one opens the live page, the next five switch HomeActivity to tabs 1
                // through 5, and any other title does nothing. The cast requires the host activity
                // to be HomeActivity.
                HumanVeinInfo item = bannerList.get(position);
                if ("我的直播".equals(item.getTitle())) {
                    GotoUtils.gotoLive(getActivity(), "1");
                } else if ("商机".equals(item.getTitle())) {
                    ((HomeActivity) getActivity()).switchTab(1);
                } else if ("人脉".equals(item.getTitle())) {
                    ((HomeActivity) getActivity()).switchTab(2);
                } else if ("影响力".equals(item.getTitle())) {
                    ((HomeActivity) getActivity()).switchTab(3);
                } else if ("后E资讯".equals(item.getTitle())) {
                    ((HomeActivity) getActivity()).switchTab(4);
                } else if ("课程活动".equals(item.getTitle())) {
                    ((HomeActivity) getActivity()).switchTab(5);
                }
            }
        });
        // viewAnimator is not declared in this class; it is looked up only while still null and
        // then hidden, so this page never shows that state layout.
        if (viewAnimator == null) {
            viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);
        }
        viewAnimator.setVisibility(View.GONE);
        id_rl_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a user id, a long toast is shown and navigation is skipped.
                if (mUserId == null) {
                    ToastUtil.showToast(getActivity().getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                    return;
                }
                // The target id is read again from storage here, not from mUserId.
                GotoUtils.gotoMyPageActivity(getActivity(), AccountUtil.getUserId(getActivity()));
            }
        });
        id_iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUserId == null) {
                    ToastUtil.showToast(getActivity().getApplicationContext(), "未获取到用户id", Toast.LENGTH_LONG);
                    return;
                }
                // The settings page receives the current update flag, which is false until
                // checkForceUpdate has seen a different server version.
                GotoUtils.gotoConsultation(getActivity(), ServerConstant.SETTING + mUserId, hasNewVersion);
            }
        });
        scan_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //扫码
                StartActivityUtils.startCaptureActivity(getActivity());
            }
        });
        // setUserInfo ignores null, so when initData found no stored info the header keeps its
        // layout defaults until getDataList answers.
        setUserInfo(mUserInfo);
    }

    /**
     * Posts device=2 to the version endpoint. A reply with status 1 has its "info" parsed into
     * CheckVersionBean, and the version names are compared as plain strings: app "1.2.0" against
     * server "1.3.0" shows the badge, while equal names hide it. Any difference counts as new,
     * whichever side is higher. An empty server version, or a status other than 1, leaves the
     * badge and flag unchanged. Parse errors are only printed, and a request failure shows the
     * error view.
     */
    private void checkForceUpdate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("device", "2");
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT, null).executePost(getActivity(), new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "检查更新:" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsobj = new JSONObject(resultData);
                        int status = JsonUtils.getJsonInt(jsobj, "status");
                        if (status == 1) {
                            String info = JsonUtils.getJsonString(jsobj, "info");
                            // The "info" value is itself a JSON string, so it gets a second parse
                            // into the bean.
                            CheckVersionBean update = (CheckVersionBean) GsonUtil.getInstance().fromJson(info, new TypeToken<CheckVersionBean>() {
                            }.getType());
                            if (update != null && !TextUtils.isEmpty(update.getVersion())) {
                                String appVersion = CommonUtils.getAppVersionName(getActivity().getApplicationContext());
                                if (!appVersion.equals(update.getVersion())) {
                                    hasNewVersion = true;
                                    id_tv_msg_count.setVisibility(View.VISIBLE);
                                } else {
                                    hasNewVersion = false;
                                    id_tv_msg_count.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                showErrorView();
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.GET_VERSION, map);
    }

    private void getAppVersionInfo() {
        UserConn.getAppVersionInfo(getActivity(), new UserConn.OnRequest() {
            @Override
            public void onRequestSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = JsonUtils.getJsonInt(jsonObject, "code");
                    String resultData = JsonUtils.getJsonString(jsonObject, "data");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取最新访问我的人
     */
    private void getVisitMe() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", AccountUtil.getUserId(getActivity()));
        map.put("page", "1");
        String url = CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH;
        RxBaseApi.getDefault(getActivity(), url, null).executePost(getActivity(), new HttpResultSubscriber<String>() {

            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "获取访问过我的人:" + resultData);
                // The container is cleared before new avatars are added, so repeated calls through
                // onRefresh do not stack avatars on old ones.
                id_ll_iv_container.removeAllViews();
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(jsonObject, "code");
                        if (code == 1) {
                            // getString throws JSONException when "data" is missing; the catch
                            // below swallows it, and only the "more" icon is then added.
                            String result = jsonObject.getString("data");
                            List<UserInfo> itemListChild = JSONArray.parseArray(result, UserInfo.class);
                            if (itemListChild != null) {
                                id_ll_iv_container.removeAllViews();
                                int itemSize = itemListChild.size();
                                //最多头像数
                                if (itemSize > 6) {
                                    itemSize = 6;
                                }
                                for (int i = 0; i < itemSize; i++) {
                                    UserInfo userInfo = itemListChild.get(i);
                                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getHeadimg())) {
                                        // The click target id prefers the entry's id and falls
                                        // back to its uid when id is empty.
                                        addVisitMeAvatars(id_ll_iv_container, userInfo.getHeadimg(), TextUtils.isEmpty(userInfo.getId()) ? userInfo.getUid() : userInfo.getId());
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The "more" icon is always appended last: after any avatars, after a parse error,
                // on an empty reply, and also in onFailure below.
                addVisitMeAvatarsMore(id_ll_iv_container);
            }

            @Override
            public void onFailure(String errMessage) {
                id_ll_iv_container.removeAllViews();
                addVisitMeAvatarsMore(id_ll_iv_container);
            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.GET_MY_INFO_LOOK_USERS, map);
    }

    /**
     * 获取我关注的人数
     */
    private void getMyFollowCount() {
        // The count arrives as a string and is written unchanged into the follow count text.
        UserConn.getMyFollowCount(getActivity(), mUserId, new UserConn.OnGetFanceCount() {
            @Override
            public void getFanceCountSuccess(String data) {
                id_tv_follow_count.setText(data);
            }
        });
    }

    /**
     * 获取我的粉丝个数
     */
    private void getMyFanceCount() {
        UserConn.getMyFanceCount(getActivity(), mUserId, new UserConn.OnGetFanceCount() {
            @Override
            public void getFanceCountSuccess(String data) {
                // Same pattern as getMyFollowCount, for the follower count text.
                id_tv_follower_count.setText(data);
            }
        });
    }

    /**
     * One listener is shared by all visitor avatars; each avatar carries its own user id in the
     * view_tag_id5 tag set by addVisitMeAvatars.
     */
    View.OnClickListener onHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String uid = (String) v.getTag(R.id.view_tag_id5);
            GotoUtils.gotoMyPageActivity(getActivity(), uid);
        }
    };

    /**
     * 添加来访者头像
     */
    private void addVisitMeAvatars(LinearLayout container, String url, String uid) {
        CircleImageView circleImageView = new CircleImageView(getActivity());
        // Visitor avatars are fixed 24dp squares converted to pixels, and they are added in
        // response order.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getActivity(), 24), DensityUtil.dp2px(getActivity(), 24));
        circleImageView.setLayoutParams(layoutParams);
        container.addView(circleImageView);
        circleImageView.setTag(R.id.view_tag_id5, uid);
        circleImageView.setOnClickListener(onHeadClickListener);
        // The image is loaded after the view is already in the container, with -1 passed as the
        // placeholder argument.
        PicassoUtils.setImageForCircleImageView(getActivity(), url, -1, circleImageView);
    }

    /**
     * 添加more图标
     */
    private void addVisitMeAvatarsMore(LinearLayout container) {
        CircleImageView circleImageView = new CircleImageView(getActivity());
        // The "more" icon is 26dp, slightly larger than the 24dp avatars. It uses a background
        // drawable and opens the full visit record.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getActivity(), 26), DensityUtil.dp2px(getActivity(), 26));
        circleImageView.setLayoutParams(layoutParams);
        container.addView(circleImageView);
        circleImageView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_more));
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoVisitRecordActivity(getActivity());
            }
        });
    }

    //我的应用
    private void getAppList() {
        // A reply with code 1 has its "result" array parsed into bannerList and handed to the
        // grid. Other codes keep the previous list, and a JSON error is only printed.
        HumanVeinConn.getAppList(getContext(), new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i("数据", "我的应用：" + resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    int code = JsonUtils.getJsonInt(jsonObject, "code");
                    if (code == 1) {
                        String result = JsonUtils.getJsonString(jsonObject, "result");
                        bannerList = JSONArray.parseArray(result, HumanVeinInfo.class);
                        gridAdapter.setData(bannerList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //返回页面时重新获取用户信息
    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the page refreshes only the user header; the counts, visitors, app grid
        // and version badge refresh only through onRefresh.
        getDataList();
    }

    /**
     * 获取数据源，通过接口
     */
    public void getDataList() {
        // Fetches the full user record for the stored id. A reply that fails to parse leaves the
        // bean null and changes nothing. A code-1 answer stores the user info and replaces the
        // stored id with the returned uid before the header is redrawn.
        LoginConn.getUserAllInfo(getActivity(), AccountUtil.getUserId(getActivity()), new LoginConn.OngetDataListener() {
            @Override
            public void onData(String resultData) {
                LogUtil.v("用户所有信息：" + resultData, MineNewFragment.this);
                GetAllUserInfoBean getAllUserInfoBean = null;
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        getAllUserInfoBean = (GetAllUserInfoBean) GsonUtil.getInstance().fromJson(resultData, new TypeToken<GetAllUserInfoBean>() {
                        }.getType());
                    } catch (Exception e) {

                    }
                    // An answer that arrives after a logout does not store the account again.
                    if (getAllUserInfoBean != null && getAllUserInfoBean.getCode() == 1
                            && !TextUtils.isEmpty(AccountUtil.getUserId(getActivity()))) {
                        UserInfo userInfo = getAllUserInfoBean.getUserInfo();
                        AccountUtil.putUserInfoBean(getActivity(), userInfo);
                        AccountUtil.setUserId(getActivity(), userInfo.getUid());
                        // The user type is stored before setUserInfo runs, so the level icon it
                        // draws uses this response's level. An empty user_level is stored as 0.
                        AccountUtil.setUserType(getActivity(), Integer.valueOf(TextUtils.isEmpty(userInfo.getUser_level()) ? "0" : userInfo.getUser_level()));//设置用户身份
                        setUserInfo(userInfo);
                    }
                }
            }

            // A failed request changes nothing, and the header keeps its previous content.
            @Override
            public void onFail(String errMessage) {
            }
        });

    }

    /**
     * Records the info in mUserInfo and mUserId, then redraws the header. Without a class number
     * the name line is just the nickname, or "" when empty. With one, R.string.name_job formats
     * the nickname together with a class label built around the class number. Company and position
     * fill R.string.gpdm_company, with empty values as "". The avatar loads with iv_image as the
     * placeholder, and its URL is also saved as the stored portrait.
     */
    private void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            mUserInfo = userInfo;
            mUserId = userInfo.getUid();
            //昵称+后E姓名班*班
            String format = null;
            if (TextUtils.isEmpty(userInfo.getClass_num())) {
                format = TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname();
            } else {
                format = String.format(getResources().getString(R.string.name_job), TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname(), "后E " + userInfo.getClass_num() + "班");
            }
            id_tv_name_and_job.setText(format);
            //公司名+职位
            String gpdm_and_company = String.format(getResources().getString(R.string.gpdm_company), TextUtils.isEmpty(userInfo.getCompany()) ? "" : userInfo.getCompany(), TextUtils.isEmpty(userInfo.getPosition()) ? "" : userInfo.getPosition());
            id_tv_gpdm_and_company_name.setText(gpdm_and_company);

            PicassoUtils.setImageForCircleImageView(getActivity(), userInfo.getHeadimg(), R.drawable.iv_image, id_user_avatar);
            //存储头像信息
            AccountUtil.setUserPortrait(EApplication.getApplication(), userInfo.getHeadimg());
            /**
             * 设置用户级别
             */
            int userType = AccountUtil.getUserType(getActivity());
            if (GotoUtils.isLogin(getActivity())) {
                // Only when logged in: type 1 hides the badge, types 2 and 3 show one of two VIP
                // icons, and any other value leaves the badge as it was.
                switch (userType) {
                    case 1:
                        id_iv_level.setVisibility(View.GONE);
                        break;
                    case 2:
                        id_iv_level.setVisibility(View.VISIBLE);
                        id_iv_level.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_vip_level));
                        break;
                    case 3:
                        id_iv_level.setVisibility(View.VISIBLE);
                        id_iv_level.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_vip_level_2));
                        break;
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 with RESULT_OK is handled; the returned Intent carries the
        // picked contact as the serializable "contactsInfo" extra.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            final ContactsInfo contactsInfo = (ContactsInfo) data.getSerializableExtra("contactsInfo");
            final ChoiceDialog choiceDialog = new ChoiceDialog(getContext());

            choiceDialog.setTitle("提示");
            choiceDialog.setContent("是否发送短信给朋友");
            // The dialog shows the contact's phone number. Confirming posts the SMS request and
            // then dismisses the dialog.
            choiceDialog.setContent_moble(contactsInfo.getPhone());

            choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener() {
                @Override
                public void onDetermineCilck() {
                    sendSmsFromServer(contactsInfo.getName(), contactsInfo.getPhone());
                    choiceDialog.dismiss();
                }
            });
            choiceDialog.show();
        }
    }

    private void sendSmsFromServer(String receiveName, String phoneNum) {
        // An empty phone number ends the call before any request is built.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }

        String uid = AccountUtil.getUserId(getContext());
        // The request sends the friend's mobile number, the friend's name and the current stored
        // user id.
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", phoneNum);
        param.put("friend_name", receiveName);
        param.put("uid", uid);

        // The subscription is kept so onDestroy can cancel the request; a second send replaces the
        // reference to the first.
        subscription = RxBaseApi.getDefault(getContext(), CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null)
                .executePost(getContext(), new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            int code = JsonUtils.getJsonInt(jsonObject, "code");
                            // A toast appears only for code 1; other codes and request failures
                            // stay silent.
                            if (code == 1) {
                                ToastUtil.showToast(getContext(), "发送成功", Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {

                    }

                    @Override
                    public void onCookieInvalid(String errMessage) {

                    }
                }, String.class, ServerConstant.SEND_SMS_PATH, param);

    }

    private void showDialog() {

    }

    @Override
    public void initData() {
        // Loads the stored user info so that initView's final setUserInfo call can draw the header
        // before the network answers.
        mUserInfo = AccountUtil.getUserInfoBean(getActivity());

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    /**
     * Broadcast receiver for ACTION_HAOYOU, created and registered in initView.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        private Activity mContext;

        @Override
        public void onReceive(Context context, Intent intent) {
            ACTION_HAOYOU.equals(intent.getAction());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRefreshReceiver != null) {
            // The reference is cleared after unregistering, because Android throws
            // IllegalArgumentException when a receiver that is no longer registered is
            // unregistered.
            getContext().unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending SMS request so its callback does not run against a destroyed fragment.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Reruns the six requests that initView starts, without binding views or registering the
     * receiver again; the callbacks write to views, so this must only run after initView.
     */
    public void onRefresh() {
        getDataList();
        getAppList();
        getMyFollowCount();
        getMyFanceCount();
        getVisitMe();
        checkForceUpdate();
    }
}

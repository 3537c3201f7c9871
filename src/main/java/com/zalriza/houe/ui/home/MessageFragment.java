/*
 * Drives the connections home screen. On each view creation, initView binds the header widgets and
 * attaches adapters to two grids. It requests the connections data, whose hot-search words become
 * tappable tags, and wires click handlers that check a per-feature permission before opening a
 * screen or web page. Several network callbacks fill lists held in fields (bannerList, group_list,
 * itemList), and later grid taps index into those lists by position, so a tap only works once the
 * matching request has filled its list. EventBus registration in initView is paired with
 * unregistration in onDestroy, which also cancels a pending SMS request.
 */
package com.zalriza.houe.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nex3z.flowlayout.FlowLayout;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.ContactsInfo;
import com.zalriza.houe.bean.Friends;
import com.zalriza.houe.bean.GetConnectionRootBean;
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.bean.HasMessageShowView;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.bean.OnReceiveXZSMsg;
import com.zalriza.houe.bean.ResultConnections;
import com.zalriza.houe.bean.Searchhot;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.content.HumanVeinConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.content.OnResponseDataWithFailLinstener;
import com.zalriza.houe.live.view.LiveDialog;
import com.zalriza.houe.ui.groups.GroupMemberChoiceActivity;
import com.zalriza.houe.ui.home.activity.HomeSearchActivity;
import com.zalriza.houe.ui.home.activity.InvitationActivity;
import com.zalriza.houe.ui.home.connections.activity.TestMainActivity;
import com.zalriza.houe.ui.home.contact.activity.GroupChildActivity;
import com.zalriza.houe.ui.home.contact.adapter.AlummusGridAdapter;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.course.CourseIntroduceFragment;
import com.zalriza.houe.ui.home.course.CourseVideoListFragment;
import com.zalriza.houe.ui.home.dialog.ChoiceDialog;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.fragment.adapter.MessageGridAdapter;
import com.zalriza.houe.ui.home.fragment.adapter.UserAdaper;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class MessageFragment extends BaseFragment {
    /**
     * Status bar height in pixels, filled in by initView; it stays 0 when the system dimension
     * cannot be found.
     */
    private int height;
    private AlummusGridAdapter classesAdapter;
    private ImageView title_add;
    private ImageView title_scan_code;
    /**
     * fragment的index
     */
    private int index;
    /**
     * 当前的Tab页
     */
    private int currentTabIndex;

    private LinearLayout linear_message;
    private LinearLayout linear_haoyou;

    private TextView text_message;
    private TextView text_haoyou, id_tv_friend_count;
    private UserAdaper usetAdapter;
    /**
     * Replaced by a new list each time getDataList receives a response with code 1.
     */
    private List<UserInfo> itemList = new ArrayList<>();

    private BaseFragment mContent;
    private LinearLayout home_fragment_serch;
    private FlowLayout id_fl_container;
    private ImageView id_iv_level;
    private LinearLayout id_ll_mine_root;
    private RelativeLayout linear_xiaoyou;
    private NotGridView fyghGridView, classesGridView;
    private MessageGridAdapter fyjhAdapter;
    /**
     * Null until getFengYunJiHui succeeds; the grid item click handler reads it by position, so it
     * must hold the same data the grid adapter was given.
     */
    private List<HumanVeinInfo> bannerList;
    private CommunityFragment communityFragment;
    private CommunityFragment communityFragment1;
    private HaoYouFragment haoyouFragment;
    private HaoYouFragment mHaoYouFragment;
    private int rongYunUnReadCount;
    private int indexPage = 1;
    protected String uid = null;
    private String accountId = null;
    /**
     * Cleared and refilled in place by getAllGroup and passed to classesAdapter as the same
     * instance; the classes grid click handler reads it by position.
     */
    private ArrayList<GroupInfo> group_list = new ArrayList<GroupInfo>();
    private CourseIntroduceFragment cif;
    private CourseVideoListFragment cvf;
    private CircleImageView id_user_avatar;
    private CircleImageView id_iv_avatar1;
    private CircleImageView id_iv_avatar2;
    private CircleImageView id_iv_avatar3;
    private TextView invitation;
    private TextView id_tv_all_company, another_batch;


    private List<String> mTitleList = new ArrayList<String>();//页卡标题集合
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();//页卡视图集合
    @Override
    public void initInjector() {
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_connections;
    }
    @Override
    public void getBundle(Bundle bundle) {

    }

    /**
     * Runs on each view creation. It resolves the views, attaches the adapters, starts the
     * connections request and then installs all click handlers, so the handlers exist before any
     * data arrives.
     */
    @Override
    public void initView(View view) {
        //title_bar 沉浸式
        height = 0;
        // Looks the status bar height up through the platform "status_bar_height" dimension;
        // getIdentifier returns 0 when no such resource exists, which the check below guards.
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");//获取状态栏高度的资源id
        if (resourceId > 0) {
            height = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        title_scan_code = ((ImageView) view.findViewById(R.id.id_iv_msg));
        title_add = ((ImageView) view.findViewById(R.id.home_establish));
        linear_message = ((LinearLayout) view.findViewById(R.id.linear_message));
        // The state layout is first looked up from the fragment root; the lookup is repeated
        // inside the mine container further down if this one finds nothing.
        viewAnimator = (ViewAnimator) view.findViewById(R.id.state_layout);

        // This local variable hides the field of the same name; all lookups below search inside
        // this container only.
        View id_ll_mine_root = view.findViewById(R.id.id_ll_mine_root);

        // Registered on the first view creation and unregistered in onDestroy. EventBus throws if the
        // same object registers twice, so later view creations skip the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        id_fl_container = ((FlowLayout) id_ll_mine_root.findViewById(R.id.id_fl_container));
        home_fragment_serch = ((LinearLayout) id_ll_mine_root.findViewById(R.id.home_fragment_serch));

        id_iv_level = ((ImageView) id_ll_mine_root.findViewById(R.id.id_iv_level));

        text_message = ((TextView) id_ll_mine_root.findViewById(R.id.text_message));
        linear_haoyou = ((LinearLayout) id_ll_mine_root.findViewById(R.id.linear_haoyou));
        text_haoyou = ((TextView) id_ll_mine_root.findViewById(R.id.text_haoyou));
        home_fragment_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoHomeSearch(getContext());
            }
        });
        linear_xiaoyou = ((RelativeLayout) id_ll_mine_root.findViewById(R.id.id_rl_avatar));
        fyghGridView = (NotGridView) id_ll_mine_root.findViewById(R.id.haoe_grid_view);
        classesGridView = (NotGridView) id_ll_mine_root.findViewById(R.id.alummus_grid_view);
        id_tv_friend_count = (TextView) id_ll_mine_root.findViewById(R.id.id_tv_friend_count);
        id_user_avatar = (CircleImageView) id_ll_mine_root.findViewById(R.id.id_user_avatar);
        id_iv_avatar1 = (CircleImageView) id_ll_mine_root.findViewById(R.id.id_iv_avatar1);
        id_iv_avatar2 = (CircleImageView) id_ll_mine_root.findViewById(R.id.id_iv_avatar2);
        id_iv_avatar3 = (CircleImageView) id_ll_mine_root.findViewById(R.id.id_iv_avatar3);
        invitation = (TextView) id_ll_mine_root.findViewById(R.id.invitation);
        id_tv_all_company = (TextView) id_ll_mine_root.findViewById(R.id.id_tv_all_company);
        another_batch = (TextView) id_ll_mine_root.findViewById(R.id.another_batch);
        fyjhAdapter = new MessageGridAdapter(getActivity());
        fyghGridView.setAdapter(fyjhAdapter);

        classesAdapter = new AlummusGridAdapter(getActivity());
        classesGridView.setAdapter(classesAdapter);

        // Shows a loading dialog and, on success, rebuilds the hot-search tags in id_fl_container.
        getConnectionsInfo();
       id_tv_all_company.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               startActivity(new Intent(getActivity(), TestMainActivity.class));
           }
       });
        linear_xiaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoUtils.gotoAlumnusFriends(getActivity(), 1);
            }
        });
        invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the invitation screen only when the permission key check returns true; on
                // false this handler does nothing further.
                boolean judgeIs = JurisdictionUtils.getJurisdictionType(getContext(), "invitation_friends_add_houe");
                if (judgeIs) {
                    getContext().startActivity(new Intent(getContext(), InvitationActivity.class));
                }
            }
        });

        another_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the not-followed list; the retry button below triggers the same call.
                getDataList();
            }
        });

        fyjhAdapter.setItemClickListener(new MessageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item type string selects the action. "6" shows the not-open notice. "1" to
                // "5" each check their own permission key and build the URL as base + user id +
                // "/type/" + item id. For example, type "2" with item id "9" and user id "42"
                // gives INDUSTRIAL_ALLIANCE + "42/type/9". A type outside "1" to "6" reaches
                // gotoConsultation with url still empty.
                HumanVeinInfo humanVeinInfo = bannerList.get(position);
                if ("6".equals(humanVeinInfo.getType())) {
                    showDialog();
                } else {
                    String url = "";
                    if ("1".equals(humanVeinInfo.getType())) {
                        boolean judgeIs = JurisdictionUtils.getJurisdictionType(getContext(), "local_alumni_association");
                        if (judgeIs) {
                            url = WebUrl.THE_ALUMNI_ASSOCIATION + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                        } else {
                            // Returning here stops navigation entirely when the permission is
                            // missing; the same pattern repeats for each type.
                            return;
                        }
                    } else if ("2".equals(humanVeinInfo.getType())) {
                        boolean judgeIs = JurisdictionUtils.getJurisdictionType(getContext(), "industrial_alliance");
                        if (judgeIs) {
                            url = WebUrl.INDUSTRIAL_ALLIANCE + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                        } else {
                            return;
                        }
                    } else if ("3".equals(humanVeinInfo.getType())) {
                        boolean judgeIs = JurisdictionUtils.getJurisdictionType(getContext(), "interest_group");
                        if (judgeIs) {
                            url = WebUrl.INTEREST_GROUP + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                        } else {
                            return;
                        }
                    } else if ("4".equals(humanVeinInfo.getType())) {
                        boolean judgeIs = JurisdictionUtils.getJurisdictionType(getContext(), "promotion_association");
                        if (judgeIs) {
                            url = WebUrl.PROMOTION_ASSOCIATION + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                        } else {
                            return;
                        }
                    } else if ("5".equals(humanVeinInfo.getType())) {
                        boolean judgeIs = JurisdictionUtils.getJurisdictionType(getContext(), "boss_story");
                        if (judgeIs) {
                            url = WebUrl.BOSS_STORY + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();

                        } else {
                            return;
                        }
                    }
                    GotoUtils.gotoConsultation(getContext(), url);
                }
            }
        });
        classesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The permission is read before the login check but only acted on for logged-in
                // users; logged-out users get the login dialog whatever the permission says.
                boolean judgeIs = JurisdictionUtils.getJurisdictionType(getActivity(), "houe_chinaren");
                if (GotoUtils.isLogin(getActivity())) {
                    if (judgeIs) {
                        GroupInfo groupInfo = group_list.get(position);
                        Intent intent = new Intent(getActivity(), GroupChildActivity.class);
                        intent.putExtra("mTargetId", groupInfo.getId());
                        intent.putExtra("nickName", groupInfo.getGroup_name());
                        startActivity(intent);
                    }
                } else {
                    StartActivityUtils.showLoginDialog(getActivity());
                }
            }
        });
        //retry
        if (viewAnimator == null) {
            viewAnimator = (ViewAnimator) id_ll_mine_root.findViewById(R.id.state_layout);
        }
        // The retry button sits inside the state layout. getDataList hides that layout again on a
        // code 1 response and shows it with the error view on failure.
        viewAnimator.findViewById(R.id.id_bt_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataList();
            }
        });
    }
    public void adjustIntercept(boolean v) {
    }
    /**
     * 弹出暂未开放的提示
     */
    private LiveDialog mNetNoticeDialog;
    public void showNotOpenNotice() {
        if (mNetNoticeDialog == null) {
            mNetNoticeDialog = new LiveDialog(getActivity(), "提示", "暂未开放，敬请期待！", new LiveDialog.OnLiveDialogPressListener() {

                @Override
                public void onPressSure() {
                    mNetNoticeDialog.dissmissDialog();
                }

                @Override
                public void onPressGiveUp() {
                    mNetNoticeDialog.dissmissDialog();
                }
            });
        }
        mNetNoticeDialog.showDialog();
    }
    /**
     * 功能未开放时进行提示
     */
    private void showDialog() {
        showNotOpenNotice();
    }
    private void getFengYunJiHui() {
        // Parses the reply with org.json. On code 1, the "data" string is parsed by fastjson into
        // a new bannerList that replaces the adapter data. Any other code keeps the previous list,
        // and a malformed reply is only printed.
        HumanVeinConn.fengYunJiHui(getContext(), new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String resultData) {
                Log.i("数据", "风云际会：" + resultData);
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    if (JsonUtils.getJsonInt(jsonObject, "code") == 1) {
                        String data = JsonUtils.getJsonString(jsonObject, "data");
                        bannerList = JSONArray.parseArray(data, HumanVeinInfo.class);
                        fyjhAdapter.setData(bannerList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the view tag set in getTagView, which holds the full search word, so a search uses the
     * whole word even when the label was shortened.
     */
    View.OnClickListener onTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GotoUtils.gotoHomeSearch(getActivity(), 2, (String) v.getTag());
        }
    };
    /**
     * Builds one search tag view, inflated without a parent so the caller can add it to the flow
     * layout. The image is hidden unless hasImage is true. Content longer than 7 characters keeps
     * its first 6 characters plus "...": a 9-character word shows 6 characters and the dots, while
     * a 7-character word shows in full. Null or empty content shows an empty label.
     */
    public View getTagView(String content,boolean hasImage) {
        View mRootView         = getActivity().getLayoutInflater().inflate(R.layout.search_tag, null);

        final TextView textView   = (TextView)mRootView.findViewById(R.id.id_tv_tag);
        final ImageView image = (ImageView)mRootView.findViewById(R.id.scan_code);
        if (!hasImage) {
            image.setVisibility(View.GONE);
        }
        textView.setTag(content);
        StringBuilder shownText = null;

        if(!TextUtils.isEmpty(content)){
            if (content.length()>7){
                shownText =  new StringBuilder(content.substring(0,6));
                shownText.append("...");
            }else{
                shownText =  new StringBuilder(content);
            }

        }
        textView.setText(shownText == null ? "" : shownText.toString());
        textView.setOnClickListener(onTagClickListener);
        return mRootView;
    }

    /**
     * Cleared by onRefresh before the connections data is requested again.
     */
    UserInfo userInfo;
    /**
     * Forwarded only while communityFragment1 is set and added to its host; otherwise the message
     * is dropped here.
     */
    public void onNewMsgCome(OnReceiveXZSMsg msg){
        if (null != communityFragment1 && communityFragment1.isAdded()) {
            communityFragment1.onNewMsgCome(msg);
        }
    }
    public void onRefresh() {
        userInfo = null;
        getConnectionsInfo();
    }
    /**
     * Clears group_list before sending the request, so the list stays empty until the reply
     * arrives. The base URL includes SERVER_PATH, unlike getConnectionsInfo. The loading dialog is
     * closed on success, failure and cookie-invalid alike.
     */
    private void getAllGroup() {
        final Dialog groupLloadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "正在加载...");
        group_list.clear();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", AccountUtil.getUserId(getActivity()));
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH,null). executePost(getActivity(), new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "后E校友录：" + resultData);
                WeiboDialogUtils.closeDialog(groupLloadingDialog);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        // On code 1, each element of "data" is read field by field into a
                        // GroupInfo, with creator_id stored as uid. getString throws JSONException
                        // when "userFriendCount" is absent, which jumps to the catch before any
                        // group is added.
                        if (JsonUtils.getJsonInt(jsonObject, "code") == 1) {
                            org.json.JSONArray data = jsonObject.getJSONArray("data");
                            String userFriendCount = jsonObject.getString("userFriendCount");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = (JSONObject) data.get(i);
                                String id = JsonUtils.getJsonString(obj, "id");
                                String creator_id = JsonUtils.getJsonString(obj, "creator_id");
                                String group_name = JsonUtils.getJsonString(obj, "group_name");
                                String group_dis = JsonUtils.getJsonString(obj, "group_dis");
                                String type = JsonUtils.getJsonString(obj, "type");
                                String class_num = JsonUtils.getJsonString(obj, "class_num");
                                GroupInfo groupInfo = new GroupInfo();
                                groupInfo.setClass_num(class_num);
                                groupInfo.setId(id);
                                groupInfo.setUid(creator_id);
                                groupInfo.setGroup_name(group_name);
                                groupInfo.setGroup_dis(group_dis);
                                groupInfo.setType(type);
                                group_list.add(groupInfo);
                            }
                            int size = group_list.size();
                            // Hands the same list instance to the adapter, so later clear() calls
                            // on group_list also change what the adapter holds.
                            classesAdapter.setData(group_list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                WeiboDialogUtils.closeDialog(groupLloadingDialog);
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                WeiboDialogUtils.closeDialog(groupLloadingDialog);
            }
        }
                , String.class, ServerConstant.GET_ALL_GROUP, paramsMap);
    }
    /**
     * Posts the user id to GET_PEOPLE_BASE on the server root without SERVER_PATH. Gson maps the
     * reply into GetConnectionRootBean, and on code 1 the hot-search words become tags.
     */
    private void getConnectionsInfo() {

        final Dialog groupLloadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "正在加载...");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", AccountUtil.getUserId(getActivity()));
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT,null). executePost(getActivity(), new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "人脉：" + resultData);
                // The dialog is closed before parsing, so it is dismissed even when parsing
                // throws.
                WeiboDialogUtils.closeDialog(groupLloadingDialog);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        GetConnectionRootBean result = new Gson().fromJson(resultData, new TypeToken<GetConnectionRootBean>() {}.getType());
                        if(result!=null && result.getCode() == 1) {
                            ResultConnections resultC = result.getResult();
                            setHotSearchData(resultC.getSearchhot());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
                WeiboDialogUtils.closeDialog(groupLloadingDialog);
            }

            @Override
            public void onCookieInvalid(String errMessage) {
                WeiboDialogUtils.closeDialog(groupLloadingDialog);
            }
        }
                , String.class, ServerConstant.GET_PEOPLE_BASE, paramsMap);
    }
    /**
     * 显示用户及好友头像
     * @param friends
     */
    private void setUserAvatar(List<Friends> friends) {
        // Refreshes the user's own avatar and badge first, so they update even when the friend
        // list is null or empty and the method returns early. Friend avatars fill from the right:
        // one friend uses avatar3, two use avatar2 and avatar3, three use all three slots. With
        // more than three friends no branch runs and the slots keep their previous state.
        setUserInfo();
        if (friends == null || friends.size() < 1) return;
        int tempUserSize = friends.size();
        if(tempUserSize == 0){
            id_iv_avatar1.setVisibility(View.GONE);
            id_iv_avatar2.setVisibility(View.GONE);
            id_iv_avatar3.setVisibility(View.GONE);
        }else if(tempUserSize == 1){
            id_iv_avatar1.setVisibility(View.GONE);
            id_iv_avatar2.setVisibility(View.GONE);
            id_iv_avatar3.setVisibility(View.VISIBLE);
            PicassoUtils.setImageForCircleImageView(getActivity(), friends.get(0).getHeadimg(), R.drawable.iv_image, id_iv_avatar3);
        }else if(tempUserSize == 2){
            id_iv_avatar1.setVisibility(View.GONE);
            id_iv_avatar2.setVisibility(View.VISIBLE);
            id_iv_avatar3.setVisibility(View.VISIBLE);
            PicassoUtils.setImageForCircleImageView(getActivity(), friends.get(0).getHeadimg(), R.drawable.iv_image, id_iv_avatar2);
            PicassoUtils.setImageForCircleImageView(getActivity(), friends.get(1).getHeadimg(), R.drawable.iv_image, id_iv_avatar3);
        }else if(tempUserSize == 3){
            id_iv_avatar1.setVisibility(View.VISIBLE);
            id_iv_avatar2.setVisibility(View.VISIBLE);
            id_iv_avatar3.setVisibility(View.VISIBLE);
            PicassoUtils.setImageForCircleImageView(getActivity(), friends.get(0).getHeadimg(), R.drawable.iv_image, id_iv_avatar1);
            PicassoUtils.setImageForCircleImageView(getActivity(), friends.get(1).getHeadimg(), R.drawable.iv_image, id_iv_avatar2);
            PicassoUtils.setImageForCircleImageView(getActivity(), friends.get(2).getHeadimg(), R.drawable.iv_image, id_iv_avatar3);

        }

    }
    /**
     * The user's own avatar is always loaded. The level badge changes only when the user is logged
     * in: type 1 hides it, 2 and 3 show different VIP icons, and any other type leaves it as it
     * was.
     */
    private void setUserInfo() {
        String userImg = AccountUtil.getUserPortrait(getActivity());
        PicassoUtils.setImageForCircleImageView(getActivity(), userImg, R.drawable.iv_image, id_user_avatar);
        int userType = AccountUtil.getUserType(getActivity());
        if (GotoUtils.isLogin(getActivity())) {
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
                default:

                    break;
            }
        }
    }
    private void setHotSearchData(List<Searchhot> searchhot) {
        // A null or empty list returns before removeAllViews, so the tags already shown stay in
        // place. Null entries are skipped, and each tag shows the hot icon when isIs_hot is true.
        if (searchhot == null || searchhot.size() < 1) return;
        id_fl_container.removeAllViews();
        int tempSize = searchhot.size();
        for (int i = 0; i < tempSize; i++) {
            if (searchhot.get(i) != null) {
                id_fl_container.addView(getTagView(searchhot.get(i).getSearchWord(), searchhot.get(i).isIs_hot()));
            }
        }
    }

    public void getDataList() {
        // Reads "code" and "data" before checking the code, so a reply without "data" throws into
        // the catch even when the code is not 1. On code 1 the state layout is hidden and itemList
        // is replaced. On failure a toast is shown and the state layout switches to the error
        // view.
        FirstPageConn.getNotFollowList(getActivity(), new OnResponseDataWithFailLinstener() {
            @Override
            public void onBackData(String resultData) {
                try {
                    Log.i("数据", "获取好友列表：" + resultData);
                    JSONObject jsobject = new JSONObject(resultData);
                    int code = jsobject.getInt("code");

                    String mData = jsobject.getString("data");
                    if (code == 1) {
                        viewAnimator.setVisibility(View.GONE);
                        itemList = JSONArray.parseArray(mData, UserInfo.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errMessage) {
                ToastUtil.showToast(getContext(), errMessage, Toast.LENGTH_SHORT);
                viewAnimator.setVisibility(View.VISIBLE);
                showErrorView();
            }
        });
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return viewAnimator;
    }

    private void setSelected() {
        title_add.setImageResource(R.drawable.iv_add_hei);
    }

    private void setMessageSelected() {
    }

    private void setHaoYaoSelected() {
    }

    @Override
    public void initData() {
    }

    /**
     * Stored when the fragment attaches to its host.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    /**
     * 设置控件的宽度
     * @param tView
     * @param view
     */
    public void setViewWith(TextView tView,View view){
        // Measures tView with UNSPECIFIED specs on both axes so it reports its natural size. Only
        // the measured width is copied into view's layout params, so view must already have layout
        // params. The measured height is read but not applied.
        int w = View.MeasureSpec.makeMeasureSpec(0, View
                .MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View
                .MeasureSpec.UNSPECIFIED);
        tView.measure(w, h);
        int height = tView.getMeasuredHeight();
        int width = tView.getMeasuredWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    private void showAddNewFriendUI() {
        // Inflates the add-friend menu into a focusable, wrap-content PopupWindow. Each menu item
        // dismisses the popup before starting its screen: the first opens
        // GroupMemberChoiceActivity with "myGroups" set to true, the second opens
        // HomeSearchActivity.
        View contentView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.dialog_add_friend_menu,null);
        TextView addNewFriend = (TextView) contentView.findViewById(R.id.add_new_friend_button);
        TextView addMobileFriend = (TextView) contentView.findViewById(R.id.add_new_mobile_friend_button);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        if(addNewFriend != null){
            addNewFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupWindow != null){
                        popupWindow.dismiss();
                    }
                    Intent intent = new Intent(getActivity(), GroupMemberChoiceActivity.class);
                    intent.putExtra("myGroups",true);
                    getActivity().startActivity(intent);
                }
            });
        }
        if(addMobileFriend != null){
            addMobileFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupWindow != null){
                        popupWindow.dismiss();
                    }
                    getActivity().startActivity(new Intent(getActivity(), HomeSearchActivity.class));
                }
            });
        }


        // Anchors the popup below title_add, shifted 8 dp to the left after converting the offset
        // to pixels.
        popupWindow.showAsDropDown(title_add, -DensityUtil.dp2px(getActivity(), 8), 0);
    }
    @Subscribe
    public void OnEvent(HasMessageShowView message) {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 10001 with RESULT_OK and expects the result intent to carry a
        // ContactsInfo under "contactsInfo". Confirming the dialog sends the SMS request and then
        // dismisses the dialog.
        if(requestCode == 10001 && resultCode == Activity.RESULT_OK){
            final ContactsInfo contactsInfo = (ContactsInfo) data.getSerializableExtra("contactsInfo");
            final ChoiceDialog choiceDialog =  new ChoiceDialog(getContext());
            choiceDialog.setTitle("提示");
            choiceDialog.setContent("是否发送短信给朋友");
            choiceDialog.setContent_moble(contactsInfo.getPhone());
            choiceDialog.getDialog(new ChoiceDialog.OnChoiceClicListener(){

                @Override
                public void onDetermineCilck() {
                    sendSmsFromServer(contactsInfo.getName(),contactsInfo.getPhone());
                    choiceDialog.dismiss();
                }
            });
            choiceDialog.show();
        }
    }

    private Subscription subscription;
    private void sendSmsFromServer(String receiveName,String phoneNum){
        // An empty phone number returns before any request is built. The subscription is kept so
        // onDestroy can cancel a request still in flight. Only a code 1 reply gives feedback;
        // failures and cookie errors are ignored.
        if (TextUtils.isEmpty(phoneNum)){
            return;
        }
        String userId = AccountUtil.getUserId(getContext());
        Map<String,String> param = new ArrayMap<>();
        param.put("mobile",phoneNum);
        param.put("friend_name",receiveName);
        param.put("uid",userId);
        subscription = RxBaseApi.getDefault(getContext(), CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).
                executePost(getContext(), new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            int code = JsonUtils.getJsonInt(jsonObject, "code");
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

    /**
     * 好友数量有变化时调用此方法
     */
    public void onHaoyouRefresh() {
        // Reloads the connections data, the same request made on view creation.
        getConnectionsInfo();
    }

    /**
     * 广播接收者
     */
    public class RefreshReceiver extends BroadcastReceiver {
        private Activity mContext;
        public RefreshReceiver() { }
        @Override
        public void onReceive(Context context, Intent intent) {
            // As an inner class it calls onHaoyouRefresh on the enclosing fragment instance; any
            // broadcast with an action other than ACTION_HAOYOU is ignored.
            if (ACTION_HAOYOU.equals(intent.getAction())) {//处理好友数量变化时
                onHaoyouRefresh();
            }
        }
    }
    /**
     * Broadcast action that RefreshReceiver responds to; senders must use this exact string.
     */
    public static final String ACTION_HAOYOU = "com.broadcast.haoyou";
    @Override
    public void onDestroy() {

        // Unregisters before super.onDestroy and cancels any pending SMS request, so no callback
        // runs against a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();

    }



    /**
     * Serves pages from mFragmentList and titles from mTitleList by the same position. The page
     * count comes from the fragment list alone, so both lists must stay the same length and in the
     * same order.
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

}

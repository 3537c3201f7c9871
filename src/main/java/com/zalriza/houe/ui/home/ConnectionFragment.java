/*
 * Builds a scrolling home screen from one RecyclerView whose VirtualLayoutManager stacks four
 * delegate adapters in the order they are added: a single top cell that hosts a nested
 * MessageFragment, a three-column grid of six group cells, a single card with category counts and
 * entry points, and a bottom cell holding a two-page ViewPager sized to fill the screen below the
 * toolbar. initView measures the status bar and screen and creates the pager fragments before
 * calling addAdapters, because the bottom adapter takes the computed height by value. start()
 * fires three independent POST requests whose callbacks fill shared state: bannerList, which the
 * card's click handler searches, group_list, which is pushed into the grid through setData, and
 * the count and image views that are captured from the card when it is bound. Until that card has
 * been bound those view fields are null, so count updates are skipped.
 */
package com.zalriza.houe.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseFragment;
import com.zalriza.houe.bean.GetConnectionRootBean;
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.bean.ResultConnections;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.HumanVeinConn;
import com.zalriza.houe.content.OnResponseDataLinstenr;
import com.zalriza.houe.ui.groups.GroupMemberChoiceActivity;
import com.zalriza.houe.ui.home.activity.HomeSearchActivity;
import com.zalriza.houe.ui.home.connections.adapter.MainAdapter;
import com.zalriza.houe.ui.home.connections.adapter.MainPagerAdapter;
import com.zalriza.houe.ui.home.connections.fragment.PagerCompanyFragment;
import com.zalriza.houe.ui.home.connections.fragment.PagerPersonFragment;
import com.zalriza.houe.ui.home.connections.holder.PageViewHolder;
import com.zalriza.houe.ui.home.connections.view.OutRecyclerView;
import com.zalriza.houe.ui.home.contact.activity.GroupChildActivity;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.JurisdictionUtils;
import com.zalriza.houe.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the connections tab; the nested adapter and holder classes below reach its fields
 * and getActivity(), so all of them live only as long as this fragment.
 */
public class ConnectionFragment extends BaseFragment {

    public static int rvYPosition = -10000;
    private float downX;
    private float downY;
    private RelativeLayout id_ll_msg;
    private RelativeLayout id_ll_mine_root;
    /**
     * Status bar height in pixels, used as the root's top padding; it stays 0 when the platform
     * resource cannot be found.
     */
    private int height;
    private List<String> mPagerTitleList = new ArrayList<>();
    private Fragment currentFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * ViewPager height passed to BottomAdapter: screen height minus status bar minus a 54dp
     * toolbar. With a 1920px screen, density 3 and a 72px status bar, this is 1920 - 72 - 162 =
     * 1686.
     */
    private int heightBottomRecycler;
    public boolean innerCanScroll = true;
    public boolean isStick = false;
    /**
     * Shared group list. getConnectionsInfo replaces it with the response's list, GridAdapter
     * copies it through setData, and the grid click handler indexes it by cell position.
     */
    private ArrayList<GroupInfo> group_list = new ArrayList<>();
    private GridAdapter gridAdapter;
    /**
     * Category entries from getFengYunJiHui. It is null until that response arrives, and while it
     * is null every card tap except "all" does nothing.
     */
    private List<HumanVeinInfo> bannerList;
    /**
     * This view and the four count views below are taken from BossStoryHolder on each bind, so
     * they are null before the card is first bound and point at the latest bound holder
     * afterwards.
     */
    private ImageView id_iv_boss;
    private TextView id_tv_promotion_ass_count;
    private TextView id_tv_school_mate_count;
    private TextView id_tv_industry_ass_count;
    private TextView id_tv_interest_group_count;
    private LinearLayout id_ll_establish;
    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.test_main_activity;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {

        // Reset to 0 so that when the lookup fails the padding below is zero.
        height = 0;

        // Looks up the platform dimension by name. getIdentifier returns 0 when it is absent, so
        // the check that follows guards the pixel lookup.
        int resourceId = getActivity().getApplicationContext().getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        id_ll_msg = view.findViewById(R.id.id_ll_msg);
        id_ll_mine_root = view.findViewById(R.id.rl_root);
        // Pushes all content down by the status bar height.
        id_ll_mine_root.setPadding(0,height,0,0);

        // One title per pager fragment. Its size fixes how many pages are created below, and
        // MainPagerAdapter receives the same list.
        mPagerTitleList.add("");
        mPagerTitleList.add("");

        // rv must be set before addAdapters and adjustIntercept run, because both use it directly.
        rv = (OutRecyclerView) view.findViewById(R.id.rv);

        // Same view as id_ll_mine_root, since both are looked up by R.id.rl_root.
        rootView = (RelativeLayout) view.findViewById(R.id.rl_root);

        virtualLayoutManager = new VirtualLayoutManager(getActivity());
        rv.setLayoutManager(virtualLayoutManager);

        // The DelegateAdapter is built on the same layout manager. The adapters later added to it
        // are laid out top to bottom in the order of the addAdapter calls.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        rv.setAdapter(delegateAdapter);

        rv.setNestedScrollingEnabled(true);

        //1.获取状态栏高度
        int statusBarHeight = 0;

        // Reuses the resource id found earlier, so this yields the same pixel value as height but
        // reads it through the fragment's resources.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        //2.获取屏幕高度
        DisplayMetrics dm = getActivity().getApplicationContext().getResources().getDisplayMetrics();

        //添加Fragment
        fragments.add(PagerPersonFragment.newInstance(mPagerTitleList.get(0)));
        // Index 0 is the person page and index 1 the company page; currentFragment and the pager
        // listener both index this list by page position.
        fragments.add(PagerCompanyFragment.newInstance(mPagerTitleList.get(1)));

        final float scale = dm.density;
        // Converts 54dp to pixels with rounding. At density 2.0 this gives (int)(108 + 0.5) = 108,
        // and at density 1.5 (int)(81.5) = 81. The scroll threshold and the pager height computed
        // next both use this value.
        int hScroll = (int) (54 * scale + 0.5f);

        //记录滑动到最大值
        yCriticalPoint = statusBarHeight + hScroll;

        //默认是第一个fragment
        currentFragment = fragments.get(0);

        //整个界面剪去toolBar和状态栏
        heightBottomRecycler = dm.heightPixels - statusBarHeight - hScroll;

        // Must run after heightBottomRecycler and fragments are set, since BottomAdapter receives
        // both at construction.
        addAdapters();

        id_ll_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoMessageActivity(getContext());
            }
        });
    }

    public OutRecyclerView rv;

    private VirtualLayoutManager virtualLayoutManager;
    private DelegateAdapter delegateAdapter;
    private RelativeLayout rootView;
    private MainAdapter mainAdapter;

    /**
     * Adds four adapters; their insertion order is the vertical order on screen: top fragment
     * cell, group grid, category card, then the pager.
     */
    private void addAdapters() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // A single full-width row that holds the nested fragment container.
        linearLayoutHelper.setItemCount(1);
        linearLayoutHelper.setMargin(0, 0, 0, 0);
        linearLayoutHelper.setPadding(0, 0, 0, 0);

        TopAdapter topAdapter = new TopAdapter(getActivity(), linearLayoutHelper, 1, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        delegateAdapter.addAdapter(topAdapter);

        //3列方格

        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        // Grid margins are left 7, top 0, right 7, bottom 25, with a 25 gap between rows, so the
        // six cells form two rows of three.
        gridLayoutHelper.setMargin(7, 0, 7, 25);
        gridLayoutHelper.setVGap(25);

        // The count is fixed at six no matter how many groups arrive. Cells 0 to 4 show groups and
        // cell 5 is the "more" entry.
        gridAdapter = new GridAdapter(getActivity(), gridLayoutHelper, 6, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        delegateAdapter.addAdapter(gridAdapter);

        //线性布局
        LinearLayoutHelper llhPerson = new LinearLayoutHelper();

        llhPerson.setItemCount(1);

        // Anonymous subclass that replaces the base layout and binding with the category card, and
        // empties the offset hook so the base class's title text is never written.
        SubAdapter subAdapter = new SubAdapter(getActivity(), llhPerson, 1, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)){
            // One listener shared by every tappable view on the card. Each view carries its
            // category code under R.id.view_tag_id5, and that code decides where the tap leads.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag -1 marks "all". It opens search before bannerList is checked, so it
                    // works even before any entries have loaded.
                    int position = (int) v.getTag(R.id.view_tag_id5);
                    if(position == -1){
                        GotoUtils.gotoHomeSearch(getContext());
                        return;
                    }
                    if(bannerList == null)
                        return;

                    HumanVeinInfo humanVeinInfo = null;
                    // Takes the first entry whose type string equals the tag, so tag 4 matches
                    // type "4". Null entries and entries with an empty type are skipped.
                    for(HumanVeinInfo h : bannerList){
                        if(h != null && !TextUtils.isEmpty(h.getType())){
                            if(h.getType().equals(String.valueOf(position))){
                                humanVeinInfo = h;
                                break;
                            }
                        }
                    }

                    if (humanVeinInfo == null)
                        return;

                    // Because the card's tags are -1 and 1 to 5, and -1 has already returned, a
                    // matched entry always has a type from 1 to 5, so one branch below always sets
                    // the URL.
                    String webUrl = "";
                    if("1".equals(humanVeinInfo.getType())){//同校友会
                        // Each branch checks its own permission key first. When permission is
                        // missing the tap ends silently, without navigation or a message.
                        boolean permitted = JurisdictionUtils.getJurisdictionType(getContext(), "local_alumni_association");
                        if(!permitted)
                            return;
                        // URL is base + user id + "/type/" + entry id; for user "42" and entry "7"
                        // the suffix is "42/type/7". The other branches build it the same way with
                        // their own base.
                        webUrl = WebUrl.THE_ALUMNI_ASSOCIATION + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                    }else if("2".equals(humanVeinInfo.getType())){ //同行业
                        boolean permitted = JurisdictionUtils.getJurisdictionType(getContext(), "industrial_alliance");
                        if(!permitted)
                            return;
                        webUrl = WebUrl.INDUSTRIAL_ALLIANCE + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                    }else if("3".equals(humanVeinInfo.getType())){ //兴趣爱好组
                        boolean permitted = JurisdictionUtils.getJurisdictionType(getContext(), "interest_group");
                        if(!permitted)
                            return;
                        webUrl = WebUrl.INTEREST_GROUP + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                    }else if("4".equals(humanVeinInfo.getType())){ //促进会
                        boolean permitted = JurisdictionUtils.getJurisdictionType(getContext(), "promotion_association");
                        if(!permitted)
                            return;
                        webUrl = WebUrl.PROMOTION_ASSOCIATION + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                    }else if("5".equals(humanVeinInfo.getType())){ //boss故事
                        boolean permitted = JurisdictionUtils.getJurisdictionType(getContext(), "boss_story");
                        if(!permitted)
                            return;
                        webUrl = WebUrl.BOSS_STORY + AccountUtil.getUserId(getContext()) + "/type/" + humanVeinInfo.getId();
                    }
                    GotoUtils.gotoConsultation(getContext(), webUrl);
                }
            };
            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Ignores the parent and inflates the card with a null root, so the item gets the
                // layout params the delegate layout assigns rather than ones from the XML root.
                return new BossStoryHolder(View.inflate(getActivity(), R.layout.item_boss_story,null));
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {
                BossStoryHolder bsh = (BossStoryHolder) holder;
                // The boss image carries tag 5, the boss-story category.
                bsh.id_iv_boss.setTag(R.id.view_tag_id5, 5);
                bsh.id_iv_boss.setOnClickListener(onClickListener);
                // Exposes the bound holder's views to the fragment so that getConnectionsInfo and
                // getBossImg can write counts and the image. A later bind replaces these
                // references.
                id_iv_boss = bsh.id_iv_boss;
                id_tv_promotion_ass_count = bsh.id_tv_promotion_ass_count;
                id_tv_school_mate_count = bsh.id_tv_school_mate_count;
                id_tv_industry_ass_count = bsh.id_tv_industry_ass_count;
                id_tv_interest_group_count = bsh.id_tv_interest_group_count;

                // Tag codes are -1 for all, 4 for promotion, 1 for school, 2 for industry and 3
                // for interest. They must match the type strings in bannerList and in the counts
                // response.
                bsh.id_tv_all_boss.setTag(R.id.view_tag_id5, -1);
                bsh.id_tv_all_boss.setOnClickListener(onClickListener);
                bsh.id_ll_promotion_ass.setTag(R.id.view_tag_id5, 4);
                bsh.id_ll_promotion_ass.setOnClickListener(onClickListener);
                bsh.id_ll_school_ass.setTag(R.id.view_tag_id5, 1);
                bsh.id_ll_school_ass.setOnClickListener(onClickListener);
                bsh.id_ll_industry.setTag(R.id.view_tag_id5, 2);
                bsh.id_ll_industry.setOnClickListener(onClickListener);
                bsh.id_ll_interest.setTag(R.id.view_tag_id5, 3);
                bsh.id_ll_interest.setOnClickListener(onClickListener);
            }

            // Left empty so the base SubAdapter's offset-to-title text is not applied to this
            // card.
            @Override
            protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {

            }

        };

        delegateAdapter.addAdapter(subAdapter);

        //最后的fragment

        //线性布局
        LinearLayoutHelper llhFragment = new LinearLayoutHelper();

        llhFragment.setItemCount(1);
        // Uses this constructor variant, which sets the fragment manager, titles, fragments and
        // height. The activity's support fragment manager hosts the pager pages.
        BottomAdapter bottomAdapter = new BottomAdapter(getActivity(), llhFragment, getActivity().getSupportFragmentManager(), mPagerTitleList, fragments, heightBottomRecycler);
        // Keeps currentFragment in step with the selected page; position indexes the same
        // fragments list the pager shows.
        bottomAdapter.setPagerChangeListener(new PagerChangeListener() {
            @Override
            public void pagerChange(int position) {
                currentFragment = fragments.get(position);
            }
        });

        delegateAdapter.addAdapter(bottomAdapter);
    }

    /**设置分发事件拦截 */
    public void adjustIntercept(boolean needIntercept)
    {
        // Forwards to OutRecyclerView, which decides whether the outer list intercepts touch
        // events.
        rv.setNeedIntercept(needIntercept);
    }

    private void showAddNewFriendUI() {
        // Inflates a two-entry menu. Each entry dismisses the PopupWindow first and then starts
        // its activity.
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.dialog_add_friend_menu, null);

        TextView addNewFriend = (TextView) view.findViewById(R.id.add_new_friend_button);
        TextView addMobileFriend = (TextView) view.findViewById(R.id.add_new_mobile_friend_button);

        // Created focusable through the constructor's last argument.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        if (addNewFriend != null)
        {
            addNewFriend.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (popupWindow != null)
                    {
                        popupWindow.dismiss();
                    }

                    Intent intent = new Intent(getActivity(),
                                GroupMemberChoiceActivity.class);
                        // Asks GroupMemberChoiceActivity for the user's own groups through the
                        // "myGroups" extra.
                        intent.putExtra("myGroups", true);
                        getActivity().startActivity(intent);
                }
            });
        }

        if (addMobileFriend != null)
        {
            addMobileFriend.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (popupWindow != null)
                    {
                        popupWindow.dismiss();
                    }

                    // The second entry opens the search screen without extras.
                    getActivity().startActivity(new Intent(getActivity(), HomeSearchActivity.class));
                }
            });
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    /**
     * Trims the list from the end until at most five items remain and returns the same list
     * object. For example, 8 items recurse three times, removing indices 7, 6 and 5, and a list of
     * 5 or fewer comes back unchanged.
     */
    public ArrayList<GroupInfo> removeData(ArrayList<GroupInfo> data){
        if(data != null && data.size() > 5){
            data.remove(data.size() - 1);
        }

        if(data.size() > 5)
            removeData(data);
        return data;
    }

    /**获取风云际会*/
    private void getFengYunJiHui(){
        // Only a response with code 1 replaces bannerList. Any other code or a parse error leaves
        // the previous list, or null, in place.
        HumanVeinConn.fengYunJiHui(getContext(), new OnResponseDataLinstenr() {
            @Override
            public void onBackData(String rs) {
                Log.i("数据", "风云际会：" + rs);
                try
                {
                    JSONObject jsonObject = new JSONObject(rs);
                    int status = JsonUtils.getJsonInt(jsonObject, "code");
                    if (status == 1)
                    {
                        String data = JsonUtils.getJsonString(jsonObject, "data");
                        // Parses the "data" string as a JSON array of HumanVeinInfo and replaces
                        // the whole list.
                        bannerList = JSONArray.parseArray(data, HumanVeinInfo.class);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getAllGroup(){
        // Empties the shared list before the request, so grid taps that index group_list find
        // nothing until the response refills it.
        group_list.clear();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountUtil.getUserId(getActivity()));

        // The base URL here adds SERVER_PATH, unlike the other two requests, which post to
        // SERVER_IP_PORT alone.
        RxBaseApi.getDefault(getActivity(),
                CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH,
                null).executePost(getActivity(),
                new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String rs) {
                        Log.i("数据", "后E校友录：" + rs);
                        if (!TextUtils.isEmpty(rs)) {
                            try {

                                JSONObject jsonObject = new JSONObject(rs);
                                int status = JsonUtils.getJsonInt(jsonObject, "code");
                                if (status == 1) {
                                    // This local shadows the field of the same name; it reads the
                                    // "mPagerTitleList" array from the response, not the pager
                                    // titles.
                                    org.json.JSONArray mPagerTitleList = jsonObject.getJSONArray("mPagerTitleList");
                                    // The result is discarded. getString throws JSONException when
                                    // the key is missing, so such a response reaches the catch
                                    // before any group is added.
                                    jsonObject.getString("userFriendCount");

                                    for (int i = 0; i < mPagerTitleList.length(); i++) {

                                        JSONObject object = (JSONObject) mPagerTitleList.get(i);

                                        String id = JsonUtils.getJsonString(object, "id");
                                        String creator_id = JsonUtils.getJsonString(object, "creator_id");
                                        String group_name = JsonUtils.getJsonString(object, "group_name");
                                        String group_dis = JsonUtils.getJsonString(object, "group_dis");
                                        String type = JsonUtils.getJsonString(object, "type");
                                        String class_num = JsonUtils.getJsonString(object, "class_num");

                                        GroupInfo info = new GroupInfo();
                                        info.setClass_num(class_num);
                                        info.setId(id);
                                        info.setUid(creator_id);
                                        info.setGroup_name(group_name);
                                        info.setGroup_dis(group_dis);
                                        info.setType(type);
                                        // Appends to the fragment's group_list field, in response
                                        // order.
                                        group_list.add(info);
                                    }

                                    // setData copies the list and trims the copy to five, so
                                    // group_list keeps every parsed group.
                                    gridAdapter.setData(group_list);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onCookieInvalid(String message) {

                    }

                }, String.class, ServerConstant.GET_ALL_GROUP, hashMap);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void start() {
        super.start();
        // The three requests run independently and their callbacks may arrive in any order; each
        // one writes different shared state.
        getFengYunJiHui();
        getConnectionsInfo();
        getBossImg();
    }

    private void getConnectionsInfo(){
        // The loading dialog is closed in each of the three callbacks, so it closes whether the
        // call succeeds, fails or has an invalid cookie.
        final Dialog groupLloadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "正在加载...");
        // Cleared first. On success the field is then replaced by the response's own list rather
        // than refilled.
        group_list.clear();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountUtil.getUserId(getActivity()));

        RxBaseApi.getDefault(getActivity(),
                CommonServerConstant.SERVER_IP_PORT,
                null).executePost(getActivity(),
                new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String rs) {
                        Log.i("数据", "人脉：" + rs);
                        WeiboDialogUtils.closeDialog(groupLloadingDialog);
                        if (!TextUtils.isEmpty(rs)) {
                            try {

                                Gson gson = new Gson();
                                // Gson maps the whole body to GetConnectionRootBean. Malformed
                                // JSON is caught as JsonSyntaxException and leaves the grid and
                                // counts unchanged.
                                GetConnectionRootBean result = gson.fromJson(rs, new TypeToken<GetConnectionRootBean>() {}.getType());
                                if (result != null && result.getCode() == 1) {
                                    // The groups list becomes the new group_list, so grid click
                                    // positions index the response's list directly.
                                    ResultConnections resultC = result.getResult();
                                    //六宫格
                                    group_list = resultC.getGroups();

                                    //风云汇聚
                                    List<HumanVeinInfo> veinList = resultC.getVeinlist();
                                    // Only the promotion view is checked as a sign that the card
                                    // has been bound; all four count views are assigned together
                                    // in the same bind.
                                    if(veinList != null && veinList.size() > 0 && id_tv_promotion_ass_count != null){
                                        for(HumanVeinInfo g : veinList){
                                            if(g != null){
                                                // Types "4", "1", "2" and "3" update the promotion,
                                                // school, industry and interest counts, shown in
                                                // parentheses, such as "(12)". Type "5" and other
                                                // types have no count view here.
                                                if(g.getType().equals("4")){
                                                    id_tv_promotion_ass_count.setText("(" + g.getCount() + ")");
                                                }else if(g.getType().equals("1")){
                                                    id_tv_school_mate_count.setText("(" + g.getCount() + ")");
                                                }else if(g.getType().equals("2")){
                                                    id_tv_industry_ass_count.setText("(" + g.getCount() + ")");
                                                }else if(g.getType().equals("3")){
                                                    id_tv_interest_group_count.setText("(" + g.getCount() + ")");
                                                }
                                            }
                                        }
                                    }

                                    // If the response had no groups, setData receives null and
                                    // returns early, so the grid keeps its previous content.
                                    gridAdapter.setData(group_list);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        WeiboDialogUtils.closeDialog(groupLloadingDialog);
                    }

                    @Override
                    public void onCookieInvalid(String message) {
                        WeiboDialogUtils.closeDialog(groupLloadingDialog);
                    }

                }, String.class, ServerConstant.GET_PEOPLE_BASE, hashMap);
    }

    /**
     * 获取boss动图
     */
    private void getBossImg(){
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", AccountUtil.getUserId(getActivity()));

        RxBaseApi.getDefault(getActivity(),
                CommonServerConstant.SERVER_IP_PORT,
                null).executePost(getActivity(),
                new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String rs) {
                        Log.i("数据", "boss图片：" + rs);
                        if (!TextUtils.isEmpty(rs)) {
                            try {
                                JSONObject jsonObject = new JSONObject(rs);
                                int status = JsonUtils.getJsonInt(jsonObject, "code");
                                if (status == 1) {
                                    String data = JsonUtils.getJsonString(jsonObject, "result");
                                    // The "result" string is passed as the image source, loaded
                                    // into the card's boss image view with rounded corners.
                                    PicassoUtils.loadImageRoundCorner(getActivity(), data, id_iv_boss);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onCookieInvalid(String message) {

                    }

                }, String.class, ServerConstant.GET_BOSS_IMG, hashMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Callback that BottomAdapter uses to report the selected page index to the fragment.
     */
    public interface PagerChangeListener {
        void pagerChange(int position);
    }

    /**
     * Adapter for the single top cell, which serves as the container for a nested fragment.
     */
    public class TopAdapter extends DelegateAdapter.Adapter<TopViewHolder> {
        private Context mContext;
        private LayoutHelper mLayoutHelper;
        private int mCount = 1;
        private VirtualLayoutManager.LayoutParams mLayoutParams;

        public TopAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            this.mContext = context;
            this.mLayoutHelper = layoutHelper;
            this.mCount = count;
            this.mLayoutParams = layoutParams;
        }

        public TopAdapter(Context context, LayoutHelper layoutHelper, int count) {
            this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public TopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TopViewHolder(View.inflate(getActivity(), R.layout.rv_item_normal_fragment, null));
        }

        @Override
        public void onBindViewHolder(TopViewHolder holder, int position) {

            // Finds the nested fragment by tag in the host activity's fragment manager, so
            // rebinding this cell does not add a second copy. The cast requires the host to be
            // HomeActivity.
            Fragment fragmentA = ((HomeActivity) getActivity()).getSupportFragmentManager().findFragmentByTag("NESTED_FRAGMENT_TAG");
            if(fragmentA == null) {
                Log.v("TAG", "add new FragmentA !!");
                // Adds MessageFragment into R.id.fragment_container, which belongs to this cell's
                // layout. commit() runs the transaction later, not during bind.
                fragmentA = new MessageFragment();
                ((HomeActivity) getActivity()).getSupportFragmentManager().beginTransaction().
                        add(R.id.fragment_container, fragmentA, "NESTED_FRAGMENT_TAG").commit();
            } else {
                Log.i("TAG", "found existing FragmentA, no need to add it again !!");
            }
        }

        @Override
        public int getItemCount() {
            return mCount;
        }
    }

    /**
     * Holds the FrameLayout that the top adapter's nested fragment is placed into.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        public TopViewHolder(View itemView) {
            super(itemView);
            fragment_container = (FrameLayout) itemView.findViewById(R.id.fragment_container);
        }

        FrameLayout fragment_container;
    }

    /**
     * Adapter for the single bottom cell: a ViewPager with tabs that shows the person and company
     * fragments.
     */
    public class BottomAdapter extends DelegateAdapter.Adapter<PageViewHolder> {
        /**
         * Shadows the fragment's own isStick field.
         */
        private boolean isStick = false;

        private LayoutHelper mLayoutHelper;
        private int mCount = 1;
        private List<String> titles;
        private List<Fragment> fragments;
        private int height;
        private Context context;
        private VirtualLayoutManager.LayoutParams mLayoutParams;
        private FragmentManager fragmentManager;
        private int statusBarHeight;
        private PagerChangeListener pagerChangeListener;

        public BottomAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            this.mLayoutHelper = layoutHelper;
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.height = height;
            this.fragmentManager = fragmentManager;
            this.titles = titles;
            this.fragments = fragments;
        }

        /**
         * Constructor used by addAdapters. mCount is not set here, and getItemCount returns 1 in
         * any case.
         */
        public BottomAdapter(Context context, LayoutHelper layoutHelper, FragmentManager fragmentManager, List<String> titles, List<Fragment> fragments, int height) {
            this.mLayoutHelper = layoutHelper;
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.height = height;
            this.titles = titles;
            this.fragments = fragments;
        }

        public BottomAdapter(Context context, LayoutHelper layoutHelper, int count) {
            this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        public void setPagerChangeListener(PagerChangeListener pagerChangeListener) {
            this.pagerChangeListener = pagerChangeListener;
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageViewHolder(View.inflate(getActivity(), R.layout.rv_item_pager, null));
        }

        PageViewHolder pageViewHolder;
        PagerAdapter adapter;
        private ViewPager.OnPageChangeListener pageChangeListener;

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            pageViewHolder = holder;
            // The pager adapter is created on the first bind and reused after that, so later binds
            // attach the same MainPagerAdapter instead of building a new one over the same
            // fragments.
            if (adapter == null) {
                adapter = new MainPagerAdapter(fragmentManager, titles, fragments);
            }
            pageViewHolder.mViewPager.setAdapter(adapter);
            // Builds the tabs from the pager, so tab labels come from the titles list given to
            // MainPagerAdapter.
            pageViewHolder.tabLayout.setupWithViewPager(pageViewHolder.mViewPager);
            //动态设置viewpager高度
            ViewGroup.LayoutParams layoutParams = pageViewHolder.mViewPager.getLayoutParams();
            // Gives the pager a fixed pixel height equal to heightBottomRecycler, such as 1686 in
            // the earlier example, instead of the layout's value.
            layoutParams.height = height;
            pageViewHolder.mViewPager.setLayoutParams(layoutParams);

            // Removes the listener from the previous bind before adding a new one, so one page
            // selection fires pagerChange only once.
            if (pageChangeListener != null) {
                pageViewHolder.mViewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Forwards the selected index unchanged; nothing is reported when no listener
                    // has been set.
                    if (pagerChangeListener != null)
                        pagerChangeListener.pagerChange(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            pageViewHolder.mViewPager.addOnPageChangeListener(pageChangeListener);
        }

        @Override
        public int getItemCount() {
            // Always one cell, whichever constructor was used.
            return 1;
        }
    }

    /**
     * Generic delegate adapter that shows mCount items from R.layout.item. By default it applies
     * the given layout params on bind and writes the offset into the title.
     */
    static class SubAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
        private Context mContext;
        private LayoutHelper mLayoutHelper;
        private int mCount = 0;
        private VirtualLayoutManager.LayoutParams mLayoutParams;

        public SubAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            this.mContext = context;
            this.mLayoutHelper = layoutHelper;
            this.mCount = count;
            this.mLayoutParams = layoutParams;
        }

        public SubAdapter(Context context, LayoutHelper layoutHelper, int count) {
            this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item, parent, false));
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, int position) {
            // Wraps the stored params in a new instance so each bound item gets its own
            // LayoutParams object.
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
        }

        @Override
        protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {
            TextView title = (TextView) holder.itemView.findViewById(R.id.title);
            // Shows offsetTotal, the number the delegate adapter passes for this item's place in
            // the combined list, as the title text.
            title.setText(Integer.toString(offsetTotal));
        }

        @Override
        public int getItemCount() {
            return mCount;
        }
    }

    /**
     * Holder for the category card. It finds the image, "all" link, four category rows and their
     * count labels in item_boss_story.
     */
    public class BossStoryHolder extends MainViewHolder {
        private ImageView id_iv_talk;
        private ImageView id_iv_boss;
        private TextView id_tv_all_boss;
        private ImageView id_iv_invite_go;
        private LinearLayout id_ll_four_tab_container;
        private LinearLayout id_ll_promotion_ass;
        private TextView id_tv_promotion_ass_count;
        private LinearLayout id_ll_school_ass;
        private TextView id_tv_school_mate_count;
        private LinearLayout id_ll_industry;
        private TextView id_tv_industry_ass_count;
        private LinearLayout id_ll_interest;
        private TextView id_tv_interest_group_count;
        public BossStoryHolder(View itemView) {
            super(itemView);
            id_iv_talk = itemView.findViewById(R.id.id_iv_talk);
            id_iv_boss = itemView.findViewById(R.id.id_iv_boss);
            id_tv_all_boss = itemView.findViewById(R.id.id_tv_all_boss);
            id_iv_invite_go = itemView.findViewById(R.id.id_iv_invite_go);

            id_ll_four_tab_container = itemView.findViewById(R.id.id_ll_four_tab_container);
            id_ll_promotion_ass = itemView.findViewById(R.id.id_ll_promotion_ass);
            id_tv_promotion_ass_count = itemView.findViewById(R.id.id_tv_promotion_ass_count);
            id_ll_school_ass = itemView.findViewById(R.id.id_ll_school_ass);
            id_tv_school_mate_count = itemView.findViewById(R.id.id_tv_school_mate_count);
            id_ll_industry = itemView.findViewById(R.id.id_ll_industry);
            id_tv_industry_ass_count = itemView.findViewById(R.id.id_tv_industry_ass_count);
            id_ll_interest = itemView.findViewById(R.id.id_ll_interest);
            id_tv_interest_group_count = itemView.findViewById(R.id.id_tv_interest_group_count);
        }
    }

    /**
     * Base holder that counts instances in shared statics: createdTimes rises once per
     * construction, and existing rises on construction and falls when the holder is finalized.
     */
    static class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }

        public static volatile int existing = 0;
        public static int createdTimes = 0;
    }

    /**
     * Scroll threshold in pixels set in initView: status bar height plus the 54dp toolbar, such as
     * 48 + 108 = 156 at density 2.
     */
    private int yCriticalPoint;

    /**
     * Holder for one grid cell: a clickable frame, a class label, a number label and a background
     * image.
     */
    public class GridViewHolder extends MainViewHolder {

        public LinearLayout linear_kuang;
        public TextView id_tv_class;
        public TextView item_num;
        public ImageView item_bg;

        public GridViewHolder(View itemView) {
            super(itemView);
            linear_kuang = itemView.findViewById(R.id.linear_kuang);
            id_tv_class = itemView.findViewById(R.id.id_tv_class);
            item_num = itemView.findViewById(R.id.item_num);
            item_bg = itemView.findViewById(R.id.item_bg);
        }
    }

    /**
     * Adapter for the six-cell group grid. It keeps its own trimmed copy of the groups and a
     * shared click listener.
     */
    public class GridAdapter extends DelegateAdapter.Adapter<GridViewHolder> {
        private Context mContext;

        private LayoutHelper mLayoutHelper;

        private int mCount = 0;

        private VirtualLayoutManager.LayoutParams mLayoutParams;

        /**
         * Null until the first setData call, and while it is null binding returns early, leaving
         * cells as inflated.
         */
        private ArrayList<GroupInfo> groupInfos = null;

        public GridAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            this.mContext = context;
            this.mLayoutHelper = layoutHelper;
            this.mCount = count;
            this.mLayoutParams = layoutParams;
        }

        public GridAdapter(Context context, LayoutHelper layoutHelper, int count) {
            this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GridViewHolder(View.inflate(getActivity(),R.layout.item_schoolmate,null));
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, int position) {
            if(groupInfos == null)
                return;
            // the last cell is the "more" entry
            if(position == 5){
                // Clears both labels and shows the more icon. Its tag of 5 is what the click
                // handler uses to open the full list.
                holder.item_num.setText("");
                holder.id_tv_class.setText("");
                holder.item_bg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_s_more));
                holder.linear_kuang.setTag(position);
                holder.linear_kuang.setOnClickListener(onClickListener);
            }else{
                // When fewer than five groups exist, the extra cells are left untouched and keep
                // whatever the recycled holder showed before.
                if(position >= groupInfos.size())
                    return;
                GroupInfo gi = groupInfos.get(position);
                if(gi == null)
                    return;

                // Only the class number is written; the group name is not shown in the cell.
                holder.item_num.setText(gi.getClass_num());
                holder.linear_kuang.setTag(position);
                holder.linear_kuang.setOnClickListener(onClickListener);
            }
        }

        @Override
        public int getItemCount() {
            return mCount;
        }

        /**
         * Null input is ignored. Otherwise the contents are replaced by a copy trimmed to five and
         * the grid is refreshed; seven groups, for example, give five group cells plus the "more"
         * cell.
         */
        public void setData(ArrayList<GroupInfo> gInfos){
            if(gInfos == null)
                return;
            if(groupInfos == null){
                groupInfos = new ArrayList<>();
            }else{
                groupInfos.clear();
            }
            groupInfos.addAll(gInfos);
            removeData(groupInfos);
            notifyDataSetChanged();
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the cell's grid position, from 0 to 5.
                int position = (int) view.getTag();

                boolean jurisdiction = JurisdictionUtils.getJurisdictionType(getActivity(), "houe_chinaren");
                // Users who are not logged in see the login dialog. Logged-in users without the
                // "houe_chinaren" permission get no response to the tap.
                if(GotoUtils.isLogin(getActivity())){
                    if(jurisdiction) {
                        // Position 5, the "more" cell, opens the alumni list with argument 0.
                        if(position+1 == 6){
                            GotoUtils.gotoAlumnus(getActivity(), 0);
                        }else{
                            // Indexes the fragment's group_list rather than the adapter's copy.
                            // Because trimming only drops items from the end, positions 0 to 4
                            // match the groups shown, as long as group_list has not been replaced
                            // since the last setData.
                            GroupInfo groupInfo = group_list.get(position);
                            Intent intent = new Intent(getActivity(), GroupChildActivity.class);
                            intent.putExtra("mTargetId", groupInfo.getId());
                            intent.putExtra("nickName", groupInfo.getGroup_name());
                            startActivity(intent);
                        }
                    }
                }else{
                    StartActivityUtils.showLoginDialog(getActivity());
                }
            }
        };
    }
}

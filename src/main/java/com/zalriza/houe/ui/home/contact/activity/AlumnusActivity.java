/*
 * Shows either the user's class groups or a paged list of the user's friends, depending on the int
 * extra read in getIntentData, which defaults to friend mode. In class mode, getAllGroup posts the
 * user id and fills two grids inside the list header: leader groups and other groups. It also
 * fills the friend-count text. In friend mode, getDataList fetches pages by pageIndex and
 * accumulates them in list_list, which backs the row adapter; tapping a row opens a RongIM private
 * chat. Pull-to-refresh waits two seconds and then reloads the current mode; load-more is enabled
 * only in friend mode. Grid taps need login and the "houe_chinaren" permission before
 * GroupChildActivity opens.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.ClassTypeBean;
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.ui.home.contact.adapter.AlummusGridAdapter;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.fragment.adapter.UserAdaper;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.ui.home.homeview.PullableListView;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.JurisdictionUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlumnusActivity extends BaseActivity {
    /**
     * 传递进入类型标识
     */
    public static final String TYPE = "type";
    /**
     * 查看全部班级
     */
    public static final int TYPE_ALL_CLASSES = 0;
    /**
     * 查看全部好友
     */
    public static final int TYPE_ALL_FRIENDS = 1;


    /**
     * initView reads this value after getIntentData sets it. A value other than the two constants
     * matches no case in either switch there, so no request is made and neither visibility branch
     * runs.
     */
    private int mCurrentType = TYPE_ALL_FRIENDS;

    private PullableListView listview;
    private UserAdaper userAdapter;//用户

    private NotGridView mNewHeaderGridView;
    private NotGridView mGridView;
    private AlummusGridAdapter gridAdapter;
    private AlummusGridAdapter newHeaderGridAdapter;
    private TextView chakan_genduo;
    private TextView haoyou_num;

    private LinearLayout home_fragment_serch;      //搜索框

    /**
     * Stays null until a response carries a non-empty leader list. The leader grid's click handler
     * indexes it by the tapped position, and it is the same list handed to newHeaderGridAdapter,
     * so positions line up.
     */
    private ArrayList<GroupInfo> mLeaderList;
    /**
     * Backs clicks on mGridView. On a successful response its reference is replaced by the parsed
     * list, the same object given to gridAdapter.
     */
    private ArrayList<GroupInfo> mNormalList = new ArrayList<>();

    private View headerView; // 头部布局
    private View id_v_divider1;
    private ImageView alummus_back;

    /**
     * Accumulates every loaded page. It is cleared when page 1 arrives; other successful calls to
     * getDataList append to it.
     */
    private ArrayList<UserInfo> list_list = new ArrayList<>();

    /**
     * Next friend page to request, starting at 1. getDataList advances it only after a response
     * whose state is "1", so a page that fails is requested again on the next load-more. After
     * pages 1 and 2 have loaded, it holds 3.
     */
    private int pageIndex = 1;

    @Override
    protected int initContentView() {
        return R.layout.activity_alumnus;
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected void getIntentData(Intent intent) {
        mCurrentType = intent.getIntExtra(TYPE, TYPE_ALL_FRIENDS);
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
    /**
     * Builds the header, adapters and click handlers before choosing the mode, because the mode
     * switch at the end hides or shows views created here and then starts the first request.
     */
    @Override
    protected void initView() {
        listview = (PullableListView) findViewById(R.id.group_alumnus_list);//一级列表
        userAdapter = new UserAdaper(mContext);
        userAdapter.setFollowButtonGone(true);
        listview.setAdapter(userAdapter);

        // The header is inflated without a parent and added as a list header. It therefore scrolls
        // with the rows and takes list position 0, which the row click handler subtracts.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.alummus_list_top, null);
        home_fragment_serch = (LinearLayout) headerView.findViewById(R.id.home_fragment_serch);
        listview.addHeaderView(headerView);

        mNewHeaderGridView = (NotGridView) headerView.findViewById(R.id.new_header_grid_view);
        mGridView = (NotGridView) headerView.findViewById(R.id.alummus_grid_view);
        chakan_genduo = (TextView) headerView.findViewById(R.id.chakan_genduo);
        haoyou_num = (TextView) headerView.findViewById(R.id.haoyou_num);
        // These two views come from the activity layout, not from the header, so they stay visible
        // when the header is hidden in friend mode.
        id_v_divider1 = findViewById(R.id.id_v_divider1);
        alummus_back = (ImageView) findViewById(R.id.alummus_back);

        gridAdapter = new AlummusGridAdapter(this);
        gridAdapter.setmShowMaxNum(-1);
        newHeaderGridAdapter = new AlummusGridAdapter(this);
        newHeaderGridAdapter.setmShowMaxNum(-1);
        mGridView.setAdapter(gridAdapter);
        mNewHeaderGridView.setAdapter(newHeaderGridAdapter);
        //搜索monitor
        home_fragment_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoHomeSearch(AlumnusActivity.this,true);
            }
        });
        alummus_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlumnusActivity.this.finish();
            }
        });
        //设置Item监听
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The permission is checked before login. A logged-out user gets the login dialog.
                // A logged-in user without the permission gets no response to the tap.
                boolean jurisdiction = JurisdictionUtils.getJurisdictionType(mContext, "houe_chinaren");
                if (GotoUtils.isLogin(mContext)){
                    if (jurisdiction){
                        GroupInfo groupInfo = mNormalList.get(position);
                        Intent intent  = new Intent(mContext,GroupChildActivity.class);
                        intent.putExtra("mTargetId",groupInfo.getId());
                        intent.putExtra("nickName",groupInfo.getGroup_name());//群名
                        startActivity(intent);
                    }
                }else{
                    StartActivityUtils.showLoginDialog(mContext);
                }

            }
        });
        //设置Item监听
        mNewHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean jurisdiction = JurisdictionUtils.getJurisdictionType(mContext, "houe_chinaren");
                if (GotoUtils.isLogin(mContext)){
                    if (jurisdiction){
                        // Same flow as the normal grid, but positions index mLeaderList, the list
                        // that newHeaderGridAdapter was given.
                        GroupInfo groupInfo = mLeaderList.get(position);
                        Intent intent  = new Intent(mContext,GroupChildActivity.class);
                        intent.putExtra("mTargetId",groupInfo.getId());
                        intent.putExtra("nickName",groupInfo.getGroup_name());//群名
                        startActivity(intent);
                    }
                }else{
                    StartActivityUtils.showLoginDialog(mContext);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                UserInfo user = list_list.get(position - 1);
                RongIM.getInstance().startPrivateChat(mContext,user.getUid(), user.getNickname());
            }
        });


        // The "see more" label is hidden in both modes.
        chakan_genduo.setVisibility(View.GONE);
        final PullToRefreshLayout oRefreshlayout = (PullToRefreshLayout) findViewById(R.id.alummus_RefreshLayout);
        // Groups arrive in a single response with no page parameter, so pulling up to load more
        // only makes sense for the friend list.
        switch (mCurrentType){
            case TYPE_ALL_CLASSES:
                oRefreshlayout.setCanLoadMore(false);
                break;
            case TYPE_ALL_FRIENDS:
                oRefreshlayout.setCanLoadMore(true);
                break;
        }

        oRefreshlayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // After the two-second delay the request is started and finishRefresh runs
                // straight away. The indicator closes when the request is issued, not when its
                // response arrives.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        switch (mCurrentType){
                            case TYPE_ALL_CLASSES:
                                getAllGroup();
                                break;
                            case TYPE_ALL_FRIENDS:
                                // pageIndex is reset here, so a refresh in friend mode reloads
                                // page 1, which replaces list_list when it arrives.
                                pageIndex = 1;
                                getDataList();
                                break;
                        }
                        //结束刷新
                        oRefreshlayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike refresh, this does not reset pageIndex, so it asks for the page
                        // after the last one that loaded.
                        getDataList();
                        //结束上拉
                        oRefreshlayout.finishLoadMore();
                    }
                }, 2000);
            }
        });

        // In class mode the header (search box and both grids) is shown and row dividers are
        // removed. In friend mode the whole header is hidden, leaving only the friend rows.
        switch (mCurrentType){
            case TYPE_ALL_CLASSES:
                TextView header_title = (TextView) findViewById(R.id.header_title);
                header_title.setText("全部班级");
                mGridView.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
                id_v_divider1.setVisibility(View.GONE);
                listview.setShowLoadMore(false);
                listview.setDividerHeight(0);
                getAllGroup();
                break;
            case TYPE_ALL_FRIENDS:
                mGridView.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                listview.setShowLoadMore(true);
                getDataList();
                break;
        }
    }

    /**
     * 获取全部群聊
     */
    private void getAllGroup() {
        // The loading dialog is closed in each of the three callbacks, so it is dismissed whether
        // the request succeeds, fails or has an invalid cookie.
        final Dialog groupLloadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");
        // Cleared before the request, together with the grid. It is only refilled when the
        // response holds a non-empty data list.
        mNormalList.clear();
        gridAdapter.setData(mNormalList);
        Map<String, String> hashMap = new HashMap<>();
        // The current user's id is the only request parameter.
        hashMap.put("uid", AccountUtil.getUserId(mContext));
        // The request is posted to ServerConstant.GET_ALL_GROUP on the common server address plus
        // path, and the body is delivered as a raw String.
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("数据","后E校友录："+result);
                WeiboDialogUtils.closeDialog(groupLloadingDialog);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final int code = JsonUtils.getJsonInt(jsonObject, "code");
                        // Only code 1 updates the screen. On any other code the normal grid stays
                        // empty, because it was cleared before the request, while the leader grid
                        // keeps whatever it showed before.
                        if (code == 1) {
                            // throws if the response carries no data field
                            jsonObject.getString("data");
                            // This throws if userFriendCount is absent, and the catch then skips
                            // the grid updates below. A count of "12" shows as "我的E友12位".
                            String userFriendCount = jsonObject.getString("userFriendCount");
                            haoyou_num.setText("我的E友" + userFriendCount + "位");
                            //得到stb的对像
                            ClassTypeBean stb = new Gson().fromJson(result, new TypeToken<ClassTypeBean>() {
                            }.getType());
                            if (stb != null) {
                                // A missing or empty list leaves that grid and its backing field
                                // unchanged, so a stale mLeaderList can outlive a response with no
                                // leaders.
                                if(stb.getLeader() != null && stb.getLeader().size() > 0 ){
                                    mLeaderList = stb.getLeader();
                                    newHeaderGridAdapter.setData(stb.getLeader());
                                }
                                if(stb.getData() != null && stb.getData().size() > 0 ){
                                    mNormalList = stb.getData();
                                    gridAdapter.setData(stb.getData());
                                }
                            }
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
        }, String.class, ServerConstant.GET_ALL_GROUP, hashMap);
    }

    /**
     * 获取全部用户
     */

    public void getDataList(){
        // pageIndex is sent as a decimal string, so page 3 goes out as "3".
        FirstPageConn.getFriends(mContext, "", pageIndex + "", "0", new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {
                try {
                    JSONObject jsobject = new JSONObject(data);
                    // A missing state or friendsInfo field throws before anything changes; the
                    // outer catch leaves list_list and pageIndex as they were.
                    String state = jsobject.getString("state");//成功状态1
                    JSONArray mData = jsobject.getJSONArray("friendsInfo");

                    if (!"".equals(state)&&state.equals("1")) {
                        // Advanced before the items are parsed. An item that fails to parse is
                        // skipped and the rest of the page is still added.
                        if (pageIndex == 1) {
                            list_list.clear();
                        }
                        pageIndex++;
                        for (int i = 0; i < mData.length(); i++) {
                            try {
                                JSONObject jsonObject = mData.getJSONObject(i);
                                // Each of these ten keys, including name_spell whose value is
                                // discarded, is read with getString. An item missing any of them
                                // throws and is left out, while its neighbours are still added.
                                String uid = jsonObject.getString("uid");
                                String nickname = jsonObject.getString("nickname");
                                String headimg  = jsonObject.getString("headimg");
                                String sex  = jsonObject.getString("sex");
                                String company  = jsonObject.getString("company");
                                String position  = jsonObject.getString("position");
                                String area  = jsonObject.getString("area");
                                jsonObject.getString("name_spell");
                                String autograph  = jsonObject.getString("autograph");
                                String type  = jsonObject.getString("type");
                                UserInfo userInfo = new UserInfo();
                                userInfo.setUid(uid);
                                userInfo.setNickname(nickname);
                                userInfo.setHeadimg(headimg);
                                userInfo.setSex(sex);
                                userInfo.setCompany(company);
                                userInfo.setPosition(position);
                                userInfo.setArea(area);
                                userInfo.setAutograph(autograph);
                                userInfo.setType(type);

                                list_list.add(userInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter always receives the whole accumulated list. A 20-item page 1
                        // followed by a 15-item page 2 shows 35 rows.
                        userAdapter.setListData(list_list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; no extra state is released here.
        super.onDestroy();
    }
}

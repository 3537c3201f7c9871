/*
 * Shows one of two screens, picked by the int extra under TYPE: a grid of groups, or a paged list
 * of users fetched from the server. A header with a search entry, the grid and count texts sits
 * above the list. initView wires every view, then loads data for the current type. getAllGroup
 * posts the user id and fills group_list and the grid, while getDataList fetches one page through
 * FirstPageConn, parses it with Gson into list_list and passes it to the list adapter.
 * Pull-to-refresh reruns the matching loader after a delay, and list taps open a RongIM private
 * chat.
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
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.ui.home.contact.adapter.AlummusGridAdapter;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.dialog.WeiboDialogUtils;
import com.zalriza.houe.ui.home.fragment.adapter.AllCompanyAdaper;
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

public class AllCompaniesActivity extends BaseActivity {
    /**
     * 全部班级
     */
    public static final int TYPE_ALL_CLASSES = 0;
    /**
     * 全部好友
     */
    public static final int TYPE_ALL_FRIENDS = 1;
    /**
     * Intent extra key whose int value must be TYPE_ALL_CLASSES or TYPE_ALL_FRIENDS; any other
     * value makes both switches in initView do nothing, so no data is loaded.
     */
    public static final String TYPE = "type";

    /***
     * 要显示的类型
     ***/
    private int mCurrentType = 1;

    private PullableListView listview;
    private NotGridView mGridView;

    private AllCompanyAdaper userAdapter;
    private LinearLayout home_fragment_serch;
    private ImageView alummus_back;
    private AlummusGridAdapter gridAdapter;
    private TextView chakan_genduo;
    private TextView haoyou_num;
    private View id_v_divider1;
    /**
     * Backs the grid; onItemClick indexes it by grid position, so it must stay in the same order
     * as the data given to gridAdapter.
     */
    private ArrayList<GroupInfo> group_list = new ArrayList<>();
    /**
     * Replaced with a new list on each successful page, not appended to, and indexed by list taps
     * after subtracting the header row.
     */
    private ArrayList<UserInfo> list_list = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1 and raised by one after each successful page;
     * for example, the first load requests "1" and leaves it at 2, so the next loadMore asks for
     * "2".
     */
    private int pageIndex = 1;

    @Override
    protected int initContentView() {
        return R.layout.activity_all_company;
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Falls back to TYPE_ALL_FRIENDS when the extra is absent.
        mCurrentType = intent.getIntExtra(TYPE, TYPE_ALL_FRIENDS);
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        listview = (PullableListView) findViewById(R.id.group_alumnus_list);
        userAdapter = new AllCompanyAdaper(mContext);
        userAdapter.setFollowButtonGone(true);
        userAdapter.setShowClass(true);
        listview.setAdapter(userAdapter);

        // Inflated without a parent and added as the list's only header, so it takes list position
        // 0 and every data row is shifted by one.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.all_company_top, null);
        home_fragment_serch = (LinearLayout) headerView.findViewById(R.id.home_fragment_serch);
        listview.addHeaderView(headerView);


        mGridView = (NotGridView) headerView.findViewById(R.id.alummus_grid_view);

        chakan_genduo = (TextView) headerView.findViewById(R.id.chakan_genduo);
        haoyou_num = (TextView) headerView.findViewById(R.id.haoyou_num);
        // Looked up on the activity, not in the header, unlike the views above it.
        id_v_divider1 = findViewById(R.id.id_v_divider1);


        alummus_back = (ImageView) findViewById(R.id.alummus_back);


        gridAdapter = new AlummusGridAdapter(this);
        gridAdapter.setmShowMaxNum(-1);
        mGridView.setAdapter(gridAdapter);


        home_fragment_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtils.gotoHomeSearch(AllCompaniesActivity.this, true);
            }
        });

        alummus_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The permission flag is read before the login check; a logged-in user without it
                // gets no response to the tap.
                boolean show = JurisdictionUtils.getJurisdictionType(mContext, "houe_chinaren");
                if (GotoUtils.isLogin(mContext)) {
                    if (show) {
                        GroupInfo info = group_list.get(position);
                        Intent intent = new Intent(mContext, GroupChildActivity.class);
                        intent.putExtra("mTargetId", info.getId());
                        intent.putExtra("nickName", info.getGroup_name());
                        startActivity(intent);
                    }
                } else {
                    StartActivityUtils.showLoginDialog(mContext);
                }

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                int index = position - 1;
                if (index < 0 || index >= list_list.size()) {
                    return;
                }
                UserInfo info = list_list.get(index);
                RongIM.getInstance().startPrivateChat(mContext, info.getUid(), info.getNickname());
            }
        });

        chakan_genduo.setVisibility(View.GONE);

        final PullToRefreshLayout oRefreshlayout = (PullToRefreshLayout) findViewById(R.id.alummus_RefreshLayout);
        // Both cases disable load-more, so loadMore below is only reached if the layout allows it
        // again.
        switch (mCurrentType) {
            case TYPE_ALL_CLASSES:
                oRefreshlayout.setCanLoadMore(false);
                break;
            case TYPE_ALL_FRIENDS:
                oRefreshlayout.setCanLoadMore(false);
                break;
        }
        oRefreshlayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The request starts after a 2000 ms delay, and finishRefresh runs right after the
                // request is issued rather than when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        switch (mCurrentType) {
                            case TYPE_ALL_CLASSES:
                                getAllGroup();
                                break;
                            case TYPE_ALL_FRIENDS:
                                // Resets paging so a refresh asks for page 1 again.
                                pageIndex = 1;
                                getDataList();
                                break;
                        }
                        oRefreshlayout.finishRefresh();
                    }

                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Uses pageIndex without resetting it, so it requests the page after the
                        // last successful one.
                        getDataList();
                        oRefreshlayout.finishLoadMore();
                    }
                }, 2000);
            }
        });

        // Both types load their data on open.
        switch (mCurrentType) {
            // The class type shows the grid, hides the divider and turns off the list's load-more
            // footer and row dividers.
            case TYPE_ALL_CLASSES:
                getAllGroup();
                mGridView.setVisibility(View.VISIBLE);
                id_v_divider1.setVisibility(View.GONE);
                listview.setShowLoadMore(false);
                listview.setDividerHeight(0);
                break;
            // The friend type hides the grid and shows the footer, because its data arrives in
            // pages.
            case TYPE_ALL_FRIENDS:
                mGridView.setVisibility(View.GONE);
                listview.setShowLoadMore(true);
                getDataList();
                break;
        }

    }

    private void getAllGroup() {
        // The dialog is closed in every callback below, including when the response body is empty.
        final Dialog groupLloadingDialog = WeiboDialogUtils.createLoadingDialog(mContext, "正在加载...");

        // Cleared before the request, together with the grid, so a failed request leaves both
        // empty.
        group_list.clear();
        gridAdapter.setData(group_list);
        Map<String, String> map = new HashMap();
        // The only request parameter is the current account's user id.
        map.put("uid", AccountUtil.getUserId(mContext));
        RxBaseApi.getDefault(mContext, CommonServerConstant.SERVER_IP_PORT, null).executePost(mContext, new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "后E校友录：" + resultData);
                WeiboDialogUtils.closeDialog(groupLloadingDialog);
                if (!TextUtils.isEmpty(resultData)) {

                    try {
                        JSONObject jsobject = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(jsobject, "code");

                        // Only code 1 updates the grid; any other code leaves it empty, as cleared
                        // above.
                        if (code == 1) {
                            JSONArray jSONArray = jsobject.getJSONArray("data");
                            // The value is not used, but the call throws JSONException if the key
                            // is missing, which skips the whole array and leaves the grid empty.
                            jsobject.getString("userFriendCount");
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject mJSONObject = (JSONObject) jSONArray.get(i);
                                String id = JsonUtils.getJsonString(mJSONObject, "id");
                                String creator_id = JsonUtils.getJsonString(mJSONObject, "creator_id");
                                String group_name = JsonUtils.getJsonString(mJSONObject, "group_name");
                                String group_dis = JsonUtils.getJsonString(mJSONObject, "group_dis");
                                String type = JsonUtils.getJsonString(mJSONObject, "type");
                                String class_num = JsonUtils.getJsonString(mJSONObject, "class_num");

                                GroupInfo info = new GroupInfo();
                                info.setClass_num(class_num);
                                info.setId(id);
                                // The creator_id field is stored as the group's uid.
                                info.setUid(creator_id);
                                info.setGroup_name(group_name);
                                info.setGroup_dis(group_dis);
                                info.setType(type);

                                group_list.add(info);
                            }
                            // The grid is refreshed once, after all entries are added.
                            gridAdapter.setData(group_list);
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
        }, String.class, ServerConstant.GET_ALL_COMPANY_INFO, map);
    }

    public void getDataList() {
        // The page number is sent as a string built from pageIndex.
        FirstPageConn.geAllCompany(mContext, "" + pageIndex, new FirstPageConn.OnFisrtPageLintener() {
            @Override
            public void pageLintener(String data) {

                Log.i("数据", "所有企业：" + data);
                try {
                    JSONObject jsobject = new JSONObject(data);
                    final String state = jsobject.getString("code");
                    // The result is not used, but the call throws JSONException unless "result" is
                    // a JSON array, which skips the update below.
                    jsobject.getJSONArray("result");
                    final String resultJson = jsobject.getString("result");
                    // This amounts to state equal to "1"; pageIndex only advances on success, so a
                    // failed page is requested again next time.
                    if (!"".equals(state) && state.equals("1")) {
                        pageIndex++;
                        // Gson maps each array element onto UserInfo fields by name, and the whole
                        // list replaces the previous page.
                        list_list = new Gson().fromJson(resultJson, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());
                        userAdapter.setListData(list_list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // Returns no animator for BaseActivity to use.
        return null;
    }

}

package com.zalriza.houe.ui.home.connections.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nex3z.flowlayout.FlowLayout;
import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.service.RxBaseApi;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseRecyclerViewFragment;
import com.zalriza.houe.bean.GetConnectionRootBean;
import com.zalriza.houe.bean.GroupInfo;
import com.zalriza.houe.bean.HumanVeinInfo;
import com.zalriza.houe.bean.ResultConnections;
import com.zalriza.houe.bean.Searchhot;
import com.zalriza.houe.bean.UserInfo;
import com.zalriza.houe.constants.ServerConstant;
import com.zalriza.houe.content.FirstPageConn;
import com.zalriza.houe.content.OnResponseDataWithFailLinstener;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.activity.InvitationActivity;
import com.zalriza.houe.ui.home.connections.adapter.MyEFriendAdapter;
import com.zalriza.houe.ui.home.contact.activity.GroupChildActivity;
import com.zalriza.houe.ui.home.contact.adapter.AlummusGridAdapter;
import com.zalriza.houe.ui.home.contact.util.StartActivityUtils;
import com.zalriza.houe.ui.home.homeview.NotGridView;
import com.zalriza.houe.ui.web.WebUrl;
import com.zalriza.houe.utils.AccountUtil;
import com.zalriza.houe.utils.GlideRoundTransform;
import com.zalriza.houe.utils.GotoUtils;
import com.zalriza.houe.utils.JsonUtils;
import com.zalriza.houe.utils.JurisdictionUtils;
import com.zalriza.houe.utils.PicassoUtils;
import com.zalriza.houe.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the connections home tab. The header holds search, hot tags, a nine-cell group grid and
 * the vein entries. Below it is a list that switches between recommended persons and companies.
 */
public class ConnectionsNewFragment extends BaseRecyclerViewFragment implements View.OnClickListener {

    private AlummusGridAdapter classesAdapter;

    private TextView invitation;

    private RelativeLayout headerLayout;
    private MyEFriendAdapter mAdapter;
    private ArrayList<UserInfo> mUserList;
    private LinearLayout home_fragment_serch;
    private FlowLayout id_fl_container;
    private NotGridView classesGridView;
    private ImageView id_iv_boss;
    private ImageView id_iv_qiye;
    private ImageView id_iv_geren;
    private LinearLayout id_ll_promotion_ass;
    private TextView id_tv_promotion_ass_count;
    private LinearLayout id_ll_school_ass;
    private TextView id_tv_school_mate_count;
    private LinearLayout id_ll_industry;
    private TextView id_tv_industry_ass_count;
    private LinearLayout id_ll_interest;
    private TextView id_tv_interest_group_count;
    private ImageView id_iv_invite_go;
    private RelativeLayout linear_qiye;
    private RelativeLayout linear_geren;
    private ImageView id_iv_talk;
    private LinearLayout id_ll_four_tab_container;
    private RelativeLayout id_ll_msg;
    private TextView tv_has_message;
    private TextView id_tv_all_boss;
    private int rongYunUnReadCount;
    private ArrayList<GroupInfo> group_list;
    private List<HumanVeinInfo> bannerList;


    /**
     * The fragment is created with an empty argument bundle, so getBundle has nothing to read.
     */
    public static ConnectionsNewFragment newInstance() {
        Bundle args = new Bundle();
        ConnectionsNewFragment fragment = new ConnectionsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initInjector() {

    }

    @Override
    public int initContentView() {
        return R.layout.fragment_connection_new;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        headerLayout = (RelativeLayout) view.findViewById(R.id.id_rl_root);
        tv_has_message = (TextView) view.findViewById(R.id.id_tv_msg_count);
        int statusBarHeight = 0;
        // The status bar height is looked up by resource name and stays 0 when the platform does
        // not define it. The header is padded by that amount so its content starts below the
        // status bar.
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        headerLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        mAdapter = new MyEFriendAdapter(R.layout.item_travel_study, getActivity(), mUserList);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(1);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFocusableInTouchMode(false);
        // This records the item count at the time the adapter is created.
        mCurrentCounter = mAdapter.getData().size();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo = mUserList.get(position);
                // The visible tick on the persons tab decides the list mode. The profile is opened
                // by id, or by uid when id is empty.
                if (id_iv_geren.getVisibility() == View.VISIBLE) {
                    GotoUtils.gotoUserData(getActivity(), TextUtils.isEmpty(userInfo.getId()) ? userInfo.getUid() : userInfo.getId());
                } else {
                    GotoUtils.gotoMyPageActivityCom(getActivity(), TextUtils.isEmpty(userInfo.getId()) ? userInfo.getUid() : userInfo.getId(), true, userInfo.getName());
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change re-enables load-more, which the response handlers and
                // onLoadMoreData switch off.
                mAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The header is built and wired before it is attached to the adapter, so its click
        // listeners are in place when it first appears.
        View headerView = getLayoutInflater().inflate(R.layout.fragment_connection_top_header, null);
        initHomeView(headerView);
        mAdapter.setHeaderView(headerView);
        return mAdapter;
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    private void initHomeView(View headerView) {

        invitation = (TextView) headerView.findViewById(R.id.invitation);
        home_fragment_serch = (LinearLayout) headerView.findViewById(R.id.home_fragment_serch);
        id_fl_container = (FlowLayout) headerView.findViewById(R.id.id_fl_container);
        classesGridView = (NotGridView) headerView.findViewById(R.id.alummus_grid_view);
        // The placeholders must exist before initSchoolMate hands group_list to the grid adapter.
        // They give the grid nine cells before the server answers.
        initGroupData();
        initSchoolMate();
        id_iv_talk = (ImageView) headerView.findViewById(R.id.id_iv_talk);
        id_iv_boss = (ImageView) headerView.findViewById(R.id.id_iv_boss);
        id_tv_all_boss = (TextView) headerView.findViewById(R.id.id_tv_all_boss);
        id_iv_invite_go = (ImageView) headerView.findViewById(R.id.id_iv_invite_go);
        id_ll_four_tab_container = (LinearLayout) headerView.findViewById(R.id.id_ll_four_tab_container);
        id_ll_promotion_ass = (LinearLayout) headerView.findViewById(R.id.id_ll_promotion_ass);
        id_tv_promotion_ass_count = (TextView) headerView.findViewById(R.id.id_tv_promotion_ass_count);

        id_ll_school_ass = (LinearLayout) headerView.findViewById(R.id.id_ll_school_ass);
        id_tv_school_mate_count = (TextView) headerView.findViewById(R.id.id_tv_school_mate_count);

        id_ll_industry = (LinearLayout) headerView.findViewById(R.id.id_ll_industry);
        id_tv_industry_ass_count = (TextView) headerView.findViewById(R.id.id_tv_industry_ass_count);

        id_ll_interest = (LinearLayout) headerView.findViewById(R.id.id_ll_interest);
        id_tv_interest_group_count = (TextView) headerView.findViewById(R.id.id_tv_interest_group_count);
        linear_qiye = (RelativeLayout) headerView.findViewById(R.id.linear_qiye);
        linear_geren = (RelativeLayout) headerView.findViewById(R.id.linear_geren);
        id_iv_geren = (ImageView) headerView.findViewById(R.id.id_iv_geren);
        id_iv_qiye = (ImageView) headerView.findViewById(R.id.id_iv_qiye);
        home_fragment_serch.setOnClickListener(this);
        // the tag holds the vein type matched against bannerList; -1 opens the search page
        id_iv_boss.setTag(R.id.view_tag_id5, 5);
        id_iv_boss.setOnClickListener(onClickListener);
        id_tv_all_boss.setTag(R.id.view_tag_id5, -1);
        id_tv_all_boss.setOnClickListener(onClickListener);
        id_ll_promotion_ass.setTag(R.id.view_tag_id5, 4);
        id_ll_promotion_ass.setOnClickListener(onClickListener);
        id_ll_school_ass.setTag(R.id.view_tag_id5, 1);
        id_ll_school_ass.setOnClickListener(onClickListener);
        id_ll_industry.setTag(R.id.view_tag_id5, 2);
        id_ll_industry.setOnClickListener(onClickListener);
        id_ll_interest.setTag(R.id.view_tag_id5, 3);
        id_ll_interest.setOnClickListener(onClickListener);
        // This looks up the message entry in the fragment's own root view (the view field from the
        // base class), not in the header, so the id must stay in the fragment layout rather than
        // the header layout.
        id_ll_msg = (RelativeLayout) view.findViewById(R.id.id_ll_msg);
        id_ll_msg.setOnClickListener(this);
        invitation.setOnClickListener(this);
        linear_qiye.setOnClickListener(this);
        linear_geren.setOnClickListener(this);

    }

    private void initGroupData() {
        group_list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            group_list.add(new GroupInfo());
        }
    }

    private void initSchoolMate() {
        classesAdapter = new AlummusGridAdapter(getActivity());
        classesAdapter.setConnection(true);
        classesAdapter.setData(group_list);
        classesGridView.setAdapter(classesAdapter);//给GridView传递适配器adapter
        classesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The permission is read before the login check. A logged-in user without this
                // permission gets no response to the tap, while a logged-out user gets the login
                // dialog.
                boolean isJurisdiction = JurisdictionUtils.getJurisdictionType(getActivity(), "houe_chinaren");//权限controller
                if (GotoUtils.isLogin(getActivity())) {
                    if (isJurisdiction) {
                        // Position 8 is the ninth and last cell of the grid, which the nine
                        // placeholders and removeData keep to nine at most. That cell opens the
                        // alumni page instead of a group, so its GroupInfo is never read.
                        if (position == 8) {
                            GotoUtils.gotoAlumnus(getActivity(), 0);
                        } else {
                            GroupInfo selectedLink = group_list.get(position);
                            Intent intent = new Intent(getActivity(), GroupChildActivity.class);
                            intent.putExtra("mTargetId", selectedLink.getId());
                            intent.putExtra("nickName", selectedLink.getGroup_name());
                            startActivity(intent);
                        }
                    }
                } else {
                    StartActivityUtils.showLoginDialog(getActivity());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_fragment_serch:
                GotoUtils.gotoHomeSearch(getContext());
                break;
            case R.id.id_ll_msg:
                GotoUtils.gotoMessageActivity(getContext());
                break;
            case R.id.id_tv_tag:
                GotoUtils.gotoHomeSearch(getActivity(), 2, (String) v.getTag());
                break;
            case R.id.invitation:
                // Without the invitation permission the tap does nothing.
                boolean isJurisdiction = JurisdictionUtils.getJurisdictionType(getActivity(), "invitation_friends_add_houe");//权限controller
                if (isJurisdiction) {
                    Intent intent = new Intent(getActivity(), InvitationActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.linear_geren:
                // Switching to persons shows the cached list at once when it has entries.
                // Otherwise it requests the list, and the response replaces the adapter data when
                // it arrives.
                if (mUserListTmp != null && mUserListTmp.size() >= 1) {
                    mUserList.clear();
                    mUserList.addAll(mUserListTmp);
                } else {
                    getUserDataList(true);
                }
                id_iv_qiye.setVisibility(View.INVISIBLE);
                id_iv_geren.setVisibility(View.VISIBLE);
                mAdapter.isRecommendCom = false;
                mAdapter.isRecommendPerson = true;
                mAdapter.setFollowButtonGone(false);
                mAdapter.setNewData(mUserList);
                break;
            case R.id.linear_qiye:
                id_iv_geren.setVisibility(View.INVISIBLE);
                id_iv_qiye.setVisibility(View.VISIBLE);
                mAdapter.isRecommendCom = true;
                mAdapter.isRecommendPerson = false;
                mAdapter.setFollowButtonGone(true);
                // The company tab fills mUserList from its own cache. Both tabs therefore share
                // one backing list, and each switch clears and refills it.
                if (mComListTmp != null && mComListTmp.size() >= 1) {
                    mUserList.clear();
                    mUserList.addAll(mComListTmp);
                    mAdapter.setNewData(mUserList);
                } else {
                    getCompayDataList(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void start() {
        super.start();
        // On start, the persons list loads first, so that tab's data is what the list shows
        // initially.
        getUserDataList(true);
        getConnectionsInfo();
        // Center-crop runs before the rounded-corner transform, so the corners are rounded on the
        // cropped image.
        Glide.with(getActivity()).load(R.drawable.bossstories).transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(), 4)).diskCacheStrategy(DiskCacheStrategy.ALL).into(id_iv_boss);
    }

    public void setRongYunUnReadCount() {
        // This requires the host activity to be HomeActivity. It is called from onResume,
        // onHiddenChanged and setUserVisibleHint so the badge updates however the fragment becomes
        // visible.
        rongYunUnReadCount = ((HomeActivity) getActivity()).getRongYunUnReadCount();
        if (rongYunUnReadCount > 0) {
            tv_has_message.setVisibility(View.VISIBLE);
            // The count is turned into a String because setText with an int would be read as a
            // resource id.
            tv_has_message.setText(rongYunUnReadCount + "");
        } else {
            tv_has_message.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setRongYunUnReadCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setRongYunUnReadCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setRongYunUnReadCount();
    }

    int pageIndex = 1;

    @Override
    public void onRecyclerViewRefresh() {
        pageIndex = 1;
        // The refresh re-clicks whichever tab is selected after a 1000 ms delay. The tab handlers
        // reuse the cached list when it is non-empty, so a refresh only goes to the server when
        // that tab's cache is empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (id_iv_geren.getVisibility() == View.VISIBLE) {
                    linear_geren.performClick();
                } else {
                    linear_qiye.performClick();
                }
                mAdapter.notifyDataSetChanged();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMoreData() {
        // Load-more is turned off while a request is pending. Both response handlers leave it off
        // after loadMoreComplete, and the scroll listener turns it back on at the next scroll
        // state change.
        mBaseQuickAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        if (id_iv_geren.getVisibility() == View.VISIBLE) {
            getUserDataList(false);
        } else {
            getCompayDataList(false);
        }
    }

    private ArrayList<UserInfo> mUserListTmp, mComListTmp;

    public void getUserDataList(final boolean isRefresh) {
        FirstPageConn.getNotFollowList(getActivity(), new OnResponseDataWithFailLinstener() {
            @Override
            public void onBackData(final String resultData) {
                try {
                    Log.i("数据", "获取个人推荐列表：" + resultData);
                    JSONObject jsobject = new JSONObject(resultData);
                    int code = jsobject.getInt("code");
                    String mData = jsobject.getString("data");
                    // Only code 1 updates the list; any other code is ignored without a message.
                    if (code == 1) {
                        // The list is created on the first successful response and cleared on
                        // later ones, so the adapter keeps the same instance.
                        if (mUserList == null) {
                            mUserList = new ArrayList<UserInfo>();
                        } else {
                            mUserList.clear();
                        }
                        mUserListTmp = new Gson().fromJson(mData, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());
                        // The page size follows the number of items the server returned. For
                        // example, 20 returned items set PAGE_SIZE to 20.
                        PAGE_SIZE = mUserListTmp.size();
                        mUserList.addAll(mUserListTmp);
                        mAdapter.isRecommendCom = false;
                        mAdapter.isRecommendPerson = true;
                        mAdapter.setFollowButtonGone(false);
                        mAdapter.setNewData(mUserList);
                        mAdapter.loadMoreComplete();
                        mAdapter.setEnableLoadMore(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errMessage) {
                ToastUtil.showToast(getContext(), errMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    public void getCompayDataList(final boolean isRefresh) {
        FirstPageConn.getCompanyNotFollowList(getActivity(), new OnResponseDataWithFailLinstener() {
            @Override
            public void onBackData(final String resultData) {
                try {
                    Log.i("数据", "获取推荐企业列表：" + resultData);
                    JSONObject jsobject = new JSONObject(resultData);
                    int code = jsobject.getInt("code");
                    String mData = jsobject.getString("data");
                    // This mirrors the persons response but also switches the adapter to company
                    // mode before the data is set.
                    if (code == 1) {
                        mComListTmp = new Gson().fromJson(mData, new TypeToken<ArrayList<UserInfo>>() {
                        }.getType());
                        PAGE_SIZE = mComListTmp.size();
                        mAdapter.isRecommendCom = true;
                        mAdapter.isRecommendPerson = false;
                        mAdapter.setFollowButtonGone(true);
                        if (mUserList == null) {
                            mUserList = new ArrayList<UserInfo>();
                        } else {
                            mUserList.clear();
                        }
                        mUserList.addAll(mComListTmp);
                        mAdapter.setNewData(mUserList);
                        mAdapter.loadMoreComplete();
                        mAdapter.setEnableLoadMore(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errMessage) {
                ToastUtil.showToast(getContext(), errMessage, Toast.LENGTH_SHORT);

            }
        });
    }

    private void getConnectionsInfo() {

        Map<String, String> map = new HashMap<>();
        // The connections summary is requested for the current user only.
        map.put("uid", AccountUtil.getUserId(getActivity()));
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT, null).executePost(getActivity(), new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "人脉：" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        GetConnectionRootBean result = new Gson().fromJson(resultData, new TypeToken<GetConnectionRootBean>() {
                        }.getType());
                        if (result != null && result.getCode() == 1) {
                            ResultConnections resultC = result.getResult();
                            setHotSearchData(resultC.getSearchhot());
                            // The server's groups replace the nine placeholders and are cut to
                            // nine so the grid keeps its fixed size.
                            group_list = (ArrayList<GroupInfo>) resultC.getGroups();
                            group_list = removeData(group_list);
                            classesAdapter.setData(group_list);

                            // bannerList is kept so the header click listener can find the vein
                            // whose type matches the tapped view's tag.
                            bannerList = resultC.getVeinlist();
                            List<HumanVeinInfo> veins = bannerList;
                            if (veins != null && veins.size() > 0) {
                                for (HumanVeinInfo vein : veins) {
                                    if (vein != null) {
                                        if (vein.getType().equals("4")) {
                                            id_tv_promotion_ass_count.setText("(" + vein.getCount() + ")");
                                        } else if (vein.getType().equals("1")) {
                                            id_tv_school_mate_count.setText("(" + vein.getCount() + ")");
                                        } else if (vein.getType().equals("2")) {
                                            id_tv_industry_ass_count.setText("(" + vein.getCount() + ")");
                                        } else if (vein.getType().equals("3")) {
                                            id_tv_interest_group_count.setText("(" + vein.getCount() + ")");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {

            }

            @Override
            public void onCookieInvalid(String errMessage) {

            }
        }, String.class, ServerConstant.GET_PEOPLE_BASE, map);
    }

    public void dealData(ArrayList<GroupInfo> gInfos) {
        if (gInfos == null) {
            return;
        }
        if (group_list == null) {
            group_list = new ArrayList<>();
        } else {
            group_list.clear();
        }
        group_list.addAll(gInfos);
        group_list = removeData(group_list);
    }

    // trims the list to at most nine entries by dropping trailing items
    public ArrayList<GroupInfo> removeData(ArrayList<GroupInfo> data) {
        // Each call drops only the last item and calls itself again while more than nine remain.
        // For example, 12 groups take three removals and end at 9. The list is changed in place
        // and the same reference is returned.
        if (data != null && data.size() > 9) {
            data.remove(data.size() - 1);
        }
        if (data != null && data.size() > 9) {
            removeData(data);
        }
        return data;
    }

    private void setHotSearchData(List<Searchhot> searchhot) {
        if (searchhot == null) {
            return;
        } else if (searchhot.size() >= 1) {
            id_fl_container.removeAllViews();
            int size = searchhot.size();
            for (int i = 0; i < size; i++) {
                // Null entries are skipped, so the number of tags shown can be smaller than the
                // list size.
                if (searchhot.get(i) != null) {
                    id_fl_container.addView(getTagView(searchhot.get(i).getSearchWord(), searchhot.get(i).isIs_hot()));
                }
            }
        }
    }

    public View getTagView(String tag, boolean isHot) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.search_tag, null);
        TextView tv_tag = (TextView) view.findViewById(R.id.id_tv_tag);
        ImageView scan_code = (ImageView) view.findViewById(R.id.scan_code);
        if (!isHot) {
            scan_code.setVisibility(View.GONE);
        }
        tv_tag.setTag(tag);//这里搜索要根据搜索的东西来请求接口
        StringBuilder shownTag = null;
        if (!TextUtils.isEmpty(tag)) {
            // Tags longer than 7 characters are shown as their first 6 followed by "...". For
            // example, an 8-character tag is shown as 9 characters, while a 7-character tag is
            // shown whole. The full text stays in the view tag for the search.
            if (tag.length() > 7) {
                shownTag = new StringBuilder(tag.substring(0, 6));
                shownTag.append("...");
            } else {
                shownTag = new StringBuilder(tag);
            }
        }
        tv_tag.setText(shownTag == null ? "" : shownTag.toString());
        // Taps on a tag reach onClick under id_tv_tag, which passes the untruncated tag to the
        // search.
        tv_tag.setOnClickListener(ConnectionsNewFragment.this);
        return view;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every view using this listener must carry an Integer under view_tag_id5. A missing
            // tag fails when the value is unboxed.
            int tag_type = (Integer) view.getTag(R.id.view_tag_id5);
            String url = "";
            // The "all" entry is handled before the bannerList check, so it works even before the
            // connections data has arrived.
            if (tag_type == -1) {
                GotoUtils.gotoHomeSearch(getContext(), 1, "");
                return;
            }
            // Until getConnectionsInfo succeeds, taps on the other header entries do nothing.
            if (bannerList == null) {
                return;
            }
            HumanVeinInfo veinInfo = null;
            for (HumanVeinInfo v : bannerList) {
                if (v != null && !TextUtils.isEmpty(v.getType()) && v.getType().equals(String.valueOf(tag_type))) {
                    veinInfo = v;
                    break;
                }
            }
            if (veinInfo == null) {
                return;
            }
            // Each vein type has its own permission key, and a denied check returns without any
            // message. The URL is the base for the type, then the user id, then "/type/", then the
            // vein id.
            if ("1".equals(veinInfo.getType())) {
                boolean isJurisdiction = JurisdictionUtils.getJurisdictionType(getContext(), "local_alumni_association");
                if (!isJurisdiction) {
                    return;
                }
                url = WebUrl.THE_ALUMNI_ASSOCIATION + AccountUtil.getUserId(getContext()) + "/type/" + veinInfo.getId();
            } else if ("2".equals(veinInfo.getType())) {
                boolean isJurisdiction = JurisdictionUtils.getJurisdictionType(getContext(), "industrial_alliance");
                if (!isJurisdiction) {
                    return;
                }
                url = WebUrl.INDUSTRIAL_ALLIANCE + AccountUtil.getUserId(getContext()) + "/type/" + veinInfo.getId();
            } else if ("3".equals(veinInfo.getType())) {
                boolean isJurisdiction = JurisdictionUtils.getJurisdictionType(getContext(), "interest_group");
                if (!isJurisdiction) {
                    return;
                }
                url = WebUrl.INTEREST_GROUP + AccountUtil.getUserId(getContext()) + "/type/" + veinInfo.getId();
            } else if ("4".equals(veinInfo.getType())) {
                boolean isJurisdiction = JurisdictionUtils.getJurisdictionType(getContext(), "promotion_association");
                if (!isJurisdiction) {
                    return;
                }
                url = WebUrl.PROMOTION_ASSOCIATION + AccountUtil.getUserId(getContext()) + "/type/" + veinInfo.getId();
            } else if ("5".equals(veinInfo.getType())) {//老板故事
                boolean isJurisdiction = JurisdictionUtils.getJurisdictionType(getContext(), "boss_story");
                if (!isJurisdiction) {
                    return;
                }
                url = WebUrl.BOSS_STORY + AccountUtil.getUserId(getContext()) + "/type/" + veinInfo.getId();
            }
            // The matched vein's type equals the tag, and the tags are only 1 to 5, so one of the
            // branches above has always set url by this point.
            GotoUtils.gotoConsultation(getContext(), url);
        }
    };


    private void getBossImg() {

        Map<String, String> map = new HashMap<>();
        map.put("uid", AccountUtil.getUserId(getActivity()));
        RxBaseApi.getDefault(getActivity(), CommonServerConstant.SERVER_IP_PORT, null).executePost(getActivity(), new HttpResultSubscriber<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("数据", "boss图片：" + resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int code = JsonUtils.getJsonInt(jsonObject, "code");
                        if (code == 1) {
                            String data = JsonUtils.getJsonString(jsonObject, "result");
                            PicassoUtils.loadImageRoundCorner(getActivity(), data, id_iv_boss);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMessage) {
            }

            @Override
            public void onCookieInvalid(String errMessage) {
            }
        }, String.class, ServerConstant.GET_BOSS_IMG, map);
    }
}
